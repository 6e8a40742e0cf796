/*
 * Drives LoginActivity as a user would and checks both the screen the app ends on and what it kept
 * in its preferences. logIn() launches the login screen, settles, fills the username and password
 * fields, clicks the login button and returns what the final settle returns, which the tests
 * compare by class. A success must store both credentials under login.* keys, while a failure
 * keeps the user on the login screen with the server's message as a toast.
 */
package com.selmetec.dls.features.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selmetec.dls.AppHost;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in with username and password on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final DlsApp app = (DlsApp) RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    private Activity logIn(String username, String password) {
        Activity screen = host.launch(new Intent(app, LoginActivity.class));
        // The new screen is settled before its fields are looked up and filled.
        host.settle();
        ((EditText) screen.findViewById(R.id.loginUsernameEditText)).setText(username);
        ((EditText) screen.findViewById(R.id.loginPasswordEditText)).setText(password);
        screen.findViewById(R.id.loginLoginButton).performClick();
        return host.settle();
    }

    @Test
    public void rightPasswordOpensTheMainScreenAndIsRemembered() {
        assertEquals(MainActivity.class, logIn("ana.petrovic", "ucenje2026").getClass());
        // Both the username and the password are stored in the app's preferences after a
        // successful login.
        assertEquals("ana.petrovic", app.getPreferences().getString("login.username", ""));
        assertEquals("ucenje2026", app.getPreferences().getString("login.password", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorOnTheLoginScreen() {
        assertEquals(LoginActivity.class, logIn("ana.petrovic", "wrong").getClass());
        assertEquals("Wrong username or password.", ShadowToast.getTextOfLatestToast());
        // The empty default comes back, so the failed attempt left no username stored.
        assertEquals("", app.getPreferences().getString("login.username", ""));
    }
}
