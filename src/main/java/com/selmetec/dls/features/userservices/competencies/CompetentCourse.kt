/*
 * Holds one course entry parsed by Gson from the competencies response, each property filled from
 * its annotated JSON key.
 */
package com.selmetec.dls.features.userservices.competencies

import com.google.gson.annotations.SerializedName

data class CompetentCourse(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("IDKurs")
    val courseId: Int,
    @SerializedName("KursNaziv")
    val courseName: String,
    @SerializedName("KursJeZavrsen")
    val courseIsFinished: Int
)
