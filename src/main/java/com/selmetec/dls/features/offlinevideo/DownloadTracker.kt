/*
 * Mirrors the download manager's finished downloads into an in-memory map, publishes them to the
 * UI, and turns UI actions into commands for ExoDownloadService. The map is seeded from the stored
 * download index at construction and then kept current by manager callbacks, each of which
 * republishes the whole list through downloadsLiveData. Downloads start through an asynchronous
 * DownloadHelper whose request uses the content URI string as its id, so delete, pause and resume
 * address a download by that string. A second LiveData carries progress lists that the service
 * pushes in from its foreground notification.
 */
package com.selmetec.dls.features.offlinevideo

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadIndex
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util

import java.io.IOException

/**
 * Keeps the latest Download per content URI and publishes it through LiveData. It registers itself as a
 * listener on the manager before reading the stored index.
 */
class DownloadTracker(
    context: Context,
    private val httpDataSourceFactory: HttpDataSource.Factory,
    private val downloadManager: DownloadManager
) :
    DownloadManager.Listener {
    private val appContext = context.applicationContext

    /**
     * Keyed by request URI; after loading it may hold stored downloads in any state, but the
     * callbacks keep only completed or failed entries.
     */
    private val downloads = HashMap<Uri, Download>()
    private val downloadIndex: DownloadIndex = downloadManager.downloadIndex

    private val _downloadsLiveData = MutableLiveData<List<MyDownload>>()
    var downloadsLiveData: LiveData<List<MyDownload>> = _downloadsLiveData

    /**
     * Fed only through updateProgress, which ExoDownloadService calls on each foreground
     * notification refresh.
     */
    private val _downloadProgressLiveData = MutableLiveData<List<MyDownload>>()
    var downloadProgressLiveData: LiveData<List<MyDownload>> = _downloadProgressLiveData

    init {
        downloadManager.addListener(this)
        loadDownloads()
    }

    private fun loadDownloads() {
        try {
            // The cursor starts before the first row, so stepping to position + 1 visits each row
            // in order; use closes the cursor even if an exception is thrown.
            downloadIndex.getDownloads().use { loadedDownloads ->
                val cursor = loadedDownloads
                while (cursor.moveToPosition(cursor.position + 1)) {
                    val download = cursor.download
                    downloads[download.request.uri] = download
                }
            }
        } catch (e: IOException) {
            // On failure the map keeps whatever rows were read; either way nothing is published
            // here, so the first value appears only after a callback or a getDownloads call.
            Log.w(TAG, "Failed to query downloads", e)
        }
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        // A download reaching completed or failed is stored or replaced; any other state, e.g. a
        // failed one queued again by retryDownload, drops it from the map until it finishes again.
        if (download.state == Download.STATE_COMPLETED || download.state == Download.STATE_FAILED) {
            downloads[download.request.uri] = download
        } else {
            downloads.remove(download.request.uri)
        }
        getDownloads()
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        // Removal also republishes, so a deleted item disappears from downloadsLiveData.
        downloads.remove(download.request.uri)
        getDownloads()
    }

    override fun onDownloadsPausedChanged(downloadManager: DownloadManager, downloadsPaused: Boolean) {
    }

    override fun onIdle(downloadManager: DownloadManager) {
    }

    override fun onInitialized(downloadManager: DownloadManager) {
    }

    override fun onRequirementsStateChanged(
        downloadManager: DownloadManager,
        requirements: Requirements,
        notMetRequirements: Int
    ) {
    }

    override fun onWaitingForRequirementsChanged(
        downloadManager: DownloadManager,
        waitingForRequirements: Boolean
    ) {
    }


    fun startDownload(uri: Uri, name: String) {
        val mediaItem = MediaItem.Builder().run {
            setUri(uri)
            build()
        }
        val dataSourceFactory = httpDataSourceFactory
        val renderersFactory = DefaultRenderersFactory(appContext)

        // The helper selects the highest supported bitrate, and prepares a local file (content
        // type other) without a media source.
        val downloadHelper = DownloadHelper.forMediaItem(
            appContext, mediaItem, renderersFactory, dataSourceFactory
        )
        // prepare works asynchronously and reports back through this callback, which captures name
        // from the outer call.
        val callback = object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper) {
                startDownload(helper)
                // Release the helper's media preparer once the request has been sent
                helper.release()
            }

            // On failure the user only sees a toast, and no request reaches the service.
            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                Toast.makeText(appContext, "Unable to start download", Toast.LENGTH_LONG).show()
            }


            private fun startDownload(helper: DownloadHelper) {
                // The request id is the content URI, and the name travels as the request data.
                val downloadRequest = helper.getDownloadRequest(name.toByteArray())
                // Starting the service in the foreground lets the add go through while the app is
                // in the background.
                DownloadService.sendAddDownload(
                    appContext,
                    ExoDownloadService::class.java,
                    downloadRequest,
                    /* foreground= */true
                )
            }
        }
        downloadHelper.prepare(callback)
    }


    fun isDownloading(): Boolean {
        // currentDownloads lists unfinished downloads in any state, such as queued or stopped, so
        // this is true even when nothing is transferring.
        val currentDownloads = downloadManager.currentDownloads

        return currentDownloads.size > 0
    }

    fun getDownloadingName(): String {
        val currentDownloads = downloadManager.currentDownloads
        return if (currentDownloads.size > 0) {
            // Only the first entry is checked: if it is queued while a later one downloads, the
            // result is still the empty string.
            if (currentDownloads[0].state == Download.STATE_DOWNLOADING) {
                // The request data holds the UTF-8 name set in startDownload.
                Util.fromUtf8Bytes(currentDownloads[0].request.data)
            } else {
                ""
            }
        } else {
            ""
        }
    }

    fun getDownloads() {
        // Rebuilds the list from the map and sets it with setValue, so callers must be on the main
        // thread.
        _downloadsLiveData.value = MyDownloadKt.toMyDownloads(downloads.values.toList())
    }

    fun updateProgress(downloads: List<Download>) {
        _downloadProgressLiveData.value = MyDownloadKt.toMyDownloads(downloads)
    }

    fun deleteDownload(myDownload: MyDownload) {
        // The id sent is the URI string, matching the request id from startDownload; the map
        // changes later, when onDownloadRemoved arrives.
        DownloadService.sendRemoveDownload(
            appContext,
            ExoDownloadService::class.java,
            myDownload.uri.toString(),
            /* foreground= */ false
        )
    }

    fun retryDownload(myDownload: MyDownload) {
        // Only URIs in the map, which after any callback means completed or failed downloads, can
        // be retried; for any other URI nothing is sent.
        val downloadedModel = downloads[myDownload.uri]?.request
        downloadedModel?.let {
            DownloadService.sendAddDownload(
                appContext,
                ExoDownloadService::class.java,
                it,
                false
            )
        }
    }


    fun resumeDownload(myDownload: MyDownload) {
        // Stop reason 0 clears a pause, so the manager can run the download again once its
        // requirements are met.
        DownloadService.sendSetStopReason(
            appContext,
            ExoDownloadService::class.java,
            myDownload.uri.toString(),
            /* stopReason= */ 0,
            false
        )
    }

    /**
     * Any non-zero stop reason keeps the download stopped; this 1 is what resumeDownload later
     * clears.
     */
    fun pauseDownload(myDownload: MyDownload) {
        DownloadService.sendSetStopReason(
            appContext,
            ExoDownloadService::class.java,
            myDownload.uri.toString(),
            1,
            false
        )
    }


    companion object {
        private const val TAG = "DownloadTracker"
    }

}
