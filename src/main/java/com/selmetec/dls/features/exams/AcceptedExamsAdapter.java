/*
 * Shows a list of AcceptedExam items in a RecyclerView, one inflated row per item holding the exam
 * name and its mark. The adapter reads the list it was given on every bind, so the list must stay
 * non-null, and later changes to it show only once the RecyclerView is told to redraw.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.exams.model.AcceptedExam;

import java.util.List;

public class AcceptedExamsAdapter extends RecyclerView.Adapter<AcceptedExamsAdapter.AcceptedExamHolder> {

  /**
   * Held by reference, not copied. getItemCount and onBindViewHolder both read this same list.
   */
  private List<AcceptedExam> acceptedExams;

  public AcceptedExamsAdapter(List<AcceptedExam> acceptedExams) {
    this.acceptedExams = acceptedExams;
  }

  @NonNull
  @Override
  public AcceptedExamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new AcceptedExamHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accepted_exam, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull AcceptedExamHolder holder, int position) {
    AcceptedExam acceptedExam = acceptedExams.get(position);

    holder.name.setText(acceptedExam.examName);
    holder.mark.setText(acceptedExam.mark);
  }

  @Override
  public int getItemCount() {
    return acceptedExams.size();
  }

  public static class AcceptedExamHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView mark;

    public AcceptedExamHolder(@NonNull View itemView) {
      super(itemView);

      // Views are looked up once per holder, so each bind only has to set text.
      name = itemView.findViewById(R.id.item_accepted_exam_name);
      mark = itemView.findViewById(R.id.item_accepted_exam_mark);
    }
  }
}
