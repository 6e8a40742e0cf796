/*
 * Shows the active-course tab. It inserts courses delivered by sticky EventBus events at the top
 * of the shared list. A pause click opens a confirm dialog that, once confirmed, gets the pause
 * view model, observes its LiveData and starts the request. On success the course is taken out of
 * this list, marked paused and posted as a sticky PauseCourseEvent. The handlers run only while
 * the base class keeps this fragment registered, which is while its view exists.
 */
package com.selmetec.dls.ui.courselist

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.ui.courselist.courseoptions.ActivateCourseEvent
import com.selmetec.dls.ui.courselist.courseoptions.ActivatePauseCourseRepository
import com.selmetec.dls.ui.courselist.courseoptions.ActivatePauseCourseViewModel
import com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseEvent
import com.selmetec.dls.ui.courselist.courseoptions.PauseClickEvent
import com.selmetec.dls.ui.courselist.courseoptions.PauseCourseEvent
import com.selmetec.dls.ui.courselist.courseoptions.PauseCourseResponse
import androidx.appcompat.app.AlertDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

class ActiveCoursesFragment : CoursesFragment() {

    private lateinit var activePauseCourseViewModel: ActivatePauseCourseViewModel

    /**
     * Sticky, so an event posted while this fragment had no view is delivered when onCreateView
     * registers it. Removing it afterwards stops a recreated view from inserting the same course
     * twice.
     */
    @Subscribe(sticky = true)
    fun addActiveCourse(activateCourseEvent: ActivateCourseEvent) {
        courses!!.add(0, activateCourseEvent.course)
        adapter!!.notifyDataSetChanged()
        EventBus.getDefault().removeStickyEvent(activateCourseEvent)
    }

    @Subscribe(sticky = true)
    fun addExtendedCourse(extendCourseEvent: ExtendCourseEvent) {
        courses!!.add(0, extendCourseEvent.course)
        adapter!!.notifyItemInserted(0)
        EventBus.getDefault().removeStickyEvent(extendCourseEvent)
    }

    @Subscribe
    fun onPauseClick(pauseClickEvent: PauseClickEvent) {
        val course = pauseClickEvent.course
        val builder = AlertDialog.Builder(requireContext()).setTitle(course.name)
        builder.setMessage(R.string.course_options_pause_message)
        builder.setPositiveButton(R.string.course_options_pause) { _, _ ->
            val args = Bundle()
            args.putInt(COURSE_HISTORY_ID_EXTRA, course.historyId)
            val dlsApp = view?.context?.applicationContext as DlsApp
            val webApiManager = WebApiManager.get(dlsApp)
            val courseRepository = ActivatePauseCourseRepository.getInstance(webApiManager)
            val executor = dlsApp.executor
            val factory = ActivatePauseCourseViewModel.Factory(courseRepository, executor)
            // ViewModelProvider returns the same instance for this fragment on later confirms, so
            // the factory is only used to build it the first time.
            activePauseCourseViewModel = ViewModelProvider(this, factory)
                .get(ActivatePauseCourseViewModel::class.java)
            val pauseCourseResponseLiveData = activePauseCourseViewModel.pauseLiveData
            // Dropping earlier observers keeps one observer per confirm; otherwise each older
            // observer would also react to later results, each with its own captured course.
            pauseCourseResponseLiveData.removeObservers(viewLifecycleOwner)
            // LiveData replays its current value to a new observer. Capturing that value lets the
            // observer skip the replay; otherwise a success left from an earlier pause would at
            // once remove this newly chosen course.
            val staleState = pauseCourseResponseLiveData.value
            pauseCourseResponseLiveData.observe(
                viewLifecycleOwner,
                Observer<UiState<PauseCourseResponse>> { uiState ->
                    if (uiState === staleState) return@Observer
                    // Any non-stale state hides the progress bar, but only Success changes the
                    // list.
                    progressBar!!.visibility = View.GONE
                    if (uiState is UiState.Success) {
                        val message = getString(R.string.course_pause_success)
                        val courses = this.courses!!
                        val index = courses.indexOf(course)
                        // The value -1 means the course is no longer in this list, so nothing is
                        // removed or posted.
                        if (index == -1) return@Observer
                        courses.removeAt(index)
                        adapter!!.notifyItemRemoved(index)
                        course.setPaused()
                        // Posted sticky so that a subscriber registering later still receives the
                        // paused course.
                        EventBus.getDefault().postSticky(PauseCourseEvent(course))
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                })
            // Started only after the observer is attached, so the result is not missed.
            activePauseCourseViewModel.getPauseCourse(course.historyId)
        }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    companion object {
        private const val COURSE_PAUSE_LOADER = 0

        fun newInstance(courses: List<Course>, option: Int): ActiveCoursesFragment {
            val args = Bundle()
            // The caller must pass a list that is an ArrayList at runtime, or this cast throws
            // ClassCastException.
            args.putSerializable(COURSES_EXTRA, courses as ArrayList<*>)
            args.putInt(OPTION_EXTRA, option)
            val fragment = ActiveCoursesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
