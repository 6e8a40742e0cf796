/*
 * Lists FAQ courses in a RecyclerView using view binding. Each row shows the course name and, when
 * tapped, opens FaqActivity for that course's id. setData replaces the adapter's own list and
 * redraws all rows.
 */
package com.selmetec.dls.features.learningsupport.faq

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.databinding.ItemFaqCourseBinding

class FaqCoursesAdapter(private val faqCourses: ArrayList<FaqCourse> = arrayListOf()) : RecyclerView.Adapter<FaqCoursesAdapter.FaqCourseHolder>() {

    class FaqCourseHolder(private val binding: ItemFaqCourseBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(faqCourse: FaqCourse) {
            binding.nameTextView.text = faqCourse.name
            // The listener is set again on every bind, so a recycled row opens the course it
            // currently shows.
            itemView.setOnClickListener { FaqActivity.start(it.context, faqCourse.id) }
        }
    }

    override fun onBindViewHolder(holder: FaqCourseHolder, position: Int) {
        val faqCourse = faqCourses[position]
        holder.bind(faqCourse)
    }

    override fun onCreateViewHolder(root: ViewGroup, viewType: Int): FaqCourseHolder {
        val itemCurricularUnitBinding = ItemFaqCourseBinding.inflate(LayoutInflater.from(root.context), root, false)
        return FaqCourseHolder(itemCurricularUnitBinding)
    }

    override fun getItemCount() = faqCourses.size

    fun setData(faqCourses: ArrayList<FaqCourse>) {
        this.faqCourses.clear()
        this.faqCourses.addAll(faqCourses)
        notifyDataSetChanged()
    }
}
