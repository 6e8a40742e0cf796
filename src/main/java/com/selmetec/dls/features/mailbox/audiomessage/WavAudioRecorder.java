package com.selmetec.dls.features.mailbox.audiomessage;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone into a WAV file (16-bit PCM, mono, 44.1 kHz) with AudioRecord. It is
 * driven like a MediaRecorder: getInstance, setOutputFile, prepare, start, stop, reset, release.
 * The WAV header is written at prepare with empty sizes and filled in at stop.
 */
public final class WavAudioRecorder {
    private static final int SAMPLE_RATE = 44100;
    private static final short CHANNELS = 1;
    private static final short BITS_PER_SAMPLE = 16;
    private static final int HEADER_SIZE = 44;

    private AudioRecord audioRecord;
    private String outputFile;
    private RandomAccessFile output;
    private Thread recordingThread;
    private volatile boolean recording;
    private int bufferSize;
    private int payloadSize;

    private WavAudioRecorder() {
    }

    /**
     * Each call gives a new recorder with no output file yet.
     */
    public static WavAudioRecorder getInstance() {
        return new WavAudioRecorder();
    }

    public void setOutputFile(String path) {
        outputFile = path;
    }

    /**
     * Opens the microphone and the output file, and writes the header that stop completes.
     */
    public void prepare() {
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            bufferSize = Math.max(minBufferSize, 4096);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            output = new RandomAccessFile(outputFile, "rw");
            output.setLength(0);
            payloadSize = 0;
            output.write(header(0));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open " + outputFile, e);
        }
    }

    /**
     * Starts reading the microphone on a background thread that appends the samples to the file.
     */
    public void start() {
        audioRecord.startRecording();
        recording = true;
        recordingThread = new Thread(this::writeSamples, "WavAudioRecorder");
        recordingThread.start();
    }

    private void writeSamples() {
        byte[] buffer = new byte[bufferSize];
        while (recording) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0) {
                try {
                    output.write(buffer, 0, read);
                    payloadSize += read;
                } catch (IOException e) {
                    Log.e("WavAudioRecorder", "writing samples failed", e);
                    recording = false;
                }
            }
        }
    }

    /**
     * Stops recording and completes the file, so it is a playable WAV from then on.
     */
    public void stop() {
        recording = false;
        if (recordingThread != null) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordingThread = null;
        }
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        if (output != null) {
            try {
                output.seek(0);
                output.write(header(payloadSize));
                output.close();
            } catch (IOException e) {
                Log.e("WavAudioRecorder", "completing " + outputFile + " failed", e);
            }
            output = null;
        }
    }

    /**
     * Back to the state after getInstance: no output file, nothing open.
     */
    public void reset() {
        if (recording || recordingThread != null || output != null) {
            stop();
        }
        release();
        outputFile = null;
        payloadSize = 0;
    }

    /**
     * Frees the microphone.
     */
    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private static byte[] header(int dataSize) {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'});
        header.putInt(36 + dataSize);
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        header.putInt(16);
        header.putShort((short) 1);
        header.putShort(CHANNELS);
        header.putInt(SAMPLE_RATE);
        header.putInt(byteRate);
        header.putShort((short) (CHANNELS * BITS_PER_SAMPLE / 8));
        header.putShort(BITS_PER_SAMPLE);
        header.put(new byte[]{'d', 'a', 't', 'a'});
        header.putInt(dataSize);
        return header.array();
    }
}
