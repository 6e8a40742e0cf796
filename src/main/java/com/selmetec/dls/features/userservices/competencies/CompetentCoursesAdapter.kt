/*
 * Shows CompetentCourse names in a RecyclerView. setData replaces the backing list in place and
 * redraws every row. A click on a row opens CompetentModulesActivity with that entry's id field.
 */
package com.selmetec.dls.features.userservices.competencies

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.databinding.ItemCompetentCourseBinding

class CompetentCoursesAdapter(
    private val competentCourses: ArrayList<CompetentCourse> = arrayListOf()
): RecyclerView.Adapter<CompetentCoursesAdapter.CompetentCourseHolder>() {

    override fun onBindViewHolder(holder: CompetentCoursesAdapter.CompetentCourseHolder, position: Int) {
        holder.bind(competentCourses[position])
    }

    override fun onCreateViewHolder(
        root: ViewGroup,
        viewType: Int
    ): CompetentCoursesAdapter.CompetentCourseHolder {
        val binding = ItemCompetentCourseBinding.inflate(LayoutInflater.from(root.context), root, false)
        return CompetentCoursesAdapter.CompetentCourseHolder(binding)
    }

    override fun getItemCount(): Int {
        return competentCourses.size
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * touch the rows, and an empty argument clears the view.
     */
    fun setData(competentCourses: ArrayList<CompetentCourse>) {
        this.competentCourses.clear()
        this.competentCourses.addAll(competentCourses)
        notifyDataSetChanged()
    }

    class CompetentCourseHolder(private val binding: ItemCompetentCourseBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs each time a holder is reused, so the click listener is replaced on every bind and
         * refers to the course currently shown.
         */
        fun bind(competentCourse: CompetentCourse) {
            binding.nameTextView.text = competentCourse.courseName
            // Opens the modules of the clicked course
            itemView.setOnClickListener {
                CompetentModulesActivity.start(it.context, competentCourse.id)
            }
        }
    }
}
