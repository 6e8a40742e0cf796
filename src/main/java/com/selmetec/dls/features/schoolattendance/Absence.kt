package com.selmetec.dls.features.schoolattendance

import fb.b_2

/**
 * Server record of one absence. The date is expected as yyyy-MM-dd.
 */
data class Absence(
    @b_2("ClassTakingDateTime") val date: String,
    @b_2("ClassNumber") val number: Int,
    @b_2("ObjectName") val name: String,
    @b_2("ObjectCode") val code: String,
    @b_2("IsAbsenceExcused") val excused: Boolean
)
