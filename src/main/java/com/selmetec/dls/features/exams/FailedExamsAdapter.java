/*
 * A RecyclerView adapter for failed exams. Each row shows the exam name, a formatted application
 * count and a formatted try count. Tapping a row posts a ShowExamDetailsDialogEvent with the exam
 * name and details on the default EventBus, and a registered subscriber such as
 * FailedExamsFragment reacts to it. The list given to the constructor is kept and refilled in
 * place by setData.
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

public class FailedExamsAdapter extends RecyclerView.Adapter<FailedExamsAdapter.ExamHolder> {

    /**
     * This is the caller's list instance, which setData clears and refills. It therefore has to be
     * mutable, because clear on an unmodifiable List throws UnsupportedOperationException.
     */
    private List<Exam> exams;

    public FailedExamsAdapter(List<Exam> exams) {
        this.exams = exams;
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    @Override
    public ExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_failed_exam, parent, false);
        return new ExamHolder(root);
    }

    @Override
    public void onBindViewHolder(final ExamHolder holder, int position) {
        final Exam exam = exams.get(position);

        // The listener is set on every bind because holders are recycled. Each new listener
        // captures the exam at the current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // examDetails() is called at click time, not bind time, so it reflects the Exam
                // object when the row is tapped.
                EventBus.getDefault().post(new ShowExamDetailsDialogEvent(exam.name,
                        exam.examDetailsWrapper.examDetails()));
            }
        });

        holder.name.setText(exam.name);
        // The format string is read once per holder. numberOfApplications fills its placeholder.
        holder.examinationCount.setText(String.format(holder.EXAMINATION_COUNT,
                exam.numberOfApplications));
        holder.failCount.setText(String.format(holder.TRY_COUNT, exam.numberOfTries));
    }

    /**
     * The whole list is replaced and notifyDataSetChanged rebinds every visible row, with no
     * per-item diffing.
     */
    public void setData(List<Exam> exams) {
        this.exams.clear();
        this.exams.addAll(exams);
        notifyDataSetChanged();
    }

    public static class ExamHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView examinationCount;
        TextView failCount;
        String EXAMINATION_COUNT;
        String TRY_COUNT;

        public ExamHolder(View root) {
            super(root);
            // The failed-exam row layout is looked up with the item_passed_exam_* ids, so
            // item_failed_exam must define views with those ids.
            name = root.findViewById(R.id.item_passed_exam_name);
            examinationCount = root.findViewById(R.id.item_passed_exam_examination_count);
            failCount = root.findViewById(R.id.item_passed_exam_fail_count);
            // Both format strings are loaded once when the holder is created, so binding does not
            // look up resources again.
            EXAMINATION_COUNT = root.getContext().getString(R.string.exams_examination_count);
            TRY_COUNT = root.getContext().getString(R.string.exams_try_count);
        }
    }
}
