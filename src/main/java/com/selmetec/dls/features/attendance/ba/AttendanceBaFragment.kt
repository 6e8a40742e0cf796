/*
 * Shows a student's current and total attendance percentages in two text views. The fragment
 * obtains its view model, shows a progress bar and observes the view model's attendance data with
 * the view's lifecycle owner. On each emission it hides the bar and, when a student is present,
 * builds each label by appending a formatted percentage to a string resource, then makes only the
 * appended number bold and colored. One SpannableStringBuilder is filled, applied and cleared for
 * the first label, then rebuilt for the second.
 */
package com.selmetec.dls.features.attendance.ba

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.R
import com.selmetec.dls.databinding.FragmentAttendanceBaBinding

class AttendanceBaFragment : Fragment() {
    private var _binding: FragmentAttendanceBaBinding? = null
    /**
     * Non-null access to the binding holds only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance() =
            AttendanceBaFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAttendanceBaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding views it no longer shows,
        // which is why the getter above may then fail.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init viewModel
        val attendanceBaViewModel =
            ViewModelProvider(this).get(AttendanceBaViewModel::class.java)

        // The color is resolved once and reused for the percentage spans of both labels.
        val colorLabel = getColor(view.context, R.color.total_black)

        // show spinner before getting data
        binding.progressBar.isVisible = true

        // observe data
        attendanceBaViewModel.attendanceBa.observe(viewLifecycleOwner, {
            // attendanceBa is response
            // hide spinner after getting data
            binding.progressBar.isVisible = false

            // A null emission or a missing student leaves both text views unchanged, with only the
            // spinner hidden.
            if (it?.student != null) {
                val attendanceSpannable = SpannableStringBuilder(
                    getString(R.string.attendance_ba_current_attendance)
                )

                // This offset marks where the label text ends, so the following spans cover just
                // the appended number.
                var attendanceLength = attendanceSpannable.length
                // The format rounds to two decimals and appends a literal percent sign, e.g. 87.5
                // becomes " 87.50%". It uses the default locale, so the decimal separator may be a
                // comma.
                attendanceSpannable.append(String.format(" %.2f%%", it.student.totalPercent))

                // set bold font
                attendanceSpannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    attendanceLength,
                    attendanceSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // This span covers the same range as the bold span, giving the number both styles
                // while the label keeps the default look.
                attendanceSpannable.setSpan(
                    ForegroundColorSpan(colorLabel),
                    attendanceLength,
                    attendanceSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // BufferType.SPANNABLE tells the TextView to keep the text as spannable,
                // preserving the bold and color spans.
                binding.currentAttendanceTextView.setText(
                    attendanceSpannable,
                    TextView.BufferType.SPANNABLE
                )

                // reuse spannable
                attendanceSpannable.clear()

                // total attendance in percent
                attendanceSpannable.append(getString(R.string.attendance_ba_total_attendance))

                // The offset must be taken again after the clear and the new label text, because
                // the second label has its own length.
                attendanceLength = attendanceSpannable.length
                attendanceSpannable.append(String.format(" %.2f%%", it.student.totalPercentAll))

                // set bold font
                attendanceSpannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    attendanceLength,
                    attendanceSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // set label color
                attendanceSpannable.setSpan(
                    ForegroundColorSpan(colorLabel),
                    attendanceLength,
                    attendanceSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The second label gets the same styling as the first, this time applied to
                // totalPercentAll instead of totalPercent.
                binding.totalAttendanceTextView.setText(
                    attendanceSpannable,
                    TextView.BufferType.SPANNABLE
                )
            }
        })
    }

}
