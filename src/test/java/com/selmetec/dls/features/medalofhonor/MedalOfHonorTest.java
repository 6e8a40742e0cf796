/*
 * Robolectric test of the code-of-honour step. A seeded user who has not accepted the code sees
 * MedalOfHonorActivity after login, and the accept button stays disabled until the agree box is
 * ticked. Accepting opens MainActivity and sets the account's PrihvatioKodeks field to 1 in the
 * server rule's users table. A second login then goes straight to MainActivity.
 */
package com.selmetec.dls.features.medalofhonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user who has not accepted the code of honour reads and accepts it after logging in. */
@RunWith(RobolectricTestRunner.class)
public class MedalOfHonorTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    private Activity logIn() {
        // Starts LoginActivity directly rather than through the splash screen, so the same helper
        // can log in a second time later in the test.
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) screen.findViewById(R.id.loginUsernameEditText)).setText("marko.jovanovic");
        ((EditText) screen.findViewById(R.id.loginPasswordEditText)).setText("kodeks2026");
        screen.findViewById(R.id.loginLoginButton).performClick();
        return host.settle();
    }

    @Test
    public void acceptingTheCodeOpensTheMainScreenAndIsKept() {
        Activity screen = logIn();
        assertEquals(MedalOfHonorActivity.class, screen.getClass());
        String text = ((TextView) screen.findViewById(R.id.medalOfHonorTextView)).getText().toString();
        assertTrue(text, text.contains("I do not share my login with anyone."));
        // Until the box is ticked the button is disabled, so clicking it would do nothing.
        assertFalse(screen.findViewById(R.id.acceptButton).isEnabled());

        ((CheckBox) screen.findViewById(R.id.agreeCheckBox)).setChecked(true);
        screen.findViewById(R.id.acceptButton).performClick();
        assertEquals(MainActivity.class, host.settle().getClass());

        assertEquals(1, server.server.find("users", "username", "marko.jovanovic").get("PrihvatioKodeks").getAsInt());
        // The main screen is finished before logging in again, so the second login's outcome shows
        // only that the acceptance was kept.
        host.current().finish();
        host.settle();
        assertEquals(MainActivity.class, logIn().getClass());
    }
}
