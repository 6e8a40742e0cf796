/*
 * Displays notes in a RecyclerView and owns the backing list: setData replaces its contents, and
 * updateNote rebinds the row for a note id. A tap on a row opens an UpdateNoteDialogFragment
 * through the supplied FragmentManager, and the delete button deletes the note. Deletion sends the
 * request through DeleteNoteTask and removes the row locally in the same click.
 */
package com.selmetec.dls.features.userservices.notes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ItemNoteBinding

class NotesAdapter(
        private val notes: ArrayList<Note> = arrayListOf(),
        private val fragmentManager: FragmentManager
) : RecyclerView.Adapter<NotesAdapter.NoteHolder>() {

    override fun onCreateViewHolder(root: ViewGroup, viewType: Int): NoteHolder {
        val inflater = LayoutInflater.from(root.context)
        val binding = ItemNoteBinding.inflate(inflater, root, false)
        return NoteHolder(binding, fragmentManager)
    }

    override fun onBindViewHolder(holder: NoteHolder, position: Int) {
        val note = notes[position]
        holder.bind(note)

        holder.deleteImageButton.setOnClickListener { handleNoteClick(note, this, position, it) }
    }

    override fun getItemCount(): Int = notes.size

    /**
     * Copies into the owned list, so later changes to the caller's list do not affect the adapter.
     */
    fun setData(notes: ArrayList<Note>) {
        this.notes.clear()
        this.notes.addAll(notes)
        notifyDataSetChanged()
    }

    /**
     * Only the first row with a matching id is refreshed; an unknown id does nothing.
     */
    fun updateNote(noteId: Int) {
        for (i in 0 until notes.size) {
            if (noteId == notes[i].id) {
                notifyItemChanged(i)
                break
            }
        }
    }

    class NoteHolder(
            private val binding: ItemNoteBinding,
            val fragmentManager: FragmentManager
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(note: Note) {
            binding.courseNameTextView.text = note.courseName
            binding.moduleNameTextView.text = note.moduleName
            binding.unitNameTextView.text = note.unitName
            binding.contentTextView.text = note.content

            // Set on every bind, so a click always edits the note currently shown in this row.
            itemView.setOnClickListener { onEditClick(note, this, it) }
        }

        /**
         * Looked up once when the holder is created; the !! throws if the item layout has no such
         * button.
         */
        val deleteImageButton = itemView.findViewById<ImageButton>(R.id.deleteImageButton)!!

        companion object {
            @JvmStatic
            fun onEditClick(note: Note, holder: NoteHolder, view: View) {
                val dialog = UpdateNoteDialogFragment.newInstance(note)
                dialog.show(holder.fragmentManager, UpdateNoteDialogFragment.TAG)
            }
        }
    }

    companion object {
        @JvmStatic
        fun handleNoteClick(note: Note, adapter: NotesAdapter, position: Int, view: View) {
            DeleteNoteTask(view.context).execute(note.id)
            // Rows above may have been removed since binding, so the current index is looked up
            val index = adapter.notes.indexOf(note)
            // remove returns false when the note is already gone, and then no removal is notified.
            // Example: with [A, B, C], deleting A and then B notifies index 0 both times.
            if (adapter.notes.remove(note)) {
                adapter.notifyItemRemoved(index)
            }
        }
    }

}
