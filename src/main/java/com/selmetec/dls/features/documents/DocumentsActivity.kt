/*
 * Lists the user's documents and starts a download when one is tapped. onCreate connects the
 * ViewModel's LiveData to onDocumentsLoaded, shows the progress bar and then requests the list.
 * Each update hides the bar and passes non-null lists to the adapter.
 */
package com.selmetec.dls.features.documents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.selmetec.dls.databinding.ActivityDocumentsBinding
import com.selmetec.dls.ui.BaseActivity

class DocumentsActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, DocumentsActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun onDocumentsLoaded(activity: DocumentsActivity, documents: List<Document>?) {
            activity.binding.progressBar.visibility = View.GONE

            if (documents == null) return

            activity.adapter.setData(documents)
        }
    }

    /**
     * ViewModelProvider returns the same DocumentsViewModel across configuration changes, but
     * onCreate asks it to load again each time it runs.
     */
    private val documentsViewModel: DocumentsViewModel by lazy {
        ViewModelProvider(this).get(DocumentsViewModel::class.java)
    }

    private val adapter: DocumentsAdapter by lazy {
        DocumentsAdapter(listener = object : DocumentsAdapter.Listener {
            override fun onDocumentClick(document: Document) {
                DocumentDownloadService.download(this@DocumentsActivity, document)
            }
        })
    }

    private lateinit var binding: ActivityDocumentsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDocumentsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        documentsViewModel.documentsLiveData.observe(this) { documents -> onDocumentsLoaded(this, documents) }

        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter

        binding.progressBar.visibility = View.VISIBLE
        documentsViewModel.getDocuments()
    }
}
