package com.selmetec.dls.features.offlinevideo

import android.content.Context

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import java.io.File
import java.util.concurrent.Executors

/**
 * Holds the app's one ExoPlayer download stack: the download cache and index, the manager that
 * ExoDownloadService runs, the tracker the screens observe and the notification helper. Each part
 * is built on first use from the application context and shared afterwards.
 */
object Exo {
    const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel"
    private const val DOWNLOAD_CONTENT_DIRECTORY = "downloads"

    private var databaseProvider: DatabaseProvider? = null
    private var downloadCache: Cache? = null
    private var httpDataSourceFactory: HttpDataSource.Factory? = null
    private var downloadManager: DownloadManager? = null
    private var downloadTracker: DownloadTracker? = null
    private var downloadNotificationHelper: DownloadNotificationHelper? = null

    @JvmStatic
    @Synchronized
    fun getHttpDataSourceFactory(): HttpDataSource.Factory =
        httpDataSourceFactory ?: DefaultHttpDataSource.Factory().also { httpDataSourceFactory = it }

    @Synchronized
    private fun getDatabaseProvider(context: Context): DatabaseProvider =
        databaseProvider
            ?: StandaloneDatabaseProvider(context.applicationContext).also { databaseProvider = it }

    /**
     * Downloaded media lives here, in the app's external files (or internal files when there is no
     * external storage), and is never evicted: only a removed download frees its space.
     */
    @JvmStatic
    @Synchronized
    fun getDownloadCache(context: Context): Cache {
        downloadCache?.let { return it }
        val appContext = context.applicationContext
        val baseDirectory = appContext.getExternalFilesDir(null) ?: appContext.filesDir
        return SimpleCache(
            File(baseDirectory, DOWNLOAD_CONTENT_DIRECTORY),
            NoOpCacheEvictor(),
            getDatabaseProvider(appContext)
        ).also { downloadCache = it }
    }

    /**
     * Reads downloaded media from the cache and fetches anything missing over the network without
     * writing it back.
     */
    @JvmStatic
    fun getCacheDataSourceFactory(context: Context): DataSource.Factory =
        CacheDataSource.Factory()
            .setCache(getDownloadCache(context))
            .setUpstreamDataSourceFactory(
                DefaultDataSource.Factory(context.applicationContext, getHttpDataSourceFactory())
            )
            .setCacheWriteDataSinkFactory(null)

    @JvmStatic
    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager {
        downloadManager?.let { return it }
        val appContext = context.applicationContext
        return DownloadManager(
            appContext,
            getDatabaseProvider(appContext),
            getDownloadCache(appContext),
            getHttpDataSourceFactory(),
            Executors.newFixedThreadPool(6)
        ).also { downloadManager = it }
    }

    @JvmStatic
    @Synchronized
    fun getDownloadTracker(context: Context): DownloadTracker =
        downloadTracker ?: DownloadTracker(
            context, getHttpDataSourceFactory(), getDownloadManager(context)
        ).also { downloadTracker = it }

    @JvmStatic
    @Synchronized
    fun getDownloadNotificationHelper(context: Context): DownloadNotificationHelper =
        downloadNotificationHelper ?: DownloadNotificationHelper(
            context.applicationContext, DOWNLOAD_NOTIFICATION_CHANNEL_ID
        ).also { downloadNotificationHelper = it }
}
