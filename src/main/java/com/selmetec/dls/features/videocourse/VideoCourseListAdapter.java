/*
 * Feeds an expandable list with course modules as groups and their units as children. Each unit
 * row shows the unit name and a watched icon, tinted if either the unit's own watched state or the
 * watchedUnitsIds set marks it. The row whose group and child positions match those stored in the
 * video course shared preferences is highlighted. Those preferences are read on every child bind,
 * so a caller that stores new positions and calls notifyDataSetChanged moves the highlight without
 * passing anything in. Ids are all 0 and hasStableIds returns false, so rows are tracked by
 * position only.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Module;
import com.selmetec.dls.data.Unit;

import java.util.HashSet;
import java.util.List;

class VideoCourseListAdapter extends BaseExpandableListAdapter {

    private List<Module> modules;

    /**
     * Ids of units reported watched by the caller, who replaces the whole set. Either this set or
     * unit.watched() marks a row watched, so until it is filled only unit.watched() counts.
     */
    public HashSet<Integer> watchedUnitsIds = new HashSet<>();

    public VideoCourseListAdapter(List<Module> modules) {
        this.modules = modules;
    }

    @Override
    public Unit getChild(int groupPosition, int childPosition) {
        // Child positions index straight into the module's units list, so getChildrenCount must
        // stay in step with that same list.
        return getGroup(groupPosition).units.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child gets id 0, which matches hasStableIds returning false, so the list view does
        // not rely on ids.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows keep their old state, so the text, tint and background below must be
            // set on every bind, not only after inflation.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_course_unit, parent, false);
        }
        Unit unit = getChild(groupPosition, childPosition);

        TextView title = convertView.findViewById(R.id.item_video_course_unit_name);
        title.setText(unit.name);

        ImageView imageView = convertView.findViewById(R.id.item_video_course_unit_watched_icon);

        int color = ContextCompat.getColor(convertView.getContext(), unit.watched() || watchedUnitsIds.contains(unit.id) ? R.color.dls_primary : R.color.very_light_gray);
        // mutate() gives this row its own drawable state, so tinting one recycled icon does not
        // recolor other icons built from the same resource.
        Drawable drawable = imageView.getDrawable().mutate();
        DrawableCompat.setTint(drawable, color);
        imageView.setImageDrawable(drawable);

        SharedPreferences sharedPreferences = convertView.getContext().getSharedPreferences(VideoCoursePreferences.NAME, Context.MODE_PRIVATE);
        // Both keys default to 0, so with nothing stored the first unit of the first module is
        // highlighted.
        int prefGroupPos = sharedPreferences.getInt(VideoCoursePreferences.GROUP_POS, 0);
        int prefChildPos = sharedPreferences.getInt(VideoCoursePreferences.CHILD_POS, 0);
        // Both positions must match, e.g. a stored (1, 2) highlights only the third unit of the
        // second module.
        if (prefGroupPos == groupPosition && prefChildPos == childPosition) {
            convertView.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), R.color.sky_blue));
        } else {
            // This branch clears the highlight that a recycled row may still carry.
            convertView.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), R.color.total_white));
        }

        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).units.size();
    }

    @Override
    public Module getGroup(int groupPosition) {
        return modules.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return modules.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_course_module, parent, false);
        }
        Module module = getGroup(groupPosition);

        TextView title = convertView.findViewById(R.id.item_video_course_module_name);
        title.setText(module.name);

        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
