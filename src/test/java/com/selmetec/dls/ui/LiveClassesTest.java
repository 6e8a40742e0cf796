/*
 * Drives the live-class flow from login to the watched-session log against the replacement server.
 * It opens the sessions list from the home grid and checks the listed names, the status icons and
 * the toasts for rows that cannot play. It then opens the broadcast session in the video player
 * and checks that a watched-session row exists once the player closes. Every UI step is followed
 * by a host settle before the screen is read, and the two helpers reduce the test body to list
 * positions and a session id.
 */
package com.selmetec.dls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.data.LiveClassSession;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.video.LiveVideoActivity;
import com.selmetec.dls.features.video.VideoSessionLogger;
import com.selmetec.dls.web.ServerAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The upcoming live classes with their status, the live player and the watched-session log. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassesTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server
     * object and host.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    @Test
    public void upcomingClassesShowTheirStatusAndTheBroadcastOnePlaysAndIsLogged() {
        // Adapter position 3 of the home grid is the live-classes tile; the click only starts the
        // next activity, which the following settle returns.
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity sessions = host.settle();

        // Ana's active courses: a paused and a broadcast session, then two not started; the ended
        // ones are not listed.
        assertTrue(sessions instanceof LiveClassSessionsActivity);
        ListView list = sessions.findViewById(R.id.listLiveClassSessions);
        List<String> names = Arrays.asList("Debugging workshop", "Indexes and query plans", "Loops and functions", "SQL joins");
        // Equal counts plus the names checked position by position pin both the order and the
        // absence of ended sessions.
        assertEquals(names.size(), list.getCount());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), ((LiveClassSession) list.getItemAtPosition(i)).getName());
        }
        // Paused and playing show an icon, not started none.
        for (int i = 0; i < 3; i++) {
            // Rows 0 and 1 (paused, broadcast) must show the icon and row 2 (not started) must
            // not; for i = 2 the expected value is false, so a visible icon there fails. Row 3 is
            // not checked.
            assertEquals(i < 2, list.getChildAt(i).findViewById(R.id.live_class_list_item_icon).getVisibility() == View.VISIBLE);
        }

        // Clicking a not-started or paused row only raises a toast, so each toast is read right
        // after its own click, before the next click replaces it.
        click(list, 2);
        assertEquals(sessions.getString(R.string.live_class_video_not_started), ShadowToast.getTextOfLatestToast());
        click(list, 0);
        assertEquals(sessions.getString(R.string.live_class_video_paused), ShadowToast.getTextOfLatestToast());

        click(list, 1);
        Activity video = host.settle();
        assertTrue(video instanceof LiveVideoActivity);
        Player player = ((PlayerView) video.findViewById(R.id.simpleExoPlayerView)).getPlayer();
        // The stream URL is the server base read from the system property followed by the
        // session's playlist path.
        assertEquals(System.getProperty(ServerAddress.PROPERTY) + "/live/indexes-and-plans/playlist.m3u8",
                player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Indexes and query plans", ((TextView) video.findViewById(R.id.videoNameTextView)).getText().toString());

        // Fifteen minutes of watching count the session as watched when the player closes.
        VideoSessionLogger.INSTANCE.setSpentTime(15 * 60 * 1000);
        // The row is only expected after the activity finishes and the host settles, so finish has
        // to come before the lookup.
        video.finish();
        host.settle();
        assertNotNull(watched(304));
    }

    /**
     * Clicks with the row's current child view; getChildAt counts from the first visible row, so
     * position and child index agree only while the list is not scrolled. Settling afterwards lets
     * the toast or the next activity appear.
     */
    private void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /**
     * Scans the whole watchedSessions table for the first row whose IDKorisnik is 101 and whose
     * IDLiveClass equals the given id; returns null when none matches, which assertNotNull turns
     * into a failure.
     */
    private JsonElement watched(int session) {
        for (JsonElement watched : server.server.table("watchedSessions")) {
            if (watched.getAsJsonObject().get("IDKorisnik").getAsInt() == 101
                    && watched.getAsJsonObject().get("IDLiveClass").getAsInt() == session) {
                return watched;
            }
        }
        return null;
    }
}
