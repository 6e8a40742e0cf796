/*
 * Holds one subject's attendance counts, which Gson fills from the JSON keys named in the
 * annotations, and formats them for display.
 */
package com.selmetec.dls.features.schoolattendance

import com.google.gson.annotations.SerializedName

data class AttendanceStatistic(
        @SerializedName("ObjectCode") val code: String,
        @SerializedName("ObjectName") val name: String,
        @SerializedName("NumberOfPlannedClasses") val planned: Int,
        @SerializedName("NumberOfHeldClasses") val held: Int,
        @SerializedName("NumberOfAttendedClasses") val attended: Int,
        @SerializedName("PercentOfAttendance") val percent: Float,
        @SerializedName("NumberOfUnapprovedAbsence") val unapprovedAbsence: Int,
        @SerializedName("NumberOfApprovedAbsence") val approvedAbsence: Int
) {
    /**
     * For attended 8, held 10 and percent 80.0, this gives "8/10 (80.0%)". The percent is printed
     * as Kotlin prints the Float, with no rounding.
     */
    fun getAttendance(): String {
        return "$attended/$held ($percent%)"
    }
}
