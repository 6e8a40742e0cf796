/*
 * Shows a dialog for editing a note's text, built from a view binding and placed inside an
 * AlertDialog. The note comes in as a Parcelable argument set by newInstance and is read lazily on
 * first use. Saving writes the edited text into that note, starts UpdateNoteTask, dismisses the
 * dialog and posts an UpdateNoteEvent carrying the note's id on the default EventBus. Cancel only
 * dismisses.
 */
package com.selmetec.dls.features.userservices.notes

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.selmetec.dls.databinding.DialogFragmentUpdateNoteBinding
import androidx.appcompat.app.AlertDialog
import org.greenrobot.eventbus.EventBus

class UpdateNoteDialogFragment : DialogFragment() {

    /**
     * Throws if the fragment was created without arguments or without NOTE_EXTRA, so create it
     * through newInstance.
     */
    private val note: Note by lazy {
        requireArguments().getParcelable<Note>(NOTE_EXTRA)!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogFragmentUpdateNoteBinding.inflate(LayoutInflater.from(context))
        binding.noteEditText.setText(note.content, TextView.BufferType.EDITABLE)
        // Puts the cursor after the existing text, so typing continues at the end.
        binding.noteEditText.setSelection(binding.noteEditText.text.length)

        binding.noteEditText.setOnFocusChangeListener { view, hasFocus -> onNoteFocusChange(this, view, hasFocus) }

        binding.positiveButton.setOnClickListener { onSaveClick(binding, this, it) }
        binding.negativeButton.setOnClickListener { onCancelClick(this, it) }

        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
    }

    companion object {
        val TAG = "UpdateNoteDialogFragment"
        const val NOTE_EXTRA = "extra_note"

        fun newInstance(note: Note): UpdateNoteDialogFragment {
            val args = Bundle().also { it.putParcelable(NOTE_EXTRA, note) }
            return UpdateNoteDialogFragment().also { it.arguments = args }
        }

        @JvmStatic
        fun onSaveClick(binding: DialogFragmentUpdateNoteBinding, fragment: UpdateNoteDialogFragment, view: View) {
            // Empty or whitespace-only text does nothing, and the dialog stays open.
            if (!binding.noteEditText.text.isBlank()) {
                // The content is replaced before the task is created, so the task receives the
                // edited text.
                fragment.note.content = binding.noteEditText.text.toString()
                UpdateNoteTask(fragment.requireContext(), fragment.note).execute()

                fragment.dismiss()

                // Posted after dismissing, with only the id, so listeners look up the note
                // themselves.
                EventBus.getDefault().post(
                    UpdateNoteEvent(
                        fragment.note.id
                    )
                )
            }
        }
    }

    private fun onNoteFocusChange(fragment: UpdateNoteDialogFragment, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Clears window flags that keep the dialog from taking input-method focus, so the soft
            // keyboard can appear while the field is focused.
            fragment.dialog?.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )

            fragment.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        } else {
            // Hides the keyboard once the field loses focus.
            fragment.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
    }

    private fun onCancelClick(fragment: UpdateNoteDialogFragment, view: View) {
        fragment.dismiss()
    }

}
