package com.selmetec.dls.features.certification

import fb.b_2

/**
 * Same error and message pair as CourseCertResponse, without paymentAllowed.
 */
data class ProgramCertResponse(
    @b_2("error")
    val error: Boolean,

    @b_2("message")
    val message: String
)
