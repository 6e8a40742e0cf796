/*
 * Drives the login screen's forgot-password flow from start to finish. reset launches the login
 * activity, types the username, opens the reset dialog, checks that the username was carried into
 * it and presses reset. The two tests then read the dialog's text through message and inspect the
 * server's passwordResets table. host.settle runs after each click, so the dialog exists and the
 * server call has finished before anything is looked up.
 */
package com.selmetec.dls.features.passwordreset;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.login.LoginActivity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Asking for a password reset from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * Declared as a JUnit rule, so the server is set up around each test method. The table sizes
     * asserted below depend on that per-test setup.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** Opens the reset dialog from the login screen, sends the username and returns the dialog. */
    private Dialog reset(String username) {
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) screen.findViewById(R.id.loginUsernameEditText)).setText(username);
        screen.findViewById(R.id.loginForgotPasswordButton).performClick();
        host.settle();
        // The dialog is looked up through the child fragment manager of the fragment in
        // fragment_container, by PasswordResetDialog.TAG. The cast fails if some other fragment
        // holds that tag.
        PasswordResetDialog fragment = (PasswordResetDialog) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager()
                .findFragmentByTag(PasswordResetDialog.TAG);
        Dialog dialog = fragment.getDialog();
        // Checks that the username typed on the login screen was prefilled into the dialog before
        // reset is pressed.
        assertEquals(username, ((EditText) dialog.findViewById(R.id.dialog_password_reset_username_edit_text)).getText().toString());
        dialog.findViewById(R.id.dialog_password_reset_reset_button).performClick();
        host.settle();
        return dialog;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_password_reset_message_text_view)).getText().toString();
    }

    @Test
    public void knownUsernameGetsAResetMail() {
        Dialog dialog = reset("ana.petrovic");

        assertEquals("An e-mail has been sent. Open it to reset your password.", message(dialog));
        // Exactly one reset request is recorded, and its Email is the address the server holds for
        // this username rather than the username itself.
        assertEquals(1, server.server.table("passwordResets").size());
        JsonObject request = server.server.table("passwordResets").get(0).getAsJsonObject();
        assertEquals("ana.petrovic@students.example", request.get("Email").getAsString());
    }

    @Test
    public void unknownUsernameShowsTheErrorAndRecordsNothing() {
        Dialog dialog = reset("nobody");

        assertEquals("The password could not be reset. Check the username and try again.", message(dialog));
        assertEquals(0, server.server.table("passwordResets").size());
    }
}
