/*
 * Supplies one schedule-courses fragment per tab title, taking the tab count and titles from the
 * given array.
 */
package com.selmetec.dls.features.learningsupport.schedule;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class SchedulePagerAdapter extends FragmentPagerAdapter {
   private final String[] tabs;

   public SchedulePagerAdapter(FragmentManager fm, String[] tabs) {
      super(fm);
      this.tabs = tabs;
   }

   @Override
   public int getCount() {
      return this.tabs.length;
   }

   @Override
   public Fragment getItem(int position) {
      // Positions are zero-based but the fragment argument starts at 1, so tab 0 gets
      // newInstance(1).
      return ScheduleCoursesFragment.Companion.newInstance(position + 1);
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return this.tabs[position];
   }
}
