/*
 * Holds one course's statistics as Gson reads them from JSON, and each property is bound to its
 * wire key through @SerializedName. The outer class carries course-wide counts and percentages and
 * nests lists of Test, Assignment and Task records. Every parameter has a default, so Kotlin also
 * emits a no-argument constructor that Gson can use, and keys missing from the payload keep those
 * defaults.
 */
package com.selmetec.dls.features.userservices.statisticsnew.model

import com.google.gson.annotations.SerializedName

data class StatisticsCourseData(
    @SerializedName("naziv_kursa") val name: String = "",
    @SerializedName("broj_otvaranja") val openingCount: Int = 0,
    @SerializedName("ukupno_vreme") val timeOnSystem: TimeOnSystem = TimeOnSystem(),
    @SerializedName("osvojeno_kredita") val credits: Int = 0,
    @SerializedName("procenat_osvojenih") val creditsPercentage: Int = 0,
    @SerializedName("procenat_predjenog_gradiva") val curriculum: Int = 0,
    @SerializedName("broj_dolazaka_na_chat") val chat: Int = 0,
    @SerializedName("ukupan_broj_zakazanih_sesija") val maxChat: Int = 0,
    @SerializedName("broj_poslatih_poruka") val messages: Int = 0,
    @SerializedName("stream_napredak") val liveClass: Int = 0,
    @SerializedName("modul_testovi") val tests: ArrayList<Test> = arrayListOf(),
    @SerializedName("modul_assignmenti") val assignments: ArrayList<Assignment> = arrayListOf(),
    @SerializedName("modul_taskovi") val tasks: ArrayList<Task> = arrayListOf()
) {
    /**
     * Scores for one module test; pointsPercentage is the only fractional field, so it is a Double
     * while the point counts are Int.
     */
    data class Test(
        @SerializedName("ects_osvojeno_poena") val ectsPoints: Int = 0,
        @SerializedName("maksimum_poena") val maxPoints: Int = 0,
        @SerializedName("naziv_testa") val name: String = "",
        @SerializedName("osvojeno_poena") val points: Int = 0,
        @SerializedName("procenat_osvojenih_poena") val pointsPercentage: Double = 0.0
    )

    /**
     * Assignment and Task share the "ocena" key for mark and differ only in the key of their name.
     */
    data class Assignment(
        @SerializedName("naziv_assignmenta") val name: String = "",
        @SerializedName("ocena") val mark: Int = 0
    )

    data class Task(
        @SerializedName("naziv_taska") val name: String = "",
        @SerializedName("ocena") val mark: Int = 0
    )
}
