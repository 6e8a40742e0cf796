/*
 * Holds overall attendance percentages as read by Gson and formats each one as a two-decimal
 * percent string.
 */
package com.selmetec.dls.features.attendance.model

import com.google.gson.annotations.SerializedName

data class AttendanceTotal(
    @SerializedName("IsRequired")
    val required: Boolean,
    @SerializedName("IsTotal")
    val total: Boolean,
    @SerializedName("PhisicalPresencePercent")
    val physicalPresencePercent: Float,
    @SerializedName("PresenceByPlanPercent")
    val presenceByPlanPercent: Float,
    @SerializedName("StreamPresencePercent")
    val streamPresencePercent: Float,
    @SerializedName("TotalPresencePercent")
    val totalPresencePercent: Float
) {
    /**
     * Live-class text comes from the stream percent field, so 87.5 renders as "87.50%", with the
     * decimal separator taken from the default locale.
     */
    val liveClassPresenceFormatted: String get() = "%.2f%%".format(this.streamPresencePercent)
    val physicalPresenceFormatted: String get() = "%.2f%%".format(this.physicalPresencePercent)
    val presenceByPlanFormatted: String get() = "%.2f%%".format(this.presenceByPlanPercent)
    val totalPresenceFormatted: String get() = "%.2f%%".format(this.totalPresencePercent)
}
