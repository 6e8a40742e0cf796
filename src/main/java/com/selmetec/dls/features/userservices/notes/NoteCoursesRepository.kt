/*
 * Fetches the courses that have notes through one web call and turns the outcome into a UiState. A
 * single instance is kept in the companion object and handed to every caller of getInstance.
 */
package com.selmetec.dls.features.userservices.notes

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager

class NoteCoursesRepository private constructor(private val webApiManager: WebApiManager){

    companion object {
        private const val SERVICE_METHOD = "NotesService.GetCoursesWithNotes"
        private var INSTANCE: NoteCoursesRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): NoteCoursesRepository {
            // Once an instance exists, the webApiManager passed to later calls is ignored.
            if (INSTANCE == null) {
                INSTANCE = NoteCoursesRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

    fun getNoteCoursesRepository(): UiState<ArrayList<NoteCourse>> {
        // Only the first page is ever requested.
        val page = 1

        val response = try {
            webApiManager.webApi.noteCourses(
                    SERVICE_METHOD,
                    "",
                    webApiManager.pk(),
                    page).execute()
        } catch (e: Throwable) {
            // Any Throwable raised while making or executing the call is returned as an error
            // instead of propagating.
            return UiState.Error(e)
        }

        // A missing body or a null result becomes an error carrying the body's error field, which
        // is itself null when the body is missing.
        return response.body()?.result?.let { UiState.Success(it) }
            ?: UiState.Error(RpcHandlerException(response.body()?.error))
    }
}
