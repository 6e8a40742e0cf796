/*
 * Dialog for one learning diary duty. It shows the duty's name and date, an optional date picker
 * that moves its planned date, and its notes with add, edit and delete. Arguments from newInstance
 * are read lazily. onCreateDialog builds everything, including the notes view model whose LiveData
 * fills the adapter. Delete and edit requests arrive as EventBus events. noteId records which note
 * the next save writes and survives recreation through onSaveInstanceState. Picking a date starts
 * ChangePlannedDateTask, updates the duty locally, posts ChangePlannedDateEvent and dismisses the
 * dialog.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.DialogDateAndNotesBinding
import com.selmetec.dls.features.WebApiManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class DateAndNotesDialog : DialogFragment() {


    private var _binding: DialogDateAndNotesBinding? = null

    private lateinit var dutyNotesViewModel: DutyNotesViewModel

    /**
     * Id carried by the next saved note. An edit event sets it, and after each save it becomes the
     * next value of negativeId, for example -1, then -2.
     */
    private var noteId = 0

    private val binding get() = _binding!!

    val adapter: DutyNotesAdapter by lazy {
        DutyNotesAdapter()
    }

    private val courseId: Int by lazy {
        requireArguments().getInt(COURSE_ID_EXTRA)
    }

    private val duty: LearningDiaryPosDuty by lazy {
        // The !! throws if the arguments hold no duty.
        requireArguments().getParcelable<LearningDiaryPosDuty>(DUTY_EXTRA)!!
    }

    private val changeable: Boolean by lazy {
        requireArguments().getBoolean(CHANGEABLE_EXTRA)
    }

    @Subscribe
    fun deleteNote(event: DeleteNoteSetupEvent) {
        // The note leaves the list at once; the delete request runs in the background without
        // being awaited.
        DeleteNoteTask(requireContext()).execute(courseId, event.dutyNote.id)

        adapter.removeNote(event.dutyNote)
    }

    @Subscribe
    fun editNoteSetup(event: EditNoteSetupEvent) {
        binding.noteEditText.setText(event.dutyNote.text, TextView.BufferType.EDITABLE)

        // Moves the cursor to the end of the loaded text.
        binding.noteEditText.setSelection(binding.noteEditText.text.length)
        binding.noteEditText.requestFocus()

        // The next save carries this note's id.
        noteId = event.dutyNote.id
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogDateAndNotesBinding.inflate(LayoutInflater.from(requireContext()))
        _binding = binding

        // When there is no saved state, noteId is 0.
        noteId = savedInstanceState?.getInt(NOTE_ID_STATE, 0) ?: 0

        binding.typeAndNameTextView.text = duty.typeAndName

        binding.changeDateButton.visibility = if (changeable) { View.VISIBLE } else { View.GONE }
        binding.changeDateButton.setOnClickListener {
            binding.datePicker.visibility = View.VISIBLE
        }

        val calendar = GregorianCalendar()

        // The picker starts on today; the listener runs when the user picks a day.
        binding.datePicker.init(calendar[Calendar.YEAR], calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]) { datePicker, year, month, dayOfMonth ->
            calendar[year, month] = dayOfMonth


            // Milliseconds become seconds, for example 1700000000123 becomes 1700000000. The local
            // duty and the event are updated without waiting for the task.
            ChangePlannedDateTask(requireContext()).execute(courseId, duty, calendar.timeInMillis / 1000)
            duty.plannedDate = calendar.timeInMillis / 1000
            EventBus.getDefault().post(ChangePlannedDateEvent(duty.id))

            datePicker.visibility = View.GONE

            dialog?.dismiss()
        }
        // Set one second before now so that today stays selectable.
        binding.datePicker.minDate = calendar.timeInMillis - 1000

        // The end date is stored in seconds, and the picker needs milliseconds.
        binding.datePicker.maxDate = requireArguments().getLong(END_DATE_EXTRA) * 1000

        binding.closeDatePickerImageButton.setOnClickListener {
            binding.datePicker.visibility = View.GONE
        }

        binding.notesRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        binding.notesRecyclerView.layoutManager = LinearLayoutManager(binding.notesRecyclerView.context)

        binding.notesRecyclerView.adapter = adapter

        // The duty's notes are loaded for the date the dialog shows.
        dutyNotesViewModel = ViewModelProvider(this, DutyNotesViewModel.Factory(DutyNotesRepository.getInstance(
                WebApiManager.get(context)), (requireContext().applicationContext as DlsApp).executor))[DutyNotesViewModel::class.java]
        // Uses the fragment's lifecycle; states other than Success are ignored.
        dutyNotesViewModel.dutyNotesLiveData.observe(this) { if (it is UiState.Success<*>) adapter.setData(it.data as List<DutyNote>) }
        dutyNotesViewModel.getDutyNotes(courseId, duty, changeable)


        binding.saveNoteButton.setOnClickListener { saveNoteFromInput(binding, this, it) }

        val dialogBuilder = AlertDialog.Builder(requireContext())

        // The title shows the planned date when changeable and the recommended date otherwise;
        // both are seconds, turned into milliseconds for Date.
        if (changeable)
            dialogBuilder.setTitle(SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(duty.plannedDate * 1000)))
        else
            dialogBuilder.setTitle(SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(duty.recommendedDate * 1000)))

        dialogBuilder.setCancelable(true)

        dialogBuilder.setView(binding.root)

        // Paired with unregister in onDismiss and onDestroyView. The @Subscribe methods receive events only while
        // the dialog is showing.
        EventBus.getDefault().register(this)

        return dialogBuilder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Checked first because onDismiss may already have unregistered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)

        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        EventBus.getDefault().unregister(this)

        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(NOTE_ID_STATE, noteId)
    }

    companion object {
        const val TAG = "DateAndNotesDialog"

        private const val NOTE_ID_STATE = "state_note_id"

        /**
         * Shared by all dialog instances in the process and only ever decremented.
         */
        var negativeId = 0

        private const val COURSE_ID_EXTRA = "extra_id_course"
        private const val START_DATE_EXTRA = "extra_start_date"
        private const val END_DATE_EXTRA = "extra_end_date"
        private const val CHANGEABLE_EXTRA = "extra_changeable"
        private const val DUTY_EXTRA = "extra_duty"

        private const val DUTY_NOTES_LOADER = 0

        /**
         * endDate is expected in seconds, because it is multiplied by 1000 for the picker.
         */
        fun newInstance(courseId: Int, startDate: Long, endDate: Long, learningDiaryPosDuty: LearningDiaryPosDuty,
                        changeable: Boolean): DateAndNotesDialog {
            val arguments = Bundle()
            arguments.putInt(COURSE_ID_EXTRA, courseId)
            arguments.putLong(START_DATE_EXTRA, startDate)
            arguments.putLong(END_DATE_EXTRA, endDate)
            arguments.putParcelable(DUTY_EXTRA, learningDiaryPosDuty)
            arguments.putBoolean(CHANGEABLE_EXTRA, changeable)

            val dateAndNotesDialog = DateAndNotesDialog()
            dateAndNotesDialog.arguments = arguments

            return dateAndNotesDialog
        }

        @JvmStatic
        fun saveNoteFromInput(binding: DialogDateAndNotesBinding, dialog: DateAndNotesDialog, view: View) {
            val text = binding.noteEditText.text.toString()

            if (text.isNotBlank()) {
                val note = DutyNote(dialog.noteId, text)
                SaveNoteTask(dialog.requireContext()).execute(dialog.courseId, dialog.duty, if (dialog.changeable) dialog.duty.plannedDate else dialog.duty.recommendedDate, note)

                dialog.adapter.saveNote(note)

                binding.noteEditText.setText("", TextView.BufferType.EDITABLE)

                dialog.noteId = --negativeId
            }
        }
    }
}
