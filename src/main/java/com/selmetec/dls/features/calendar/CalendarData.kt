/*
 * Holds one day's duties, keyed by a timestamp in seconds, and derives the year, month, day,
 * display date and cell color from them. A transient GregorianCalendar in the Europe/Belgrade zone
 * is built from the date on construction and backs those fields. Parceling is hand-written: the
 * date, then the duty count, then each duty, read back in that same order.
 */
package com.selmetec.dls.features.calendar

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

@SuppressLint("ParcelCreator")
data class CalendarData(val date: Long = 0L, val duties: ArrayList<CalendarDuty> = arrayListOf()) : Parcelable {

    @IgnoredOnParcel
    @Transient
    private val calendar: GregorianCalendar = GregorianCalendar(TimeZone.getTimeZone("Europe/Belgrade")).also { it.timeInMillis = date * 1000L }

    val year: Int get() = calendar.get(Calendar.YEAR)

    val month: Int get() = calendar.get(Calendar.MONTH)

    val dayOfMonth: Int get() = calendar.get(Calendar.DATE)

    val formattedDate: String
        get() = String.format("%02d.%02d.%d", dayOfMonth, month + 1, year)

    // Uses the first duty's color when all duties share one type, otherwise a neutral gray
    val color: Int
        get() {
            if (duties.all { it.type == "Test" } ||
                    duties.all { it.type == "Homework" } ||
                    duties.all { it.type == "Task" } ||
                    duties.all { it.type == "Assignment" } ||
                    duties.all { it.type == "LiveClass" }
            ) {
                // An empty list passes every all() check, so a day with no duties ends up here and
                // gets black.
                return if (duties.size > 0) duties[0].getColor() else Color.BLACK
            }

            return Color.parseColor("#333333")
        }

    fun clearDuties() {
        duties.clear()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(date)
        dest.writeInt(duties.size)
        duties.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<CalendarData> {
        override fun createFromParcel(source: Parcel): CalendarData {
            val dt = source.readLong()
            val size = source.readInt()
            val duties = ArrayList<CalendarDuty>(size)
            (0 until size).forEach { duties.add(CalendarDuty.CREATOR.createFromParcel(source)) }
            return CalendarData(dt, duties)
        }

        override fun newArray(size: Int): Array<CalendarData?> = arrayOfNulls(size)
    }
}
