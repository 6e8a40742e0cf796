package com.selmetec.dls.features.certification

import fb.b_2

/**
 * Key strings live in the annotations, so renaming a property leaves them unchanged.
 */
data class CourseCertResponse(
    @b_2("error")
    val error: Boolean,

    @b_2("message")
    val message: String,

    @b_2("paymentAllowed")
    val paymentAllowed: Int
)
