/*
 * Shows the course list screen. onCreate builds the courses view model from the app's
 * WebApiManager and executor, observes the combined course list and requests it. On Success the
 * list is split into four groups, and a pager adapter is set with all groups plus the titles of
 * the non-empty ones, linked to tabs with dividers. onStart empties two preference files each time
 * the screen starts. onDestroy drops sticky events only when the screen is really finishing.
 */
package com.selmetec.dls.ui.courselist

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.videocourse.VideoCoursePreferences
import com.selmetec.dls.ui.BaseActivity
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus

class CoursesActivity : BaseActivity() {
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var emptyMessageTextView: TextView? = null
    var coursesProgressBar: ProgressBar? = null
    private lateinit var coursesViewModel: CoursesViewModel

    var courses: List<Course>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_list)
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        emptyMessageTextView = findViewById(R.id.course_list_empty_message_text_view)
        coursesProgressBar = findViewById(R.id.coursesProgressBar)
        // Only a Success state hides this, so the bar stays visible for any other state.
        coursesProgressBar!!.visibility = View.VISIBLE
        val dlsApp = applicationContext as DlsApp
        val webApiManager = WebApiManager.get(dlsApp)
        val coursesRepository = CoursesRepository.getInstance(webApiManager)
        val executor = dlsApp.executor
        val factory = CoursesViewModel.Factory(coursesRepository, executor)
        // The view model outlives configuration changes, and observe() replays its latest value,
        // so a recreated activity rebuilds its tabs from that value.
        coursesViewModel =
            ViewModelProvider(this, factory).get(CoursesViewModel::class.java)
        val activeInactiveCoursesLiveData = coursesViewModel.activeInactiveCoursesLiveData
        activeInactiveCoursesLiveData.observe(this, Observer<UiState<List<Course>>> { uiState ->
            if (uiState is UiState.Success) {
                coursesProgressBar!!.visibility = View.GONE
                val titles = arrayOf(
                    dlsApp.getString(R.string.course_list_active_title),
                    dlsApp.getString(R.string.course_list_tests_title),
                    dlsApp.getString(R.string.course_list_paused_title),
                    dlsApp.getString(R.string.course_list_other_title))
                val activeCourses: MutableList<Course> = ArrayList()
                val testCourses: MutableList<Course> = ArrayList()
                val pausedCourses: MutableList<Course> = ArrayList()
                val otherCourses: MutableList<Course> = ArrayList()
                // Each course goes into exactly one group, tested in order. Inactive courses go to
                // other. Active tests go to tests, even when paused. Active paused courses go to
                // paused, and the rest go to active. For example, an active paused course with
                // courseTest true lands in tests.
                for (course in uiState.data) {
                    if (course.isActive) {
                        if (course.singleTest || course.courseTest) {
                            testCourses.add(course)
                        } else if (course.isPaused) {
                            pausedCourses.add(course)
                        } else {
                            activeCourses.add(course)
                        }
                    } else {
                        otherCourses.add(course)
                    }
                }
                // Titles are kept in fixed order for non-empty groups only. For example, with no
                // tests and nothing paused, only titles[0] and titles[3] remain, while all four
                // lists still go to the adapter.
                val nonEmptyTitles: MutableList<String> = ArrayList()
                if (activeCourses.isNotEmpty()) {
                    nonEmptyTitles.add(titles[0])
                }
                if (testCourses.isNotEmpty()) {
                    nonEmptyTitles.add(titles[1])
                }
                if (pausedCourses.isNotEmpty()) {
                    nonEmptyTitles.add(titles[2])
                }
                if (otherCourses.isNotEmpty()) {
                    nonEmptyTitles.add(titles[3])
                }
                viewPager!!.adapter = CoursesPagerAdapter(
                    supportFragmentManager, titles, nonEmptyTitles,
                    activeCourses, testCourses, pausedCourses, otherCourses)
                // The cast requires the TabLayout's first child to be a LinearLayout, which holds
                // the tab views.
                val root = tabLayout!!.getChildAt(0)
                val linear = root as LinearLayout
                linear.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                val drawable = GradientDrawable()
                drawable.setColor(Color.GRAY)
                // A 1x1 gray drawable gives a hairline divider between tabs, inset 10 pixels by
                // dividerPadding.
                drawable.setSize(1, 1)
                linear.dividerPadding = 10
                linear.dividerDrawable = drawable
                // Done after the adapter is set, so the tabs take their titles from it.
                tabLayout!!.setupWithViewPager(viewPager)
            }
        })
        // Called on each onCreate, including after rotation, and only after the observer is
        // attached.
        coursesViewModel.getActiveInactiveCourses()
    }

    override fun onDestroy() {
        // isChangingConfigurations is true during rotation. Sticky events are then kept so the
        // recreated fragments still receive pending course moves.
        if (!isChangingConfigurations) {
            // Drop all sticky events once the screen is really finished
            EventBus.getDefault().removeAllStickyEvents()
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only the first, so both files are emptied each time the
        // user returns to this list; apply() writes them asynchronously.
        getSharedPreferences("ModuleDetailsActivity", MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
        getSharedPreferences(VideoCoursePreferences.NAME, MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, CoursesActivity::class.java)
            context.startActivity(starter)
        }
    }
}
