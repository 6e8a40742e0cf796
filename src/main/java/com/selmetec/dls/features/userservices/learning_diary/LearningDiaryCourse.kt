package com.selmetec.dls.features.userservices.learning_diary

import fb.b_2

/**
 * Credits and dates absent from the payload default to 0.
 */
data class LearningDiaryCourse(
    @b_2("KursNaziv")
    val name: String,
    @b_2("procenatKredita")
    val credits: Float = 0f,
    @b_2("obaveze")
    val duties: ArrayList<LearningDiaryDuty>,
    @b_2("datum_pocetka")
    val startDate: Long = 0L,
    @b_2("datum_zavrsetka")
    val endDate: Long = 0L
) {
    /**
     * Returns only the name, so adapters that render items with toString show the course name.
     */
    override fun toString(): String {
        return name
    }
}
