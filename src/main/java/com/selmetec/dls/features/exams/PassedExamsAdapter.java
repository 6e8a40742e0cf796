/*
 * A RecyclerView adapter for passed exams. Each row shows the exam name, the mark and a formatted
 * application count. A row tap posts a ShowExamDetailsDialogEvent with the exam name and details
 * on the default EventBus for whichever subscriber is registered. setData refills the list given
 * to the constructor in place and redraws all rows.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.exams.model.Exam;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PassedExamsAdapter extends RecyclerView.Adapter<PassedExamsAdapter.ExamHolder> {

    /**
     * setData clears and refills this caller-supplied list, so it must be mutable.
     */
    private List<Exam> exams;

    public PassedExamsAdapter(List<Exam> exams) {
        this.exams = exams;
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    @Override
    public ExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passed_exam, parent, false);
        return new ExamHolder(root);
    }

    @Override
    public void onBindViewHolder(final ExamHolder holder, int position) {
        final Exam exam = exams.get(position);

        // The click listener is replaced on each bind because holders are reused for different
        // positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShowExamDetailsDialogEvent(exam.name,
                        exam.examDetailsWrapper.examDetails()));
            }
        });

        holder.name.setText(exam.name);
        // String.valueOf shows the mark as its plain value, without a format resource.
        holder.mark.setText(String.valueOf(exam.mark));
        holder.examinationCount.setText(String.format(holder.EXAMINATION_COUNT,
                exam.numberOfApplications));
    }

    /**
     * Replaces all items and refreshes every row with notifyDataSetChanged.
     */
    public void setData(List<Exam> exams) {
        this.exams.clear();
        this.exams.addAll(exams);
        notifyDataSetChanged();
    }

    public static class ExamHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView mark;
        TextView examinationCount;
        /**
         * The count format string is loaded once per holder, not on every bind.
         */
        String EXAMINATION_COUNT;

        public ExamHolder(View root) {
            super(root);
            name = root.findViewById(R.id.item_passed_exam_name);
            mark = root.findViewById(R.id.item_passed_exam_mark);
            examinationCount = root.findViewById(R.id.item_passed_exam_examination_count);
            EXAMINATION_COUNT = root.getContext().getString(R.string.exams_examination_count);
        }
    }
}
