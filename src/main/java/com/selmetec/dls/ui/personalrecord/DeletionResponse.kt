/*
 * Gson reply to a deletion request; isDeleted reads the JSON field "deleted" and is false when it
 * is absent.
 */
package com.selmetec.dls.ui.personalrecord

import com.google.gson.annotations.SerializedName

data class DeletionResponse(
    @SerializedName("deleted")
    val isDeleted: Boolean = false
)
