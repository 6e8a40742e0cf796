/*
 * Gson model of one optional course in the selection response, mapping its JSON keys to an id,
 * name, uid and two flags.
 */
package com.selmetec.dls.features.optionalcoursesselection

import com.google.gson.annotations.SerializedName

data class SelectionOptionalCourse(
    @field:SerializedName("Id")
    val id: Int,
    @field:SerializedName("Name")
    val name: String,
    @field:SerializedName("Uid")
    val uid: String,
    @field:SerializedName("IsFinished")
    val finished: Boolean,
    @field:SerializedName("IsAssigned")
    val assigned: Boolean
)
