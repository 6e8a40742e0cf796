/*
 * Provides the shared base for the course tab fragments. onCreate reads the course list and a
 * display option from the arguments. onViewCreated builds the RecyclerView with a CoursesAdapter
 * over that list. EventBus registration spans the view's lifetime, so subclass handlers that touch
 * adapter and progressBar run only while those exist. A details click opens DetailsCourseDialog.
 */
package com.selmetec.dls.ui.courselist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.R
import com.selmetec.dls.data.Course
import com.selmetec.dls.features.BaseFragment
import org.greenrobot.eventbus.EventBus

abstract class CoursesFragment : BaseFragment(), CoursesAdapter.DetailsClickListener {
    var courses: MutableList<Course>? = null
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null
    var adapter: CoursesAdapter? = null
    private var option = 0
    override fun getLayoutResId(): Int = R.layout.fragment_courses

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalStateException if no arguments were set, so instances must come from a
        // newInstance-style factory.
        val arguments = requireArguments()
        // The cast is unchecked; after the Bundle is restored the value comes back as an
        // ArrayList, which satisfies it.
        courses = arguments.getSerializable(COURSES_EXTRA) as MutableList<Course>?
        option = arguments.getInt(OPTION_EXTRA, 0)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Paired with the unregister call in onDestroyView, so this fragment stays bound only while its
        // view exists. Subclass handlers use adapter and progressBar, which belong to that view.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDetailsClick(course: Course) {
        // Using childFragmentManager ties the dialog to this fragment's lifecycle.
        DetailsCourseDialog.newInstance(course!!).show(childFragmentManager, "DetailsCourseDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recyclerView)
        progressBar = view.findViewById(R.id.progressBar)
        recyclerView!!.setLayoutManager(LinearLayoutManager(context))
        recyclerView!!.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Requires COURSES_EXTRA to have been present in the arguments, since courses is
        // dereferenced here.
        adapter = CoursesAdapter(courses!!, option, this)
        recyclerView!!.setAdapter(adapter)
    }

    companion object {
        /**
         * These keys are shared with subclasses, which use them to build arguments that onCreate
         * reads back.
         */
        const val COURSES_EXTRA = "extra_active_courses"
        const val COURSE_HISTORY_ID_EXTRA = "extra_course_history_id"
        const val OPTION_EXTRA = "extra_option"
    }
}
