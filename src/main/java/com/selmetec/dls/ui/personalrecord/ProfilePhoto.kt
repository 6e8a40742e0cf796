/*
 * Gson model of the upload result, where the JSON tmp_name field is exposed as url and the other
 * fields carry JPEG-flavoured defaults.
 */
package com.selmetec.dls.ui.personalrecord

import com.google.gson.annotations.SerializedName

data class ProfilePhoto(
	@SerializedName("name") val name: String = "profile_img.jpg",
	@SerializedName("type") val type: String = "image/jpeg",
	@SerializedName("tmp_name") val url: String?,
	@SerializedName("error") val error: Int = 0,
	@SerializedName("size") val size: Int = 0,
	@SerializedName("file_type") val file_type: String = "jpg"
)
