/*
 * Gson model of the thesis RPC reply: an error flag, a message, and the thesis under "response".
 */
package com.selmetec.dls.features.thesis

import com.google.gson.annotations.SerializedName

data class ThesisResponse(
    @SerializedName("Error")
    val error: Boolean,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("response")
    val thesis: Thesis
)
