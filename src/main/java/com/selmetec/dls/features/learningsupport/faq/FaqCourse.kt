/*
 * Holds one course from the FAQ course list, filled by Gson from the named JSON keys.
 */
package com.selmetec.dls.features.learningsupport.faq

import com.google.gson.annotations.SerializedName

data class FaqCourse(
        @SerializedName("IDKurs")
        val id: Int,
        @SerializedName("KursNaziv")
        val name: String
)
