/*
 * Holds a social-login response as read by Gson: the korisnik part, which may be null, an openId
 * and a list of user strings. The constructor rejects a null openId or users list. korisnik is not
 * checked, and toSocialLogin in SocialLoginModelKt handles its absence.
 */
package com.selmetec.dls.features.login.social;

import com.selmetec.dls.features.login.UserPart1;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SocialLoginModel {
    @SerializedName("korisnik")
    private final UserPart1 korisnik;

    @SerializedName("openId")
    private final String openId;

    @SerializedName("users")
    private final List<String> users;

    public SocialLoginModel(UserPart1 korisnik, String openId, List<String> users) {
        Intrinsics.checkNotNullParameter(openId, "openId");
        Intrinsics.checkNotNullParameter(users, "users");
        this.korisnik = korisnik;
        this.openId = openId;
        this.users = users;
    }

    public final UserPart1 getKorisnik() {
        return this.korisnik;
    }

    public final String getOpenId() {
        return this.openId;
    }

    public final List<String> getUsers() {
        return this.users;
    }
}
