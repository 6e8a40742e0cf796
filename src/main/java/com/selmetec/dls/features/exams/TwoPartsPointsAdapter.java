/*
 * Backs an expandable list with two levels: each ExamBasicPart is a group row showing its name,
 * and the ExamParts nested inside it are child rows showing name and points. The adapter keeps the
 * list it was given without copying it, and reads counts and items from that list on every call.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.exams.model.ExamBasicPart;
import com.selmetec.dls.features.exams.model.ExamPart;

import java.util.List;

public class TwoPartsPointsAdapter extends BaseExpandableListAdapter {

    private List<ExamBasicPart> examBasicParts;

    public TwoPartsPointsAdapter(List<ExamBasicPart> examBasicParts) {
        this.examBasicParts = examBasicParts;
    }

    @Override
    public int getGroupCount() {
        return examBasicParts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The nested examParts().examParts() chain must be non-null for every group, or both
        // counting and getChild throw.
        return getGroup(groupPosition).examParts().examParts().size();
    }

    @Override
    public ExamBasicPart getGroup(int groupPosition) {
        return examBasicParts.get(groupPosition);
    }

    @Override
    public ExamPart getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).examParts().examParts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds returns false, so the ids carry no
        // meaning here.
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

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_basic_part, parent, false);
        }

        // The inflated item_exam_basic_part root is itself cast to TextView, so that layout must
        // consist of a single TextView.
        TextView name = (TextView) convertView;
        name.setText(getGroup(groupPosition).name);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_part, parent, false);
        }

        ExamPart item = getChild(groupPosition, childPosition);

        TextView name = (TextView) convertView.findViewById(R.id.item_exam_part_name);
        TextView points = (TextView) convertView.findViewById(R.id.item_exam_part_points);

        name.setText(item.name);
        // Rows are recycled through convertView, so both texts are set on every call; the points
        // value is formatted into the exams_item_exam_part_points string.
        points.setText(String.format(parent.getContext().getString(R.string.exams_item_exam_part_points), item.points));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
