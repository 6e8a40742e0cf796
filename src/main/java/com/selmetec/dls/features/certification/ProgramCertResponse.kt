/*
 * Models a JSON reply holding only an error flag and a message.
 */
package com.selmetec.dls.features.certification

import com.google.gson.annotations.SerializedName

data class ProgramCertResponse(
    @SerializedName("error")
    val error: Boolean,

    @SerializedName("message")
    val message: String
)
