/*
 * Lays out one month as a RecyclerView grid of day cells for a CalendarDataByMonth. The
 * constructor sets a GregorianCalendar in the Europe/Belgrade zone to the first day of that month
 * and derives the Monday-based offset of that day and the month's length; the item count is their
 * sum, so leading empty cells pad the first week. Each bound holder moves the adapter's calendar
 * to its own day, shows the day number, and where a calendar item falls on that day colours the
 * cell and opens a dialog fragment on click.
 */
package com.selmetec.dls.features.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CalendarDataAdapter extends RecyclerView.Adapter<CalendarDataAdapter.DayHolder> {
    
    private final FragmentManager fm;
    private final CalendarDataByMonth calendarDataByMonth;
    private final GregorianCalendar calendar;
    /**
     * Offset is the count of empty cells before day 1: 0 when the month starts on Monday, 6 when
     * it starts on Sunday.
     */
    private int firstDayInMonth, maxDaysInMonth;

    @Override
    public void onBindViewHolder(DayHolder holder, int i) {
        // Cells before the first day of the month stay empty
        if (firstDayInMonth <= i) {
            // The adapter's calendar is passed in and mutated by bind, so each bind leaves it on
            // that holder's day.
            holder.bind(calendar, firstDayInMonth, calendarDataByMonth.getCalendarDataItems());
        }
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_calendar_data_day, viewGroup, false);
        // Six rows suffice: an offset of at most 6 plus at most 31 days is 37 cells, under six
        // rows of seven.
        inflate.getLayoutParams().height = viewGroup.getHeight() / 6;
        return new DayHolder(fm, inflate);
    }

    public CalendarDataAdapter(FragmentManager fm, CalendarDataByMonth calendarDataByMonth) {
        this.fm = fm;
        this.calendarDataByMonth = calendarDataByMonth;
        this.calendar = new GregorianCalendar(TimeZone.getTimeZone("Europe/Belgrade"));
        calendar.set(Calendar.YEAR, this.calendarDataByMonth.getYear());
        // Field 2 is Calendar.MONTH, whose values are zero-based.
        calendar.set(2, this.calendarDataByMonth.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        
        // getActualMaximum accounts for month length and leap years, for example 29 for February
        // of a leap year.
        this.maxDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Weeks start on Monday: offset of the month's first day from Monday
        this.firstDayInMonth = this.calendar.get(Calendar.DAY_OF_WEEK) == 1 ? 6 : this.calendar.get(Calendar.DAY_OF_WEEK) - 2;

    }

    public final GregorianCalendar getCalendar() {
        return this.calendar;
    }


    @Override
    public int getItemCount() {
        // Example: a 31-day month starting on Wednesday has DAY_OF_WEEK 4, offset 2, so 33 cells.
        return this.firstDayInMonth + this.maxDaysInMonth;
    }


    public static final class DayHolder extends RecyclerView.ViewHolder {
        
        private final FragmentManager fm;

        public DayHolder(FragmentManager fm, View view) {
            super(view);
            this.fm = fm;
        }

        public static void onDayClick(CalendarData calendarData, DayHolder dayHolder, View view) {
            CalendarItemDialogFragment.Companion.newInstance(calendarData).show(dayHolder.fm, "CalendarItemDialogFragment");
        }

        public final void bind(GregorianCalendar gregorianCalendar, int firstDayInMonth, ArrayList<CalendarData> arrayList) {
            View findViewById = this.itemView.findViewById(R.id.calendarDayTextView);
            TextView textView = (TextView) findViewById;
            // Reset to day 1 because the calendar still holds whatever day the previous bind moved
            // it to.
            gregorianCalendar.set(Calendar.DAY_OF_MONTH, 1);
            // Position minus offset is the zero-based day index: with offset 2, position 2 becomes
            // day 1 and position 5 becomes day 4.
            gregorianCalendar.add(Calendar.DAY_OF_MONTH, (getAdapterPosition() - firstDayInMonth));
            int dayOfMonth = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
            textView.setText(String.valueOf(dayOfMonth));
            for (final CalendarData calendarData : arrayList) {
                // Every item on this day restyles the cell; with several matches the last one's
                // colour and click handler remain.
                if (calendarData.getDayOfMonth() == dayOfMonth) {
                    textView.setBackgroundColor(calendarData.getColor());
                    // -1 is the ARGB value 0xFFFFFFFF, opaque white.
                    textView.setTextColor(-1);
                    textView.setVisibility(View.VISIBLE);
                    this.itemView.setOnClickListener(view -> onDayClick(calendarData, this, view));
                }
            }
        }
    }
}
