package com.selmetec.dls.features.offlinevideo

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

import com.selmetec.dls.R
import com.selmetec.dls.gcm.Notification
import com.selmetec.dls.gcm.NotificationService

import s6.a0_2

import w5.d_2
import w5.n_2
import w5.p_2
import w5.v_2

class ExoDownloadService : v_2(),

    n_2 {

    private lateinit var pendingIntent: PendingIntent

    override fun getDownloadManager(): p_2 {
        val downloadManager = Exo.getDownloadManager(this)

        val noOfParallelDownloads = 1

        // Limit the manager to one parallel download
        if (downloadManager.j != noOfParallelDownloads) {
            downloadManager.j = noOfParallelDownloads
            // The update is sent only when the limit differs, so repeated getDownloadManager calls
            // don't resend it.
            downloadManager.f++
            downloadManager.c.obtainMessage(4, noOfParallelDownloads, 0).sendToTarget()
        }

        // The preference is read on every call. When it is unset, the default true requires an
        // unmetered network.
        val wifiOnly =
            PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.settings_archive_download_key), true)

        // 2: unmetered network required, 1: any network
        val networkRequirement = if (wifiOnly) {
            2
        } else {
            1
        }
        downloadManager.e(x5.a_2(networkRequirement))

        downloadManager.e.add(this)
        return downloadManager
    }

    override fun getScheduler(): x5.d_2 {
        return b5.a_2(this)
    }

    private fun makePendingIntent(): PendingIntent {
        // One pending intent is built per service instance and then reused.
        if (!this::pendingIntent.isInitialized) {
            val notificationIntent = Intent(this, NotificationService::class.java)

            notificationIntent.putExtra(
                "notification", Notification(
                    "",
                    50341,
                    ""
                )
            );

            // The request code matches the id in the extra. FLAG_UPDATE_CURRENT replaces the
            // extras of a pending intent already holding this code.
            val requestId = 50341
            notificationIntent.action = getString(R.string.intent_action_notification_click)
            pendingIntent = PendingIntent.getService(
                this,
                requestId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        return pendingIntent
    }

    override fun getForegroundNotification(
        downloads: MutableList<d_2>,
        notMetRequirements: Int
    ): android.app.Notification {
        var message: String? = null


        if (downloads.size > 0) {
            val download = downloads.get(0)
            val percentage = download.h.b.toInt()
            message = "${a0_2.o(download.a.A)} ${percentage}" + '%'
        }

        // Each refresh of the foreground notification also pushes the current list to the
        // tracker's progress LiveData.
        Exo.getDownloadTracker(this).updateProgress(downloads)

        val downloadNotificationHelper = Exo.getDownloadNotificationHelper(this)
        val intent = makePendingIntent()

        var total = 0

        var onePerRead = 0
        var hasIndeterminateProgress = false
        var totalRead = 0f
        var setProgress = false
        var hasQueuedDownload = false
        var hasActiveDownload = false
        downloads.forEach {
            when (it.b) {
                d_2.STATE_REMOVING -> {
                    hasIndeterminateProgress = true
                }
                d_2.STATE_QUEUED -> {
                    hasQueuedDownload = true
                }
                d_2.STATE_DOWNLOADING, d_2.STATE_RESTARTING -> {
                    hasActiveDownload = true

                    // A value of -1 marks an unknown percentage. It is left out of the sum but
                    // still counted in total.
                    if (it.h.b != -1f) {
                        setProgress = true

                        val percentageRead = it.h.b
                        totalRead += percentageRead
                    }
                    if (it.h.a > 0) {
                        onePerRead++
                    }
                    total++
                }

            }
        }

        var showProgress = true

        val title: Int
        if (hasActiveDownload) {
            title = R.string.exo_download_downloading
        } else if (hasQueuedDownload && notMetRequirements != 0) {
            showProgress = false
            // 2: unmetered network missing, 1: network missing
            title = if (notMetRequirements and 2 != 0) {
                R.string.exo_download_paused_for_wifi
            } else if (notMetRequirements and 1 != 0) {
                R.string.exo_download_paused_for_network
            } else {
                R.string.exo_download_paused
            }

        } else if (hasIndeterminateProgress) {
            title = R.string.exo_download_removing
        } else {
            // Title 0 covers the case with no active download, no queued download blocked by
            // requirements and no removal.
            title = 0
        }
        var maxProgress = 0
        var progress = 0
        var isIndeterminate = false
        if (showProgress) {
            maxProgress = 100
            if (hasActiveDownload) {
                // total is at least 1 here. Example: 30% and 50% give 80 / 2 = 40. With 30% and
                // one unknown, the result is 30 / 2 = 15.
                progress = (totalRead / total).toInt()
                // The bar is indeterminate only when no active download reports a percentage but
                // at least one has h.a above 0.
                isIndeterminate = !setProgress && onePerRead > 0
            } else {
                isIndeterminate = true
            }

        }


        return downloadNotificationHelper.a(
            this,
            R.drawable.ic_baseline_downloading_24,
            intent,
            message,
            title,
            maxProgress,
            progress,
            isIndeterminate,
            true,
            false
        )
    }

    override fun onDownloadChanged(
        downloadManager: p_2, download: d_2, finalException: Exception?
    ) {
        val notification: android.app.Notification = when (download.b) {
            d_2.STATE_COMPLETED -> Exo.getDownloadNotificationHelper(this).a(
                this,
                R.drawable.ic_baseline_download_done_24,
                makePendingIntent(),
                a0_2.o(download.a.A),
                R.string.exo_download_completed,
                0,
                0,
                false,
                false,
                true
            )
            d_2.STATE_FAILED -> Exo.getDownloadNotificationHelper(this).a(
                this,
                R.drawable.ic_baseline_file_download_off_24,
                null,
                a0_2.o(download.a.A),
                R.string.exo_download_failed,
                0,
                0,
                false,
                false,
                true
            )
            else -> return
        }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Ids start at 2 and increase for each notification. Finished notifications never replace
        // each other or the foreground id 1, and the counter restarts with the process.
        notificationManager.notify(notificationId++, notification)
    }

    override fun onDownloadRemoved(downloadManager: p_2, download: d_2) {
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


    companion object {
        private const val FOREGROUND_NOTIFICATION_ID = 1
        private var notificationId = FOREGROUND_NOTIFICATION_ID + 1
    }
}
