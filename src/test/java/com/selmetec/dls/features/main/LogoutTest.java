/*
 * Robolectric tests of the drawer's logout item. Each test logs in through HomeScreenTest.logIn,
 * fires the logout action and takes the AlertDialog it shows. Confirming must have three effects:
 * the login screen comes on top, the stored username and the user held by DlsApp are cleared, and
 * the device's FCM token is removed from the user's record in the server rule's tables. Declining
 * must leave all of these as they were. The positive test first writes an FCM token into Firebase
 * Messaging's own store by reflection, so that login registers a known token that logout must then
 * remove.
 */
package com.selmetec.dls.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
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

import java.lang.reflect.Method;

/** Logging out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    /**
     * The application under test is cast to DlsApp so that its preferences and student state can
     * be read after the dialog is answered.
     */
    private final DlsApp app = (DlsApp) RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    private AlertDialog askToLogOut() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.drawer_main_logout, 0);
        // Robolectric keeps the latest AlertDialog shown; the test takes that to be the logout
        // confirmation.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private JsonArray anasDeviceTokens() {
        // Reads the user's record straight from the server rule's users table, where deviceTokens
        // lists the tokens registered for that account.
        return server.server.find("users", "username", "ana.petrovic").getAsJsonArray("deviceTokens");
    }

    @Test
    public void yesClearsTheUserRemovesTheDeviceTokenAndOpensTheLoginScreen() throws Exception {
        // The token is stored before login so that login registers it, and the check after
        // askToLogOut finds it on the account.
        giveTheDeviceAnFcmToken("device-token-1");
        AlertDialog dialog = askToLogOut();
        assertTrue(anasDeviceTokens().contains(new JsonPrimitive("device-token-1")));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class, host.settle().getClass());
        // Reading with a null default still yields the empty string, so the username key is kept
        // with an empty value rather than removed.
        assertEquals("", app.getPreferences().getString("login.username", null));
        assertNull(app.getStudent().getUser());
        // A size of zero means the token registered at login was taken off the account.
        assertEquals(0, anasDeviceTokens().size());
    }

    @Test
    public void noKeepsTheUserOnTheMainScreen() {
        askToLogOut().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        assertEquals(MainActivity.class, host.settle().getClass());
        assertEquals("ana.petrovic", app.getPreferences().getString("login.username", null));
        assertEquals("Ana", app.getStudent().getUser().firstName);
    }

    /**
     * A device keeps the FCM token Google's servers gave it in Firebase's store; those servers
     * can't be reached here, so the device is given one as if they had.
     */
    private static void giveTheDeviceAnFcmToken(String token) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getStore is a private static method of FirebaseMessaging. It is looked up by name and
        // made accessible, and it is invoked with a null receiver because it is static.
        Method getStore = FirebaseMessaging.class.getDeclaredMethod("getStore", Context.class);
        getStore.setAccessible(true);
        Object store = getStore.invoke(null, app);
        // saveToken is looked up on the store's runtime class with four String parameters; if that
        // signature differs, getDeclaredMethod throws NoSuchMethodException and the test fails
        // before logging in.
        Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        // The sender id comes from the default FirebaseApp's options, and the app's version code
        // is passed as a string.
        save.invoke(store, "", FirebaseApp.getInstance().getOptions().getGcmSenderId(), token,
                String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));
    }
}
