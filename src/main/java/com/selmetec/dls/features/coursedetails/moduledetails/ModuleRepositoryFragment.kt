/*
 * Lists the repository elements of one module in a course history and opens them when tapped.
 * newInstance puts the ids in the arguments, onCreate reads them, and onActivityCreated builds the
 * view model from the application's web API service and executor. The view model publishes the
 * repository through repoLiveData and downloaded files through fileLiveData. Both observers use
 * the list, empty view and progress bar found in onViewCreated, so they rely on that method
 * running first. A tap either starts the video player with the element's single link or requests a
 * download, then opens the resulting file through a FileProvider URI with an app matching its MIME
 * type.
 */
package com.selmetec.dls.features.coursedetails.moduledetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.BaseFragment
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.coursedetails.repository.CourseRepositoryRepository
import com.selmetec.dls.features.coursedetails.repository.CourseRepositoryViewModel
import com.selmetec.dls.features.video.VideoActivity
import com.selmetec.dls.features.video.VideoParams
import com.selmetec.dls.features.videocourse.RepositoryAdapter
import com.selmetec.dls.features.videocourse.model.RepositoryElement

/**
 * adapter starts empty in onCreate and is filled only by successful repoLiveData states; the view
 * fields are set in onViewCreated and used with !! by the observers.
 */
class ModuleRepositoryFragment : BaseFragment() {
    var adapter: RepositoryAdapter? = null
    var listView: ListView? = null
    var emptyView: TextView? = null
    var progressBar: ProgressBar? = null

    private lateinit var courseRepositoryViewModel: CourseRepositoryViewModel

    var courseHistoryId: Int = 0
    var moduleId: Int = 0

    override fun getLayoutResId(): Int = R.layout.fragment_repository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseHistoryId = requireArguments().getInt(COURSE_HISTORY_ID_ARG)
        moduleId = requireArguments().getInt(MODULE_ID_ARG)
        adapter = RepositoryAdapter(context, mutableListOf())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listView = view.findViewById(R.id.list_view)
        emptyView = view.findViewById(R.id.empty_view)
        progressBar = view.findViewById(R.id.progress_bar)
        listView!!.setOnItemClickListener(::onRepositoryItemClick)
        listView!!.adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast requires the application object to be a DlsApp.
        val application = view
            ?.context
            ?.applicationContext as DlsApp

        val service = WebApiManager.get(application)
        val courseRepositoryRepository = CourseRepositoryRepository.getInstance(service)

        val executor = application.executor
        val factory = CourseRepositoryViewModel.Factory(courseRepositoryRepository, executor)
        // Scoped to this fragment, the provider returns the same view model across configuration
        // changes, so repoLiveData may already hold a state when observed.
        courseRepositoryViewModel = ViewModelProvider(this, factory)
            .get(CourseRepositoryViewModel::class.java)

        // Only success and error states change the UI; any other state leaves the progress bar
        // showing.
        courseRepositoryViewModel.repoLiveData.observe(viewLifecycleOwner, Observer { state ->
            if (state is UiState.Success) {
                progressBar!!.isVisible = false

                // Each entry of state.data adds its repositoryElements in order, e.g. groups of 3
                // and 2 elements give a flat list of 5.
                val repositoryElementList = mutableListOf<RepositoryElement>()
                state.data.forEach {
                    repositoryElementList.addAll(it.repositoryElements)
                }

                adapter!!.setData(repositoryElementList)

                // The empty view is shown only when no group had any elements.
                if (adapter!!.data.isEmpty()) {
                    emptyView!!.isVisible = true
                } else {
                    emptyView!!.isVisible = false
                }
            } else if (state is UiState.Error) {
                progressBar!!.isVisible = false
                Toast.makeText(context, state.getMessage(requireContext()), Toast.LENGTH_LONG).show()
            }
        })
        // Requested after the observer is attached so the result reaches it; this runs on every
        // onActivityCreated, so a recreated fragment fetches again.
        courseRepositoryViewModel.getRepo(courseHistoryId, moduleId)
    }

    private fun onRepositoryItemClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long,
    ) {
        // A null item at the tapped position ends handling with no action.
        val element = adapter!!.getItem(position) as RepositoryElement? ?: return
        // Video elements open in the player; other elements are downloaded and opened as files
        if (element.repositoryId == 5) {
            // VideoParams takes a list of URLs; a repository video contributes exactly one link.
            val urls = ArrayList<String>(1)
            urls.add(element.link)
            VideoActivity.start(requireContext(), VideoParams(urls, element.name))
        } else {
            // One file observer at a time; the value present before this request is not opened.
            courseRepositoryViewModel.fileLiveData.removeObservers(viewLifecycleOwner)
            // LiveData delivers its current value to a new observer at once, and the identity
            // check against this captured object keeps an earlier file from being opened again.
            val previousState = courseRepositoryViewModel.fileLiveData.value
            courseRepositoryViewModel.fileLiveData.observe(viewLifecycleOwner, Observer { state ->
                if (state is UiState.Success && state !== previousState) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW

                    val mapObj = MimeTypeMap.getSingleton()

                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared by the app; a success state must carry a non-null
                    // file.
                    val uri = FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().packageName + ".provider",
                        state.data!!
                    )

                    // The extension is taken from the content URI's string, so a name without an
                    // extension, or one the map doesn't know, gives a null MIME type.
                    val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                    val mimeType: String? = mapObj.getMimeTypeFromExtension(extension)

                    intent.setDataAndType(uri, mimeType)
                    // Lets the receiving app read the content URI.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                    // With no MIME type no viewer is started; the user is only told the download
                    // finished.
                    if (mimeType == null) {
                        Toast.makeText(
                            context,
                            R.string.download_complete,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        requireContext().startActivity(intent)
                    }
                }
            })

            // The observer is registered before the download is requested so the result is not
            // missed.
            courseRepositoryViewModel.downloadRepoFile(element.id)
        }
    }

    companion object {
        private const val REPOSITORY_MODULE_LOADER = 1
        private const val DOWNLOAD_FILE_LOADER = 2

        private const val COURSE_HISTORY_ID_ARG = "arg_course_history_id"
        private const val MODULE_ID_ARG = "arg_module_id"

        // Entry point of the features/calendartasks ItemClickListener.
        @JvmStatic
        fun onRepositoryItemClick(fragment: ModuleRepositoryFragment, parent: AdapterView<*>, view: View, position: Int, id: Long) {
            fragment.onRepositoryItemClick(parent, view, position, id)
        }

        /**
         * The ids go into the arguments bundle, which is kept when the fragment is recreated, so
         * onCreate reads them with requireArguments.
         */
        fun newInstance(courseHistoryId: Int, moduleId: Int): ModuleRepositoryFragment {
            val args = Bundle()
            args.putInt(COURSE_HISTORY_ID_ARG, courseHistoryId)
            args.putInt(MODULE_ID_ARG, moduleId)

            val fragment = ModuleRepositoryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
