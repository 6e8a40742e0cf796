/*
 * Gson model for the pause reply: code holds codeResponsa and message holds Poruka. These code
 * values differ from ActivateCourseResponse's, so compare against this class's constants.
 */
package com.selmetec.dls.ui.courselist.courseoptions

import com.google.gson.annotations.SerializedName

class PauseCourseResponse {

    @SerializedName("Poruka")
    var message: String? = null

    @SerializedName("codeResponsa")
    var code: Int = 0

    var error: Boolean = false

    companion object {
        const val CODE_SUCCESS = 11
        const val CODE_ERROR_24H = 10
        const val CODE_ERROR_COURSE_NOT_STARTED = 20
        const val CODE_ERROR_LAST_DAY = 30
        const val CODE_ERROR_NO_CONDITION = 40
    }

}
