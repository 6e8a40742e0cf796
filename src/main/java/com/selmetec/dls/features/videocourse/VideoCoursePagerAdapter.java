/*
 * Supplies the pages of the course pager, building each page fragment from the tab title at its
 * position. The title is compared against the fixed allTabs array, whose indexes 0 to 5 map to the
 * unit list, description, repository, archive, edu wall and elements pages. The visible tab list
 * and the element list live here and are refilled in place by setData or setTabs, each followed by
 * notifyDataSetChanged. getItemPosition returns POSITION_NONE, so every data change drops and
 * recreates the existing pages instead of matching them.
 */
package com.selmetec.dls.features.videocourse;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.Element;

import java.util.ArrayList;
import java.util.List;

class VideoCoursePagerAdapter extends FragmentStatePagerAdapter {

    private final String[] allTabs;

    private Course course;

    private int moduleId;

    private List<Element> elements;

    private List<String> currentTabs;

    public VideoCoursePagerAdapter(FragmentManager fragmentManager, Course course, List<Element> elements, String[] allTabs, List<String> tabs) {
        super(fragmentManager);
        this.course = course;
        this.allTabs = allTabs;
        // Tabs are copied, so later edits to the caller's list reach the pager only through
        // setTabs or setData.
        this.currentTabs = new ArrayList<>(tabs);
        // Elements, unlike tabs, are kept by reference, and setData clears and refills this same
        // list object.
        this.elements = elements;
        // Starts on the first module's id, so course.moduleList must not be empty. setData changes
        // it later.
        this.moduleId = course.moduleList.get(0).id;
    }

    @Override
    public int getCount() {
        return currentTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        String item = currentTabs.get(position);
        if (item.equals(allTabs[0])) {
            return VideoCourseListFragment.newInstance(course.moduleList);
        } else if (item.equals(allTabs[1])) {
            return VideoCourseDescriptionFragment.newInstance(course.name, course.description);
        } else if (item.equals(allTabs[2])) {
            return RepositoryFragment.newInstance(course.historyId, moduleId);
        } else if (item.equals(allTabs[3])) {
            return VideoCourseArchiveFragment.newInstance(course);
        } else if (item.equals(allTabs[4])) {
            return VideoCourseEduWallFragment.newInstance(course);
        } else if (item.equals(allTabs[5])) {
            return VideoCourseElementsFragment.newInstance(elements);
        }
        // A title that matches none of allTabs yields null.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return currentTabs.get(position);
    }

    public boolean hasTabElements() {
        return currentTabs.contains(allTabs[2]);
    }

    /**
     * The module id passed here feeds the repository page built by getItem once the pages are
     * recreated.
     */
    public void setData(List<Element> elements, List<String> tabs, int moduleId) {
        this.currentTabs.clear();
        this.currentTabs.addAll(tabs);

        this.elements.clear();
        this.elements.addAll(elements);

        this.moduleId = moduleId;

        notifyDataSetChanged();
    }

    public void setTabs(List<String> tabList) {
        this.currentTabs.clear();
        this.currentTabs.addAll(tabList);
        notifyDataSetChanged();
    }

}
