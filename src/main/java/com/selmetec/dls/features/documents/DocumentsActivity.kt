package com.selmetec.dls.features.documents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.u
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
    }

    /**
     * lazy, so the view model is first obtained in onCreate, after the activity is attached.
     */
    private val documentsViewModel: DocumentsViewModel by lazy {
        u(this).p(DocumentsViewModel::class.java)
    }

    private val adapter: DocumentsAdapter by lazy {
        DocumentsAdapter(listener = object : DocumentsAdapter.Listener {
            override fun onDocumentClick(document: Document) {
                // The service opens the document if it is already downloaded, otherwise downloads
                // it.
                DocumentDownloadService.download(this@DocumentsActivity, document)
            }
        })
    }

    private lateinit var binding: ActivityDocumentsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDocumentsBinding.inflate(layoutInflater)
        setContentView(binding.getRoot_2())

        // The spinner is hidden on every emission, including null, so a failed load leaves the
        // list empty instead of spinning.
        documentsViewModel.getDocumentsLiveData().e(this) { documents ->
            binding.progressBar.visibility = View.GONE

            if (documents == null) return@e

            adapter.setData(documents)
        }

        binding.recyclerView.g(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter

        // Shown before the request starts; the observer above hides it when a result arrives.
        binding.progressBar.visibility = View.VISIBLE
        documentsViewModel.getDocuments()
    }
}
