/*
 * Gson model of an upload reply: whether the file already exists and an uploaded count.
 */
package com.selmetec.dls.features

import com.google.gson.annotations.SerializedName

data class FileUploadResponse(
    @SerializedName("fileExists") val fileExists: Boolean = false,
    @SerializedName("uploaded") val uploaded: Int = 0
)
