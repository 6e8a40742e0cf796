/*
 * Backs an ExpandableListView whose groups are Category objects and whose children are each
 * category's materials list. Group rows show the category name. Child rows show the lecture and
 * course names, and a materials marker when the lecture has material text. For categories with
 * showPresence set, they also show the formatted lecture date and a present or absent icon. Rows
 * are recycled, so every visibility is set on each bind. setData swaps the whole list and
 * refreshes the view.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.dls.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CategoryMaterialListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Category> data;

    public CategoryMaterialListAdapter(Context context, List<Category> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the list reference rather than copying it; notifyDataSetChanged makes the list
     * rebind all rows.
     */
    public void setData(List<Category> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes each category's materials list is non-null.
        return data.get(groupPosition).materials.size();
    }

    @Override
    public Category getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Material getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).materials.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds is false, so the list tracks rows by position only.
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
        // convertView is a recycled row when non-null; only a null one is inflated.
        View groupView = convertView;

        if (groupView == null) {
            groupView = LayoutInflater.from(context).inflate(R.layout.material_category_group, parent, false);
        }

        Category category = getGroup(groupPosition);

        TextView categoryTitleTextView = (TextView) groupView.findViewById(R.id.material_category_title);
        categoryTitleTextView.setText(category.name);

        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = convertView;

        if (childView == null) {
            childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_category_child, parent, false);
        }

        Category category = getGroup(groupPosition);
        Material material = getChild(groupPosition, childPosition);

        TextView classTitleTextView = (TextView) childView.findViewById(R.id.material_category_child_class);
        classTitleTextView.setText(material.lectureName);

        TextView subjectTitleTextView = (TextView) childView.findViewById(R.id.material_category_child_subject);
        subjectTitleTextView.setText(material.courseName);

        TextView dateTextView = (TextView) childView.findViewById(R.id.material_category_child_date);
        TextView presenceTitleTextView = (TextView) childView.findViewById(R.id.material_category_child_presence);
        ImageView attendanceYesImage = (ImageView) childView.findViewById(R.id.attendanceYesImageView);
        ImageView attendanceNoImage = (ImageView) childView.findViewById(R.id.attendanceNoImageView);
        ImageView materialsImage = (ImageView) childView.findViewById(R.id.materialsImageView);
        TextView materialsTextView = (TextView) childView.findViewById(R.id.materialsTextView);

        // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not they
        // have material.
        if ((material.materialFromLecture == null) || material.materialFromLecture.isEmpty()) {
            materialsImage.setVisibility(View.INVISIBLE);
            materialsTextView.setVisibility(View.INVISIBLE);
        } else {
            materialsImage.setVisibility(View.VISIBLE);
            materialsTextView.setVisibility(View.VISIBLE);
        }

        // Both branches set every presence-related view, because a recycled row may still carry
        // visibility left over from a different category.
        if (category.showPresence) {
            // New formatters are built on each bind. The server date has the form
            // yyyy-MM-dd'T'HH:mm:ss and is shown as dd.MM.yyyy, dropping the time.
            SimpleDateFormat dateFormatFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateFormatTo = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

            try {
                String date = dateFormatTo.format(dateFormatFrom.parse(material.dateOfLecture));

                dateTextView.setText(String.format("%s: %s", context.getString(R.string.material_date), date));
                dateTextView.setVisibility(View.VISIBLE);
                presenceTitleTextView.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                dateTextView.setVisibility(View.GONE);
                presenceTitleTextView.setVisibility(View.VISIBLE);
            }

            // Exactly one of the two icons is visible: the yes icon when isPresent is true, the no
            // icon otherwise.
            attendanceYesImage.setVisibility(material.isPresent ? View.VISIBLE : View.GONE);
            attendanceNoImage.setVisibility(material.isPresent ? View.GONE : View.VISIBLE);
        } else {
            dateTextView.setVisibility(View.GONE);
            presenceTitleTextView.setVisibility(View.GONE);
            attendanceYesImage.setVisibility(View.GONE);
            attendanceNoImage.setVisibility(View.GONE);
        }

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
