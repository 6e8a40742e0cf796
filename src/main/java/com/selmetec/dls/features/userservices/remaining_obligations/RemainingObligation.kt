/*
 * Groups a course with its per-module test, assignment and task results, as parsed by Gson. It is
 * Serializable so it can be passed as an Intent extra. The three lists are nullable, so code that
 * reads them must handle null even though the constructor defaults each one to an empty list.
 */
package com.selmetec.dls.features.userservices.remaining_obligations

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class RemainingObligation(
    @SerializedName("kurs") val course: ObligationsCourse = ObligationsCourse(),
    @SerializedName("testovi_po_modulu") val tests: ArrayList<ObligationsTest>? = ArrayList<ObligationsTest>(),
    @SerializedName("rezultati_assignmenta_po_modulu") val assignments: ArrayList<ObligationsAssignment>? = ArrayList<ObligationsAssignment>(),
    @SerializedName("rezultati_taskova_po_modulu") val tasks: ArrayList<ObligationsTask>? = ArrayList<ObligationsTask>()
) : Serializable
