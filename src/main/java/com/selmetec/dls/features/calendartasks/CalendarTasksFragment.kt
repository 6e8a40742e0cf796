/*
 * Lists calendar tasks of one type, earliest time first, and opens the matching screen when a row
 * is tapped. newInstance stores the type code in the arguments and onCreate reads it into filter.
 * handleState, driven by the activity-scoped CalendarTasksViewModel, filters and sorts the shared
 * list and rebuilds the adapter. A tap maps type 1 to assignment execution, 2 to task execution
 * and 3 to test details.
 */
package com.selmetec.dls.features.calendartasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.selmetec.dls.R
import com.selmetec.dls.data.Assignment
import com.selmetec.dls.data.Task
import com.selmetec.dls.data.Test
import com.selmetec.dls.databinding.FragmentCalendarTasksBinding
import com.selmetec.dls.features.assignmentexecution.AssignmentExecutionActivity
import com.selmetec.dls.features.tasks.TaskExecutionActivity
import com.selmetec.dls.features.test.TestDetailsActivity

class CalendarTasksFragment : Fragment() {

    /**
     * Task type code to show; it stays 0 when there are no arguments, and then only tasks whose
     * taskType is 0 match.
     */
    var filter: Int = 0
    private var _binding: FragmentCalendarTasksBinding? = null

    private val binding: FragmentCalendarTasksBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filter = arguments?.getInt(FILTER_EXTRA) ?: 0
    }

    private fun handleState(state: CalendarTasksState) {
        // Loading is ignored, so any list already shown stays visible while data reloads.
        if (state !is CalendarTasksState.Data) {
            return
        }

        // Keeps one type, ascending by time. For example, filter 2 with (type 2, 500), (type 1,
        // 100) and (type 2, 200) gives the times 200 and 500.
        val calendarTasks = state.calendarTasks.filter {
            it.taskType == filter
        }.sortedBy { it.timeInMs }

        // A new adapter is built for every Data state.
        binding.listCalendarTasks.adapter = CalendarTaskListAdapter(
            context,
            R.layout.fragment_calendar_tasks,
            calendarTasks
        )

        // Reassigned on every Data state; it only forwards to onItemClick.
        binding.listCalendarTasks.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, position, id ->
                onItemClick(adapterView, view, position, id)
            }
    }

    private fun onItemClick(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        val item = adapterView.getItemAtPosition(position)

        // Rows that are not CalendarTask objects are ignored.
        if (item !is CalendarTask) {
            return
        }

        // Task types other than 1, 2 and 3 do nothing on tap.
        when (item.taskType) {
            1 -> {
                AssignmentExecutionActivity.startFromCalendar(
                    requireContext(),
                    Assignment(item.assignmentId)
                )
            }
            2 -> {
                TaskExecutionActivity.start(context, Task(item.taskId))
            }
            3 -> {
                TestDetailsActivity.startFromCalendar(
                    requireContext(),
                    Test(item.testId, 1)
                )
            }
        }
    }

    companion object {

        /**
         * The filter travels in the arguments so it survives recreation; onCreate reads it back
         * before the view exists.
         */
        fun newInstance(filter: Int): CalendarTasksFragment {
            val bundle = Bundle()
            bundle.putInt(FILTER_EXTRA, filter)

            val f = CalendarTasksFragment()
            f.arguments = bundle
            return f
        }

        private const val FILTER_EXTRA = "extra_filter"

        // Entry points of ChangeObserver (case 1) and ItemClickListener (case 0).
        @JvmStatic
        fun onStateChanged(fragment: CalendarTasksFragment, state: CalendarTasksState) = fragment.handleState(state)

        @JvmStatic
        fun onItemClick(fragment: CalendarTasksFragment, parent: AdapterView<*>, view: View?, position: Int, id: Long) =
            fragment.onItemClick(parent, view, position, id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCalendarTasksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the list view isn't held while the fragment sits on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shares the ViewModel instance used by CalendarSelectionFragment, so this screen sees the
        // task list already loaded there.
        val vm = ViewModelProvider(requireActivity()).get(CalendarTasksViewModel::class.java)
        vm.calendarTasks.observe(viewLifecycleOwner, ::handleState)
    }

}
