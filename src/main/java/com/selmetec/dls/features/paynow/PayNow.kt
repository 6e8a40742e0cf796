package com.selmetec.dls.features.paynow

import fb.b_2

/**
 * Response body of the payment-URL request; the dialog treats an empty url as an error.
 */
data class PayNow(
    @b_2("url") val url: String
)
