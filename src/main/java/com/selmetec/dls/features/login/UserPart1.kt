package com.selmetec.dls.features.login

import android.os.Parcelable
import fb.b_2
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so an instance can travel inside a SocialLogin through a fragment Bundle.
 */
@Parcelize
data class UserPart1(
    @b_2("ID") val id: Int,
    @b_2("Ime") val firstName: String,
    @b_2("Prezime") val lastName: String,
    @b_2("Email") val email: String,
    @b_2("UID") val uid: String,
    @b_2("DatumPocetkaNastave") val schoolStartDate: String = "",
    @b_2("DatumIsteka") val schoolEndDate: String = "",
    @b_2("TrajanjeSkolovanja") val schoolDuration: Int = 395,
    @b_2("PrihvatioKodeks") val medalOfHonor: Int,
    @b_2("IDNivoPristupa") val accessLevelId: Int,
    @b_2("lang") val language: String,
    @b_2("pk") val pk: String,
    @b_2("BrisanjeNalogaOmoguceno") val isDeletable: Boolean
) : Parcelable {

    /**
     * True only when medalOfHonor is exactly 0; any other value hides it.
     */
    val showMedalOfHonor: Boolean
        get() = medalOfHonor == 0
}
