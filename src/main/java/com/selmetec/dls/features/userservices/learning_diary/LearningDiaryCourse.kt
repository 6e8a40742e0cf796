/*
 * Gson model of one learning diary course with its name, credit percentage, duty list and start
 * and end timestamps; toString yields only the name, so any string rendering shows just that.
 */
package com.selmetec.dls.features.userservices.learning_diary

import com.google.gson.annotations.SerializedName

data class LearningDiaryCourse(
    @SerializedName("KursNaziv")
    val name: String,
    @SerializedName("procenatKredita")
    val credits: Float = 0f,
    @SerializedName("obaveze")
    val duties: ArrayList<LearningDiaryDuty>,
    @SerializedName("datum_pocetka")
    val startDate: Long = 0L,
    @SerializedName("datum_zavrsetka")
    val endDate: Long = 0L
) {
    override fun toString(): String {
        return name
    }
}
