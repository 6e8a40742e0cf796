/*
 * Shows the current thesis exams in a RecyclerView: setData swaps the whole backing list and
 * redraws, and each CurrentExamHolder fills one row from a Thesis.CurrentExams. A row shows the
 * title, the registration and examination periods as formatted date ranges, a yes/no string for
 * the extraordinary flag, the registration status and the first price entry.
 */
package com.selmetec.dls.features.thesis

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ItemCurrentExamBinding
import com.selmetec.dls.features.Utils

class CurrentExamsAdapter(
    private val currentExams: ArrayList<Thesis.CurrentExams> = arrayListOf(),
) : RecyclerView.Adapter<CurrentExamsAdapter.CurrentExamHolder>() {
    override fun onBindViewHolder(holder: CurrentExamHolder, position: Int) =
        holder.bind(currentExams[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrentExamHolder {
        val binding = ItemCurrentExamBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CurrentExamHolder(binding)
    }

    override fun getItemCount(): Int =
        currentExams.size

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's, so later changes
     * to items do not reach the adapter; notifyDataSetChanged then rebinds every visible row.
     */
    fun setData(items: List<Thesis.CurrentExams>) {
        currentExams.clear()
        currentExams.addAll(items)
        this.notifyDataSetChanged()
    }

    class CurrentExamHolder(
        private val binding: ItemCurrentExamBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(currentExam: Thesis.CurrentExams) {
            try {
                binding.examCurrentTitleTextView.text = currentExam.title
                binding.registrationOpenTextView.text =
                    "${Utils.formatDate(currentExam.registrationPeriodFrom)} - " +
                            Utils.formatDate(currentExam.registrationPeriodTo)
                binding.registeredDateTextView.text =
                    "${Utils.formatDate(currentExam.examinationPeriodFrom)} - " +
                            Utils.formatDate(currentExam.examinationPeriodTo)
                binding.extraordinaryTextView.text =
                    if (currentExam.extraordinary) itemView.context.getString(R.string.thesis_exams_history_extraordinary_yes) else
                        itemView.context.getString(R.string.thesis_exams_history_extraordinary_no)
                // The status view is written only when registration details exist, so a recycled
                // row keeps the status text that its previous item bound.
                if (currentExam.registrationDetails != null) {
                    binding.statusTextView.text = currentExam.registrationDetails.status
                }
                // With a first entry of foreign 12.5 and domestic 1465, the text reads 12.50€
                // (1465.00 RSD); format uses the default locale, so the decimal separator can be a
                // comma.
                if (currentExam.price != null && currentExam.price.isNotEmpty()) {
                    // Only the first price entry is shown, in euros and in dinars.
                    binding.priceTextView.text = currentExam.price[0].let {
                        "%.2f€ (%.2f RSD)".format(it.foreignPrice.toDouble(), it.domesticPrice.toDouble())
                    }
                } else {
                    // A null or empty price list shows zero amounts rather than leaving a recycled
                    // row's old price.
                    binding.priceTextView.text = "0.00€ (0.00 RSD)"
                }
            } catch (e: NullPointerException) {
                // A null reached inside the try stops binding at that field; views already set
                // keep their new text and the exception is only logged.
                Log.d("Current Exams Null", e.message ?: e.toString())
            }
        }
    }
}
