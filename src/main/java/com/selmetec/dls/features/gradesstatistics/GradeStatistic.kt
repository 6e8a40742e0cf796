/*
 * Carries a student average and a class average for one month and course, filled by Gson from the
 * SerializedName keys.
 */
package com.selmetec.dls.features.gradesstatistics

import com.google.gson.annotations.SerializedName

data class GradeStatistic(
    @SerializedName("ClassAvg")
    val classAvg: Float,
    @SerializedName("IdCourse")
    val courseId: Int,
    @SerializedName("Month")
    val month: Int,
    @SerializedName("Ordinal")
    val ordinal: Int,
    @SerializedName("StudentAvg")
    val studentAvg: Float
)
