package com.selmetec.dls.features.learningsupport.schedule

import fb.b_2

/**
 * Every group has a default, so a response missing any group still renders its counts as "0/0".
 */
data class ScheduleStatistic(
    @b_2("obavezni")
    private val obavezni: Obavezni = Obavezni(),
    @b_2("engleski")
    private val engleski: Engleski = Engleski(),
    @b_2("bonus")
    private val bonus: Bonus = Bonus(),
) {
    data class Obavezni(
        @b_2("broj_obavezni")
        val broj_obavezni: Int = 0,
        @b_2("broj_izborni")
        val broj_izborni: Int = 0,
        @b_2("zavrseni_obavezni")
        val zavrseni_obavezni: Int = 0,
        @b_2("zavrseni_izborni")
        val zavrseni_izborni: Int = 0,
    )
    data class Engleski(
        @b_2("broj_engleski")
        val broj_engleski: Int = 0,
        @b_2("zavrseni_engleski")
        val zavrseni_engleski: Int = 0
    )
    data class Bonus(
        @b_2("broj_bonus")
        val broj_bonus: Int = 0,
        @b_2("zavrseni_bonus")
        val zavrseni_bonus: Int = 0
    )

    /**
     * Completed over total, e.g. zavrseni_obavezni 3 and broj_obavezni 5 give "3/5".
     */
    fun required() = "${obavezni.zavrseni_obavezni}/${obavezni.broj_obavezni}"
    fun optional() = "${obavezni.zavrseni_izborni}/${obavezni.broj_izborni}"
    fun english() = "${engleski.zavrseni_engleski}/${engleski.broj_engleski}"
    fun bonus() = "${bonus.zavrseni_bonus}/${bonus.broj_bonus}"
}
