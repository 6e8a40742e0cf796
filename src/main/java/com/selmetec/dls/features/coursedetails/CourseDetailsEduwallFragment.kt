/*
 * Shows a course's wall posts in a list and lets the user refresh them, open a post's thread or
 * compose a new post. onCreateView reads the serialized course argument, builds the EduWall
 * descriptor and binds the adapter to course.eduWallPostList, so it must run before
 * loadEduWallPosts, which needs wall, progressBar and the adapter. Loading goes through
 * CourseDetailsViewModel, whose LiveData observer refills two lists on the course: the full list
 * including answers, and the displayed list of top-level posts only. A result from the compose or
 * thread screen, the refresh menu item, and onResume with an empty displayed list each trigger a
 * reload.
 */
package com.selmetec.dls.features.coursedetails

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.EduWall
import com.selmetec.dls.data.EduWallPost
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.learningsupport.eduwall.EduWallPostComposeActivity
import com.selmetec.dls.features.learningsupport.eduwall.EduWallThreadListActivity
import com.selmetec.dls.ui.adapter.EduWallPostListAdapter
import com.selmetec.dls.web.DlsWebTask

import java.io.Serializable

class CourseDetailsEduwallFragment : Fragment(), View.OnClickListener {

    private lateinit var progressBar: ProgressBar
    private lateinit var eduWallPostListAdapter: EduWallPostListAdapter

    /**
     * The course owns both post lists; the adapter reads eduWallPostList directly, so changes to
     * it appear after notifyDataSetChanged.
     */
    private lateinit var course: Course
    private lateinit var wall: EduWall

    /**
     * These request codes are matched in onActivityResult to decide whether a returning screen
     * needs a reload.
     */
    private val REQUEST_COMPOSE = 123
    private val REQUEST_THREAD_LIST = 124

    private lateinit var listEduWallPosts: ListView

    private lateinit var courseDetailsViewModel: CourseDetailsViewModel

    private fun loadEduWallPosts() {
        // Stvori i postavi parametre te uključi loader
        var dlsWebParams = DlsWebTask.getParams()
        // Every load asks for the first page only, from offset 0 with at most 50 posts and no
        // last-refresh filter.
        val eduwallPostsTaskParams = dlsWebParams.EduWallGetPosts()
        val wallOffset = 0
        eduwallPostsTaskParams.idKurs = wall.wallId
        eduwallPostsTaskParams.offset = wallOffset
        eduwallPostsTaskParams.limit = 50
        eduwallPostsTaskParams.wallPodgrupe = wall.isWallSubgroups
        eduwallPostsTaskParams.lastRefreshTime = 0
        progressBar.visibility = View.VISIBLE

        // Requires the fragment's view to exist, since the cast of a null context fails.
        val dlsApp = (view?.context?.applicationContext) as DlsApp
        val dlsWebApiManager = WebApiManager.get(dlsApp)
        val courseDetailsRepository = CourseDetailsRepository.getInstance(dlsWebApiManager)
        val dlsExecutor = dlsApp.executor
        val factory = CourseDetailsViewModel.Factory(courseDetailsRepository, dlsExecutor)
        // ViewModelProvider hands back the same ViewModel for this fragment on each reload, so the
        // LiveData below is the same instance every time.
        courseDetailsViewModel = ViewModelProvider(this, factory).get(CourseDetailsViewModel::class.java)

        val courseEduWallLiveData = courseDetailsViewModel.getCourseEduWallLiveData()
        // The hasObservers guard keeps a single observer across repeated reloads; it is tied to
        // the view lifecycle, so it stops when the view is destroyed.
        if (!courseEduWallLiveData.hasObservers()) courseEduWallLiveData.observe(viewLifecycleOwner, { uiState ->
            progressBar.visibility = View.GONE

            // Any state other than Success only hides the progress bar and leaves the lists
            // untouched.
            when (uiState) {
                is UiState.Success -> {
                    // Both lists are cleared even when the new data is empty, so posts from an
                    // earlier load do not linger.
                    course.eduWallPostList?.clear()
                    course.eduWallPostAllList?.clear()

                    if (!uiState.data.isEmpty()) {
                        course.eduWallPostAllList?.addAll(uiState.data)
                        // Filtriraj odgovore od prikaza liste postova
                        course.eduWallPostList?.addAll(uiState.data)
                        var listSize = course.eduWallPostList?.size!!
                        var i = 0

                        // Example: [A parent 0, B parent 5, C parent 0] leaves A and C in the
                        // displayed list, while the full list keeps all three for thread lookups.
                        for (step in 0 until listSize) {
                            try {
                                // A postParentId of 0 marks a top-level post; any other value
                                // marks an answer, which is dropped from the displayed list.
                                if (course.eduWallPostList[i].postParentId != 0) {
                                    course.eduWallPostList.removeAt(i)
                                    // Cancels the i++ below, so the element that shifted into slot
                                    // i after the removal is checked in the next step.
                                    i--
                                }
                            } catch (e: IndexOutOfBoundsException) {
                                // An out-of-range index is printed and the loop moves on to the
                                // next step.
                                println("Error$e")
                            }
                            i++
                        }
                    }
                    eduWallPostListAdapter.notifyDataSetChanged()
                    // Skips the empty-notice update when the fragment is detached, its activity is
                    // finishing or its view is gone.
                    if (activity != null && !requireActivity().isFinishing) {
                        if (view != null) {
                            if (course.eduWallPostList?.isEmpty()!!) {
                                requireView().findViewById<View>(R.id.txtEduWallPostEmptyNotice).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<View>(R.id.txtEduWallPostEmptyNotice).visibility =
                                    View.GONE
                            }
                        }
                    }
                }
                else -> {}
            }

        })

        // Starts the fetch; the result arrives through the observer registered above.
        courseDetailsViewModel.getEduWall(
            eduwallPostsTaskParams.idKurs,
            eduwallPostsTaskParams.limit,
            eduwallPostsTaskParams.offset,
            eduwallPostsTaskParams.wallPodgrupe,
            eduwallPostsTaskParams.lastRefreshTime
        )
    }

    /**
     * Collects from the full list every answer whose postParentId equals idPost, keeping list
     * order; it returns an empty list when the post has no answers.
     */
    fun extractPostAnswerList(idPost: Int): ArrayList<EduWallPost> {
        val postAnswerList: ArrayList<EduWallPost> = ArrayList()
        for (post: EduWallPost in course.eduWallPostAllList) {
            if (post.postParentId == idPost) {
                postAnswerList.add(post)
            }
        }
        return postAnswerList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reloads only after a post was sent or the thread screen asks for a refresh; every other
        // result is ignored.
        if (requestCode == REQUEST_COMPOSE && resultCode == EduWallPostComposeActivity.RESULT_SENT ||
            requestCode == REQUEST_THREAD_LIST && resultCode == EduWallThreadListActivity.RESULT_NEED_REFRESH ) {
            loadEduWallPosts()
        }
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.layoutEduWallPostNewBtnbar -> {
                val compose = Intent(activity, EduWallPostComposeActivity::class.java)
                compose.putExtra("wall", wall)
                compose.putExtra("messageMode", "new")
                // The result comes back to onActivityResult under REQUEST_COMPOSE.
                startActivityForResult(compose, REQUEST_COMPOSE)
            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ensure getting onCreateOptionsMenu callback
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.eduwall_post, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when the fragment was created without arguments, and the cast
        // expects a Course under "course".
        var serializable = requireArguments().getSerializable("course") as Course
        course = serializable
        wall = EduWall()
        // The wall descriptor is built from the course each time the view is created and is passed
        // on to the compose and thread screens.
        wall.courseId = course.wallCourseId
        wall.courseName = course.name
        wall.wallId = course.wallId
        wall.wallName = course.name

        val root = inflater.inflate(R.layout.fragment_course_details_eduwall, container, false)

        progressBar = root.findViewById(R.id.progressBar)

        listEduWallPosts = root.findViewById(R.id.listEduWallPost)
        eduWallPostListAdapter = EduWallPostListAdapter(
            activity,
            R.layout.fragment_course_details_eduwall,
            course.eduWallPostList
        )
        eduWallPostListAdapter.setPrikaziBrojOdgovora(true)
        listEduWallPosts.adapter = eduWallPostListAdapter
        listEduWallPosts.setOnItemClickListener { parent, view, position, id ->
            onItemClick(this, parent, view, position, id)
        }

        // The empty notice stays hidden until a successful load finds no top-level posts.
        root.findViewById<View>(R.id.txtEduWallPostEmptyNotice).visibility = View.GONE
        root.findViewById<View>(R.id.layoutEduWallPostNewBtnbar).setOnClickListener(this)

        return root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_eduwall_post_refresh -> {
                loadEduWallPosts()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Loads only when the displayed list is empty, so returning to this screen keeps posts that
     * are already shown.
     */
    override fun onResume() {
        super.onResume()

        // Load and display eduwall posts (if we need it)
        if (this.course.eduWallPostList.isEmpty()) loadEduWallPosts()
    }

    companion object {
        // Also the entry point of the features/calendartasks ItemClickListener.
        @JvmStatic
        fun onItemClick(fragment: CourseDetailsEduwallFragment, parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            // The clicked row is resolved through the adapter, so the position refers to the
            // filtered top-level list.
            val objad = parent.getItemAtPosition(position)
            if (objad is EduWallPost) {
                // Open the thread of the selected post together with its answers
                var postAnswerList = fragment.extractPostAnswerList(objad.postId)
                val thread = Intent(fragment.activity, EduWallThreadListActivity::class.java)
                thread.putExtra("wall", fragment.wall)
                thread.putExtra("post", objad as Serializable)
                thread.putExtra("postAnswerList", postAnswerList)

                // Started through the fragment so the result reaches its onActivityResult under
                // REQUEST_THREAD_LIST.
                fragment.startActivityForResult(thread, fragment.REQUEST_THREAD_LIST)
            }
        }
    }
}
