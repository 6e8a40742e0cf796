/*
 * Shows a course's name and optional HTML description as a list header above its modules, and
 * opens a module's details screen when a module is tapped. onCreateView reads the Course from the
 * arguments and binds the adapter to that course's own moduleList. onResume fetches modules
 * through CourseDetailsViewModel only while that list is empty, refilling it in place and
 * refreshing the adapter, so loading, display and clicks all share one list.
 */
package com.selmetec.dls.features.coursedetails

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.Module
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.coursedetails.moduledetails.ModuleDetailsActivity
import com.selmetec.dls.ui.adapter.ModuleListAdapter

class CourseDetailsModulesFragment : Fragment() {
    private lateinit var courseDetailsViewModel: CourseDetailsViewModel
    private lateinit var course: Course
    private lateinit var moduleListAdapter: ModuleListAdapter
    private lateinit var progressBar: ProgressBar

    @SuppressLint("CutPasteId")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Needs a Serializable Course under the key "course"; requireArguments throws if the
        // fragment has no arguments.
        course = requireArguments().getSerializable("course") as Course

        val root = inflater.inflate(R.layout.fragment_course_details_modules, container, false)

        progressBar = root.findViewById(R.id.progressBar)

        // Create list header

        val listCourseModules =
            root.findViewById<ListView>(R.id.listCourseModules)
        val header =
            inflater.inflate(
                R.layout.activity_course_details_header,
                listCourseModules,
                false
            ) as ViewGroup

        // The header is added as not selectable and occupies position 0, so module rows start at
        // position 1.
        listCourseModules.addHeaderView(header, null, false)

        (listCourseModules.findViewById<View>(R.id.txtCourseDetailsName) as TextView).text =
            course.name
        // A null or empty description hides its view instead of showing blank text.
        if (!course.description.isNullOrEmpty()) {
            (listCourseModules.findViewById<View>(R.id.txtCourseDetailsDescription) as TextView).text =
                Html.fromHtml(course.description)
        } else {
            listCourseModules.findViewById<View>(R.id.txtCourseDetailsDescription).visibility =
                View.GONE
        }

        // The adapter gets the same moduleList instance that onResume later clears and refills,
        // which is why notifyDataSetChanged alone is enough to show new modules.
        moduleListAdapter =
            ModuleListAdapter(
                activity,
                R.layout.fragment_course_details_modules,
                course.moduleList
            )

        val listView: ListView = root.findViewById(R.id.listCourseModules)

        listView.adapter = moduleListAdapter

        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                onModuleClick(this, parent, view, position, id)
            }

        // Hide empty notice
        root.findViewById<TextView>(R.id.txtModuleListEmptyNotice).visibility = View.GONE
        // Hide progress bar
        root.findViewById<LinearLayout>(R.id.layoutModuleListProgressBar).visibility = View.GONE


        return root
    }

    override fun onResume() {
        super.onResume()

        // The fetch runs only when the course arrived without modules, so a preloaded list never
        // triggers a request.
        if (course.moduleList.isEmpty()) {
            progressBar.visibility = View.VISIBLE

            val dlsApp = context?.applicationContext as DlsApp
            val webApiManager = WebApiManager.get(dlsApp)
            val repository = CourseDetailsRepository.getInstance(webApiManager)
            val factory: CourseDetailsViewModel.Factory =
                CourseDetailsViewModel.Factory(repository, dlsApp.executor)
            courseDetailsViewModel =
                ViewModelProvider(this, factory).get(CourseDetailsViewModel::class.java)
            // onResume can run many times for one view lifecycle, so any earlier observer is
            // removed first to avoid handling each result more than once.
            courseDetailsViewModel.courseInfoLiveData.removeObservers(viewLifecycleOwner)
            courseDetailsViewModel.courseInfoLiveData.observe(
                viewLifecycleOwner, Observer { state ->
                    progressBar.visibility = View.GONE
                    if (state is UiState.Success) {
                        // An empty successful result leaves the current list untouched.
                        if (state.data.isNotEmpty()) {
                            course.moduleList.clear()
                            course.moduleList.addAll(state.data)
                            moduleListAdapter.notifyDataSetChanged()
                        }
                    }
                }
            )
            // Requested only after observing, so the result reaches the observer above.
            courseDetailsViewModel.getCourseInfo(course.historyId, course)
        }
    }

    companion object {
        // Also the entry point of the features/calendartasks ItemClickListener.
        @JvmStatic
        fun onModuleClick(fragment: CourseDetailsModulesFragment, parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            // getItemAtPosition already accounts for the header, so tapping the header yields a
            // non-Module item and nothing opens.
            val item = parent.getItemAtPosition(position)
            if (item is Module) {
                val moduleIndex = fragment.course.moduleList.indexOf(item)
                // indexOf returns -1 when the item is not in the course's list; for example, -1
                // becomes 0, so the first module opens.
                val index = if (moduleIndex < 0) 0 else moduleIndex
                ModuleDetailsActivity.start(fragment.requireContext(), fragment.course, index)
            }
        }
    }
}
