/*
 * Maps a JSON attendance response through Gson, where the course list and the totals list each sit
 * inside a wrapper object.
 */
package com.selmetec.dls.features.attendance.model

import com.google.gson.annotations.SerializedName

data class Attendance(
    @SerializedName("Courses")
    val coursesWrapper: CoursesWrapper?,
    @SerializedName("Totals")
    val totalsWrapper: TotalsWrapper?,
    @SerializedName("HaveOptionalCourses")
    val optionalCourses: Boolean
) {
    data class CoursesWrapper(
        @SerializedName("CourseDetails") val courses: ArrayList<AttendanceCourse>?
    )

    data class TotalsWrapper(
        @SerializedName("TotalDetails") val totals: ArrayList<AttendanceTotal>?
    ) {
        val attendanceTotal: AttendanceTotal?
        get() {
            // A null or empty list gives null; otherwise only the first total is returned and any
            // later entries are ignored.
            return if (totals == null || totals.isEmpty()) null
            else totals[0]
        }
    }
}
