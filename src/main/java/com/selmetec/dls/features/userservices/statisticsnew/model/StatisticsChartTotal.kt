/*
 * Gson model for overall statistics, with four categories, each read from its JSON key into a pair
 * of total and finished counts.
 */
package com.selmetec.dls.features.userservices.statisticsnew.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class StatisticsChartTotal(
    @SerializedName("obavezni")
    val required: StatisticsTotalItem = StatisticsTotalItem(),
    @SerializedName("izborni")
    val optional: StatisticsTotalItem = StatisticsTotalItem(),
    @SerializedName("engleski")
    val english: StatisticsTotalItem = StatisticsTotalItem(),
    @SerializedName("bonus")
    val bonus: StatisticsTotalItem = StatisticsTotalItem()
) {

    /**
     * Keep preserves this class and its fields for reflection-based Gson parsing when code
     * shrinking runs.
     */
    @Keep
    data class StatisticsTotalItem(
        @SerializedName("ukupno")
        val total: Int = 0,
        @SerializedName("zavrseno")
        val finished: Int = 0
    )

}
