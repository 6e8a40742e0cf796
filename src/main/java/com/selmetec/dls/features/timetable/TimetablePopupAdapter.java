/*
 * List adapter that shows each timetable entry as a row with its subject and time span. It
 * recycles row views and takes new data by replacing the contents of the list it was given.
 */
package com.selmetec.dls.features.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetec.dls.R;

import java.util.List;

class TimetablePopupAdapter extends BaseAdapter {
    private Context context;
    private List<Timetable> timetables;

    public TimetablePopupAdapter(Context context, List<Timetable> timetables) {
        this.context = context;
        this.timetables = timetables;
    }

    @Override
    public int getCount() {
        return timetables.size();
    }

    @Override
    public Timetable getItem(int position) {
        return timetables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is supplied. The child views are looked up
        // again on every call rather than cached.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_popup_timetable, parent, false);
        }
        Timetable t = getItem(position);
        TextView className = convertView.findViewById(R.id.item_popup_timetable_class_name);
        className.setText(t.subject);
        TextView instructor = convertView.findViewById(R.id.item_popup_timetable_instructor);
        // Cleared on every bind, so a recycled row never keeps instructor text from an earlier
        // entry.
        instructor.setText("");
        TextView startTime = convertView.findViewById(R.id.item_popup_timetable_start_time);
        startTime.setText(t.getClassDuration());
        return convertView;
    }

    /**
     * Clears and refills the constructor's list in place, so that list must be mutable and is
     * changed by this call.
     */
    public void setData(List<Timetable> timetables) {
        this.timetables.clear();
        this.timetables.addAll(timetables);
        notifyDataSetChanged();
    }
}
