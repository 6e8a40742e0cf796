/*
 * Shows the exam basic parts passed in arguments in an expandable list, with the first group
 * opened. newInstance stores the list in a Bundle, and onCreate reads it back and builds the
 * adapter once. onViewCreated then attaches that same adapter to each new list view.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ExpandableListView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.exams.model.ExamBasicPart;

import java.util.ArrayList;
import java.util.List;

public class TwoPartsPointsFragment extends BaseFragment {

    private static final String EXAM_BASIC_PARTS_ARG = "arg_exam_basic_parts";

    private List<ExamBasicPart> examBasicParts;
    private TwoPartsPointsAdapter adapter;

    ExpandableListView expandableListView;

    public static TwoPartsPointsFragment newInstance(List<ExamBasicPart> examBasicParts) {

        Bundle args = new Bundle();
        // The list must be an ArrayList of Parcelable items, or this cast throws
        // ClassCastException.
        args.putParcelableArrayList(EXAM_BASIC_PARTS_ARG, (ArrayList<? extends Parcelable>) examBasicParts);

        TwoPartsPointsFragment fragment = new TwoPartsPointsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_two_parts_points;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        //noinspection ConstantConditions
        examBasicParts = arguments.getParcelableArrayList(EXAM_BASIC_PARTS_ARG);

        adapter = new TwoPartsPointsAdapter(examBasicParts);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        expandableListView.setAdapter(adapter);
        // Group 0 exists only when the list has items, so expanding is skipped for an empty list;
        // the second argument animates the expansion.
        if ( !examBasicParts.isEmpty()) {
            expandableListView.expandGroup(0, true);
        }
    }
}
