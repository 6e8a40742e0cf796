/*
 * Holds one module parsed by Gson and formats its competency names as a dash-prefixed list with
 * one name per line.
 */
package com.selmetec.dls.features.userservices.competencies

import com.google.gson.annotations.SerializedName

data class CompetentModule(
    @SerializedName("ModulNaziv")
    val moduleName: String,
    @SerializedName("RedniBroj")
    val serialNumber: Int,
    @SerializedName("Kompletiran")
    val completed: Int,
    @SerializedName("Kompetencije")
    val competencies: ArrayList<String>,
    @SerializedName("IDIstorijaKurs")
    val courseHistoryId: Int
) {
    fun getStringCompetencies(): String {
        // Returning early keeps the trim below from setting a length of -1. For [A, B] the result
        // is "- A\n- B".
        if (competencies.isEmpty()) return ""
        val stringBuilder = StringBuilder()

        competencies.forEach {
            stringBuilder.append("- ").append(it).append("\n")
        }
        // Remove the last \n from the string
        stringBuilder.setLength(stringBuilder.length - 1)
        return stringBuilder.toString()
    }
}
