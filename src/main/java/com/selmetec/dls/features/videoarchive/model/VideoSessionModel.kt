/*
 * Gson fills each property from the JSON key given in its SerializedName annotation, and some of
 * those keys contain spaces.
 */
package com.selmetec.dls.features.videoarchive.model

import com.google.gson.annotations.SerializedName

data class VideoSessionModel(
    @SerializedName("Datum kreiranja")
    val date : String,
    @SerializedName("DatumGledanja")
    val watchDate : String?,
    @SerializedName("ID")
    val id : String,
    @SerializedName("Naziv")
    val name : String,
    @SerializedName("Naziv kursa")
    val courseName: String?,
    @SerializedName("Opis")
    val description: String,
    @SerializedName("StreamName")
    val stream : String
)
