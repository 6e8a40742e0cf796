/*
 * Shows calendar entries as rows and opens the matching screen when a row is tapped. Each row gets
 * an icon, a type label and a name chosen by the entry's taskType, plus its time. The adapter
 * keeps its own list, and setData replaces it wholesale. onBindViewHolder hands the entry at a
 * position to the holder's bind, which also sets the click listener that routes through
 * onItemClick.
 */
package com.selmetec.dls.features.calendartasks.sort

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.R
import com.selmetec.dls.data.Assignment
import com.selmetec.dls.data.Task
import com.selmetec.dls.data.Test
import com.selmetec.dls.databinding.ItemSortedTaskBinding
import com.selmetec.dls.features.assignmentexecution.AssignmentExecutionActivity
import com.selmetec.dls.features.calendartasks.CalendarTask
import com.selmetec.dls.features.tasks.TaskExecutionActivity
import com.selmetec.dls.features.test.TestDetailsActivity

/**
 * Holds the entries in display order. The default empty list belongs to the adapter and changes
 * only through setData.
 */
class SortCalendarTaskAdapter(private val calendarTasks: ArrayList<CalendarTask> = ArrayList()) :
    RecyclerView.Adapter<SortCalendarTaskAdapter.CalendarTaskHolder>() {

    class CalendarTaskHolder(private val binding: ItemSortedTaskBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * An entry whose taskType is not 1, 2 or 3 matches no branch, so the icon, type and name
         * views keep what this holder showed when it was last bound.
         */
        fun bind(calendarTask: CalendarTask) {
            // taskType: 1 = assignment, 2 = task, 3 = test
            when (calendarTask.taskType) {
                1 -> with(binding) {
                    iconImageView.setImageResource(R.drawable.ic_assignment_black_24dp)
                    typeTextView.setText(R.string.calendar_assignment)
                    nameTextView.text = calendarTask.assignmentName
                }
                2 -> with(binding) {
                    iconImageView.setImageResource(R.drawable.ic_description_black_24dp)
                    typeTextView.setText(R.string.calendar_task)
                    nameTextView.text = calendarTask.taskName
                }
                3 -> with(binding) {
                    iconImageView.setImageResource(R.drawable.ic_assignment_turned_in_black_24dp)
                    typeTextView.setText(R.string.calendar_test)
                    nameTextView.text = calendarTask.testName
                }
            }
            binding.dateTextView.text = calendarTask.time
            // The listener is replaced on every bind, so a recycled holder opens the entry it
            // currently shows.
            itemView.setOnClickListener { onItemClick(calendarTask) }
        }

        private fun onItemClick(calendarTask: CalendarTask) {
            // Only the entry's id for its type goes into the new Assignment, Task or Test; no
            // other field of the entry is passed on.
            when (calendarTask.taskType) {
                1 -> AssignmentExecutionActivity.startFromCalendar(
                    itemView.context,
                    Assignment(calendarTask.assignmentId)
                )
                2 -> TaskExecutionActivity.start(
                    itemView.context,
                    Task(calendarTask.taskId)
                )
                3 -> TestDetailsActivity.startFromCalendar(
                    itemView.context,
                    Test(calendarTask.testId, 1)
                )
            }
        }

        companion object {
            // Entry point of IndexedViewClickListener (case 2).
            @JvmStatic
            fun onItemClick(calendarTask: CalendarTask, holder: CalendarTaskHolder, view: View) =
                holder.onItemClick(calendarTask)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarTaskHolder {
        val binding = ItemSortedTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CalendarTaskHolder(binding)
    }

    override fun onBindViewHolder(holder: CalendarTaskHolder, position: Int) {
        holder.bind(calendarTasks[position])
    }

    override fun getItemCount(): Int = calendarTasks.size

    /**
     * Empties and refills the existing list rather than swapping the reference, then redraws every
     * row because no per-item change is worked out.
     */
    fun setData(items: List<CalendarTask>) {
        this.calendarTasks.clear()
        this.calendarTasks.addAll(items)
        notifyDataSetChanged()
    }
}
