/*
 * An institution that holds the book, identified by id and name, with a wrapper around its
 * locations. Both directions parcel the fields in the order id, wrapper, name, so the two methods
 * must change together. The reservation dialog reaches the locations through this wrapper.
 */
package com.selmetec.dls.features.library.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Institution(parcel: Parcel) : Parcelable {
    @SerializedName("Id") var id: Int = 0
    @SerializedName("Lokacije") var bookLocationsWrapper: BookLocationsWrapper? = null
    @SerializedName("Naziv") var name: String? = null

    init {
        id = parcel.readInt()
        // Uses the wrapper's class loader for the nested parcelable; a null wrapper comes back as
        // null.
        bookLocationsWrapper = parcel.readParcelable(BookLocationsWrapper::class.java.classLoader)
        name = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeParcelable(bookLocationsWrapper, flags)
        dest.writeString(name)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Institution> {
            override fun createFromParcel(parcel: Parcel): Institution {
                return Institution(parcel)
            }

            override fun newArray(size: Int): Array<Institution?> {
                return arrayOfNulls(size)
            }
        }
    }
}
