/*
 * Wraps the system DownloadManager to run one download at a time and pass the finished file's URI
 * and MIME type to a Listener. downloadId holds the active job, with -1 meaning none. download
 * registers a DownloadReceiver before enqueuing, and downloadComplete or cancel clear the id and
 * unregister it.
 */
package com.selmetec.dls.features.downloader

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri

@SuppressLint("Range")
class Downloader private constructor (
  private val downloadManager: DownloadManager,
  private val listener: Listener
) : DownloadReceiver.Listener {
  companion object {
    @JvmStatic
    fun newInstance(listener: Listener) : Downloader =
      Downloader(
        listener.appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager,
        listener)
  }

  interface Listener {
    val appContext : Context
    fun fileDownloaded(uri : Uri, mime: String)
  }

  private var receiver: DownloadReceiver? = null
  private var downloadId: Long = -1

  /**
   * Calls the listener only when the row's status is successful; rows in any other state are
   * dropped without a callback.
   */
  private fun getFileInfo(cursor: Cursor) {
    when(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
      DownloadManager.STATUS_SUCCESSFUL -> {
        val uri =
          downloadManager.getUriForDownloadedFile(
            cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)))
        val mimeType=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
        listener.fileDownloaded(uri, mimeType)
      }
    }
  }

  fun cancel() {
    if(isDownloading()) {
      downloadManager.remove(downloadId)
      downloadId = -1
      unregister()
    }
  }

  fun download(request: DownloadManager.Request) {
    if(!isDownloading()) {
      // Registering before enqueuing means the completion broadcast cannot arrive before the
      // receiver is listening.
      register()
      downloadId = downloadManager.enqueue(request)
    }
  }

  /**
   * Completions for other ids are ignored. The id is reset and the receiver removed before the
   * query runs, so download can succeed again if called from inside fileDownloaded.
   */
  override fun downloadComplete(id: Long) {
    if(downloadId==id) {
      val query = DownloadManager.Query().apply { setFilterById(downloadId) }
      downloadId = -1
      unregister()
      val cursor = downloadManager.query(query)
      while(cursor.moveToNext()) {
        getFileInfo(cursor)
      }
      cursor.close()
    }
  }

  fun isDownloading(): Boolean = downloadId>=0

  fun register() {
    if(receiver==null) {
      DownloadReceiver(this).also { receiver = it }.register(listener.appContext)
    }
  }

  fun unregister() {
    receiver?.unregister(listener.appContext)
    receiver = null
  }
}
