/*
 * Holds one course with its note count, filled by Gson from the annotated JSON keys and parcelable
 * so the adapter can pass it on to NotesActivity.
 */
package com.selmetec.dls.features.userservices.notes

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class NoteCourse(
        @SerializedName("ID")
        val id: Int = 0,

        @SerializedName("Kurs")
        val name: String = "",

        @SerializedName("Broj")
        val noteCount: Int = 0
) : Parcelable {

    class Creator : Parcelable.Creator<NoteCourse> {
        /**
         * Read order must match writeToParcel: id, name, noteCount. A null name in the parcel
         * throws because of !!.
         */
        override fun createFromParcel(parcel: Parcel): NoteCourse {
            return NoteCourse(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NoteCourse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteCourse> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(name)
            writeInt(noteCount)
        }
    }
}
