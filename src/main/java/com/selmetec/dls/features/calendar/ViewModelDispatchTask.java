/*
 * Bundles a view model and two ints into one Runnable for an executor. run casts the view model to
 * the type the action code expects, so the action and the view model's class must match or a
 * ClassCastException is thrown.
 */
package com.selmetec.dls.features.calendar;

import androidx.lifecycle.ViewModel;

import com.selmetec.dls.features.coursedetails.CourseDetailsViewModel;
import com.selmetec.dls.features.coursedetails.repository.CourseRepositoryViewModel;

// Runs a view model's background load with two int arguments, chosen by action
public final class ViewModelDispatchTask implements Runnable {

    public final ViewModel viewModel;

    /**
     * Passed through unchanged; its meaning depends on action, for example the year for action 0.
     */
    public final int firstArg;

    /**
     * For action 0 this is the month passed to loadCalendarData.
     */
    public final int secondArg;

    public final int action;

    public ViewModelDispatchTask(ViewModel vm, int first, int second, int action) {
        this.action = action;
        this.viewModel = vm;
        this.firstArg = first;
        this.secondArg = second;
    }

    @Override
    public final void run() {

        switch (this.action) {

            case 0:
                CalendarDataViewModel.loadCalendarData(
                        (CalendarDataViewModel) this.viewModel, this.firstArg, this.secondArg);
                break;

            case 1:
                CourseDetailsViewModel.loadCourseDetails(
                        (CourseDetailsViewModel) this.viewModel, this.firstArg, this.secondArg);
                break;

            // Any action other than 0 or 1 lands here, negative values included.
            default:
                CourseRepositoryViewModel.loadCourseRepository(
                        (CourseRepositoryViewModel) this.viewModel, this.firstArg, this.secondArg);
                break;
        }
    }
}
