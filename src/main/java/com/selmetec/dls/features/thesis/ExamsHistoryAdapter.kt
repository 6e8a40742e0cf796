/*
 * Shows past thesis exams in a RecyclerView; setData copies a new list into the adapter's own
 * ArrayList and redraws every row. Each ExamHistoryHolder writes the title, the examination
 * period, the registration date, a yes/no string for the extraordinary flag and the registration
 * status.
 */
package com.selmetec.dls.features.thesis

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ItemExamHistoryBinding
import com.selmetec.dls.features.Utils

class ExamsHistoryAdapter(
    private val examsHistory: ArrayList<Thesis.ExamHistory> = arrayListOf(),
) : RecyclerView.Adapter<ExamsHistoryAdapter.ExamHistoryHolder>() {
    override fun onBindViewHolder(holder: ExamHistoryHolder, position: Int) =
        holder.bind(examsHistory[position])
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamHistoryHolder {
        val binding = ItemExamHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExamHistoryHolder(binding)
    }

    override fun getItemCount(): Int =
        examsHistory.size

    /**
     * Replaces rather than appends: old entries are cleared first, and the copy means later edits
     * to items are not seen.
     */
    fun setData(items: List<Thesis.ExamHistory>) {
        examsHistory.clear()
        examsHistory.addAll(items)
        this.notifyDataSetChanged()
    }
    class ExamHistoryHolder(
        private val binding: ItemExamHistoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(examHistory: Thesis.ExamHistory) {
            binding.examHistoryTitleTextView.text = examHistory.title
            binding.heldDateTextView.text = "${Utils.formatDate(examHistory.examinationPeriodFrom)} - " +
                    Utils.formatDate(examHistory.examinationPeriodTo)
            // Only the single registration date is shown here, not a range like the examination
            // period above.
            binding.registeredDateTextView.text =
                Utils.formatDate(examHistory.registrationDetails.registrationDate)
            binding.extraordinaryTextView.text =
                if (examHistory.extraordinary) itemView.context.getString(R.string.thesis_exams_history_extraordinary_yes) else
                    itemView.context.getString(R.string.thesis_exams_history_extraordinary_no)
            binding.statusTextView.text = examHistory.registrationDetails.status
        }
    }
}
