/*
 * Supplies the exam tabs of a ViewPager, one page per entry in tabs. Until setData delivers a
 * response, every page is a blank Fragment. After that, position 0 gets the passed exams and
 * position 1 the accepted exams from that response.
 */
package com.selmetec.dls.features.exams;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmetec.dls.features.exams.model.wrappers.PassedExamsResponse;

public class PassedExamsPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabs;
    private PassedExamsResponse data;

    public PassedExamsPagerAdapter(FragmentManager fm, String[] tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public Fragment getItem(int position) {

        if (data == null) return new Fragment();

        switch (position) {

            case 0: return PassedExamsFragment.newInstance(data.exams().exams());
            case 1: return AcceptedExamsFragment.newInstance(data.acceptedExams().acceptedExams());
            default: return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the notifyDataSetChanged in setData discard the blank
        // placeholder pages and call getItem again with the new data.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    public void setData(PassedExamsResponse data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
