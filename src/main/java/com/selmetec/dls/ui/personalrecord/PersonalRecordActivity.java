/*
 * Builds the personal record screen as a ViewPager whose adapter supplies one page per title,
 * linked to a TabLayout that shows those titles. onCreate inflates the layout, fills the adapter
 * with a single school title, adds gray dividers to the tab strip, and then links the tabs to the
 * pager.
 */
package com.selmetec.dls.ui.personalrecord;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class PersonalRecordActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_personal_record);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        final String[] titles = {
            getString(R.string.personal_record_title_school)
        };
        final TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(tabAdapter);
        // The tab strip is read as the TabLayout's first child, a LinearLayout, so the dividers
        // are set on that layout directly.
        final LinearLayout layout = (LinearLayout)tabLayout.getChildAt(0);

        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        // A 1 by 1 gray drawable gives a one-pixel divider, drawn only between tabs and inset by
        // 10 pixels at each end.
        drawable.setSize(1, 1);
        layout.setDividerPadding(10);
        layout.setDividerDrawable(drawable);
        // This runs after setAdapter, so the tabs take their labels from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    public class TabAdapter extends FragmentPagerAdapter {
        private String[] titleList;
        public TabAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            titleList = titles;
        }

        @Override
        public int getCount() {
            return titleList.length;
        }

        @Override
        public Fragment getItem(int i) {
            // Only position 0 maps to the school fragment. Any other index gets an empty Fragment,
            // which doesn't happen while titles holds a single entry and getCount returns 1.
            switch (i) {
                case 0:
                    return PersonalRecordSchoolFragment.newInstance();
            }
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList[position];
        }
    }
}
