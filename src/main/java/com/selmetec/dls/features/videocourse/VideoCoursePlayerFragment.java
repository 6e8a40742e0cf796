/*
 * Plays one course video with ExoPlayer inside a PlayerView and records whether it counts as
 * watched. onCreate picks the video source from the arguments; onStart builds the player and
 * onStop releases it, saving the window, position and play-when-ready flag in between so the next
 * onStart can resume. The inner listener adds real playing time in seconds to watchedTime. On
 * release, a unit video is logged as watched when that time covers half the reached position.
 * Fullscreen state and watched unit ids live in an activity-scoped VideoCourseViewModel shared
 * with the hosting screen.
 */
package com.selmetec.dls.features.videocourse;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Element;
import com.selmetec.dls.data.Unit;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.videocourse.model.RepositoryElement;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.HashSet;
import java.util.List;

public class VideoCoursePlayerFragment extends BaseFragment
        implements
            PlayerControlView.VisibilityListener,
            View.OnSystemUiVisibilityChangeListener,
            View.OnClickListener {

    /**
     * Argument keys. Each factory fills exactly one source kind; newInstance also stores the
     * module title.
     */
    private static final String ELEMENT_ARG = "arg_element";
    private static final String MODULE_NAME_ARG = "arg_module_name";
    private static final String REPOSITORY_ELEMENT_ARG = "arg_repository_element";
    private static final String UNIT_ARG = "arg_unit";

    boolean isTablet;
    PlayerView playerView;
    TextView moduleTitleTextView;
    TextView unitTitleTextView;
    ImageButton fullscreenImageButton;
    ImageButton subtitleImageButton;
    ImageButton reloadImageButton;
    VideoCourseViewModel videoCourseViewModel;
    private String moduleTitle;
    private String unitTitle;
    private ExoPlayer player;
    private DefaultDataSourceFactory defaultDataSourceFactory;

    /**
     * updateWatchedTime is true while a playing interval is open, and time holds its start from
     * SystemClock.elapsedRealtime() in milliseconds. watchedTime is the running total of closed
     * intervals in whole seconds.
     */
    boolean updateWatchedTime = false;
    int watchedTime = 0;
    long time = 0;

    private Unit unit;
    private Element mainElement;
    private Element subtitleElement;
    private RepositoryElement repositoryElement;
    /**
     * Resume state written by releasePlayer and read by initializePlayer. playerPosition may be
     * C.TIME_UNSET, meaning the window's default position.
     */
    private boolean shouldAutoPlay;
    private boolean shouldRestorePosition;
    private int playerWindow;
    private long playerPosition;

    /**
     * The player shows a single element with no unit, so no subtitle track and no watched logging.
     */
    public static VideoCoursePlayerFragment elementInstance(final Element element) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ELEMENT_ARG, element);

        VideoCoursePlayerFragment videoCoursePlayerFragment = new VideoCoursePlayerFragment();
        videoCoursePlayerFragment.setArguments(bundle);

        return videoCoursePlayerFragment;
    }

    /**
     * The unit path is the only one that can load subtitles and mark progress, because those need
     * a Unit.
     */
    public static VideoCoursePlayerFragment newInstance(final Unit unit, final String moduleTitle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(UNIT_ARG, unit);
        bundle.putString(MODULE_NAME_ARG, moduleTitle);

        VideoCoursePlayerFragment videoPlayerFragment = new VideoCoursePlayerFragment();
        videoPlayerFragment.setArguments(bundle);

        return videoPlayerFragment;
    }

    public static VideoCoursePlayerFragment repositoryInstance(final RepositoryElement element) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(REPOSITORY_ELEMENT_ARG, element);

        VideoCoursePlayerFragment videoPlayerFragment = new VideoCoursePlayerFragment();
        videoPlayerFragment.setArguments(bundle);

        return videoPlayerFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_course_player;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes, so the saved
        // position, watched time and subtitle toggle survive rotation without onCreate running
        // again.
        setRetainInstance(true);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        watchedTime = 0;
        // Sources are tried in order: unit, then the Element argument (assigned inside the
        // condition), then the RepositoryElement.
        unit = (Unit) getArguments().getSerializable(UNIT_ARG);
        if (unit != null) {
            mainElement = unit.getMainElement();
            subtitleElement = unit.getSubtitleElement();
            moduleTitle = getArguments().getString(MODULE_NAME_ARG);
            unitTitle = unit.name;
        } else if ((mainElement = (Element) getArguments().getSerializable(ELEMENT_ARG)) != null) {
            moduleTitle = getString(R.string.video_course_element);
            unitTitle = mainElement.getName();
        } else {
            repositoryElement = (RepositoryElement) getArguments().getParcelable(REPOSITORY_ELEMENT_ARG);
            moduleTitle = getString(R.string.video_course_repository);
            unitTitle = repositoryElement.name;
        }
        // Autoplay is true only for the first start; later starts reuse whatever play-when-ready
        // the released player had.
        shouldAutoPlay = true;
        defaultDataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getString(R.string.app_name)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subtitle button is shown only when the unit supplied a subtitle element; the other
        // two sources never set one.
        subtitleImageButton.setVisibility(subtitleElement != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player exists only between onStart and onStop, so every start builds a new one from
        // the saved fields.
        initializePlayer();
    }

    @Override
    public void onStop() {
        releasePlayer();

        super.onStop();
    }

    private void initializePlayer() {
        player = new ExoPlayer.Builder(getContext())
                .build();

        // The seek runs before the media is set. It only sticks because setMediaSource is then
        // called with resetPosition false whenever a position is being restored.
        if (shouldRestorePosition) {
            if (playerPosition == C.TIME_UNSET) {
                player.seekTo(playerWindow, C.TIME_UNSET);
            } else {
                player.seekTo(playerWindow, playerPosition);
            }
        }
        player.setPlayWhenReady(shouldAutoPlay);

        // A non-null mainElement (unit or element path) wins; otherwise the repository link is
        // played.
        final String videoLink = mainElement != null ? mainElement.getLink(): repositoryElement.link;
        final MediaSource mediaSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory, new DefaultExtractorsFactory())
                .setDrmSessionManagerProvider(new DefaultDrmSessionManagerProvider())
                .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                .createMediaSource(MediaItem.fromUri(videoLink));

        MediaSource source = mediaSource;
        if (subtitleElement != null) {
            // The subtitle is a side-loaded WebVTT file marked as the default selection, so it is
            // selected whenever its track is present. Whether it is shown is controlled by the
            // subtitle view's visibility.
            final MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleElement.getLink()))
                    .setMimeType("text/vtt")
                    .setLanguage("sr")
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build();
            // The second argument of createMediaSource is the single sample's duration in
            // microseconds.
            final MediaSource subtitleMediaSource = new SingleSampleMediaSource.Factory(defaultDataSourceFactory)
                    .createMediaSource(subtitle, 50000L);
            // Merging plays the video and subtitle sources in parallel as one timeline, rather
            // than one after the other.
            source = new MergingMediaSource(mediaSource, subtitleMediaSource);
        }
        // resetPosition is true on a fresh start, which discards any seek, and false when
        // resuming, which keeps the seek made above.
        player.setMediaSource(source, !shouldRestorePosition);
        player.prepare();
        // The listener is attached after prepare and removed in releasePlayer before release, so
        // each player instance has it at most once.
        player.addListener(defaultEventListener);

        playerView.setPlayer(player);
    }

    private void releasePlayer() {
        // Passing a non-READY state closes any open playing interval first, so its seconds are in
        // watchedTime before the check below. Example: a 10-minute position gives 600000 / 2000 =
        // 300, so at least 300 seconds must have been played.
        defaultEventListener.onPlaybackStateChanged(Player.STATE_ENDED);

        // The video counts as watched once the playing time covers half of the reached position
        final int watchedSeconds = (int) (player.getCurrentPosition() / 2000);
        if (unit != null && mainElement != null && !mainElement.watched
                && watchedSeconds > 0 && watchedSeconds <= watchedTime) {
            // A unit is added to the shared watched set only when it has one video, so that video
            // alone completes it. The log task still runs for every qualifying unit video.
            if (!unit.watched() && unit.videosSize() == 1) {
                final HashSet<Integer> watchedUnits = videoCourseViewModel.getWatchedUnits().getValue();
                watchedUnits.add(unit.id);
                videoCourseViewModel.getWatchedUnits().setValue(watchedUnits);
            }
            new LogWatchedVideoTask(getContext()).execute(mainElement.getId());
        }

        // The saved state mirrors what initializePlayer reads. A placeholder window has no real
        // position, so nothing is restored. An unseekable window saves C.TIME_UNSET so the next
        // start begins at the default position.
        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();
            shouldRestorePosition = false;
            final Timeline timeline = player.getCurrentTimeline();
            if (timeline != null) {
                playerWindow = player.getCurrentWindowIndex();
                final Timeline.Window window = timeline.getWindow(playerWindow, new Timeline.Window());
                if (!window.isPlaceholder) {
                    shouldRestorePosition = true;
                    playerPosition = window.isSeekable ? player.getContentPosition(): C.TIME_UNSET;
                }
            }
            player.removeListener(defaultEventListener);
            player.release();
            player = null;

            // Detaching the view lets it drop its reference to the released player.
            playerView.setPlayer(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        view.setOnSystemUiVisibilityChangeListener(this);

        playerView = view.findViewById(R.id.video_course_simple_exo_player_view);
        playerView.setErrorMessageProvider(this::showError);
        playerView.setControllerVisibilityListener(this);
        // Restores the subtitle toggle that a retained instance kept across view recreation.
        playerView.getSubtitleView().setVisibility(subtitleOn ? View.VISIBLE: View.GONE);

        moduleTitleTextView = playerView.findViewById(R.id.player_controls_module_name);
        unitTitleTextView = playerView.findViewById(R.id.player_controls_unit_name);

        fullscreenImageButton = playerView.findViewById(R.id.player_controls_fullscreen_button);
        fullscreenImageButton.setOnClickListener(this);

        subtitleImageButton = playerView.findViewById(R.id.player_controls_subtitle_button);
        subtitleImageButton.setOnClickListener(this);

        reloadImageButton = playerView.findViewById(R.id.player_controls_reload_button);
        reloadImageButton.setOnClickListener(this);

        moduleTitleTextView.setText(moduleTitle);
        unitTitleTextView.setText(unitTitle);

        // Scoping to the activity shares fullscreen state and watched units with other components
        // of the same activity. Observing with the view's lifecycle stops icon updates once this
        // view is destroyed.
        videoCourseViewModel = new ViewModelProvider(getActivity()).get(VideoCourseViewModel.class);
        videoCourseViewModel.getFullscreen().observe(getViewLifecycleOwner(), this::updateFullscreenIcon);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Hiding the controller in fullscreen also hides the system bars in immersive mode, so the
        // video has the whole screen until the user swipes the bars back.
        if (visibility == View.GONE && videoCourseViewModel.getFullscreen().getValue()) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int systemUIVisibility) {
        // A value of SYSTEM_UI_FLAG_VISIBLE (no flags) means the bars came back. Showing the
        // controller keeps the two in step, and its next hide hides the bars again.
        if (systemUIVisibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            playerView.showController();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.player_controls_fullscreen_button:
            // Flipping the LiveData lets its observers react, including the icon update registered
            // in onViewCreated.
            videoCourseViewModel.getFullscreen().setValue(!videoCourseViewModel.getFullscreen().getValue());
            break;
        case R.id.player_controls_reload_button:
            reloadVideo();
            // The reload button is made visible only by onPlayerError, so it hides again once a
            // reload is requested.
            reloadImageButton.setVisibility(View.GONE);
            break;
        case R.id.player_controls_subtitle_button:
            subtitleOn = !subtitleOn;
            // mutate() gives this button its own drawable state, so the tint does not spread to
            // other drawables loaded from the same resource.
            final Drawable subtitleButtonDrawable = subtitleImageButton.getDrawable().mutate();
            if (subtitleOn) {
                DrawableCompat.setTint(subtitleButtonDrawable, ContextCompat.getColor(getContext(), R.color.dls_primary));
                playerView.getSubtitleView().setVisibility(View.VISIBLE);
            } else {
                DrawableCompat.setTint(subtitleButtonDrawable, ContextCompat.getColor(getContext(), R.color.total_white));
                playerView.getSubtitleView().setVisibility(View.GONE);
            }
            subtitleImageButton.setImageDrawable(subtitleButtonDrawable);
            break;
        }
    }

    /**
     * Called from the reload button after a playback error. With no player it builds one as on
     * start; otherwise it re-sets the same sources on the existing player and prepares it again.
     */
    public void reloadVideo() {
        if (player == null) {
            initializePlayer();
        } else {
            // Records the current window and position the same way releasePlayer does.
            shouldRestorePosition = false;
            final Timeline timeline = player.getCurrentTimeline();
            if (timeline != null) {
                playerWindow = player.getCurrentWindowIndex();
                final Timeline.Window window = timeline.getWindow(playerWindow, new Timeline.Window());
                if (!window.isPlaceholder) {
                    shouldRestorePosition = true;
                    playerPosition = window.isSeekable ? player.getContentPosition(): C.TIME_UNSET;
                }
            }

            player.setPlayWhenReady(shouldAutoPlay);

            final String videoLink = mainElement != null ? mainElement.getLink(): repositoryElement.link;
            final MediaSource mediaSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory, new DefaultExtractorsFactory())
                    .setDrmSessionManagerProvider(new DefaultDrmSessionManagerProvider())
                    .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                    .createMediaSource(MediaItem.fromUri(videoLink));

            MediaSource source = mediaSource;
            if (subtitleElement != null) {
                final MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleElement.getLink()))
                        .setMimeType("text/vtt")
                        .setLanguage("sr")
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build();
                final MediaSource subtitleMediaSource = new SingleSampleMediaSource.Factory(defaultDataSourceFactory)
                        .createMediaSource(subtitle, 50000L);
                source = new MergingMediaSource(mediaSource, subtitleMediaSource);
            }
            // resetPosition false keeps the player at its current position instead of jumping back
            // to the start. The listener is still attached from initializePlayer, so it is not
            // added again.
            player.setMediaSource(source, false);
            player.prepare();
        }
    }

    /**
     * Only playback state changes, playing state changes and errors do work here; every other
     * callback is a no-op.
     */
    Player.Listener defaultEventListener = new Player.Listener() {

        @Override
        public void onCues(List<Cue> cues) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {
        }

        @Override
        public void onEvents(Player player, Player.Events events) {
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // The first transition to playing opens an interval. A later true with one already
            // open keeps the original start.
            if (isPlaying) {
                if (!updateWatchedTime) {
                    time = SystemClock.elapsedRealtime();
                    updateWatchedTime = true;
                }
            } else {
                // Any non-READY state closes the interval, so stopping play adds the elapsed
                // seconds right away.
                onPlaybackStateChanged(Player.STATE_IDLE);
            }
        }

        @Override
        public void onMaxSeekToPreviousPositionChanged(long p0) {
        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        @Override
        public void onMetadata(Metadata metadata) {
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Entering READY while playing starts a timing interval. Pausing closes it through
            // onIsPlayingChanged, so paused time is not counted.
            if (playbackState == Player.STATE_READY) {
                // Here player is the fragment field, not the callback parameter, and it is null
                // after release. When playing, the interval start is set to now.
                if (player != null && player.isPlaying()) {
                    time = SystemClock.elapsedRealtime();
                    updateWatchedTime = true;
                }
                return;
            }

            if (updateWatchedTime) {
                // Integer division truncates each interval. Example: 30.9 seconds of play adds 30,
                // so many short intervals undercount the total.
                watchedTime = watchedTime + (int) ((SystemClock.elapsedRealtime() - time) / 1000);
                updateWatchedTime = false;
            }
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Errors make the reload button visible and force the controller on screen so the
            // button can be reached.
            reloadImageButton.setVisibility(View.VISIBLE);
            playerView.showController();
        }

        @Override
        public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        }

        @Override
        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
        }

        @Override
        public void onVolumeChanged(float volume) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
        }

        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem,
                @Player.MediaItemTransitionReason int reason) {
        }
    };

    /**
     * Toggled by the subtitle button and kept across view recreation through the retained
     * instance.
     */
    private boolean subtitleOn = false;

    /**
     * Error message provider for PlayerView. It also shows the message as a toast and returns
     * error code 0 with the same text for the view to display.
     */
    private Pair showError(final PlaybackException e) {
        final String errorString = e.getMessage();
        Toast.makeText(getContext(), errorString, Toast.LENGTH_SHORT).show();
        return Pair.create(0, errorString);
    }

    /**
     * Applies the icon for a given fragment by delegating to its private instance method.
     */
    public static void updateFullscreenIcon(VideoCoursePlayerFragment fragment, Boolean fullscreen) {
        fragment.updateFullscreenIcon(fullscreen);
    }

    /**
     * The icon shows the action to take: exit while fullscreen, enter otherwise.
     */
    private void updateFullscreenIcon(final Boolean fullscreen) {
        fullscreenImageButton.setImageResource(fullscreen ? R.drawable.ic_fullscreen_exit_24dp: R.drawable.ic_fullscreen_24dp);
    }
}
