/*
 * Models the listing offer: whether the user may issue one, the reason if not, the country, and
 * the priced options to choose from. Only the nested Data is Parcelable, so a single option can
 * travel in a Bundle to the confirm dialog. Its fields are written and read in the order uid,
 * name, price.
 */
package com.selmetec.dls.features.listing

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Listing(
        @SerializedName("canIssue") val canIssue: Boolean,
        @SerializedName("data") val data: ArrayList<Data>,
        @SerializedName("forbiddenReason") val forbiddenReason: String,
        @SerializedName("country") val country: String
) {
    data class Data(
            @SerializedName("uid") val uid: String,
            @SerializedName("name") val name: String,
            @SerializedName("price") val price: Int
    ) : Parcelable {

        /**
         * Label shown on each radio button; for example, name "A" with price 5 gives "A - 5 EUR".
         */
        val properName: String
            get() = "$name - $price EUR"

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(uid)
            out.writeString(name)
            out.writeInt(price)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Data> = Creator()
        }

        class Creator : Parcelable.Creator<Data> {
            /**
             * Reads fields in the same order writeToParcel wrote them, and the !! asserts that
             * both strings are present.
             */
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(
                        uid = parcel.readString()!!,
                        name = parcel.readString()!!,
                        price = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
