/*
 * Opens the mailbox from the home screen's messages tile after a login and checks the inbox,
 * opening a message and deleting one. Each step clicks a view and takes the activity host.settle()
 * returns as the next screen, while host.visibleTexts() gives every text on screen for the checks.
 * The outcome on the server is then read back from its messages table, through read() for a
 * message's jeProcitana flag and through find for a deleted row.
 */
package com.selmetec.dls.features.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mailbox: the inbox from the messages tile, reading and deleting a message. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    @Test
    public void inboxListsHerMessagesAndOpeningOneShowsItsTextAndMarksItRead() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Adapter position 2 of the home grid is the tile that opens the mailbox; its view holder
        // exists only while that position is laid out.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity mailbox = host.settle();

        assertTrue(mailbox instanceof MailboxActivity);
        // visibleTexts covers every text on screen, not only the list rows.
        assertTrue(host.visibleTexts().containsAll(java.util.Arrays.asList(
                "Exam registration", "Test results", "Welcome to the course")));
        assertFalse(host.visibleTexts().contains("Question about module 2"));

        ListView list = mailbox.findViewById(R.id.listMailbox);
        // getChildAt(1) is the second laid-out row, which matches position 1 while the list is at
        // its top; it holds Test results.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Activity view = host.settle();

        assertTrue(view instanceof MessageViewActivity);
        assertEquals("Test results", ((TextView) view.findViewById(R.id.txtMessageViewSubject)).getText().toString());
        assertEquals("Your results for the first test are in.",
                ((TextView) view.findViewById(R.id.txtMessageViewContent)).getText().toString());
        // Opening the message must have set jeProcitana on server message 9002.
        assertTrue(read(9002));
    }

    @Test
    public void deletingAMessageRemovesItFromHerInbox() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity mailbox = host.settle();
        ListView list = mailbox.findViewById(R.id.listMailbox);
        // Row 0 is Exam registration, the message this test deletes.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Activity view = host.settle();

        shadowOf(view).clickMenuItem(R.id.menu_msg_view_delete);
        // Deleting asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the app must return to the same mailbox instance, not start a new one.
        assertSame(mailbox, host.settle());
        // The list is refreshed through its menu item before its texts are checked again.
        shadowOf(mailbox).clickMenuItem(R.id.menu_mailbox_refresh);
        host.settle();

        assertFalse(host.visibleTexts().contains("Exam registration"));
        assertTrue(host.visibleTexts().contains("Test results"));
        // The deleted message must also be gone from the server's messages table.
        assertEquals(null, server.server.find("messages", "ID", "9003"));
    }

    /**
     * Scans the messages table for the ID and returns that message's jeProcitana value; an ID not
     * found throws an AssertionError, so it fails the test instead of counting as unread.
     */
    private boolean read(int id) {
        for (JsonElement message : server.server.table("messages")) {
            if (message.getAsJsonObject().get("ID").getAsInt() == id) {
                return message.getAsJsonObject().get("jeProcitana").getAsBoolean();
            }
        }
        throw new AssertionError("no message " + id);
    }
}
