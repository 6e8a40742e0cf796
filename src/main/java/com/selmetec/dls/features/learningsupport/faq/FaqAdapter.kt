/*
 * Shows FAQ entries in a RecyclerView, binding course name, question and answer into each row
 * inflated from item_faq. The adapter keeps its own list, which setData replaces wholesale before
 * redrawing every row. Tapping a row toggles its answer between one line and unlimited lines.
 */
package com.selmetec.dls.features.learningsupport.faq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.R

class FaqAdapter(private val faqs: ArrayList<Faq> = arrayListOf()) : RecyclerView.Adapter<FaqAdapter.FaqHolder>() {

    inner class FaqHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val courseNameTextView: TextView = itemView.findViewById(R.id.courseNameTextView)!!

        val questionTextView: TextView = itemView.findViewById(R.id.questionTextView)!!

        val answerTextView: TextView = itemView.findViewById(R.id.answerTextView)!!

        init {
            // Tapping an item expands or collapses its answer
            itemView.setOnClickListener {
                // Any maxLines other than 1 collapses to 1, so if the layout starts the answer
                // with more than one line, the first tap collapses it and the second expands it.
                answerTextView.maxLines = if (answerTextView.maxLines == 1) Integer.MAX_VALUE else 1
            }
        }
    }

    override fun onBindViewHolder(holder: FaqHolder, position: Int) {
        val faq = faqs[position]
        holder.courseNameTextView.text = faq.courseName
        holder.questionTextView.text = faq.question
        holder.answerTextView.text = faq.answer
    }

    override fun onCreateViewHolder(root: ViewGroup, viewType: Int): FaqHolder {
        val view = LayoutInflater.from(root.context).inflate(R.layout.item_faq, root, false)
        return FaqHolder(view)
    }

    override fun getItemCount(): Int {
        return faqs.size
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, so
     * later changes to the argument don't reach the view until setData is called again.
     */
    fun setData(faqs: ArrayList<Faq>) {
        this.faqs.clear()
        this.faqs.addAll(faqs)
        notifyDataSetChanged()
    }
}
