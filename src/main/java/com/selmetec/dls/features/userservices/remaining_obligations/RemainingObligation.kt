package com.selmetec.dls.features.userservices.remaining_obligations

import fb.b_2
import java.io.Serializable
import java.util.ArrayList

/**
 * Every field type must be Serializable, since start() puts the whole object into an Intent.
 */
data class RemainingObligation(
    @b_2("kurs") val course: ObligationsCourse = ObligationsCourse(),
    @b_2("testovi_po_modulu") val tests: ArrayList<ObligationsTest>? = ArrayList<ObligationsTest>(),
    @b_2("rezultati_assignmenta_po_modulu") val assignments: ArrayList<ObligationsAssignment>? = ArrayList<ObligationsAssignment>(),
    @b_2("rezultati_taskova_po_modulu") val tasks: ArrayList<ObligationsTask>? = ArrayList<ObligationsTask>()
) : Serializable
