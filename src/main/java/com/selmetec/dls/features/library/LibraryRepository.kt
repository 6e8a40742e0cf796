/*
 * Loads library books and categories through blocking calls on the web API held by a
 * WebApiManager. Each outcome is wrapped as a UiState Success or Error, so callers never receive
 * an exception. A single shared instance is created lazily and reused.
 */
package com.selmetec.dls.features.library

import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.ResponseCpp
import com.selmetec.dls.features.ResultCpp
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.library.model.Book
import com.selmetec.dls.features.library.model.Category
import retrofit2.Response

class LibraryRepository private constructor(private val webApiManager: WebApiManager) {

    fun getLibraryRepositoryBooks(uid: String, searchQuery: String): UiState<ResponseCpp<List<Book>>> {
        val response: Response<ResultCpp<List<Book>>>
        // execute() blocks the calling thread until the call finishes. Network or conversion
        // failures are caught here and returned as Error.
        try {
            response = webApiManager.webApi.libraryBooks("BibliotekaServis.getListaKnjigaPoKategorijama", "", webApiManager.pk(), 1, uid, searchQuery)
                .execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        // A null body throws here and becomes an Error.
        return try {
            // The result is wrapped as Success and handed to the caller unchanged.
            UiState.Success(response.body()!!.result)
        } catch (e: Throwable) {
            UiState.Error(e)
        }
    }

    /**
     * Unlike the books call, a missing body here yields Success with null. The fragment turns that
     * into an empty spinner and shows the load error.
     */
    fun getLibraryRepositoryCategory(): UiState<ResponseCpp<List<Category>>?> {
        return try {
            val response: Response<ResultCpp<List<Category>>> = webApiManager.webApi.libraryCategories("BibliotekaServis.vratiKategorije", "", webApiManager.pk(), 1).execute()
            UiState.Success(response.body()?.result)
        } catch (e: Throwable) {
            UiState.Error(e)
        }
    }

    companion object {
        private var INSTANCE: LibraryRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): LibraryRepository {
            // Only the first WebApiManager passed is kept, and the arguments of later calls are
            // ignored.
            if (INSTANCE == null) {
                INSTANCE = LibraryRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }
}
