package com.selmetec.dls.ui.personalrecord

import fb.b_2

/**
 * url is read from the "tmp_name" field and has no default, so it must always be supplied.
 */
data class ProfilePhoto(
	@b_2("name") val name: String = "profile_img.jpg",
	@b_2("type") val type: String = "image/jpeg",
	@b_2("tmp_name") val url: String?,
	@b_2("error") val error: Int = 0,
	@b_2("size") val size: Int = 0,
	@b_2("file_type") val file_type: String = "jpg"
)
