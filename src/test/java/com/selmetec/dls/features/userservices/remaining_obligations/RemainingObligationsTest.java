/*
 * Checks the remaining-obligations screens for a logged-in student. The test logs in, opens the
 * list from the navigation drawer, and checks the course rows in order. For each course,
 * openCourse taps the row, reads the detail screen's visible texts and closes it. Because
 * openCourse returns to the list each time, it can be called again on the same list activity.
 */
package com.selmetec.dls.features.userservices.remaining_obligations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The obligations still open, per course, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class RemainingObligationsTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** Taps the course's row on the list; returns what its screen shows and goes back. */
    private List<String> openCourse(Activity list, int position) {
        ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // settle returns the activity now in front. The assert makes sure the tap opened the
        // detail screen and not something else.
        assertTrue(host.settle() instanceof RemainingObligationActivity);
        List<String> texts = host.visibleTexts();
        // Finishing the detail screen and settling puts the list back in front, so the next
        // openCourse call finds its RecyclerView rows again.
        host.current().finish();
        host.settle();
        return texts;
    }

    @Test
    public void coursesWithOpenObligationsListTheirOpenTestsAssignmentsAndTasks() {
        Activity main = HomeScreenTest.logIn(host, "nikola.savic", "raspored2026");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.remaining_duties_item, 0);
        Activity list = host.settle();

        assertTrue(list instanceof RemainingObligationsActivity);
        // The list shows the courses in this fixed order, so position 0 is the first course and
        // position 1 is the second.
        assertEquals(Arrays.asList("Computer Networks", "Databases", "DLS"), host.visibleTexts());
        // Each section heading is followed by its open items. The Databases course has no "Tests"
        // or "Assignments" heading, so a section with nothing open is left out entirely.
        assertEquals(Arrays.asList("Computer Networks", "Tests", "Network layers quiz", "Assignments", "Draw your home network",
                "Tasks", "Subnet a small office", "DLS"), openCourse(list, 0));
        // The test he has done is not one of them.
        assertEquals(Arrays.asList("Databases", "Tasks", "Write a JOIN query", "DLS"), openCourse(list, 1));
    }
}
