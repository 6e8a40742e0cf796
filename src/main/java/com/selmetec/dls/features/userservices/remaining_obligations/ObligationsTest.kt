package com.selmetec.dls.features.userservices.remaining_obligations

import fb.b_2
import java.io.Serializable

/**
 * Must stay Serializable because it travels in an Intent extra. A missing done value defaults to
 * true.
 */
data class ObligationsTest(
    @b_2("naziv") val name: String = "",
    @b_2("radio_test") val done: Boolean = true
) : Serializable
