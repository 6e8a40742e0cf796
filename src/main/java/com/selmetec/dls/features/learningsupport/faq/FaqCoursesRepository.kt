/*
 * Fetches the FAQ course list through the web API and wraps the outcome in a UiState. Success
 * carries the list. Error carries either the thrown exception or an RpcHandlerException built from
 * the response's error field. One shared instance keeps the first WebApiManager it receives, and
 * later calls ignore their argument.
 */
package com.selmetec.dls.features.learningsupport.faq

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager

class FaqCoursesRepository private constructor(private val webApiManager: WebApiManager) {

    companion object {

        private var INSTANCE: FaqCoursesRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager) = INSTANCE ?: FaqCoursesRepository(webApiManager).also {
            INSTANCE = it
        }
    }

    fun getFaqCoursesRepository(): UiState<ArrayList<FaqCourse>> {
        val faqCoursesResponse = try {
            webApiManager.getWebApi().faqCourses("FAQ.showCourses", "", webApiManager.pk(), 1).execute()
        } catch (exception: Throwable) {
            return UiState.Error(exception)
        }
        // A missing body and a null result both lead to the Error branch.
        val faqCourses = faqCoursesResponse.body()?.result as ArrayList<FaqCourse>?
                ?: return UiState.Error(RpcHandlerException(faqCoursesResponse.body()?.error))
        return UiState.Success(faqCourses)
    }
}
