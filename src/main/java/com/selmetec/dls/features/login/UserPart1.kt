/*
 * Holds a user's account record as read from JSON through Gson's serialized names, and can be
 * passed between Android components as a Parcelable. Several fields carry Kotlin defaults for when
 * they are left out of a constructor call.
 */
package com.selmetec.dls.features.login

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserPart1(
    @SerializedName("ID") val id: Int,
    @SerializedName("Ime") val firstName: String,
    @SerializedName("Prezime") val lastName: String,
    @SerializedName("Email") val email: String,
    @SerializedName("UID") val uid: String,
    @SerializedName("DatumPocetkaNastave") val schoolStartDate: String = "",
    @SerializedName("DatumIsteka") val schoolEndDate: String = "",
    @SerializedName("TrajanjeSkolovanja") val schoolDuration: Int = 395,
    @SerializedName("PrihvatioKodeks") val medalOfHonor: Int,
    @SerializedName("IDNivoPristupa") val accessLevelId: Int,
    @SerializedName("lang") val language: String,
    @SerializedName("pk") val pk: String,
    @SerializedName("BrisanjeNalogaOmoguceno") val isDeletable: Boolean
) : Parcelable {

    /**
     * True only when the PrihvatioKodeks value is exactly 0; any other number hides it.
     */
    val showMedalOfHonor: Boolean
        get() = medalOfHonor == 0
}
