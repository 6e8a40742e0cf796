/*
 * Binds ExamDetail items to rows that show a name with its percent and a formatted points value,
 * shading the rows in alternating colors. Each holder resolves its format string and both colors
 * once when it is created. After that, every bind only picks among those cached values and formats
 * text.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.R;
import com.selmetec.dls.features.exams.model.ExamDetail;

import java.util.List;

public class ExamDetailsAdapter extends RecyclerView.Adapter<ExamDetailsAdapter.ExamDetailHolder> {

  private List<ExamDetail> examDetails;

  public ExamDetailsAdapter(List<ExamDetail> examDetails) {
    this.examDetails = examDetails;
  }

  @NonNull
  @Override
  public ExamDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ExamDetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_details, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ExamDetailHolder holder, int position) {
    ExamDetail examDetail = examDetails.get(position);

    // alternate colors
    int backgroundColor;
    // Even positions get light gray and odd ones get white, so rows 0, 2 and 4 are gray while rows
    // 1 and 3 are white. A color is set on every bind because a recycled holder still carries the
    // color of the row it showed before.
    if (position % 2 == 0) {
      backgroundColor = holder.veryLightGrayColor;
    } else {
      backgroundColor = holder.whiteColor;
    }
    holder.itemView.setBackgroundColor(backgroundColor);

    holder.name.setText(examDetail.nameWithPercent());
    // examDetail.points fills the placeholder in the pointsString resource. The resource's format
    // specifier must match the type of points, or String.format throws.
    holder.points.setText(String.format(holder.pointsString, examDetail.points));
  }

  @Override
  public int getItemCount() {
    return examDetails.size();
  }

  public static class ExamDetailHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView points;
    String pointsString;
    int veryLightGrayColor;
    int whiteColor;

    public ExamDetailHolder(@NonNull View itemView) {
      super(itemView);

      name = itemView.findViewById(R.id.item_exam_details_name);
      points = itemView.findViewById(R.id.item_exam_details_points);
      // Read from resources once per holder and reused for every row it binds.
      pointsString = itemView.getContext().getString(R.string.exams_exam_detail_points);
      whiteColor = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
      veryLightGrayColor = ContextCompat.getColor(itemView.getContext(), R.color.very_light_gray);
    }
  }
}
