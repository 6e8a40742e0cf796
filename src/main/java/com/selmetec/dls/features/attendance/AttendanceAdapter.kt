/*
 * Renders a mixed list of section labels, per-course rows and a totals row in one RecyclerView.
 * Each element's runtime class picks its row: an Int is a string resource id shown as a label, an
 * AttendanceTotal gets the totals layout, and any other element is treated as an AttendanceCourse.
 * getItemViewType returns the layout id itself as the view type. onCreateViewHolder maps that id
 * back to a holder class, and onBindViewHolder casts the element to match that holder. setData
 * swaps in a whole new list at once.
 */
package com.selmetec.dls.features.attendance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ItemAttendanceCourseBinding
import com.selmetec.dls.databinding.ItemAttendanceLabelBinding
import com.selmetec.dls.databinding.ItemAttendanceTotalBinding
import com.selmetec.dls.features.attendance.model.AttendanceCourse
import com.selmetec.dls.features.attendance.model.AttendanceTotal

/**
 * The adapter owns this list; setData copies elements into it instead of keeping the caller's
 * list.
 */
class AttendanceAdapter @JvmOverloads constructor(
    private val items: ArrayList<Any> = ArrayList(),
) : RecyclerView.Adapter<AttendanceAdapter.ItemHolder>() {
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Each cast holds only while the element at this position is the class that
        // getItemViewType used to pick the holder. For example, a String element would get a
        // CourseHolder and fail the AttendanceCourse cast.
        when (holder) {
            is CourseHolder -> holder.bind(items[position] as AttendanceCourse)
            is TotalHolder -> holder.bind(items[position] as AttendanceTotal)
            is LabelHolder -> holder.bind(items[position] as Int)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // The view type is a layout id, so each branch inflates the binding for that same layout;
        // the course layout is the fallback.
        return when (viewType) {
            R.layout.item_attendance_label -> LabelHolder(
                ItemAttendanceLabelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            R.layout.item_attendance_total -> TotalHolder(
                ItemAttendanceTotalBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> CourseHolder(
                ItemAttendanceCourseBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount() = items.size

    /**
     * Using layout resource ids as view types keeps the three values distinct without a separate
     * constant table.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Int -> R.layout.item_attendance_label
            is AttendanceTotal -> R.layout.item_attendance_total
            else -> R.layout.item_attendance_course
        }
    }

    abstract class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

    class CourseHolder(private val binding: ItemAttendanceCourseBinding) :
        ItemHolder(binding.root) {
        /**
         * Every text comes preformatted from the model, so this holder does no number formatting
         * of its own.
         */
        fun bind(attendanceCourse: AttendanceCourse) {
            binding.courseNameTextView.text = attendanceCourse.name
            binding.classesTextView.text = attendanceCourse.classesFormatted
            binding.physicalAttendanceTextView.text =
                attendanceCourse.physicalPresenceFormatted
            binding.liveClassAttendanceTextView.text =
                attendanceCourse.liveClassPresenceFormatted
            binding.totalAttendanceTextView.text =
                attendanceCourse.totalPresenceFormatted
            binding.attendancePlanTextView.text =
                attendanceCourse.presenceByPlanFormatted
        }
    }

    class TotalHolder(private val binding: ItemAttendanceTotalBinding) :
        ItemHolder(binding.root) {
        /**
         * The totals row shows the same four presence columns as a course row, but it has no name
         * or class count.
         */
        fun bind(attendanceTotal: AttendanceTotal) {
            binding.physicalAttendanceTextView.text =
                attendanceTotal.physicalPresenceFormatted
            binding.liveClassAttendanceTextView.text =
                attendanceTotal.liveClassPresenceFormatted
            binding.totalAttendanceTextView.text =
                attendanceTotal.totalPresenceFormatted
            binding.attendancePlanTextView.text =
                attendanceTotal.presenceByPlanFormatted
        }
    }

    class LabelHolder(private val binding: ItemAttendanceLabelBinding) :
        ItemHolder(binding.root) {
        /**
         * The Int is resolved as a string resource, so label elements must be valid string ids.
         */
        fun bind(@StringRes labelRes: Int) {
            binding.labelTextView.setText(labelRes)
        }
    }

    /**
     * Clears before adding, so the list holds only the new elements. An empty list empties the
     * screen. Every row is then redrawn.
     */
    fun setData(items: ArrayList<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
