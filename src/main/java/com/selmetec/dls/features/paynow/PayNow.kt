/*
 * Holds the payment page address returned by the payment request.
 */
package com.selmetec.dls.features.paynow

import com.google.gson.annotations.SerializedName

data class PayNow(
    @SerializedName("url") val url: String
)
