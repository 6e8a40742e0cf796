/*
 * Lists paused courses on top of CoursesFragment and responds to EventBus events. A sticky
 * PauseCourseEvent puts a newly paused course at the top of the list. An ActivateClickEvent opens
 * a date picker limited to today up to one year ahead. Confirming sends an activation request
 * through the view model and observes the result. On success the course is removed from this list,
 * and when the chosen date is today it is also marked active and posted as a sticky
 * ActivateCourseEvent.
 */
package com.selmetec.dls.ui.courselist

import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.Toast

import androidx.lifecycle.Observer

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.features.Utils
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.ui.courselist.courseoptions.ActivateClickEvent
import com.selmetec.dls.ui.courselist.courseoptions.ActivateCourseResponse
import com.selmetec.dls.ui.courselist.courseoptions.ActivateCourseEvent
import com.selmetec.dls.ui.courselist.courseoptions.ActivatePauseCourseRepository
import com.selmetec.dls.ui.courselist.courseoptions.ActivatePauseCourseViewModel
import com.selmetec.dls.ui.courselist.courseoptions.PauseCourseEvent

import androidx.appcompat.app.AlertDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.util.Calendar
import java.util.Date

class PausedCoursesFragment : CoursesFragment() {

    /**
     * Created only inside the activation dialog's positive button, scoped to this fragment, so
     * repeated activations reuse one instance.
     */
    private lateinit var activePauseCourseViewModel: ActivatePauseCourseViewModel

    @Subscribe(sticky = true)
    fun addPausedCourse(event: PauseCourseEvent) {
        // Inserted at index 0 so the newest paused course shows first; removing the sticky event
        // afterwards stops it from being delivered again and inserted twice.
        courses!!.add(0, event.course)
        adapter!!.notifyItemInserted(0)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Procede with activation of a paused course.
     */
    @Subscribe
    fun onActivateClick(event: ActivateClickEvent) {
        val course = event.course
        val calendar = Calendar.getInstance()
        val dateView = LayoutInflater.from(context).inflate(R.layout.date_picker_course_activation, null)
        val datePicker = dateView.findViewById<DatePicker>(R.id.activation_date_picker)

        // Set min/max dates:
        datePicker.minDate = calendar.timeInMillis
        // roll moves only the year field forward, so the maximum is the same day and month one
        // year later.
        calendar.roll(Calendar.YEAR, 1)
        datePicker.maxDate = calendar.timeInMillis

        // Create/show activation dialog:
        AlertDialog.Builder(requireContext())
                .setTitle(course.name)
                .setView(dateView)
                .setPositiveButton(R.string.course_options_activate) { dialogInterface: DialogInterface, i: Int ->
                    // Set the new planed activation date:
                    calendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
                    // Only the date fields were changed on the calendar, so the time of day does
                    // not matter once it is formatted as yyyy-MM-dd. Picking today makes both
                    // strings equal and immediate true; any later day makes it false.
                    val dateString = Utils.convertTimestampToDate("yyyy-MM-dd", calendar.timeInMillis)
                    val dateToday = Utils.convertTimestampToDate("yyyy-MM-dd", Date().time)
                    val immediate = dateToday == dateString

                    val params = Bundle()
                    params.putInt("extra_course_history_id", course.historyId)
                    params.putString(DATE_EXTRA, dateString)

                    val app = view?.context?.applicationContext as DlsApp
                    val webServicesApi = WebApiManager.get(app)
                    activePauseCourseViewModel = ViewModelProvider(
                            this,
                            ActivatePauseCourseViewModel.Factory(
                                    ActivatePauseCourseRepository.getInstance(webServicesApi),
                                    app.executor,
                            ),
                    ).get(ActivatePauseCourseViewModel::class.java)

                    // Responce from server with the result of course activation:
                    activePauseCourseViewModel.activeLiveData.removeObservers(viewLifecycleOwner)
                    // LiveData replays its current value to a new observer; the identity check
                    // skips that earlier result, so only the reply to this request is handled.
                    val staleState = activePauseCourseViewModel.activeLiveData.value
                    activePauseCourseViewModel.activeLiveData.observe(viewLifecycleOwner, Observer<UiState<ActivateCourseResponse>> {
                        if (it === staleState) return@Observer
                        // Hidden on every new state, including errors.
                        progressBar!!.visibility = View.GONE
                        if (it is UiState.Success) {
                            // Gives -1 when the course is no longer in the list, and then nothing
                            // is removed.
                            val index = courses!!.indexOf(course)
                            if (index > -1 && !it.data.error) {
                                courses!!.removeAt(index)
                                adapter!!.notifyItemRemoved(index)
                            }

                            // Immediate activation procedure:
                            if (immediate && !it.data.error) {
                                // Only for today's date: the course is flagged active and posted
                                // as sticky, so a subscriber that registers later still receives
                                // it.
                                with(course) {
                                    setActive()
                                    justActivated = true
                                }
                                EventBus.getDefault().postSticky(ActivateCourseEvent(course))
                            }

                            // Only for informative purposes:
                            when (it.data.code) {
                                // Codes 10 and 12 show the unavailable message and 11 the success
                                // message; any other code shows no toast.
                                10, 12 -> {
                                    Toast.makeText(context, R.string.course_extension_unavailable, Toast.LENGTH_SHORT).show()
                                }
                                11 -> {
                                    Toast.makeText(context, R.string.course_activate_success, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    })

                    // Activate our course:
                    activePauseCourseViewModel.getActivateCourse(course.historyId, dateString)
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
    }

    companion object {

        private const val DATE_EXTRA = "extra_date"

        fun newInstance(courses: List<Course?>?, option: Int): PausedCoursesFragment {
            val args = Bundle()
            // The cast accepts null but throws if the list passed is not an ArrayList.
            args.putSerializable("extra_active_courses", courses as ArrayList<*>?)
            args.putInt("extra_option", option)
            val fragment = PausedCoursesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
