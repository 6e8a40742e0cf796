package com.selmetec.dls.features.userservices.statisticsnew.model

import fb.b_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Absent values
 * read as 0, "" or an empty list, never null.
 */
data class StatisticsCourseData(
    @b_2("naziv_kursa") val name: String = "",
    @b_2("broj_otvaranja") val openingCount: Int = 0,
    @b_2("ukupno_vreme") val timeOnSystem: TimeOnSystem = TimeOnSystem(),
    @b_2("osvojeno_kredita") val credits: Int = 0,
    @b_2("procenat_osvojenih") val creditsPercentage: Int = 0,
    @b_2("procenat_predjenog_gradiva") val curriculum: Int = 0,
    @b_2("broj_dolazaka_na_chat") val chat: Int = 0,
    @b_2("ukupan_broj_zakazanih_sesija") val maxChat: Int = 0,
    @b_2("broj_poslatih_poruka") val messages: Int = 0,
    @b_2("stream_napredak") val liveClass: Int = 0,
    @b_2("modul_testovi") val tests: ArrayList<Test> = arrayListOf(),
    @b_2("modul_assignmenti") val assignments: ArrayList<Assignment> = arrayListOf(),
    @b_2("modul_taskovi") val tasks: ArrayList<Task> = arrayListOf()
) {
    /**
     * pointsPercentage is a Double while the other scores are Int, so it can hold fractional
     * percentages.
     */
    data class Test(
        @b_2("ects_osvojeno_poena") val ectsPoints: Int = 0,
        @b_2("maksimum_poena") val maxPoints: Int = 0,
        @b_2("naziv_testa") val name: String = "",
        @b_2("osvojeno_poena") val points: Int = 0,
        @b_2("procenat_osvojenih_poena") val pointsPercentage: Double = 0.0
    )

    data class Assignment(
        @b_2("naziv_assignmenta") val name: String = "",
        @b_2("ocena") val mark: Int = 0
    )

    data class Task(
        @b_2("naziv_taska") val name: String = "",
        @b_2("ocena") val mark: Int = 0
    )
}
