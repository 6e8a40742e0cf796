package com.selmetec.dls.features.videoarchive.model

import fb.b_2

/**
 * Unlike VideoSession, id is a String here, and watchDate and courseName may be null.
 */
data class VideoSessionModel(
    @b_2("Datum kreiranja")
    val date : String,
    @b_2("DatumGledanja")
    val watchDate : String?,
    @b_2("ID")
    val id : String,
    @b_2("Naziv")
    val name : String,
    @b_2("Naziv kursa")
    val courseName: String?,
    @b_2("Opis")
    val description: String,
    @b_2("StreamName")
    val stream : String
)
