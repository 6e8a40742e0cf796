/*
 * Shows one mailbox message handed over in the launching intent, and lets the user reply to it or
 * delete it. onCreate reads the folder title, folder id and serialized Message from the extras,
 * then fills in the sender photo, name, date, subject and HTML body. onResume starts a background
 * fetch when the body is still null or empty, and that task's onPostExecute fills in the body
 * view. Delete goes through a confirmation dialog to DeleteMessageTask, which ends with
 * RESULT_DELETED, while back and home end with RESULT_VIEWED, so the caller can tell the two
 * outcomes apart.
 */
package com.selmetec.dls.features.mailbox

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.data.Mailbox
import com.selmetec.dls.data.Message
import com.selmetec.dls.features.mailbox.compose.MessageComposeActivity
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.web.DlsDeleteMessageTask
import com.selmetec.dls.web.DlsGetMessageCollectionTask
import com.squareup.picasso.Picasso
import java.util.regex.Pattern

class MessageViewActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Request code constant; the two result codes below are the values this activity passes to
         * setResult.
         */
        const val REQUEST_VIEW = 0x0F
        const val RESULT_DELETED = 0x10
        const val RESULT_VIEWED = 0x11

        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Lives in the companion, so it takes the activity explicitly; it closes the dialog, shows
         * a toast, then starts the delete task for the activity's message.
         */
        private fun confirmDelete(messageViewActivity: MessageViewActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()

            with (messageViewActivity) {
                Toast.makeText(baseContext, getString(R.string.msg_view_deleting), Toast.LENGTH_SHORT).show()
                DeleteMessageTask().execute(message)
            }
        }
    }

    /**
     * Assigned only inside onCreate's extras block; onResume, onClick and the menu all read it
     * afterwards.
     */
    private lateinit var message: Message

    override fun onBackPressed() {
        // The result is set before finish so the caller receives RESULT_VIEWED instead of the
        // default cancel code.
        setResult(RESULT_VIEWED)

        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layoutMessageViewReplyBtn -> {
                // The reply intent carries the original message's course, id, title, sender and
                // course name alongside the "reply" action.
                val intent = Intent(this, MessageComposeActivity::class.java)

                intent.putExtra("action", "reply")
                intent.putExtra("course", message.course)
                intent.putExtra("original_msg_id", message.id)
                intent.putExtra("original_msg_title", message.title)
                intent.putExtra("original_msg_from", message.from)
                intent.putExtra("original_msg_course_name", message.courseName)

                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_message_view)

        intent.extras?.let { args ->
            title = args.getString("message_folder")

            val messageFolderId = args.getInt("message_folder_id")

            // The cast throws if the extra is absent or is not a Message.
            message = args.getSerializable("message") as Message

            // A system message hides the bar whatever folder it sits in; any other message hides
            // it only in the draft, system and sent folders.
            if (message.isSystem || messageFolderId == Mailbox.DRAFT_FOLDER_ID || messageFolderId == Mailbox.SYSTEM_FOLDER_ID || messageFolderId == Mailbox.SENT_FOLDER_ID) {
                // Hide the button bar for system messages and for folders 1, 3 and 4.
                findViewById<View>(R.id.layoutMessageViewBtnbar).visibility = View.GONE
            }

            message.fromPhoto?.let { path ->
                if (path.isNotEmpty()) {
                    // Encode spaces in the photo URL.
                    val p = Pattern.compile(" ")
                    // Only spaces are encoded, so "my photo.jpg" becomes "my%20photo.jpg" and
                    // every other character is left unchanged.
                    val srcUrl = p.matcher(path).replaceAll("%20")
                    val imgPhotoView = findViewById<ImageView>(R.id.imgMessageViewProfileImage)
                    Picasso.get().load(srcUrl).into(imgPhotoView)
                }
            }

            findViewById<TextView>(R.id.txtMessageViewFullName).apply {
                text = message.from
                typeface = DlsApp.fonts.getLightTypeface()
            }

            findViewById<TextView>(R.id.txtMessageViewSentDate).text = message.toMsgViewDate()

            findViewById<TextView>(R.id.txtMessageViewSubject).apply {
                // The subject is parsed as HTML, so markup in the title is rendered rather than
                // shown literally.
                text = Html.fromHtml(message.title)
                typeface = DlsApp.fonts.getRegularTypeface()
            }

            findViewById<TextView>(R.id.txtMessageViewContent).apply {
                // Makes links in the rendered HTML body clickable; a null body is shown as empty
                // text.
                movementMethod = LinkMovementMethod.getInstance()
                text = Html.fromHtml(message.content ?: "")
                typeface = DlsApp.fonts.getRegularTypeface()
            }
        }

        // Registered outside the extras block, so the reply button gets its listener even when no
        // extras arrive.
        findViewById<View>(R.id.layoutMessageViewReplyBtn).setOnClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_message_view, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_msg_view_delete -> {
                // Yes goes to confirmDelete, which starts the deletion; No only closes the dialog.
                val builder = AlertDialog.Builder(this).apply {
                    setTitle(getString(R.string.app_name))
                    setIcon(R.mipmap.ic_launcher)
                    setMessage(getString(R.string.msg_view_confirm_delete))

                    setPositiveButton(getString(R.string.yes)) { dialog, which ->
                        confirmDelete(this@MessageViewActivity, dialog, which)
                    }
                    setNegativeButton(getString(R.string.no)) { dialog, which ->
                        dismissDialog(dialog, which)
                    }
                }

                builder.show()

                return true
            }

            // The toolbar up button behaves like back and returns RESULT_VIEWED.
            android.R.id.home -> {
                setResult(RESULT_VIEWED)

                finish()

                return true
            }
        }

        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // onResume runs every time the activity returns to the foreground, so the fetch is
        // repeated for as long as the body stays null or empty.
        if (message.content == null || message.content!!.isEmpty()) {
            GetMessageCollectionTask().execute(message)
        }
    }

    inner class GetMessageCollectionTask : DlsGetMessageCollectionTask() {
        override fun getContext(): Context { return this@MessageViewActivity }

        override fun onPostExecute(m: Message) {
            super.onPostExecute(m)

            // The fetched message's system flag is checked again, because onCreate could only test
            // the flag of the message passed in the intent.
            findViewById<TextView>(R.id.txtMessageViewContent).text = Html.fromHtml(m.content)

            if (m.isSystem) {
                findViewById<View>(R.id.layoutMessageViewBtnbar).visibility = View.GONE
            }
        }
    }

    inner class DeleteMessageTask : DlsDeleteMessageTask() {
        override fun getContext(): Context {
            return this@MessageViewActivity
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)

            // Reported only after the delete task completes, then the screen closes.
            setResult(RESULT_DELETED)

            finish()
        }
    }
}
