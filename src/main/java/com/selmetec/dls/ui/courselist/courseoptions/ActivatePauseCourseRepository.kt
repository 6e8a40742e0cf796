package com.selmetec.dls.ui.courselist.courseoptions

import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager

class ActivatePauseCourseRepository {
    private var webApiManager: WebApiManager

    companion object { // default constructor is private
        private var INSTANCE: ActivatePauseCourseRepository? = null
        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): ActivatePauseCourseRepository {
            // Lazily creates one shared instance. Later calls ignore their webApiManager argument
            // and return the first instance.
            return INSTANCE ?: ActivatePauseCourseRepository(webApiManager).also { INSTANCE = it } }
    }

    private constructor(webApiManager: WebApiManager) {
        this.webApiManager = webApiManager
    }

    /**
     * Blocks on execute(), so call it off the main thread. Only exceptions thrown by the call
     * become UiState.Error. A null body also becomes UiState.Error, and a result of another type
     * fails at the cast, outside the try.
     */
    fun pauseCourseRepository(courseId: Int): UiState<PauseCourseResponse> {
        val webCall = try {
            webApiManager.getWebApi().pauseCourse("PauziranjeKursevaServis.PauzirajKurs",
                    "", webApiManager.pk(), 1,
                    courseId).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        val body = webCall.body() ?: return UiState.Error(IllegalStateException("Empty response body"))
        return UiState.Success(body.result as PauseCourseResponse)
    }

    /**
     * Same contract as pauseCourseRepository. date is sent as given, with no format check here.
     */
    fun activateCourseRepository(courseId: Int, date: String): UiState<ActivateCourseResponse> {
        val webCall = try {
            webApiManager.getWebApi().activateCourse("PauziranjeKursevaServis.aktivirajKurs",
                    "", webApiManager.pk(), 1,
                    courseId, date).execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        val body = webCall.body() ?: return UiState.Error(IllegalStateException("Empty response body"))
        return UiState.Success(body.result as ActivateCourseResponse)
    }

}
