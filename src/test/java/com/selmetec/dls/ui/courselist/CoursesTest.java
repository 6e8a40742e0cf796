/*
 * Checks which tabs the course list shows and which courses each tab holds, for two seeded
 * accounts. One account reaches the list through the home grid's first tile and gets Active and
 * Paused tabs; the other launches it directly by intent and gets an Other tab for expired courses.
 * The titles helper reads the text of laid-out row views, so a tab's rows only count after its
 * fragment has been shown and settled.
 */
package com.selmetec.dls.ui.courselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The course list opened from the home screen's courses tile. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    @Test
    public void coursesTileListsActiveAndPausedCoursesInTheirTabs() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity courses = host.settle();

        assertTrue(courses instanceof CoursesActivity);
        // Ana: two running courses and one paused in the seed data, none expired and no tests.
        TabLayout tabs = courses.findViewById(R.id.tab_layout);
        // Exactly two tabs: this account has no expired courses and no tests, so no further tab
        // appears.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Active", tabs.getTabAt(0).getText().toString());
        assertEquals("Paused", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList("Introduction to Programming", "Databases"),
                titles(courses, ActiveCoursesFragment.class));
        // The paused tab is selected and settled before its titles are read, because titles only
        // sees rows that have been laid out.
        tabs.getTabAt(1).select();
        host.settle();
        assertEquals(Arrays.asList("Business English"), titles(courses, PausedCoursesFragment.class));
    }

    @Test
    public void expiredCoursesComeFromTheInactiveListUnderOther() {
        HomeScreenTest.logIn(host, "marko.jovanovic", "kodeks2026");
        // After login the list is launched by an explicit intent, skipping the home grid; the
        // settle lets the tabs and lists fill before they are read.
        Activity courses = host.launch(new Intent(RuntimeEnvironment.getApplication(), CoursesActivity.class));
        host.settle();

        // Marko: one running course and one expired.
        TabLayout tabs = courses.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        // The second tab is labelled Other and holds ExpiredCoursesFragment, whose list carries
        // the expired course.
        assertEquals("Other", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList("Introduction to Programming"), titles(courses, ActiveCoursesFragment.class));
        assertEquals(Arrays.asList("Databases"), titles(courses, ExpiredCoursesFragment.class));
    }

    /** The course names the rows of the given tab's list show. */
    private static List<String> titles(Activity activity, Class<? extends Fragment> tab) {
        // Walks every fragment of the given class and reads each laid-out row's titleTextView; a
        // missing fragment or an empty list gives an empty result, and off-screen rows are left
        // out.
        List<String> names = new ArrayList<>();
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
                for (int i = 0; i < list.getChildCount(); i++) {
                    names.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString());
                }
            }
        }
        return names;
    }
}
