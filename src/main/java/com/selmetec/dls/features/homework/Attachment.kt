/*
 * Parcelable attachment record with three nullable strings and a solution flag. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR rebuilds each
 * instance through that constructor.
 */
package com.selmetec.dls.features.homework

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class Attachment : Parcelable {
    var uid: String? = null
    var name: String? = null
    var link: String? = null
    var isSolutionAttachment = false

    constructor(`in`: Parcel) {
        uid = `in`.readString()
        name = `in`.readString()
        link = `in`.readString()
        // The flag travels as a single byte: 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        isSolutionAttachment = `in`.readByte().toInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(name)
        dest.writeString(link)
        dest.writeByte((if (isSolutionAttachment) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(`in`: Parcel): Attachment {
                return Attachment(`in`)
            }

            override fun newArray(size: Int): Array<Attachment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
