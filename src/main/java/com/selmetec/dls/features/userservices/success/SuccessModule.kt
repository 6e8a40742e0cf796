package com.selmetec.dls.features.userservices.success

import fb.b_2

/**
 * With every default left in place, the row shows "0/100" in the points label and empty bars and
 * ratings.
 */
data class SuccessModule(
    @b_2("Modul")
    val moduleName: String,
    @b_2("osvojeno_poena")
    val points: Int = 0,
    @b_2("vredi_kredita")
    val maxPoints: Int = 100,
    @b_2("procenatPredjenogGradiva")
    val curriculum: Int = 0,
    @b_2("osvojenoKredita")
    val credits: Int = 0,
    @b_2("testovi")
    val tests: Int = 0,
    @b_2("assignmenti")
    val assignments: Float = 0f,
    @b_2("ocena_taskovi")
    val tasks: Float = 0f,
    @b_2("aktivnost")
    val activity: Int = 0
)
