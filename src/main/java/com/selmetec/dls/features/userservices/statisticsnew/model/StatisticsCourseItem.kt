/*
 * Describes one course row in a statistics list, decoded by Gson from capitalized keys.
 */
package com.selmetec.dls.features.userservices.statisticsnew.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class StatisticsCourseItem(
    @SerializedName("IstorijaKursID") val id: String,
    @SerializedName("NazivKursa") val name: String,
    @SerializedName("ProcenatPredjenogGradiva") val curriculum: Int = 0,
    @SerializedName("OsvojenoKredita") val credits: Int = 0
)
