/*
 * Backs an ExpandableListView from a SparseArray that maps a semester number to its courses.
 * Groups are addressed by position through valueAt and keyAt, so they appear in the array's
 * ascending key order. Each group row shows the semester label, and each child row shows a
 * course's name, school year and class count.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selmetec.dls.R;

import java.util.List;

public class CourseMaterialListAdapter extends BaseExpandableListAdapter {
    /**
     * Keys are semester numbers and values are that semester's courses; a group position is an
     * index into this array, not a key.
     */
    private SparseArray<List<CourseMaterial>> data;
    private Context context;

    public CourseMaterialListAdapter(Context context, SparseArray<List<CourseMaterial>> data) {
        super();
        this.data = data;
        this.context = context;
    }

    public void setData(SparseArray<List<CourseMaterial>> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // valueAt takes an index, so group 0 is the smallest key, whatever its value.
        return data.valueAt(groupPosition).size();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public List<CourseMaterial> getGroup(int groupPosition) {
        return data.valueAt(groupPosition);
    }

    @Override
    public CourseMaterial getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are constant and not stable, so rows are tracked by position.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = convertView;

        if (groupView == null) {
            groupView = LayoutInflater.from(context).inflate(R.layout.material_course_group, parent, false);
        }

        TextView groupTitleTextView = (TextView) groupView.findViewById(R.id.material_course_group_title);
        // A key above 0 is put before the label: for example, key 3 gives "3. " followed by the
        // semester string. Key 0 shows the label alone.
        groupTitleTextView.setText(data.keyAt(groupPosition) > 0 ?
                data.keyAt(groupPosition) + ". " + context.getString(R.string.material_semester) : context.getString(R.string.material_semester));

        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = convertView;

        if (childView == null) {
            childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_course_child, parent, false);
        }

        CourseMaterial material = getChild(groupPosition, childPosition);

        TextView titleTextView = (TextView) childView.findViewById(R.id.material_course_child_title);
        titleTextView.setText(material.courseName);

        TextView schoolYearTextView = (TextView) childView.findViewById(R.id.material_course_child_school_year);
        schoolYearTextView.setText(material.schoolYear);

        TextView classesTextView = (TextView) childView.findViewById(R.id.material_course_child_number_of_classes);
        // Label and count are joined with ": ", so with numberOfClasses 12 the text is the classes
        // string, a colon and 12.
        classesTextView.setText(context.getString(R.string.material_classes) + ": " + material.numberOfClasses);

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
