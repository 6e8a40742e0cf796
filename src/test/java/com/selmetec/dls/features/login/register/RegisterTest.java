/*
 * Registers a new account starting from the login screen's register button and checks both the
 * app's state and the server's users table afterwards. register() launches LoginActivity, clicks
 * register on the activity launch returns, fills every field of the register form, submits it and
 * returns what the final settle returns. A free username must bring the user back to the login
 * screen already logged in, while a username seeded into the server first must be refused with an
 * alert and no new user stored.
 */
package com.selmetec.dls.features.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Registering a new account from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final DlsApp app = (DlsApp) RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    private Activity register(String username, String email) {
        // The register button is clicked on the activity launch returns, before any settle; the
        // following settle must then return the register screen.
        host.launch(new Intent(app, LoginActivity.class)).findViewById(R.id.loginRegisterButton).performClick();
        Activity screen = host.settle();
        assertEquals(RegisterActivity.class, screen.getClass());
        type(screen, R.id.editRegisterFirstName, "Jelena");
        type(screen, R.id.editRegisterLastName, "Nikolic");
        type(screen, R.id.editRegisterUsername, username);
        type(screen, R.id.editRegisterEmail, email);
        // The same address goes into both email fields so they match.
        type(screen, R.id.editRegisterEmail2, email);
        type(screen, R.id.editRegisterPassword, "novi2026");
        screen.findViewById(R.id.layoutRegisterSignUpBtn).performClick();
        // The screen returned here is the one the app shows after the sign-up request is handled.
        return host.settle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newAccountIsRegisteredAndLoggedIn() {
        Activity screen = register("jelenan", "jelena@students.example");

        assertEquals(LoginActivity.class, screen.getClass());
        // After success the login screen shows the new username already filled in.
        assertEquals("jelenan", ((EditText) screen.findViewById(R.id.loginUsernameEditText)).getText().toString());
        assertTrue(app.getStudent().getUser().isLoggedIn());
        assertEquals("Jelena", app.getStudent().getUser().firstName);
        // The new user must also be present in the server's users table under that username.
        assertNotNull(server.server.find("users", "username", "jelenan"));
    }

    @Test
    public void takenUsernameIsRefused() {
        // A user with the same username but another Email is seeded first, so the assertNull at
        // the end can tell a stored registration apart from this seeded row.
        JsonObject taken = new JsonObject();
        taken.addProperty("username", "jelenan");
        taken.addProperty("Email", "other@students.example");
        server.server.table("users").add(taken);

        Activity screen = register("jelenan", "jelena@students.example");

        assertEquals(RegisterActivity.class, screen.getClass());
        // The refusal appears as an alert whose message is the username-not-available string.
        assertEquals(app.getString(R.string.register_username_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(server.server.find("users", "Email", "jelena@students.example"));
    }
}
