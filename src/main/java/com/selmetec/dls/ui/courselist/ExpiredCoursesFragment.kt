/*
 * Expired-course list screen that lets the user extend a course. A tap reaches onExtendClick
 * through EventBus, which stores the course and opens the extend dialog. ExtendCourseViewModel
 * then reports a free or paid extension through two LiveData streams. On success, both observers
 * remove the stored course from the inherited courses list and adapter, mark it active and post an
 * ExtendCourseEvent; the paid path also opens a payment dialog.
 */
package com.selmetec.dls.ui.courselist

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.widget.Toast
import androidx.lifecycle.Observer
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.paynow.PayNowDialog
import com.selmetec.dls.ui.courselist.courseoptions.ExtendClickEvent
import com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseEvent
import com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseRepository
import com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseResponse
import com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ExpiredCoursesFragment : CoursesFragment() {

    private var extendCourseViewModel: ExtendCourseViewModel? = null
    var course: Course? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dlsApp = view?.context?.applicationContext as DlsApp
        val webApiManager = WebApiManager.get(dlsApp)

        val repository = ExtendCourseRepository.getInstance(webApiManager)
        val executor = dlsApp.executor

        val viewModelFactory = ExtendCourseViewModel.Factory(repository, executor)
        extendCourseViewModel =
                ViewModelProvider(this, viewModelFactory).get(ExtendCourseViewModel::class.java)

        // Observers are bound to viewLifecycleOwner, so they stop with the view. States other than
        // Success and Error, such as loading, return without a toast.
        extendCourseViewModel!!.extendCourseFreeLiveData.observe(viewLifecycleOwner, Observer<UiState<ExtendCourseResponse>> {
            val msg: String
            when (it) {
                is UiState.Success -> {
                    // Without a course stored by onExtendClick there is nothing to remove, so the
                    // result is dropped without a message.
                    if (course == null) return@Observer
                    msg = getString(R.string.course_extend_success)
                    // Example: courses A, B, C with course B give index 1, which is removed and
                    // reported as notifyItemRemoved(1). An index of -1 skips the list update, but
                    // the course is still activated and broadcast.
                    val index = courses!!.indexOf(course!!)
                    if (index != -1) {
                        courses!!.removeAt(index)
                        adapter!!.notifyItemRemoved(index)
                    }

                    // justActivated is set before posting, so subscribers that receive the
                    // ExtendCourseEvent see the new state.
                    course!!.setActive()
                    course!!.justActivated = true
                    EventBus.getDefault().post(ExtendCourseEvent(course!!))
                }
                is UiState.Error -> {
                    msg = it.getMessage(requireContext())
                }
                else -> {
                    return@Observer
                }
            }
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        })

        extendCourseViewModel!!.extendCoursePayLiveData.observe(viewLifecycleOwner, Observer<UiState<ExtendCourseResponse>> {
            val msg: String
            when (it) {
                is UiState.Success -> {
                    msg = getString(R.string.course_extend_success)
                    val index = courses!!.indexOf(course!!)
                    if (index != -1) {
                        courses!!.removeAt(index)
                        adapter!!.notifyItemRemoved(index)
                    }

                    course!!.setActive()
                    course!!.justActivated = true
                    EventBus.getDefault().post(ExtendCourseEvent(course!!))

                    val message = getString(R.string.courses_extend_pay_now_message)
                    // The server reports paymentAllowed as an integer, and only 1 enables paying
                    // now. The price and days passed on come from the view model's current price.
                    val paymentAllowed = it.data.paymentAllowed == 1
                    PayNowDialog.newInstance(message, paymentAllowed, "produzavanje kursa", extendCourseViewModel!!.price.price.toInt(), extendCourseViewModel!!.price.days)
                            .show(childFragmentManager, "ListingPaymentDialog")
                }
                is UiState.Error -> {
                    msg = it.getMessage(requireContext())
                }
                else -> {
                    return@Observer
                }
            }
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        })
    }

    /**
     * EventBus calls this when an ExtendClickEvent is posted. It must run before any extend result
     * arrives, since both observers act on the course stored here.
     */
    @Subscribe
    fun onExtendClick(extendClickEvent: ExtendClickEvent) {
        this.course = extendClickEvent.course
        ExtendCourseDialog.newInstance(extendClickEvent.course)
                .show(childFragmentManager, "ExtendCourseDialog")
    }

    companion object {
        /**
         * courses must be an ArrayList at runtime, or the cast throws ClassCastException.
         */
        fun newInstance(courses: List<Course>, option: Int): ExpiredCoursesFragment {
            val args = Bundle()
            args.putSerializable("extra_active_courses", courses as ArrayList<Course>)
            args.putInt("extra_option", option)
            val fragment = ExpiredCoursesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
