/*
 * Holds one module's results as read by Gson, with each property filled from the JSON key named in
 * its SerializedName annotation.
 */
package com.selmetec.dls.features.userservices.success

import com.google.gson.annotations.SerializedName

data class SuccessModule(
    @SerializedName("Modul")
    val moduleName: String,
    @SerializedName("osvojeno_poena")
    val points: Int = 0,
    @SerializedName("vredi_kredita")
    val maxPoints: Int = 100,
    @SerializedName("procenatPredjenogGradiva")
    val curriculum: Int = 0,
    @SerializedName("osvojenoKredita")
    val credits: Int = 0,
    @SerializedName("testovi")
    val tests: Int = 0,
    @SerializedName("assignmenti")
    val assignments: Float = 0f,
    @SerializedName("ocena_taskovi")
    val tasks: Float = 0f,
    @SerializedName("aktivnost")
    val activity: Int = 0
)
