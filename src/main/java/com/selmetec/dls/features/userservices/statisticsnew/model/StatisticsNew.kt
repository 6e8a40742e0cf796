/*
 * Gson model of a statistics response: an optional total chart, statistics data, and course lists
 * split into required, optional and bonus groups, each read from the JSON key given in its
 * SerializedName.
 */
package com.selmetec.dls.features.userservices.statisticsnew.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class StatisticsNew(
    @SerializedName("UkupnaStatistika") val statisticsChartTotal: StatisticsChartTotal?,
    @SerializedName("StatistikaPodaci") val statisticsData: StatisticsData = StatisticsData(),
    @SerializedName("Kursevi") val courses: Courses = Courses()
) {
    /**
     * Keep stops code shrinking from stripping or renaming this nested class, so reflection-based
     * JSON mapping still finds its fields.
     */
    @Keep
    data class Courses(
        @SerializedName("obavezni") val required: ArrayList<StatisticsCourseItem> = arrayListOf(),
        @SerializedName("izborni") val optional: ArrayList<StatisticsCourseItem> = arrayListOf(),
        @SerializedName("bonus") val bonus: ArrayList<StatisticsCourseItem> = arrayListOf()
    )
}
