/*
 * Names a part of the school year and its ordinal, decoded by Gson.
 */
package com.selmetec.dls.features.grades

import com.google.gson.annotations.SerializedName

data class SchoolYearPart(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Ordinal")
    val ordinal: Int,
)
