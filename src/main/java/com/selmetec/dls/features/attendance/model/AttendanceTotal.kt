package com.selmetec.dls.features.attendance.model

import com.google.gson.annotations.SerializedName

/**
 * Gson binds only when keys such as "PhisicalPresencePercent" stay spelled as in the payload.
 */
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
     * Totals carry percentages only, with no counts. For example, 66.666f becomes "66.67%".
     */
    fun getLiveClassPresenceFormatted(): String = "%.2f%%".format(this.streamPresencePercent)
    fun getPhysicalPresenceFormatted(): String = "%.2f%%".format(this.physicalPresencePercent)
    fun getPresenceByPlanFormatted(): String = "%.2f%%".format(this.presenceByPlanPercent)
    fun getTotalPresenceFormatted(): String = "%.2f%%".format(this.totalPresencePercent)
}
