/*
 * Fetches the FAQ entries for one course with a blocking remote call and wraps the outcome in a
 * UiState. One shared instance is created on the first getInstance call.
 */
package com.selmetec.dls.features.learningsupport.faq

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager

class FaqRepository private constructor(private val webApiManager: WebApiManager){

    companion object {
        private var INSTANCE: FaqRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): FaqRepository {
            // Later calls return the first instance and ignore the WebApiManager they pass.
            if (INSTANCE == null) {
                INSTANCE =
                    FaqRepository(webApiManager)
            }
            return INSTANCE!!
        }
    }

    fun getFaqRepository(courseId: Int): UiState<ArrayList<Faq>> {
        // Any throwable from building or running the call becomes an Error state.
        val response = try {
            val call = webApiManager.webApi.faq(
                "FAQ.getFaqForCourse",
                "",
                webApiManager.pk(),
                1,
                courseId
            )

            call.execute()
        } catch (e: Throwable) {
            return UiState.Error(e)
        }
        // A missing body and a body without a result both become an Error carrying the body's
        // error, which may be null.
        val result = response.body()?.result
            ?: return UiState.Error(RpcHandlerException(response.body()?.error))
        return UiState.Success(result)
    }
}
