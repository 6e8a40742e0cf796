/*
 * Shows a video course by reading a Course from the launching intent, loading its installed
 * modules through VideoCourseInfoLoader in a coroutine and appending them to the course, and only
 * then adding a list fragment and a pager fragment. A shared view model drives the rest of the
 * screen: its fullscreen flag, together with device type and orientation, decides which containers
 * and whether the action bar are shown, and its three element streams each add a player fragment
 * to fragment_container. onCreate must fill the configuration and container fields before
 * setupLayout can run.
 */
package com.selmetec.dls.features.videocourse

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.selmetec.dls.R
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.Module
import com.selmetec.dls.ui.BaseActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VideoCourseActivity : BaseActivity() {

    /**
     * Holds the current configuration and is replaced in onConfigurationChanged, so setupLayout
     * always reads the latest orientation.
     */
    var configuration: Configuration? = null
    private var course: Course? = null
    var detailsFragmentContainer: FrameLayout? = null
    var pagerFragmentContainer: FrameLayout? = null
    var fragmentContainer: FrameLayout? = null
    /**
     * Mirrors the view model's fullscreen value; when true, both containers and the action bar are
     * hidden whatever the device or orientation.
     */
    private var fullscreen: Boolean = false
    /**
     * Comes from the isTablet boolean resource; only tablets in landscape show the list and pager
     * side by side.
     */
    private var isTablet: Boolean = false

    private val videoCourseViewModel by viewModels<VideoCourseViewModel>()

    /**
     * Each findFragmentById check skips the add when a fragment already sits in that container, so
     * a fragment is never added twice.
     */
    private fun init() {
        setupLayout()
        if (fragmentManager.findFragmentById(R.id.details_fragment_container) == null) {
            fragmentManager.beginTransaction()
                .add(R.id.details_fragment_container, VideoCourseListFragment.newInstance(course!!.moduleList), null)
                .commit()
        }
        if (fragmentManager.findFragmentById(R.id.pager_fragment_container) == null) {
            fragmentManager.beginTransaction()
                .add(R.id.pager_fragment_container, VideoCoursePagerFragment.newInstance(course), null)
                .commit()
        }
    }

    /**
     * Fullscreen hides everything. Otherwise tablet landscape shows both containers, while tablet
     * portrait and phone portrait show only the pager. Phone landscape hides both, so a phone
     * rotated to landscape leaves details GONE and pager GONE.
     */
    private fun setupLayout() {
        if (!fullscreen) {
            actionBar.show()
            if (isTablet) {
                if (configuration!!.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    detailsFragmentContainer!!.visibility = View.VISIBLE
                    pagerFragmentContainer!!.visibility = View.VISIBLE
                } else {
                    detailsFragmentContainer!!.visibility = View.GONE
                    pagerFragmentContainer!!.visibility = View.VISIBLE
                }
            } else {
                if (configuration!!.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    detailsFragmentContainer!!.visibility = View.GONE
                    pagerFragmentContainer!!.visibility = View.GONE
                } else {
                    detailsFragmentContainer!!.visibility = View.GONE
                    pagerFragmentContainer!!.visibility = View.VISIBLE
                }
            }
        } else {
            actionBar.hide()
            detailsFragmentContainer!!.visibility = View.GONE
            pagerFragmentContainer!!.visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Stored before setupLayout because setupLayout reads orientation from the field, not from
        // newConfig.
        configuration = newConfig
        setupLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_course)

        configuration = resources.configuration
        isTablet = resources.getBoolean(R.bool.isTablet)
        fragmentContainer = findViewById(R.id.fragment_container)
        detailsFragmentContainer = findViewById(R.id.details_fragment_container)
        pagerFragmentContainer = findViewById(R.id.pager_fragment_container)

        // Is null when the extra is missing; start puts the course under this key.
        course = intent.getSerializableExtra(COURSE_EXTRA) as Course?

        videoCourseViewModel.fullscreen.observe(this) {
            fullscreen = it
            setupLayout()
        }
        // Only a non-null main element adds a player fragment, while the element and
        // repositoryElement observers add one for every emission. Each add stacks onto
        // fragment_container rather than replacing what is there.
        videoCourseViewModel.mainVideoElement.observe(this) {
            if (it != null) {
                fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, VideoCoursePlayerFragment.newInstance(it.unit, it.moduleName), null)
                    .commit()
            }
        }
        videoCourseViewModel.element.observe(this) {
            fragmentManager.beginTransaction()
                .add(R.id.fragment_container, VideoCoursePlayerFragment.elementInstance(it), null)
                .commit()
        }
        videoCourseViewModel.repositoryElement.observe(this) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, VideoCoursePlayerFragment.repositoryInstance(it), null)
                    .commit()
        }

        val vcInfoLoader = VideoCourseInfoLoader(this, course!!)
        val installedModuleList: ArrayList<Module> = arrayListOf()

        // Loads the course's modules, then adds the list and pager fragments
        lifecycleScope.launchWhenStarted {
            // Awaited immediately, so the loader's modules land in installedModuleList and then in
            // the course's module list before init passes that list to the list fragment.
            val deferredVideoCourseInfoResult = async { vcInfoLoader.getVideoCourseInfo() }
            installedModuleList.addAll(deferredVideoCourseInfoResult.await())
            course?.moduleList?.addAll(installedModuleList)
            init()
        }
    }

    companion object {
        private const val COURSE_EXTRA = "extra_course"
        private const val COURSE_INFO_LOADER = 0


        /**
         * Puts the course, which may be null, into the extra that onCreate reads back.
         */
        fun start(context: Context, course: Course?) {
            val intent = Intent(context, VideoCourseActivity::class.java)
            intent.putExtra(COURSE_EXTRA, course)
            context.startActivity(intent)
        }
    }
}
