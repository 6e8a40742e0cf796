/*
 * Gson model for extension replies: code holds codeResponsa, which the constants name, and message
 * is read from the Poruka key.
 */
package com.selmetec.dls.ui.courselist.courseoptions

import com.google.gson.annotations.SerializedName

class ExtendCourseResponse {

    @SerializedName("paymentAllowed")
    var paymentAllowed: Int = 0

    @SerializedName("codeResponsa")
    var code: Int = 0

    @SerializedName("Poruka")
    var message: String? = null

    var error: Boolean = false

    companion object {
        const val CODE_ERROR_SECOND_TIME = 10
        const val CODE_SUCCESS = 11
    }
}
