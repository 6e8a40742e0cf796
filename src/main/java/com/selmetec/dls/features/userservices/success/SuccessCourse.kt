package com.selmetec.dls.features.userservices.success

import fb.b_2

data class SuccessCourse(
    @b_2("idistorija") val courseHistoryId: Int,
    @b_2("nazivKursa") val courseName: String,
    @b_2("osvojenoKredita") val credits: Int = 0,
    @b_2("procenatPredjenogGradiva") val curriculum: Int = 0,
    val bonus: Boolean = false,
) {
    /**
     * Both values are shown with a percent sign, so credits 40 displays as "40%".
     */
    val creditsText: String
        get() = "$credits%"

    val curriculumText: String
        get() = "$curriculum%"
}
