/*
 * Fetches one course's statistics from the web API with a blocking call and converts the outcome
 * into a UiState. getInstance keeps a single instance for the process, and the fragment's view
 * model calls getStatisticsCourseNewRepository with the course history id.
 */
package com.selmetec.dls.features.userservices.statisticsnew

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsCourseNew

import retrofit2.Response

class StatisticsCourseNewRepository private constructor(private val webApiManager: WebApiManager) {

    fun getStatisticsCourseNewRepository(istorijaKursID: String): UiState<StatisticsCourseNew> {
        val response: Response<RpcHandlerResponse<StatisticsCourseNew>>
        try {
            val call = webApiManager.webApi.statisticsCourseNew(
                "StatistikaNoviServis.getStatistikuZaKurs",
                "",
                webApiManager.pk(), 1, istorijaKursID
            )
            // Retrofit's execute() runs synchronously on the calling thread; any thrown exception,
            // such as an I/O failure, is returned as an Error.
            response = call.execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        val result: StatisticsCourseNew? = response.body()?.result
        if (result != null) {
            return UiState.Success(result)
        }
        // Reached when the body has a null result, or when there is no body at all, as with a
        // non-2xx status; in that second case the wrapped error value is null.
        return UiState.Error(RpcHandlerException(response.body()?.error))
    }

    companion object {
        private var INSTANCE: StatisticsCourseNewRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): StatisticsCourseNewRepository {
            // The first call fixes the WebApiManager, and later calls return that instance and
            // ignore their argument.
            return INSTANCE ?: StatisticsCourseNewRepository(
                webApiManager
            ).also {
                INSTANCE = it
            }
        }
    }
}
