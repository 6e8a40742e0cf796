/*
 * Maps one absence record from the attendance JSON, keeping the date as the raw string received.
 */
package com.selmetec.dls.features.schoolattendance

import com.google.gson.annotations.SerializedName

data class Absence(
    @SerializedName("ClassTakingDateTime") val date: String,
    @SerializedName("ClassNumber") val number: Int,
    @SerializedName("ObjectName") val name: String,
    @SerializedName("ObjectCode") val code: String,
    @SerializedName("IsAbsenceExcused") val excused: Boolean
)
