package com.selmetec.dls.features.gradesstatistics

import fb.b_2

data class GradesStatisticsWrapper(@field:b_2("Statistics") val statistics: Statistics?) {
    /**
     * Returns an empty list when either the statistics object or its list is missing.
     */
    fun getGradeStatistics(): ArrayList<GradeStatistic> {
        return statistics?.gradeStatistics ?: arrayListOf()
    }

    data class Statistics(@field:b_2("SchoolMarkStatistic") val gradeStatistics: ArrayList<GradeStatistic>?)
}
