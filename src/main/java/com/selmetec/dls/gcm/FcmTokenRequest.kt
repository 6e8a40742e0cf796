/*
 * Gson request body that registers a device token: an id, a licence, a method name and a list of
 * params, serialized under the literal keys given. The licence becomes an object keyed "0" and "1"
 * with pk under "1"; Params defaults delete to 0 and type to "android".
 */
package com.selmetec.dls.gcm

import com.google.gson.annotations.SerializedName

data class FcmTokenRequest @JvmOverloads constructor(
    @SerializedName("id")
    val id: Int = 1,
    @SerializedName("licence")
    val licence: Licence,
    @SerializedName("method")
    val method: String = "KorisnikServis.setDeviceToken",
    @SerializedName("params")
    val params: List<Params>
) {
    data class Licence @JvmOverloads constructor(
        @SerializedName("0")
        val empty: String = "",
        @SerializedName("1")
        val pk: String
    )

    data class Params @JvmOverloads constructor(
        @SerializedName("delete")
        val delete: Int = 0,
        @SerializedName("token")
        val token: String,
        @SerializedName("type")
        val type: String = "android"
    )
}
