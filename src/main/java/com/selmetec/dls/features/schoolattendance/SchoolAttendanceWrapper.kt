/*
 * Gson model for a school attendance response whose two lists each sit inside a nullable wrapper
 * object; the computed properties flatten these for callers and turn a missing wrapper or list
 * into an empty list.
 */
package com.selmetec.dls.features.schoolattendance

import com.google.gson.annotations.SerializedName

data class SchoolAttendanceWrapper(
    @SerializedName("Statistics")
    val statistics: Statistics?,

    @SerializedName("AbsenceInfos")
    val absenceInfo: AbsenceInfo?
) {

    /**
     * A fresh empty ArrayList is built on each read when data is missing, so items added to it are
     * not kept.
     */
    val attendanceStatistics: ArrayList<AttendanceStatistic> get() {
        return statistics?.attendanceStatistics ?: ArrayList()
    }

    val absences: ArrayList<Absence> get() {
        return absenceInfo?.absences ?: ArrayList()
    }

    data class Statistics(
        @SerializedName("AttendanceInfo")
        val attendanceStatistics: ArrayList<AttendanceStatistic>?
    )

    data class AbsenceInfo(
        @SerializedName("AbsenceInfo")
        val absences: ArrayList<Absence>?
    )
}
