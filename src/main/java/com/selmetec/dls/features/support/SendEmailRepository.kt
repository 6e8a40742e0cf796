/*
 * Sends a support email through a blocking web API call and wraps the outcome in a UiState. If the
 * call throws, the result is an Error holding that throwable. A null body or null result becomes
 * an Error carrying the body's error. The companion keeps one shared instance, created on the
 * first getInstance call.
 */
package com.selmetec.dls.features.support

import android.util.Log
import com.selmetec.dls.common.RpcHandlerException
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Email
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.WebApiManager

class SendEmailRepository private constructor(private val webApiManager: WebApiManager) {

    private var actionToken: Int = 0

    private fun getNextWebActionToken(): Int {
        // Pre-increment, so the first request sends 1, the next 2, and so on for this instance.
        return ++actionToken
    }

    fun sendEmail(emailSubject:String, emailMessage:String, emailType:Int): UiState<Email> {
        val executed = try {
            webApiManager.getWebApi().sendEmail("KontaktServis.sendEmailToSupport", "",
                webApiManager.pk(),getNextWebActionToken(),emailSubject,emailMessage, emailType,"Android").execute()
        } catch (e: Throwable) {
            Log.d("catchEmail", e.toString())
            return UiState.Error(e)
        }

        var getTest: Email? = null

        if (executed.body() != null) {
            getTest = executed.body()!!.result
        }

        // Reached when the body is null or its result is null.
        if (getTest == null) {
            return UiState.Error(RpcHandlerException(executed.body()?.error))
        }

        return UiState.Success(getTest)
    }

    companion object {
        /**
         * Later getInstance calls return this stored instance and ignore their argument.
         */
        private var INSTANCE: SendEmailRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager) =
            INSTANCE ?: SendEmailRepository(webApiManager)
                .apply { INSTANCE = this }
    }
}
