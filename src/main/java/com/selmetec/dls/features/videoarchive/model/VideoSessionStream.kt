/*
 * Pairs a list of stream URIs with names, a numeric video session id and a download flag.
 */
package com.selmetec.dls.features.videoarchive.model

data class VideoSessionStream (
    val uris: List<String>,
    val name: String,
    val videoName: String,
    val videoSessionId: Int,
    val isDownload: Boolean
)
