/*
 * Groups the CalendarData days of one month and year and carries them through a Parcel, for
 * example in CalendarDataFragment's arguments. writeToParcel writes the month, the year, the item
 * count and then each item. createFromParcel reads the same fields in that order, so the two must
 * change together.
 */
package com.selmetec.dls.features.calendar

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class CalendarDataByMonth(val month: Int = 0, val year: Int = 1970, val calendarDataItems: ArrayList<CalendarData>) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(month)
        dest.writeInt(year)
        dest.writeInt(calendarDataItems.size)
        calendarDataItems.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<CalendarDataByMonth> {
        override fun createFromParcel(source: Parcel): CalendarDataByMonth {
            val month = source.readInt()
            val year = source.readInt()
            val size = source.readInt()
            val calendarData = ArrayList<CalendarData>(size)
            (0 until size).forEach { calendarData.add(CalendarData.createFromParcel(source)) }
            return CalendarDataByMonth(month, year, calendarData)
        }

        override fun newArray(size: Int): Array<CalendarDataByMonth?> = arrayOfNulls(size)
    }
}
