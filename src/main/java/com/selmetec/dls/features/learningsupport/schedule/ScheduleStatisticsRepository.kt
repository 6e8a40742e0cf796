/*
 * Fetches schedule statistics over the remote API and returns the outcome as UiState.Success or
 * UiState.Error, so callers never receive an exception. The call uses Retrofit's execute(), which
 * blocks the calling thread until the response arrives.
 */
package com.selmetec.dls.features.learningsupport.schedule

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager

class ScheduleStatisticsRepository private constructor(
    private val webApiManager: WebApiManager
) {

    companion object {
        private var INSTANCE: ScheduleStatisticsRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager) : ScheduleStatisticsRepository {
            // Only the first call builds the repository. Later calls return that same instance and
            // ignore the manager they pass.
            if (INSTANCE == null) {
                INSTANCE = ScheduleStatisticsRepository(
                    webApiManager = webApiManager
                )
            }
            return INSTANCE!!
        }
    }

    fun getScheduleStatisticsRepository(): UiState<ScheduleStatistic> {
        try {
            webApiManager.getWebApi().scheduleStatistic(
                "RasporedDodeleServis.getStats",
                "",
                webApiManager.pk(),
                1
            ).execute().apply {
                // A body with a non-null result becomes Success. A missing body or a null result
                // becomes Error, wrapping the body's error field, which may itself be null.
                return this.body()?.result?.let {
                    UiState.Success(it)
                } ?: UiState.Error(
                    RpcHandlerException(
                        this.body()?.error
                    )
                )
            }
        } catch (error: Throwable) {
            // Exceptions thrown while making the call or reading its response end up here as
            // Error.
            return UiState.Error(error)
        }
    }
}
