/*
 * Serializable duration split into days, hours, minutes and seconds, read from JSON and shown as a
 * colon-separated clock string.
 */
package com.selmetec.dls.features.userservices.statisticsnew.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TimeOnSystem(
    @SerializedName("days") val days: Int = 0,
    @SerializedName("hours") val hours: Int = 0,
    @SerializedName("minutes") val minutes: Int = 0,
    @SerializedName("seconds") val seconds: Int = 0
): Serializable {
    fun getFormatted(): String {
        // Days appear only when non-zero: 0d 1h 5m 9s gives "01:05:09", while 2d 1h 5m 9s gives
        // "02:01:05:09".
        return if (days == 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d:%02d:%02d", days, hours, minutes, seconds)
        }

    }
}
