/*
 * Shows a list of Document items in a RecyclerView and reports taps to a Listener. The adapter
 * owns its ArrayList, which setData replaces in full before redrawing. Each DocumentHolder copies
 * the name, description, file name, size and an extension-based icon into its views.
 */
package com.selmetec.dls.features.documents

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.databinding.ItemDocumentBinding

class DocumentsAdapter(
  private val documents : ArrayList<Document> = ArrayList(),
  private val listener : Listener) : RecyclerView.Adapter<DocumentsAdapter.DocumentHolder>() {
  interface Listener {
    fun onDocumentClick(document: Document)
  }

  /**
   * Sets a new click listener on every bind, because holders are reused for other rows.
   */
  override fun onBindViewHolder(holder: DocumentHolder, position: Int) {
    holder.bind(documents[position])
    holder.itemView.setOnClickListener { listener.onDocumentClick(documents[position]) }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentHolder =
      DocumentHolder(
          ItemDocumentBinding.inflate(
              LayoutInflater.from(parent.context), parent, false))

  override fun getItemCount(): Int = documents.size

  /**
   * Copies the items into the adapter's own list rather than keeping the caller's list, then
   * redraws every row.
   */
  fun setData(documents : List<Document>) {
    this.documents.clear()
    this.documents.addAll(documents)
    notifyDataSetChanged()
  }

  class DocumentHolder(private val binding : ItemDocumentBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(document : Document) {
      binding.documentNameTextView.text = document.name
      binding.documentDesriptionTextView.text = document.description
      binding.fileNameTextView.text = document.fileName
      binding.fileSizeTextView.text = document.fileSize
      binding.fileIconImageView.setImageResource(document.getIconFromExtension())
    }
  }
}
