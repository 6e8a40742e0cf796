/*
 * Walks from the home grid's live-chat tile to the list of consultations, opens the first one and
 * posts a message, checking which sessions and messages each screen shows. A RecyclerView has view
 * holders only for positions it has laid out, so the grid is scrolled before the tap. After
 * sending, the test checks the new message and its author's name, an emptied input field, and that
 * finishing the room returns to the session list.
 */
package com.selmetec.dls.features.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live-chat tile lists the user's consultations; one opens its room, where she posts. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    @Test
    public void anaOpensAConsultationAndPostsAMessage() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Without the scroll and settle, findViewHolderForAdapterPosition(4) returns null for a
        // tile not laid out, and the click would throw.
        grid.scrollToPosition(4);
        host.settle();
        // Tile 104 is the fifth (ids 100..105).
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity sessions = host.settle();

        assertTrue(sessions instanceof ChatSessionsActivity);
        // The upcoming consultations of her active courses: not the past one, not the paused course's.
        assertTrue(host.visibleTexts().contains("Programming consultation"));
        assertTrue(host.visibleTexts().contains("Databases questions and answers"));
        // The negative checks show the list is filtered, not just filled: entries that must be
        // left out are absent.
        assertFalse(host.visibleTexts().contains("First week consultation"));
        assertFalse(host.visibleTexts().contains("English conversation"));

        ListView list = sessions.findViewById(R.id.listChatSessions);
        // getView(0, null, list) builds a fresh row view for position 0 instead of relying on a
        // laid-out child; the id passed is 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity chat = host.settle();

        assertTrue(chat instanceof LiveChatActivity);
        assertTrue(host.visibleTexts().contains("How do I return two values from a function?"));
        assertFalse(host.visibleTexts().contains("Questions about joins are welcome."));

        ((EditText) chat.findViewById(R.id.editLiveChatMessage)).setText("Can we go over recursion?");
        chat.findViewById(R.id.layoutLiveChatSendBtn).performClick();
        // Settling lets the send finish and the message list refresh before its texts are read.
        host.settle();

        assertTrue(host.visibleTexts().contains("Can we go over recursion?"));
        assertTrue(host.visibleTexts().contains("Ana Petrovic"));
        // The input field is expected to be cleared after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.editLiveChatMessage)).getText().toString());
        // One tap opened one room: leaving it returns to the session list.
        chat.finish();
        // The settle after finish() returns the activity now in front.
        assertTrue(host.settle() instanceof ChatSessionsActivity);
    }
}
