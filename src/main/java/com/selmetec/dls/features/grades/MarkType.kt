/*
 * Describes a kind of mark, filled by Gson from the SerializedName keys.
 */
package com.selmetec.dls.features.grades

import com.google.gson.annotations.SerializedName

data class MarkType(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("IsFinal")
    val final: Boolean
)
