/*
 * Shows the student's messages in a list, with a folder picker in the action bar. Picking a
 * folder, the refresh menu item, or coming back from a deleted or viewed message all call
 * loadMessageList. That method asks MailboxViewModel for the selected folder's type. On success,
 * it refills app.student.mailbox.inboxMessageList, which is the same list the adapter wraps.
 * msgFolderIndex is the shared state: it indexes both mailFolderIds and mailFolders, and it
 * survives recreation through the saved instance state. The new-message view runs
 * GetDataForMessageTask, which fetches courses and teachers before opening the compose screen.
 */
package com.selmetec.dls.features.mailbox

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBar.OnNavigationListener
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Mailbox
import com.selmetec.dls.data.Message
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.mailbox.compose.MessageComposeActivity
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.ui.adapter.MessageListAdapter
import com.selmetec.dls.web.DlsGetDataForMessageTask
import com.selmetec.dls.web.DlsWebParams

class MailboxActivity : BaseActivity(), OnNavigationListener {
    // Data
    var msgFolderIndex: Int = 0
    private lateinit var mailFolders: Array<String>
    private lateinit var mailboxViewModel: MailboxViewModel

    // UI
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyTextView: TextView
    private lateinit var messageListAdapter: MessageListAdapter
    private lateinit var newMessageView: View
    private lateinit var mailboxListView: ListView
    private lateinit var mailFoldersAdapter: ArrayAdapter<CharSequence>

    companion object {
        // Position n in the folder picker maps to mailFolderIds[n], so this order must match the
        // order of R.array.mailbox_folders; for example, position 1 means SENT_FOLDER_ID.
        val mailFolderIds = intArrayOf(Mailbox.INBOX_FOLDER_ID, Mailbox.SENT_FOLDER_ID, Mailbox.DRAFT_FOLDER_ID, Mailbox.SYSTEM_FOLDER_ID)

        // Entry point of calendartasks.ItemClickListener (case 7): runs the list's own click handler.
        @JvmStatic
        fun onMailboxItemClick(activity: MailboxActivity, parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            // Needs onCreate to have run, since mailboxListView is lateinit; if no listener is
            // set, nothing happens.
            activity.mailboxListView.onItemClickListener?.onItemClick(parent, view, position, id)
        }
    }

    /**
     * item is the picked position; picking the third entry sets the index to 2 and loads
     * DRAFT_FOLDER_ID messages.
     */
    override fun onNavigationItemSelected(item: Int, id: Long): Boolean {
        msgFolderIndex = item
        loadMessageList()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mailbox)

        // Bind views
        progressBar = findViewById(R.id.progressBar)
        emptyTextView = findViewById(R.id.txtMailboxEmptyNotice)
        mailboxListView = findViewById(R.id.listMailbox)
        newMessageView = findViewById(R.id.layoutMailboxNewMessageBtn)

        // Same titles as the picker adapter; used for the folder name extra passed to
        // MessageViewActivity.
        mailFolders = resources.getStringArray(R.array.mailbox_folders)

        // The picker adapter is only built when an action bar exists; onCreateOptionsMenu reads it
        // later.
        actionBar?.let { bar ->
            mailFoldersAdapter = ArrayAdapter.createFromResource(
                bar.themedContext,
                R.array.mailbox_folders,
                R.layout.spinner_item
            )
            mailFoldersAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        }

        newMessageView.setOnClickListener {
            // A new task object is made on every click rather than reusing one.
            val getDataForMessageTask = GetDataForMessageTask()
            getDataForMessageTask.execute()
        }

        // Take the data out of student
        messageListAdapter = MessageListAdapter(
            this,
            R.layout.activity_mailbox,
            app.student.mailbox.inboxMessageList
        )

        mailboxListView.adapter = messageListAdapter

        // Only Message rows open; the extras describe the folder currently selected by
        // msgFolderIndex.
        mailboxListView.onItemClickListener = AdapterView.OnItemClickListener { adapter, _, pos, _ ->
            val item = adapter.getItemAtPosition(pos)
            if (item is Message) {
                val message = item
                val intent = Intent(this@MailboxActivity, MessageViewActivity::class.java)
                intent.putExtra("message", message)
                intent.putExtra("message_folder_id", mailFolderIds[msgFolderIndex])
                intent.putExtra("message_folder", mailFolders[msgFolderIndex])
                startActivityForResult(intent, MessageViewActivity.REQUEST_VIEW)
            }
        }

        // Reflects whatever list is already cached before any load runs.
        if (app.student.mailbox.inboxMessageList.isEmpty()) {
            emptyTextView.visibility = View.VISIBLE
        } else {
            emptyTextView.visibility = View.GONE
        }

        progressBar.visibility = View.GONE

        // Only the index is restored here; no load is started.
        if (savedInstanceState != null) {
            msgFolderIndex = savedInstanceState.getInt("msgFolderIndex", 0)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_mailbox_refresh) {
            loadMessageList()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_mailbox, menu)
        // Switches the action bar to list navigation and registers this activity as the callback
        // that receives folder picks.
        actionBar?.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST)
        actionBar?.setListNavigationCallbacks(mailFoldersAdapter, this)

        return true
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reload the list when the opened message reports a change
        if (requestCode == MessageViewActivity.REQUEST_VIEW) {
            // Any other result leaves the list as it is.
            if (resultCode == MessageViewActivity.RESULT_DELETED || resultCode == MessageViewActivity.RESULT_VIEWED) {
                loadMessageList()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("msgFolderIndex", msgFolderIndex)
        super.onSaveInstanceState(outState)
    }

    private fun loadMessageList() {
        val messageType = mailFolderIds[msgFolderIndex]
        // ViewModelProvider returns the same MailboxViewModel to this activity on later calls, so
        // the factory only takes effect the first time.
        val app = applicationContext as DlsApp
        val webApiManager = WebApiManager.get(this)
        val repository = MailboxRepository.getInstance(webApiManager)
        val factory = MailboxViewModel.Factory(repository, app.executor)
        mailboxViewModel = ViewModelProvider(this, factory).get(MailboxViewModel::class.java)

        // Only Success is handled; other states leave the current list on screen. The list is
        // cleared and refilled rather than reassigned, so the adapter keeps seeing new data.
        mailboxViewModel.getMessageLiveData().observe(this) { state ->
            if (state is UiState.Success) {
                emptyTextView.visibility = if (state.data.isEmpty()) View.VISIBLE else View.GONE
                app.student.mailbox.inboxMessageList.clear()
                app.student.mailbox.inboxMessageList.addAll(state.data)
                messageListAdapter.notifyDataSetChanged()
            }
        }

        // Requested after the observer is attached, so the result reaches the list.
        mailboxViewModel.getMessageByType(messageType)
    }

    // Loads the course and teacher lists, then opens the compose screen
    @SuppressLint("StaticFieldLeak")
    inner class GetDataForMessageTask : DlsGetDataForMessageTask() {

        override fun onPreExecute() {
            super.onPreExecute()
            // Shown while the course and teacher lists load; hidden again in onPostExecute.
            progressBar.visibility = View.VISIBLE
        }

        override fun onPostExecute(result: DlsWebParams.MessageData) {
            try {
                super.onPostExecute(result)

                progressBar.visibility = View.GONE

                // Compose only opens when at least one course and one teacher came back; otherwise
                // the click just ends with the progress bar hidden.
                if (result.courses.count() > 0 && result.teachers.count() > 0) {
                    val intent = Intent(this@MailboxActivity, MessageComposeActivity::class.java)

                    intent.putExtra("action", "compose")

                    intent.putExtra("course_list", result.courses)
                    intent.putExtra("teacher_list", result.teachers)

                    startActivity(intent)
                }
            } catch (e: NullPointerException) {
                // A NullPointerException while handling the result still hides the progress bar,
                // and it is logged under the tag "Null".
                progressBar.visibility = View.GONE
                Log.d("Null", e.message ?: e.toString())
            }
        }

        override fun getContext(): Context {
            // Gives the base task this activity as its context.
            return this@MailboxActivity
        }
    }
}
