/*
 * Full-screen player for one downloaded video. The intent carries VideoParams; onStart builds an
 * ExoPlayer over the download cache and onStop releases it, so a player exists only while the
 * screen is visible. The media item is the download manager's stored request when the index knows
 * the URI, otherwise the bare URI, and every read goes through Exo's cache data source factory.
 * Companion handlers, bound in onCreate, swap the fill and fit resize modes, rebuild the player
 * after an error, and hide the system bars whenever the controller hides.
 */
package com.selmetec.dls.features.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityVideoOfflineBinding
import com.selmetec.dls.databinding.ViewVideoControlsOfflineBinding
import com.selmetec.dls.features.offlinevideo.Exo
import com.selmetec.dls.ui.BaseActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import java.io.IOException

/**
 * Plays a video downloaded through My Downloads from the download cache, so it works without a
 * network. It is opened without a logged-in user too (see BaseActivity).
 */
class OfflineVideoActivity : BaseActivity(), View.OnSystemUiVisibilityChangeListener {

    /**
     * Set once in onCreate; the reload handler reads its first URI again.
     */
    private lateinit var videoParams: VideoParams
    /**
     * Non-null only between initializePlayer and releasePlayer.
     */
    private var player: ExoPlayer? = null
    private lateinit var binding: ActivityVideoOfflineBinding
    private lateinit var controlsBinding: ViewVideoControlsOfflineBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVideoOfflineBinding.inflate(layoutInflater)
        // The controls sit inside the activity layout, so they are bound from the inflated root;
        // the !! throws if that view is absent.
        controlsBinding = ViewVideoControlsOfflineBinding.bind(
                binding.root.findViewById<View>(R.id.offlineVideoControls)!!)
        setContentView(binding.root)

        // The safe call skips hiding when the theme has no action bar.
        actionBar?.hide()
        // Throws if the extra is missing; start() always supplies it.
        videoParams = intent.getParcelableExtra(VIDEO_PARAMS_EXTRA)!!

        with(binding.simpleExoPlayerView) {
            setOnSystemUiVisibilityChangeListener(this@OfflineVideoActivity)
            // When the controller hides, the system bars are hidden with it.
            setControllerVisibilityListener {
                onControllerVisibilityChanged(this@OfflineVideoActivity, it)
            }
        }

        with(controlsBinding) {
            // A downloaded file is played here only, never cast.
            mediaRouteButton.visibility = View.GONE
            reloadButton.setOnClickListener { onReloadClick(this@OfflineVideoActivity, it) }
            ratioFillButton.setOnClickListener { onRatioFillClick(this@OfflineVideoActivity, it) }
            ratioFitButton.setOnClickListener { onRatioFitClick(this@OfflineVideoActivity, it) }
            videoNameTextView.text = videoParams.videoName
        }
    }

    override fun onStart() {
        super.onStart()
        // The player lives from onStart to onStop. Only the first URI is played.
        initializePlayer(videoParams.uris[0])
    }

    override fun onStop() {
        releasePlayer()
        super.onStop()
    }

    /**
     * When the system bars come back, the controller is shown with them; with the controller
     * listener this keeps bars and controls in step.
     */
    override fun onSystemUiVisibilityChange(visibility: Int) {
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            binding.simpleExoPlayerView.showController()
        }
    }

    /**
     * One shared instance, so releasePlayer removes exactly the listener that initializePlayer
     * added.
     */
    private val defaultEventListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // The spinner shows only while buffering; ready, ended and idle all hide it.
            binding.videoProgressBar.visibility =
                    if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
        }

        override fun onPlayerError(error: PlaybackException) {
            Toast.makeText(this@OfflineVideoActivity, error.message, Toast.LENGTH_LONG).show()
            // Reload stays visible until onReloadClick hides it.
            controlsBinding.reloadButton.visibility = View.VISIBLE
        }
    }

    private fun initializePlayer(uri: String) {
        // The stored request keeps the stream keys, MIME type and cache key of the download;
        // the plain URI is used only if the download is no longer in the index.
        val mediaItem = try {
            // getDownload gives null for an unknown id, which falls through the elvis to the plain
            // URI.
            Exo.getDownloadManager(this).downloadIndex.getDownload(uri)?.request?.toMediaItem()
        } catch (e: IOException) {
            // A failed index read is treated the same as a missing download.
            Log.w(TAG, "Failed to read the download index", e)
            null
        } ?: MediaItem.fromUri(Uri.parse(uri))

        // Stored or plain, the item is read through the cache factory, which serves downloaded
        // bytes and fetches any gap from the network without storing it.
        val mediaSource = DefaultMediaSourceFactory(Exo.getCacheDataSourceFactory(this))
                .createMediaSource(mediaItem)
        // A new player for each start or reload; the previous one has to be released first, which
        // onStop and onReloadClick do.
        val player = ExoPlayer.Builder(this).build()
        player.addListener(defaultEventListener)
        player.playWhenReady = true
        player.setMediaSource(mediaSource)
        player.prepare()

        // The view is switched to the new player before the field points at it.
        binding.simpleExoPlayerView.setPlayer(player)
        this.player = player
    }

    private fun releasePlayer() {
        player?.let {
            it.removeListener(defaultEventListener)
            it.release()
        }
        // Clearing the field makes a second call, such as onStop after a reload, do nothing.
        player = null
    }

    companion object {

        private const val TAG = "OfflineVideoActivity"
        /**
         * Key under which newIntent stores the VideoParams and onCreate reads them back.
         */
        private const val VIDEO_PARAMS_EXTRA = "com.selmetec.its_extra_video_params"

        @JvmStatic
        fun newIntent(context: Context, videoParams: VideoParams): Intent =
                Intent(context, OfflineVideoActivity::class.java)
                        .putExtra(VIDEO_PARAMS_EXTRA, videoParams)

        @JvmStatic
        fun start(context: Context, videoParams: VideoParams) {
            context.startActivity(newIntent(context, videoParams))
        }

        @JvmStatic
        fun onReloadClick(activity: OfflineVideoActivity, v: View) {
            // Drops the failed player and builds a fresh one from the same first URI; the button
            // stays hidden until the next error.
            activity.releasePlayer()
            activity.initializePlayer(activity.videoParams.uris[0])
            v.visibility = View.GONE
        }

        @JvmStatic
        fun onRatioFillClick(activity: OfflineVideoActivity, v: View) {
            // Fill and fit swap places: the pressed button hides and the other shows, so only the
            // mode not in use is offered.
            v.visibility = View.GONE
            // 3 == fill resize mode
            activity.binding.simpleExoPlayerView.setResizeMode(3)
            activity.controlsBinding.ratioFitButton.visibility = View.VISIBLE
        }

        @JvmStatic
        fun onRatioFitClick(activity: OfflineVideoActivity, v: View) {
            // Mirror of onRatioFillClick with mode 0.
            v.visibility = View.GONE
            // 0 == fit resize mode
            activity.binding.simpleExoPlayerView.setResizeMode(0)
            activity.controlsBinding.ratioFillButton.visibility = View.VISIBLE
        }

        @JvmStatic
        fun onControllerVisibilityChanged(activity: OfflineVideoActivity, visibility: Int) {
            // Only hiding is handled; when the controller shows, the bars are left to the system.
            if (visibility == View.GONE) {
                // The layout flags keep the video laid out under the bars, and the fullscreen and
                // hide-navigation flags remove the status and navigation bars.
                activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        }
    }
}
