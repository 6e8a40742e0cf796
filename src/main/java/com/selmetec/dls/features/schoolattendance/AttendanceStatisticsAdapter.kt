/*
 * Feeds a RecyclerView with attendance rows. The adapter owns a mutable list that setData replaces
 * before asking for a full rebind. Each holder writes one AttendanceStatistic's name,
 * attended/held summary and excused and unexcused counts into its row.
 */
package com.selmetec.dls.features.schoolattendance

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selmetec.dls.R
import com.selmetec.dls.databinding.ItemAttendanceStatisticBinding

import java.util.Locale

/**
 * RecyclerView positions index straight into this list, so its size must match getItemCount at all
 * times.
 */
class AttendanceStatisticsAdapter(
    private val attendanceStatistics: ArrayList<AttendanceStatistic> = arrayListOf()
) : RecyclerView.Adapter<AttendanceStatisticsAdapter.AttendanceStatisticHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceStatisticHolder {
        val binding = ItemAttendanceStatisticBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AttendanceStatisticHolder(binding)
    }

    override fun onBindViewHolder(holder: AttendanceStatisticHolder, position: Int) {
        holder.bind(attendanceStatistics[position])
    }

    override fun getItemCount() = attendanceStatistics.size

    /**
     * Copies the items, so later changes to the caller's list don't show up here. An empty list
     * clears every row. Because no per-item diff is computed, notifyDataSetChanged rebinds all
     * rows.
     */
    fun setData(attendanceStatistics: List<AttendanceStatistic>) {
        this.attendanceStatistics.clear()
        this.attendanceStatistics.addAll(attendanceStatistics)
        notifyDataSetChanged()
    }

    class AttendanceStatisticHolder(
        private val binding: ItemAttendanceStatisticBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(attendanceStatistic: AttendanceStatistic) {
            binding.nameTextView.text = attendanceStatistic.name
            binding.attendanceTextView.text = attendanceStatistic.getAttendance()
            // The string resources act as format patterns that take the count as their argument,
            // and Locale.getDefault() decides how the digits are written.
            binding.approvedTextView.text = String.format(
                Locale.getDefault(),
                itemView.context.getString(R.string.attendance_statistic_excused),
                attendanceStatistic.approvedAbsence
            )
            binding.unapprovedTextView.text = String.format(
                Locale.getDefault(),
                itemView.context.getString(R.string.attendance_statistic_unexcused),
                attendanceStatistic.unapprovedAbsence
            )
        }
    }

}
