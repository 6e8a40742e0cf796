/*
 * Runs a message compose screen that sends either a new message, chosen through course and teacher
 * spinners, or a reply that shows the original sender and course. onCreate fills course and
 * teacher lists and reply fields from intent extras, then links the spinners so picking a course
 * refills the teacher spinner. It observes MessageComposeViewModel's audio state, attachment name
 * and send result to update the buttons. Clicks reach the view model through companion functions;
 * picked files return through onActivityResult. While a send is pending, the root view's enabled
 * flag stays false, which blocks a second send.
 */
package com.selmetec.dls.features.mailbox.compose

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.Teacher
import com.selmetec.dls.databinding.ActivityMessageComposeBinding
import com.selmetec.dls.features.CustomSpinnerAdapter
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.mailbox.audiomessage.AudioMessageLab
import com.selmetec.dls.features.mailbox.audiomessage.AudioMessageState
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.util.UITools
import com.selmetec.dls.web.DlsWebTask
import okhttp3.ResponseBody

class MessageComposeActivity : BaseActivity() {
    private lateinit var binding: ActivityMessageComposeBinding

    private lateinit var courseSpinner: Spinner
    private lateinit var teacherSpinner: Spinner
    private lateinit var subjectEditText: TextView
    private lateinit var messageEditText: TextView
    private lateinit var fromFormContainer: View
    private lateinit var ctContainer: View
    private lateinit var fromTeacherTextView: TextView
    private lateinit var fromCourseTextView: TextView

    private lateinit var teacherSpinnerAdapter: CustomSpinnerAdapter<Teacher>
    private lateinit var courseSpinnerAdapter: CustomSpinnerAdapter<Course>

    /**
     * Stays 0 unless the "original_msg_id" extra is present, and is copied into every SendMessage
     * built in onOptionsItemSelected.
     */
    private var originalMsgId: Int = 0

    private lateinit var messageComposeViewModel: MessageComposeViewModel
    private lateinit var audioMessageLab: AudioMessageLab

    /**
     * courseList is the same list the course adapter holds, so a spinner position indexes it
     * directly; it gets either the single "course" extra or the contents of "course_list".
     */
    var courseList: ArrayList<Course> = ArrayList()
    var teacherList: ArrayList<Teacher> = ArrayList()
    /**
     * Rebuilt on every course selection from the teachers whose courseId equals the selected
     * course's id.
     */
    var teacherListForCourse: ArrayList<Teacher> = ArrayList()

    /**
     * isTimer comes from the "timer" extra; timer1 is stamped in onResume and timer2 in onPause.
     */
    var isTimer = false
    var timer1: Long = 0
    var timer2: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageComposeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        audioMessageLab = AudioMessageLab(this)

        val repository = MessageComposeRepository.getInstance(WebApiManager.get(this))
        val factory = MessageComposeViewModel.Factory(repository, audioMessageLab, contentResolver, app.executor)
        messageComposeViewModel = ViewModelProvider(this, factory).get(MessageComposeViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        lifecycle.addObserver(messageComposeViewModel)

        fromFormContainer = findViewById(R.id.layoutMessageComposeFrom)
        fromTeacherTextView = findViewById(R.id.txtMessageComposeFromName)
        fromCourseTextView = findViewById(R.id.txtMessageComposeFromCourse)
        ctContainer = findViewById(R.id.layoutMessageComposeCourseTeacher)
        courseSpinner = findViewById(R.id.message_compose_course_spinner)
        teacherSpinner = findViewById(R.id.message_compose_teacher_spinner)
        subjectEditText = findViewById(R.id.editMessageComposeSubject)
        messageEditText = findViewById(R.id.editMessageComposeContent)

        val extras = intent.extras

        if (extras != null) {
            // getBoolean returns false when the key is missing, so timing is off by default.
            isTimer = extras.getBoolean("timer")

            // A single "course" extra takes precedence; "course_list" is read only when it is
            // absent.
            val course = extras.getSerializable("course") as Course?
            if (course != null)
                courseList.add(course)
            else {
                val list = extras.getSerializable("course_list") as ArrayList<Course>?
                if (list != null) {
                    courseList.clear()
                    courseList.addAll(list)
                }
            }

            val list = extras.getSerializable("teacher_list") as ArrayList<Teacher>?
            if (list != null)
                teacherList.addAll(list)

            originalMsgId = extras.getInt("original_msg_id", 0)
            val originalTitle = extras.getString("original_msg_title")
            if (originalTitle != null) {
                // For example, a title of "Exam" becomes "Re: Exam". Focus then moves to the body
                // because the subject is already filled.
                val newTitle = String.format("Re: %s", originalTitle)
                subjectEditText.text = newTitle

                messageEditText.requestFocus()
            }

            val action = extras.getString("action", "")
            // Reply mode only hides the course/teacher form; the spinners still get adapters
            // below, so a reply also sends their current selections.
            if (action == "reply") {
                fromFormContainer.visibility = View.VISIBLE
                ctContainer.visibility = View.GONE

                val original = extras.getString("original_msg_from")
                if (original != null) {
                    fromTeacherTextView.typeface = DlsApp.fonts.getLightTypeface()
                    fromTeacherTextView.text = original
                }
                val originalCourse = extras.getString("original_msg_course_name")
                if (originalCourse != null) {
                    fromCourseTextView.typeface = DlsApp.fonts.getRegularTypeface()
                    fromCourseTextView.text = originalCourse
                }
            } else {
                fromFormContainer.visibility = View.GONE
                ctContainer.visibility = View.VISIBLE
            }
        }

        // Starts empty, because the course listener fills it for whichever course is selected.
        teacherSpinnerAdapter = CustomSpinnerAdapter(this, ArrayList())
        teacherSpinner.adapter = teacherSpinnerAdapter

        courseSpinnerAdapter = CustomSpinnerAdapter(this, courseList)
        courseSpinner.adapter = courseSpinnerAdapter

        courseSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
                // Walks the whole teacherList for each selection, so the cost grows with the
                // number of teachers.
                val courseId = courseList[position].id
                teacherListForCourse.clear()
                for (t in teacherList)
                    if (t.courseId == courseId)
                        teacherListForCourse.add(t)

                teacherSpinnerAdapter.clear()
                teacherSpinnerAdapter.addAll(teacherListForCourse)
                // If no teacher matches, the adapter is empty, selectedItem is null, and the send
                // uses receiverId 0.
                teacherSpinner.setSelection(0)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Selects the first course so the listener above can fill the teacher spinner for it.
        courseSpinner.setSelection(0)

        // Maps each audio state to the main fab icon and the delete fab's visibility. A null value
        // or any other state returns early and leaves the views unchanged.
        val audioStateObserver = Observer<AudioMessageState?> {
            when(it) {
                is AudioMessageState.Playing -> {
                    binding.audioFab.setImageResource(R.drawable.ic_stop_black_24dp)

                    binding.deleteAudioFab.show()
                }
                is AudioMessageState.Play -> {
                    binding.audioFab.setImageResource(R.drawable.ic_play_arrow_black_24dp)

                    binding.deleteAudioFab.show()

                    binding.audioFileTextView.text = audioMessageLab.getAudioMessage()?.name
                }
                is AudioMessageState.Recording -> {
                    binding.audioFab.setImageResource(R.drawable.ic_stop_black_24dp)

                    binding.deleteAudioFab.hide()
                }
                is AudioMessageState.Record -> {
                    binding.audioFab.setImageResource(R.drawable.ic_baseline_mic_24)
                    binding.deleteAudioFab.hide()
                }
                else -> return@Observer
            }
            // The file name label is visible only in the Play and Playing states; INVISIBLE keeps
            // its layout space.
            binding.audioFileTextView.visibility = if (it is AudioMessageState.Play || it is AudioMessageState.Playing ) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        // An empty string means no attachment. Otherwise the attach button is disabled, which
        // keeps the limit at one attachment until it is removed.
        val attachmentObserver = Observer<String> {
            if (it.isEmpty()) {
                binding.attachImageButton.isEnabled = true
                binding.deleteAttachImageButton.visibility = View.GONE
            }
            else {
                binding.attachImageButton.isEnabled = false
                binding.deleteAttachImageButton.visibility = View.VISIBLE
            }

            binding.attachFileTextView.text = it
        }

        val sendMessageObserver = Observer<UiState<out ResponseBody>> {
            // Any result clears the pending-send gate set in onOptionsItemSelected. On success,
            // delete() discards the recorded audio before the screen closes.
            binding.audioFab.rootView.isEnabled = true
            if( it is UiState.Success) {
                messageComposeViewModel.delete()
                finish()
            }
            else if (it is UiState.Error) {
                Toast.makeText(this, it.getMessage(this), Toast.LENGTH_SHORT).show()
            }
        }

        messageComposeViewModel.audioStateLiveData.observe(this, audioStateObserver)
        messageComposeViewModel.attachmentLiveData.observe(this, attachmentObserver)
        messageComposeViewModel.sendMessageLiveData.observe(this, sendMessageObserver)

        binding.attachImageButton.setOnClickListener { onAttachClick(this, it) }
        binding.deleteAttachImageButton.setOnClickListener { onRemoveAttachClick(this, it) }
        binding.audioFab.setOnClickListener { onRecordClick(this, it) }
        binding.deleteAudioFab.setOnClickListener { onDeleteClick(this, it) }
    }

    /**
     * These helpers take the activity explicitly. Request codes 600 and 200 must match the checks
     * in onActivityResult and onRequestPermissionsResult.
     */
    companion object {
        @JvmStatic
        fun onAttachClick(activity: MessageComposeActivity, view: View) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            activity.startActivityForResult(intent, 600)
        }

        @JvmStatic
        fun onRemoveAttachClick(activity: MessageComposeActivity, view: View) {
            activity.messageComposeViewModel.removeAttachment()
        }

        @JvmStatic
        fun onRecordClick(activity: MessageComposeActivity, view: View) {
            // Without permission the click only asks for it and returns, so the user must tap
            // again after granting.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 200)
                return
            }

            activity.messageComposeViewModel.justDoIt()
        }

        @JvmStatic
        fun onDeleteClick(activity: MessageComposeActivity, view: View) {
            activity.messageComposeViewModel.delete()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored without a message.
        if (requestCode == 600 && resultCode == RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                // Look up the picked document's display name
                var displayName: String? = null
                try {
                    val resolver = contentResolver
                    // query can return null; use closes the cursor when it is non-null. The row
                    // must exist and its name must be non-null before displayName is set.
                    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null).use { cursor ->
                        if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                            displayName = cursor.getString(0)
                        }
                    }
                } catch (e: Exception) {
                    // A failed query leaves displayName null, so control falls through to the
                    // toast below.
                    Log.w("DocumentFile", "Failed query: $e")
                }
                if (displayName != null) {
                    // displayName is a var assigned inside a lambda, so it cannot be smart-cast
                    // and needs !!.
                    messageComposeViewModel.addAttachment(displayName!!, uri)
                    return
                }
            }
            // Reached when the result has no URI or no display name could be read.
            Toast.makeText(this, "Please choose another file.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant only shows a toast; recording waits for the next tap on the audio fab.
        if (requestCode == 200 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Audio permission granted.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_message_compose, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Sending happens only when no send is pending and checkDataMessage passes.
            R.id.menu_msg_compose_send -> if (binding.audioFab.rootView.isEnabled && checkDataMessage()) {
                val sendMessage = DlsWebTask.getParams().SendMessage()
                // A null selection, such as an empty teacher spinner, falls back to id 0 instead
                // of blocking the send.
                sendMessage.receiverId = (teacherSpinner.selectedItem as Teacher?)?.id ?: 0
                sendMessage.courseId = (courseSpinner.selectedItem as Course?)?.id ?: 0
                sendMessage.originalMsgId = originalMsgId
                sendMessage.title = subjectEditText.text.toString()
                sendMessage.content = messageEditText.text.toString()
                sendMessage.isSystem = false
                Toast.makeText(this, getString(R.string.msg_compose_sending), Toast.LENGTH_SHORT).show()

                // Marks the send as pending; sendMessageObserver sets the flag back to true when a
                // result arrives.
                binding.audioFab.rootView.isEnabled = false

                messageComposeViewModel.sendMessage(sendMessage)
            }
        }
        // The super result is returned even after the send item is handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun checkDataMessage(): Boolean {
        // A recorded audio message skips all text checks, so a message with an empty subject and
        // body can still be sent.
        if (messageComposeViewModel.hasAudioMessage)
            return true

        // The predicate trims spaces and control characters, so a subject made only of whitespace
        // counts as empty.
        val subject = subjectEditText.text.toString().trim { it <= ' ' }

        if (subject.isEmpty()) {
            UITools.alert(this, getString(R.string.app_name), R.mipmap.ic_launcher,
                    findViewById(R.id.editMessageComposeSubject), getString(R.string.msg_compose_subject_required),
                    getString(R.string.ok))
            return false
        }

        val content = messageEditText.text.toString().trim { it <= ' ' }
        if (content.isEmpty()) {
            UITools.alert(this, getString(R.string.app_name), R.mipmap.ic_launcher,
                    findViewById(R.id.editMessageComposeContent), getString(R.string.msg_compose_content_required),
                    getString(R.string.ok))
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        if (isTimer)
            // onResume always runs before onPause, so timer1 holds the start of the current
            // visible period.
            timer1 = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()

        // Add the seconds spent on this screen to the app-wide timer
        if (isTimer) {
            timer2 = System.currentTimeMillis()
            // Integer division drops partial seconds; for example, 90 500 ms adds 90 to app.timer.
            app.timer += ((timer2 - timer1)/1000).toInt()
        }
    }
}
