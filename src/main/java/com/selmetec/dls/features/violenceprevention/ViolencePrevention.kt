/*
 * Gson-mapped page with a title and HTML body, read from JSON keys Naslov and Sadrzaj.
 */
package com.selmetec.dls.features.violenceprevention

import com.google.gson.annotations.SerializedName

data class ViolencePrevention(
        @SerializedName("Naslov") val title: String,
        @SerializedName("Sadrzaj") val content: String
)
