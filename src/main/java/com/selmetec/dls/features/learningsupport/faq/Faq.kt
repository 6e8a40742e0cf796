/*
 * Holds one FAQ entry, filled by Gson from the JSON keys named in each SerializedName.
 */
package com.selmetec.dls.features.learningsupport.faq

import com.google.gson.annotations.SerializedName

data class Faq(
        @SerializedName("Naziv")
        val courseName: String,
        @SerializedName("Pitanje")
        val question: String,
        @SerializedName("Odgovor")
        val answer: String
)
