/*
 * Supplies the fragments and titles for a module's tabbed pager. The tabs array sets the page
 * count and titles, while page content is fixed by position: units first, then the module
 * repository.
 */
package com.selmetec.dls.features.coursedetails.moduledetails;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selmetec.dls.data.Course;

import java.util.Objects;

public final class ModuleDetailsPagerAdapter extends FragmentPagerAdapter {
    private final Course course;
    private final int moduleId;
    private final int moduleIndex;
    private final String[] tabs;

    public ModuleDetailsPagerAdapter(FragmentManager fragmentManager,
                                     String[] tabs,
                                     Course course,
                                     int moduleIndex,
                                     int moduleId) {
        // A null manager fails here with NullPointerException instead of later inside the adapter.
        super(Objects.requireNonNull(fragmentManager));
        this.tabs = tabs;
        this.course = course;
        this.moduleIndex = moduleIndex;
        this.moduleId = moduleId;
    }

    @Override
    public int getCount() {
        return this.tabs.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions beyond 1 get a blank Fragment, so with three tab titles the third page is
        // empty. course.historyId is read only for position 1.
        if (position == 0) {
            return UnitsFragment.Companion.newInstance(this.course, this.moduleIndex);
        } else if (position == 1) {
            return ModuleRepositoryFragment.Companion.newInstance(
                    this.course.historyId, this.moduleId);
        } else {
            return new Fragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array is indexed directly, so a position outside the tabs array throws
        // ArrayIndexOutOfBoundsException.
        return this.tabs[position];
    }
}
