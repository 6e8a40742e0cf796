/*
 * Describes one place where a book is held: its copy counts, a free flag, a display name, and the
 * uid sent when a reservation is made there. The fields are parceled in the same order in both
 * directions, with the Boolean sent as a single byte.
 */
package com.selmetec.dls.features.library.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Locale

import com.google.gson.annotations.SerializedName

class BookLocation(parcel: Parcel) : Parcelable {
    @SerializedName("BrojDostupnihPrimeraka") var availableCopies: Int = 0
    @SerializedName("BrojPrimeraka") var totalCopies: Int = 0
    @SerializedName("JeSlobodno") var free: Boolean = false
    @SerializedName("Naziv") var location: String? = null
    @SerializedName("UidKlijentLokacija") var uid : String? = null

    init {
        availableCopies = parcel.readInt()
        totalCopies = parcel.readInt()
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        free = parcel.readByte() != 0.toByte()
        location = parcel.readString()
        uid = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

        /**
         * Builds the label for a location, e.g. "Central" with 3 available copies gives "Central /
         * 3"; a null location prints as "null".
         */
        fun locationWithAvailableCopies() : String {
        return String.format(Locale.getDefault(), "%s / %d", location, availableCopies)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(availableCopies)
        dest.writeInt(totalCopies)
        dest.writeByte(if (free) 1 else 0)
        dest.writeString(location)
        dest.writeString(uid)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<BookLocation> {
            override fun createFromParcel(parcel: Parcel): BookLocation {
                return BookLocation(parcel)
            }

            override fun newArray(size: Int): Array<BookLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
