/*
 * Gson model for the statistics response, with a getter that turns a missing statistics object or
 * missing list into an empty list.
 */
package com.selmetec.dls.features.gradesstatistics

import com.google.gson.annotations.SerializedName

data class GradesStatisticsWrapper(@field:SerializedName("Statistics") val statistics: Statistics?) {
    val gradeStatistics: ArrayList<GradeStatistic> get() {
        return statistics?.gradeStatistics ?: arrayListOf()
    }

    data class Statistics(@field:SerializedName("SchoolMarkStatistic") val gradeStatistics: ArrayList<GradeStatistic>?)
}
