/*
 * Shows the borrowed books in a list. onCreate builds the view model from the shared repository
 * and the app's executor, attaches the adapter to the RecyclerView and observes the view model's
 * list state. It then asks for a load and shows the progress bar until a state arrives. The
 * observer is the only place that hides the bar or fills the adapter.
 */
package com.selmetec.dls.features.borrowedbooks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.ActivityBorrowedBooksBinding
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.ui.BaseActivity

class BorrowedBooksActivity : BaseActivity() {

    companion object {
        /**
         * JvmStatic lets Java callers write BorrowedBooksActivity.start(context) without the
         * Companion qualifier.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BorrowedBooksActivity::class.java))
        }
    }

    private lateinit var borrowedBooksViewModel: BorrowedBooksViewModel
    private lateinit var binding: ActivityBorrowedBooksBinding

    private val adapter by lazy {
        BorrowedBooksAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBorrowedBooksBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val app = applicationContext as DlsApp
        // ViewModelProvider hands back the same view model after a configuration change, so the
        // factory only builds one on first creation. The repository singleton keeps whichever
        // WebApiManager it was given first.
        borrowedBooksViewModel = ViewModelProvider(this,
                BorrowedBooksViewModel.Factory(
                        BorrowedBooksRepository.getInstance(
                                WebApiManager.get(app)
                        ),
                        app.executor
                )
        ).get(BorrowedBooksViewModel::class.java) as BorrowedBooksViewModel

        binding.recyclerView.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )
        binding.recyclerView.adapter = adapter
        // Any state hides the progress bar. Success changes the list or the empty message, and
        // an error shows its message there.
        borrowedBooksViewModel.borrowedBooksLiveData.observe(this) {
            binding.progressBar.visibility = View.GONE
            if (it is UiState.Success) {
                val data = it.data
                if(data == null || data.isEmpty()) {
                    binding.emptyTextView.visibility = View.VISIBLE
                    binding.emptyTextView.setText(R.string.borrowed_books_empty)
                } else {
                    binding.emptyTextView.visibility = View.GONE
                    adapter.setData(data)
                }
            } else if (it is UiState.Error) {
                binding.emptyTextView.visibility = View.VISIBLE
                binding.emptyTextView.text = it.getMessage(this)
            }
        }
        // Observers added in onCreate get no values until the activity is started. Making the bar
        // visible after the request therefore still happens before any state can hide it. This
        // request is made again each time the activity is recreated.
        borrowedBooksViewModel.getBorrowedBooks()
        binding.progressBar.visibility = View.VISIBLE
    }
}
