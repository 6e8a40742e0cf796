/*
 * Fetches the combined statistics from the web API with a blocking call and turns the outcome into
 * a UiState. getInstance keeps a single instance for the process, and StatisticsNewViewModel is
 * built around it for the list fragment.
 */
package com.selmetec.dls.features.userservices.statisticsnew

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsNew

import retrofit2.Response

class StatisticsNewRepository private constructor(private val webApiManager: WebApiManager) {

    fun getStatisticsNewRepository(): UiState<StatisticsNew> {
        val response: Response<RpcHandlerResponse<StatisticsNew>>
        try {
            val call = webApiManager.webApi.statisticsNew(
                "StatistikaNoviServis.getStatistikaObjedinjeno",
                "",
                webApiManager.pk(), 1
            )
            // Retrofit's execute() blocks the calling thread; any throwable from building or
            // running the call becomes an Error.
            response = call.execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        val result: StatisticsNew? = response.body()?.result
        if (result != null) {
            return UiState.Success(result)
        }
        // Covers a body with a null result and a missing body, as with a non-2xx status; in the
        // missing-body case the error passed on is null.
        return UiState.Error(RpcHandlerException(response.body()?.error))
    }

    companion object {
        private var INSTANCE: StatisticsNewRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): StatisticsNewRepository {
            // The WebApiManager given on the first call is kept for good, and later arguments are
            // ignored.
            return INSTANCE ?: StatisticsNewRepository(
                webApiManager
            ).also {
                INSTANCE = it
            }
        }
    }
}
