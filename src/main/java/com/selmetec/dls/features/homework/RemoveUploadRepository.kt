/*
 * Asks the web API to remove one uploaded file from a homework and reports the outcome as a
 * UiState. It is a singleton that keeps the first WebApiManager it is given. The request blocks
 * the calling thread.
 */
package com.selmetec.dls.features.homework

import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import retrofit2.Response

class RemoveUploadRepository private constructor(private val webApiManager: WebApiManager) {



    companion object {
        private var INSTANCE: RemoveUploadRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): RemoveUploadRepository {
            if (INSTANCE == null) {
                INSTANCE = RemoveUploadRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

    /**
     * Only a thrown exception yields Error. The raw Response is wrapped in Success whatever its
     * status code, so callers must check it themselves.
     */
    fun getRemoveUploadRepository(homeworkUid : String,fileUid: String) : UiState<Response<Any>> {
        val response: Response<Any>
        return try {
            response = webApiManager.webApi.removeUpload(
                "HomeworkService.removeUpload",
                "",
                webApiManager.pk(),
                1,
                homeworkUid,
                fileUid
            ).execute()
            UiState.Success(response)
        } catch (e: Throwable) {
            UiState.Error(e)
        }
    }

}
