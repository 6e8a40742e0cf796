/*
 * Plays a list of video URIs with ExoPlayer and can hand playback to a Cast device, with side
 * panels for related files and playback speed. onCreate reads VideoParams from the intent, sets up
 * Cast state handling and wires each control to a companion handle* function, which reaches back
 * into the activity's private fields. onStart builds the local player for the URI at
 * multipleVideosPosition, resuming at videoPlayerPosition. onPause records the position, and
 * onStop logs the session through VideoSessionLogger and releases the player. When a stream name
 * is set, initializePlayer also restarts a loader whose file list fills filesListView.
 */
package com.selmetec.dls.features.video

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
import android.widget.AdapterView
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityVideoBinding
import com.selmetec.dls.databinding.ViewVideoControlsBinding
import com.selmetec.dls.features.RpcHandlerLoader
import com.selmetec.dls.features.RpcHandlerResponse
import com.selmetec.dls.features.downloader.Downloader
import com.selmetec.dls.features.video.files.DownloadVideoFileLoader
import com.selmetec.dls.features.video.files.FilesAdapter
import com.selmetec.dls.features.video.files.FilesLoader
import com.selmetec.dls.features.video.files.VideoFile
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.ui.LiveClassSessionsActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BundledExtractorsAdapter
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.common.GoogleApiAvailability

import java.io.File
import java.util.Locale

import retrofit2.Response

/**
 * Implements Downloader.Listener so that finished downloads arrive in fileDownloaded, and it
 * supplies appContext to the same contract.
 */
class VideoActivity : BaseActivity(), Downloader.Listener {

    /**
     * The click handlers live here and take the activity as a parameter. Because they sit inside
     * the class body, they may read and write its private fields and methods.
     */
    companion object {
        /**
         * start and startVideoElement put the VideoParams under this key. onCreate requires it and
         * throws through the !! if it is missing.
         */
        const val VIDEO_PARAMS_EXTRA = "com.selmetec.its_extra_video_params"
        /**
         * DownloadFileCallbacks cancels the notification with this ID once the file loader
         * finishes, whatever its result.
         */
        const val DOWNLOAD_NOTIFICATION_ID = 203470

        /**
         * onSaveInstanceState writes the playback position under this key, and onCreate reads it
         * back.
         */
        private const val VIDEO_PLAYER_POSITION_STATE =
            "state_video_player_position"
        /**
         * Carries the adjusted stream name from initializePlayer to
         * UnitVideoFilesCallbacks.onCreateLoader, which requires it.
         */
        private const val STREAM_NAME_ARG = "arg_stream_name"
        /**
         * onCreate reads this into callerActivityName. When the extra is absent, the name is empty
         * and the notification check in onGcmMessageReceived never matches.
         */
        private const val CALLER_ACTIVITY_NAME_EXTRA =
            "com.selmetec.its_extra_caller_activity_name"
        /**
         * When true, onStop adds the logger's spent time in seconds to app.timer. Only
         * startVideoElement sets it.
         */
        private const val GLOBAL_TIMER_EXTRA =
            "com.selmetec.its_extra_global_timer"

        /**
         * Loader IDs. Each ID maps to one loader in supportLoaderManager, so restartLoader on
         * FILES_LOADER replaces any earlier file-list request.
         */
        private const val FILES_LOADER = 0
        private const val DOWNLOAD_FILE_LOADER = 1

        /**
         * Starts playback without GLOBAL_TIMER_EXTRA, so watched time is logged but never added to
         * app.timer.
         */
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

        /**
         * Only shows the speed list; handlePlaybackSpeedSelected hides it again after a choice.
         */
        @JvmStatic
        fun handlePlaybackSpeedClick(activity: VideoActivity, view: View) {
            activity.controlsBinding.playbackSpeedListView.visibility = View.VISIBLE
        }

        /**
         * Steps back one video and does nothing at index 0. Reaching 0 disables this button, and
         * next is re-enabled because a later video now exists. The position resets to 0 so the new
         * video starts at its beginning.
         */
        @JvmStatic
        fun handlePreviousVideoClick(activity: VideoActivity, view: View) {
            if (activity.multipleVideosPosition == 0) return
            if (--activity.multipleVideosPosition == 0) {
                view.isEnabled = false
            }
            activity.controlsBinding.nextVideoButton.isEnabled = true
            activity.videoPlayerPosition = 0
            activity.releasePlayer()
            activity.castPlayer?.release()
            activity.initializePlayer(activity.videoParams.uris[activity.multipleVideosPosition])
        }

        /**
         * Has no bound check of its own, so it relies on this button being disabled at the last
         * index. Example: with three URIs, moving from 1 to 2 equals size - 1, so next is
         * disabled.
         */
        @JvmStatic
        fun handleNextVideoClick(activity: VideoActivity, view: View) {
            if (++activity.multipleVideosPosition == activity.videoParams.uris.size - 1) {
                view.isEnabled = false
            }
            activity.controlsBinding.prevVideoButton.isEnabled = true
            activity.videoPlayerPosition = 0
            activity.releasePlayer()
            activity.castPlayer?.release()
            activity.initializePlayer(activity.videoParams.uris[activity.multipleVideosPosition])
        }

        /**
         * Rebuilds both players for the current video at videoPlayerPosition. onPlayerError stored
         * that position, so playback resumes near where it failed.
         */
        @JvmStatic
        fun handleReloadClick(activity: VideoActivity, view: View) {
            activity.releasePlayer()
            activity.castPlayer?.release()
            activity.initializePlayer(activity.videoParams.uris[activity.multipleVideosPosition])
            view.visibility = View.GONE
        }

        /**
         * Hides itself and shows the fit button, so the two ratio buttons alternate as a toggle.
         */
        @JvmStatic
        fun handleRatioFillClick(activity: VideoActivity, view: View) {
            view.visibility = View.GONE
            // 3 = fill resize mode
            activity.binding.simpleExoPlayerView.setResizeMode(3)
            activity.controlsBinding.ratioFitButton.visibility = View.VISIBLE
        }

        @JvmStatic
        fun handleRatioFitClick(activity: VideoActivity, view: View) {
            view.visibility = View.GONE
            // 0 = fit resize mode
            activity.binding.simpleExoPlayerView.setResizeMode(0)
            activity.controlsBinding.ratioFillButton.visibility = View.VISIBLE
        }

        /**
         * Each click flips the files list between shown and gone.
         */
        @JvmStatic
        fun handleFilesButtonClick(activity: VideoActivity, view: View) {
            if (activity.controlsBinding.filesListView.visibility == View.VISIBLE) {
                activity.controlsBinding.filesListView.visibility = View.GONE
            } else {
                activity.controlsBinding.filesListView.visibility = View.VISIBLE
            }
        }

        /**
         * The controller visibility listener in onCreate calls this with the controller's
         * visibility value.
         */
        @JvmStatic
        fun handleSystemUiVisibilityChange(activity: VideoActivity, visibility: Int) {
            // Back to immersive fullscreen once the controller is hidden
            if (visibility == View.GONE) {
                activity.window.decorView.systemUiVisibility = 3590
            }
        }

        /**
         * Paths containing "onlineservice" start DownloadVideoFileLoader. Because initLoader
         * reuses a loader that already has this ID, a repeat click gets the existing loader until
         * onLoadFinished destroys it. The Downloader branch below runs for every item.
         */
        @JvmStatic
        fun handleFileItemClick(activity: VideoActivity, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val item = activity.filesAdapter.getItem(position)
            if (item.path.contains("onlineservice")) {
                activity.supportLoaderManager.initLoader(
                    DOWNLOAD_FILE_LOADER,
                    DownloadVideoFileLoader.args(item.path, item.name),
                    activity.DownloadFileCallbacks()
                )
            }

            // A click while a download is running cancels it rather than queueing another one.
            if (activity.downloader?.isDownloading() == true) {
                activity.downloader!!.cancel()
            } else {
                // The file is saved in the app's external Downloads directory under the item name,
                // and the system downloads UI lists it.
                val request = DownloadManager.Request(Uri.parse(item.path))
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, item.name)
                    .addRequestHeader("Authorizationlkt", "YOUR_AUTHORIZATION_TOKEN")
                    .setTitle(item.name)
                    .setVisibleInDownloadsUi(true)
                request.allowScanningByMediaScanner()
                activity.downloader?.download(request)
            }
        }

        @JvmStatic
        fun handlePlaybackSpeedSelected(adapter: PlaybackSpeedAdapter, activity: VideoActivity, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The adapter's items are playback parameters, so the chosen item is applied to the
            // player as it is.
            val item = adapter.getItem(position)

            // Applies the selected playback parameters to the player. Picking the current speed
            // again changes nothing.
            activity.simpleExoPlayer?.playbackParameters = item

            // Formats in the US locale, so a speed of 1.5 shows as "1.50x" whatever the device
            // language.
            activity.controlsBinding.playbackSpeedTextView.text = "%.2fx".format(Locale.US, item.speed)
            activity.controlsBinding.playbackSpeedListView.visibility = View.GONE
        }
    }

    /**
     * Stays 0 until the first onStart builds the player, then becomes 1. onStart skips rebuilding
     * only when this is 1 and casting is true.
     */
    var startedOnce = 0
    /**
     * Index into videoParams.uris of the video now playing. The enabled state of the prev and next
     * buttons keeps it within range.
     */
    private var multipleVideosPosition: Int = 0

    /**
     * Resume point in milliseconds. onPause, onPlayerError and restored state set it, and changing
     * video resets it to 0.
     */
    private var videoPlayerPosition: Long = 0

    private lateinit var binding: ActivityVideoBinding
    private lateinit var controlsBinding: ViewVideoControlsBinding

    private lateinit var videoParams: VideoParams

    /**
     * True while the Cast state is connecting or connected. Only the cast state listener changes
     * it.
     */
    private var casting = false

    private var globalTimer = false

    private var callerActivityName = ""

    /**
     * Created on first use. Both the files list and the item click handler read the same instance.
     */
    val filesAdapter: FilesAdapter by lazy {
        FilesAdapter()
    }

    /**
     * Stays null when Play Services is unavailable. In that case no Cast listener is added and
     * initializeCastPlayer creates nothing.
     */
    private var castContext: CastContext? = null

    private var castStateListener: CastStateListener? = null

    private var castPlayer: CastPlayer? = null

    /**
     * Created in onCreate and unregistered in onDestroy. Its listener callback is fileDownloaded.
     */
    private var downloader: Downloader? = null

    /**
     * Null between releasePlayer and the next initializePlayer. The cast listener checks this to
     * decide whether to offer reload.
     */
    private var simpleExoPlayer: ExoPlayer? = null

    /**
     * Both the local ExoPlayer and castPlayer use this listener, so events from either one drive
     * the same progress bar, logger and reload button.
     */
    private val defaultEventListener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {

        }

        override fun onTracksChanged(tracks: Tracks) {

        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The bar is hidden first, so only the buffering state leaves it showing.
            binding.videoProgressBar.visibility = View.GONE
            // 2 = buffering, 3 = ready, 4 = ended
            when (playbackState) {
                2 -> {
                    binding.videoProgressBar.visibility = View.VISIBLE
                }
                3 -> {
                    VideoSessionLogger.INSTANCE.apply {
                        // Falls back to -1L when there is no local player at that moment.
                        duration = simpleExoPlayer?.duration ?: -1L
                        // The logger's timer tracks playWhenReady: it runs while playing and stops
                        // when paused at the ready state.
                        if (playWhenReady) start() else stop()
                    }
                }
                4 -> {
                    VideoSessionLogger.INSTANCE.log(this@VideoActivity)

                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Saves the position so that handleReloadClick restarts near the failure point.
            videoPlayerPosition = simpleExoPlayer?.currentPosition ?: 0

            Toast.makeText(
                this@VideoActivity,
                error.message ?: "", Toast.LENGTH_LONG
            ).show()

            controlsBinding.reloadButton.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a media item for the current URI, typed as HLS when a stream name is set and as MP4
     * otherwise, then creates a new CastPlayer. Without a CastContext nothing is created, and
     * castPlayer keeps whatever value it had before.
     */
    private fun initializeCastPlayer() {
        val videoMimeType = if (videoParams.streamName.isNotEmpty()) {
            "application/x-mpegURL"
        } else "application/mp4"
        
        val mediaMetadata = MediaMetadata.Builder().apply { setTitle(videoParams.videoName) }.build()
        
        val mediaItem = MediaItem.fromUri(videoParams.uris[multipleVideosPosition])
            .buildUpon()
            .apply {
                setMimeType(videoMimeType)
                setMediaMetadata(mediaMetadata)
            }
            .build()

        castContext?.let {
            castPlayer = CastPlayer(it)
            castPlayer?.let { castPlayer ->
                castPlayer.addListener(defaultEventListener)

                castPlayer.setSessionAvailabilityListener(object : SessionAvailabilityListener {
                    override fun onCastSessionAvailable() {
                        // Loads the item captured when this player was built, so a session that
                        // opens later plays the video that was current then.
                        this@VideoActivity.castPlayer?.setMediaItems(listOf(mediaItem))
                    }

                    override fun onCastSessionUnavailable() {

                    }
                })
            }
        }
    }

    /**
     * Optionally restarts the files loader, recreates castPlayer and releases any local player. It
     * then builds a new ExoPlayer for src that starts at videoPlayerPosition. Callers set
     * multipleVideosPosition and videoPlayerPosition first.
     */
    private fun initializePlayer(src: String) {
        if (videoParams.streamName.isNotEmpty()) {
            val args = Bundle().apply {
                val streamName = videoParams.streamName
                putString(STREAM_NAME_ARG, videoParams.streamName.run {
                    // Drops the four characters and the slash that follow the first ':'
                    if (getOrNull(8) == '/') {
                        val firstIndex = indexOfFirst { it == ':' }
                        // Both searches scan from the start of the string. For "ab/cdefg/x" there
                        // is no ':', so firstIndex is -1 and secondIndex is 2. The gap is 3 and
                        // the name is kept.
                        val secondIndex = indexOfFirst { it == '/' }

                        // Example: "abc:wxyz/live" has ':' at 3 and '/' at 8, so indices 4..8 go
                        // and the result is "abc:live". A name shorter than nine characters stays
                        // as it is.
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

            // Replaces any earlier file-list request, so the list follows the current stream name.
            // Results arrive in UnitVideoFilesCallbacks.
            supportLoaderManager.restartLoader(FILES_LOADER, args, UnitVideoFilesCallbacks())
        }

        val dataSourceFactory = DefaultDataSourceFactory(this)

        // Runs on every initializePlayer call, so each video change or restart gets a fresh
        // CastPlayer built for the current URI.
        initializeCastPlayer()

        // Releasing here means any previous local player is freed before its replacement is built.
        releasePlayer()

        val playerBuilder = ExoPlayer.Builder(this)
        // The seek-back button jumps 10,000 ms, which is 10 seconds.
        playerBuilder.setSeekBackIncrementMs(10000L)
        val player = playerBuilder.build()

        player.run {
            addListener(defaultEventListener)
            // The seek happens before any media is set. setMediaSource below passes the same
            // position as its start.
            seekTo(currentMediaItemIndex, videoPlayerPosition)
            playWhenReady = true

            // Any URL containing ".m3u8" plays through HLS. Everything else is read progressively
            // with the bundled extractors.
            val mediaSource: MediaSource = if (src.contains(".m3u8")) {
                HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(src))
            } else {
                val mediaItem = MediaItem.fromUri(src)
                val extractorsFactory = DefaultExtractorsFactory()
                ProgressiveMediaSource.Factory(
                    dataSourceFactory,
                    { BundledExtractorsAdapter(extractorsFactory) },
                    DefaultDrmSessionManagerProvider(),
                    DefaultLoadErrorHandlingPolicy(),
                    1024 * 1024
                ).createMediaSource(mediaItem)
            }

            setMediaSource(mediaSource, videoPlayerPosition)
            prepare()

            binding.simpleExoPlayerView.setPlayer(this)
        }

        simpleExoPlayer = player
    }

    /**
     * Does nothing when there is no player. Clearing the field lets the cast listener see null and
     * show the reload button.
     */
    private fun releasePlayer() {
        simpleExoPlayer?.run {
            removeListener(defaultEventListener)
            release()
        }
        simpleExoPlayer = null
    }

    private fun showFile(file: File) {
        // Shares the file through the FileProvider authority packageName + ".provider" and guesses
        // the MIME type from the file extension. The lookup gives null when the extension is
        // unknown.
        val uri = FileProvider.getUriForFile(
            this, packageName + ".provider", file
        )

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                ))
            // Grants read access on the content URI to whichever app opens it.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.error_message_no_app, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Downloader calls this with the URI and type of a finished download. When no app can view the
     * file, a toast is shown instead.
     */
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
        // The controls sit inside the inflated layout, so the controls binding attaches to the
        // videoControlsView sub-view. The !! throws if that view is missing.
        controlsBinding = ViewVideoControlsBinding.bind(binding.root.findViewById<View>(R.id.videoControlsView)!!)

        setContentView(binding.root)

        videoParams = intent.getParcelableExtra(VIDEO_PARAMS_EXTRA)!!

        // 0 is ConnectionResult.SUCCESS, so Cast is set up only when Play Services is usable.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) {
            CastButtonFactory.setUpMediaRouteButton(applicationContext, controlsBinding.mediaRouteButton)

            castContext = CastContext.getSharedInstance(this)

            castContext?.apply {
                // The Cast button is shown unless the state is 1, where no devices are available.
                if (castState != 1) {
                    controlsBinding.mediaRouteButton.visibility = View.VISIBLE
                }
            }
        }

        // Cast states: 1 = no devices, 3 = connecting, 4 = connected
        castContext?.addCastStateListener(CastStateListener { state ->
            if (state == 1) {
                controlsBinding.mediaRouteButton.visibility = View.GONE
            } else {
                controlsBinding.mediaRouteButton.visibility = View.VISIBLE
            }

            // Any state other than connecting or connected returns to local playback. The
            // controller auto-hides after 5 seconds, and reload is offered if the local player was
            // released.
            if (state != 3 && state != 4) {
                casting = false
                binding.simpleExoPlayerView.setControllerShowTimeoutMs(5000)
                binding.simpleExoPlayerView.setControllerHideOnTouch(true)
                if (simpleExoPlayer == null) {
                    controlsBinding.reloadButton.visibility = View.VISIBLE
                } else {
                    simpleExoPlayer?.playWhenReady = true
                    binding.simpleExoPlayerView.setPlayer(simpleExoPlayer)
                }
            } else {
                // While casting, the local player is paused and the view drives castPlayer. The -1
                // timeout keeps the controller on screen.
                simpleExoPlayer?.playWhenReady = false
                binding.simpleExoPlayerView.setPlayer(castPlayer)
                binding.simpleExoPlayerView.setControllerShowTimeoutMs(-1)
                binding.simpleExoPlayerView.setControllerHideOnTouch(false)
                casting = true
            }
        }.also { castStateListener = it })

        // A saved position takes priority; on a first launch the default of 0 stays.
        videoPlayerPosition =
            savedInstanceState?.getLong(VIDEO_PLAYER_POSITION_STATE, videoPlayerPosition)
                ?: videoPlayerPosition

        actionBar.hide()

        downloader = Downloader.newInstance(this)

        callerActivityName = intent.getStringExtra(CALLER_ACTIVITY_NAME_EXTRA) ?: ""

        globalTimer = intent.getBooleanExtra(GLOBAL_TIMER_EXTRA, false)

        VideoSessionLogger.INSTANCE.apply {
            // Tags the logger's session before any playback event reaches it.
            sessionId = videoParams.sessionId
        }

        // Brings the controller back whenever the system bars become visible again.
        binding.simpleExoPlayerView.setOnSystemUiVisibilityChangeListener {
            if (it == View.SYSTEM_UI_FLAG_VISIBLE) {
                binding.simpleExoPlayerView.showController()
            }
        }

        binding.simpleExoPlayerView.setControllerVisibilityListener { visibility ->
            handleSystemUiVisibilityChange(this, visibility)
        }

        // The download button is always hidden here. For a single video, prev and next are made
        // INVISIBLE, so they keep their layout space.
        controlsBinding.downloadButton.visibility = View.GONE
        if (videoParams.isSingleVideo) {
            controlsBinding.prevVideoButton.visibility = View.INVISIBLE
            controlsBinding.nextVideoButton.visibility = View.INVISIBLE
        } else {
            controlsBinding.prevVideoButton.visibility = View.VISIBLE
            controlsBinding.nextVideoButton.visibility = View.VISIBLE
        }

        controlsBinding.prevVideoButton.setOnClickListener { handlePreviousVideoClick(this, it) }

        controlsBinding.nextVideoButton.setOnClickListener { handleNextVideoClick(this, it) }

        controlsBinding.reloadButton.setOnClickListener { handleReloadClick(this, it) }

        controlsBinding.ratioFillButton.setOnClickListener { handleRatioFillClick(this, it) }

        controlsBinding.ratioFitButton.setOnClickListener { handleRatioFitClick(this, it) }

        controlsBinding.filesButton.setOnClickListener { handleFilesButtonClick(this, it) }

        controlsBinding.videoNameTextView.text = videoParams.videoName

        controlsBinding.filesListView.adapter = filesAdapter

        // Item clicks on the files list go to handleFileItemClick with the tapped position.
        controlsBinding.filesListView.setOnItemClickListener { parent, view, position, id ->
            handleFileItemClick(this, parent, view, position, id)
        }

        // A local adapter; the speed click lambda captures it so the handler can read the chosen
        // item.
        val playbackSpeedAdapter = PlaybackSpeedAdapter()

        controlsBinding.playbackSpeedListView.adapter = playbackSpeedAdapter

        controlsBinding.playbackSpeedListView.setOnItemClickListener { parent, view, position, id ->
            handlePlaybackSpeedSelected(playbackSpeedAdapter, this, parent, view, position, id)
        }

        controlsBinding.playbackSpeedTextView.setOnClickListener { handlePlaybackSpeedClick(this, it) }
    }

    override fun onDestroy() {
        // Undoes onCreate's registrations. The local player was already released in onStop.
        downloader?.unregister()

        VideoSessionLogger.INSTANCE.reset()

        castPlayer?.release()

        castStateListener?.let { castContext?.removeCastStateListener(it) }

        super.onDestroy()
    }

    override fun onGcmMessageReceived(intent: Intent) {
        // A message with notification ID 3 closes this screen only when it was opened from
        // LiveClassSessionsActivity. Other IDs go to the base class.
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
        // Captures the position before onStop releases the player, and uses 0 when there is none.
        videoPlayerPosition = simpleExoPlayer?.currentPosition ?: 0

        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Written after super so that the position sits alongside the framework's own saved state.
        outState.putLong(VIDEO_PLAYER_POSITION_STATE, videoPlayerPosition)
    }

    override fun onStart() {
        super.onStart()

        // onStop always releases the player, so every onStart rebuilds it unless casting. While
        // casting, playback comes back through the reload, previous or next buttons.
        if (startedOnce == 1 && casting) return

        castPlayer?.release()
        initializePlayer(videoParams.uris[multipleVideosPosition])
        startedOnce = 1
    }

    override fun onStop() {
        if (globalTimer) {
            // Runs before stop() reads the spent time. Integer division truncates, so 95,500 ms
            // adds 95 seconds.
            app.timer += (VideoSessionLogger.INSTANCE.spentTime / 1000).toInt()
        }

        VideoSessionLogger.INSTANCE.apply {
            stop()
            log(this@VideoActivity)
        }

        // Releasing here is why onStart rebuilds the player each time the activity becomes
        // visible.
        releasePlayer()

        super.onStop()
    }

    /**
     * Requires STREAM_NAME_ARG in its args, so it only works through the restartLoader call in
     * initializePlayer.
     */
    inner class UnitVideoFilesCallbacks : RpcHandlerLoader.Callbacks<ArrayList<VideoFile>>() {
        override fun onCreateLoader(
            id: Int,
            args: Bundle?
        ): Loader<Response<RpcHandlerResponse<ArrayList<VideoFile>>>> {
            val streamName = args!!.getString(STREAM_NAME_ARG)!!
            return FilesLoader(this@VideoActivity, streamName)
        }

        override fun onSuccess(data: ArrayList<VideoFile>) {
            data.toString().run { Log.d("TTT", this)}

            // An empty list leaves the files button in its current state, while a failure hides
            // it.
            if (data.isNotEmpty()) {
                filesAdapter.setData(data)

                controlsBinding.filesButton.visibility = View.VISIBLE
            }
        }

        override fun onFailure(error: String) {
            controlsBinding.filesButton.visibility = View.GONE
        }
    }

    /**
     * Opens the downloaded file once it is ready and tears down the loader afterwards.
     */
    inner class DownloadFileCallbacks : LoaderManager.LoaderCallbacks<File?> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<File?> {
            return DownloadVideoFileLoader(
                this@VideoActivity,
                args!!.getString(DownloadVideoFileLoader.FILE_URL_ARG)!!,
                args.getString(DownloadVideoFileLoader.FILE_NAME_ARG)!!
            )
        }

        override fun onLoadFinished(loader: Loader<File?>, data: File?) {
            // The download notification is cancelled even when the result is null.
            NotificationManagerCompat.from(this@VideoActivity).cancel(DOWNLOAD_NOTIFICATION_ID)

            if (data != null) {
                Log.d("DocumentDownloadService", "Already downloaded this thing")

                showFile(data)

                // A loader is destroyed only after a non-null result, so the next click creates a
                // fresh loader with new args. After a null result the loader stays, and initLoader
                // reuses it.
                supportLoaderManager.destroyLoader(loader.id)
            }
        }

        override fun onLoaderReset(loader: Loader<File?>) {

        }
    }
}
