/*
 * Holds one schedule entry that Gson fills from the JSON keys shown, and turns it into display
 * values: a status label string resource, a matching color resource, a type label resource and a
 * formatted date range. properStatus and statusColor run the same decision tree over status,
 * completed, daysUntilEnd, hasError and courseId, so a change to one should be mirrored in the
 * other. Both getters write status to 0 when completed is null, so reading either one changes the
 * object.
 */
package com.selmetec.dls.features.learningsupport.schedule

import com.selmetec.dls.R

import com.google.gson.annotations.SerializedName

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class ScheduleCourse(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("IDKurs")
    val courseId: Int,
    @SerializedName("Kurs")
    val name: String,
    @SerializedName("Tip")
    val type: Int,
    @SerializedName("TipDodele")
    val addType: Int,
    @SerializedName("DatumPocetka")
    val startDate: String,
    @SerializedName("DatumZavrsetka")
    val endDate: String,
    @SerializedName("DatumDodele")
    val addDate: Long,
    @SerializedName("HasError")
    val hasError: Int,
    @SerializedName("DaniDoZavrsetka")
    val daysUntilEnd: Int,
    @SerializedName("zavrsen")
    val completed: Int?,
    @SerializedName("Status")
    var status: Int
) {

    /**
     * Example: status 1, completed 0, daysUntilEnd -2 and courseId 10 give
     * schedule_course_not_completed, while courseId 357 with the same inputs leaves
     * R.string.empty.
     */
    val properStatus: Int
        get() {
            var labelRes = R.string.empty
            if (completed == null)
                // Resetting status sends a null completed into the else branch, which picks
                // in_making or not_assigned by hasError; the reset stays on the var after the
                // getter returns.
                status = 0
            if (status == 1) {
                if (completed == 1) {
                    if (courseId != 357)
                        labelRes = R.string.schedule_course_completed
                } else {
                    // Zero days left still counts as in progress.
                    if (daysUntilEnd >= 0) {
                        labelRes = R.string.schedule_course_in_progress
                    } else {
                        if (courseId != 357)
                            labelRes = R.string.schedule_course_not_completed
                    }
                }
            } else
                labelRes = if (hasError == 1) R.string.schedule_course_in_making else R.string.schedule_course_not_assigned
            return labelRes
        }

    /**
     * A bonus (addType 4) wins over type, and any type other than 1 is shown as optional.
     */
    val stringType: Int
        get() = if (addType == 4) R.string.schedule_bonus else if (type == 1) R.string.schedule_required else R.string.course_optional

    /**
     * Pairs each label branch of properStatus with a color: completed is blue, in progress green,
     * not completed red; where the label stays empty, schedule_some_color remains.
     */
    val statusColor: Int
        get() {
            var colorRes = R.color.schedule_some_color
            if (completed == null)
                status = 0
            if (status == 1) {
                if (completed == 1) {
                    if (courseId != 357)
                        colorRes = R.color.schedule_blue
                } else {
                    if (daysUntilEnd >= 0) {
                        colorRes = R.color.schedule_green
                    } else {
                        if (courseId != 357)
                            colorRes = R.color.schedule_red
                    }
                }
            } else
                colorRes = if (hasError == 1) R.color.schedule_silver else R.color.schedule_black
            return colorRes
        }

    val fullDate: String
        get() {
            // Turns year-month-day text into day.month.year for both ends and joins them with " -
            // ".
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            try {
                val start = inputFormat.parse(startDate)
                val startText = outputFormat.format(start)
                val end = inputFormat.parse(endDate)
                val endText = outputFormat.format(end)
                return String.format("%s - %s", startText, endText)
            } catch (e: ParseException) {
                return ""
            }

        }

}
