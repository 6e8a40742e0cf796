package com.selmetec.dls.features.thesis

import fb.b_2

/**
 * Observers get this as nullable, where null means the load failed.
 */
data class ThesisResponse(
    @b_2("Error")
    val error: Boolean,
    @b_2("msg")
    val msg: String,
    @b_2("response")
    val thesis: Thesis
)
