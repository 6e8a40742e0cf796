/*
 * Lists the repository elements of one course history and either plays a tapped item in
 * VideoActivity or downloads it through CourseRepositoryViewModel and opens the file in another
 * app. onCreate reads the arguments and builds the adapter, onViewCreated binds the views, and
 * onActivityCreated creates the view model, observes its two LiveData streams and requests the
 * list. The progress bar is hidden whenever either stream emits, whatever the state.
 */
package com.selmetec.dls.features.coursedetails.repository

import android.content.ActivityNotFoundException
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
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Module
import com.selmetec.dls.features.BaseFragment
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.video.VideoActivity
import com.selmetec.dls.features.video.VideoParams
import com.selmetec.dls.features.videocourse.RepositoryAdapter
import com.selmetec.dls.features.videocourse.model.RepositoryElement

class CourseRepositoryFragment : BaseFragment() {
    var courseHistoryId: Int = 0
    private var module: Module? = null

    private lateinit var courseRepositoryViewModel: CourseRepositoryViewModel
    private lateinit var listView: ListView
    private lateinit var emptyView: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * Created once in onCreate rather than per view, so it outlives a view rebuild and is just
     * reattached in onViewCreated.
     */
    private lateinit var adapter: RepositoryAdapter


    override fun getLayoutResId(): Int =
            R.layout.fragment_repository

    /**
     * Runs after onViewCreated, so listView, emptyView and progressBar are already set when the
     * observers first fire.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val app = view?.context?.applicationContext as DlsApp

        val webApiManager = WebApiManager.get(app)
        val repository = CourseRepositoryRepository.getInstance(webApiManager)

        val factory = CourseRepositoryViewModel.Factory(repository, app.executor)
        // Scoped to the fragment, so the same view model and its LiveData are returned when the
        // fragment's view is rebuilt.
        courseRepositoryViewModel = ViewModelProvider(this, factory)
                .get(CourseRepositoryViewModel::class.java)

        courseRepositoryViewModel.repoLiveData.observe(this.viewLifecycleOwner, androidx.lifecycle.Observer {

            progressBar.visibility = View.GONE

            if (it is UiState.Success) {

                // Each returned element carries its own repositoryElements, concatenated in order
                // into one list, so elements holding 3 and 2 entries give 5 rows.
                val flatList =  ArrayList<RepositoryElement>()
                for (element in it.data) {
                    flatList.addAll(element.repositoryElements)
                }

                adapter.setData(flatList)

                // The empty view changes only after a successful load; other states leave it as it
                // was.
                if (adapter.data!!.isEmpty())
                    emptyView.visibility = View.VISIBLE
                else emptyView.visibility = View.GONE

            }
        })

        // Called on every onActivityCreated, so a rebuilt view requests the list again.
        courseRepositoryViewModel.getRepo(courseHistoryId, 0)

        courseRepositoryViewModel.fileLiveData.observe(this.viewLifecycleOwner, androidx.lifecycle.Observer {
            progressBar.visibility = View.GONE
            if (it is UiState.Success) {
                val openIntent = Intent()
                openIntent.action = Intent.ACTION_VIEW

                val requiredContext = requireContext()
                // The authority must match the app's FileProvider, and getUriForFile throws for a
                // file outside its configured paths.
                val fileProviderAuthority = requireContext().packageName + ".provider"
                val file = it.data!!
                val uri = FileProvider.getUriForFile(
                        requiredContext,
                        fileProviderAuthority,
                        file)

                val url = uri.toString()

                // The MIME type comes from the extension of the content URI string; when it is
                // unknown, no viewer is launched and only a completion toast appears.
                val extension = MimeTypeMap.getFileExtensionFromUrl(url)
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

                openIntent.setDataAndType(uri, mimeType)

                openIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                if (mimeType == null) {
                    var toast = Toast.makeText(context, R.string.download_complete, Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    try {
                        startActivity(openIntent)
                    } catch (e: ActivityNotFoundException) {
                        var toast = Toast.makeText(context, R.string.error_message_no_app, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        courseHistoryId = requireArguments().getInt(COURSE_HISTORY_ID_ARG)
        module = requireArguments().getParcelable("module")

        adapter = RepositoryAdapter(context, ArrayList<RepositoryElement>())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listView = view.findViewById(R.id.list_view)
        emptyView = view.findViewById(R.id.empty_view)
        progressBar = view.findViewById(R.id.progress_bar)
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onItemClick(this, parent, view, position, id)
        }
        listView.adapter = adapter
    }

    companion object {
        private const val COURSE_HISTORY_ID_ARG = "arg_course_history_id"

        // Also the entry point of the features/calendartasks ItemClickListener.
        @JvmStatic
        fun onItemClick(fragment: CourseRepositoryFragment, parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            // A position the adapter has no item for yields null and the tap is ignored.
            val item = fragment.adapter.getItem(position) ?: return

            // Items with repositoryId 5 are not downloaded: their link goes as a one-entry URL
            // list to VideoActivity, titled with the item name.
            if (item.repositoryId == 5) {
                val videoUrl = arrayListOf(item.link)
                VideoActivity.start(fragment.requireContext(), VideoParams(videoUrl, item.name))
            } else {
                // The progress bar stays visible until fileLiveData emits, when its observer hides
                // it.
                fragment.progressBar.visibility = View.VISIBLE
                fragment.courseRepositoryViewModel.downloadRepoFile(item.id)
            }
        }

        fun newInstance(courseHistoryId: Int): CourseRepositoryFragment {
            val args = Bundle()
            args.putInt(COURSE_HISTORY_ID_ARG, courseHistoryId)

            val fragment = CourseRepositoryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
