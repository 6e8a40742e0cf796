/*
 * Title-less dialog that shows an exam's name above the list of its detail rows. newInstance packs
 * the name and the list into arguments, and onCreate unpacks them and builds the adapter.
 * onCreateView inflates the layout and finds the title and the list, and onViewCreated fills them
 * in. That order matters, since onViewCreated relies on fields set in both earlier steps.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.exams.model.ExamDetail;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailsDialog extends DialogFragment {

  public static final String TAG = ExamDetailsDialog.class.getSimpleName();

  private static final String EXAM_DETAILS_ARG = "arg_exam_details";
  private static final String EXAM_NAME_ARG = "arg_exam_name";

  TextView title;
  RecyclerView recyclerView;

  private String examName;
  private ExamDetailsAdapter adapter;

  public static ExamDetailsDialog newInstance(String examName, List<ExamDetail> examDetails) {
    Bundle arguments = new Bundle();
    arguments.putString(EXAM_NAME_ARG, examName);
    // The list must be an ArrayList of Parcelable items, or this cast throws ClassCastException.
    arguments.putParcelableArrayList(EXAM_DETAILS_ARG, (ArrayList<? extends Parcelable>) examDetails);

    ExamDetailsDialog dialog = new ExamDetailsDialog();
    dialog.setArguments(arguments);

    return dialog;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The style has to be set before the dialog itself is created, which happens after onCreate.
    // Setting it later would leave the title bar in place.
    setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

    // Reads what newInstance wrote. A dialog built without newInstance has no arguments, and this
    // line throws.
    examName = getArguments().getString(EXAM_NAME_ARG);
    List<ExamDetail> examDetails = getArguments().getParcelableArrayList(EXAM_DETAILS_ARG);
    adapter = new ExamDetailsAdapter(examDetails);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View dialogView = inflater.inflate(R.layout.dialog_exam_details, container, false);
    // Kept in fields so onViewCreated can fill them after this view has been returned.
    title = dialogView.findViewById(R.id.dialog_exam_details_title);
    recyclerView = dialogView.findViewById(R.id.recycler_view);

    return dialogView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    title.setText(examName);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
  }
}
