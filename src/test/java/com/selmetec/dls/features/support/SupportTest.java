/*
 * Exercises the support screen reached from the main screen's navigation drawer. openSupport logs
 * in through HomeScreenTest.logIn, triggers the drawer's support item and checks that
 * SendEmailActivity opened. The tests then send a support e-mail and read it back from the
 * server's supportEmails table, ask for live help and check both the chat and the liveHelpRequests
 * row, and download a manual. For the manual they check the DownloadManager request, then the
 * viewer intent once the file exists locally.
 */
package com.selmetec.dls.features.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.chat.LiveChatActivity;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.Arrays;

/** The drawer's support screen: an e-mail to support, live help and the group's manuals. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    private Activity openSupport() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.drawer_main_support, 0);
        Activity support = host.settle();
        assertTrue(support instanceof SendEmailActivity);
        return support;
    }

    @Test
    public void anEmailToTechnicalSupportReachesTheSupportInbox() {
        Activity support = openSupport();
        support.findViewById(R.id.txtSendEmailReceiverSelectionBtn).performClick();
        // Picking list position 2 in the receiver dialog is expected to be stored with Tip 3
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((EditText) support.findViewById(R.id.editSendEmailSubject)).setText("Video does not play");
        ((EditText) support.findViewById(R.id.editSendEmailContent)).setText("The second lecture stops after a minute.");
        support.findViewById(R.id.send_email_fab).performClick();

        // Sending closes the support screen, so MainActivity is in front again. The stored e-mail
        // carries the logged-in user's address as From.
        assertTrue(host.settle() instanceof MainActivity);
        JsonObject email = server.server.table("supportEmails").get(0).getAsJsonObject();
        assertEquals(3, email.get("Tip").getAsInt());
        assertEquals("Video does not play", email.get("Naslov").getAsString());
        assertEquals("ana.petrovic@students.example", email.get("From").getAsString());
    }

    @Test
    public void liveHelpOpensAChatWithTheOperatorOnDuty() {
        Activity support = openSupport();
        shadowOf(support).clickMenuItem(R.id.menu_support_live_help);

        assertTrue(host.settle() instanceof LiveChatActivity);
        assertTrue(host.visibleTexts().contains("Hello, this is live help. How can I help you?"));
        // The first liveHelpRequests row is expected to have status 1 once the chat is open.
        assertEquals(1, server.server.table("liveHelpRequests").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void aManualIsDownloadedThenOpened() throws Exception {
        Activity support = openSupport();
        shadowOf(support).clickMenuItem(R.id.menu_support_live_manuals);
        host.settle();
        ShadowAlertDialog manuals = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("Student handbook", "Using the mobile app"), Arrays.asList(manuals.getItems()));

        // The download manager is the host's: the test reads the request the app hands it.
        manuals.clickOnItem(0);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) support.getSystemService(Context.DOWNLOAD_SERVICE));
        // getRequestCount() - 1 picks the last request enqueued, which is the one the tap just
        // made.
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        File target = new File(support.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "student-handbook.pdf");
        // The download URL is the dls.server system property followed by the manual's path. The
        // destination is the app's external Downloads directory under the manual's file name.
        assertEquals(System.getProperty("dls.server") + "/dl/uputstva/student-handbook.pdf", shadowOf(request).getUri().toString());
        assertEquals(Uri.fromFile(target), shadowOf(request).getDestination());

        // Once downloaded, the manual opens in a viewer.
        assertTrue(target.getParentFile().mkdirs() || target.getParentFile().isDirectory());
        assertTrue(new File(target.getPath()).createNewFile());
        shadowOf(support).clickMenuItem(R.id.menu_support_live_manuals);
        host.settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer receives a content URI with the app's provider authority, not the file URI
        // used as the download destination.
        assertEquals("com.selmetec.its.provider", viewer.getData().getAuthority());
    }
}
