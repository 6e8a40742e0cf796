package com.selmetec.dls.features.userservices.statisticsnew.model

import androidx.annotation.Keep

import fb.b_2

@Keep
data class StatisticsCourseItem(
    @b_2("IstorijaKursID") val id: String,
    @b_2("NazivKursa") val name: String,
    @b_2("ProcenatPredjenogGradiva") val curriculum: Int = 0,
    @b_2("OsvojenoKredita") val credits: Int = 0
)
