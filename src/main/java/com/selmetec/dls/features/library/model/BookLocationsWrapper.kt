/*
 * Wraps the JSON array under the key Lokacija and parcels it as a typed list of BookLocation,
 * using BookLocation.CREATOR to rebuild each element.
 */
package com.selmetec.dls.features.library.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class BookLocationsWrapper(parcel: Parcel) : Parcelable {
    @SerializedName("Lokacija") var bookLocations: MutableList<BookLocation>? = null

    init {
        // When writeTypedList wrote a null list, this gives back null, so a missing list stays
        // null after the round trip.
        bookLocations = parcel.createTypedArrayList(BookLocation.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(bookLocations)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<BookLocationsWrapper> {
            override fun createFromParcel(parcel: Parcel): BookLocationsWrapper {
                return BookLocationsWrapper(parcel)
            }

            override fun newArray(size: Int): Array<BookLocationsWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
