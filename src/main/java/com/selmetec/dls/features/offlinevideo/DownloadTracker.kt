package com.selmetec.dls.features.offlinevideo

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import c5.q_2

import com.google.common.collect.ImmutableList

import j4.h_2

import java.io.IOException

import o6.g_2

import q6.g0_2

import s6.a0_2

import w5.d_2
import w5.e_2
import w5.i_2
import w5.j_2
import w5.k_2
import w5.n_2
import w5.p_2
import w5.s_2
import w5.v_2

import y5.l_2

/**
 * Keeps the latest d_2 per content URI and publishes it through LiveData. It registers itself as a
 * listener on the manager before reading the stored index.
 */
class DownloadTracker(
    context: Context,
    private val httpDataSourceFactory: g0_2,
    private val downloadManager: p_2
) :
    n_2 {
    private val appContext = context.applicationContext

    /**
     * After startup, onDownloadChanged keeps only completed or failed entries here. Rows loaded
     * from the index are kept whatever their state.
     */
    private val downloads = HashMap<Uri, d_2>()
    private val downloadIndex: k_2 = downloadManager.b

    private val _downloadsLiveData = MutableLiveData<List<MyDownload>>()
    var downloadsLiveData: LiveData<List<MyDownload>> = _downloadsLiveData

    private val _downloadProgressLiveData = MutableLiveData<List<MyDownload>>()
    var downloadProgressLiveData: LiveData<List<MyDownload>> = _downloadProgressLiveData

    init {
        downloadManager.e.add(this)
        loadDownloads()
    }

    private fun loadDownloads() {
        try {
            (downloadIndex as w5.b_2).f().use { loadedDownloads ->
                val cursor = loadedDownloads.a
                // Each pass moves one row past the current position, and the loop ends when
                // moveToPosition returns false past the last row.
                while (cursor.moveToPosition(cursor.position + 1)) {
                    val download = w5.b_2.d(cursor)
                    downloads[download.a.b] = download
                }
            }
        } catch (e: IOException) {
            // On failure the map keeps any rows read before the exception, and the tracker still
            // works from callbacks.
            Log.w(TAG, "Failed to query downloads", e)
        }
    }

    override fun onDownloadChanged(
        downloadManager: p_2,
        download: d_2,
        finalException: Exception?
    ) {
        // In-progress downloads drop out of this map; their progress reaches observers through
        // updateProgress instead.
        if (download.b == d_2.STATE_COMPLETED || download.b == d_2.STATE_FAILED) {
            downloads[download.a.b] = download
        } else {
            downloads.remove(download.a.b)
        }
        // Despite its name, getDownloads pushes the whole map to observers rather than returning
        // it.
        getDownloads()
    }

    override fun onDownloadRemoved(downloadManager: p_2, download: d_2) {
        downloads.remove(download.a.b)
        getDownloads()
    }

    override fun onDownloadsPausedChanged(downloadManager: p_2, downloadsPaused: Boolean) {
    }

    override fun onIdle(downloadManager: p_2) {
    }

    override fun onInitialized(downloadManager: p_2) {
    }

    override fun onRequirementsStateChanged(
        downloadManager: p_2,
        requirements: x5.a_2,
        notMetRequirements: Int
    ) {
    }

    override fun onWaitingForRequirementsChanged(
        downloadManager: p_2,
        waitingForRequirements: Boolean
    ) {
    }


    fun startDownload(uri: Uri, name: String) {
        val mediaItem = h_2(1).run {
            d = uri
            c()
        }
        val dataSourceFactory = httpDataSourceFactory
        val renderersFactory = u4.n_2(appContext)

        val defaultParameters = g_2(appContext).b()
        val parametersBuilder = g_2(defaultParameters)
        parametersBuilder.v = true
        val trackSelectionParameters = o6.f_2(parametersBuilder)

        // Local files (content type 4) are prepared without a media source
        val localConfiguration = mediaItem.b
        val isLocalFile = a0_2.C(localConfiguration.a, localConfiguration.b) == 4
        // A media source can only be built from a factory, so a non-local item needs one.
        b3.f_2.f(isLocalFile || dataSourceFactory != null)
        val mediaSource = if (isLocalFile) {
            null
        } else {
            val mediaSourceFactory = l_2(dataSourceFactory, q_2.a)
            mediaSourceFactory.i(null)
            mediaSourceFactory.d(mediaItem)
        }

        val renderers = renderersFactory.a(
            a0_2.m(null),
            a3.n_2(),
            b3.g_2(),
            com.google.firebase.messaging.n_2(),
            com.google.firebase.messaging.n_2()
        )
        val rendererCapabilities = Array(renderers.size) { renderers[it] }

        val downloadHelper = j_2(
            mediaItem, mediaSource,
            trackSelectionParameters, rendererCapabilities
        )
        val callback = object : e_2 {
            override fun onPrepared(helper: j_2) {
                startDownload(helper)
                // Release the helper's media preparer once the request has been sent
                val mediaPreparer = helper.i
                // The D flag stops a second release message if onPrepared runs more than once.
                if (mediaPreparer != null && !mediaPreparer.D) {
                    mediaPreparer.D = true
                    mediaPreparer.A.sendEmptyMessage(3)
                }
            }

            override fun onPrepareError(helper: j_2, e: IOException) {
                Toast.makeText(appContext, "Unable to start download", Toast.LENGTH_LONG).show()
            }


            private fun startDownload(helper: j_2) {
                val localConfiguration = helper.a
                // The key set id is copied, so the request does not share the array held by the
                // media item.
                val keySetId = localConfiguration.c?.h?.copyOf()
                // Stream keys are collected only when helper.b is set; otherwise the request gets
                // an empty list.
                val streamKeys = if (helper.b != null) {
                    b3.f_2.h(helper.g)
                    (0 until helper.l.size).flatMap { periodIndex ->
                        helper.i.C[periodIndex].f(helper.l[periodIndex].flatMap { it })
                    }
                } else {
                    null
                }
                val downloadRequest = s_2(
                    localConfiguration.a.toString(),
                    localConfiguration.a,
                    localConfiguration.b,
                    streamKeys ?: ImmutableList.of(),
                    keySetId,
                    localConfiguration.e,
                    name.toByteArray()
                )
                v_2.sendAddDownload(
                    appContext,
                    ExoDownloadService::class.java,
                    downloadRequest,
                    /* foreground= */true
                )
            }
        }
        // A helper accepts a callback only once.
        b3.f_2.h(downloadHelper.h == null)
        downloadHelper.h = callback
        if (mediaSource != null) {
            downloadHelper.i = i_2(mediaSource, downloadHelper)
        } else {
            // A local file has no media source to prepare, so onPrepared is posted directly and
            // still runs later rather than inside startDownload.
            downloadHelper.f.post { callback.onPrepared(downloadHelper) }
        }
    }


    fun isDownloading(): Boolean {
        val currentDownloads = downloadManager.m

        return currentDownloads.size > 0
    }

    fun getDownloadingName(): String {
        val currentDownloads = downloadManager.m
        return if (currentDownloads.size > 0) {
            // Only the first download in the manager list is checked. An empty list or a
            // non-downloading first entry gives "".
            if (currentDownloads[0].b == d_2.STATE_DOWNLOADING) {
                a0_2.o(currentDownloads[0].a.A)
            } else {
                ""
            }
        } else {
            ""
        }
    }

    fun getDownloads() {
        _downloadsLiveData.j(downloads.values.toList().toMyDownloads())
    }

    fun updateProgress(downloads: List<d_2>) {
        _downloadProgressLiveData.j(downloads.toMyDownloads())
    }

    fun deleteDownload(myDownload: MyDownload) {
        v_2.sendRemoveDownload(
            appContext,
            ExoDownloadService::class.java,
            myDownload.uri.toString(),
            /* foreground= */ false
        )
    }

    fun retryDownload(myDownload: MyDownload) {
        // Retry only works for downloads in the map, which are completed, failed or loaded at
        // startup. For any other download nothing is sent.
        val downloadedModel = downloads[myDownload.uri]?.a
        downloadedModel?.let {
            v_2.sendAddDownload(
                appContext,
                ExoDownloadService::class.java,
                it,
                false
            )
        }
    }


    fun resumeDownload(myDownload: MyDownload) {
        v_2.sendSetStopReason(
            appContext,
            ExoDownloadService::class.java,
            myDownload.uri.toString(),
            /* stopReason= */ 0,
            false
        )
    }

    fun pauseDownload(myDownload: MyDownload) {
        v_2.sendSetStopReason(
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
