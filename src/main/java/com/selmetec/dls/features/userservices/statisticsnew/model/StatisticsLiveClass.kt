/*
 * Two live-class counts nested under the statistics LiveClass key, each defaulting to 0.
 */
package com.selmetec.dls.features.userservices.statisticsnew.model

import com.google.gson.annotations.SerializedName

data class StatisticsLiveClass(
        @SerializedName("Obavezni")  val required: Int = 0,
        @SerializedName("Neobavezni")  val optional: Int = 0
)
