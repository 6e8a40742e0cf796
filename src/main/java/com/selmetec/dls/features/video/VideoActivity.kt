package com.selmetec.dls.features.video

import a5.f_2
import a5.j_2

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.loader.content.Loader

import b0.i_2

import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityVideoBinding
import com.selmetec.dls.databinding.ViewVideoControlsBinding
import com.selmetec.dls.features.RpcHandlerLoader
import com.selmetec.dls.features.downloader.Downloader
import com.selmetec.dls.features.video.files.DownloadVideoFileLoader
import com.selmetec.dls.features.video.files.FilesAdapter
import com.selmetec.dls.features.video.files.FilesLoader
import com.selmetec.dls.features.video.files.VideoFile
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.ui.LiveClassSessionsActivity
import com.google.android.exoplayer2.source.hls.HlsMediaSource

import g1.a_2

import java.io.File
import java.util.Locale

import o6.r_2

import q6.a0_2

import u4.d2_2
import u4.l1_2
import u4.l2_2
import u4.n1_2
import u4.s1_2
import u4.t_2
import u4.u
import u4.y0_2
import u4.z0_2

import y5.i1_2
import y5.r0_2

class VideoActivity : BaseActivity(), Downloader.Listener {

    companion object {
        const val VIDEO_PARAMS_EXTRA = "com.selmetec.its_extra_video_params"
        const val DOWNLOAD_NOTIFICATION_ID = 203470

        private const val VIDEO_PLAYER_POSITION_STATE =
            "state_video_player_position"
        private const val STREAM_NAME_ARG = "arg_stream_name"
        private const val CALLER_ACTIVITY_NAME_EXTRA =
            "com.selmetec.its_extra_caller_activity_name"
        private const val GLOBAL_TIMER_EXTRA =
            "com.selmetec.its_extra_global_timer"

        private const val FILES_LOADER = 0
        private const val DOWNLOAD_FILE_LOADER = 1

        @JvmStatic
        fun start(context: Context, videoParams: VideoParams) {
            context.startActivity(
                Intent(context, VideoActivity::class.java)
                    .putExtra(VIDEO_PARAMS_EXTRA, videoParams)
            )
        }

        @JvmStatic
        fun startVideoElement(context: Context, videoParams: VideoParams) {
            context.startActivity(
                Intent(context, VideoActivity::class.java)
                    .putExtra(VIDEO_PARAMS_EXTRA, videoParams)
                    .putExtra(GLOBAL_TIMER_EXTRA, true)
            )
        }
    }

    var casting1 = 0
    private var multipleVideosPosition: Int = 0

    private var videoPlayerPosition: Long = 0

    private lateinit var binding: ActivityVideoBinding
    private lateinit var controlsBinding: ViewVideoControlsBinding

    private lateinit var videoParams: VideoParams

    private var casting = false

    private var globalTimer = false

    private var callerActivityName = ""

    val filesAdapter: FilesAdapter by lazy {
        FilesAdapter()
    }

    private var castContext: j7.b_2? = null

    private var castPlayer: f_2? = null

    private var downloader: Downloader? = null

    private var simpleExoPlayer: u? = null

    private val defaultEventListener = object : s1_2 {
        override fun onTimelineChanged(timeline: l2_2, reason: Int) {

        }

        override fun onTracksChanged(trackGroups: i1_2, trackSelections: r_2) {

        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The bar is hidden first, so it stays visible only while the state is 2.
            binding.videoProgressBar.visibility = View.GONE
            // 2 = buffering, 3 = ready, 4 = ended
            when (playbackState) {
                2 -> {
                    binding.videoProgressBar.visibility = View.VISIBLE
                }
                3 -> {
                    VideoSessionLogger.apply {
                        // -1 is logged as the duration when there is no player.
                        duration = (simpleExoPlayer as d2_2?)?.B() ?: -1L
                        if (playWhenReady) start() else stop()
                    }
                }
                4 -> {
                    VideoSessionLogger.log(this@VideoActivity)

                }
            }
        }

        override fun onPlayerError(error: l1_2) {
            // The position is kept so the reload button resumes from here. Reload, unlike previous
            // and next, does not reset it to 0.
            videoPlayerPosition = (simpleExoPlayer as d2_2?)?.J() ?: 0

            Toast.makeText(
                this@VideoActivity,
                error.message ?: "", Toast.LENGTH_LONG
            ).show()

            controlsBinding.reloadButton.visibility = View.VISIBLE
        }
    }

    private fun initializeCastPlayer() {
        // Streams are cast as HLS. Plain video URIs are cast as MP4.
        val videoMimeType = if (videoParams.streamName.isNotEmpty()) {
            "application/x-mpegURL"
        } else "application/mp4"
        
        val mediaMetadata = z0_2().apply { a = videoParams.videoName }.a()
        
        val mediaItem = y0_2.b(videoParams.uris[multipleVideosPosition] as String?)
            .a()
            .apply {
                b = videoMimeType
                k = mediaMetadata
            }
            .c()

        castContext?.let {
            castPlayer = f_2(it)
            castPlayer?.let { castPlayer ->
                castPlayer.K(defaultEventListener)

                castPlayer.k = object : j_2 {
                    override fun onCastSessionAvailable() {
                        // The media item is queued only once a session becomes available. It was
                        // captured for the index current when the cast player was built.
                        this@VideoActivity.castPlayer?.b0(listOf(mediaItem))
                    }

                    override fun onCastSessionUnavailable() {

                    }
                }
            }
        }
    }

    private fun initializePlayer(src: String) {
        // The side file list is loaded only for streams. Plain videos never show the files button.
        if (videoParams.streamName.isNotEmpty()) {
            val args = Bundle().apply {
                val streamName = videoParams.streamName
                putString(STREAM_NAME_ARG, videoParams.streamName.run {
                    // Drops the four characters and the slash that follow the first ':'
                    if (get(8) == '/') {
                        val firstIndex = indexOfFirst { it == ':' }
                        val secondIndex = indexOfFirst { it == '/' }

                        // Example: "abc:wxyz/live" has ':' at 3 and '/' at 8, so indices 4..8 go
                        // and the result is "abc:live". A non-empty streamName must be at least
                        // nine characters long, or get(8) throws.
                        if (secondIndex - firstIndex == 5) {
                            StringBuilder(this).replace(firstIndex + 1, secondIndex + 1, "").toString()
                        } else {
                            streamName
                        }
                    } else {
                        streamName
                    }
                })
            }

            supportLoaderManager.d(FILES_LOADER, args, UnitVideoFilesCallbacks())
        }

        val dataSourceFactory = q6.u(this)

        // A fresh cast player is created on every initialization, for the item at the current
        // multipleVideosPosition.
        initializeCastPlayer()

        // Any earlier player is released before a new one is built, so only one listener
        // registration is live at a time.
        releasePlayer()

        val playerBuilder = t_2(this)
        b3.f_2.h(!playerBuilder.s)
        playerBuilder.n = 10000L
        val player = playerBuilder.a()

        player.run {
            K(defaultEventListener)
            i(s(), videoPlayerPosition)
            d(true)

            // Any URL containing ".m3u8", even only in its query, takes the HLS source. Everything
            // else takes the other branch.
            val mediaSource: y5.a_2 = if (src.contains(".m3u8")) {
                HlsMediaSource.Factory(dataSourceFactory)
                    .d(y0_2.b(src))
            } else {
                val mediaItem = y0_2.b(src)
                r0_2(
                    mediaItem,
                    dataSourceFactory,
                    i_2(c5.j_2(), 29),
                    z4.i_2()
                        .a(mediaItem),
                    a0_2(),
                    1024 * 1024
                )
            }

            f0(mediaSource)
            z()

            binding.simpleExoPlayerView.setPlayer(this)
        }

        simpleExoPlayer = player
    }

    private fun releasePlayer() {
        (simpleExoPlayer as d2_2?)?.run {
            F(defaultEventListener)
            c0()
        }
        simpleExoPlayer = null
    }

    private fun showFile(file: File) {
        // The authority must match the FileProvider declared for packageName + ".provider", or
        // this call throws.
        val uri = FileProvider.d(
            this, file, packageName + ".provider"
        )

        val intent = Intent(Intent.ACTION_VIEW).apply {
            // An unknown extension yields a null type, and the chooser then matches on the URI
            // alone.
            setDataAndType(uri, MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                ))
            // Without the read grant, the receiving app cannot open the content URI.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.error_message_no_app, Toast.LENGTH_SHORT).show()
        }
    }

    override fun fileDownloaded(uri: Uri, mimeType: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mimeType)
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.error_message_no_app, Toast.LENGTH_SHORT).show()
        }
    }

    override val appContext: Context
        get() = applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVideoBinding.inflate(layoutInflater)
        controlsBinding = ViewVideoControlsBinding.bind(binding.root.findViewById(R.id.videoControlsView))

        setContentView(binding.root)

        // Both start helpers put this extra. Launching without it crashes here.
        videoParams = intent.getParcelableExtra(VIDEO_PARAMS_EXTRA)!!

        // Cast is set up only when this check returns 0. Otherwise castContext stays null and
        // every cast path below is skipped.
        if (r7.e_2.d.b(this) == 0) {
            j7.a_2.a(applicationContext, controlsBinding.mediaRouteButton)

            castContext = j7.b_2.d(this)

            castContext?.apply {
                // The button starts visible unless the state is already 1, matching the listener
                // below.
                if (b() != 1) {
                    controlsBinding.mediaRouteButton.visibility = View.VISIBLE
                }
            }
        }

        // Cast states: 1 = no devices, 3 = connecting, 4 = connected
        castContext?.a { state ->
            if (state == 1) {
                controlsBinding.mediaRouteButton.visibility = View.GONE
            } else {
                controlsBinding.mediaRouteButton.visibility = View.VISIBLE
            }

            if (state != 3 && state != 4) {
                casting = false
                binding.simpleExoPlayerView.setControllerShowTimeoutMs(5000)
                binding.simpleExoPlayerView.setControllerHideOnTouch(true)
                // A released player cannot resume after casting ends, so the reload button is
                // offered instead.
                if (simpleExoPlayer == null) {
                    controlsBinding.reloadButton.visibility = View.VISIBLE
                } else {
                    (simpleExoPlayer as d2_2?)?.d(true)
                    binding.simpleExoPlayerView.setPlayer(simpleExoPlayer)
                }
            } else {
                (simpleExoPlayer as d2_2?)?.d(false)
                binding.simpleExoPlayerView.setPlayer(castPlayer)
                binding.simpleExoPlayerView.setControllerShowTimeoutMs(-1)
                binding.simpleExoPlayerView.setControllerHideOnTouch(false)
                casting = true
            }
        }

        // The value captured in onPause survives recreation through the saved state.
        videoPlayerPosition =
            savedInstanceState?.getLong(VIDEO_PLAYER_POSITION_STATE, videoPlayerPosition)
                ?: videoPlayerPosition

        actionBar.f()

        downloader = Downloader.newInstance(this)

        callerActivityName = intent.getStringExtra(CALLER_ACTIVITY_NAME_EXTRA) ?: ""

        globalTimer = intent.getBooleanExtra(GLOBAL_TIMER_EXTRA, false)

        VideoSessionLogger.apply {
            sessionId = videoParams.sessionId
        }

        binding.simpleExoPlayerView.setOnSystemUiVisibilityChangeListener {
            if (it == View.SYSTEM_UI_FLAG_VISIBLE) {
                binding.simpleExoPlayerView.f()
            }
        }

        binding.simpleExoPlayerView.setControllerVisibilityListener { visibility ->
            // Back to immersive fullscreen once the controller is hidden
            if (visibility == View.GONE) {
                window.decorView.systemUiVisibility = 3590
            }
        }

        controlsBinding.downloadButton.visibility = View.GONE
        if (videoParams.isSingleVideo) {
            controlsBinding.prevVideoButton.visibility = View.INVISIBLE
            controlsBinding.nextVideoButton.visibility = View.INVISIBLE
        } else {
            controlsBinding.prevVideoButton.visibility = View.VISIBLE
            controlsBinding.nextVideoButton.visibility = View.VISIBLE
        }

        controlsBinding.prevVideoButton.setOnClickListener { view ->
            if (--multipleVideosPosition == 0) {
                view.isEnabled = false
            }
            // Previous and next always start the new video at 0. The value is read again when the
            // player is rebuilt.
            videoPlayerPosition = 0
            releasePlayer()
            castPlayer?.a0()
            initializePlayer(videoParams.uris[multipleVideosPosition] as String)
        }

        controlsBinding.nextVideoButton.setOnClickListener { view ->
            if (++multipleVideosPosition == videoParams.uris.size - 1) {
                view.isEnabled = false
            }
            videoPlayerPosition = 0
            releasePlayer()
            castPlayer?.a0()
            initializePlayer(videoParams.uris[multipleVideosPosition] as String)
        }

        controlsBinding.reloadButton.setOnClickListener { view ->
            releasePlayer()
            castPlayer?.a0()
            initializePlayer(videoParams.uris[multipleVideosPosition] as String)
            view.visibility = View.GONE
        }

        controlsBinding.ratioFillButton.setOnClickListener { view ->
            view.visibility = View.GONE
            // 3 = fill resize mode
            binding.simpleExoPlayerView.setResizeMode(3)
            controlsBinding.ratioFitButton.visibility = View.VISIBLE
        }

        controlsBinding.ratioFitButton.setOnClickListener { view ->
            view.visibility = View.GONE
            // 0 = fit resize mode
            binding.simpleExoPlayerView.setResizeMode(0)
            controlsBinding.ratioFillButton.visibility = View.VISIBLE
        }

        controlsBinding.filesButton.setOnClickListener {
            if (controlsBinding.filesListView.visibility == View.VISIBLE) {
                controlsBinding.filesListView.visibility = View.GONE
            } else {
                controlsBinding.filesListView.visibility = View.VISIBLE
            }
        }

        controlsBinding.videoNameTextView.text = videoParams.videoName

        controlsBinding.filesListView.adapter = filesAdapter

        controlsBinding.filesListView.setOnItemClickListener { _, _, position, _ ->
            val item = filesAdapter.getItem(position)
            // Paths containing "onlineservice" also start the download loader. The DownloadManager
            // branch below still runs for them.
            if (item.path.contains("onlineservice")) {
                supportLoaderManager.c(
                    DOWNLOAD_FILE_LOADER,
                    DownloadVideoFileLoader.args(item.path, item.name),
                    DownloadFileCallbacks()
                )
            }

            // A tap while a download is running cancels it rather than queueing a second request.
            if (downloader?.isDownloading == true) {
                downloader!!.cancel()
            } else {
                val request = DownloadManager.Request(Uri.parse(item.path))
                    .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, item.name)
                    .addRequestHeader("Authorizationlkt", "YOUR_AUTHORIZATION_TOKEN")
                    .setTitle(item.name)
                    .setVisibleInDownloadsUi(true)
                request.allowScanningByMediaScanner()
                downloader?.download(request)
            }
        }

        val playbackSpeedAdapter = PlaybackSpeedAdapter()

        controlsBinding.playbackSpeedListView.adapter = playbackSpeedAdapter

        controlsBinding.playbackSpeedListView.setOnItemClickListener { _, _, position, _ ->
            val item = playbackSpeedAdapter.getItem(position)

            // Applies the selected playback parameters to the player
            (simpleExoPlayer as d2_2?)?.run {
                j0()
                val playerImpl = d
                val parameters = item ?: n1_2.d
                // Nothing is sent when the chosen parameters already equal C.n, so picking the
                // current speed again is a no-op.
                if (playerImpl.C.n != parameters) {
                    val playbackInfo = playerImpl.C.f(parameters)
                    playerImpl.u++
                    playerImpl.g_3.B.a(4, parameters).a()
                    playerImpl.j0(playbackInfo, 0, 1, false, false, 5, -9223372036854775807L, -1)
                }
            }

            // Locale.US keeps the decimal separator a '.'. For example, 1.5 shows as "1.50x".
            controlsBinding.playbackSpeedTextView.text = "%.2fx".format(Locale.US, item.a)
            controlsBinding.playbackSpeedListView.visibility = View.GONE
        }

        controlsBinding.playbackSpeedTextView.setOnClickListener {
            controlsBinding.playbackSpeedListView.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        downloader?.unregister()

        VideoSessionLogger.reset()

        castPlayer?.a0()

        super.onDestroy()
    }

    override fun onGcmMessageReceived(intent: Intent) {
        // Notification 3 closes the screen only when it was opened from LiveClassSessionsActivity.
        // Other ids go to the base handler.
        when (intent.getIntExtra("notificationId", 0)) {
            3 -> {
                if (callerActivityName == LiveClassSessionsActivity.TAG) {
                    onBackPressed()
                }
            }
            else -> super.onGcmMessageReceived(intent)
        }
    }

    override fun onPause() {
        // The position is captured here, before onStop releases the player and nulls
        // simpleExoPlayer. onSaveInstanceState and the next initializePlayer both read this value.
        videoPlayerPosition = (simpleExoPlayer as d2_2?)?.J() ?: 0

        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putLong(VIDEO_PLAYER_POSITION_STATE, videoPlayerPosition)
    }

    override fun onStart() {
        super.onStart()

        // Only the first onStart builds the player. onStop always releases it, so after a restart
        // playback comes back only through the reload, previous or next buttons.
        if (casting1 == 1) return

        initializePlayer(videoParams.uris[multipleVideosPosition] as String)
        casting1 = 1
    }

    override fun onStop() {
        if (globalTimer) {
            // spentTime is divided as a Long, so partial seconds are dropped. For example, 2500 ms
            // adds 2.
            app.timer += (VideoSessionLogger.spentTime / 1000).toInt()
        }

        VideoSessionLogger.apply {
            // The logger is stopped before logging so the logged session includes the time up to
            // this stop.
            stop()
            log(this@VideoActivity)
        }

        releasePlayer()

        super.onStop()
    }

    inner class UnitVideoFilesCallbacks : RpcHandlerLoader.Callbacks<ArrayList<VideoFile>>() {
        override fun onCreateLoader(
            id: Int,
            args: Bundle?
        ): Loader<ArrayList<VideoFile>> {
            // This loader is started only from initializePlayer, which always puts
            // STREAM_NAME_ARG.
            val streamName = args!!.getString(STREAM_NAME_ARG)!!
            return FilesLoader(this@VideoActivity, streamName)
        }

        override fun onSuccess(data: ArrayList<VideoFile>) {
            data.toString().run { Log.d("TTT", this)}

            // An empty list leaves the files button as it was.
            if (data.isNotEmpty()) {
                filesAdapter.setData(data)

                controlsBinding.filesButton.visibility = View.VISIBLE
            }
        }

        override fun onFailure(error: String) {
            controlsBinding.filesButton.visibility = View.GONE
        }
    }

    inner class DownloadFileCallbacks : a_2<File?> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<File?> {
            args!!.getString("arg_file_url")!!
            args.getString("arg_file_name")!!
            return Loader(this@VideoActivity)
        }

        override fun onLoadFinished(loader: Loader<File?>, data: File?) {
            // The download notification is cleared whether or not a file arrived.
            b0.y0_2(this@VideoActivity).b.cancel(null, DOWNLOAD_NOTIFICATION_ID)

            if (data != null) {
                Log.d("DocumentDownloadService", "Already downloaded this thing")

                showFile(data)

                supportLoaderManager.a(loader.id)
            }
        }

        override fun onLoaderReset(loader: Loader<File?>) {

        }
    }
}
