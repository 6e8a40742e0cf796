/*
 * Holds one note, filled by Gson from the JSON keys in the SerializedName annotations and passed
 * between Android components as a Parcel. writeToParcel and Creator.createFromParcel must keep the
 * same order: two ints, then four strings. Changing the order or adding a field on one side only
 * would shift every later value.
 */
package com.selmetec.dls.features.userservices.notes

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class Note(
        @SerializedName("NotesID")
        val id: Int = 0,

        @SerializedName("KursID")
        val courseId: Int = 0,

        @SerializedName("Kurs")
        val courseName: String = "",

        @SerializedName("Modul")
        val moduleName: String = "",

        @SerializedName("Jedinica")
        val unitName: String = "",

        @SerializedName("Sadrzaj")
        var content: String = ""
) : Parcelable {

    class Creator : Parcelable.Creator<Note> {
        override fun createFromParcel(parcel: Parcel): Note {
            // Each readString uses !!, so a null string in the parcel throws. writeToParcel only
            // writes non-null properties, so a Note it wrote reads back without error.
            return Note(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Note?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Note> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeInt(courseId)
            writeString(courseName)
            writeString(moduleName)
            writeString(unitName)
            writeString(content)
        }
    }
}
