/*
 * Holds schedule progress counts that Gson fills from the JSON keys named in each @SerializedName,
 * grouped into three nested sections. Four formatters turn each pair of counts into text for
 * display. Every constructor parameter has a default, so a missing section or key is left at 0.
 */
package com.selmetec.dls.features.learningsupport.schedule

import com.google.gson.annotations.SerializedName

data class ScheduleStatistic(
    @SerializedName("obavezni")
    private val obavezni: Obavezni = Obavezni(),
    @SerializedName("engleski")
    private val engleski: Engleski = Engleski(),
    @SerializedName("bonus")
    private val bonus: Bonus = Bonus(),
) {
    data class Obavezni(
        @SerializedName("broj_obavezni")
        val broj_obavezni: Int = 0,
        @SerializedName("broj_izborni")
        val broj_izborni: Int = 0,
        @SerializedName("zavrseni_obavezni")
        val zavrseni_obavezni: Int = 0,
        @SerializedName("zavrseni_izborni")
        val zavrseni_izborni: Int = 0,
    )
    data class Engleski(
        @SerializedName("broj_engleski")
        val broj_engleski: Int = 0,
        @SerializedName("zavrseni_engleski")
        val zavrseni_engleski: Int = 0
    )
    data class Bonus(
        @SerializedName("broj_bonus")
        val broj_bonus: Int = 0,
        @SerializedName("zavrseni_bonus")
        val zavrseni_bonus: Int = 0
    )

    /**
     * Each formatter puts the zavrseni_* count before the broj_* count; for example,
     * zavrseni_obavezni 3 and broj_obavezni 10 give "3/10", and an empty section gives "0/0".
     */
    fun required() = "${obavezni.zavrseni_obavezni}/${obavezni.broj_obavezni}"
    fun optional() = "${obavezni.zavrseni_izborni}/${obavezni.broj_izborni}"
    fun english() = "${engleski.zavrseni_engleski}/${engleski.broj_engleski}"
    fun bonus() = "${bonus.zavrseni_bonus}/${bonus.broj_bonus}"
}
