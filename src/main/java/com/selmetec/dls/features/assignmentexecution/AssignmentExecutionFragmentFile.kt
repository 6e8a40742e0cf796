/*
 * Lets a user pick one file for an assignment, upload it, or delete an earlier upload, with each
 * state kept in a single fragment. The activity's intent extras supply the assignment id, status,
 * file name and path, and whether a file counts as uploaded. onCreateView reads them and sets up
 * the two buttons. Tapping the select button either opens the system picker or, when the upload
 * flag is set, asks to delete through the view model. onActivityResult opens the picked file and
 * wires the upload button to onFileUploadClick, and the view model's LiveData results switch the
 * progress bar and buttons.
 */
package com.selmetec.dls.features.assignmentexecution

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Assignment
import com.selmetec.dls.features.WebApiManager

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

import kotlin.properties.Delegates

/**
 * The fragment is its own click listener, and it is registered only on the select button.
 */
class AssignmentExecutionFragmentFile : Fragment(), View.OnClickListener {

    var assignment: Assignment? = null
    /**
     * These views are set in onCreateView and later dereferenced with !!, so every handler assumes
     * the view has been created.
     */
    var progressBar: ProgressBar? = null
    var fileSelectButton: TextView? = null
    var fileUploadButton: View? = null
    private lateinit var assignmentViewModel: AssignmentViewModel
    private lateinit var extras: Bundle
    private lateinit var assignmentFileName: String
    private lateinit var assignmentFilePath: String
    /**
     * Holds the latest picked file; when a new pick replaces it, the old stream is closed first.
     */
    private var selectedFile: AssignmentFile? = null

    /**
     * Delegates.notNull throws IllegalStateException if one of these is read before it is assigned
     * from the extras.
     */
    private var assignmentId : Int by Delegates.notNull()
    private var assignmentStatus : Int by Delegates.notNull()
    /**
     * Set from the extras or after a successful pick, and cleared after a delete; it decides
     * whether a tap on select shows the delete dialog or the picker.
     */
    internal var assignmentFileUpload : Boolean by Delegates.notNull()

    companion object {
        /** A request code used to identify "choose file" results. */
        private const val REQUEST_CHOOSE_FILE = 1
        // Matches the platform's Activity.RESULT_OK value.
        const val RESULT_OK = -1

        // Entry points of the IndexedViewClickListener and AssignmentIndexClickListener dispatchers.
        @JvmStatic
        fun onFileUploadClick(fragment: AssignmentExecutionFragmentFile, file: AssignmentFile, view: View) {
            // Throws if the MIME type could not be found when the file was picked.
            val mimeType = file.mimeType!!
            // use closes the original stream after reading, so the whole file is held in memory; a
            // 3 MB file becomes a 3 MB array.
            val bytes = file.inputStream?.use { it.readBytes() }!!
            // The consumed stream is replaced with one over the same bytes, so a second upload
            // click can read the file again.
            file.inputStream = ByteArrayInputStream(bytes)
            // The name sent is the fragment's current assignmentFileName, which is the one the
            // last pick set.
            fragment.assignmentViewModel.getAssignmentUploadTask(fragment.assignmentId, fragment.assignmentFileName, mimeType, bytes)
        }

        @JvmStatic
        fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
            // Only closes the dialog it is given and leaves all fragment state as it was.
            dialog.dismiss()
        }
    }

    /**
     * The activity's intent extras are read here before handling the result only if they were
     * not read yet, so extras-backed fields keep their current values. The five keys must be
     * present with these types, or the casts throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (!::extras.isInitialized) {
            extras = requireActivity().intent.extras!!
            assignmentFileUpload = extras.getSerializable("assignmentFileUpload") as Boolean
            assignmentFileName = extras.getSerializable("assignmentFileName") as String
            assignmentStatus = extras.getSerializable("assignmentStatus") as Int
            assignmentFilePath = extras.getSerializable("assignmentFilePath") as String
            assignmentId = extras.getSerializable("assignmentId") as Int
        }

        // A cancelled picker or any other request code does nothing more once the extras are read.
        if (requestCode == REQUEST_CHOOSE_FILE && resultCode == RESULT_OK) {
            // A result with no URI leaves the current selection unchanged.
            val uri = intent!!.data ?: return

            val file = AssignmentFile()

            try {
                if (uri.scheme == "file") {
                    val path = uri.path
                    file.inputStream = FileInputStream(path)
                    // The name is the text after the last slash, so "/sdcard/Download/report.pdf"
                    // gives "report.pdf"; a path with no slash is kept whole, because lastIndexOf
                    // returns -1.
                    assignmentFileName = path!!.substring(path.lastIndexOf('/') + 1)

                    val extension = MimeTypeMap.getFileExtensionFromUrl(path)
                    // For an extension that MimeTypeMap does not know, mimeType stays null.
                    file.mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension)
                } else {
                    val resolver = requireContext().contentResolver
                              ?: return
                    // openInputStream throws FileNotFoundException for a URI that cannot be
                    // opened; the catch below returns, and the previous selection stays in place.
                    file.inputStream = resolver.openInputStream(uri)
                    file.mimeType = resolver.getType(uri)
                    // A content URI carries no usable path, so the display name comes from the
                    // provider. If the cursor has no row, the current name is kept.
                    resolver.query(uri, null, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            assignmentFileName = cursor.getString(
                                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                            cursor.close()
                        }
                    }
                }
            } catch (e: FileNotFoundException) { return }
            // Only the newest selection keeps an open stream.
            selectedFile?.inputStream?.close()
            selectedFile = file

            fileSelectButton!!.text = assignmentFileName
            fileUploadButton!!.visibility = View.VISIBLE
            // After a pick, the next tap on select opens the delete dialog instead of the picker.
            assignmentFileUpload = true

            val app = (view?.context?.applicationContext as DlsApp)
            val service = WebApiManager.get(app)
            val repository = AssignmentExecutionRepository.getInstance(service)
            val executor = app.executor
            val factory = AssignmentViewModel.Factory(repository, executor)
            // ViewModelProvider returns the existing instance for this fragment, so building it
            // again in each handler reuses one view model.
            assignmentViewModel = ViewModelProvider(this, factory).get(AssignmentViewModel::class.java)

            // The observer is bound to the view lifecycle, and the progress bar is hidden for
            // every state before the branch runs. Success hides the upload button, and Error keeps
            // it visible so the user can try again.
            assignmentViewModel.assignmentUploadExecutionLiveData.observe(viewLifecycleOwner)
            { assignmentFileUploadUiState ->
                progressBar!!.visibility = View.GONE
                when (assignmentFileUploadUiState) {
                    is UiState.Success -> {
                        Toast.makeText(context,
                            getString(R.string.assignment_file_upload_finished), Toast.LENGTH_SHORT).show()
                        fileUploadButton!!.visibility = View.GONE
                    }
                    is UiState.Error -> {
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
                        fileUploadButton!!.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }

            // The listener captures the file from this pick, so a click uploads that exact file.
            fileUploadButton?.let {
                fileUploadButton?.setOnClickListener {
                    onFileUploadClick(this, file, it)
                }
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id

        // view is the fragment's root, and the cast fails if the application is not a DlsApp.
        val app = (view?.context?.applicationContext as DlsApp)
        val service = WebApiManager.get(app)
        val repository = AssignmentExecutionRepository.getInstance(service)
        val executor = app.executor
        val factory = AssignmentViewModel.Factory(repository, executor)
        assignmentViewModel = ViewModelProvider(this, factory).get(AssignmentViewModel::class.java)

        // This branch only shows progress and locks the select button so the selection cannot
        // change during the upload.
        if (id == R.id.layoutAssignmentFileUploadBtn)
        {
            progressBar!!.visibility = View.VISIBLE
            fileSelectButton!!.isEnabled = false
        }
        else
        {
            if (id == R.id.txtAssignmentFileSelectBtn)
            {
                // A set upload flag means a file is already there, so the user must confirm its
                // deletion before choosing another.
                if (assignmentFileUpload)
                {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(getString(R.string.app_name))
                    builder.setIcon(R.mipmap.ic_launcher)
                    builder.setMessage(getString(R.string.assignment_file_already_uploaded))
                    builder.setCancelable(true)

                    builder.setPositiveButton(getString(R.string.yes))
                    { dialog, _ ->
                        dialog.dismiss()
                        progressBar!!.visibility = View.VISIBLE

                        val app = (view?.context?.applicationContext as DlsApp)
                        val service = WebApiManager.get(app)
                        val repository = AssignmentExecutionRepository.getInstance(service)
                        val executor = app.executor
                        val factory = AssignmentViewModel.Factory(repository, executor)
                        assignmentViewModel = ViewModelProvider(this, factory).get(AssignmentViewModel::class.java)

                            // Removing earlier observers first keeps one observer on the delete
                            // LiveData when the dialog is confirmed several times.
                            assignmentViewModel.assignmentDeleteExecutionLiveData.removeObservers(viewLifecycleOwner)
                            assignmentViewModel.assignmentDeleteExecutionLiveData.observe(viewLifecycleOwner)
                            { assignmentFileDeletedUiState ->
                                progressBar!!.visibility = View.GONE
                                when (assignmentFileDeletedUiState) {
                                    is UiState.Success -> {
                                        // Clearing the flag makes the next tap open the picker; on
                                        // Error the flag stays set, so the dialog can be used
                                        // again.
                                        assignmentFileUpload = false
                                        Toast.makeText(
                                            context,
                                            getString(R.string.assignment_file_deleted),
                                            Toast.LENGTH_SHORT).show()
                                        fileSelectButton!!.text =
                                            getString(R.string.assignment_file_select)

                                        fileSelectButton!!.isEnabled = true
                                        fileUploadButton!!.visibility = View.GONE
                                    }
                                    is UiState.Error -> {
                                        val message = getString(R.string.assignment_file_delete_failed)
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                    }
                                    else -> {}
                                }

                            }
                            // The delete task starts only after the observer is in place.
                            assignmentViewModel.getAssignmentDeleteTask(assignmentId)
                    }
                    builder.setNegativeButton(getString(R.string.no))
                    { dialog, _ ->
                        dialog.dismiss()
                    }

                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                }
                else
                {
                    // CATEGORY_OPENABLE limits the picker to URIs that can be opened as streams,
                    // which the openInputStream call in onActivityResult relies on.
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "*/*"
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    // The result arrives in onActivityResult under REQUEST_CHOOSE_FILE.
                    startActivityForResult(intent, REQUEST_CHOOSE_FILE)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Assigning extras here also marks it initialized, so onActivityResult skips its own read.
        // A missing key or a wrong type makes the casts throw.
        extras = requireActivity().intent.extras!!
        assignmentFileUpload = extras.getSerializable("assignmentFileUpload") as Boolean
        assignmentFileName = extras.getSerializable("assignmentFileName") as String
        assignmentStatus = extras.getSerializable("assignmentStatus") as Int
        assignmentFilePath = extras.getSerializable("assignmentFilePath") as String
        assignmentId = extras.getSerializable("assignmentId") as Int

        val view: View = inflater.inflate(
            R.layout.fragment_assignment_execution_file, container, false)

        progressBar = view.findViewById(R.id.progress_bar)
        fileSelectButton = view.findViewById(R.id.txtAssignmentFileSelectBtn)
        fileUploadButton = view.findViewById(R.id.layoutAssignmentFileUploadBtn)

        // There are three display cases. If a file is uploaded, only the name part is shown, so
        // "docs/a.pdf" shows "a.pdf", and upload is hidden. If nothing is uploaded but a path is
        // stored, the path is shown and upload is offered. Otherwise the layout's default text
        // stays and upload is hidden.
        if (assignmentFileUpload)
        {
            fileSelectButton!!.text = File(assignmentFileName).name
            fileUploadButton!!.visibility = View.GONE
        }
        else
        {
            if (assignmentFilePath.isNotEmpty())
            {
                fileSelectButton!!.text = assignmentFilePath
                fileUploadButton!!.visibility = View.VISIBLE
            }
            else
            {
                fileUploadButton!!.visibility = View.GONE
            }
        }

        fileSelectButton!!.setOnClickListener(this)

        // A status of 0 overrides the cases above: the select button is disabled and upload is
        // hidden.
        if (assignmentStatus == 0)
        {
            fileSelectButton!!.isEnabled = false
            fileUploadButton!!.visibility = View.GONE
        }

        return view
    }
}
