/*
 * Runs ExoPlayer downloads as a foreground service and keeps the user informed through
 * notifications. When the framework asks for the manager, the service limits it to one download at
 * a time, applies the Wi-Fi-only preference as a network requirement and registers itself as a
 * listener. Each foreground notification refresh shows the first download's name and percentage
 * and also pushes the download list to DownloadTracker's progress LiveData. Downloads that
 * complete or fail get their own notification under a growing id, and a completed one opens the
 * shared pending intent when tapped.
 */
package com.selmetec.dls.features.offlinevideo

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

import com.selmetec.dls.R
import com.selmetec.dls.gcm.Notification
import com.selmetec.dls.gcm.NotificationService

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.util.Util

/**
 * The final 0 is the channel description resource, meaning no description is set.
 */
class ExoDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    Exo.DOWNLOAD_NOTIFICATION_CHANNEL_ID,
    R.string.exo_download_notification_channel_name,
    0
),

    DownloadManager.Listener {

    /**
     * Built once per service instance by makePendingIntent and reused by every notification after
     * that.
     */
    private lateinit var pendingIntent: PendingIntent

    override fun getDownloadManager(): DownloadManager {
        val downloadManager = Exo.getDownloadManager(this)

        val noOfParallelDownloads = 1

        // Limit the manager to one parallel download
        downloadManager.maxParallelDownloads = noOfParallelDownloads

        // The preference defaults to true, so unmetered-only applies until the user turns it off;
        // it is read only when this method runs.
        val wifiOnly =
            PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.settings_archive_download_key), true)

        // 2: unmetered network required, 1: any network
        val networkRequirement = if (wifiOnly) {
            2
        } else {
            1
        }
        downloadManager.requirements = Requirements(networkRequirement)

        // Registration lets onDownloadChanged post completion and failure notifications.
        downloadManager.addListener(this)
        return downloadManager
    }

    override fun getScheduler(): Scheduler {
        // A JobScheduler-backed scheduler lets waiting downloads restart once requirements are met
        // while the service is not running; JOB_ID names that job.
        return PlatformScheduler(this, JOB_ID)
    }

    private fun makePendingIntent(): PendingIntent {
        if (!this::pendingIntent.isInitialized) {
            val notificationIntent = Intent(this, NotificationService::class.java)

            notificationIntent.putExtra(
                "notification", Notification(
                    "",
                    50341,
                    ""
                )
            );

            val requestId = 50341
            notificationIntent.action = getString(R.string.intent_action_notification_click)
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with the same request
            // code, and FLAG_IMMUTABLE gives the explicit mutability that Android 12 and later
            // require.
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
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): android.app.Notification {
        var message: String? = null


        if (downloads.size > 0) {
            val download = downloads.get(0)
            // Truncated toward zero, e.g. 42.9 percent shows as 42%.
            val percentage = download.percentDownloaded.toInt()
            // The name comes from the UTF-8 request data; with an empty list the message stays
            // null.
            message = "${Util.fromUtf8Bytes(download.request.data)} ${percentage}" + '%'
        }

        // Because this runs on every notification refresh, it doubles as the UI's progress feed.
        Exo.getDownloadTracker(this).updateProgress(downloads)

        val downloadNotificationHelper = Exo.getDownloadNotificationHelper(this)
        val intent = makePendingIntent()

        // The title, progress and indeterminate state are worked out from the downloads and the
        // unmet requirements, e.g. 30% and 50% show as 40%.
        return downloadNotificationHelper.buildProgressNotification(
            this,
            R.drawable.ic_baseline_downloading_24,
            intent,
            message,
            downloads,
            notMetRequirements
        )
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager, download: Download, finalException: Exception?
    ) {
        // Only completed and failed states post a notification; every other state returns before
        // NotificationManager is touched.
        val notification: android.app.Notification = when (download.state) {
            Download.STATE_COMPLETED -> Exo.getDownloadNotificationHelper(this).buildDownloadCompletedNotification(
                this,
                R.drawable.ic_baseline_download_done_24,
                makePendingIntent(),
                Util.fromUtf8Bytes(download.request.data)
            )
            // Failed notifications get no content intent, so tapping them opens nothing.
            Download.STATE_FAILED -> Exo.getDownloadNotificationHelper(this).buildDownloadFailedNotification(
                this,
                R.drawable.ic_baseline_file_download_off_24,
                null,
                Util.fromUtf8Bytes(download.request.data)
            )
            else -> return
        }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Post-increment gives each finished download its own id starting at 2, so none replaces
        // another or the foreground notification with id 1.
        notificationManager.notify(notificationId++, notification)
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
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


    companion object {
        private const val FOREGROUND_NOTIFICATION_ID = 1
        private const val JOB_ID = 1
        /**
         * Shared by all service instances in the process, so ids keep growing across service
         * restarts and reset only with the process.
         */
        private var notificationId = FOREGROUND_NOTIFICATION_ID + 1
    }
}
