/*
 * Holds one comment on a homework, filled by Gson from the JSON keys in the SerializedName
 * annotations and passed between Android components as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so any field added or moved must
 * change in both places. dateCreated turns the raw timestamp into display text, falling back to
 * the raw string when it cannot be parsed.
 */
package com.selmetec.dls.features.homework

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

@Keep
class HomeworkComment: Parcelable {

    @SerializedName("uid")
    var uid: String? = null
    @SerializedName("createdDateTime")
    var createdDateTime: String? = null
    @SerializedName("enteredPerson")
    var enteredPerson: String? = null
    @SerializedName("comment")
    var comment: String? = null
    @SerializedName("isProfessor")
    var isProfessor: Boolean = false
    @SerializedName("file")
    var file: Attachment? = null

    constructor(`in`: Parcel) {
        uid = `in`.readString()
        createdDateTime = `in`.readString()
        enteredPerson = `in`.readString()
        comment = `in`.readString()
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isProfessor = `in`.readByte().toInt() != 0
        // The class loader of Attachment lets the nested parcelable be rebuilt; a null written by
        // writeToParcel reads back as null.
        file = `in`.readParcelable(Attachment::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parses createdDateTime with the ISO-like pattern and reformats it as day.month.year
     * hour:minute; DateFormat.parse ignores text after the seconds, so a zone or fraction suffix
     * is dropped. createdDateTime must be non-null, since only ParseException is caught.
     */
    val dateCreated: String?
        get() {
            val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val dateCreatedString: String
            dateCreatedString = try {
                val dateCreated = isoFormat.parse(createdDateTime!!)!!
                val simpleDataFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
                simpleDataFormat.format(dateCreated)
            } catch (e: ParseException) {
                return createdDateTime
            }
            return dateCreatedString
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(createdDateTime)
        dest.writeString(enteredPerson)
        dest.writeString(comment)
        dest.writeByte((if (isProfessor) 1 else 0).toByte())
        dest.writeParcelable(file, flags)
    }

    /**
     * Android looks up this static CREATOR field, exposed through JvmField, to rebuild instances
     * and arrays from a Parcel.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeworkComment> = object : Parcelable.Creator<HomeworkComment> {
            override fun createFromParcel(`in`: Parcel): HomeworkComment {
                return HomeworkComment(`in`)
            }

            override fun newArray(size: Int): Array<HomeworkComment?> {
                return arrayOfNulls(size)
            }
        }
    }

}
