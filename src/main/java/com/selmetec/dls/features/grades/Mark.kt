/*
 * Holds one mark as Gson decodes it from JSON, with each property bound to its JSON key by
 * SerializedName.
 */
package com.selmetec.dls.features.grades

import com.google.gson.annotations.SerializedName

data class Mark(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Value")
    val value: Int,
    @SerializedName("IdType")
    val typeId: Int,

    @SerializedName("TypeName")
    val typeName: String,
    @SerializedName("IsFinal")
    val final: Boolean,
    @SerializedName("Mark")
    val mark: String,
    @SerializedName("IdSchoolYearPart")
    val schoolYearPartId: Int,

    @SerializedName("Date")
    val date: String,
    @SerializedName("Comment")
    val comment: String,
    @SerializedName("IsControl")
    val control: Boolean
)
