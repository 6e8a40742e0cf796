/*
 * Wraps a blocking RPC that registers a thesis for a uid and turns the outcome into a UiState. The
 * singleton keeps the WebApiManager from its first creation.
 */
package com.selmetec.dls.features.thesis

import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager

class ThesisRepository private constructor(private val webApiManager: WebApiManager) {

    companion object {

        private lateinit var instance: ThesisRepository

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager): ThesisRepository {
            // Once the instance exists, the webApiManager argument is ignored.
            return if (::instance.isInitialized)
                instance
            else
                ThesisRepository(webApiManager).also { instance = it }
        }
    }

    /**
     * execute() runs the Retrofit call synchronously, so the caller must be off the main thread.
     */
    fun getRegisterThesis(uid: String): UiState<ThesisResponse> = try {
        val thesisResponse = webApiManager.webApi.getRegisterThesis(
            "ZavrsniRad.register",
            "",
            webApiManager.pk(),
            1,
            uid
        ).execute()

        // A null body or null result becomes an Error that carries the body's error, if any. Any
        // thrown exception becomes an Error as well.
        when (val result = thesisResponse.body()?.result) {
            null -> UiState.Error(RpcHandlerException(
                thesisResponse.body()?.error
            ))
            else -> UiState.Success(result)
        }
    } catch (throwable: Throwable) {
        UiState.Error(throwable)
    }
}
