/*
 * Shows the user's courses in an expandable list grouped by semester and opens a course's
 * materials when one is tapped. newInstance stores the course list as a parcelable argument, and
 * onCreate reads it back. onViewCreated groups the list into the data SparseArray, which the
 * adapter and the click handler both index by the same group positions. Tapping the title toggles
 * the list between shown and hidden.
 */
package com.selmetec.dls.features.materials;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MaterialCoursesFragment extends BaseFragment {
    private static final String COURSES_ARG = "arg_course";
    TextView title;
    TextView emptyTextViewCourses;
    ImageView expandImageView;
    ExpandableListView expandableListView;

    private List<CourseMaterial> courses;
    /**
     * Set in onViewCreated and shared with the adapter; handleChildClick relies on it having the
     * same layout the adapter shows.
     */
    private SparseArray<List<CourseMaterial>> data;

    /**
     * Groups courses by numberOfSemester into a SparseArray keyed by semester. Keys run from 0 to
     * the highest numberOfSemester among the courses.
     * Semesters with no courses get no key, and an empty input gives an empty array, which shows
     * the empty text.
     */
    private SparseArray<List<CourseMaterial>> getProperDataStructure(List<CourseMaterial> courses) {
        if (courses.isEmpty()) {
            return new SparseArray<>(9);
        } else {
            // count is one more than the highest semester: for example, semesters 1, 1 and 3 give
            // count 4, so the loop below visits 0 to 3.
            int count = 0;
            for (CourseMaterial course : courses) {
                count = Math.max(count, course.numberOfSemester + 1);
            }

            SparseArray<List<CourseMaterial>> sparseArray = new SparseArray<>(count);

            // Every course is scanned for each semester, so the cost is count times the number of
            // courses. A course with a negative numberOfSemester matches no i and is left out.
            for (int i = 0; i < count; i++) {
                List<CourseMaterial> courseMaterials = new ArrayList<>();
                for (int j = 0; j < courses.size(); j++) {
                    CourseMaterial courseMaterial = courses.get(j);

                    if (i == courseMaterial.numberOfSemester) {
                        courseMaterials.add(courseMaterial);
                    }
                }

                if (!courseMaterials.isEmpty()) {
                    // Keys are appended in increasing order, which keeps the SparseArray sorted so
                    // that valueAt positions follow semester order. For semesters 1, 1 and 3, the
                    // result has key 1 with two courses at index 0 and key 3 with one course at
                    // index 1.
                    sparseArray.append(i, courseMaterials);
                }
            }

            return sparseArray;
        }
    }

    public static MaterialCoursesFragment newInstance(List<CourseMaterial> courses) {
        MaterialCoursesFragment fragment = new MaterialCoursesFragment();
        Bundle args = new Bundle();
        // The list must be an ArrayList of parcelable courses, since it is cast before being
        // stored.
        args.putParcelableArrayList(COURSES_ARG, (ArrayList<? extends Parcelable>) courses);

        fragment.setArguments(args);

        return fragment;
    }

    // Entry point used by ChildClickListener.
    public static boolean dispatchChildClick(MaterialCoursesFragment fragment, ExpandableListView parent, View v,
                                             int groupPosition, int childPosition, long id) {
        return fragment.handleChildClick(parent, v, groupPosition, childPosition, id);
    }

    private boolean handleChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Log.d("clickedYou123", "true");

        // The group position is an index into data, matching how the adapter lists groups.
        CourseMaterial material = data.valueAt(groupPosition).get(childPosition);

        MaterialListActivity.start(getContext(), material.courseName, material.courseUid);

        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_material_courses;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back the list stored by newInstance, so the fragment must be created through that
        // method.
        courses = getArguments().getParcelableArrayList(COURSES_ARG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        title = (TextView) view.findViewById(R.id.material_courses_fragment_title);
        expandImageView = (ImageView) view.findViewById(R.id.expandImageView);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        emptyTextViewCourses = (TextView) view.findViewById(R.id.emptyTextViewCourses);

        // The toggle only changes the list's visibility, and the arrow icon follows the new state.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableListView.getVisibility() == View.VISIBLE) {
                    expandableListView.setVisibility(View.GONE);
                    expandImageView.setImageResource(R.drawable.ic_expand_more_24dp);
                } else {
                    expandableListView.setVisibility(View.VISIBLE);
                    expandImageView.setImageResource(R.drawable.ic_expand_less_24dp);
                }
            }
        });


        data = getProperDataStructure(courses);

        // INVISIBLE keeps the empty text's space when there are courses.
        emptyTextViewCourses.setVisibility(data.size() == 0 ? View.VISIBLE : View.INVISIBLE);

        expandableListView.setAdapter(new CourseMaterialListAdapter(getContext(), data));
        // Kind 1 makes ChildClickListener route clicks to dispatchChildClick.
        expandableListView.setOnChildClickListener(new ChildClickListener(this, 1));


        // The arrow starts out matching whatever visibility the layout gave the list.
        expandImageView.setImageResource(
                expandableListView.getVisibility() == View.VISIBLE ?
                        R.drawable.ic_expand_less_24dp : R.drawable.ic_expand_more_24dp);


    }
}
