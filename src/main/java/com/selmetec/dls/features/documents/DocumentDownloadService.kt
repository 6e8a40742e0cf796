/*
 * Downloads a document in the background, shows progress in a notification and lets the user open
 * the result. download() packs the Document into an Intent extra and starts the service, and
 * IntentService then runs onHandleIntent on a worker thread, one intent at a time. A file already
 * in the downloads folder is opened straight away instead of fetched again. Otherwise the response
 * body is streamed to disk, and the same notification, keyed by the document id, is updated to
 * either an error or a tappable "File downloaded" state.
 */
package com.selmetec.dls.features.documents

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.selmetec.dls.R
import com.selmetec.dls.features.WebApiManager
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import retrofit2.Response
import okhttp3.ResponseBody

class DocumentDownloadService : IntentService("DocumentDownloadService") {

    companion object {

        const val TAG = "DocumentDownloadService"

        fun download(context: Context, document: Document) {
            val downloadIntent = Intent(context, DocumentDownloadService::class.java)
            downloadIntent.putExtra("document", document)
            context.startService(downloadIntent)
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. A null dir falls
     * back to File(""), whose canonical path is the process working directory.
     */
    private fun isInsideDirectory(dir: File?, file: File): Boolean {
        val basePath = (dir ?: File("")).canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath + File.separator)
    }

    private fun getFileIntent(file: File): Intent {
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException. The read-URI grant lets the viewer app open the private file.
        val uri = FileProvider.getUriForFile(this, "com.selmetec.its.provider", file)
        val mimeType = contentResolver.getType(uri)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(uri, mimeType)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return

        val document: Document? = intent.getParcelableExtra("document")

        if (document == null) return

        val dir =
            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

        val file = File(dir, document.fileName)

        // A name such as "../x" would escape dir. Such documents are only logged, and no
        // notification is posted.
        if (!isInsideDirectory(dir, file)) {
            Log.e(TAG, "Invalid file name: ${document.fileName}")
            return
        }

        // No notification is posted on this path, and if no app handles the file type the failure
        // is only logged.
        if (file.exists()) {
            Log.d(TAG, "Already downloaded")

            try {
                startActivity(getFileIntent(file))
            } catch (e: ActivityNotFoundException) {
                Log.e(TAG, "no app can open this file", e)
            }

            return
        }

        val webApiManager = WebApiManager.get(this)
        val channelId = "default"
        // Creating a channel that already exists does not duplicate it, so running this on every
        // download only re-registers the same channel.
        val channel =
            NotificationChannel(channelId, "Default notification channel", NotificationManager.IMPORTANCE_DEFAULT)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.createNotificationChannel(channel)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(R.drawable.file_download_outline)
        notificationBuilder.setContentTitle(document.fileName)
        notificationBuilder.setContentInfo("Downloading...")
        // progress max, progress, indeterminate
        notificationBuilder.setProgress(0, 0, true)
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setOngoing(true)

        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // Because document.id is the notification id, each later notify for this document replaces
        // this notification instead of adding a new one.
        notificationManagerCompat.notify(
            document.id,
            notificationBuilder.build()
        )

        var downloadDocumentResponse: Response<ResponseBody>? = null

        // Only IOException is caught here. It leaves downloadDocumentResponse null, which sends
        // the flow into the error branch, while other exceptions escape the service.
        try {
            downloadDocumentResponse =
                webApiManager.getWebApi()
                    .downloadDocument("DokumentiServis.Download", "", webApiManager.pk(), 1, document.id)
                    .execute()
        } catch (ex: IOException) {
            Log.e(TAG, "downloadDocument", ex)
        }

        if (downloadDocumentResponse == null || !downloadDocumentResponse.isSuccessful || downloadDocumentResponse.body() == null) {
            //error
            Log.d(TAG, "There was an error")

            notificationBuilder.setContentInfo("Done")
            notificationBuilder.setSmallIcon(R.drawable.file_cancel_outline)
            notificationBuilder.setContentText("There was an error")
            notificationBuilder.setProgress(0, 0, false)
            notificationBuilder.setOngoing(false)
        } else {
            try {
                // The file is created just before writing, and if writing fails it is deleted so
                // that the exists() check above will not open a partial file next time.
                file.createNewFile()

                val sink = file.sink().buffer()
                val source = downloadDocumentResponse.body()!!.source()

                // The nested use blocks close both the sink and the response body, even when
                // writeAll throws.
                sink.use { source.use { sink.writeAll(source) } }
            } catch (ex: IOException) {
                Log.e(TAG, "writeAll", ex)
                file.delete()

                notificationBuilder.setContentInfo("Done")
                notificationBuilder.setSmallIcon(R.drawable.file_cancel_outline)
                notificationBuilder.setContentText("There was an error")
                notificationBuilder.setProgress(0, 0, false)
                notificationBuilder.setOngoing(false)
                notificationManagerCompat.notify(
                    document.id,
                    notificationBuilder.build()
                )
                // Returns early because this branch has already posted its final notification.
                return
            }

            Log.d(TAG, "File downloaded")

            notificationBuilder.setSmallIcon(document.getIconFromExtension())
            notificationBuilder.setContentText("File downloaded")
            notificationBuilder.setContentInfo("Done")
            notificationBuilder.setProgress(0, 0, false)
            notificationBuilder.setOngoing(false)
            // FLAG_IMMUTABLE is required on newer Android versions. Request code 0 is shared, but
            // intents for different file URIs are not filter-equal, so each document keeps its own
            // PendingIntent.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(
                this,
                0,
                getFileIntent(file),
                PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_IMMUTABLE
            ))
            notificationBuilder.setAutoCancel(true)
        }

        notificationManagerCompat.notify(
            document.id,
            notificationBuilder.build()
        )
    }
}
