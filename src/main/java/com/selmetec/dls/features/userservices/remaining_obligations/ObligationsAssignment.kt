package com.selmetec.dls.features.userservices.remaining_obligations

import fb.b_2
import java.io.Serializable

/**
 * Must stay Serializable because it travels inside RemainingObligation as an Intent extra.
 */
data class ObligationsAssignment(@b_2("Naziv") val name: String = "") : Serializable
