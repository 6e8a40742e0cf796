/*
 * Summary screen that counts calendar tasks by type and offers buttons into a per-type list or a
 * sort-by-course view. It observes the activity-scoped CalendarTasksViewModel, so it shares loaded
 * data with CalendarTasksFragment. handleState toggles the progress, empty and content views. Each
 * navigate method replaces the fragment_container content and adds a back-stack entry, so Back
 * returns here. The binding exists only between onCreateView and onDestroyView.
 */
package com.selmetec.dls.features.calendartasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.selmetec.dls.R
import com.selmetec.dls.databinding.FragmentCalendarSelectionBinding
import com.selmetec.dls.features.calendartasks.sort.SortCalendarTasksFragment

class CalendarSelectionFragment : Fragment() {

    /**
     * Non-null only while the view exists; the binding getter throws outside that window.
     */
    private var _binding: FragmentCalendarSelectionBinding? = null

    private val binding get() = _binding!!

    private fun handleState(state: CalendarTasksState) {
        // Hidden up front so the Data branch needs no extra step; Loading shows it again.
        binding.progressBar.visibility = View.GONE

        when (state) {
            is CalendarTasksState.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.emptyTextView.visibility = View.GONE
                binding.calendarTasksGroup.visibility = View.GONE
            }
            is CalendarTasksState.Data -> {
                // With no tasks only the empty text shows, and the counts and buttons are left
                // untouched.
                if (state.calendarTasks.isEmpty()) {
                    binding.emptyTextView.visibility = View.VISIBLE
                    binding.calendarTasksGroup.visibility = View.GONE
                } else {
                    binding.emptyTextView.visibility = View.GONE
                    binding.calendarTasksGroup.visibility = View.VISIBLE

                    var assignmentCount = 0
                    var taskCount = 0
                    var testCount = 0

                    // Codes 1, 2 and 3 match the filters the navigate methods pass to
                    // CalendarTasksFragment; other codes are counted nowhere. For example, types
                    // [1, 1, 3, 5] give 2 assignments, 0 tasks and 1 test.
                    for (task in state.calendarTasks) {
                        when (task.taskType) {
                            1 -> assignmentCount++
                            2 -> taskCount++
                            3 -> testCount++
                        }
                    }
                    // A button is hidden when its count is zero, so an empty list cannot be
                    // opened; in the example above the tasks button hides. The sort button shows
                    // whenever any task exists.
                    binding.assignmentsCountButton.setCount(assignmentCount)
                    binding.assignmentsCountButton.visibility = if (assignmentCount > 0) View.VISIBLE else View.GONE
                    binding.tasksCountButton.setCount(taskCount)
                    binding.tasksCountButton.visibility = if (taskCount > 0) View.VISIBLE else View.GONE
                    binding.testsCountButton.setCount(testCount)
                    binding.testsCountButton.visibility = if (testCount > 0) View.VISIBLE else View.GONE
                    binding.sortByCourseButton.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun navigateToAssignments() {
        // Returns without navigating when the fragment has no manager, e.g. when it is detached.
        val manager = fragmentManager ?: return
        val transaction = manager.beginTransaction()
        // Replacing destroys this fragment's view, which is why onDestroyView clears the binding.
        // The back-stack entry lets Back restore this screen.
        transaction.replace(R.id.fragment_container, CalendarTasksFragment.newInstance(1), null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun navigateToTasks() {
        val manager = fragmentManager ?: return
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fragment_container, CalendarTasksFragment.newInstance(2), null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun navigateToTests() {
        val manager = fragmentManager ?: return
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fragment_container, CalendarTasksFragment.newInstance(3), null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Same transaction pattern as the three type screens, but it opens the course-sorted view.
     */
    private fun navigateToSortByCourse() {
        val manager = fragmentManager ?: return
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fragment_container, SortCalendarTasksFragment.newInstance(), null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    companion object {
        fun newInstance(): CalendarSelectionFragment = CalendarSelectionFragment()

        // Entry points of ChangeObserver (case 0) and ClickListener.
        @JvmStatic
        fun onStateChanged(fragment: CalendarSelectionFragment, state: CalendarTasksState) = fragment.handleState(state)

        /**
         * The view argument is ignored; it only fits a click-handler signature.
         */
        @JvmStatic
        fun openAssignments(fragment: CalendarSelectionFragment, view: View) = fragment.navigateToAssignments()

        @JvmStatic
        fun openTasks(fragment: CalendarSelectionFragment, view: View) = fragment.navigateToTasks()

        @JvmStatic
        fun openTests(fragment: CalendarSelectionFragment, view: View) = fragment.navigateToTests()

        @JvmStatic
        fun openSortByCourse(fragment: CalendarSelectionFragment, view: View) = fragment.navigateToSortByCourse()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the container adds the returned root itself.
        _binding = FragmentCalendarSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy isn't kept while the fragment sits on the back
        // stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Activity scope yields the same ViewModel instance that CalendarTasksFragment gets, so
        // both screens read one task list.
        val vm = ViewModelProvider(requireActivity()).get(CalendarTasksViewModel::class.java)
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so
        // handleState never reaches a null binding.
        vm.calendarTasks.observe(viewLifecycleOwner, ::handleState)

        binding.assignmentsCountButton.setOnClickListener { navigateToAssignments() }
        binding.tasksCountButton.setOnClickListener { navigateToTasks() }
        binding.testsCountButton.setOnClickListener { navigateToTests() }
        binding.sortByCourseButton.setOnClickListener { navigateToSortByCourse() }
    }

}
