/*
 * Gson model for the activation reply: message comes from JSON key "0", and code comes from
 * codeResponsa, which the constants name.
 */
package com.selmetec.dls.ui.courselist.courseoptions

import com.google.gson.annotations.SerializedName

class ActivateCourseResponse {

    @SerializedName("0")
    var message: String? = null

    @SerializedName("codeResponsa")
    var code: Int = 0

    var error: Boolean = false

    companion object {
        const val CODE_SUCCESS = 11
        const val CODE_ERROR_24H = 12
    }

}
