/*
 * Lays out one month as a Monday-first grid of day cells, with blank cells before the first day.
 * Each day cell shows how many timetable entries it has and a colour marker. The constructor reads
 * the current day and the month length from the given Calendar, then moves it to day 1 to count
 * the leading blanks; getView reuses the same Calendar to turn a cell position into a day. Entries
 * come from a SparseArray keyed by 1-based day and are replaced through setData.
 */
package com.selmetec.dls.features.timetable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class TimetableGridAdapter extends BaseAdapter {
    private int currentDay;
    private int maxDaysInMonth;
    private Calendar calendar;
    private int firstDayInMonth;
    private boolean showCurrentDay;
    private Context context;
    private SparseArray<List<Timetable>> items;

    public TimetableGridAdapter(Context context, Calendar calendar, boolean showCurrentDay, SparseArray<List<Timetable>> items) {
        this.context = context;
        this.calendar = calendar;
        this.showCurrentDay = showCurrentDay;
        this.items = items;
        // Read before the calendar is moved to day 1 below, because that move discards the day.
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        maxDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        firstDayInMonth = calendar.get(Calendar.DAY_OF_WEEK);
        // Converts Calendar's Sunday=1 to Saturday=7 into a Monday-first blank count: Monday gives
        // 0, Wednesday 2 and Sunday 6.
        firstDayInMonth = firstDayInMonth == Calendar.SUNDAY ? 6 : firstDayInMonth - 2;
    }
    /**
     * colorNames and colors are parallel arrays, so the index of the matching name selects the
     * colour resource. An unknown or null name gives total_white, and the TypedArray is recycled
     * right after it is read.
     */
    private int getColorResIdByName(String colorName) {
        String[] colorNames = context.getResources().getStringArray(R.array.colorNames);
        for (int i = 0; i < colorNames.length; i++) {
            if (colorNames[i].equals(colorName)) {
                TypedArray ta = context.getResources().obtainTypedArray(R.array.colors);
                int id = ta.getResourceId(i, 0);
                ta.recycle();
                return id;
            }
        }
        return R.color.total_white; // Default color
    }

    @Override
    public int getCount() {
        // For example, a 31-day month starting on Wednesday has 2 blanks and therefore 33 cells.
        return maxDaysInMonth + firstDayInMonth;
    }

    @Override
    public List<Timetable> getItem(int position) {
        // A null data set, such as a key missing from the shared map, shows every day as empty. A
        // day with no key also gets an empty list.
        if (items == null) {
            return new ArrayList<>();
        }
        return items.get(position, new ArrayList<>());
    }

    @Override
    public long getItemId(int position) {
        // The id is negative for leading blanks and 0 for day 1, so callers add 1 to get the day
        // of month.
        return position - firstDayInMonth;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View rootView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_timetable, parent, false);
        }
        rootView = convertView;
        TextView dayTextView = rootView.findViewById(R.id.timetable_item_day);
        TextView timetablesTextView = rootView.findViewById(R.id.timetable_item_classes);
        ImageView iconImageView = rootView.findViewById(R.id.timetable_item_icon);
        final int currentDayCount = position - firstDayInMonth;

        //for current day situation
        if (showCurrentDay && currentDayCount + 1 == currentDay) {
            ((View) dayTextView.getParent()).setBackgroundColor(ContextCompat.getColor(context, R.color.dls_primary));
        } else {
            ((View) dayTextView.getParent()).setBackground(null);
        }

        // The calendar is reset to day 1 on every call because the add below moves it. The offset
        // stays inside the month, so calendarDay equals currentDayCount + 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (firstDayInMonth > position) {
            dayTextView.setVisibility(View.INVISIBLE);
        } else {
            dayTextView.setVisibility(View.VISIBLE);
            calendar.add(Calendar.DAY_OF_MONTH, currentDayCount);
            int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
            dayTextView.setText(String.valueOf(calendarDay));
            // Entries are looked up by day of month, not by grid position.
            int size = getItem(calendarDay).size();
            if (size == 0) {
                timetablesTextView.setVisibility(View.INVISIBLE);
                ((View) iconImageView.getParent()).setBackgroundColor(ContextCompat.getColor(context, R.color.white_item));
                iconImageView.setVisibility(View.INVISIBLE);
                return rootView;
            } else {
                Timetable firstItem = getItem(calendarDay).get(0);
                // A single entry with no location and no uids shows no count. The code then falls
                // through to the end, which hides the count view.
                if (size == 1 && firstItem.location == null && firstItem.uidLocation == null && firstItem.uidLecturer == null) {
                    timetablesTextView.setText("");
                } else {
                    timetablesTextView.setText(String.valueOf(size));
                    timetablesTextView.setVisibility(View.VISIBLE);
                    iconImageView.setVisibility(View.VISIBLE);
                    ((View) iconImageView.getParent()).setBackgroundColor(ContextCompat.getColor(context, getColorResIdByName(firstItem.backgroundColor)));
                    return rootView;
                }
            }
        }

        // Reached for blank cells and for the single bare entry case above.
        timetablesTextView.setVisibility(View.INVISIBLE);
        return rootView;
    }
    public SparseArray<List<Timetable>> getItems() {
        return items;
    }
    public void setData(SparseArray<List<Timetable>> data) {
        this.items = data;
        notifyDataSetChanged();
    }
}
