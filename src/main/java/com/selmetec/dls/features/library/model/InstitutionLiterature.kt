/*
 * Links a book to its institutions, holding an id, a title and an InstitutionsWrapper found under
 * the JSON key Ustanove. Both directions parcel the fields in the order id, title, wrapper. The
 * reservation dialog walks from here to the first institution's locations, and it throws if the
 * wrapper is null.
 */
package com.selmetec.dls.features.library.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class InstitutionLiterature(parcel: Parcel) : Parcelable {
    @SerializedName("Id") var id: Int = 0
    @SerializedName("Naslov") var title: String? = null
    @SerializedName("Ustanove") var institutionsWrapper: InstitutionsWrapper? = null

    init {
        id = parcel.readInt()
        title = parcel.readString()
        // Uses the wrapper's class loader to rebuild the nested parcelable; a null written by
        // writeParcelable comes back as null.
        institutionsWrapper = parcel.readParcelable(InstitutionsWrapper::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeParcelable(institutionsWrapper, flags)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<InstitutionLiterature> {
            override fun createFromParcel(parcel: Parcel): InstitutionLiterature {
                return InstitutionLiterature(parcel)
            }

            override fun newArray(size: Int): Array<InstitutionLiterature?> {
                return arrayOfNulls(size)
            }
        }
    }
}
