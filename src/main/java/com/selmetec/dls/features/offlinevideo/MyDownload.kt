/*
 * Holds the URI, name, progress percentage and state for one download.
 */
package com.selmetec.dls.features.offlinevideo

import android.net.Uri

data class MyDownload(
    val uri: Uri,
    val name: String,
    var percentage: Int = 0,
    val state: Int = 0
)
