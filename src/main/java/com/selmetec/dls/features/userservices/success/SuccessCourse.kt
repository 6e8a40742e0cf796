/*
 * Course progress row read from JSON, with credits and curriculum exposed as raw integers for
 * progress bars and as text ending in a percent sign.
 */
package com.selmetec.dls.features.userservices.success

import com.google.gson.annotations.SerializedName

data class SuccessCourse(
    @SerializedName("idistorija") val courseHistoryId: Int,
    @SerializedName("nazivKursa") val courseName: String,
    @SerializedName("osvojenoKredita") val credits: Int = 0,
    @SerializedName("procenatPredjenogGradiva") val curriculum: Int = 0,
    val bonus: Boolean = false,
) {
    val creditsText: String
        get() = "$credits%"

    val curriculumText: String
        get() = "$curriculum%"
}
