/*
 * Checks the push path from the FCM service to notifications and back into the app. receive wraps
 * the app's JSON in the data key "message" and hands it to the service. posted reads the
 * notification back by the same number the JSON sends as tip. tap sends the notification's pending
 * intent and runs the NotificationService it starts by hand, which either broadcasts to an open
 * screen or starts the app from the splash screen. Other tests cover a link notification, broken
 * JSON, and new tokens stored on the server for an anonymous device or a logged-in user.
 */
package com.selmetec.dls.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.ui.LiveClassSessionsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages become notifications whose tap opens their screen; new tokens reach the server. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final DlsApp app = (DlsApp) RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    /**
     * Robolectric creates the service and runs its onCreate, so each test calls onMessageReceived
     * and onNewToken on a set-up instance.
     */
    private final FcmService service = Robolectric.setupService(FcmService.class);

    /** Firebase hands the service a message whose data "message" holds the app's JSON. */
    private void receive(String json) {
        service.onMessageReceived(new RemoteMessage.Builder("100000000001@fcm.googleapis.com")
                .addData("message", json).build());
        // Settling lets any work the service posts to the main looper finish before the
        // notification is looked up.
        host.settle();
    }

    private android.app.Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** A tap sends the notification's intent; the system then runs the service it names. */
    private void tap(android.app.Notification notification) throws Exception {
        // The pending intent targets a service, not an activity. That service is taken from the
        // started-services queue and run through create, handleIntent and destroy.
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(NotificationService.class, started).create().handleIntent().destroy();
    }

    @Test
    public void chatMessageTappedOnAnOpenScreenOpensTheChatSessions() throws Exception {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");

        receive("{\"korisnik\":\"7c1f2a90-0d1e-4c5b-9f4e-101000000001\",\"tip\":2,"
                + "\"text_poruke\":\"Consultation on Databases starts in 10 minutes\"}");

        // The chat notification is posted under ID 2, matching its tip. The extras carry the title
        // and the message text.
        android.app.Notification notification = posted(2);
        assertEquals("Live Chat", notification.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Consultation on Databases starts in 10 minutes",
                notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // The saved intent carries the click action and the app's own Notification object, whose
        // ID is the same 2.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(app.getString(R.string.intent_action_notification_click), intent.getAction());
        assertEquals(2, ((Notification) intent.getSerializableExtra("notification")).getId());

        tap(notification);
        // The open screen takes the local broadcast and opens the chat sessions over itself.
        assertEquals(ChatSessionsActivity.class, host.settle().getClass());
        // After the tap, no stored notifications of type 2 remain, and closing the chat sessions
        // returns to the same home activity instance.
        assertTrue(NotificationLab.get(app).getNotifications(2).isEmpty());
        host.current().finish();
        assertSame(main, host.settle());
    }

    @Test
    public void liveClassTappedWithTheAppClosedStartsItOnTheLiveClasses() throws Exception {
        // Saved credentials let the splash screen log in without input once the tap starts the
        // app.
        app.getPreferences().putString("login.username", "ana.petrovic");
        app.getPreferences().putString("login.password", "ucenje2026");
        // Addressed to another user (Marko): the service only logs that and shows it all the same.
        receive("{\"korisnik\":\"7c1f2a90-0d1e-4c5b-9f4e-102000000002\",\"tip\":3,"
                + "\"text_poruke\":\"Live class Algorithms has started\"}");
        assertEquals("Live Class", posted(3).extras.getString(android.app.Notification.EXTRA_TITLE));

        tap(posted(3));
        // No screen takes the broadcast: the splash screen logs in and opens the live classes.
        assertEquals(LiveClassSessionsActivity.class, host.settle().getClass());
    }

    @Test
    public void promotionOpensItsLinkInTheBrowser() throws Exception {
        // A promotion with an empty korisnik carries its own title and a link.
        receive("{\"korisnik\":\"\",\"tip\":5,\"naslov_poruke\":\"Open day\",\"text_poruke\":\"Visit us on Saturday\","
                + "\"link\":\"https://www.portal.example/open-day\"}");

        android.app.Notification notification = posted(5);
        assertEquals("Open day", notification.extras.getString(android.app.Notification.EXTRA_TITLE));
        // This notification's pending intent starts a VIEW activity for the link directly, so it
        // is sent without the tap helper.
        notification.contentIntent.send();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.portal.example/open-day", browser.getDataString());
    }

    @Test
    public void payloadThatIsNotJsonPostsNothing() {
        // The payload is cut off after the tip field. It cannot be parsed, so nothing is posted
        // under ID 2.
        receive("{\"korisnik\":\"7c1f2a90-0d1e-4c5b-9f4e-101000000001\",\"tip\":2,");

        assertNull(posted(2));
    }

    @Test
    public void newTokenWithNobodyLoggedInIsKeptForTheDevice() {
        // With nobody logged in, the token is stored in the server's anonymousTokens table.
        service.onNewToken("device-token-0");

        assertNotNull(server.server.find("anonymousTokens", "token", "device-token-0"));
    }

    @Test
    public void newTokenOfALoggedInUserReplacesHerOldOne() {
        HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        // The user's deviceTokens array is read once before the calls. After each new token it is
        // expected to hold exactly one entry, the newest.
        JsonArray tokens = server.server.find("users", "username", "ana.petrovic").getAsJsonArray("deviceTokens");

        service.onNewToken("device-token-1");
        assertEquals(1, tokens.size());
        assertTrue(tokens.contains(new JsonPrimitive("device-token-1")));

        service.onNewToken("device-token-2");
        assertEquals(1, tokens.size());
        assertTrue(tokens.contains(new JsonPrimitive("device-token-2")));
    }
}
