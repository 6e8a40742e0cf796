package com.selmetec.dls.features.schoolattendance

import fb.b_2

data class AttendanceStatistic(
        @b_2("ObjectCode") val code: String,
        @b_2("ObjectName") val name: String,
        @b_2("NumberOfPlannedClasses") val planned: Int,
        @b_2("NumberOfHeldClasses") val held: Int,
        @b_2("NumberOfAttendedClasses") val attended: Int,
        @b_2("PercentOfAttendance") val percent: Float,
        @b_2("NumberOfUnapprovedAbsence") val unapprovedAbsence: Int,
        @b_2("NumberOfApprovedAbsence") val approvedAbsence: Int
) {
    /**
     * Formats the counts and percent as given, e.g. attended 18, held 20, percent 90.0 gives
     * "18/20 (90.0%)".
     */
    fun getAttendance(): String {
        return "$attended/$held ($percent%)"
    }
}
