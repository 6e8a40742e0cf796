/*
 * Records a voice message to a WAV file in the app cache and plays it back, returning the
 * AudioMessageState the UI should move to after each action. The file path is fixed per instance.
 * record and stopRecording drive a WavAudioRecorder writing to it, play and stopPlaying drive a
 * MediaPlayer reading it, and delete removes it. The recorder and player are created lazily and
 * set back to null when stopped, so each new session starts with a fresh object.
 */
package com.selmetec.dls.features.mailbox.audiomessage;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;

public final class AudioMessageLab {
    private final String fileName;
    private MediaPlayer mediaPlayer;
    private WavAudioRecorder mediaRecorder;

    public AudioMessageLab(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The file is named by whole seconds since the epoch, so 1234567 ms gives 1234.wav, and
        // two instances made within the same second share one file.
        this.fileName = context.getCacheDir().getAbsolutePath() + '/' + (System.currentTimeMillis() / 1000) + ".wav";
    }

    public final AudioMessageState delete() {
        new File(this.fileName).delete();
        return AudioMessageState.Record.INSTANCE;
    }

    public final File getAudioMessage() {
        File file = new File(this.fileName);
        // Returns null while no file exists at the path, for example after delete.
        return file.exists() ? file : null;
    }

    public final AudioMessageState play(final Function1<? super MediaPlayer, Unit> onCompletionListener) {
        try {
            Intrinsics.checkNotNullParameter(onCompletionListener, "onCompletionListener");
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
            }
            AudioMessageState.Playing playing = AudioMessageState.Playing.INSTANCE;
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                // The listener is set on every call, replacing any earlier one on a reused player.
                mediaPlayer.setOnCompletionListener(player -> onPlaybackCompleted(onCompletionListener, player));
                try {
                    // An IOException here is logged, the player is released and nothing is played.
                    mediaPlayer.setDataSource(this.fileName);
                } catch (IOException e) {
                    Log.e("AudioMessageLab", "mediaPlayer.prepare() failed", e);
                    mediaPlayer.release();
                    this.mediaPlayer = null;
                    return AudioMessageState.Record.INSTANCE;
                }
                // Exceptions from prepare or start are not caught here; the outer catch rethrows
                // them unchanged through sneakyThrow.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
            return playing;
        } catch (Throwable error) {
            // sneakyThrow itself throws, so this throw statement only satisfies the compiler.
            throw sneakyThrow(error);
        }
    }

    public final AudioMessageState record() {
        if (this.mediaRecorder == null) {
            // The output file is set only when the recorder is first obtained. After stopRecording
            // clears the field, the next record sets it again.
            this.mediaRecorder = WavAudioRecorder.getInstance();
            WavAudioRecorder wavAudioRecorder = this.mediaRecorder;
            if (wavAudioRecorder != null) {
                wavAudioRecorder.setOutputFile(this.fileName);
            }
        }
        WavAudioRecorder recorder = this.mediaRecorder;
        if (recorder != null) {
            // prepare and start run on every call, not only when the recorder is first obtained.
            recorder.prepare();
            recorder.start();
        }
        return AudioMessageState.Recording.INSTANCE;
    }

    public final AudioMessageState stopPlaying() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        this.mediaPlayer = null;
        // Play is returned so the UI can offer playback of the file just made or heard.
        return AudioMessageState.Play.INSTANCE;
    }

    public final AudioMessageState stopRecording() {
        WavAudioRecorder wavAudioRecorder = this.mediaRecorder;
        if (wavAudioRecorder != null) {
            wavAudioRecorder.stop();
            // The recorder is stopped, reset and released in that order, then the field is cleared
            // so later calls do not reuse a released recorder.
            wavAudioRecorder.reset();
            wavAudioRecorder.release();
        }
        this.mediaRecorder = null;
        return AudioMessageState.Play.INSTANCE;
    }

    private static final void onPlaybackCompleted(Function1 onCompletionListener, MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(onCompletionListener, "$tmp0");
        onCompletionListener.invoke(mediaPlayer);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
