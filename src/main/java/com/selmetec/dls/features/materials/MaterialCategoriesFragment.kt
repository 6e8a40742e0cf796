/*
 * Shows a course's material categories in an expandable list and opens a chosen material after
 * downloading it. Categories come either from fragment arguments or from the view model's server
 * fetch for a course uid, and both paths fill the one list shared with the adapter. Tapping a
 * child asks the view model for its file, and the file observer queues a DownloadManager request
 * through Downloader. Downloader then calls fileDownloaded, which hands the file to a viewer app.
 * Observers are set up in onViewCreated, before onActivityCreated starts the fetch, so the first
 * result is not missed.
 */
package com.selmetec.dls.features.materials

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.R
import com.selmetec.dls.features.BaseFragment
import com.selmetec.dls.features.CustomResponse
import com.selmetec.dls.features.ResultDls
import com.selmetec.dls.features.downloader.Downloader
import com.selmetec.dls.web.ServerAddress
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MaterialCategoriesFragment : BaseFragment(), Downloader.Listener {
    /**
     * Stays non-null once onCreate has run, because a missing argument is replaced by an empty
     * list; the adapter and the fetch observer both use this same list object.
     */
    private var categories: MutableList<Category>? = null
    private var courseUid: String? = null
    private var titleText: String? = null
    var expandableListView: ExpandableListView? = null
    var title: TextView? = null
    var expandImageView: ImageView? = null
    var progressBar: ProgressBar? = null
    var emptyTextViewCategories: TextView? = null

    private var materialCategoriesViewModel: MaterialCategoriesViewModel? = null
    private var adapter: CategoryMaterialListAdapter? = null
    var downloader: Downloader? = null

    override val appContext: Context
        get() = app.applicationContext

    override fun getLayoutResId(): Int =
        R.layout.fragment_material_categories

    /**
     * Only fragments built with a non-empty course uid fetch from the server; those built from a
     * category list show their arguments as given.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!courseUid.isNullOrEmpty()) {
            progressBar?.visibility = View.VISIBLE
            materialCategoriesViewModel?.getMaterialForCourse(courseUid!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categories = arguments?.getParcelableArrayList(CATEGORIES_ARG)
        if (categories == null) {
            categories = ArrayList()
        }
        // getString with a default gives "" when the key is absent or null, so the category-list
        // constructor leaves courseUid empty and no fetch starts.
        courseUid = (arguments?.getString(COURSE_UID_ARG, ""))
        titleText = (arguments?.getString(TITLE_ARG, ""))
        adapter = CategoryMaterialListAdapter(context, categories)
        materialCategoriesViewModel = ViewModelProvider(this).get(MaterialCategoriesViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        expandableListView = view.findViewById(R.id.expandable_list_view)
        expandImageView = view.findViewById(R.id.expandImageView)
        title = view.findViewById(R.id.material_categories_fragment_title);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyTextViewCategories = view.findViewById(R.id.emptyTextViewCategories)
        downloader = Downloader.newInstance(this);

        title?.setOnClickListener { toggleExpandList() };

        if (!titleText.isNullOrEmpty()) {
            title?.text = titleText;
        }

        // Shows the empty message at once for argument data; the fetch observer hides it again
        // when a non-empty result arrives.
        if (categories?.isEmpty() == true) {
            emptyTextViewCategories?.visibility = View.VISIBLE
        } else {
            emptyTextViewCategories?.visibility = View.INVISIBLE
        }

        expandableListView?.setAdapter(adapter)
        expandableListView?.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            onChildClick(parent, v, groupPosition, childPosition, id)
        }

        // Makes the arrow match the list's visibility as laid out, so toggleExpandList starts from
        // a consistent state.
        val expanded = expandableListView?.visibility == View.VISIBLE
        if (expanded) {
            expandImageView?.setImageResource(R.drawable.ic_expand_less_24dp)
        } else {
            expandImageView?.setImageResource(R.drawable.ic_expand_more_24dp)
        }

        // An empty category list from the server changes nothing on screen, so the empty message
        // stays as onViewCreated left it.
        materialCategoriesViewModel?.materialForCourseLiveData?.observe(viewLifecycleOwner, object : Observer<CustomResponse<ResultDls>> {
            override fun onChanged(response: CustomResponse<ResultDls>) {
                progressBar?.setVisibility(View.GONE);

                val result = response.body
                if (result != null) {
                    val categories = result.categories
                    if (!categories.isEmpty()) {
                        expandableListView?.setVisibility(View.VISIBLE)
                        emptyTextViewCategories?.visibility = View.INVISIBLE
                        // Clears and refills the shared list instead of replacing the field, so
                        // the list the adapter got in onCreate stays the same object.
                        this@MaterialCategoriesFragment.categories?.clear()
                        this@MaterialCategoriesFragment.categories?.addAll(categories)
                        adapter?.setData(this@MaterialCategoriesFragment.categories)
                        // Group 0 exists here because the result was checked to be non-empty.
                        expandableListView?.expandGroup(0)
                    }
                } else {
                    // Error toast joins code and message, e.g. code 404 with message "Not Found"
                    // shows "404 Not Found".
                    Toast.makeText(context, java.lang.String.format("%s %s", response.code, response.message), Toast.LENGTH_SHORT).show()
                }
            }
        })


        // Fires after onChildClick has asked the view model for a file; a null body means the
        // request failed and only a toast is shown.
        materialCategoriesViewModel?.fileLiveData?.observe(viewLifecycleOwner, (object : Observer<CustomResponse<File?>> {
            override fun onChanged(response: CustomResponse<File?>) {
                progressBar?.setVisibility(View.GONE)
                expandableListView?.setEnabled(true)

                val file: File? = response.body;
                if (file != null) {
                    // The server file's name goes into the download URL query and is also used as
                    // the local file name.
                    initiateFileDownload(Uri.parse(ServerAddress.apply("https://downloads.example/getFile.php?file=" + file.name + "&key=ita")), file.name);
                } else {
                    Toast.makeText(context, java.lang.String.format("%s %s", response.code, response.message), Toast.LENGTH_SHORT).show()
                }
            }
        } as Observer<CustomResponse<File>?>)!!)
    }

    /**
     * Moves the work off the main thread; exceptions thrown while starting the inner job are
     * logged, not rethrown.
     */
    fun initiateFileDownload(fileUrl: Uri, fileName: String) {
            CoroutineScope(Dispatchers.IO).launch {
                try{

                    downloadFileInBackground(fileUrl, fileName)

                } catch (e: Exception) {
                    Log.e("exception", e.message.toString())
                }
            }
    }

    /**
     * Builds a DownloadManager request and passes it to Downloader; errors inside this coroutine
     * go to its CoroutineExceptionHandler and are logged.
     */
    private fun downloadFileInBackground(fileUrl: Uri, fileName: String) = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, e -> Log.e("exception", e.message.toString()) }).launch {
        // Saves into the app's own external Downloads folder with a lower-cased name, e.g.
        // "Lecture1.PDF" becomes "lecture1.pdf", while the notification title keeps the original
        // case.
        val request = DownloadManager.Request(fileUrl)
            .setDestinationInExternalFilesDir(appContext,
                                              Environment.DIRECTORY_DOWNLOADS,
                                              fileName.lowercase(Locale.ROOT))
            .addRequestHeader("Authorizationlkt", "YOUR_AUTHORIZATION_TOKEN")
            .setTitle(fileName)
            .setVisibleInDownloadsUi(true)
        request.allowScanningByMediaScanner()
        downloader!!.download(request)
    }

    /**
     * Callback from Downloader once a download completes, carrying the content Uri and its MIME
     * type.
     */
    override fun fileDownloaded(uri: Uri, mimeType: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, mimeType)
        // Lets the viewer app read the Uri without holding storage permission itself.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {
            Toast.makeText(appContext, R.string.error_message_no_app, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        // Compares the request code with the constant defined in the companion object; other
        // request codes are ignored.
        if (requestCode == STORAGE_PERMISSION_REQUEST) {
            // An interrupted permission request delivers empty result arrays
            if (grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_DENIED) {
                expandableListView?.setOnItemClickListener(null)
            }
        }
    }

    /**
     * Looks up the tapped material by group and child position; a material with an empty lecture
     * reference is ignored and no spinner is shown.
     */
    private fun onChildClick(parent: ExpandableListView?,
                             v: View?,
                             groupPosition: Int,
                             childPosition: Int,
                             id: Long): Boolean {
        // Group positions index straight into categories, which relies on the adapter showing that
        // same list in the same order.
        val category = categories!!.get(groupPosition)
        val materialFromLecture = category.materials[childPosition].materialFromLecture

        if (!materialFromLecture.isNullOrEmpty()) {
            progressBar?.setVisibility(View.VISIBLE)

            materialCategoriesViewModel?.getFile(materialFromLecture)
        }

        // Returning true marks the click as handled by the list.
        return true;
    }

    /**
     * Hides or shows the whole list and swaps the arrow icon so it shows the next action.
     */
    private fun toggleExpandList() {
        if (expandableListView?.visibility == View.VISIBLE) {
            expandableListView?.visibility = View.GONE
            expandImageView?.setImageResource(R.drawable.ic_expand_more_24dp)
        } else {
            expandableListView?.visibility = View.VISIBLE
            expandImageView?.setImageResource(R.drawable.ic_expand_less_24dp)
        }
    }

    companion object {
        const val COURSE_UID_ARG = "arg_course_uid"
        const val TITLE_ARG = "arg_title"

        private const val CATEGORIES_ARG = "arg_categories"
        private const val STORAGE_PERMISSION_REQUEST = 514

        /**
         * Static entry point that forwards to the private onChildClick of the given fragment.
         */
        @JvmStatic
        fun onChildClick(fragment: MaterialCategoriesFragment, parent: ExpandableListView?, v: View?,
                         groupPosition: Int, childPosition: Int, id: Long): Boolean =
            fragment.onChildClick(parent, v, groupPosition, childPosition, id)

        /**
         * Builds a fragment that fetches its categories for the course uid; the title replaces the
         * layout's title text only when it is non-empty.
         */
        @JvmStatic
        fun newInstance(title: String?, courseUid: String?): MaterialCategoriesFragment {
            val args = Bundle()
            args.putString(COURSE_UID_ARG, courseUid)
            args.putString(TITLE_ARG, title)
            val fragment = MaterialCategoriesFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds a fragment that shows the given categories without fetching; a null list ends up
         * as an empty list in onCreate.
         */
        @JvmStatic
        fun newInstance(categories: List<Category?>?): MaterialCategoriesFragment {
            val args = Bundle()
            args.putParcelableArrayList(CATEGORIES_ARG, categories as ArrayList<Category?>?)
            val fragment = MaterialCategoriesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
