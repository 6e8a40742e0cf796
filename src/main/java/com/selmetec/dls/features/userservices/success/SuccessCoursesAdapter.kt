/*
 * RecyclerView adapter for SuccessCourse rows kept in a list it owns; setData replaces that list's
 * contents and redraws, and each bound row shows the course name, bonus icon, curriculum and
 * credit percentages, and opens SuccessModulesActivity for its course when tapped.
 */
package com.selmetec.dls.features.userservices.success

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.databinding.ItemSuccessCourseBinding

class SuccessCoursesAdapter(
    private val successCourses: ArrayList<SuccessCourse> = arrayListOf(),
) : RecyclerView.Adapter<SuccessCoursesAdapter.SuccessCourseHolder>() {

    override fun onBindViewHolder(holder: SuccessCourseHolder, position: Int) {
        holder.bind(successCourses[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuccessCourseHolder {
        val binding = ItemSuccessCourseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SuccessCourseHolder(binding)
    }

    override fun getItemCount(): Int {
        return successCourses.size
    }

    /**
     * Items are copied into the adapter's own list rather than keeping the caller's reference;
     * notifyDataSetChanged redraws every row because no per-item difference is computed.
     */
    fun setData(successCourses: ArrayList<SuccessCourse>) {
        this.successCourses.clear()
        this.successCourses.addAll(successCourses)
        notifyDataSetChanged()
    }

    class SuccessCourseHolder(private val binding: ItemSuccessCourseBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(successCourse: SuccessCourse) {
            // Both branches set the visibility because holders are recycled between rows; GONE
            // keeps non-bonus rows from reserving space for the icon.
            binding.bonusImageView.visibility = if (successCourse.bonus) View.VISIBLE else View.GONE
            binding.nameTextView.text = successCourse.courseName
            binding.curriculumTextView.text = successCourse.curriculumText
            binding.curriculumProgressBar.progress = successCourse.curriculum
            binding.credits1TextView.text = successCourse.creditsText
            binding.creditsProgressBar.progress = successCourse.credits
            // Each bind replaces the listener, so a recycled holder opens the course it currently
            // shows.
            itemView.setOnClickListener {
                val context = it.context
                SuccessModulesActivity.start(context, successCourse.courseName, successCourse.courseHistoryId)
            }
        }
    }
}
