/*
 * Makes the attendance web call synchronously and wraps the outcome in a UiState. One instance per
 * process is kept through getInstance, built from the first WebApiManager passed in. A thrown
 * exception becomes Error carrying that throwable, and a response without a result becomes Error
 * wrapping the body's error. Otherwise the result is Success with the Attendance.
 */
package com.selmetec.dls.features.attendance

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.attendance.model.Attendance
import retrofit2.Response

class AttendanceRepository private constructor(
    private val webApiManager: WebApiManager,
) {
    companion object {
        private var INSTANCE: AttendanceRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): AttendanceRepository {
            // Later calls ignore their webApiManager argument and return the first instance.
            if (INSTANCE == null) {
                INSTANCE = AttendanceRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

    fun getAttendanceRepository(): UiState<Attendance> {
        val response: Response<RpcHandlerResponse<Attendance>> = try {
            val attendance = webApiManager.webApi
                .attendance(
                    "PrisustvoServis.getPrisustvoKursevima",
                    "",
                    webApiManager.pk(),
                    1
                )
            // execute blocks the calling thread until the response arrives, so callers must run
            // this off the main thread.
            attendance.execute()
        } catch (t: Throwable) {
            return UiState.Error(t)
        }
        val attendance = response.body()?.result

        // A null body, as Retrofit returns for a non-2xx response, also lands here, and the
        // wrapped error is then null.
        return if (attendance == null) {
            UiState.Error(RpcHandlerException(response.body()?.error))
        } else {
            UiState.Success(attendance)
        }
    }
}
