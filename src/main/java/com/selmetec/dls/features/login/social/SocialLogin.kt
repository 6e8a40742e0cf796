package com.selmetec.dls.features.login.social

import android.os.Parcelable
import com.selmetec.dls.features.login.UserPart1
import kotlinx.parcelize.Parcelize

/**
 * Parsed result of a social login.
 *
 * [users] holds the accounts the user can choose from to sign in.
 */
@Parcelize
data class SocialLogin(val isLoggedIn: Boolean,
    val userPart1: UserPart1,
    val openId: String, val users: List<String>): Parcelable
