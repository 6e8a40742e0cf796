/*
 * Shows the user's offline downloads as a list plus a panel for the first download in progress,
 * both fed by a DownloadTracker. onCreate wires the list adapter and the panel so that each retry,
 * pause, resume or delete goes straight to the tracker. It then observes the tracker's two
 * LiveData streams and asks it for the downloads last. Progress updates drive the panel, while
 * download lists drive the adapter and the empty-state text. Both observers write that text view,
 * so the latest update decides its visibility.
 */
package com.selmetec.dls.features.offlinevideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmetec.dls.databinding.ActivityMyDownloadsBinding
import com.selmetec.dls.ui.BaseActivity

class MyDownloadsActivity : BaseActivity() {

    private lateinit var binding: ActivityMyDownloadsBinding
    lateinit var downloadTracker: DownloadTracker
    lateinit var adapter: MyDownloadsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyDownloadsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        downloadTracker = Exo.getDownloadTracker(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        adapter = MyDownloadsAdapter(object : MyDownloadsAdapter.Listener {
            override fun retryDownload(download: MyDownload) {
                downloadTracker.retryDownload(download)
            }

            override fun deleteDownload(download: MyDownload) {
                downloadTracker.deleteDownload(download)
            }
        })
        binding.recyclerView.adapter = adapter

        binding.myDownloadingView.setListener(object : DownloadingView.Listener {
            override fun pauseDownload(download: MyDownload) {
                downloadTracker.pauseDownload(download)
            }

            override fun resumeDownload(download: MyDownload) {
                downloadTracker.resumeDownload(download)
            }

            override fun deleteDownload(download: MyDownload) {
                downloadTracker.deleteDownload(download)
            }
        })

        downloadTracker.downloadProgressLiveData.observe(this) {
            // Null progress is ignored. An empty list hides the panel and leaves the empty text as
            // the downloads observer set it. A non-empty list shows only its first entry, so three
            // active downloads put just the first one in the panel.
            it ?: return@observe

            if (it.isEmpty()) {
                binding.myDownloadingView.visibility = View.GONE
            } else {
                binding.emptyOfflineTextView.visibility = View.INVISIBLE
                binding.myDownloadingView.update(it[0])
            }
        }

        downloadTracker.downloadsLiveData.observe(this) {
            onDownloadsChanged(this, it)
        }

        // This is called only after both observers are attached, so whatever the tracker publishes
        // lands in the views set up above.
        downloadTracker.getDownloads()
    }

    companion object {

        @JvmStatic
        fun onDownloadsChanged(activity: MyDownloadsActivity, downloads: List<MyDownload>?) {
            // A null list leaves the screen unchanged. An empty list shows the empty text, and any
            // other list hides it.
            downloads ?: return

            activity.binding.emptyOfflineTextView.visibility = if (downloads.isEmpty()) View.VISIBLE else View.GONE

            // toList() hands the adapter a new list object instead of the one the LiveData holds.
            activity.adapter.submitList(downloads.toList())
        }

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyDownloadsActivity::class.java))
        }

    }

    /**
     * Writes a debug log line for every view the inflater asks for, then returns the base result
     * unchanged.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        Log.d("oncrv", "trie")
        return super.onCreateView(name, context, attrs)
    }

    override fun onGcmMessageReceived(intent: Intent) {
        // Messages whose notificationId extra equals 50341 are dropped here. A missing extra reads
        // as 0 and goes to the base handler like any other.
        if (intent.getIntExtra("notificationId", 0) == 50341)
            return
        super.onGcmMessageReceived(intent)
    }
}
