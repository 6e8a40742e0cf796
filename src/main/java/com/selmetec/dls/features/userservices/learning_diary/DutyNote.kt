/*
 * Gson maps the JSON fields ID and Komentar to a note's id and text.
 */
package com.selmetec.dls.features.userservices.learning_diary

import com.google.gson.annotations.SerializedName

data class DutyNote(
        @SerializedName("ID")
        val id: Int = 0,

        @SerializedName("Komentar")
        var text: String,


)
