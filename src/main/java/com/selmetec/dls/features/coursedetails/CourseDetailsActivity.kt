/*
 * Shows a course's details as tabs in a ViewPager, where the set of tabs depends on the course's
 * flags. start puts the course in the intent, and onCreate reads it back. onCreate then builds
 * matching lists of titles and layout ids, with the modules tab always first and eduwall, archive
 * and repository following when enabled. It hands both lists to TabAdapter, styles the tab
 * dividers and links the TabLayout to the pager. TabAdapter treats each layout id only as a key
 * for which fragment to create, passing it the course or its historyId.
 */
package com.selmetec.dls.features.coursedetails

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selmetec.dls.R
import com.selmetec.dls.data.Course
import com.selmetec.dls.features.coursedetails.repository.CourseRepositoryFragment
import com.selmetec.dls.ui.BaseActivity
import com.google.android.material.tabs.TabLayout

class CourseDetailsActivity : BaseActivity() {

    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var course: Course? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_details)

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)

        intent.extras?.let {
            // The course stays null when there are no extras, and the !! checks below then throw.
            course = it.getSerializable("course") as Course?
        }

        // The two lists stay in step, so index i in both describes one tab; for example wallShow
        // false and hasArchive true give titles [modules, archive] and layouts [modules, archive].
        val titleList = mutableListOf<String>()
        val layoutList = mutableListOf<Int>()
        titleList.add(getString(R.string.course_details_modules_title))
        layoutList.add(R.layout.fragment_course_details_modules)
        if (course!!.wallShow) {
            titleList.add(getString(R.string.course_details_eduwall_title))
            layoutList.add(R.layout.fragment_course_details_eduwall)
        }
        if (course!!.hasArchive) {
            titleList.add(getString(R.string.course_details_archive_title))
            layoutList.add(R.layout.fragment_course_details_archive)
        }
        if (course!!.hasRepo) {
            titleList.add(getString(R.string.video_course_repository))
            layoutList.add(R.layout.fragment_repository)
        }

        viewPager!!.adapter = TabAdapter(supportFragmentManager, titleList, layoutList)
        // Show a gray divider between the tabs
        val linearLayout = tabLayout!!.getChildAt(0) as LinearLayout
        // The TabLayout's first child is the strip that holds the tab views, so the divider is
        // drawn between tabs.
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        val drawable = GradientDrawable()
        drawable.setColor(Color.GRAY)
        // A 1x1 drawable gives a one-pixel line as the divider's width.
        drawable.setSize(1, 1)
        linearLayout.dividerPadding = 10
        linearLayout.dividerDrawable = drawable

        // Modules plus at most three optional tabs means more than three happens only with all
        // four; phones then scroll the tabs instead of squeezing them.
        if (!resources.getBoolean(R.bool.isTablet) && titleList.size > 3) {
            tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
        }

        // The tabs take their titles from the adapter's getPageTitle, so the adapter is set first.
        tabLayout!!.setupWithViewPager(viewPager)
    }

    /**
     * Inner so getItem can read the activity's course; position i uses titleList[i] and
     * layoutIdList[i].
     */
    inner class TabAdapter(
        fm: FragmentManager?,
        private val titleList: List<String>,
        private val layoutIdList: List<Int>
    ): FragmentPagerAdapter(fm!!) {
        override fun getCount(): Int {
            return titleList.size
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
         * manager.
         */
        override fun getItem(i: Int): Fragment {
            var fragment: Fragment? = null

            when(layoutIdList[i]) {
                R.layout.fragment_course_details_modules -> {
                    fragment = CourseDetailsModulesFragment().apply {
                        val bundle = Bundle().apply {
                            putSerializable("course", course)
                        }
                        arguments = bundle
                    }
                }
                R.layout.fragment_course_details_eduwall -> {
                    fragment = CourseDetailsEduwallFragment().apply {
                        val bundle = Bundle().apply {
                            putSerializable("course", course)
                        }
                        arguments = bundle
                    }
                }
                R.layout.fragment_course_details_archive -> {
                    fragment = CourseDetailsArchiveFragment().apply {
                        val bundle = Bundle().apply {
                            // Same course as in the other branches, just written with an explicit
                            // receiver.
                            putSerializable("course", this@CourseDetailsActivity.course)
                        }
                        arguments = bundle
                    }
                }
                // The repository tab gets only the course's historyId, through the fragment's own
                // factory.
                R.layout.fragment_repository -> {
                    fragment =
                        CourseRepositoryFragment.newInstance(
                            course!!.historyId
                        )
                }
                else -> {
                }
            }
            // Each layout id added in onCreate has a branch above, so fragment is set for every
            // position.
            return fragment!!
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }

    }

    companion object {
        /**
         * The course is serialized under "course", the key onCreate reads.
         */
        fun start(context: Context, course: Course?) {
            Intent(context, CourseDetailsActivity::class.java).let { intent ->
                intent.putExtra("course", course)
                context.startActivity(intent)
            }
        }
    }
}
