/*
 * Holds one book as parsed by Gson, with the JSON keys given by SerializedName, and passes it
 * between Android components as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so a field that is added or moved must change in both places.
 * The nested InstitutionLiterature is parceled recursively and carries the locations that the
 * reservation dialog lists.
 */
package com.selmetec.dls.features.library.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class Book (parcel: Parcel) : Parcelable {
    @SerializedName("Id") var id: Int = 0
    @SerializedName("Name") var title: String?= null
    @SerializedName("Author") var author: String?= null
    @SerializedName("Publisher") var publisher: String? = null
    @SerializedName("Type") var type: String?  = null
    @SerializedName("Uid") var uid: String?  = null
    @SerializedName("Description") var description: String?  = null
    @SerializedName("LiteraturaUstanove") var institutionLiterature: InstitutionLiterature?  = null

    /**
     * Read order is an int, six strings, then the nested parcelable, matching writeToParcel.
     */
    init {
        id = parcel.readInt()
        title = parcel.readString()
        author = parcel.readString()
        publisher = parcel.readString()
        type = parcel.readString()
        uid = parcel.readString()
        description = parcel.readString()
        // The class loader lets the nested type be found while unparceling; a null written by
        // writeParcelable comes back as null.
        institutionLiterature = parcel.readParcelable(InstitutionLiterature::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(author)
        dest.writeString(publisher)
        dest.writeString(type)
        dest.writeString(uid)
        dest.writeString(description)
        dest.writeParcelable(institutionLiterature, flags)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Book> {
            override fun createFromParcel(parcel: Parcel): Book {
                return Book(parcel)
            }

            override fun newArray(size: Int): Array<Book?> {
                return arrayOfNulls(size)
            }
        }
    }
}
