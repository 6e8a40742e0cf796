/*
 * Fetches school attendance from the web API and turns the outcome into a UiState. One instance is
 * shared, so the WebApiManager passed to the first getInstance call serves every later call.
 */
package com.selmetec.dls.features.schoolattendance

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager

class SchoolAttendanceRepository private constructor(private val webApiManager: WebApiManager) {

    companion object {
        private var instance: SchoolAttendanceRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): SchoolAttendanceRepository {
            // Only the first call creates the instance, and the arguments of later calls are
            // ignored.
            if (this.instance == null) {
                this.instance = SchoolAttendanceRepository(webApiManager)
            }

            return this.instance!!
        }
    }

    fun getSchoolAttendanceRepository(): UiState<SchoolAttendanceWrapper> {
        // execute() runs the request on the calling thread and waits for it. Anything thrown, such
        // as a network or parsing failure, becomes UiState.Error.
        val response = try {
            webApiManager.getWebApi().getSchoolAttendance(
                "PrisustvoServis.getPrisustvo", "",
                webApiManager.pk(), 1
            ).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }

        // A missing body and a missing result both lead to an error that carries the body's error
        // field. That field is null when there is no body.
        val result = response.body()?.result
            ?: return run { UiState.Error(RpcHandlerException(response.body()?.error)) }
        return UiState.Success(result)
    }
}
