/*
 * Plays one video stream full screen with ExoPlayer and hands playback to a Cast device when a
 * Cast session connects. The launch intent carries the parameters with the video name and URIs.
 * Each onStart builds a fresh local player and cast player from the first URI, and onStop releases
 * the local player again. A cast state listener switches the player view between the local and
 * cast players. A player listener drives the progress bar and the shared VideoSessionLogger, whose
 * session time onStop logs and may add to the app timer. Click and visibility handlers live in the
 * companion object and take the activity as their first argument.
 */
package com.selmetec.dls.features.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityVideoLiveBinding
import com.selmetec.dls.databinding.ViewVideoControlsLiveBinding
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.ui.LiveClassSessionsActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BundledExtractorsAdapter
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.common.GoogleApiAvailability

class LiveVideoActivity : BaseActivity(), View.OnSystemUiVisibilityChangeListener {

    /**
     * Set once in onCreate from the intent extra; onStart, reloadClick and initializeCastPlayer
     * all read uris[0], so the list must not be empty.
     */
    private lateinit var videoParams: VideoParams
    /**
     * Non-null only between initializePlayer and releasePlayer; onCastStateChanged treats null as
     * "no local player" and offers the reload button instead.
     */
    private var simpleExoPlayer: ExoPlayer? = null
    private lateinit var binding: ActivityVideoLiveBinding
    private lateinit var controlsBinding: ViewVideoControlsLiveBinding
    private var castPlayer: CastPlayer? = null
    /**
     * Stays null when Play services are unavailable, which also skips the state listener and
     * CastPlayer creation.
     */
    private var castContext: CastContext? = null
    /**
     * Forwards to the companion handler with this activity; it is registered in onCreate and
     * removed in onDestroy.
     */
    private val castStateListener = CastStateListener { state -> onCastStateChanged(this, state) }
    private var casting = false
    /**
     * start() never sets this extra, so the flag is false unless another caller puts it on the
     * intent.
     */
    private var globalTimer = false
    /**
     * start() always stores LiveClassSessionsActivity.TAG here; onGcmMessageReceived compares
     * against it.
     */
    private var callerActivityName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVideoLiveBinding.inflate(layoutInflater)
        // The controls are an included view, so they are bound from the inflated root before
        // setContentView; the !! fails fast if the layout lacks that view.
        controlsBinding = ViewVideoControlsLiveBinding.bind(
                binding.root.findViewById<View>(R.id.liveVideoControls)!!)
        setContentView(binding.root)

        actionBar.hide()
        // Precondition: the intent must carry this extra, as start() guarantees, or the !! throws
        // here.
        val videoParams = intent.getParcelableExtra<VideoParams>(VIDEO_PARAMS_EXTRA)!!
        this.videoParams = videoParams

        // 0 == ConnectionResult.SUCCESS
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) {
            CastButtonFactory.setUpMediaRouteButton(applicationContext, controlsBinding.mediaRouteButton)
            castContext = CastContext.getSharedInstance(this)
            castContext?.let {
                // 1 == no cast devices available
                if (it.castState != 1) {
                    controlsBinding.mediaRouteButton.setVisibility(View.VISIBLE)
                }
            }
        }
        castContext?.addCastStateListener(castStateListener)

        callerActivityName = intent.getStringExtra(CALLER_ACTIVITY_NAME_EXTRA) ?: ""
        globalTimer = intent.getBooleanExtra(GLOBAL_TIMER_EXTRA, false)
        // The logger is a shared singleton, so the session id is set per activity and cleared by
        // reset() in onDestroy.
        VideoSessionLogger.INSTANCE.setSessionId(videoParams.sessionId)

        with(binding.simpleExoPlayerView) {
            setOnSystemUiVisibilityChangeListener(this@LiveVideoActivity)
            setControllerVisibilityListener {
                onControllerVisibilityChanged(this@LiveVideoActivity, it)
            }
        }

        with(controlsBinding) {
            reloadButton.setOnClickListener { reloadClick(this@LiveVideoActivity, it) }
            ratioFillButton.setOnClickListener { ratioFillClick(this@LiveVideoActivity, it) }
            ratioFitButton.setOnClickListener { ratioFitClick(this@LiveVideoActivity, it) }
        }

        with(controlsBinding.videoNameTextView) {
            text = videoParams.videoName
        }
    }

    override fun onDestroy() {
        VideoSessionLogger.INSTANCE.reset()
        castContext?.removeCastStateListener(castStateListener)
        castPlayer?.release()
        super.onDestroy()
    }

    /**
     * For notification id 3, the message is consumed even when the caller differs, so super never
     * sees it.
     */
    override fun onGcmMessageReceived(intent: Intent) {
        val notificationId = intent.getIntExtra("notificationId", 0)
        // 3 == the live class has been finalized
        if (notificationId == 3) {
            if (callerActivityName == LiveClassSessionsActivity.TAG) onBackPressed()
        } else {
            super.onGcmMessageReceived(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // Recreates the player on every start, pairing with releasePlayer in onStop.
        initializePlayer(videoParams.uris[0])
    }

    override fun onStop() {
        if (globalTimer) {
            // Adds whole units after integer division, so a spentTime of 65400 adds 65 to the
            // timer.
            app.timer += (VideoSessionLogger.INSTANCE.spentTime / 1000).toInt()
        }

        // Stops timing before logging so the logged entry includes the session up to this point.
        with(VideoSessionLogger.INSTANCE) {
            stop()
            log(this@LiveVideoActivity)
        }

        // Released after logging; afterwards simpleExoPlayer is null until the next onStart.
        releasePlayer()
        super.onStop()
    }

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // Shows the controller whenever the system bars come back, which pairs with
        // onControllerVisibilityChanged hiding the bars when the controller hides.
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            binding.simpleExoPlayerView.showController()
        }
    }

    private val defaultEventListener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
            // Hides the bar on every state change so that only the buffering branch below leaves
            // it visible.
            binding.videoProgressBar.visibility = View.GONE

            with(VideoSessionLogger.INSTANCE) {
                when (state) {
                    // buffering
                    2 -> binding.videoProgressBar.visibility = View.VISIBLE
                    // ready
                    3 -> {
                        // Uses -1 when no player is set.
                        duration = simpleExoPlayer?.duration ?: -1L
                        // Ties the logger's clock to whether playback is meant to run, so pausing
                        // in the ready state stops the timing.
                        if (playWhenReady) start() else stop()
                    }
                    // ended
                    4 -> log(this@LiveVideoActivity)
                    else -> {
                    }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            Toast.makeText(this@LiveVideoActivity, error.message, Toast.LENGTH_LONG).show()
            // Shows the reload button as the only way to recover; reloadClick hides it again.
            this@LiveVideoActivity.controlsBinding.reloadButton.visibility = View.VISIBLE
        }
    }

    private fun initializePlayer(url: String) {
        // Rebuilds the cast player first, which also releases any previous one.
        initializeCastPlayer()
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)))
        val player = ExoPlayer.Builder(this).build()
        player.addListener(defaultEventListener)

        player.playWhenReady = true

        val mediaSource: MediaSource
        // Chooses the source from the URL suffix only, so "a.m3u8" goes to HLS but "a.m3u8?x=1"
        // falls through to the progressive source.
        if (url.endsWith(".m3u8")) {
            mediaSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))
        } else {
            val extractorsFactory = DefaultExtractorsFactory()
            val extractorFactory = ProgressiveMediaExtractor.Factory { BundledExtractorsAdapter(extractorsFactory) }
            val drmSessionManagerProvider = DefaultDrmSessionManagerProvider()
            val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
            val mediaItem = MediaItem.fromUri(url)
            // the media item must carry its local configuration
            mediaItem.localConfiguration!!
            mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory,
                    drmSessionManagerProvider, loadErrorHandlingPolicy, 1048576).createMediaSource(mediaItem)
        }

        // The source must be set before prepare() starts loading it.
        player.setMediaSource(mediaSource)
        player.prepare()

        binding.simpleExoPlayerView.setPlayer(player)
        simpleExoPlayer = player
    }

    private fun releasePlayer() {
        simpleExoPlayer?.let {
            // Removes the listener first so release does not feed state changes into the logger or
            // UI.
            it.removeListener(defaultEventListener)
            it.release()
        }
        simpleExoPlayer = null
    }

    private fun initializeCastPlayer() {
        val mediaMetadata = MediaMetadata.Builder().apply {
            setTitle(videoParams.videoName)
        }.build()
        // The cast item always uses uris[0] with an HLS MIME type, whichever source type the local
        // player chose.
        val mediaItem = MediaItem.Builder()
                .run {
                    setUri(Uri.parse(videoParams.uris[0]))
                    setMediaMetadata(mediaMetadata)
                    setMimeType("application/x-mpegURL")
                    build()
                }
        val mediaItems = listOf(mediaItem)
        castPlayer?.release()
        // Yields no cast player when castContext is null.
        castPlayer = castContext?.let { CastPlayer(it) }
        castPlayer?.setSessionAvailabilityListener(object : SessionAvailabilityListener {
            override fun onCastSessionAvailable() {
                // Loads the single item at index 0 from position 0 each time a session becomes
                // available.
                castPlayer?.setMediaItems(mediaItems, 0, 0)
            }

            override fun onCastSessionUnavailable() {

            }
        })
    }

    companion object {

        private const val CALLER_ACTIVITY_NAME_EXTRA = "com.selmetec.its_extra_caller_activity_name"
        private const val GLOBAL_TIMER_EXTRA = "com.selmetec.its_extra_global_timer"
        const val VIDEO_PARAMS_EXTRA = "com.selmetec.its_extra_video_params"

        @JvmStatic
        fun start(context: Context, videoParams: VideoParams) {
            // Leaves GLOBAL_TIMER_EXTRA unset, so global timing is off for this entry point.
            val intent = Intent(context, LiveVideoActivity::class.java)
                    .putExtra(VIDEO_PARAMS_EXTRA, videoParams)
                    .putExtra(CALLER_ACTIVITY_NAME_EXTRA, LiveClassSessionsActivity.TAG)
            context.startActivity(intent)
        }

        @JvmStatic
        fun reloadClick(activity: LiveVideoActivity, v: View) {
            // Released here and recreated by initializePlayer through initializeCastPlayer.
            activity.castPlayer?.release()
            activity.releasePlayer()
            val url = activity.videoParams.uris[0]
            activity.initializePlayer(url)
            v.visibility = View.GONE
        }

        @JvmStatic
        fun ratioFillClick(activity: LiveVideoActivity, v: View) {
            // The fill and fit buttons swap visibility, so the one shown always offers the mode
            // that is not active.
            v.visibility = View.GONE
            // 3 == fill resize mode
            activity.binding.simpleExoPlayerView.setResizeMode(3)
            activity.controlsBinding.ratioFitButton.visibility = View.VISIBLE
        }

        @JvmStatic
        fun ratioFitClick(activity: LiveVideoActivity, v: View) {
            v.visibility = View.GONE
            // 0 == fit resize mode
            activity.binding.simpleExoPlayerView.setResizeMode(0)
            activity.controlsBinding.ratioFillButton.visibility = View.VISIBLE
        }

        private fun onCastStateChanged(activity: LiveVideoActivity, state: Int) {
            // 1 == no cast devices available
            if (state == 1) {
                // Keeps the route button in step with device availability after onCreate's first
                // check.
                activity.controlsBinding.mediaRouteButton.visibility = View.GONE
            } else {
                activity.controlsBinding.mediaRouteButton.visibility = View.VISIBLE
            }

            // 3 == connecting, 4 == connected
            if (state == 3 || state == 4) {
                // Pauses the local player instead of releasing it, so disconnecting can resume it
                // in place.
                activity.simpleExoPlayer?.playWhenReady = false
                activity.binding.simpleExoPlayerView.setPlayer(activity.castPlayer)
                activity.casting = true
            } else {
                activity.casting = false
                // Null after onStop or a released player, so there is nothing to resume and the
                // user must reload.
                if (activity.simpleExoPlayer == null) {
                    activity.controlsBinding.reloadButton.visibility = View.VISIBLE
                } else {
                    activity.simpleExoPlayer?.playWhenReady = true
                    activity.binding.simpleExoPlayerView.setPlayer(activity.simpleExoPlayer)
                }
            }
        }

        @JvmStatic
        fun onControllerVisibilityChanged(activity: LiveVideoActivity, visibility: Int) {
            if (visibility == View.GONE) {
                // Applies these flags only on GONE; the bars come back through the user, and
                // onSystemUiVisibilityChange then shows the controller again.
                activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        }
    }
}
