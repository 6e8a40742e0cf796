/*
 * Message payload carried in the FCM "message" JSON, mapped by Gson onto the annotated keys, and
 * Serializable so it can travel as an intent extra.
 */
package com.selmetec.dls.gcm

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Notification(
    @SerializedName("korisnik") val userUid: String,
    @SerializedName("tip") val id: Int,
    @SerializedName("text_poruke") val message: String,
    @SerializedName("naslov_poruke") val messageTitle: String = "",
    @SerializedName("link") val link: String = "",
    @SerializedName("putanja_do_slike") val bigPicturePath: String = ""
) : Serializable {
    /**
     * Chat and live class use fixed titles and PPC uses the sent title; any other id, including
     * DOWNLOAD_ID, gets an empty title.
     */
    val title: String
        get() =
            when (id) {
                CHAT_ID -> "Live Chat"
                LIVE_CLASS_ID -> "Live Class"
                PPC_ID -> messageTitle
                else -> ""
            }

    companion object {
        const val CHAT_ID = 2
        const val LIVE_CLASS_ID = 3
        const val DOWNLOAD_ID = 50341
        const val PPC_ID = 5
    }
}
