/*
 * Gson model for the price data from getPayDataRepository: canExtend, forbiddenReason, and the
 * price options read from the JSON key data.
 */
package com.selmetec.dls.ui.courselist.courseoptions

import com.google.gson.annotations.SerializedName

data class ExtendPaymentData(
        @SerializedName("canExtend")
        val canExtend: Boolean = false,
        @SerializedName("data")
        val prices: List<Price> = ArrayList(),
        @SerializedName("forbiddenReason")
        val forbiddenReason: String = ""
) {
    /**
     * Each option pairs a day count and an ordinal with its price, which is kept as a string.
     */
    data class Price(
            @SerializedName("days")
            val days: Int = 0,
            @SerializedName("ordinal")
            val ordinal: Int = 0,
            @SerializedName("price")
            val price: String = "0"
    )
}
