/*
 * Send result: the activity reads isSaved 0 as failure and paymentAllowed 1 as payable.
 */
package com.selmetec.dls.features.listing

import com.google.gson.annotations.SerializedName

data class ListingSend(
        @SerializedName("isSaved") val isSaved: Int,
        @SerializedName("paymentAllowed") val paymentAllowed: Int
)
