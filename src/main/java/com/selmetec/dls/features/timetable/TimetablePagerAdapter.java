/*
 * Supplies three month pages to a pager: the previous, current and next month, counted from the
 * date the adapter was created. The middle page opens on that day and is flagged as the center,
 * while side pages start at day 1 of their month.
 */
package com.selmetec.dls.features.timetable;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;

class TimetablePagerAdapter extends FragmentStatePagerAdapter {

    private static final int[] ADD_ONS;
    /**
     * Also serves as the index of the current-month page: with one month before it, position 1 is
     * the center.
     */
    static final int BEFORE = 1;
    private static final int AFTER = 1;
    private Calendar calendar;
    Context context;
    FragmentManager fragmentManager;

    static {
        // Month offsets relative to the current month: -1, 0, +1
        ADD_ONS = new int[BEFORE + 1 + AFTER];
        for (int i = 0; i < ADD_ONS.length; i++) {
            ADD_ONS[i] = i - BEFORE;
        }
    }

    public TimetablePagerAdapter(FragmentManager fm, Context context) {
        this(fm, new GregorianCalendar(), context);
    }

    private TimetablePagerAdapter(FragmentManager fm, Calendar calendar, Context context) {
        super(fm);
        this.calendar = calendar;
        this.context = context;
    }


    @Override
    public int getCount() {
        return ADD_ONS.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Requires the context to be an AppCompatActivity, or this cast throws.
        fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        // Works on a fresh copy for each call, so adding months below never shifts the calendar
        // fixed at construction.
        Calendar calendar2 = new GregorianCalendar(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        if (position == BEFORE) {
            FragmentManager fragmentManager = this.fragmentManager;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            TimetableFragment fragment = TimetableFragment.newInstance(calendar2.get(Calendar.YEAR),
                    calendar2.get(Calendar.MONTH),
                    calendar2.get(Calendar.DAY_OF_MONTH),
                    true);
            fragmentTransaction.add(fragment, "centerFragment");
            return fragment;
        } else {
            // Example: if the adapter is created in December, position 2 adds +1 and rolls over to
            // January of the next year. The day is then replaced by 1, so only the year and month
            // are used.
            calendar2.add(Calendar.MONTH, ADD_ONS[position]);

            TimetableFragment fragment = TimetableFragment.newInstance(calendar2.get(Calendar.YEAR),
                    calendar2.get(Calendar.MONTH),
                    1,
                    false);

            FragmentManager fragmentManager = this.fragmentManager;

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(fragment, "sideFragment" + ADD_ONS[position]);
            return fragment;
        }
    }
}
