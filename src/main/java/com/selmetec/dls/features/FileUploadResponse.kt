package com.selmetec.dls.features

import fb.b_2

/**
 * Both fields default to false and zero when omitted from the constructor.
 */
data class FileUploadResponse(
    @b_2("fileExists") val fileExists: Boolean = false,
    @b_2("uploaded") val uploaded: Int = 0
)
