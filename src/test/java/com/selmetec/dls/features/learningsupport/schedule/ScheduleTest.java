/*
 * Logs a student in, opens the schedule screen through the drawer's selection handler, reads each
 * of its four tabs through tab(), then presses the floating button and checks the four statistics
 * texts. Each action is followed by host.settle(), and the test takes the activity settle returns
 * as the screen now shown. The accounts and courses behind every expected string are held by the
 * ReplacementServer rule.
 */
package com.selmetec.dls.features.learningsupport.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The schedule of the courses assigned to the student, by kind, with its statistics. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * JUnit builds a new test instance, and with it a new instance of this rule, for every test
     * method.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** Selects the tab; returns the name, dates and status of each course its page lists. */
    private List<String> tab(Activity schedule, int index) {
        ((TabLayout) schedule.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // The tab change is settled before the page is read, so the page for the new index has
        // time to come up; its fragment is then looked up by the tag a FragmentPagerAdapter gives
        // its pages, android:switcher:<pager id>:<position>.
        host.settle();
        View page = ((AppCompatActivity) schedule).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).requireView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Only rows laid out as children of the list are read, three texts each in name, date,
        // status order, so tab 0 with two courses yields six entries.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.nameTextView, R.id.dateTextView, R.id.statusTextView}) {
                rows.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        // The empty message is added only while it is visible, so a tab with no rows returns just
        // that one text and a filled tab never includes it.
        if (page.findViewById(R.id.emptyTextViewSchedule).getVisibility() == View.VISIBLE) {
            rows.add(((TextView) page.findViewById(R.id.emptyTextViewSchedule)).getText().toString());
        }
        return rows;
    }

    @Test
    public void scheduleListsTheAssignedCoursesOfEachKindAndItsStatistics() {
        MainActivity main = (MainActivity) HomeScreenTest.logIn(host, "nikola.savic", "raspored2026");
        MenuItem item = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.schedule_item);
        // The schedule item is hidden in this account's drawer, so the test calls
        // onNavigationItemSelected directly instead of clicking the item.
        assertFalse(item.isVisible());
        main.onNavigationItemSelected(item);
        Activity schedule = host.settle();

        // What settle returns after the handler must be the schedule screen itself, or the tab
        // lookups below would run on the wrong activity.
        assertTrue(schedule instanceof ScheduleActivity);
        assertEquals(Arrays.asList("Computer Networks (Required)", "01.09.2026 - 30.06.2030", "In progress",
                "Databases (Required)", "01.09.2026 - 30.11.2026", "Completed"), tab(schedule, 0));
        assertEquals(Arrays.asList("Web Design Basics (Optional)", "01.09.2030 - 30.11.2030", "In preparation"), tab(schedule, 1));
        assertEquals(Arrays.asList("Business English (Optional)", "01.09.2030 - 30.11.2030", "Not assigned"), tab(schedule, 2));
        // The fourth tab has no rows, so tab() returns only the visible empty-message text.
        assertEquals(Arrays.asList("There is no schedule."), tab(schedule, 3));

        // The statistics views are looked up on the schedule activity after the click, not on a
        // newly opened screen.
        schedule.findViewById(R.id.fab).performClick();
        host.settle();
        List<String> statistics = new ArrayList<>();
        for (int id : new int[]{R.id.requiredTextView, R.id.optionalTextView, R.id.englishTextView, R.id.bonusTextView}) {
            statistics.add(((TextView) schedule.findViewById(id)).getText().toString());
        }
        // The texts are gathered in required, optional, English, bonus order and compared position
        // by position with this list.
        assertEquals(Arrays.asList("1/2", "0/1", "0/1", "0/0"), statistics);
    }
}
