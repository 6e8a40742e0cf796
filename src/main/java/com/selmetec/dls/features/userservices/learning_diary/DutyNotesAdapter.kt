/*
 * Shows duty notes in a RecyclerView and keeps the list in step with later edits. Callers fill it
 * with setData, then add, replace or drop single notes by id through saveNote and removeNote, each
 * sending the narrowest change notice. Row buttons never change the list themselves; they post
 * edit or delete events on the default EventBus for subscribers to handle.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.databinding.ItemDutyNoteBinding
import org.greenrobot.eventbus.EventBus

class DutyNotesAdapter(private val dutyNotes: ArrayList<DutyNote> = arrayListOf()) :
    RecyclerView.Adapter<DutyNotesAdapter.DutyNoteHolder>() {

    override fun onCreateViewHolder(root: ViewGroup, viewType: Int): DutyNoteHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return DutyNoteHolder(ItemDutyNoteBinding.inflate(LayoutInflater.from(root.context), root, false))
    }

    override fun onBindViewHolder(holder: DutyNoteHolder, position: Int) {
        holder.bind(dutyNotes[position])
    }

    override fun getItemCount() = dutyNotes.size

    fun setData(dutyNotes: List<DutyNote>) {
        // Appends to the current list rather than replacing it, then redraws every row.
        this.dutyNotes.addAll(dutyNotes)
        notifyDataSetChanged()
    }

    fun saveNote(dutyNote: DutyNote) {
        // Matches by id: with ids [1, 2], a note with id 3 is appended at index 2, while a new
        // version of id 2 overwrites index 1.
        val indexToSave = dutyNotes.indexOfFirst { it.id == dutyNote.id }
        if (indexToSave < 0) {
            dutyNotes.add(dutyNote)
            notifyItemInserted(dutyNotes.size - 1)
        } else {
            dutyNotes[indexToSave] = dutyNote
            notifyItemChanged(indexToSave)
        }
    }

    fun removeNote(dutyNote: DutyNote) {
        val indexToDelete = dutyNotes.indexOfFirst { it.id == dutyNote.id }
        dutyNotes.remove(dutyNote)
        notifyItemRemoved(indexToDelete)
    }

    class DutyNoteHolder(private val binding: ItemDutyNoteBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(dutyNote: DutyNote) {
            binding.dutyNoteTextView.text = dutyNote.text
            binding.editDutyNoteImageButton.setOnClickListener { EventBus.getDefault().post(EditNoteSetupEvent(dutyNote)) }
            binding.deleteDutyNoteImageButton.setOnClickListener { EventBus.getDefault().post(DeleteNoteSetupEvent(dutyNote)) }
        }
    }
}
