/*
 * Hosts the course's tabbed pager and rebuilds its tab list from course settings, the current main
 * video element and screen layout. The pager adapter is created with the tab list still empty and
 * with an empty element list. Each non-null main video element from the activity-scoped view model
 * recomputes the tabs. It then hands the adapter the element list, the tabs and the id of the
 * module at the group position saved by the unit list. A configuration change reloads the tab
 * strings and recomputes the tabs, so the list tab appears or disappears with orientation on
 * tablets.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.Element;
import com.selmetec.dls.features.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoCoursePagerFragment extends BaseFragment {

    private static final String COURSE_EXTRA = "extra_course";

    /**
     * Read by setupRealTabs for orientation; set from resources in onCreate and replaced on each
     * configuration change.
     */
    Configuration configuration;

    ViewPager viewPager;

    TabLayout tabLayout;

    private VideoCoursePagerAdapter adapter;

    private Course course;

    String[] allTabs;

    String[] currentTabs;

    String tabElements;

    String tabEduWall;

    private ArrayList<String> currentTabList;

    VideoCourseViewModel videoCourseViewModel;

    boolean isTablet;

    public static VideoCoursePagerFragment newInstance(Course course) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_EXTRA, course);
        VideoCoursePagerFragment fragment = new VideoCoursePagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_course_pager;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configuration = newConfig;

        viewPager = getView().findViewById(R.id.view_pager);
        tabLayout = getView().findViewById(R.id.tab_layout);
        // Tab strings are read again from resources for the new configuration before the tabs are
        // rebuilt.
        allTabs = getResources().getStringArray(R.array.video_course_all_tabs);
        currentTabs = getResources().getStringArray(R.array.video_course_current_tabs);

        tabElements = getString(R.string.video_course_elements);
        tabEduWall = getString(R.string.video_course_edu_wall);
        currentTabs = getResources().getStringArray(R.array.video_course_current_tabs);
        setupRealTabs();
        // The adapter copies this list, so the pager changes only through this call or setData.
        adapter.setTabs(currentTabList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        configuration = getResources().getConfiguration();
        course = (Course) getArguments().getSerializable(COURSE_EXTRA);
        // Starts empty and is filled only by setupRealTabs, so the pager shows no tabs until an
        // element arrives or the configuration changes.
        currentTabList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        allTabs = getResources().getStringArray(R.array.video_course_all_tabs);
        currentTabs = getResources().getStringArray(R.array.video_course_current_tabs);

        tabElements = getString(R.string.video_course_elements);
        tabEduWall = getString(R.string.video_course_edu_wall);
        // The tab strip's first child holds the tab views. A 1x1 gray drawable is drawn between
        // tabs as a divider with 10 px padding.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(drawable);

        // The adapter keeps this exact empty list and refills it on each setData.
        adapter = new VideoCoursePagerAdapter(getChildFragmentManager(), course, new ArrayList<Element>(), allTabs, currentTabList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        videoCourseViewModel = (VideoCourseViewModel) new ViewModelProvider(getActivity()).get(VideoCourseViewModel.class);
        videoCourseViewModel.getMainVideoElement().observe(getViewLifecycleOwner(), object -> onMainVideoElementChanged(this, object));
    }

    public static void onMainVideoElementChanged(VideoCoursePagerFragment videoCoursePagerFragment, VideoCourseViewModel.MainVideoElement object) {
        if(object != null) {
            ArrayList<Element> elements = object.getElements();
            // setupRealTabs reads the view model's current element to decide whether the elements
            // tab is added.
            videoCoursePagerFragment.setupRealTabs();
            Context context = videoCoursePagerFragment.getActivity();
            // The unit list writes GROUP_POS on each click, so the module id follows the module of
            // the last chosen unit. The default of 0 picks the first module, and the index must be
            // below moduleList's size.
            int groupPos = context.getSharedPreferences(VideoCoursePreferences.NAME, Context.MODE_PRIVATE).getInt(VideoCoursePreferences.GROUP_POS, 0);
            videoCoursePagerFragment.adapter.setData(elements, videoCoursePagerFragment.currentTabList, videoCoursePagerFragment.course.moduleList.get(groupPos).id);
        }
    }

    private void setupRealTabs() {
        currentTabList.clear();
        // Order is fixed: base tabs, then the edu wall, then elements. For example, base [A, B, C]
        // with the wall shown and elements present yields [A, B, C, wall, elements].
        currentTabList.addAll(Arrays.asList(currentTabs));
        if (course.wallShow) {
            currentTabList.add(tabEduWall);
        }
        VideoCourseViewModel.MainVideoElement mainVideoElement = videoCourseViewModel.getMainVideoElement().getValue();
        if (mainVideoElement != null && mainVideoElement.showElements()) {
            currentTabList.add(tabElements);
        }
        // The unit list is shown beside the pager on landscape tablets, so its tab is dropped
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && isTablet) {
            currentTabList.remove(0);
        }
    }
}
