/*
 * Holds one archived video session with a numeric id and non-null text fields.
 */
package com.selmetec.dls.features.videoarchive.model

data class VideoSession(
    val id : Int,
    val name : String,
    val watchDate : String,
    val date: String,
    val description: String,
    val stream: String,
    val courseName: String
)
