/*
 * Holds a test's name and its "radio_test" flag, which defaults to true when built in code.
 */
package com.selmetec.dls.features.userservices.remaining_obligations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ObligationsTest(
    @SerializedName("naziv") val name: String = "",
    @SerializedName("radio_test") val done: Boolean = true
) : Serializable
