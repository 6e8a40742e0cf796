/*
 * Gson model of one course duty whose three dates are Unix seconds. dateColor and dateToString
 * take such a seconds value and multiply it by 1000 before comparing it with the clock or
 * formatting it.
 */
package com.selmetec.dls.features.userservices.learning_diary

import com.selmetec.dls.R
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class LearningDiaryDuty(
    @SerializedName("Naziv")
    val name: String,
    @SerializedName("Type")
    val type: String,
    /**
     * Unix timestamp in seconds.
     */
    @SerializedName("PreporucenDatumRada")
    val recommendedDate: Long = 0,
    /**
     * Unix timestamp in seconds.
     */
    @SerializedName("PlaniraniDatumRada")
    val plannedDate: Long = 0,
    /**
     * Unix timestamp in seconds.
     */
    @SerializedName("DatumRada")
    val finishDate: Long = 0,
    @SerializedName("MaxKredita")
    val maxCredits: Float = 0f
) {
    val typeAndName get() = "${type.toUpperCase()} - $name"

    fun dateColor(date: Long): Int {
        // Milliseconds until the date: a date two days ahead gives about 172800000, which lies in
        // 0..259200000 and yields orange; any past date is negative and yields red.
        val t = date * 1000 - System.currentTimeMillis()
        return when {
            t < 0 -> R.color.learning_diary_red
            t in 0..THREE_DAYS_IN_MILLIS.toLong() -> R.color.learning_diary_orange
            else -> R.color.learning_diary_blue
        }
    }

    fun dateToString(timeStamp: Long): String {
        val df = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        val dateTime = Date(timeStamp * 1000L)
        return df.format(dateTime)
    }

    companion object {

        /**
         * Three days of 86400000 ms each.
         */
        private const val THREE_DAYS_IN_MILLIS = 259200000
    }
}
