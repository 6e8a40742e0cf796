/*
 * Parcelable model of one timetable entry. It is filled by Gson from the keyed fields or rebuilt
 * from a Parcel through CREATOR. Its computed getters parse Start and End with the pattern
 * yyyy-MM-dd'T'HH:mm:ss, using the default locale and time zone. From these they produce display
 * strings and epoch milliseconds. The order in which the constructor reads fields must mirror the
 * order in which writeToParcel writes them.
 */
package com.selmetec.dls.features.timetable

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each property initializer reads from the parcel in declaration order: strings, with one Int for
 * id between end and lecturer. Reordering a property here or in writeToParcel shifts every value
 * after it.
 */
class Timetable(parcel: Parcel) : Parcelable {
    @SerializedName("BackgroundColor")
    @JvmField
    var backgroundColor = parcel.readString()

    @SerializedName("CourseScheduleName")
    @JvmField
    var courseName = parcel.readString()

    @SerializedName("Description")
    @JvmField
    var description = parcel.readString()

    @SerializedName("End")
    var end = parcel.readString()

    @SerializedName("Id")
    var id = parcel.readInt()

    @SerializedName("Lecturer")
    @JvmField
    var lecturer = parcel.readString()

    @SerializedName("Location")
    @JvmField
    var location = parcel.readString()

    @SerializedName("Name")
    var name = parcel.readString()

    @SerializedName("Start")
    @JvmField
    var start = parcel.readString()

    @SerializedName("Subject")
    @JvmField
    var subject = parcel.readString()

    @SerializedName("Uid")
    var uid = parcel.readString()

    @SerializedName("UidLecturer")
    @JvmField
    var uidLecturer = parcel.readString()

    @SerializedName("UidLocation")
    @JvmField
    var uidLocation = parcel.readString()

    /**
     * These flags come from JSON keys Event, Assigned and Required, and start as null.
     */
    @SerializedName("Event")
    @JvmField
    var event: Boolean? = null

    @SerializedName("Assigned")
    @JvmField
    var optional: Boolean? = null

    @SerializedName("Required")
    @JvmField
    var required: Boolean? = null

    /**
     * Both times are formatted as HH:mm. For example, a start at 08:15:00 and an end at 09:45:00
     * give "08:15 - 09:45". If start or end is null, parse("") throws ParseException, and the
     * result stays an empty string. Any other unparsable value does the same.
     */
    val classDuration: String
        get() {
            var classDuration = ""
            // Each call builds its own formatters, so no SimpleDateFormat instance is shared
            // between calls.
            val inputLocale = Locale.getDefault()
            val outputLocale = Locale.getDefault()
            val informatDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", inputLocale)
            val informatTime = SimpleDateFormat("HH:mm", outputLocale)

            try {
                val classStartDate = informatDate.parse(start ?: "") ?: Date()
                val classEndDate = informatDate.parse(end ?: "") ?: Date()

                val classTimeStart = informatTime.format(classStartDate)
                val classTimeEnd = informatTime.format(classEndDate)

                classDuration = "$classTimeStart - $classTimeEnd"
            } catch (e: ParseException) {
            }
            return classDuration
        }

    /**
     * Formats only the start as dd.MM.yyyy. It returns an empty string when start is null or
     * cannot be parsed.
     */
    val todayDate: String
        get() {
            var todayDate = ""
            val informat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val outformat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            val classStartDate: Date

            try {
                classStartDate = informat.parse(start ?: "") ?: return ""
                todayDate = outformat.format(classStartDate)
            } catch (e: ParseException) {
            }
            return todayDate
        }

    /**
     * Gives the start as epoch milliseconds, read in the default time zone. The result is 0 when
     * start is null or unparsable.
     */
    val startInMillis: Long
        get() {
            val informat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            var startInMillis: Long = 0

            try {
                val classStartDate = informat.parse(start ?: "") ?: Date()
                startInMillis = classStartDate.time
            } catch (e: ParseException) {
            }
            return startInMillis
        }

    /**
     * Works like startInMillis, but uses end.
     */
    val endInMillis: Long
        get() {
            val informat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            var endInMillis: Long = 0

            try {
                val classEndDate = informat.parse(end ?: "") ?: Date()
                endInMillis = classEndDate.time
            } catch (e: ParseException) {
            }
            return endInMillis
        }

    /**
     * The parcel holds no file descriptors, so no special content flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes 13 values, twelve strings and the Int id, in the exact order the constructor reads
     * them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(backgroundColor)
        dest.writeString(courseName)
        dest.writeString(description)
        dest.writeString(end)
        dest.writeInt(id)
        dest.writeString(lecturer)
        dest.writeString(location)
        dest.writeString(name)
        dest.writeString(start)
        dest.writeString(subject)
        dest.writeString(uid)
        dest.writeString(uidLecturer)
        dest.writeString(uidLocation)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Timetable> = object : Parcelable.Creator<Timetable> {
            override fun createFromParcel(parcel: Parcel): Timetable {
                return Timetable(parcel)
            }

            override fun newArray(size: Int): Array<Timetable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
