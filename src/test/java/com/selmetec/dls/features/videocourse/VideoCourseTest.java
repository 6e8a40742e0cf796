/*
 * Opens a video course from the course list and checks its player, units, tabs and a unit test.
 * The player helper picks the last VideoCoursePlayerFragment in the fragment manager. playing and
 * play both go through it, so they always act on the newest player. play advances the main looper
 * in small steps until the player is ready, then for the requested seconds of playback. The
 * server's elementViews table shows which elements were logged as watched.
 */
package com.selmetec.dls.features.videocourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.test.TestExecutionActivity;
import com.selmetec.dls.features.test.TestExecutionTest;
import com.selmetec.dls.ui.courselist.ActiveCoursesFragment;
import com.selmetec.dls.ui.courselist.CourseOptionsTest;
import com.selmetec.dls.web.ServerAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** A video course (course type 2) from the course list. */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /**
     * The helper settles twice after the tap and returns the activity the second settle reports as
     * current.
     */
    private Activity openVideoCourse() {
        Activity courses = CourseOptionsTest.openCourses(host, "milos.pavlovic", "video2026");
        CourseOptionsTest.row(courses, ActiveCoursesFragment.class, "Business English").performClick();
        host.settle();
        return host.settle();
    }

    /** The newest player of the screen. */
    private static Player player(Activity activity) {
        // Keeps the last player fragment in the manager's order. If none exists, requireView fails
        // on null.
        Fragment player = null;
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            player = fragment instanceof VideoCoursePlayerFragment ? fragment : player;
        }
        return ((PlayerView) player.requireView().findViewById(R.id.video_course_simple_exo_player_view)).getPlayer();
    }

    /** The address the newest player of the screen was given to play. */
    private static String playing(Activity activity) {
        return player(activity).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** Lets the newest player load its media, then play for the given time. */
    private void play(Activity activity, int seconds) throws InterruptedException {
        // Waits for STATE_READY for at most 1000 rounds. Each round advances the looper 10 ms and
        // sleeps 10 ms of real time, giving the player's loading work time off the main thread.
        for (int i = 0; i < 1000 && player(activity).getPlaybackState() != Player.STATE_READY; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Each round advances the main looper 100 ms, so three seconds gives 30 rounds and 3 s of
        // simulated playback.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        host.settle();
    }

    /** The list of this type the screen shows. */
    private static <T extends android.view.View> T shown(Activity activity, Class<T> type) {
        // Walks the decor view's tree and keeps the last view of the type that is shown. The
        // result is null when none is visible.
        T found = null;
        for (T view : TestExecutionTest.views(activity.getWindow().getDecorView(), type)) {
            found = view.isShown() ? view : found;
        }
        return found;
    }

    private void selectTab(Activity activity, String title) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Every tab whose text matches the title, ignoring case, is selected, so the last match
        // wins. If no tab matches, the screen stays as it was.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getText().toString().equalsIgnoreCase(title)) {
                tabs.getTabAt(i).select();
            }
        }
        host.settle();
    }

    /**
     * An element counts as watched once the server holds an elementViews row with its ID.
     */
    private boolean watched(int element) {
        return server.server.find("elementViews", "IDElement", String.valueOf(element)) != null;
    }

    @Test
    public void unitVideosPlayFromTheServerAndAWatchedVideoIsLogged() throws Exception {
        Activity course = openVideoCourse();

        assertTrue(course instanceof VideoCourseActivity);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Writing e-mails", "Greetings and closings", "Requests and replies")));
        String base = System.getProperty(ServerAddress.PROPERTY);
        // The first unit's lesson starts in the player as soon as the course opens, with an
        // address under the server's video path.
        assertEquals(base + "/dl/video/13/greetings.mp3", playing(course));

        // Three of its four seconds played, the lesson stops when another unit is chosen.
        play(course, 3);
        ExpandableListView units = shown(course, ExpandableListView.class);
        // Position 2 of the visible unit list is the "Requests and replies" lesson. The player
        // then switches to its file.
        units.performItemClick(units.getChildAt(2), 2, units.getItemIdAtPosition(2));
        host.settle();
        assertEquals(base + "/dl/video/13/requests.mp3", playing(course));
        // Switching lessons does not log the partly played lesson yet.
        assertFalse(watched(1301011));

        // Finishing the course screen logs the lesson played for three of its four seconds. The
        // never-played lesson stays unlogged.
        course.finish();
        host.settle();
        assertTrue(watched(1301011));
        assertFalse(watched(1301021));
    }

    @Test
    public void courseTabsShowItsRepositoryArchiveWallAndTheUnitsTest() {
        Activity course = openVideoCourse();

        selectTab(course, "Repository");
        assertTrue(host.visibleTexts().contains("Phrase list"));
        selectTab(course, "Archive");
        assertTrue(host.visibleTexts().contains("Writing to clients"));
        selectTab(course, "Edu wall");
        assertTrue(host.visibleTexts().contains("Is Kind regards too formal for a colleague?"));
        selectTab(course, "Elements");
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Greetings and closings", "Greetings check")));

        // Row 1 of the visible elements list is the unit's test. Tapping it opens the test screen
        // with its questions' texts.
        ListView elements = shown(course, ListView.class);
        elements.performItemClick(elements.getChildAt(1), 1, 0);
        Activity test = host.settle();
        assertTrue(test instanceof TestExecutionActivity);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Dear Ms Brown,", "Hey there!")));
        // Opening the test updates the server's history row 7301, whose brojOtvaranja field is
        // then 1.
        assertEquals(1, server.server.find("tlsTestHistory", "ID", "7301").get("brojOtvaranja").getAsInt());
    }
}
