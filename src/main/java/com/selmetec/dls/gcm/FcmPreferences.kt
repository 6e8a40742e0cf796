/*
 * Stores a push-messaging token, the user uid it belongs to, and whether the server accepted it,
 * in SharedPreferences supplied by the caller. The first getInstance call creates one process-wide
 * instance; later calls reuse it and ignore the preferences they pass. Each setter writes with
 * commit, so the value is on disk before the method returns.
 */
package com.selmetec.dls.gcm

import android.annotation.SuppressLint
import android.content.SharedPreferences

class FcmPreferences private constructor(private val preferences: SharedPreferences) {

    fun getToken(): String {
        // An empty string stands for no stored value, including a null read.
        return preferences.getString(KEY_GCM_TOKEN, "") ?: ""
    }

    @SuppressLint("ApplySharedPref")
    fun setToken(token: String) {
        // commit blocks the calling thread until the write finishes; the lint suppression allows
        // this.
        preferences.edit().putString(KEY_GCM_TOKEN, token).commit()
    }

    fun getUserUid(): String {
        return preferences.getString(KEY_USER_UID, "") ?: ""
    }

    @SuppressLint("ApplySharedPref")
    fun setUserUid(userUid: String) {
        preferences.edit().putString(KEY_USER_UID, userUid).commit()
    }

    fun isSent(): Boolean {
        return preferences.getBoolean(KEY_TOKEN_SENT, false)
    }

    @SuppressLint("ApplySharedPref")
    fun setSent(isSent: Boolean) {
        preferences.edit().putBoolean(KEY_TOKEN_SENT, isSent).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun clear() {
        // Removes every key in this preferences file, not only the three defined here.
        preferences.edit().clear().commit()
    }

    companion object {

        private const val KEY_GCM_TOKEN = "gcm_token"
        private const val KEY_USER_UID = "user_uid"
        private const val KEY_TOKEN_SENT = "token_sent"

        private var INSTANCE: FcmPreferences? = null

        @JvmStatic
        fun getInstance(preferences: SharedPreferences): FcmPreferences {
            if (INSTANCE == null) {
                INSTANCE = FcmPreferences(preferences)
            }
            return INSTANCE!!
        }
    }
}
