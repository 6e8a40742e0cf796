/*
 * Fragment that shows a list of exams with their points, handed over as arguments. newInstance
 * stores the list in the Bundle, and onCreate reads it back. onViewCreated sets up a vertical,
 * divided RecyclerView with a new ExamPointsAdapter over that list.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.exams.model.PointExam;

import java.util.ArrayList;
import java.util.List;

public class ExamPointsFragment extends BaseFragment {

  public static final String TAG = ExamPointsFragment.class.getSimpleName();

  private static final String EXAM_POINTS_ARG = "arg_exam_points";

  RecyclerView recyclerView;
  ProgressBar progressBar;

  private List<PointExam> examPoints;

  public static ExamPointsFragment newInstance(List<PointExam> examPoints) {
    Bundle args = new Bundle();
    // The cast needs an ArrayList of Parcelable items, or it throws ClassCastException.
    args.putParcelableArrayList(EXAM_POINTS_ARG, (ArrayList<? extends Parcelable>) examPoints);

    ExamPointsFragment fragment = new ExamPointsFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_exam_points;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Read in onCreate so the list outlives view rebuilds. This needs the arguments set by
    // newInstance.
    examPoints = getArguments().getParcelableArrayList(EXAM_POINTS_ARG);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    recyclerView = view.findViewById(R.id.recycler_view);
    progressBar = view.findViewById(R.id.progress_bar);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    // A new adapter is made on every view creation, always over the same list read in onCreate.
    // ExamPointsAdapter.setData would clear and refill that list in place.
    recyclerView.setAdapter(new ExamPointsAdapter(examPoints));
  }

}
