/*
 * Stand-in for ExoPlayer's extension-cast CastPlayer (com.google.android.exoplayer:extension-cast
 * is not served here): a Player that queues its media items on the connected Cast receiver through
 * the session's RemoteMediaClient, forwards play, pause, seek and stop to it, and reports the
 * receiver's status back to its listeners.
 */
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class CastPlayer extends SimpleBasePlayer {

    /**
     * ExoPlayer's CastPlayer also offers repeat mode, speed and moves to other items; they are
     * left out here, so callers that check commands see them as unavailable.
     */
    private static final Player.Commands COMMANDS = new Player.Commands.Builder()
            .addAll(
                    COMMAND_PLAY_PAUSE,
                    COMMAND_PREPARE,
                    COMMAND_STOP,
                    COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM,
                    COMMAND_SET_MEDIA_ITEM,
                    COMMAND_CHANGE_MEDIA_ITEMS,
                    COMMAND_GET_TIMELINE,
                    COMMAND_GET_CURRENT_MEDIA_ITEM,
                    COMMAND_RELEASE)
            .build();

    private final SessionManager sessionManager;
    private final SessionManagerListener<CastSession> sessionListener = new SessionListener();
    private final RemoteMediaClient.Callback statusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            invalidateState();
        }
    };

    @Nullable
    private RemoteMediaClient remoteMediaClient;
    @Nullable
    private SessionAvailabilityListener sessionAvailabilityListener;

    /**
     * The playlist is held only on this side, whereas ExoPlayer's CastPlayer builds its timeline
     * from the receiver's queue status.
     */
    private final List<MediaItem> mediaItems = new ArrayList<>();
    private final List<Object> mediaItemUids = new ArrayList<>();
    private int currentIndex;
    private boolean playWhenReady;

    public CastPlayer(CastContext castContext) {
        super(Looper.getMainLooper());
        sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
        setRemoteMediaClient(sessionManager.getCurrentCastSession());
    }

    public void setSessionAvailabilityListener(@Nullable SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    public boolean isCastSessionAvailable() {
        return remoteMediaClient != null;
    }

    @Override
    protected State getState() {
        State.Builder state = new State.Builder().setAvailableCommands(COMMANDS);
        @Nullable MediaStatus status = remoteMediaClient != null ? remoteMediaClient.getMediaStatus() : null;
        int receiverState = status != null ? status.getPlayerState() : MediaStatus.PLAYER_STATE_UNKNOWN;
        if (receiverState == MediaStatus.PLAYER_STATE_PLAYING) {
            playWhenReady = true;
        } else if (receiverState == MediaStatus.PLAYER_STATE_PAUSED) {
            playWhenReady = false;
        }
        state.setPlayWhenReady(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_REMOTE);
        if (mediaItems.isEmpty()) {
            return state.setPlaybackState(STATE_IDLE).build();
        }

        List<MediaItemData> playlist = new ArrayList<>();
        long durationMs = remoteMediaClient != null ? remoteMediaClient.getStreamDuration() : 0;
        for (int i = 0; i < mediaItems.size(); i++) {
            playlist.add(new MediaItemData.Builder(mediaItemUids.get(i))
                    .setMediaItem(mediaItems.get(i))
                    .setIsSeekable(true)
                    .setDurationUs(i == currentIndex && durationMs > 0 ? C.msToUs(durationMs) : C.TIME_UNSET)
                    .build());
        }
        int playbackState;
        switch (receiverState) {
            case MediaStatus.PLAYER_STATE_PLAYING:
            case MediaStatus.PLAYER_STATE_PAUSED:
                playbackState = STATE_READY;
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
            case MediaStatus.PLAYER_STATE_LOADING:
                playbackState = STATE_BUFFERING;
                break;
            default:
                playbackState = STATE_IDLE;
        }
        return state
                .setPlaylist(playlist)
                .setCurrentMediaItemIndex(currentIndex)
                .setPlaybackState(playbackState)
                .setContentPositionMs(remoteMediaClient != null ? remoteMediaClient.getApproximateStreamPosition() : 0)
                .build();
    }

    @Override
    protected ListenableFuture<?> handleSetMediaItems(List<MediaItem> items, int startIndex, long startPositionMs) {
        mediaItems.clear();
        mediaItemUids.clear();
        for (MediaItem item : items) {
            mediaItems.add(item);
            mediaItemUids.add(new Object());
        }
        currentIndex = startIndex == C.INDEX_UNSET ? 0 : startIndex;
        if (remoteMediaClient != null && !items.isEmpty()) {
            MediaQueueItem[] queueItems = new MediaQueueItem[items.size()];
            for (int i = 0; i < items.size(); i++) {
                queueItems[i] = toMediaQueueItem(items.get(i));
            }
            // The queue is always loaded with repeat off, whereas ExoPlayer's CastPlayer passes
            // its current repeat mode.
            remoteMediaClient.queueLoad(queueItems, currentIndex, MediaStatus.REPEAT_MODE_REPEAT_OFF,
                    startPositionMs == C.TIME_UNSET ? 0 : startPositionMs, null);
        }
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (remoteMediaClient != null) {
            if (playWhenReady) {
                remoteMediaClient.play();
            } else {
                remoteMediaClient.pause();
            }
        }
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handlePrepare() {
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
        if (remoteMediaClient != null) {
            remoteMediaClient.seek(new MediaSeekOptions.Builder()
                    .setPosition(positionMs == C.TIME_UNSET ? 0 : positionMs)
                    .build());
        }
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleStop() {
        if (remoteMediaClient != null) {
            remoteMediaClient.stop();
        }
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        // This only drops the listener and the client, whereas ExoPlayer's CastPlayer also ends
        // the current Cast session on release.
        sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        setRemoteMediaClient(null);
        return Futures.immediateVoidFuture();
    }

    private static MediaQueueItem toMediaQueueItem(MediaItem item) {
        MediaItem.LocalConfiguration localConfiguration = Assertions.checkNotNull(item.localConfiguration);
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if (item.mediaMetadata.title != null) {
            metadata.putString(MediaMetadata.KEY_TITLE, item.mediaMetadata.title.toString());
        }
        MediaInfo.Builder mediaInfo = new MediaInfo.Builder(localConfiguration.uri.toString())
                .setContentUrl(localConfiguration.uri.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(metadata);
        // A missing MIME type is accepted here, whereas ExoPlayer's DefaultMediaItemConverter
        // rejects an item without one.
        if (localConfiguration.mimeType != null) {
            mediaInfo.setContentType(localConfiguration.mimeType);
        }
        return new MediaQueueItem.Builder(mediaInfo.build()).build();
    }

    private void setRemoteMediaClient(@Nullable CastSession session) {
        @Nullable RemoteMediaClient client = session != null ? session.getRemoteMediaClient() : null;
        if (client == remoteMediaClient) {
            return;
        }
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(statusCallback);
        }
        remoteMediaClient = client;
        if (client != null) {
            client.registerCallback(statusCallback);
            if (sessionAvailabilityListener != null) {
                sessionAvailabilityListener.onCastSessionAvailable();
            }
        } else if (sessionAvailabilityListener != null) {
            sessionAvailabilityListener.onCastSessionUnavailable();
        }
        invalidateState();
    }

    private final class SessionListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            setRemoteMediaClient(session);
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            setRemoteMediaClient(session);
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            setRemoteMediaClient(null);
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            setRemoteMediaClient(null);
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }
    }
}
