/*
 * Shows a course's title, HTML description, module and unit counts and date range in an alert
 * dialog built from a view binding. The Course travels as a serializable argument, so it can be
 * restored when the fragment is recreated.
 */
package com.selmetec.dls.ui.courselist

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selmetec.dls.data.Course
import com.selmetec.dls.databinding.DetailsCourseDialogBinding

class DetailsCourseDialog : DialogFragment() {
    lateinit var course: Course

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, which reads course. A dialog created without newInstance has
        // no arguments, and requireArguments then throws.
        course = requireArguments().getSerializable(COURSE_EXTRA) as Course
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DetailsCourseDialogBinding.inflate(LayoutInflater.from(context))
        binding.titleTextView.text = course.name
        binding.descriptionTextView.setHtml(course.description)
        binding.moduleCountTextView.text = course.moduleCount.toString()
        binding.unitCountTextView.text = course.unitCount.toString()
        binding.startDateTextView.text = course.startDate
        binding.endDateTextView.text = course.endDate
        // Paused courses hide the whole date group instead of showing start and end dates.
        if (course.isPaused) {
            binding.dateGroup.visibility = View.GONE
        }
        return AlertDialog.Builder(requireContext())
                .setView(binding.root)
                .create()
    }

    companion object {
        const val TAG = "DetailsCourseDialog"

        private const val COURSE_EXTRA = "extra_course"

        @JvmStatic
        fun newInstance(course: Course): DetailsCourseDialog {
            val args = Bundle()
            args.putSerializable(COURSE_EXTRA, course)
            val dialog = DetailsCourseDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
