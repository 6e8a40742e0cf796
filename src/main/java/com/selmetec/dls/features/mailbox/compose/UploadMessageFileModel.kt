/*
 * Joins the ids with ", ", so ids 3 and 7 give "3, 7".
 */
package com.selmetec.dls.features.mailbox.compose

fun List<UploadMessageFileModel>.toFileIds(): String {
    return this.joinToString { it.id.toString() }
}
