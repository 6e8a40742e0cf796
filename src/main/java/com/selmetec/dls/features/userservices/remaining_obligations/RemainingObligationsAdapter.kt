/*
 * Lists one row per RemainingObligation, showing the course name. Tapping a row opens
 * RemainingObligationActivity for that obligation. The adapter owns a single mutable items list,
 * which setData replaces in place before redrawing every row.
 */
package com.selmetec.dls.features.userservices.remaining_obligations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.databinding.ItemObligationsCourseBinding

/**
 * Starts empty by default and is the same list instance that setData clears and refills.
 */
class RemainingObligationsAdapter(
    val items: ArrayList<RemainingObligation> = arrayListOf()
) : RecyclerView.Adapter<RemainingObligationsAdapter.CourseHolder>() {

    class CourseHolder(private val binding: ItemObligationsCourseBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(remainingObligation: RemainingObligation) {
            binding.obligationsCourseNameTextView.text = remainingObligation.course.name
            // The listener is set again on every bind, so a recycled holder opens the obligation
            // it currently shows, not one it showed earlier.
            itemView.setOnClickListener { onCourseClick(this, remainingObligation, it) }
        }

        companion object {
            @JvmStatic
            fun onCourseClick(holder: CourseHolder, remainingObligation: RemainingObligation, view: View) {
                val context = holder.itemView.context
                RemainingObligationActivity.start(context, remainingObligation)
            }
        }
    }

    override fun onBindViewHolder(holder: CourseHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder {
        val binding = ItemObligationsCourseBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CourseHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Copies the given elements into the existing list rather than keeping the caller's list.
     * notifyDataSetChanged then rebinds all rows.
     */
    fun setData(items: ArrayList<RemainingObligation>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
