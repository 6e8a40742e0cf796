/*
 * Mutable email draft; type starts at 0, outside the three TYPE_ constants.
 */
package com.selmetec.dls.data

class Email {
    companion object {
        const val TYPE_INFORMATION = 1
        const val TYPE_SUGGESTION = 2
        const val TYPE_TECH_SUPPORT = 3
    }

    var type = 0
    var subject: String = ""
    var message: String = ""
}
