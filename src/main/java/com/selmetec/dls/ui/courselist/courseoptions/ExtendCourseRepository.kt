/*
 * Wraps three blocking web calls for course extension (free, paid, and fetching price data) and
 * returns each result as a UiState. getInstance keeps one shared instance, so later calls ignore
 * their argument and reuse the first WebApiManager. Each method runs execute() on the calling
 * thread, turns exceptions thrown by the call into UiState.Error, and casts the body's result
 * field to the expected model.
 */
package com.selmetec.dls.ui.courselist.courseoptions

import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager

class ExtendCourseRepository {

    private var webApiManager: WebApiManager

    companion object {
        private var INSTANCE: ExtendCourseRepository? = null
        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): ExtendCourseRepository {
            return INSTANCE ?: ExtendCourseRepository(webApiManager).also { INSTANCE = it }
        }
    }

    private constructor(webApiManager: WebApiManager) {
        this.webApiManager = webApiManager
    }

    /**
     * Blocks on execute(). Thrown exceptions, including a missing body or an unexpected result
     * type, become UiState.Error.
     */
    fun getExtendCourseFreeRepo(courseId: Int): UiState<ExtendCourseResponse> {
        val webCall = try {
            webApiManager.getWebApi().extendCourse("ProduzenjeKursevaServis.produziKurs", "",
                    webApiManager.pk(), 1, courseId).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        return try {
            UiState.Success(webCall.body()!!.result as ExtendCourseResponse)
        } catch (e: Throwable) {
            UiState.Error(e)
        }
    }

    fun getExtendCoursePayRepo(courseId: Int, option: Int, courseName: String): UiState<ExtendCourseResponse> {
        val webCall = try {
            // Uses the same service method name as the free extension, with option and courseName
            // appended.
            webApiManager.getWebApi().extendCoursePay("ProduzenjeKursevaServis.produziKurs", "",
                    webApiManager.pk(), 1, courseId, option, courseName).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        // Unlike the other two methods, a null body or a result of another type throws here
        // instead of becoming UiState.Error.
        return UiState.Success(webCall.body()!!.result as ExtendCourseResponse)
    }

    /**
     * Returns canExtend, the price list and forbiddenReason, with the same error handling as
     * getExtendCourseFreeRepo.
     */
    fun getPayDataRepository(): UiState<ExtendPaymentData> {
        val webCall = try {
            webApiManager.getWebApi().getExtendPaymentData("ProduzenjeKursevaServis.GetExtendCourseData", "",
                    webApiManager.pk(), 1).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        return try {
            UiState.Success(webCall.body()!!.result as ExtendPaymentData)
        } catch (e: Throwable) {
            UiState.Error(e)
        }
    }

}
