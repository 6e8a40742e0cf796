/*
 * Loads the homework list for one period through the web API and turns the outcome into a UiState.
 * One instance is kept per process. The call blocks, so callers such as the view model must run it
 * off the main thread.
 */
package com.selmetec.dls.features.homework

import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.homework.wrappers.HWResponse
import com.selmetec.dls.features.homework.wrappers.HWResult
import retrofit2.Response

class HomeworkListRepository private constructor(private val webApiManager: WebApiManager) {
    companion object {
        private var INSTANCE: HomeworkListRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): HomeworkListRepository {
            if (INSTANCE == null) {
                INSTANCE = HomeworkListRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

    // возвращаем UiState, который потом разбираем да понимаем, что такое
    fun getHomeworks(period: String) :UiState<HWResponse<List<Homework>>>{
        val response: Response<HWResult<List<Homework>>>
        try {
            // execute() runs the request synchronously. Any thrown error, such as a network
            // failure, becomes an Error state.
            response = webApiManager.webApi.homeworkList("HomeworkService.getHomeworks","", webApiManager.pk(),1,period).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        // A missing body or a null result gives an Error that carries the status code, for example
        // "Empty response, HTTP 500".
        val result = response.body()?.result
            ?: return UiState.Error(IllegalStateException("Empty response, HTTP " + response.code()))
        return UiState.Success(result)

    }

}
