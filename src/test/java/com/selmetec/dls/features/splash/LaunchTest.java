/*
 * Checks where the launcher's SplashActivity sends the user, based on the credentials stored in
 * the app's preferences. launch writes login.username and login.password, starts the splash as the
 * home screen would, and returns the activity that host.settle reports. One test also checks that
 * the logged-in student is loaded into DlsApp. The last test drives
 * SplashActivity.startFromNotification with notification ids and expects each target screen to
 * open over the main screen.
 */
package com.selmetec.dls.features.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.selmetec.dls.AppHost;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.medalofhonor.MedalOfHonorActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher logs the stored user in and routes by the login and the notification. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final DlsApp app = (DlsApp) RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    private Activity launch(String username, String password) {
        // The preferences are written before the splash starts, because the route chosen depends
        // on them. Empty strings are the nothing-stored case.
        app.getPreferences().putString("login.username", username);
        app.getPreferences().putString("login.password", password);
        host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class));
        return host.settle();
    }

    @Test
    public void storedLoginOpensTheMainScreen() {
        assertEquals(MainActivity.class, launch("ana.petrovic", "ucenje2026").getClass());
        // After a good stored login, the student's user data has been loaded, so the first name
        // can be read from DlsApp.
        assertEquals("Ana", app.getStudent().getUser().firstName);
    }

    @Test
    public void userWithoutTheCodeOfHonourIsAskedToAcceptIt() {
        assertEquals(MedalOfHonorActivity.class, launch("marko.jovanovic", "kodeks2026").getClass());
    }

    @Test
    public void wrongStoredPasswordOpensTheLoginScreen() {
        assertEquals(LoginActivity.class, launch("ana.petrovic", "wrong").getClass());
    }

    @Test
    public void nothingStoredOpensTheLoginScreen() {
        assertEquals(LoginActivity.class, launch("", "").getClass());
    }

    @Test
    public void notificationOpensItsScreenOverTheMainScreen() {
        app.getPreferences().putString("login.username", "ana.petrovic");
        app.getPreferences().putString("login.password", "ucenje2026");
        Class<?>[] screens = {ChatSessionsActivity.class, LiveClassSessionsActivity.class, MyDownloadsActivity.class};
        // Paired by index with screens: id 2 must open ChatSessionsActivity, 3 must open
        // LiveClassSessionsActivity and 50341 must open MyDownloadsActivity.
        int[] ids = {2, 3, 50341};
        for (int i = 0; i < ids.length; i++) {
            SplashActivity.startFromNotification(app, ids[i]);
            assertEquals(screens[i], host.settle().getClass());
            // Finishing the notification's screen must reveal MainActivity underneath. This shows
            // the screen was opened on top of the main screen and not on its own.
            host.current().finish();
            assertEquals(MainActivity.class, host.settle().getClass());
        }
    }
}
