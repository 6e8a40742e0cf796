/*
 * Drives an archived lecture through the video player screen against the replacement server.
 * openRecording logs in, opens the archive from the home list and taps one recording. The tests
 * then check three things on the activity: the media address, speed and resize controls, and the
 * lecture-file list that hands a chosen file to the system DownloadManager. A further test changes
 * a server record before opening, and another checks the previous button on a recording held in
 * two parts.
 */
package com.selmetec.dls.features.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.video.files.VideoFile;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.web.ServerAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Arrays;

/** An archived lecture in the player: speed, fill and fit, and its lecture files. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Each test gets a fresh replacement server from this rule, so changes made to its records do
     * not carry over between tests.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** Ana opens the video archive from her home screen and taps the recording at this position. */
    private Activity openRecording(int position) {
        // Tapping the home row at position 6 is the same route VideoArchiveTest uses to reach the
        // video archive.
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(6).itemView.performClick();
        // settle returns the archive activity, whose own recycler_view holds the recordings. The
        // position argument indexes that list, newest first.
        RecyclerView sessions = host.settle().findViewById(R.id.recycler_view);
        sessions.findViewHolderForAdapterPosition(position).itemView.performClick();
        return host.settle();
    }

    @Test
    public void archivedLecturePlaysAtTheChosenSpeedAndHandsOutItsFiles() {
        // Newest first: "SQL joins in practice" is the second recording.
        Activity video = openRecording(1);

        assertTrue(video instanceof VideoActivity);
        // Expected addresses are built from this system property, so they follow whatever address
        // the replacement server publishes.
        String base = System.getProperty(ServerAddress.PROPERTY);
        PlayerView playerView = video.findViewById(R.id.simpleExoPlayerView);
        Player player = playerView.getPlayer();
        // The player's current media item must point at the recording's file under the server's
        // archive path. This shows the screen built the address from the tapped recording.
        assertEquals(base + "/vod/archive/sql-joins.wav", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("SQL joins in practice", ((TextView) video.findViewById(R.id.videoNameTextView)).getText().toString());

        video.findViewById(R.id.playbackSpeedTextView).performClick();
        ListView speeds = video.findViewById(R.id.playbackSpeedListView);
        // Position 4 in the speed list is the 1.5x entry. Choosing it changes three things: the
        // player speed, the label (formatted with two decimals, giving "1.50x"), and the list,
        // which is hidden again.
        speeds.performItemClick(speeds.getChildAt(4), 4, 4);
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0f);
        assertEquals("1.50x", ((TextView) video.findViewById(R.id.playbackSpeedTextView)).getText().toString());
        assertEquals(View.GONE, speeds.getVisibility());

        // Fill and fit are two separate buttons, each setting its own resize mode. Pressing fit
        // after fill proves the second press overrides the first.
        video.findViewById(R.id.ratioFillButton).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, playerView.getResizeMode());
        video.findViewById(R.id.ratioFitButton).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, playerView.getResizeMode());

        // The lecture's files, from the server, are offered and downloaded with the app's header.
        video.findViewById(R.id.filesButton).performClick();
        // The file list is fetched from the server after the button press, so the looper must
        // settle before the list is read.
        host.settle();
        ListView files = video.findViewById(R.id.filesListView);
        assertEquals(View.VISIBLE, files.getVisibility());
        assertEquals(Arrays.asList("joins-cheatsheet.pdf", "joins-exercises.pdf"), Arrays.asList(
                ((VideoFile) files.getItemAtPosition(0)).getName(), ((VideoFile) files.getItemAtPosition(1)).getName()));
        // Clicking the first file queues exactly one download request. Its address joins the
        // server base, the lecture's folder and the file name, and its title is the file name.
        files.performItemClick(files.getChildAt(0), 0, 0);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(base + "/dl/lecturefiles/sql-joins/joins-cheatsheet.pdf", request.getUri().toString());
        assertEquals("joins-cheatsheet.pdf", request.getTitle().toString());
        assertTrue(request.getRequestHeaders().contains(Pair.create("Authorizationlkt", "YOUR_AUTHORIZATION_TOKEN")));
    }

    @Test
    public void aRecordingWithAShortStreamNameOpens() {
        // Before the archive is opened, the liveClasses record with ID 307 gets a StreamName of
        // "joins". The test then expects the recording at position 1 still to open with its usual
        // title.
        server.server.find("liveClasses", "ID", "307").addProperty("StreamName", "joins");
        Activity video = openRecording(1);

        assertTrue(video instanceof VideoActivity);
        assertEquals("SQL joins in practice", ((TextView) video.findViewById(R.id.videoNameTextView)).getText().toString());
    }

    /**
     * She opens a recording held in two parts and taps previous while the first part plays: the
     * player stays on the first part.
     */
    @Test
    public void previousOnTheFirstPartKeepsPlayingTheFirstPart() {
        // Newest first: "Functions and scope", recorded in two parts, is the first recording.
        Activity video = openRecording(0);

        assertTrue(video instanceof VideoActivity);
        String first = System.getProperty(ServerAddress.PROPERTY) + "/vod/archive/functions-and-scope.wav";
        PlayerView playerView = video.findViewById(R.id.simpleExoPlayerView);
        assertEquals(first, playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // The previous button is already visible while the first part plays. The test then checks
        // that pressing it leaves the player where it was.
        View previous = video.findViewById(R.id.prevVideoButton);
        assertEquals(View.VISIBLE, previous.getVisibility());

        previous.performClick();
        host.settle();
        // The media address is unchanged after the tap and a settle. Going back from the first
        // part does not switch to another part or clear the player.
        assertEquals(first, playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
