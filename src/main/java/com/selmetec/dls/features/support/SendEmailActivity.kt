/*
 * Lets the user write a support email and offers live help and downloadable manuals from the
 * options menu. A type picked in a dialog, plus the subject and content fields, become an Email
 * that goes to SendEmailViewModel; its LiveData result either closes the screen or shows a toast.
 * The menu can also start a chain of background tasks (live-help check, then connect, then fetch
 * the chat) that ends in LiveChatActivity. Or it can fetch group manuals, then open a chosen file
 * that is already on disk or download it through Downloader, whose fileDownloaded callback opens a
 * viewer. The nested tasks reach the activity only through weak references and share its progress
 * bar.
 */
package com.selmetec.dls.features.support

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.data.ChatSession
import com.selmetec.dls.data.ChatUser
import com.selmetec.dls.data.Email
import com.selmetec.dls.databinding.ActivitySendEmailBinding
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.chat.LiveChatActivity
import com.selmetec.dls.features.downloader.Downloader
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.util.UITools
import com.selmetec.dls.web.DlsChatGetChatTask
import com.selmetec.dls.web.DlsGetGroupManuals
import com.selmetec.dls.web.DlsLiveHelpCheckTask
import com.selmetec.dls.web.DlsLiveHelpConnectTask
import com.selmetec.dls.web.DlsWebParams

import java.io.File
import java.lang.ref.WeakReference

/**
 * The activity is the Downloader.Listener passed to Downloader.newInstance in onCreate, so
 * completed manual downloads come back through fileDownloaded.
 */
class SendEmailActivity : BaseActivity(), Downloader.Listener {
    /**
     * -1 means no type chosen yet; checkDataEmail refuses to send until onTypeChosen sets it to 1,
     * 2 or 3.
     */
    var emailType: Int = -1
    var chatOption = false

    private lateinit var binding: ActivitySendEmailBinding
    private var sendEmailViewModel: SendEmailViewModel? = null
    private lateinit var downloader: Downloader
    /**
     * Holds only the tasks started from the options menu; the tasks chained from them are not
     * added, and entries are not removed when a task finishes.
     */
    private val runningTasks = ArrayList<AsyncTask<*, *, *>>()

    override val appContext: Context
        get() = applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySendEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With no extras, or no "chat_option" key, chatOption stays false.
        intent.extras?.let {
            chatOption = it.getBoolean("chat_option", false)
        }

        binding.txtSendEmailReceiverSelectionBtn.setOnClickListener { onTypeSelectorClick() }
        binding.sendEmailFab.setOnClickListener { onSendClick() }

        // Must run in onCreate because onDestroy and getManual use this lateinit field
        // unconditionally.
        downloader = Downloader.newInstance(this)

        val app = applicationContext as DlsApp
        val api = WebApiManager.get(this)
        val repository = SendEmailRepository.getInstance(api)
        val factory = SendEmailViewModel.Factory(repository, app.executor)
        // ViewModelProvider keys the view model to this activity, so the factory's repository and
        // executor are used only when no instance exists yet.
        val viewModel = ViewModelProvider(this, factory).get(SendEmailViewModel::class.java)
        sendEmailViewModel = viewModel
        // A true result closes the screen, and false keeps the user's text and shows the
        // register_email_mismatch toast.
        viewModel.sendEmailLiveData.observe(this) { ok ->
            if (ok) {
                finish()
            } else {
                Toast.makeText(this, R.string.register_email_mismatch, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_send_email, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Paired with the Downloader.newInstance(this) call in onCreate.
        downloader.unregister()

        // cancel(true) also interrupts a task whose background work is running; tasks already
        // cancelled are skipped.
        for (task in runningTasks) {
            if (!task.isCancelled)
                task.cancel(true)
        }
    }

    /**
     * Each id is checked on its own, and the call always falls through to super, whatever was
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.menu_support_send_email) {
            sendEmail()
        }

        if (id == R.id.menu_support_live_help) {
            val task = AsyncTasks.LiveHelpCheckTask(this)
            runningTasks.add(task)
            task.execute()
        }

        if (id == R.id.menu_support_live_manuals) {
            val task = AsyncTasks.GetGroupManualsTask(this)
            runningTasks.add(task)
            task.execute()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens the file with any app that handles its MIME type, granting read access to the content
     * URI; if no app matches, a short toast is shown instead.
     */
    override fun fileDownloaded(fileUri: Uri, mimeType: String) {
        val downloadIntent = Intent(Intent.ACTION_VIEW)
        downloadIntent.setDataAndType(fileUri, mimeType)
        // Assignment replaces all flags, so the read grant is the only flag on the intent.
        downloadIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            startActivity(downloadIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.error_message_no_app, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Validation uses trimmed text, but the Email receives the fields exactly as typed,
     * surrounding whitespace included.
     */
    private fun sendEmail() {
        if (checkDataEmail()) {
            Toast.makeText(this, getString(R.string.send_email_sending), Toast.LENGTH_SHORT).show()

            val email = Email()
            email.type = emailType
            email.subject = findViewById<EditText>(R.id.editSendEmailSubject).text.toString()
            email.message = findViewById<EditText>(R.id.editSendEmailContent).text.toString()

            // The view model is always set in onCreate before any click or menu handler can run.
            sendEmailViewModel!!.sendEmail(email)
        }
    }

    /**
     * Checks run in order (type, subject, content); the first failure shows an alert, and later
     * checks are skipped.
     */
    private fun checkDataEmail(): Boolean {
        if (emailType == -1) {
            UITools.alert(this, getString(R.string.app_name), R.mipmap.ic_launcher, null, getString(R.string.send_email_type_required), getString(R.string.ok))
            return false
        }

        // The predicate strips spaces and all control characters up to ' ', so a subject of "  \t
        // " counts as empty.
        val txtSubject = findViewById<EditText>(R.id.editSendEmailSubject).text.toString().trim { it <= ' ' }
        val txtContent = findViewById<EditText>(R.id.editSendEmailContent).text.toString().trim { it <= ' ' }

        if (txtSubject.isEmpty()) {
            UITools.alert(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editSendEmailSubject), getString(R.string.send_email_subject_required), getString(R.string.ok))
            return false
        }

        if (txtContent.isEmpty()) {
            UITools.alert(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editSendEmailContent), getString(R.string.send_email_content_required), getString(R.string.ok))
            return false
        }

        return true
    }

    private fun onTypeSelectorClick() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.send_email_select_type))

        // The labels and ids are parallel arrays, and the tapped index selects from both. Tapping
        // the second item shows the suggestion label and sets emailType to 2.
        val button_descriptions = arrayOf(getString(R.string.send_email_type_information), getString(R.string.send_email_type_suggestion), getString(R.string.send_email_type_tech_support))
        val button_types = intArrayOf(1, 2, 3)

        builder.setItems(button_descriptions) { dialog, which ->
            onTypeChosen(this, button_descriptions, button_types, dialog, which)
        }

        builder.show()
    }

    private fun onSendClick() {
        sendEmail()
    }

    companion object {
        @JvmStatic
        fun onTypeChosen(activity: SendEmailActivity, descriptions: Array<String>, types: IntArray, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.binding.txtSendEmailReceiverSelectionBtn.text = descriptions[which]
            activity.emailType = types[which]
        }
    }

    /**
     * Each nested task keeps only a weak reference to the activity. It shows the progress bar
     * before running and hides it afterwards when the activity is still reachable. When the
     * activity is gone, its getContext falls back to the application context.
     */
    class AsyncTasks {

        class LiveHelpCheckTask internal constructor(context: SendEmailActivity) : DlsLiveHelpCheckTask() {
            private val activityReference: WeakReference<SendEmailActivity> = WeakReference(context)

            public override fun onPreExecute() {
                super.onPreExecute()

                val activity = activityReference.get()
                if (activity != null) {
                    activity.binding.progressBar.visibility = View.VISIBLE
                }
            }

            /**
             * If the activity has been collected, the toast still uses getContext's fallback, but
             * no connect task is started.
             */
            public override fun onPostExecute(result: Boolean) {
                super.onPostExecute(result)

                val activity = activityReference.get()
                if (activity != null) {
                    activity.binding.progressBar.visibility = View.GONE
                }

                // false means live help is unavailable. On true, a connect task starts while the
                // activity is still reachable.
                if (!result) {
                    Toast.makeText(context, R.string.support_live_help_na, Toast.LENGTH_SHORT).show()
                } else if (activity != null) {
                    LiveHelpConnectTask(activity).execute()
                }
            }

            /**
             * An activity that is alive and not finishing gives its parent if it has one, else
             * itself. Otherwise the context comes from getApp().applicationContext, so toasts
             * still have a context.
             */
            override fun getContext(): Context {
                val activity = activityReference.get()
                return if (activity != null && !activity.isFinishing)
                    activity.parent ?: activity
                else
                    getApp().applicationContext
            }
        }

        class LiveHelpConnectTask internal constructor(context: SendEmailActivity) : DlsLiveHelpConnectTask() {
            private val activityReference: WeakReference<SendEmailActivity> = WeakReference(context)

            public override fun onPreExecute() {
                super.onPreExecute()

                val activity = activityReference.get()
                if (activity != null) {
                    activity.binding.progressBar.visibility = View.VISIBLE
                }
            }

            /**
             * 0 means live help is unavailable; any other value is used as the chat session id.
             */
            public override fun onPostExecute(result: Int) {
                super.onPostExecute(result)

                val activity = activityReference.get()
                if (activity != null) {
                    activity.binding.progressBar.visibility = View.GONE
                }

                if (result == 0) {
                    Toast.makeText(context, R.string.support_live_help_na, Toast.LENGTH_SHORT).show()
                } else {
                    // The session carries only the id returned by the connect task, with an empty
                    // date and course name and the fixed name "Live Help".
                    val chatSession = ChatSession()
                    chatSession.setId(result)
                    chatSession.setDate("")
                    chatSession.setCourseName("")
                    chatSession.setName("Live Help")

                    if (activity != null) {
                        // Without a reachable activity the chain stops here with no message.
                        ChatGetChatTask(activity).execute(chatSession)
                    }
                }
            }

            override fun getContext(): Context {
                val activity = activityReference.get()
                return if (activity != null && !activity.isFinishing)
                    activity.parent ?: activity
                else
                    getApp().applicationContext
            }
        }

        class ChatGetChatTask internal constructor(context: SendEmailActivity) : DlsChatGetChatTask() {
            private val activityReference: WeakReference<SendEmailActivity> = WeakReference(context)

            public override fun onPreExecute() {
                super.onPreExecute()

                val activity = activityReference.get()
                if (activity != null) {
                    activity.binding.progressBar.visibility = View.VISIBLE
                }
            }

            /**
             * The chat screen is started from getContext even when the activity has already gone.
             */
            public override fun onPostExecute(result: ChatUser) {
                super.onPostExecute(result)

                val activity = activityReference.get()
                if (activity != null) {
                    activity.binding.progressBar.visibility = View.GONE
                }

                // The chat screen opens as the ChatUser that came back.
                val newActivity = LiveChatActivity.newIntent(context, result)
                ContextCompat.startActivity(context, newActivity, null)
            }

            override fun getContext(): Context {
                val activity = activityReference.get()
                return if (activity != null && !activity.isFinishing)
                    activity.parent ?: activity
                else
                    getApp().applicationContext
            }
        }

        class GetGroupManualsTask internal constructor(context: SendEmailActivity) : DlsGetGroupManuals() {
            private val activityReference: WeakReference<SendEmailActivity> = WeakReference(context)

            public override fun onPreExecute() {
                super.onPreExecute()

                val activity = activityReference.get()
                if (activity != null) {
                    activity.binding.progressBar.visibility = View.VISIBLE
                }
            }

            /**
             * The manual list appears only while the activity is alive, not finishing, and the
             * file name list is not empty; otherwise nothing is shown.
             */
            public override fun onPostExecute(result: DlsWebParams.GroupManualData) {
                super.onPostExecute(result)

                val activity = activityReference.get()
                if (activity != null) {
                    activity.binding.progressBar.visibility = View.GONE
                }

                if (activity != null && !activity.isFinishing && result.fileNameList.isNotEmpty()) {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(R.string.send_email_select_manual)

                    // fileNameList and filePathList are parallel, so the tapped index picks the
                    // display name and the download path of the same manual.
                    builder.setItems(result.fileNameList.toTypedArray()) { dialog, which ->
                        dialog.dismiss()
                        getManual(result.filePathList[which], result.fileNameList[which])
                    }

                    builder.show()
                }
            }

            /**
             * The local name is the last segment of manualPath; for example, ".../docs/guide.pdf"
             * gives "guide.pdf" in the app's external Downloads directory. An existing file opens
             * at once. Otherwise the downloader is toggled: it cancels a download that is running,
             * or starts a new one.
             */
            fun getManual(manualPath: String, manualName: String?) {
                fun openManual(activity: SendEmailActivity?, file: File) {
                    // Unknown extensions are opened as PDF
                    var mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.path))
                    if (mimeType == null) {
                        mimeType = "application/pdf"
                    }

                    if (activity != null) {
                        // FileProvider.getUriForFile throws IllegalArgumentException unless this
                        // authority and directory are configured for a provider in the manifest.
                        val uri = FileProvider.getUriForFile(activity, "com.selmetec.its.provider", file)
                        activity.fileDownloaded(uri, mimeType)
                    }
                }

                val activity = activityReference.get()
                val filename = File(manualPath).name
                val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename)

                if (file.exists()) {
                    openManual(activity, file)
                } else if (activity != null) {
                    val downloader = activity.downloader
                    // Picking a manual while a download is in progress only cancels that download;
                    // the user must pick again to start the new one.
                    if (downloader.isDownloading()) {
                        downloader.cancel()
                    } else {
                        // The destination is the same directory and name checked above, so after a
                        // completed download the next pick finds the file and opens it directly.
                        val request = DownloadManager.Request(Uri.parse(manualPath))
                                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filename)
                                .setTitle(manualName)
                                .setVisibleInDownloadsUi(true)
                        request.allowScanningByMediaScanner()

                        downloader.download(request)
                    }
                }
            }

            /**
             * Same fallback rule as in the other tasks, so context stays usable after the activity
             * finishes.
             */
            override fun getContext(): Context {
                val activity = activityReference.get()
                return if (activity != null && !activity.isFinishing)
                    activity.parent ?: activity
                else
                    getApp().applicationContext
            }
        }
    }
}
