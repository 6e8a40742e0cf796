/*
 * Composes messages from the mailbox and checks what reaches the server and what the mailbox then
 * shows. The first test picks a teacher, attaches a file through a faked document picker and
 * records a voice note from a faked microphone, sends, and then reads the stored message and its
 * two attachments back from the server. The second test replies from an opened message, is refused
 * once with empty content, and then sends. lastMessage() finds the message the checks read, and
 * host.settle() follows each action before the next screen is used.
 */
package com.selmetec.dls.features.mailbox.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.mailbox.MailboxActivity;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/** Composing a message with a file and a voice note, and a reply, and the mailbox folders it shows in. */
@RunWith(RobolectricTestRunner.class)
public class MessageComposeTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /**
     * Logs in and clicks the home grid's messages tile at adapter position 2, returning the screen
     * that opens.
     */
    private Activity openMailbox() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2).itemView.performClick();
        return host.settle();
    }

    @Test
    public void messageWithAFileAndAVoiceNoteShowsInHerSentFolder() throws InterruptedException {
        MailboxActivity mailbox = (MailboxActivity) openMailbox();
        // The inbox names each sender, not Ana herself.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Jelena Markovic", "Student office")));
        // Ana is the logged-in user, so her own name must not appear among the inbox senders.
        assertFalse(host.visibleTexts().contains("Ana Petrovic"));

        mailbox.findViewById(R.id.layoutMailboxNewMessageBtn).performClick();
        Activity compose = host.settle();
        assertTrue(compose instanceof MessageComposeActivity);
        Spinner courses = compose.findViewById(R.id.message_compose_course_spinner);
        Spinner teachers = compose.findViewById(R.id.message_compose_teacher_spinner);
        // The course spinner starts on Introduction to Programming, and its teacher spinner offers
        // two entries.
        assertEquals("Introduction to Programming", courses.getSelectedItem().toString());
        assertEquals(2, teachers.getCount());
        teachers.setSelection(1);
        assertEquals("Sara Nikolic", teachers.getSelectedItem().toString());
        ((EditText) compose.findViewById(R.id.editMessageComposeSubject)).setText("Homework question");
        ((EditText) compose.findViewById(R.id.editMessageComposeContent)).setText("My homework is attached.");

        // The file picker is the host's: it hands back a document the app reads by its content URI.
        compose.findViewById(R.id.attachImageButton).performClick();
        // The attach click must have started an activity for a result; its intent is reused below
        // to deliver the picked document.
        ShadowActivity.IntentForResult picker = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri homework = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Ahomework.txt");
        RoboCursor name = new RoboCursor();
        name.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
        name.setResults(new Object[][]{{"homework.txt"}});
        // The name cursor and the content stream are registered for the URI before the result is
        // delivered; the file name is checked right after receiveResult with no settle.
        shadowOf(compose.getContentResolver()).setCursor(homework, name);
        shadowOf(compose.getContentResolver()).registerInputStream(homework,
                new ByteArrayInputStream("print('hello')".getBytes(StandardCharsets.UTF_8)));
        shadowOf(compose).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(homework));
        // The name shown comes from the DISPLAY_NAME column of the faked cursor, not from the URI.
        assertEquals("homework.txt", ((TextView) compose.findViewById(R.id.attachFileTextView)).getText().toString());

        // The microphone is the host's too: it hands the recorder a stream of samples.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every read sleeps 20 ms, fills the requested range with the constant 7 and reports the
        // full size, so each read looks complete and the recording grows in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so an interrupted sleep is not lost to the
                    // recording thread.
                    Thread.currentThread().interrupt();
                }
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
                return sizeInBytes;
            }
        });
        compose.findViewById(R.id.audioFab).performClick();
        // The 100 ms wait between the two clicks lets the recorder, at 20 ms per read, take a
        // handful of buffers before the second click ends the recording.
        Thread.sleep(100);
        compose.findViewById(R.id.audioFab).performClick();
        host.settle();
        // The finished recording is named by a file ending in .wav.
        assertTrue(((TextView) compose.findViewById(R.id.audioFileTextView)).getText().toString().endsWith(".wav"));

        shadowOf(compose).clickMenuItem(R.id.menu_msg_compose_send);
        // Sending closes the compose screen and returns to a mailbox.
        assertTrue(host.settle() instanceof MailboxActivity);

        JsonObject sent = lastMessage();
        assertEquals("Homework question", sent.get("Naslov").getAsString());
        assertEquals("Sara Nikolic", sent.get("To").getAsString());
        // Two attachments are expected, the picked file at index 0 and the voice note at index 1;
        // the lookups below depend on that order.
        assertEquals(2, sent.getAsJsonArray("Prilozi").size());
        JsonObject file = server.server.find("messageFiles", "id", sent.getAsJsonArray("Prilozi").get(0).getAsString());
        JsonObject voice = server.server.find("messageFiles", "id", sent.getAsJsonArray("Prilozi").get(1).getAsString());
        // The file's stored base64 decodes back to the exact bytes the faked stream provided.
        assertEquals("print('hello')", new String(Base64.getDecoder().decode(file.get("base64").getAsString()), StandardCharsets.UTF_8));
        assertEquals("audio/wav", voice.get("type").getAsString());
        byte[] wav = Base64.getDecoder().decode(voice.get("base64").getAsString());
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        // A WAV file opens with the four bytes RIFF, and a canonical header is 44 bytes long, so a
        // longer file carries recorded samples after the header.
        assertTrue(wav.length > 44);

        // The sent folder names the recipient.
        mailbox.onNavigationItemSelected(1, 1);
        host.settle();
        // Jelena Markovic is expected in this folder as well as the new recipient.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Homework question", "Sara Nikolic", "Jelena Markovic")));
        assertFalse(host.visibleTexts().contains("Ana Petrovic"));
    }

    @Test
    public void replyGoesToTheSenderAndAnEmptyTextIsRefused() {
        Activity mailbox = openMailbox();
        ListView list = mailbox.findViewById(R.id.listMailbox);
        // Row 1 is Test results, the message being replied to.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Activity view = host.settle();
        view.findViewById(R.id.layoutMessageViewReplyBtn).performClick();
        Activity compose = host.settle();

        // The reply's compose screen names the original sender and prefixes the subject with Re:.
        assertEquals("Jelena Markovic", ((TextView) compose.findViewById(R.id.txtMessageComposeFromName)).getText().toString());
        assertEquals("Re: Test results", ((TextView) compose.findViewById(R.id.editMessageComposeSubject)).getText().toString());
        // The table size is taken before sending, so the refused send can be shown to add no
        // message.
        int before = server.server.table("messages").size();
        shadowOf(compose).clickMenuItem(R.id.menu_msg_compose_send);
        host.settle();
        assertEquals(compose.getString(R.string.msg_compose_content_required),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With empty content the send is refused by an alert and nothing is stored.
        assertEquals(before, server.server.table("messages").size());

        // The alert is dismissed before the content is filled and the message is sent again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) compose.findViewById(R.id.editMessageComposeContent)).setText("Thank you, I will look at them.");
        shadowOf(compose).clickMenuItem(R.id.menu_msg_compose_send);
        // A reply returns to the message view it was started from, the same instance.
        assertSame(view, host.settle());

        JsonObject sent = lastMessage();
        assertEquals("Re: Test results", sent.get("Naslov").getAsString());
        assertEquals("Jelena Markovic", sent.get("To").getAsString());
        // The reply carries the course name as well as the subject and recipient.
        assertEquals("Introduction to Programming", sent.get("Kurs").getAsString());
    }

    /** Ana's newest sent message on the server. */
    private JsonObject lastMessage() {
        // Stays null when no message matches, and the callers' get calls would then throw.
        JsonObject last = null;
        for (JsonElement element : server.server.table("messages")) {
            JsonObject message = element.getAsJsonObject();
            // Matches on IDKorisnik 101 and Folder 1, and each later match replaces the earlier
            // one, so the last match in table order is returned.
            if (message.get("IDKorisnik").getAsInt() == 101 && message.get("Folder").getAsInt() == 1) {
                last = message;
            }
        }
        return last;
    }
}
