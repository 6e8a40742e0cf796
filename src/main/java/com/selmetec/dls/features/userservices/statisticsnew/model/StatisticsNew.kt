package com.selmetec.dls.features.userservices.statisticsnew.model

import androidx.annotation.Keep
import fb.b_2

/**
 * statisticsChartTotal has no default, so it must be supplied and may be null; the other two
 * default to empty instances.
 */
@Keep
class StatisticsNew(
    @b_2("UkupnaStatistika") val statisticsChartTotal: StatisticsChartTotal?,
    @b_2("StatistikaPodaci") val statisticsData: StatisticsData = StatisticsData(),
    @b_2("Kursevi") val courses: Courses = Courses()
) {
    @Keep
    data class Courses(
        @b_2("obavezni") val required: ArrayList<StatisticsCourseItem> = arrayListOf(),
        @b_2("izborni") val optional: ArrayList<StatisticsCourseItem> = arrayListOf(),
        @b_2("bonus") val bonus: ArrayList<StatisticsCourseItem> = arrayListOf()
    )
}
