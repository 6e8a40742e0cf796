/*
 * Pages through months, creating one CalendarDataFragment per CalendarDataByMonth in a list it
 * keeps by reference. setData replaces the whole list and setEmptyCalendar replaces it with a
 * single month; both then notify the pager.
 */
package com.selmetec.dls.features.calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<CalendarDataByMonth> calendarDataItems;


    public CalendarPagerAdapter(FragmentManager fm, ArrayList<CalendarDataByMonth> arrayList) {
        super(fm);
        // The list is stored, not copied, so setData and setEmptyCalendar also change the caller's
        // list.
        this.calendarDataItems = arrayList;
    }

    @Override
    public int getCount() {
        return this.calendarDataItems.size();
    }

    @Override
    public Fragment getItem(int position) {

        CalendarDataFragment.Companion companion = CalendarDataFragment.Companion;
        CalendarDataByMonth calendarDataByMonth = this.calendarDataItems.get(position);
        return companion.newInstance(calendarDataByMonth);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so replaced
        // months get new fragments.
        return POSITION_NONE;
    }

    public final void setData(List<CalendarDataByMonth> list) {
        this.calendarDataItems.clear();
        this.calendarDataItems.addAll(list);
        notifyDataSetChanged();
    }

    public final void setEmptyCalendar(CalendarDataByMonth calendarDataByMonth) {
        this.calendarDataItems.clear();
        this.calendarDataItems.addAll(Collections.singletonList(calendarDataByMonth));
        notifyDataSetChanged();
    }
}
