/*
 * Holds one calendar entry's name, type label and course name, and maps the type to a display
 * color. It is Parcelable through a hand-written Creator exposed as CREATOR. The order of writes
 * in writeToParcel must match the order of reads in createFromParcel.
 */
package com.selmetec.dls.features.calendar

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

@SuppressLint("ParcelCreator")
data class CalendarDuty(
    val name: String = "",
    val type: String = "",
    val courseName: String = ""
) : Parcelable {

    /**
     * Any type not listed, including the default empty one, gets the fallback color.
     */
    @ColorInt
    fun getColor(): Int {
        return Color.parseColor(
            when (type) {
                ASSIGNMENT -> "#999999"
                HOMEWORK -> "#cccccc"
                TASK -> "#666666"
                TEST -> "#e31b23"
                LIVE_CLASS -> "#bae240"
                else -> "#000000"
            }
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(type)
        dest.writeString(courseName)
    }

    class Creator : Parcelable.Creator<CalendarDuty> {

        /**
         * Reads the three strings in the order they were written; a null string makes !! throw.
         */
        override fun createFromParcel(source: Parcel): CalendarDuty {
            return CalendarDuty(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CalendarDuty?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CalendarDuty> = Creator()

        /**
         * Assignment, Test and Task equal the labels from the repository's setModuleConstant, so
         * getColor matches them.
         */
        const val ASSIGNMENT = "Assignment"
        const val HOMEWORK = "Homework"
        const val TEST = "Test"
        const val TASK = "Task"
        const val LIVE_CLASS = "LiveClass"
    }
}
