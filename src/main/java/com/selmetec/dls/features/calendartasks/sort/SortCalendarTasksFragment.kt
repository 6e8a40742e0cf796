/*
 * Lets the user pick a course from a spinner and lists that course's calendar entries in time
 * order. Calendar state comes from a view model shared through the activity. Each data update
 * rebuilds the course list, the spinner's adapter and its selection listener, and a selection
 * filters and sorts the entries into the list adapter. The chosen spinner position survives
 * recreation because onCreate reads it from the saved-instance bundle and onSaveInstanceState
 * writes it there.
 */
package com.selmetec.dls.features.calendartasks.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmetec.dls.databinding.FragmentSortCalendarTasksBinding
import com.selmetec.dls.features.calendartasks.CalendarTasksState
import com.selmetec.dls.features.calendartasks.CalendarTasksViewModel

class SortCalendarTasksFragment : Fragment() {

    private var _binding: FragmentSortCalendarTasksBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the backing field is
     * null and reading it throws.
     */
    private val binding get() = _binding!!

    var spinnerPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        spinnerPosition = savedInstanceState?.getInt(SPINNER_POSITION_EXTRA) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSortCalendarTasksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // After the view is destroyed there is no spinner, so the position last restored is saved
        // instead.
        outState.putInt(SPINNER_POSITION_EXTRA, _binding?.spinner?.selectedItemPosition ?: spinnerPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        val adapter = SortCalendarTaskAdapter()
        binding.recyclerView.adapter = adapter

        // Because the view model is scoped to the activity, every fragment that asks that activity
        // for it gets this same instance. Observing with viewLifecycleOwner stops updates once the
        // view is destroyed.
        val viewModel = ViewModelProvider(requireActivity()).get(CalendarTasksViewModel::class.java)
        viewModel.calendarTasks.observe(viewLifecycleOwner, Observer { state -> onCalendarTasksChanged(adapter, state) })
    }

    private fun onCalendarTasksChanged(adapter: SortCalendarTaskAdapter, state: CalendarTasksState) {
        // Any state other than Data is ignored, so the list and the spinner keep what they last
        // showed.
        if (state is CalendarTasksState.Data) {
            // The HashSet removes duplicate SortCourse values, comparing id and name together.
            // Spinner positions follow the set's iteration order, not the order of the tasks.
            val courses = state.calendarTasks
                .mapTo(HashSet()) { calendarTask ->
                    SortCourse(calendarTask.courseId.toInt(), calendarTask.courseName)
                }
                .toTypedArray()
            binding.spinner.adapter = SortCoursesSpinnerAdapter(requireContext(), courses)
            binding.spinner.setSelection(spinnerPosition)
            binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // For example, with tasks of course 5 at times 300 and 100 and a task of
                    // course 7, picking course 5 shows the task at 100 first, then the one at 300.
                    val filteredTasks = state.calendarTasks
                        .filter { calendarTask -> calendarTask.courseId.toInt() == courses[position].id }
                        .sortedBy { calendarTask -> calendarTask.timeInMs }
                    adapter.setData(filteredTasks)
                }
                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SortCalendarTasksFragment()

        // Entry point of SortTasksChangeObserver (kind 0).
        @JvmStatic
        fun onCalendarTasksChanged(fragment: SortCalendarTasksFragment, adapter: SortCalendarTaskAdapter, state: CalendarTasksState) =
            fragment.onCalendarTasksChanged(adapter, state)

        private const val SPINNER_POSITION_EXTRA = "extra_spinner_position"
    }
}
