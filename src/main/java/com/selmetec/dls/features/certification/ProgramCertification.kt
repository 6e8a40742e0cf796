/*
 * Models the JSON for a program certificate request and lets it travel in a Parcel. The outer
 * writeToParcel writes the language count, then each Language's fields, then the messages, then
 * the flag as an int. createFromParcel must read them back in that same order, because a Parcel
 * stores no field names.
 */
package com.selmetec.dls.features.certification

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProgramCertification(
    @SerializedName("availableLanguages")
    val languages: List<Language>,

    @SerializedName("messages")
    val messages: List<String>,

    @SerializedName("canRequest")
    val canRequest: Boolean
) : Parcelable {
    data class Language(
        @SerializedName("id")
        val id: Int,

        @SerializedName("uid")
        val uid: String,

        @SerializedName("name")
        val name: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(uid)
            out.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Language> {
            /**
             * Reads an int and two strings in the order writeToParcel wrote them; the !! relies on
             * uid and name being non-null Strings when they are written.
             */
            override fun createFromParcel(parcel: Parcel) = Language(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Language?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(languages.size)
        languages.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeStringList(messages)
        // The flag is stored as 1 or 0, and createFromParcel treats any nonzero value as true.
        out.writeInt(if (canRequest) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ProgramCertification> {
        override fun createFromParcel(parcel: Parcel): ProgramCertification {
            // The count written first tells how many Language records follow, e.g. 2 means two
            // id/uid/name triples before the message list.
            val languageSize = parcel.readInt()
            val languages = mutableListOf<Language>()
            repeat(languageSize) {
                languages.add(Language.createFromParcel(parcel))
            }

            return ProgramCertification(
                languages,
                parcel.createStringArrayList()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ProgramCertification?> {
            return arrayOfNulls(size)
        }
    }
}
