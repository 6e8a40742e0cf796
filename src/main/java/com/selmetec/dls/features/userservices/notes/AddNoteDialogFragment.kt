/*
 * Shows a dialog for writing a note tied to one unit history id, which is read from the arguments
 * that newInstance puts in the bundle. The positive button goes through onPositiveClick. If the
 * text is not blank, it starts AddNoteTask with the id and text, posts an Event with the same text
 * on the default EventBus, and dismisses the dialog. Blank text keeps the dialog open, and the
 * negative button only dismisses.
 */
package com.selmetec.dls.features.userservices.notes

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.selmetec.dls.databinding.DialogFragmentAddNoteBinding
import androidx.appcompat.app.AlertDialog
import org.greenrobot.eventbus.EventBus

class AddNoteDialogFragment : DialogFragment() {

    var unitHistoryId: Int = 0
    var note: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here so they are ready before onCreateDialog runs. A missing bundle
        // gives id 0 and an empty note.
        unitHistoryId = arguments?.getInt(UNIT_HISTORY_ID_EXTRA) ?: 0
        note = arguments?.getString(NOTE_EXTRA) ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogFragmentAddNoteBinding.inflate(LayoutInflater.from(context))

        binding.noteEditText.setText(note)
        // Clearing both window flags lets the dialog window take keyboard input. The soft keyboard
        // is then asked to show on focus and to hide when focus leaves.
        binding.noteEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            } else {
                dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
        }

        binding.positiveButton.setOnClickListener { onPositiveClick(binding, this, it) }

        binding.negativeButton.setOnClickListener {
            dismiss()
        }

        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
    }

    /**
     * Subscribers on the default EventBus receive the note text through this class.
     */
    class Event(val note: String)

    companion object {
        const val TAG = "AddNoteDialogFragment"
        const val NOTE_EXTRA = "extra_note"
        const val UNIT_HISTORY_ID_EXTRA = "extra_unit_history_id"

        /**
         * JvmOverloads gives Java callers a one-argument form, in which note defaults to an empty
         * string.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(unitHistoryId: Int, note: String = ""): AddNoteDialogFragment {
            val args = Bundle().apply {
                putInt(UNIT_HISTORY_ID_EXTRA, unitHistoryId)
                putString(NOTE_EXTRA, note)
            }
            return AddNoteDialogFragment().apply { arguments = args }
        }

        @JvmStatic
        fun onPositiveClick(binding: DialogFragmentAddNoteBinding, fragment: AddNoteDialogFragment, view: View) {
            // A whitespace-only entry such as "   " fails this check, so nothing is sent and the
            // dialog stays open. The Event is posted right after execute, without waiting for the
            // task.
            if (binding.noteEditText.text.isNotBlank()) {
                val text = binding.noteEditText.text.toString()
                AddNoteTask(fragment.requireContext(), fragment.unitHistoryId, text).execute()
                EventBus.getDefault().post(Event(text))

                fragment.dismiss()
            }
        }
    }
}
