/*
 * Supplies the pages of a tabbed course list. The tabs list fixes how many pages there are, their
 * order and their titles. Each page's fragment is chosen by matching its label against the first
 * four entries of allTabs. The four course lists are held as given and handed to the matching
 * fragment factory when a page is built.
 */
package com.selmetec.dls.ui.courselist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.selmetec.dls.data.Course;

import java.util.List;

public final class CoursesPagerAdapter extends FragmentPagerAdapter {
    private final List<Course> activeCourses;
    private final String[] allTabs;
    private final List<Course> expiredCourses;
    private final List<Course> pausedCourses;
    private final List<String> tabs;
    private final List<Course> testCourses;

    public CoursesPagerAdapter(FragmentManager fragmentManager, String[] allTabs,
                               List<String> tabs, List<? extends Course> activeCourses,
                               List<? extends Course> testCourses, List<? extends Course> pausedCourses,
                               List<? extends Course> expiredCourses) {
        super(fragmentManager);
        // Each check throws if its argument is null, so a null list fails at construction rather
        // than later in getItem.
        Intrinsics.checkNotNullParameter(allTabs, "allTabs");
        Intrinsics.checkNotNullParameter(tabs, "tabs");
        Intrinsics.checkNotNullParameter(activeCourses, "activeCourses");
        Intrinsics.checkNotNullParameter(testCourses, "testCourses");
        Intrinsics.checkNotNullParameter(pausedCourses, "pausedCourses");
        Intrinsics.checkNotNullParameter(expiredCourses, "expiredCourses");
        Intrinsics.checkNotNull(fragmentManager);
        this.allTabs = allTabs;
        this.tabs = tabs;
        // The wildcard lists are stored under an unchecked cast, so the fragments receive the
        // caller's own list objects.
        this.activeCourses = (List<Course>) activeCourses;
        this.testCourses = (List<Course>) testCourses;
        this.pausedCourses = (List<Course>) pausedCourses;
        this.expiredCourses = (List<Course>) expiredCourses;
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    // The tab label picks the fragment; allTabs holds the labels in fixed order.
    @Override
    public Fragment getItem(int position) {
        // Example: with tabs holding allTabs[2] then allTabs[0], position 0 yields the paused
        // fragment and position 1 the active one. A label matching none gives an empty Fragment.
        // allTabs needs at least four entries once a label misses the first three.
        return Intrinsics.areEqual(this.tabs.get(position), this.allTabs[0]) ? ActiveCoursesFragment.Companion.newInstance(this.activeCourses, 1) : Intrinsics.areEqual(this.tabs.get(position), this.allTabs[1]) ? TestCoursesFragment.Companion.newInstance(this.testCourses) : Intrinsics.areEqual(this.tabs.get(position), this.allTabs[2]) ? PausedCoursesFragment.Companion.newInstance(this.pausedCourses, 2) : Intrinsics.areEqual(this.tabs.get(position), this.allTabs[3]) ? ExpiredCoursesFragment.Companion.newInstance(this.expiredCourses, 3) : new Fragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabs.get(position);
    }
}
