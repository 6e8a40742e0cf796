/*
 * Binds ScheduledExam items to rows of item_scheduled_exam, each showing the exam name, due date
 * and exam term name. The adapter keeps the list passed to its constructor, and setData rewrites
 * that same list object in place and then redraws every row.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.exams.model.ScheduledExam;

import java.util.List;

public class ExamScheduleAdapter extends RecyclerView.Adapter<ExamScheduleAdapter.ScheduledExamHolder> {

  /**
   * This is the caller's list, not a copy. setData clears and refills it, so it must be mutable,
   * as the ArrayList from ExamScheduleFragment is.
   */
  private List<ScheduledExam> scheduledExams;

  /**
   * The holder looks up its three TextViews once per inflated row, so binding only sets their
   * text.
   */
  public static class ScheduledExamHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView date;
    TextView examTermName;

    public ScheduledExamHolder(View itemView) {
      super(itemView);

      name = itemView.findViewById(R.id.item_scheduled_exam_name);
      date = itemView.findViewById(R.id.item_scheduled_exam_date);
      examTermName = itemView.findViewById(R.id.item_scheduled_exam_exam_term_name);
    }
  }

  @Override
  public void onBindViewHolder(ScheduledExamHolder holder, int position) {
    ScheduledExam exam = scheduledExams.get(position);

    holder.name.setText(exam.name);
    holder.date.setText(exam.dueDate);
    holder.examTermName.setText(exam.examTerm().name);
  }

  @Override
  public ScheduledExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent still
    // gives the row its layout params.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scheduled_exam, parent, false);
    return new ScheduledExamHolder(view);
  }

  public ExamScheduleAdapter(List<ScheduledExam> scheduledExams) {
    this.scheduledExams = scheduledExams;
  }

  @Override
  public int getItemCount() {
    // The count follows the backing list, which setData changes in place.
    return scheduledExams.size();
  }

  public void setData(List<ScheduledExam> scheduledExams) {
    this.scheduledExams.clear();
    this.scheduledExams.addAll(scheduledExams);
    // notifyDataSetChanged rebinds all rows, with no per-item change animations.
    notifyDataSetChanged();
  }
}
