/*
 * Shows each optional course as a row with a check box and records the user's choices for saving.
 * The adapter hands its own course list to every holder, so a holder's toggle replaces the entry
 * in that same list. selectedIds later reads the ids of the assigned entries from it. setData
 * refills the list in place and redraws every row.
 */
package com.selmetec.dls.features.optionalcoursesselection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.databinding.ItemOptionalCourseSelectionBinding

class OptionalCoursesSelectionAdapter(
        private val courses: ArrayList<SelectionOptionalCourse> = arrayListOf()
) : RecyclerView.Adapter<OptionalCoursesSelectionAdapter.CourseHolder>() {

    class CourseHolder(
            private val binding: ItemOptionalCourseSelectionBinding,
            val items: ArrayList<SelectionOptionalCourse>
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(course: SelectionOptionalCourse) {
            binding.courseNameTextView.text = course.name
            // Detach the listener of a recycled row before restoring the checked state
            binding.chosenCheckBox.setOnCheckedChangeListener(null)
            binding.chosenCheckBox.isChecked = course.assigned
            // A course's box can be changed only once the course is finished, and its tick mirrors
            // assigned.
            binding.chosenCheckBox.isEnabled = course.finished
            binding.chosenCheckBox.setOnCheckedChangeListener { button: CompoundButton, checked: Boolean ->
                onCheckedChanged(this, course, button, checked)
            }
        }

        companion object {
            @JvmStatic
            fun onCheckedChanged(holder: CourseHolder, course: SelectionOptionalCourse, button: CompoundButton, checked: Boolean) {
                // Writes a copy with the new assigned flag into the shared list at the row's
                // current position. The row isn't redrawn, since the box already shows the change.
                holder.items[holder.adapterPosition] = course.copy(assigned = checked)
            }
        }
    }

    fun setData(items: List<SelectionOptionalCourse>) {
        // The list is mutated in place instead of replaced, because every holder keeps a reference
        // to this same list.
        courses.clear()
        courses.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * A comma follows every id, the last one included: assigned ids 3 and 7 give "3,7,", and no
     * assigned course gives an empty string.
     */
    val selectedIds: String get() {
        val builder = StringBuilder()
        courses.filter { it.assigned }.forEach {
            builder.append(it.id)
            builder.append(",")
        }
        return builder.toString()
    }

    /**
     * Each holder receives the adapter's list itself, which is what lets its toggles reach
     * selectedIds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder = CourseHolder(
            ItemOptionalCourseSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            courses
    )

    override fun getItemCount(): Int = courses.size
    override fun onBindViewHolder(holder: CourseHolder, position: Int) {
        holder.bind(courses[position])
    }
}
