/*
 * Fetches a single homework by uid as a blocking web API call and wraps it in a UiState. A lazily
 * created singleton holds the WebApiManager from the first getInstance call.
 */
package com.selmetec.dls.features.homework

import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.homework.wrappers.HWResponse
import com.selmetec.dls.features.homework.wrappers.HWResult
import retrofit2.Response

class HomeworkRepository private constructor(private val webApiManager: WebApiManager) {



companion object {
        private var INSTANCE: HomeworkRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): HomeworkRepository {
            if (INSTANCE == null) {
                INSTANCE = HomeworkRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

    fun getHomeworkRepository(homeworkUid : String) : UiState<HWResponse<Homework>>{
        val response:Response<HWResult<Homework>>
        try {
            // A blocking call; any thrown error is returned as an Error state.
            response = webApiManager.webApi.homework("HomeworkService.getHomework","",webApiManager.pk(),1, homeworkUid).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }

        // When the body or result is null, the elvis return leaves with an Error that includes the
        // HTTP code, before Success is built.
        return UiState.Success(response.body()?.result ?: return UiState.Error(IllegalStateException("No homework result, HTTP ${response.code()}")))
    }


}
