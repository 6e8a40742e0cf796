/*
 * Saves a text answer to a homework with a blocking web API call and returns the outcome as a
 * UiState. It is a singleton that keeps the first WebApiManager.
 */
package com.selmetec.dls.features.homework

import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import retrofit2.Response

class UploadAnswerRepository private constructor(private val webApiManager: WebApiManager) {



    companion object {
        private var INSTANCE: UploadAnswerRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): UploadAnswerRepository {
            if (INSTANCE == null) {
                INSTANCE = UploadAnswerRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

    fun getUploadAnswerRepository(homeworkUid : String,answer: String) : UiState<Response<Any>>{
        val response:Response<Any>
        return try {
            // The fixed "send" argument is passed along with the answer. Success wraps the raw
            // Response whatever its HTTP status.
            response = webApiManager.webApi.uploadAnswer("HomeworkService.save","",webApiManager.pk(),1, homeworkUid, "send", answer).execute()

            UiState.Success(response)

        } catch (e: Throwable) {
            UiState.Error(e)
        }
    }


}
