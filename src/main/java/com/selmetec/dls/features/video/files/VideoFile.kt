/*
 * Gson model of a video file: JSON "file" is read as name, and "path" as path.
 */
package com.selmetec.dls.features.video.files

import com.google.gson.annotations.SerializedName

data class VideoFile(@SerializedName("file") val name: String,
                     @SerializedName("path") val path: String)
