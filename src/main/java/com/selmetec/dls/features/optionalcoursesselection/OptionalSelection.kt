/*
 * Gson model of the selection RPC response: the course list nested in a wrapper, plus a validity
 * flag and an optional validation message.
 */
package com.selmetec.dls.features.optionalcoursesselection

import com.google.gson.annotations.SerializedName

data class OptionalSelection(
    @field:SerializedName("Courses")
    val selectionWrapper: SelectionWrapper,
    @field:SerializedName("IsNotValid")
    val notValid: Boolean,
    @field:SerializedName("ValidationErrorMessage")
    val errorMessage: String?
) {
    data class SelectionWrapper(
        @field:SerializedName("CourseDto")
        val selectionOptionalCourses: ArrayList<SelectionOptionalCourse>?
    )

}
