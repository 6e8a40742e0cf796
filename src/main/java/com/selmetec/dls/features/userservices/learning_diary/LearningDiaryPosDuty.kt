/*
 * Holds one duty of a learning-diary course, with its dates as epoch seconds, and turns a date
 * into a display string or into a colour resource chosen by how near the date is. It is
 * Parcelable: writeToParcel and CREATOR write and read the same seven fields in the same order, so
 * the two must change together.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.selmetec.dls.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("ParcelCreator")
data class LearningDiaryPosDuty(
    var id: Int = 0,
    var name: String = "",
    var type: String = "",
    var recommendedDate: Long = 0,
    var plannedDate: Long = 0,
    var finishDate: Long = 0,
    var maxCredits: Double = 0.0
) : Parcelable {

    /**
     * When the text-only constructor sets this, typeAndName returns it instead of building "TYPE -
     * name" from type and name.
     */
    private var fixedTypeAndName: String? = null

    /**
     * A duty that only carries a text, such as the chart's course-beginning point.
     */
    constructor(typeAndName: String) : this() {
        fixedTypeAndName = typeAndName
    }

    val typeAndName: String
        get() = fixedTypeAndName ?: "${type.uppercase(Locale.getDefault())} - $name"

    /**
     * Dates are seconds, so they are scaled to millis before now is subtracted; the branches are
     * tried in order, so a difference of exactly 0 is orange. For example, two days ahead gives
     * orange, yesterday gives red and five days ahead gives blue.
     */
    fun dateColor(date: Long): Int = when (date * 1000 - System.currentTimeMillis()) {
        in 0..THREE_DAYS_IN_MILLIS -> R.color.learning_diary_orange
        in Long.MIN_VALUE..0 -> R.color.learning_diary_red
        else -> R.color.learning_diary_blue
    }

    fun dateToString(date: Long): String = when {
        // Zero or a negative value means there is no date, so the result is an empty string.
        date <= 0 -> ""
        else -> SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(date * 1000))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeLong(recommendedDate)
        parcel.writeLong(plannedDate)
        parcel.writeLong(finishDate)
        parcel.writeDouble(maxCredits)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LearningDiaryPosDuty> = object : Parcelable.Creator<LearningDiaryPosDuty> {
            // Reads the fields back in the order writeToParcel wrote them; name and type were
            // written from non-null strings, which is why the reads are asserted non-null.
            override fun createFromParcel(parcel: Parcel): LearningDiaryPosDuty = LearningDiaryPosDuty(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readDouble()
            )
            override fun newArray(size: Int): Array<LearningDiaryPosDuty?> = arrayOfNulls(size)
        }

        private const val THREE_DAYS_IN_MILLIS = 3 * 24 * 3600 * 1000
    }
}
