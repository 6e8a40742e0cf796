package com.selmetec.dls.gcm

import android.util.Log
import com.selmetec.dls.features.WebApiManager
import java.io.IOException

class FcmRepository private constructor(private val webApiManager: WebApiManager, private val fcmPreferences: FcmPreferences) {

    /**
     * Save to server latest FCM token id for currently logged in user
     * @param uid User uid
     * @param token Current FCM token
     */
    fun saveToken(uid: String, token: String) {
        val oldToken = fcmPreferences.getToken()
        var sent = fcmPreferences.isSent()
        // A different user from the one stored forces a resend, even when the token is unchanged.
        if (fcmPreferences.getUserUid() != uid) {
            sent = false
        }
        // A changed token is removed from the server first. deleteToken also clears all stored
        // preferences.
        if (oldToken.isNotEmpty() && oldToken != token) {
            deleteToken(oldToken)
            sent = false
        }
        if (!sent) {
            try {
                // execute() blocks until the server answers; only a successful HTTP status counts as sent.
                sent = webApiManager.webApi.sendFcmToken(FcmTokenRequest(
                    licence = FcmTokenRequest.Licence(pk = webApiManager.pk()),
                    params = listOf(FcmTokenRequest.Params(token = token))
                )).execute().isSuccessful
            } catch (e: Exception) {
                Log.e("DlsLoginTask", "FcmToken", e)
            }

        }
        if (sent) {
            fcmPreferences.setToken(token)
        }
        // The token is stored only after a send, but the flag is always written. A failed send
        // leaves it false, so the next call retries.
        fcmPreferences.setSent(sent)
    }

    /**
     * Clears the saved preferences and removes the given token from the server
     * @param token Token to remove
     */
    fun deleteToken(token: String) {
        // Local state is cleared before the server call, even if that call fails.
        fcmPreferences.clear()
        try {
            // tip = 1 is what sets this request apart from the save request in saveToken.
            webApiManager.webApi.sendFcmToken(
                FcmTokenRequest(
                    licence = FcmTokenRequest.Licence(pk = webApiManager.pk()),
                    params = listOf(FcmTokenRequest.Params(delete = 1, token = token))
                )).execute()
        } catch (e: Exception) {
            Log.e("DeleteTokenTask", "delete old token", e)
        }
    }

    fun saveTokenForNonLoggedInUsers(token: String) {
        try {
            webApiManager.webApi.sendTokenWithoutLogin(
                "JsonMobilniServis.SacuvajToken",
                "<APP_GUID>",
                "",
                1,
                token,
                "android",
                "its").execute()

        } catch (e: IOException) {
            Log.e("FcmService", "sendTokenWithoutLogin", e)
        }

    }

    companion object {

        private var INSTANCE: FcmRepository? = null

        @JvmStatic
        fun getInstance(webApiManager: WebApiManager, fcmPreferences: FcmPreferences): FcmRepository {
            // Arguments of later calls are ignored once an instance exists.
            if (INSTANCE == null) {
                INSTANCE = FcmRepository(webApiManager, fcmPreferences)
            }
            return INSTANCE!!
        }
    }
}
