package com.selmetec.dls.features.userservices.notes

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import fb.b_2

@SuppressLint("ParcelCreator")
data class NoteCourse(
        @b_2("ID")
        val id: Int = 0,

        @b_2("Kurs")
        val name: String = "",

        @b_2("Broj")
        val noteCount: Int = 0
) : Parcelable {

    /**
     * Read order int, string, int mirrors writeToParcel. Both sides must change together or the
     * fields are swapped.
     */
    class Creator : Parcelable.Creator<NoteCourse> {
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
