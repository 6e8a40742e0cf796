/*
 * Holds one course's attendance counts and percentages as read by Gson and turns them into display
 * strings through computed properties that re-format on every read.
 */
package com.selmetec.dls.features.attendance.model

import com.google.gson.annotations.SerializedName

data class AttendanceCourse(
    @SerializedName("CourseName")
    val name: String,
    @SerializedName("IdCourse")
    val id: Int,
    @SerializedName("IsRequired")
    val required: Boolean,
    @SerializedName("LiveClassPresence")
    val liveClassPresence: Int,
    @SerializedName("PhisicalPresence")
    val physicalPresence: Int,
    @SerializedName("PhisicalPresencePercent")
    val physicalPresencePercent: Float,
    @SerializedName("PresenceByPlanPercent")
    val presenceByPlanPercent: Float,
    @SerializedName("StreamPresencePercent")
    val streamPresencePercent: Float,
    @SerializedName("TotalClasses")
    val totalClasses: Int,
    @SerializedName("TotalPlaned")
    val totalPlaned: Int,
    @SerializedName("TotalPresence")
    val totalPresence: Int,
    @SerializedName("TotalPresencePercent")
    val totalPresencePercent: Float
) {
    /**
     * Held classes over planned ones, so 12 and 20 give "12/20".
     */
    val classesFormatted: String get() = "%d/%d".format(this.totalClasses, this.totalPlaned)
    /**
     * Count, then percent to two decimals with a literal percent sign: 5 and 41.666 give "5
     * (41.67%)". The stream percent pairs with the live-class count, and the default locale picks
     * the decimal separator.
     */
    val liveClassPresenceFormatted: String get() = "%d (%.2f%%)".format(this.liveClassPresence, this.streamPresencePercent)
    val physicalPresenceFormatted: String get() = "%d (%.2f%%)".format(this.physicalPresence, this.physicalPresencePercent)
    val presenceByPlanFormatted: String get() = "%.2f%%".format(this.presenceByPlanPercent)
    val totalPresenceFormatted: String get() = "%d (%.2f%%)".format(this.totalPresence, this.totalPresencePercent)
}
