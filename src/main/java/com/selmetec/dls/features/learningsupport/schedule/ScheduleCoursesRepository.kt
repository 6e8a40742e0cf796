/*
 * Makes a blocking remote call for schedule courses filtered by a status id and wraps the outcome
 * in UiState. Because Retrofit's execute() is synchronous, callers must run it off the main
 * thread. getInstance creates one shared instance on first use and keeps the WebApiManager from
 * that first call.
 */
package com.selmetec.dls.features.learningsupport.schedule

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager

import retrofit2.Response

/**
 * Repository class that works with the remote data source.
 */

class ScheduleCoursesRepository private constructor(private val webApiManager: WebApiManager) {

    fun getScheduleCoursesRepository(statusId: Int): UiState<ArrayList<ScheduleCourse>> {

        var rpcHandler: Response<RpcHandlerResponse<ArrayList<ScheduleCourse>>>

        try {
            // execute() blocks until the response arrives; any thrown error, including a network
            // failure, becomes UiState.Error.
            rpcHandler = webApiManager.getWebApi().scheduleCourses("RasporedDodeleServis.getRaspored", "", webApiManager.pk(), 1, statusId).execute()
        } catch (ex: Throwable) {
            return UiState.Error(ex)
        }

        val scheduleCourses = rpcHandler.body()?.result
        // A null body or null result, as on an HTTP error status, is reported as an error carrying
        // the body's error field, which may itself be null.
        if (scheduleCourses == null)
            return UiState.Error(RpcHandlerException(rpcHandler.body()?.error))
        return UiState.Success(scheduleCourses)
    }

    companion object {

        private var INSTANCE: ScheduleCoursesRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): ScheduleCoursesRepository {
            // Later calls ignore their argument and return the first instance.
            if (INSTANCE == null) {
                INSTANCE = ScheduleCoursesRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

}
