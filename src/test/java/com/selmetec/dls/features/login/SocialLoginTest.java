/*
 * Checks that a provider login kept in preferences, an open id plus the provider Google, is used
 * to sign in both when the app starts from its launcher entry and when the login button is
 * pressed. storeGoogleLogin() writes those two values before any screen starts, and each test then
 * reads the screen settle returns. An open id that no account is linked to must leave the user on
 * the login screen with a toast naming the problem.
 */
package com.selmetec.dls.features.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.selmetec.dls.AppHost;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A stored provider login (open id and provider) logs in through oAuth.loginUser. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final DlsApp app = (DlsApp) RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    /**
     * Only the open id and provider are written here; the first test also stores a username
     * itself.
     */
    private void storeGoogleLogin(String openId) {
        app.getPreferences().putString("login.open_id", openId);
        app.getPreferences().putString("login.provider", "Google");
    }

    @Test
    public void launchLogsInWithTheStoredGoogleLogin() {
        app.getPreferences().putString("login.username", "ana.petrovic");
        storeGoogleLogin("google-oid-ana-101");

        // The intent matches a launcher start, action MAIN with category LAUNCHER, aimed at
        // SplashActivity.
        host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class));

        assertEquals(MainActivity.class, host.settle().getClass());
        // The student's first name comes from the account linked to the stored open id.
        assertEquals("Ana", app.getStudent().getUser().firstName);
    }

    @Test
    public void loginScreenLogsInWithTheStoredGoogleLogin() {
        storeGoogleLogin("google-oid-ana-101");

        // The typed password is any, not the ucenje2026 the other tests use for this account, so
        // reaching MainActivity shows the stored Google login was used instead.
        Activity next = HomeScreenTest.logIn(host, "ana.petrovic", "any");

        assertEquals(MainActivity.class, next.getClass());
        assertEquals("ana.petrovic", app.getPreferences().getString("login.username", ""));
    }

    @Test
    public void openIdLinkedToNoAccountIsRefused() {
        storeGoogleLogin("google-oid-unknown");

        // With an unknown open id the attempt fails even though the username exists.
        assertEquals(LoginActivity.class, HomeScreenTest.logIn(host, "ana.petrovic", "any").getClass());
        assertEquals("No account is linked to this Google login.", ShadowToast.getTextOfLatestToast());
    }
}
