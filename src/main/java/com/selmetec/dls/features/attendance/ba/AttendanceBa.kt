/*
 * Models the attendance response as a Gson-mapped wrapper holding one optional student record,
 * whose fields carry identity data and a set of attendance percentages read from the server's JSON
 * keys.
 */
package com.selmetec.dls.features.attendance.ba

import com.google.gson.annotations.SerializedName

/**
 * The student is nullable, so a response without that key still parses, and the fragment then
 * leaves both attendance labels unset.
 */
data class AttendanceBa(
    @SerializedName("Student")
    val student: AttendanceStudent?
){
    data class AttendanceStudent(
        @SerializedName("IdStudent")
        val id: Int,

        @SerializedName("UidStudent")
        val uid: String,

        @SerializedName("FirstNameAndLastName")
        val name: String,

        @SerializedName("IndexNumber")
        val indexNumber: String,

        @SerializedName("TotalPhysicalPercent")
        val totalPhysicalPercent: Float,

        @SerializedName("TotalPercent")
        val totalPercent: Float,

        @SerializedName("TotalPhysicalPercentAll")
        val totalPhysicalPercentAll: Float,

        @SerializedName("TotalPercentAll")
        val totalPercentAll: Float,

        @SerializedName("DlsRequiredPercentCredit")
        val requiredPercentCredit: Float,

        @SerializedName("DlsRequiredPercentLesson")
        val requiredPercentLesson: Float,

        @SerializedName("DlsOptionalPercentCredit")
        val optionalPercentCredit: Float,

        @SerializedName("DlsOptionalPercentLesson")
        val optionalPercentLesson: Float
    )
}
