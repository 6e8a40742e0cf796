/*
 * Models a JSON reply carrying an error flag, a message and an integer paymentAllowed value.
 */
package com.selmetec.dls.features.certification

import com.google.gson.annotations.SerializedName

data class CourseCertResponse(
    @SerializedName("error")
    val error: Boolean,

    @SerializedName("message")
    val message: String,

    @SerializedName("paymentAllowed")
    val paymentAllowed: Int
)
