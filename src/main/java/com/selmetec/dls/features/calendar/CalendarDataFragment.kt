/*
 * Renders one month page: a title built from the months string array and the year, and a
 * seven-column grid of days filled by CalendarDataAdapter. The month's data comes only from the
 * arguments set by newInstance and is read lazily on first use. onCreate moves the fragment's
 * calendar to that month and year. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.selmetec.dls.features.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.selmetec.dls.R
import com.selmetec.dls.databinding.FragmentCalendarDataBinding
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

class CalendarDataFragment : Fragment() {
    lateinit var adapter: CalendarDataAdapter

    private val months: Array<String> by lazy { resources.getStringArray(R.array.months) }
    /**
     * This throws if the fragment was created without newInstance, because both requireArguments
     * and the !! require the parcel.
     */
    private val calendarDataByMonth: CalendarDataByMonth by lazy { requireArguments().getParcelable(DATA_BY_MONTH_EXTRA)!! }
    val calendar = GregorianCalendar(TimeZone.getTimeZone("Europe/Belgrade"))

    private var _binding: FragmentCalendarDataBinding? = null
    /**
     * This throws outside the view lifecycle, once onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        calendar.set(Calendar.YEAR, calendarDataByMonth.year)
        calendar.set(Calendar.MONTH, calendarDataByMonth.month)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCalendarDataBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The zero-based month is used directly as an index into months.
        binding.calendarDataCurrentDateTextView.text = String.format("%s %d", months[calendarDataByMonth.month], calendarDataByMonth.year)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 7)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
        adapter = CalendarDataAdapter(childFragmentManager, calendarDataByMonth)
        binding.recyclerView.adapter = adapter
    }

    companion object {
        private const val DATA_BY_MONTH_EXTRA: String = "extra_data_by_month"

        fun newInstance(calendarDataByMonth: CalendarDataByMonth): CalendarDataFragment {
            val args = Bundle()
            // This literal equals DATA_BY_MONTH_EXTRA, the key the lazy property reads back.
            args.putParcelable("extra_data_by_month", calendarDataByMonth)
            val fragment = CalendarDataFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
