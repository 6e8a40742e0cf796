/*
 * Holds the list of Institution objects that Gson reads from the "Ustanova" key and carries it
 * through a Parcel. The constructor reads the list back with Institution.CREATOR, and
 * writeToParcel writes it as a typed list.
 */
package com.selmetec.dls.features.library.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class InstitutionsWrapper(parcel: Parcel) : Parcelable {
    /**
     * Null when the parcel held a null list; writeTypedList writes a null list back as null.
     */
    @SerializedName("Ustanova")
    var institutions: List<Institution>? = parcel.createTypedArrayList(Institution.CREATOR)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(institutions)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstitutionsWrapper> = object : Parcelable.Creator<InstitutionsWrapper> {
            override fun createFromParcel(parcel: Parcel): InstitutionsWrapper {
                return InstitutionsWrapper(parcel)
            }

            override fun newArray(size: Int): Array<InstitutionsWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
