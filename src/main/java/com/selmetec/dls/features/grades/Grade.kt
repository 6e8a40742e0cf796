/*
 * Gson maps one subject from the JSON keys in the annotations. Its marks sit two wrapper objects
 * deep, and the marks property flattens that nesting for callers.
 */
package com.selmetec.dls.features.grades

import com.google.gson.annotations.SerializedName

data class Grade(
    @SerializedName("ObjectCode")
    val code: String,
    @SerializedName("ObjectName")
    val name: String,
    @SerializedName("PercentOfAttendance")
    val attendancePercent: Double,
    @SerializedName("Details")
    val details: Details?
) {
    data class Details(
        @SerializedName("Marks")
        val marksWrapper: MarksWrapper?
    ) {
        data class MarksWrapper(
            @SerializedName("MarkInfo")
            val marks: ArrayList<Mark>?
        )
    }

    val marks: ArrayList<Mark>
        get() {
            // A null at any level (Details, Marks or MarkInfo) gives a fresh empty list, so the
            // adapter's child count reads zero instead of failing.
            return details?.marksWrapper?.marks ?: ArrayList()
        }
}
