/*
 * Shows a course's archived live-class sessions in a list and plays one when it is tapped. The
 * list is built from the Course passed in the fragment arguments, and its videoArchiveList is the
 * same list object the adapter displays. When that list is empty on resume, the fragment asks the
 * view model for the sessions and refills the list in place. A tap stores the session in test and
 * requests its stream data. An observer set up in onViewCreated then opens VideoActivity with the
 * stream links, or shows a toast when there are none. observeVideo must run before any tap,
 * because it is what initializes courseDetailsViewModel.
 */
package com.selmetec.dls.features.coursedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.LiveClassSessionArchived
import com.selmetec.dls.data.LiveClassSessionArchivedStream
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.video.VideoActivity
import com.selmetec.dls.features.video.VideoParams
import com.selmetec.dls.ui.adapter.LiveClassArchiveListAdapter

class CourseDetailsArchiveFragment : Fragment() {

    var course: Course? = null
    /**
     * Holds the most recently tapped session, so the video observer can read its name and id when
     * the stream data arrives.
     */
    var test: LiveClassSessionArchived = LiveClassSessionArchived()
    private lateinit var courseDetailsViewModel: CourseDetailsViewModel
    private var progressBar: ProgressBar? = null
    var liveClassArchiveListAdapter: LiveClassArchiveListAdapter? = null
    private var listSessions: ListView? = null
    /**
     * Set by loadVideo and cleared on the first Success. This stops a LiveData value that is
     * delivered again, for example to a newly attached observer, from reopening the video.
     */
    private var videoRequested = false

    /**
     * Throws if test is null. It needs courseDetailsViewModel to be initialized already (by
     * observeVideo), or the lateinit access fails.
     */
    fun loadVideo(test: LiveClassSessionArchived?) {
        val sessionId = test!!.id
        val streamName = test.streamName

        videoRequested = true
        courseDetailsViewModel.getArchiveData(sessionId, streamName)
    }
    fun observeVideo() {

        // Needs the fragment view to be present, which holds when this runs from onViewCreated.
        val app = view?.context?.applicationContext as DlsApp
        val service = WebApiManager.get(app)

        val repository = CourseDetailsRepository.getInstance(service)
        val executor = app.executor
        val factory = CourseDetailsViewModel.Factory(repository, executor)

        // A ViewModelProvider scoped to this fragment returns the same instance on every call, so
        // onResume and this method share one view model.
        courseDetailsViewModel =
            ViewModelProvider(
                this,
                factory
            ).get(CourseDetailsViewModel::class.java)

        val courseArchiveData = courseDetailsViewModel.courseArchiveDataLiveData
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed.
        courseArchiveData.observe(
            viewLifecycleOwner
        ) { uiState: UiState<LiveClassSessionArchivedStream>? ->
            progressBar!!.setVisibility(View.GONE)
            if (uiState is UiState.Success && videoRequested) {
                videoRequested = false
                val liveClassSession = uiState.data
                val videoLinks = ArrayList<String>()

                // Prefer HTTP links, fall back to RTSP links
                if (liveClassSession.httpLinks.size > 0) {
                    videoLinks.addAll(liveClassSession.httpLinks)
                } else if (liveClassSession.rtspLinks.size > 0) {
                    videoLinks.addAll(liveClassSession.rtspLinks)
                }

                // Skips the toast and the activity launch if the fragment has no activity or the
                // activity is finishing.
                if (activity != null && !requireActivity().isFinishing) {
                    if (videoLinks.isEmpty()) {
                        Toast.makeText(
                            context,
                            getString(R.string.live_session_archive_video_not_available),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        if (test != null) {
                            VideoActivity.start(
                                requireContext(),
                                VideoParams(
                                    videoLinks,
                                    test.name,
                                    liveClassSession.streamName,
                                    test.id
                                )
                            )
                        }
                    }
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The key must match the one written by newInstance. Later accesses use !!, so a missing
        // course throws.
        course = requireArguments().getSerializable("course") as Course?

        val rootView =
            inflater.inflate(R.layout.fragment_course_details_archive, container, false)

        val txtListCourseEmptyNot = rootView.findViewById<View>(
            R.id.txtLiveClassArchiveListCourseEmptyNotice
        )
        // The empty notice is visible only when the course has no archived sessions.
        txtListCourseEmptyNot.setVisibility(if (course!!.videoArchiveList.isEmpty()) View.VISIBLE else View.GONE)

        progressBar = rootView.findViewById(R.id.progressBar)

        // The adapter keeps this same list instance, so the in-place changes in onResume appear
        // after notifyDataSetChanged.
        val listSessionArchivedInformation = course!!.videoArchiveList

        liveClassArchiveListAdapter =
            LiveClassArchiveListAdapter(
                activity,
                R.layout.fragment_course_details_archive,
                listSessionArchivedInformation
            )

        listSessions = rootView.findViewById(R.id.listLiveClassArchiveCourse)
        listSessions!!.setAdapter(liveClassArchiveListAdapter)

        // Forwards to the companion onItemClick, which filters the item type and starts loading.
        listSessions!!.setOnItemClickListener { parent: AdapterView<*>, view: View?, position: Int, id: Long ->
            onItemClick(this, parent, view, position, id)
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Fetches only when the course has no sessions. A course that arrives with 0 sessions
        // triggers a request; one with 3 sessions shows them as they are.
        if (course!!.videoArchiveList.isEmpty()) {
            progressBar!!.setVisibility(View.VISIBLE)

            val context = view?.context?.applicationContext as DlsApp
            val service = WebApiManager.get(context)

            val repository = CourseDetailsRepository.getInstance(service)
            val executor = context.executor
            val factory = CourseDetailsViewModel.Factory(repository, executor)

            courseDetailsViewModel =
                ViewModelProvider(
                    this,
                    factory
                ).get(CourseDetailsViewModel::class.java)

            val courseArchiveClass = courseDetailsViewModel.courseArchiveClassLiveData
            // Clears any observer from an earlier resume, so repeated resumes don't stack
            // duplicate handlers.
            courseArchiveClass.removeObservers(viewLifecycleOwner)
            courseArchiveClass.observe(
                viewLifecycleOwner
            ) { uiState: UiState<List<LiveClassSessionArchived>>? ->
                progressBar!!.setVisibility(View.GONE)
                if (uiState is UiState.Success) {
                    val listarchivedClasses = uiState.data
                    // An empty result leaves the list and the notice unchanged.
                    if (!listarchivedClasses.isEmpty()) {
                        // Clearing and then adding keeps the adapter's list object while replacing
                        // its contents.
                        course!!.videoArchiveList.clear()
                        course!!.videoArchiveList.addAll(listarchivedClasses)
                        liveClassArchiveListAdapter!!.notifyDataSetChanged()

                        // Updates the notice only while the view and activity still exist.
                        if (activity != null && !requireActivity().isFinishing && view != null) {
                            val txtListCourseEmptyNot = requireView().findViewById<View>(
                                R.id.txtLiveClassArchiveListCourseEmptyNotice
                            )
                            txtListCourseEmptyNot.setVisibility(if (course!!.videoArchiveList.isEmpty()) View.VISIBLE else View.GONE)
                        }
                    }
                }
            }

            // The request is issued after the observer is attached, so its result reaches the
            // handler above.
            courseDetailsViewModel.getArchiveClasses(-2, course!!.id)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here so the view model and video observer exist before any list item can be tapped.
        observeVideo()
    }

    companion object {

        // Also the entry point of the features/calendartasks ItemClickListener.
        @JvmStatic
        fun onItemClick(fragment: CourseDetailsArchiveFragment, parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            // Items that are not LiveClassSessionArchived are ignored.
            val item = parent.getItemAtPosition(position)
            if (item is LiveClassSessionArchived) {
                fragment.test = item
                fragment.loadVideo(fragment.test)
            }
        }

        /**
         * Stores the course under the key that onCreateView reads back.
         */
        fun newInstance(course: Course?): CourseDetailsArchiveFragment {
            val args = Bundle()
            args.putSerializable("course", course)

            val fragment = CourseDetailsArchiveFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
