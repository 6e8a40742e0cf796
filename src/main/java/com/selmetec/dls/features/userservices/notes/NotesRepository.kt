/*
 * Fetches a user's notes for one course through a blocking RPC call and wraps the outcome in
 * UiState. Callers share one instance from getInstance, which keeps the WebApiManager passed on
 * the first call.
 */
package com.selmetec.dls.features.userservices.notes

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager
import java.util.ArrayList
import retrofit2.Response

class NotesRepository private constructor(private val webApiManager: WebApiManager) {

    fun getNotesRepository(courseId: Int): UiState<ArrayList<Note>> {
        val response: Response<RpcHandlerResponse<ArrayList<Note>>>
        try {
            // execute() runs the request on the calling thread and returns only once the response
            // has arrived or the call has failed.
            response = webApiManager.getWebApi().notes(NOTES_METHOD_NAME, "", webApiManager.pk(), 1, courseId)
                .execute()
        } catch (e: Throwable) {
            // Any throwable from building or running the call, such as a network failure, becomes
            // an Error rather than propagating.
            return UiState.Error(e)
        }
        // A missing body or null result returns Error built from the body's error field, which is
        // itself null when the body is missing.
        return UiState.Success(response.body()?.result ?: return UiState.Error(RpcHandlerException(response.body()?.error)))
    }

    companion object {

        private const val NOTES_METHOD_NAME = "NotesService.getAllNotesByUser"

        private var instance: NotesRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): NotesRepository {
            // Later calls return the first instance and ignore their argument.
            if (instance == null) {
                instance = NotesRepository(webApiManager)
            }
            return instance!!
        }
    }
}
