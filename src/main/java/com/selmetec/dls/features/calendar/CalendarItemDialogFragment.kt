/*
 * Shows one calendar day's duties in a dismissible list dialog. newInstance packs a CalendarData
 * into the fragment arguments, calendarData unpacks it lazily on first use, and onCreateDialog
 * builds an AlertDialog titled with its formattedDate whose rows come from DutiesAdapter. Keeping
 * the data in arguments lets a fragment recreated by the system find it again.
 */
package com.selmetec.dls.features.calendar

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.selmetec.dls.R

class CalendarItemDialogFragment : DialogFragment() {

    /**
     * Supplies the dialog's list rows; getItemId returns 0 for every position, so ids cannot tell
     * rows apart.
     */
    class DutiesAdapter(val duties: List<CalendarDuty>) : BaseAdapter() {
        override fun getItem(position: Int): CalendarDuty = duties[position]
        override fun getItemId(position: Int): Long = 0
        override fun getCount(): Int = duties.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row is reused when offered; otherwise a new one is inflated without
            // attaching, because the list attaches it itself.
            val dutyView = convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.item_calendar_data_duty, parent, false)
            val duty = getItem(position)
            dutyView.findViewById<TextView>(R.id.courseNameTextView)!!.text = duty.courseName
            // Type and name share one line, e.g. type "Exam" and name "Midterm" give "Exam:
            // Midterm".
            dutyView.findViewById<TextView>(R.id.typeDutyNameTextView)!!.text =
                String.format("%s: %s", duty.type, duty.name)
            return dutyView
        }
    }

    /**
     * The !! throws if the fragment was built without newInstance's arguments; it is first read in
     * onCreateDialog.
     */
    private val calendarData: CalendarData by lazy { requireArguments().getParcelable<CalendarData>(CALENDAR_DATA_EXTRA)!! }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setTitle(calendarData.formattedDate)
            .setAdapter(DutiesAdapter(calendarData.duties), null)
            .setCancelable(true)
            .create()
        // setCancelable alone covers Back; this line also lets a tap outside the dialog dismiss
        // it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    companion object {
        const val TAG = "CalendarItemDialogFragment"
        private const val CALENDAR_DATA_EXTRA = "extra_calendar_data_items"
        fun newInstance(calendarData: CalendarData): CalendarItemDialogFragment {
            val bundle = Bundle()
            bundle.putParcelable(CALENDAR_DATA_EXTRA, calendarData)
            val dialog = CalendarItemDialogFragment()
            dialog.arguments = bundle
            return dialog
        }
    }
}
