/*
 * Fetches the borrowed-books list from the web API with a blocking call and wraps the outcome as a
 * UiState. A missing result or any thrown error becomes an Error state.
 */
package com.selmetec.dls.features.borrowedbooks

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager

class BorrowedBooksRepository private constructor(private val webApiManager: WebApiManager) {
    companion object {
        private var INSTANCE: BorrowedBooksRepository? = null

        /**
         * Created once and kept for the process. Later calls ignore their argument and return the
         * first instance.
         */
        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): BorrowedBooksRepository {
            if (INSTANCE == null) {
                INSTANCE =
                        BorrowedBooksRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

    fun getBorrowedBooksRepository(): UiState<List<BorrowedBook>> = try {
        val call =
                webApiManager.getWebApi().getBorrowedBooks("BibliotekaServis.zaduzeneKnjige",
                        "",
                        webApiManager.pk(),
                        1)

        // Retrofit's execute blocks until the response arrives, so callers must stay off the main
        // thread.
        val execute = call.execute()
        val data = execute.body()?.result
        if (data != null) {
            UiState.Success(data)
        } else {
            // The error field is null when the body itself is absent, and it is wrapped either
            // way.
            UiState.Error(RpcHandlerException(execute.body()?.error))
        }
    } catch (t: Throwable) {
        UiState.Error(t)
    }

}
