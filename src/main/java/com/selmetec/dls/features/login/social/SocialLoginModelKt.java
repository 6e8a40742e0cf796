/*
 * Converts a SocialLoginModel into a SocialLogin, recording whether korisnik was present and
 * putting in a default UserPart1 when it was not, so the result never carries a null user.
 */
package com.selmetec.dls.features.login.social;

import kotlin.jvm.internal.Intrinsics;

import com.selmetec.dls.features.login.UserPart1;

public final class SocialLoginModelKt {
    public static final SocialLogin toSocialLogin(SocialLoginModel model) {
        Intrinsics.checkNotNullParameter(model, "<this>");
        // This is computed before the fallback below, so the flag still reports a missing
        // korisnik.
        boolean hasUser = model.getKorisnik() != null;
        UserPart1 userPart1 = model.getKorisnik();
        if (userPart1 == null) {
            userPart1 = new UserPart1(0, "", "", "", "", "", "", 395, 0, 0, "en", "", false);
        }
        return new SocialLogin(hasUser, userPart1, model.getOpenId(), model.getUsers());
    }
}
