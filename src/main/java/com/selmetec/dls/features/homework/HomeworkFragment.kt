/*
 * Shows one homework item, fetched by its uid, and lets the student type an answer, attach one
 * file, remove it, send the answer and open the question and answer files. onViewCreated binds the
 * views, gets four fragment-scoped view models (homework, answer upload, file upload and upload
 * removal) and observes their LiveData with the view lifecycle owner. onStart asks for the
 * homework, and each successful reply redraws the screen and stores it in homework. The static
 * handlers in the companion object read and change the fragment's views and fields. They are
 * reached only through the click listeners set once those fields exist.
 */
package com.selmetec.dls.features.homework

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.BaseFragment
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.homework.wrappers.HWResponse
import com.selmetec.dls.ui.views.CountButton

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class HomeworkFragment : BaseFragment() {
    companion object {
        private const val HOMEWORK_LOADER =
            0
        private const val UPLOAD_ANSWER_LOADER = 1

        /**
         * Bundle keys for the attachment views' visibility and name, written in
         * onSaveInstanceState and read back at the end of onViewCreated.
         */
        private const val ANSWER_ATTACHMENT_NAME_STATE =
            "state_attachment_name_text"
        private const val ATTACHMENT_PROGRESS_VISIBILITY_STATE =
            "state_attachment_progress_visibility"
        private const val CHOOSE_FILE_BUTTON_VISIBILITY_STATE =
            "state_choose_file_button_visibility"
        private const val REMOVE_ATTACHMENT_BUTTON_VISIBILITY_STATE =
            "state_remove_attachment_button_visibility"

        /**
         * Argument key for the homework uid; onCreate reads it with !!, so a fragment built by
         * newInstance(null) throws when it is created.
         */
        const val HOMEWORK_UID_ARG = "arg_homework_uid"
        fun newInstance(uid: String?): HomeworkFragment {
            val bundle = Bundle()
            bundle.putString(HOMEWORK_UID_ARG, uid)
            return HomeworkFragment().apply {
                arguments = bundle
            }
        }

        @JvmStatic
        fun sendAnswer(fragment: HomeworkFragment, view: View) {
            // Trimming drops every character at or below a space, so control characters go as well
            // as blanks. For example, "  hi  " becomes "hi".
            val message = fragment.answer.text.toString().trim { it <= ' ' }

            // The answer is refused only when both checks fail. With no attachment name, "hi" (2
            // characters) is rejected, while "hello" (5) passes. Any text, even empty, passes once
            // an attachment name is shown.
            if (message.length < 5 && fragment.answerAttachment.text.isEmpty()) {
                fragment.answer.error =
                    fragment.requireContext().getString(R.string.homework_answer_validation_message)
                return
            }

            // As in removeAttachment, the reply is told once it arrives; an earlier state is not.
            val owner = fragment.viewLifecycleOwner
            val uploadAnswerLiveData = fragment.uploadAnswerViewModel.uploadAnswerLiveData
            // Removing the earlier observers first means repeated taps keep only one observer, so
            // each reply shows one toast and not one per tap.
            uploadAnswerLiveData.removeObservers(owner)
            // LiveData hands a new observer its current value at once. Keeping that value lets the
            // identity check below skip it, so the reply from an earlier send is not toasted
            // again.
            val previousState = uploadAnswerLiveData.value
            uploadAnswerLiveData.observe(owner) { state ->
                if (state === previousState) return@observe
                val message = when {
                    state is UiState.Success && state.data.isSuccessful -> "Message sent"
                    // A reply that arrived but was not successful is shown as its code and reason,
                    // e.g. "500" followed by the reason text.
                    state is UiState.Success -> state.data.code().toString() + " " + state.data.message()
                    state is UiState.Error -> state.getMessage(fragment.requireContext())
                    else -> return@observe
                }
                Toast.makeText(
                    fragment.context,
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }

            // The request sends the field's text as typed. The trimmed copy above is used only for
            // the length check.
            fragment.uploadAnswerViewModel.getUploadAnswer(
                fragment.homeworkUid,
                fragment.answer.text.toString()
            )
        }

        @JvmStatic
        fun chooseFile(fragment: HomeworkFragment, view: View) {
            // The target-fragment link sends the dialog's result back to this fragment's
            // onActivityResult, which builds the multipart file and starts the upload.
            val dialog = ChooseFileDialog.newInstance().apply {
                setTargetFragment(
                    fragment,
                    CHOOSE_FILE_REQUEST
                )
            }
            dialog.show(
                fragment.requireFragmentManager(),
                ChooseFileDialog.TAG
            )
        }

        @JvmStatic
        fun removeAttachment(fragment: HomeworkFragment, view: View) {
            // The spinner is shown and the remove button hidden before the request, so it cannot
            // be tapped twice. The error branch below shows the button again, and the success
            // branch shows the choose button in its place.
            fragment.attachmentProgressBar.visibility =
                View.VISIBLE

            fragment.removeAttachmentButton.visibility =
                View.GONE

            val owner = fragment.viewLifecycleOwner
            val removeUploadLiveData = fragment.removeUploadViewModel.removeUploadLiveData
            removeUploadLiveData.removeObservers(owner)
            val previousState = removeUploadLiveData.value
            removeUploadLiveData.observe(
                owner, { state ->
                    if (state === previousState) return@observe
                    when (state) {
                        is UiState.Error -> {
                            fragment.attachmentProgressBar.visibility =
                                View.GONE
                            Toast.makeText(
                                fragment.context,
                                R.string.error_message_internet_connection,
                                Toast.LENGTH_SHORT
                            ).show()
                            fragment.removeAttachmentButton.visibility =
                                View.VISIBLE
                        }

                        is UiState.Success -> {
                            // Clearing filePart matters because the homework observer shows the
                            // choose button only while filePart is null.
                            fragment.filePart = null
                            fragment.answerAttachment.text =
                                ""
                            fragment.removeAttachmentButton.visibility =
                                View.GONE
                            fragment.chooseFileButton.visibility =
                                View.VISIBLE
                            fragment.attachmentProgressBar.visibility =
                                View.GONE
                        }

                        else -> {
                        }
                    }
                }
            )

            val homework = fragment.homework
            val uid: String
            val answerFileAttachments = homework.answerFileAttachments

            // With an empty or missing server list the attachment uploaded in this session is removed
            if (answerFileAttachments.isNullOrEmpty()) {
                // This needs a successful upload in this fragment instance. uploadAttachment is
                // only assigned in the upload observer, so it is checked before it is read.
                if (!fragment::uploadAttachment.isInitialized) {
                    fragment.attachmentProgressBar.visibility =
                        View.GONE
                    fragment.removeAttachmentButton.visibility =
                        View.VISIBLE
                    return
                }
                uid = fragment.uploadAttachment.uid!!
                fragment.removeUploadViewModel.getRemoveUpload(
                    fragment.homeworkUid,
                    uid
                )
                return
            }

            // When the server lists answer files, only the first one is removed. This path does
            // not check uploadAttachment.
            uid = answerFileAttachments?.get(0)!!.uid!!
            fragment.removeUploadViewModel.getRemoveUpload(
                fragment.homeworkUid,
                uid
            )
        }

        @JvmStatic
        fun openQuestionAttachment(fragment: HomeworkFragment, view: View) {
            val homework = fragment.homework

            // With no question attachment or no link, the tap does nothing.
            val attachment = homework.questionAttachment?.link

            if (attachment != null) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(attachment)
                )

                // resolveActivity returns null when no installed app handles the link, and the
                // toast is shown in that case.
                if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                    fragment.startActivity(intent)
                } else {
                    Toast.makeText(
                        fragment.context,
                        R.string.error_message_no_app,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        @JvmStatic
        fun openAnswerAttachment(fragment: HomeworkFragment, view: View) {
            val homework = fragment.homework

            var attachment: String? =
                null

            // An answer file is opened only once the homework is completed. Before that, tapping
            // the name does nothing.
            if (homework.isCompleted) {
                attachment = fragment.homework
                    .answerAttachment?.link
            }

            if (attachment != null) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(attachment)
                )

                if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                    fragment.startActivity(intent)
                } else {
                    Toast.makeText(
                        fragment.context,
                        R.string.error_message_no_app,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        @JvmStatic
        fun showComments(
            state: UiState<HWResponse<Homework>>,
            fragment: HomeworkFragment,
            view: View
        ) {
            // The cast holds because this is only called from the comments listener set in the
            // Success branch of the homework observer. That listener holds the state it was set
            // with, so it passes that reply's comments.
            val homework = (state as UiState.Success).data.response!!
            // Missing comments open the comments screen with an empty list.
            val comments = homework.comments ?: arrayListOf()

            HomeworkCommentsActivity.start(
                fragment.requireContext(),
                fragment.homeworkUid, comments
            )
        }

        private const val CHOOSE_FILE_REQUEST = 0
    }

    private lateinit var homeworkViewModel: HomeworkViewModel
    private lateinit var uploadAnswerViewModel: UploadAnswerViewModel
    private lateinit var uploadFileViewModel: UploadFileViewModel
    private lateinit var removeUploadViewModel: RemoveUploadViewModel
    /**
     * Set in onCreate from the fragment arguments and used in every request.
     */
    lateinit var homeworkUid: String
    /**
     * Set only when a file upload succeeds. removeAttachment uses it when the homework lists no
     * answer files.
     */
    private lateinit var uploadAttachment: Attachment
    /**
     * Replaced by each successful homework reply. The click handlers read it, and they can only be
     * reached after the first reply has set it.
     */
    lateinit var homework: Homework
    /**
     * The file picked in onActivityResult. It is non-null from the pick until a removal succeeds.
     */
    var filePart: MultipartBody.Part? = null

    lateinit var progressBar: ProgressBar
    lateinit var attachmentProgressBar: ProgressBar
    lateinit var title: TextView
    lateinit var question: TextView
    lateinit var answer: EditText
    lateinit var questionAttachment: TextView
    lateinit var answerAttachment: TextView
    lateinit var mark: TextView
    lateinit var markComment: TextView
    lateinit var expiredMessage: TextView
    lateinit var commentsButton: CountButton
    lateinit var sendButton: ImageButton
    lateinit var chooseFileButton: ImageButton
    lateinit var removeAttachmentButton: ImageButton
    lateinit var lecturer: TextView
    lateinit var subject: TextView


    override fun getLayoutResId() = R.layout.fragment_homework

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressBar = view.findViewById(R.id.progress_bar)!!
        attachmentProgressBar =
            view.findViewById(R.id.attachment_progress_bar)!!

        title = view.findViewById(R.id.homework_name)!!
        question = view.findViewById(R.id.homework_question)!!

        answer = view.findViewById(R.id.homework_answer)!!
        questionAttachment =
            view.findViewById(R.id.homework_question_attachment_name)!!

        answerAttachment =
            view.findViewById(R.id.homework_answer_attachment_name)!!

        mark = view.findViewById(R.id.homework_mark)!!
        markComment = view.findViewById(R.id.homework_mark_comment)!!
        expiredMessage = view.findViewById(R.id.homework_expired)!!
        sendButton = view.findViewById(R.id.homework_send_button)!!
        chooseFileButton =
            view.findViewById(
                R.id.homework_choose_file_button
            )!!

        removeAttachmentButton =
            view.findViewById(R.id.remove_attachment_button)!!

        commentsButton =
            view.findViewById(R.id.homework_comments_button)!!

        lecturer = view.findViewById(R.id.homework_lecturer)!!
        subject = view.findViewById(R.id.homework_subject)!!

        // The application object must be DlsApp. It supplies the executor handed to every view
        // model factory.
        val activity = view.context?.applicationContext as DlsApp
        val webApiManager = WebApiManager.get(activity)
        val homeworkRepository =
            HomeworkRepository.getInstance(webApiManager)
        val executor = activity.executor
        val chemistryViewModelFactory = HomeworkViewModel.Factory(
            homeworkRepository,
            executor
        )
        // ViewModelProvider(this) ties the view models to the fragment, not to its view. They
        // outlive the view, and their LiveData still holds the last state when a new view starts
        // to observe it.
        homeworkViewModel = ViewModelProvider(
            this,
            chemistryViewModelFactory
        ).get(HomeworkViewModel::class.java)

        val owner = viewLifecycleOwner
        val homeworkLiveData = homeworkViewModel.homeworkLiveData
        // Every reply hides the main spinner. Success redraws the screen, and Error and Empty each
        // show a toast.
        homeworkLiveData.observe(owner, { state: UiState<HWResponse<Homework>>? ->
            var message: Toast

            progressBar.visibility = View.GONE
            if (state is UiState.Success) {
                homework = state.data.response!!
                commentsButton.setOnClickListener { showComments(state, this, it) }

                val completed = homework.isCompleted
                // A completed homework locks the answer field and hides the send and choose
                // buttons. Otherwise the choose button comes back only if no file is waiting in
                // filePart.
                if (completed) {
                    chooseFileButton.visibility = View.GONE
                    sendButton.visibility = View.GONE

                    answer.inputType = InputType.TYPE_NULL
                    answer.isEnabled = false
                } else {
                    if (filePart == null) {
                        chooseFileButton.visibility =
                            View.VISIBLE
                    }

                    sendButton.visibility = View.VISIBLE
                }

                subject.text = homework.subjectName
                lecturer.text = homework.professorsFullName
                title.text = homework.homeworkName

                question.text = homework.question

                if (homework.hasQuestionAttachment() == true) {
                    questionAttachment.visibility =
                        View.VISIBLE
                    questionAttachment.text = homework
                        .questionAttachment?.name
                }

                val hasAnswerAttachment = homework.hasAnswerAttachment()
                // An answer file already on the server hides the choose button. The remove button
                // is offered only while the homework is not completed.
                if ((hasAnswerAttachment == true) &&
                    (homework.answerAttachment != null)
                ) {
                    answerAttachment.text = homework
                        .answerAttachment!!.name

                    chooseFileButton.visibility =
                        View.GONE
                    if (homework.isCompleted) {
                        removeAttachmentButton.visibility =
                            View.GONE
                    } else {
                        removeAttachmentButton.visibility =
                            View.VISIBLE
                    }
                }

                if (homework.mark != null) {
                    mark.text = homework.mark
                }

                if (homework.markComment != null) {
                    markComment.text = homework.markComment
                }

                // This check runs after the ones above, so an expired homework hides all three
                // action buttons and locks the answer field, whatever was set before.
                if (homework.hasExpired()) {
                    expiredMessage.setText(R.string.homework_expired)
                    chooseFileButton.visibility = View.GONE
                    sendButton.visibility = View.GONE
                    removeAttachmentButton.visibility = View.GONE
                    answer.inputType = InputType.TYPE_NULL
                    answer.isEnabled = false
                }

                val commentsCount = homework.commentsCount
                if (commentsCount != null) {
                    // The count comes back as a number type that is cut to an Int for the button
                    // badge.
                    commentsButton.setCount(commentsCount.toInt())
                }

                commentsButton.visibility = View.VISIBLE
            } else if (state is UiState.Error) {
                val error = (state as UiState.Error)
                val owner = this
                val context = requireContext()
                message = Toast.makeText(
                    owner.context, error.getMessage(context),
                    Toast.LENGTH_SHORT
                )
                message.show()
            } else if (state is UiState.Empty) {
                message =
                    Toast.makeText(
                        this.context, R.string.error_message_internet_connection,
                        Toast.LENGTH_SHORT
                    )
                message.show()
            }
        })

        val uploadAnswerRepository = UploadAnswerRepository.getInstance(
            webApiManager
        )
        val uploadAnswerViewModelFactory = UploadAnswerViewModel.Factory(
            uploadAnswerRepository,
            activity.executor
        )
        uploadAnswerViewModel = ViewModelProvider(this,
            uploadAnswerViewModelFactory).get(UploadAnswerViewModel::class.java)



        sendButton.setOnClickListener { sendAnswer(this, it) }
        chooseFileButton.setOnClickListener { chooseFile(this, it) }

        val fileRepository =
            UploadFileRepository.getInstance(
                webApiManager)
        val uploadFileViewModelFactory = UploadFileViewModel.Factory(
            fileRepository,
            activity.executor
        )
        uploadFileViewModel = ViewModelProvider(
            this,
            uploadFileViewModelFactory
        ).get(UploadFileViewModel::class.java)

        val uploadFileLiveData = uploadFileViewModel.uploadFileLiveData
        // Only success is handled: the choose button is hidden and the server's attachment record
        // is kept for removeAttachment. Failed uploads leave the view as it was.
        uploadFileLiveData.observe(viewLifecycleOwner, { state ->
            when (state) {
                is UiState.Success -> {
                    chooseFileButton.visibility = View.GONE
                    uploadAttachment = state.data.response!!
                }

                else -> {
                }
            }
        })

        // The answer attachment name stays visible even when empty, so a name set after a pick or
        // restore shows at once.
        answerAttachment.visibility =
            View.VISIBLE

        val removeUploadRepository = RemoveUploadRepository.getInstance(
            webApiManager
        )
        val removeUploadViewModelFactory = RemoveUploadViewModel.Factory(
            removeUploadRepository,
            activity.executor
        )
        removeUploadViewModel = ViewModelProvider(
            this,
            removeUploadViewModelFactory
        )
            .get(RemoveUploadViewModel::class.java)


        removeAttachmentButton.setOnClickListener { removeAttachment(this, it) }
        questionAttachment.setOnClickListener { openQuestionAttachment(this, it) }
        answerAttachment.setOnClickListener { openAnswerAttachment(this, it) }

        // These restored values are applied before the view lifecycle starts. A homework reply
        // dispatched afterwards may overwrite the button visibilities it touches.
        if (savedInstanceState != null) {
            attachmentProgressBar.visibility =
                savedInstanceState.getInt(ATTACHMENT_PROGRESS_VISIBILITY_STATE)
            chooseFileButton.visibility =
                savedInstanceState.getInt(CHOOSE_FILE_BUTTON_VISIBILITY_STATE)

            removeAttachmentButton.visibility = savedInstanceState.getInt(
                REMOVE_ATTACHMENT_BUTTON_VISIBILITY_STATE
            )

            answerAttachment.text =
                savedInstanceState.getString(ANSWER_ATTACHMENT_NAME_STATE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // !! makes a missing uid argument fail here, before any view or request exists.
        homeworkUid = arguments.getString(HOMEWORK_UID_ARG)!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the screen fetches the homework again and the
        // observer redraws it.
        homeworkViewModel.getHomework(homeworkUid)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // data is read with !!, so the result is assumed to carry an Intent. The file comes as a
        // byte array with its MIME type, name and size in extras.
        val bytes = data!!.getByteArrayExtra("extra_file_byte_array")
        var mimeType = data.getStringExtra("extra_mime_type")
        val name = data.getStringExtra("extra_file_name")
        val length = data.getLongExtra("extra_file_size", 0L)
        if (bytes != null) {
            // When the picker gives no MIME type, "multipart/form-data" is used. toMediaTypeOrNull
            // turns a type it cannot parse into null, and the body is then built with no media
            // type.
            if (mimeType == null) {
                mimeType = "multipart/form-data"
            }

            val body = bytes.let {
                mimeType.toMediaTypeOrNull().let { mediaType ->
                    RequestBody.create(
                        mediaType, it
                    )
                }
            }
            // The form field is named "files", and the part carries the picked file name.
            val part = MultipartBody.Part.createFormData("files", name, body)
            filePart = part
        }

        // When no bytes arrived, this still runs if an earlier pick left filePart set, and that
        // part is uploaded again under the new name.
        if (filePart != null) {
            answerAttachment.text = name
            removeAttachmentButton.visibility =
                View.VISIBLE
            chooseFileButton.visibility = View.GONE

            uploadFileViewModel.getUploadFile(homeworkUid, filePart!!)
        }
    }

    /**
     * Saves only the three visibilities and the attachment name. Everything else is rebuilt from
     * the next homework reply.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(
            ATTACHMENT_PROGRESS_VISIBILITY_STATE,
            attachmentProgressBar.visibility
        )
        outState.putInt(
            CHOOSE_FILE_BUTTON_VISIBILITY_STATE,
            chooseFileButton.visibility
        )

        outState.putInt(
            REMOVE_ATTACHMENT_BUTTON_VISIBILITY_STATE,
            removeAttachmentButton.visibility
        )

        outState.putString(ANSWER_ATTACHMENT_NAME_STATE,
            answerAttachment.text.toString())
    }

}
