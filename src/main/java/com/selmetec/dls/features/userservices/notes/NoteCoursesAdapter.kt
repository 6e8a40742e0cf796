/*
 * Shows NoteCourse items in a RecyclerView, each row giving the course name and note count.
 * Tapping a row opens NotesActivity for that course. The whole list is replaced through setData.
 */
package com.selmetec.dls.features.userservices.notes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.databinding.ItemNoteCourseBinding

class NoteCoursesAdapter(private val noteCourses: ArrayList<NoteCourse> = arrayListOf()) :
        RecyclerView.Adapter<NoteCoursesAdapter.NoteCourseHolder>() {

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): NoteCourseHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        return NoteCourseHolder(ItemNoteCourseBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    override fun onBindViewHolder(holder: NoteCourseHolder, position: Int) {
        holder.bind(noteCourses[position])
    }

    override fun getItemCount() = noteCourses.size

    /**
     * The items are copied into the adapter's own list, so the caller's later changes to its list
     * do not show up here. notifyDataSetChanged then redraws every row.
     */
    fun setData(noteCourses: ArrayList<NoteCourse>) {
        this.noteCourses.clear()
        this.noteCourses.addAll(noteCourses)
        notifyDataSetChanged()
    }

    class NoteCourseHolder(private val binding: ItemNoteCourseBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(noteCourse: NoteCourse) {
            binding.courseNameTextView.text = noteCourse.name
            binding.noteCountTextView.text = noteCourse.noteCount.toString()

            // The listener is set again on every bind, so a recycled row opens the course it
            // currently shows.
            itemView.setOnClickListener {
                NotesActivity.start(it.context, noteCourse)
            }
        }
    }
}
