/*
 * Carries one or more video URIs with a display name, an optional stream name and a session id,
 * and passes them between Android components as a Parcelable. writeToParcel flattens it, and the
 * nested Creator, exposed as CREATOR, rebuilds it.
 */
package com.selmetec.dls.features.video

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class VideoParams @JvmOverloads constructor(val uris: ArrayList<String>, val videoName: String,
                       val streamName: String = "", val sessionId: Int = 0) : Parcelable {

    /**
     * Field order here must match the reads in createFromParcel, because the parcel holds values
     * in sequence with no names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(uris)
        parcel.writeString(videoName)
        parcel.writeString(streamName)
        parcel.writeInt(sessionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True for zero or one URI, so an empty list also counts as a single video.
     */
    val isSingleVideo: Boolean
        get() = uris.count() < 2

    class Creator : Parcelable.Creator<VideoParams> {
        override fun createFromParcel(parcel: Parcel): VideoParams {
            return VideoParams(
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<VideoParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoParams> = Creator()
    }
}
