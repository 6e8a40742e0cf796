/*
 * Lists PointExam items as rows showing a name and a numeric points value. The adapter holds the
 * caller's list, and setData refills that same list in place before asking the RecyclerView to
 * redraw everything.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.exams.model.PointExam;

import java.util.List;

public class ExamPointsAdapter extends RecyclerView.Adapter<ExamPointsAdapter.PointExamHolder> {

  private List<PointExam> pointExams;

  public ExamPointsAdapter(List<PointExam> pointExams) {
    this.pointExams = pointExams;
  }

  @NonNull
  @Override
  public PointExamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new PointExamHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_exam, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull PointExamHolder holder, int position) {
    PointExam pointExam = pointExams.get(position);

    holder.name.setText(pointExam.name);
    // String.valueOf hands setText a CharSequence, so the value is shown as text.
    holder.points.setText(String.valueOf(pointExam.points));
  }

  @Override
  public int getItemCount() {
    return pointExams.size();
  }

  public void setData(List<PointExam> pointExams) {
    // Clears and refills the list passed to the constructor, so that list must be mutable, and the
    // caller's list object changes too. If the argument is that very list, clear empties it first,
    // addAll then adds nothing, and the adapter ends up empty.
    this.pointExams.clear();
    this.pointExams.addAll(pointExams);
    // Rebinds every row, since the change is not tracked item by item.
    notifyDataSetChanged();
  }

  public static class PointExamHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView points;

    public PointExamHolder(@NonNull View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.item_exam_point_name);
      points = itemView.findViewById(R.id.item_exam_point_points);
    }
  }

}
