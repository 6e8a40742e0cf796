/*
 * Robolectric tests in which the student opens the drawer's communication hub, enters a course
 * wall, posts with an attached file, opens a thread's attachments and edits and deletes her own
 * reply. Checks cover both the screens and the JSON records ReplacementServer keeps under
 * wallPosts and wallUploads. openProgrammingWall is the common entry and returns the post list;
 * click and longClick drive ListView rows by child index. Robolectric does not deliver activity
 * results by itself, so after each send, pick or delete returnResult passes the finished
 * activity's result to the one that started it. The download test installs SystemDownloads as a
 * shadow so that a queued download can be completed.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.SystemDownloads;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.ui.FileBrowserActivity;
import com.selmetec.dls.ui.FullscreenImageActivity;
import com.selmetec.dls.ui.StudentCommunicationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

/** The communication hub's EduWall: walls, posts, threads, writing and attachments. */
@RunWith(RobolectricTestRunner.class)
public class EduWallTest {

    /**
     * As a JUnit rule it wraps every test; tests read stored posts and uploads back through
     * server.find.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    /**
     * settle() is taken as returning the activity in front after each interaction, and
     * visibleTexts() gives the strings asserted on.
     */
    private final AppHost host = new AppHost();

    /** From the drawer's student communication hub to the wall list, then into Ana's course wall. */
    private Activity openProgrammingWall() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.student_communication_item, 0);
        Activity hub = host.settle();
        assertTrue(hub instanceof StudentCommunicationActivity);
        // The hub's EduWall button leads to the list of walls she can see.
        hub.findViewById(R.id.edu_wall_count_button).performClick();
        Activity walls = host.settle();
        assertTrue(walls instanceof EduWallListActivity);
        // Her active courses' walls and her programme's group wall; not the paused course's.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList(
                "Introduction to Programming", "Databases", "Software Development group")));
        assertFalse(host.visibleTexts().contains("Business English"));
        // Row 1 of the wall list is the wall the tests post to; posts written there are checked
        // below for id_wall 61.
        click(walls.findViewById(R.id.listEduWall), 1);
        Activity posts = host.settle();
        assertTrue(posts instanceof EduWallPostListActivity);
        return posts;
    }

    /**
     * getChildAt indexes the children currently laid out, so position matches the child only while
     * the list is not scrolled; performItemClick fires the list's item-click listener.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /**
     * Calls the long-click listener directly with id 0; a list that has no such listener would
     * throw NullPointerException here.
     */
    private static void longClick(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
    }

    /** The screen closes, and the system hands its result to the one that started it. */
    private void returnResult(Activity closed, Activity caller) {
        assertSame(caller, host.settle());
        assertTrue(closed.isFinishing());
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        // The settle lets the caller react to the result, for example by reloading its list.
        host.settle();
    }

    @Test
    public void aNewPostWithAnAttachedFileShowsOnTheWall() throws Exception {
        Activity posts = openProgrammingWall();
        // Thread starts only: the reply stays inside its thread.
        assertTrue(host.visibleTexts().contains("Does anyone have notes from the second lecture?"));
        assertFalse(host.visibleTexts().contains("Thank you! Will the slides be posted too?"));

        posts.findViewById(R.id.layoutEduWallPostNewBtnbar).performClick();
        Activity compose = host.settle();
        assertTrue(compose instanceof EduWallPostComposeActivity);
        ((EditText) compose.findViewById(R.id.editEduWallPostComposeContent)).setText("My notes from the first week.");

        // The file browser lists the device's storage; picking a file hands its path back.
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.pdf");
        // The bytes written here are compared later with the server's base64 upload, so any change
        // to the content must change that check too.
        Files.write(notes.toPath(), "%PDF-1.4 notes".getBytes(StandardCharsets.US_ASCII));
        // Robolectric's MimeTypeMap begins with no mappings, so the pdf extension is registered
        // for screens that look up a type by file extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        compose.findViewById(R.id.layoutEduWallAttachmentFileSelectBtn).performClick();
        Activity browser = host.settle();
        assertTrue(browser instanceof FileBrowserActivity);
        ListView files = browser.findViewById(R.id.listFileBrowser);
        int position = 0;
        // Scans the rows until one equals "notes.pdf"; if the file is not listed the index runs
        // past the end and getItemAtPosition fails.
        while (!"notes.pdf".equals(files.getItemAtPosition(position))) {
            position++;
        }
        click(files, position);
        // The browser's picked path returns to the compose screen, which then shows the file name
        // on its attach button.
        returnResult(browser, compose);
        assertEquals("notes.pdf", ((TextView) compose.findViewById(R.id.txtEduWallAttachmentFileSelectBtn)).getText().toString());

        // Sending from the menu closes the compose screen, and returnResult brings the post list
        // back in front.
        shadowOf(compose).clickMenuItem(R.id.menu_eduwall_post_compose_send);
        returnResult(compose, posts);

        assertTrue(host.visibleTexts().contains("My notes from the first week."));
        // Server records keep their own field names: sadrzaj is the text, korisnikPodaci the
        // author with id 101, and attachCollection the attachments with naziv as the name.
        JsonObject post = server.server.find("wallPosts", "sadrzaj", "My notes from the first week.");
        assertEquals(61, post.get("id_wall").getAsInt());
        assertEquals(101, post.getAsJsonObject("korisnikPodaci").get("id").getAsInt());
        JsonObject attachment = post.getAsJsonArray("attachCollection").get(0).getAsJsonObject();
        assertEquals("notes.pdf", attachment.get("naziv").getAsString());
        // The file's bytes are stored apart from the post, keyed by the attachment's UID, and must
        // decode back to exactly what was written.
        JsonObject upload = server.server.find("wallUploads", "UID", attachment.get("UID").getAsString());
        assertEquals("%PDF-1.4 notes", new String(Base64.getDecoder().decode(upload.get("base64").getAsString()), StandardCharsets.US_ASCII));
    }

    @Test
    @Config(shadows = SystemDownloads.class)
    public void aThreadsAttachmentsOpenAndOnlyHerOwnReplyMayBeEditedAndDeleted() throws Exception {
        Activity posts = openProgrammingWall();
        // Row 2 of the post list opens a thread whose reply is not shown on the wall.
        click(posts.findViewById(R.id.listEduWallPost), 2);
        Activity thread = host.settle();
        assertTrue(thread instanceof EduWallThreadListActivity);
        assertTrue(host.visibleTexts().contains("Thank you! Will the slides be posted too?"));
        ListView list = thread.findViewById(R.id.listEduWallThread);

        // The image opens full screen; the document goes to the download manager.
        click(list, 1);
        // Clicking row 1 opens an AlertDialog listing that post's attachments in order: item 0 is
        // the image and item 1 the document.
        ShadowAlertDialog attachments = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("loops.png", "syllabus.pdf"), Arrays.asList(attachments.getItems()));
        attachments.clickOnItem(0);
        Activity image = host.settle();
        assertTrue(image instanceof FullscreenImageActivity);
        // The image URL must start with the server address from the dls.server system property
        // followed by the attachment path.
        assertTrue(image.getIntent().getStringExtra("url").startsWith(System.getProperty("dls.server") + "/dl/service/attachment/5f0c2a1e-0001-4b7a-9d3e-000000008001_its"));
        // Picasso hands its finished loads over in batches, 200 ms apart on the system clock.
        ImageView loaded = image.findViewById(R.id.imgFullscreenImage);
        // Polls at most 50 times with 200 ms each, 10,000 ms of simulated clock in all, stopping
        // as soon as a BitmapDrawable is set.
        for (int i = 0; i < 50 && !(loaded.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            host.settle();
        }
        assertTrue(loaded.getDrawable() instanceof BitmapDrawable);
        image.finish();
        host.settle();
        // Write permission is granted before the document is opened, the attachment that ends up
        // stored as a file through the download manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(list, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) thread.getSystemService(Context.DOWNLOAD_SERVICE));
        // The most recent request is the one just queued, at index count minus one.
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        assertEquals("syllabus.pdf", shadowOf(request).getTitle().toString());
        ((SystemDownloads) downloads).complete(downloads.getRequestCount() - 1);
        assertEquals(server.server.find("wallUploads", "UID", "5f0c2a1e-0002-4b7a-9d3e-000000008001").get("base64").getAsString(),
                Base64.getEncoder().encodeToString(Files.readAllBytes(new File(shadowOf(request).getDestination().getPath()).toPath())));

        // Marko's reply is not hers to change.
        longClick(list, 2);
        // A long-click on a reply she did not write shows the unable-to-modify toast.
        host.settle();
        assertEquals(thread.getString(R.string.eduwall_thread_list_unable_to_modify), ShadowToast.getTextOfLatestToast());

        // The reply button opens the same compose screen that is used for new posts.
        thread.findViewById(R.id.layoutEduWallThreadReplyBtnbar).performClick();
        Activity compose = host.settle();
        ((EditText) compose.findViewById(R.id.editEduWallPostComposeContent)).setText("The slides are in the repository.");
        shadowOf(compose).clickMenuItem(R.id.menu_eduwall_post_compose_send);
        returnResult(compose, thread);
        assertTrue(host.visibleTexts().contains("The slides are in the repository."));

        // Her own reply (newest first, under the thread's first post) she may edit...
        longClick(list, 2);
        host.settle();
        // Item 0 of the options dialog is edit, which opens compose prefilled with the reply's
        // current text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        compose = host.settle();
        EditText content = compose.findViewById(R.id.editEduWallPostComposeContent);
        assertEquals("The slides are in the repository.", content.getText().toString());
        content.setText("The slides are in the course repository.");
        shadowOf(compose).clickMenuItem(R.id.menu_eduwall_post_compose_send);
        returnResult(compose, thread);
        assertTrue(host.visibleTexts().contains("The slides are in the course repository."));

        // ...and delete, which takes her back to the wall.
        longClick(list, 2);
        host.settle();
        // Item 1 is delete and needs confirming with the positive button; the thread then closes
        // and its result goes back to the post list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        returnResult(thread, posts);
        // find returns null once the server holds no post with that text.
        assertNull(server.server.find("wallPosts", "sadrzaj", "The slides are in the course repository."));
        assertTrue(host.visibleTexts().contains("Welcome to the course wall. The syllabus and a diagram of loops are attached."));
    }
}
