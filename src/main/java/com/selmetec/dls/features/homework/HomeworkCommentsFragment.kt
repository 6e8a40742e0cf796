/*
 * Shows a homework's comments in a list and lets the user post a new comment, optionally with a
 * file. A file picked in ChooseFileDialog arrives in onActivityResult and becomes a multipart part
 * kept in filePart. The send button passes the trimmed text and that part to
 * UploadCommentViewModel, and a Success state on its LiveData appends the returned comment to the
 * adapter and clears the input. onCreate reads the uid and comments from the arguments set by
 * newInstance. Attachment UI state is saved in onSaveInstanceState and restored at the end of
 * onViewCreated.
 */
package com.selmetec.dls.features.homework

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.BaseFragment
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.homework.wrappers.HWResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class HomeworkCommentsFragment : BaseFragment() {

    private lateinit var listView: ListView
    private lateinit var commentEditText: EditText
    private lateinit var sendButton: ImageButton
    private lateinit var chooseFileButton: ImageButton
    private lateinit var removeAttachmentButton: ImageButton
    private lateinit var attachmentName: TextView

    private lateinit var adapter: CommentListAdapter

    private lateinit var homeworkUid: String

    /**
     * Filled by onActivityResult and cleared by removeAttachment; only filePart is read when
     * sending.
     */
    private var fileByteArray: ByteArray? = null
    private var mimeType: String? = null
    private var fileName: String? = null
    var filePart: MultipartBody.Part? = null
    private var fileSize: Long = 0

    private lateinit var uploadCommentViewModel: UploadCommentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeworkUid = requireArguments().getString(HOMEWORK_UID_ARG)!!
        val comments = requireArguments().getParcelableArrayList<HomeworkComment>(COMMENTS_ARG)!!
        // The adapter is built once per fragment instance, so comments added later stay in it if
        // the view is recreated while the fragment lives.
        adapter = CommentListAdapter(context, comments)
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_homework_comments

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listView = view.findViewById(R.id.recycler_view)!!
        commentEditText = view.findViewById(R.id.comment_edit_text)!!
        sendButton = view.findViewById(R.id.send_button)!!
        chooseFileButton = view.findViewById(R.id.choose_file_button)!!
        removeAttachmentButton = view.findViewById(R.id.remove_attachment_button)!!
        attachmentName = view.findViewById(R.id.attachment_name)!!

        val app = view.context.applicationContext as DlsApp
        val repository: UploadCommentRepository = UploadCommentRepository.getInstance(WebApiManager.get(context))
        val uploadCommentViewModelFactory = UploadCommentViewModel.Factory(repository, app.executor)
        // Scoped to this fragment, so the view model and its LiveData outlive configuration
        // changes.
        uploadCommentViewModel = ViewModelProvider(this, uploadCommentViewModelFactory)
            .get(UploadCommentViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not register twice. States other than Success are ignored here.
        uploadCommentViewModel.uploadCommentLiveData.observe(viewLifecycleOwner, Observer<UiState<HWResponse<HomeworkComment>>> { state ->
            if (state is UiState.Success) {
                // A Success must carry a non-null response, or the !! throws.
                val data: HomeworkComment = (state as UiState.Success<HWResponse<HomeworkComment>>).data.response!!
                adapter.addComment(data)
                // Clearing the attachment after success keeps the next send from reusing the same
                // file.
                removeAttachment()
                commentEditText.setText("")
            }
        })

        sendButton.setOnClickListener {
            // Edit Text Validation
            if (commentEditText
                    .text
                    .toString()
                    .trim { it <= ' ' }
                    .length < 2
            ) {
                commentEditText
                    .setError(getString(R.string.homework_comment_validation_message))
            } else {
                // Without an attachment only the "comment" form field is sent; with one, filePart
                // goes along with it.
                if (filePart == null) {
                    uploadCommentViewModel.getUploadCommentNullFile(
                        homeworkUid, MultipartBody.Part.createFormData("comment",
                            commentEditText
                                .text
                                .toString()
                                .trim { it <= ' ' }))
                } else if (filePart != null) {
                    uploadCommentViewModel.getUploadCommentFileExists(homeworkUid,
                        MultipartBody.Part.createFormData("comment", commentEditText
                            .text
                            .toString()
                            .trim { it <= ' ' }), filePart!!)
                }
            }
        }

        chooseFileButton.setOnClickListener {
            val dialog = ChooseFileDialog.newInstance()
            // The target fragment routes the dialog's result into this fragment's onActivityResult
            // under CHOOSE_FILE_REQUEST.
            dialog.setTargetFragment(this, CHOOSE_FILE_REQUEST)
            dialog.show(requireFragmentManager(), ChooseFileDialog.TAG)
        }

        removeAttachmentButton.setOnClickListener {
            removeAttachment()
        }

        listView.setAdapter(adapter)

        // Restores the button visibilities and label that onSaveInstanceState stored.
        if (savedInstanceState != null) {
            chooseFileButton.visibility = savedInstanceState.getInt(CHOOSE_FILE_BUTTON_VISIBILITY_STATE)
            removeAttachmentButton.visibility = savedInstanceState.getInt(REMOVE_ATTACHMENT_BUTTON_VISIBILITY_STATE)
            attachmentName.text = savedInstanceState.getString(ANSWER_ATTACHMENT_NAME_STATE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This can run before onViewCreated has assigned the lateinit views; reading them then
        // would throw UninitializedPropertyAccessException.
        if (::attachmentName.isInitialized) {
            outState.putInt(CHOOSE_FILE_BUTTON_VISIBILITY_STATE, chooseFileButton.visibility)
            outState.putInt(REMOVE_ATTACHMENT_BUTTON_VISIBILITY_STATE, removeAttachmentButton.visibility)
            outState.putString(ANSWER_ATTACHMENT_NAME_STATE, attachmentName.text.toString())
        }
    }

    /**
     * Every result arriving here is treated as a picked file, so the intent must carry a byte
     * array, or the !! throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fileByteArray = data!!.getByteArrayExtra("extra_file_byte_array")!!
        mimeType = data.getStringExtra("extra_mime_type")
        fileName = data.getStringExtra("extra_file_name")
        // The size falls back to 0 when the extra is missing.
        fileSize = data.getLongExtra("extra_file_size", 0)

        attachmentName.text = fileName
        chooseFileButton.visibility = View.GONE
        removeAttachmentButton.visibility = View.VISIBLE

        if (fileByteArray != null) {
            if (mimeType == null) {
                // With no reported type, "multipart/form-data" becomes the part's content type.
                mimeType = "multipart/form-data"
            }
            // The part is sent under the field name "filesComment" with the chosen file name;
            // toMediaTypeOrNull gives null for a string it cannot parse, and the body then has no
            // content type.
            filePart = MultipartBody.Part.createFormData("filesComment", fileName,
                RequestBody.create(mimeType!!.toMediaTypeOrNull(), fileByteArray!!))
        }
    }

    /**
     * Shows the picker button again, clears the label and drops all file data, so the next send
     * takes the path without a file.
     */
    private fun removeAttachment() {
        chooseFileButton.visibility = View.VISIBLE
        attachmentName.text = ""
        removeAttachmentButton.visibility = View.GONE

        fileByteArray = null
        mimeType = null
        fileName = ""
        fileSize = 0
        filePart = null
    }

    companion object {
        /**
         * The comment list must really be an ArrayList for the cast below.
         */
        fun newInstance(homeworkUid: String?, comments: List<HomeworkComment?>?): HomeworkCommentsFragment {
            val arguments = Bundle()
            arguments.putString(HOMEWORK_UID_ARG, homeworkUid)
            arguments.putParcelableArrayList(COMMENTS_ARG, comments as ArrayList<HomeworkComment?>?)

            val commentsFragment = HomeworkCommentsFragment()
            commentsFragment.setArguments(arguments)
            return commentsFragment
        }

        const val HOMEWORK_UID_ARG: String = "arg_homework_uid"
        const val COMMENTS_ARG: String = "arg_comments"

        private const val ADD_COMMENT_LOADER = 0

        private const val CHOOSE_FILE_REQUEST = 0

        /**
         * Bundle keys for the attachment UI state that onSaveInstanceState writes and
         * onViewCreated reads back.
         */
        private const val CHOOSE_FILE_BUTTON_VISIBILITY_STATE = "state_choose_file_button_visibility"
        private const val REMOVE_ATTACHMENT_BUTTON_VISIBILITY_STATE = "state_remove_attachment_button_visibility"
        private const val ANSWER_ATTACHMENT_NAME_STATE = "state_attachment_name_text"
    }
}
