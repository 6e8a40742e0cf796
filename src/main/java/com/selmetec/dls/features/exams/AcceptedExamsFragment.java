/*
 * Fragment that shows a vertical, divided list of accepted exams handed over at creation.
 * newInstance stores the list in the argument Bundle, and onCreate reads it back and builds the
 * adapter once. onViewCreated then wires a fresh RecyclerView to that adapter each time the view
 * is built. Because the list travels through arguments, it is still there when the system
 * recreates the fragment.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.exams.model.AcceptedExam;

import java.util.ArrayList;
import java.util.List;

public class AcceptedExamsFragment extends BaseFragment {

  private static final String ACCEPTED_EXAMS_ARG = "arg_accepted_exams";

  RecyclerView recyclerView;

  private List<AcceptedExam> acceptedExams;
  private AcceptedExamsAdapter adapter;

  public static AcceptedExamsFragment newInstance(List<AcceptedExam> acceptedExams) {
    Bundle args = new Bundle();
    // The cast needs the caller's list to be an ArrayList of Parcelable items. Any other List
    // implementation throws ClassCastException here.
    args.putParcelableArrayList(ACCEPTED_EXAMS_ARG, (ArrayList<? extends Parcelable>) acceptedExams);

    AcceptedExamsFragment acceptedExamsFragment = new AcceptedExamsFragment();
    acceptedExamsFragment.setArguments(args);

    return acceptedExamsFragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_accepted_exams;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Arguments exist only when the fragment came from newInstance. A fragment made with the plain
    // constructor has none, and this line throws NullPointerException.
    acceptedExams = getArguments().getParcelableArrayList(ACCEPTED_EXAMS_ARG);
    // Built in onCreate rather than onViewCreated, so the same adapter outlives the view and is
    // reused when the view is rebuilt.
    adapter = new AcceptedExamsAdapter(acceptedExams);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    recyclerView = view.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Each call adds the divider to the RecyclerView just found in the new view, so dividers do
    // not pile up across view rebuilds.
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    recyclerView.setAdapter(adapter);
  }
}
