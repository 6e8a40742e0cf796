/*
 * Describes one downloadable document. Gson maps it from JSON by the serialized names, and it is
 * parcelable so it can travel as an Intent extra.
 */
package com.selmetec.dls.features.documents

import android.os.Parcelable
import com.selmetec.dls.R
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Document(

    @SerializedName("ID")
    val id: Int,

    @SerializedName("Naziv")
    val name: String,

    @SerializedName("Opis")
    val description: String,

    @SerializedName("Fajl")
    val fileName: String,

    @SerializedName("EkstenzijaFajla")
    val fileExtension: String,

    @SerializedName("VelicinaFajla")
    val fileSize: String

): Parcelable {

    /**
     * Matches the extension exactly and case-sensitively, so "PDF" or ".pdf" falls through to the
     * generic document icon.
     */
    fun getIconFromExtension(): Int {
        return when (fileExtension) {
            "pdf" -> R.drawable.file_pdf_outline
            "gif", "jpg", "png", "jpeg" -> R.drawable.file_image_outline
            "mp4", "mpeg", "mpg", "avi", "3gp", "ogv", "webm", "ogg" -> R.drawable.file_video_outline
            "mp3", "aac", "wav" -> R.drawable.file_music_outline
            "zip" -> R.drawable.folder_zip_outline
            else -> R.drawable.file_document_outline
        }
    }
}
