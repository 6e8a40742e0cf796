/*
 * Binds ScheduledExamination items to rows of item_scheduled_examination, each showing the course,
 * date, hall and a start-end time string from the model's startEndTime(). The adapter keeps the
 * list handed to its constructor, and setData clears and refills that same object and then redraws
 * all rows.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.exams.model.ScheduledExamination;

import java.util.List;

public class ExaminationScheduleAdapter extends RecyclerView.Adapter<ExaminationScheduleAdapter.ScheduledExamHolder> {

  /**
   * This is the caller's list, not a copy, so it must be mutable for setData to clear and refill
   * it.
   */
  private List<ScheduledExamination> scheduledExaminations;

  /**
   * Looks up the four TextViews once per inflated row, so later binds only assign text.
   */
  public static class ScheduledExamHolder extends RecyclerView.ViewHolder {

    TextView course;
    TextView date;
    TextView hall;
    TextView startEndTime;

    public ScheduledExamHolder(View itemView) {
      super(itemView);

      course = itemView.findViewById(R.id.item_scheduled_examination_name);
      date = itemView.findViewById(R.id.item_scheduled_examination_date);
      hall = itemView.findViewById(R.id.item_scheduled_examination_hall);
      startEndTime = itemView.findViewById(R.id.item_scheduled_examination_staer_end_time);
    }
  }

  @Override
  public void onBindViewHolder(ScheduledExamHolder holder, int position) {
    ScheduledExamination examination = scheduledExaminations.get(position);

    holder.course.setText(examination.course);
    holder.date.setText(examination.date);
    // The combined start and end time text is built by the model's startEndTime(), not here.
    holder.startEndTime.setText(examination.startEndTime());
    holder.hall.setText(examination.hall);
  }

  @Override
  public ScheduledExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself. The parent is passed only so
    // the row gets its layout params.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scheduled_examination, parent, false);
    return new ScheduledExamHolder(view);
  }

  public ExaminationScheduleAdapter(List<ScheduledExamination> scheduledExaminations) {
    this.scheduledExaminations = scheduledExaminations;
  }

  @Override
  public int getItemCount() {
    // The count is read from the backing list, so it changes as soon as setData rewrites it.
    return scheduledExaminations.size();
  }

  /**
   * Replaces the contents rather than the reference, then rebinds every row through
   * notifyDataSetChanged, with no per-item animations.
   */
  public void setData(List<ScheduledExamination> scheduledExaminations) {
    this.scheduledExaminations.clear();
    this.scheduledExaminations.addAll(scheduledExaminations);
    notifyDataSetChanged();
  }
}
