/*
 * Supplies the pages of the exam points pager from one PointsResponse, with page titles taken from
 * the tabs array. Until setData is called, each page is a blank Fragment. setData stores the
 * response, and because getItemPosition returns POSITION_NONE, every page is then rebuilt from it.
 */
package com.selmetec.dls.features.exams;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmetec.dls.features.exams.model.wrappers.PointsResponse;

public class ExamPointsPagerAdapter extends FragmentStatePagerAdapter {

  private String[] tabs;
  private PointsResponse data;

  public ExamPointsPagerAdapter(FragmentManager fm, String[] tabs) {
    super(fm);
    this.tabs = tabs;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabs[position];
  }

  @Override
  public Fragment getItem(int position) {
    if (data == null) {
      return new Fragment();
    }

    switch (position) {
      case 0:
        return ExamPointsFragment.newInstance(data.pointsExams().pointsRegExams().pointExams());
      case 1:
        return TwoPartsPointsFragment.newInstance(data.prePoints().examBasicParts());
    }

    // Positions past 1 yield null, so the tabs array should hold no more than two titles.
    return null;
  }

  @Override
  public int getCount() {
    return tabs.length;
  }

  public void setData(PointsResponse data) {
    this.data = data;
    notifyDataSetChanged();
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // Tells the pager to drop and recreate each existing page after notifyDataSetChanged, which is
    // how the blank placeholders are replaced once data arrives.
    return POSITION_NONE;
  }
}
