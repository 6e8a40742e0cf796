/*
 * Holds one task's name, read by Gson from the "naziv" key.
 */
package com.selmetec.dls.features.userservices.remaining_obligations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ObligationsTask(@SerializedName("naziv") val name: String = "") : Serializable
