/*
 * Records microphone audio at 44100 Hz on a thread named AudioRecordPcm. Each read becomes a fresh
 * byte array for the callback. The callback first gets start with the recording parameters, then
 * offerPcm for each block, then finished once the loop ends or fails. start is a no-op while
 * running, and stop ends the loop through the volatile flag.
 */
package com.lib.glrecorder.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;

/**
 * Reads 16-bit mono PCM from the microphone on its own thread and hands each block to the
 * callback, from start() until stop().
 */
public class AudioRecordPcm {

    public interface Callback {
        void start(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat);

        void offerPcm(@NonNull byte[] pcm);

        void finished();
    }

    private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private final Callback callback;
    /**
     * Written by the caller's thread and read by the recording loop, hence volatile.
     */
    private volatile boolean running;
    private Thread thread;

    public AudioRecordPcm(Callback callback) {
        this.callback = callback;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (running) return;
        running = true;
        thread = new Thread(() -> {
            // getMinBufferSize answers a negative error code when the format is not supported; the
            // 2048 floor keeps the size positive, so an error of -2 gives 2048.
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT), 2048);
            AudioRecord record = null;
            try {
                record = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
                // Sent before recording starts, with parameters in the order PcmEncodeAacCtrl.init
                // takes them, so an encoder can be set up before the first block.
                callback.start(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
                record.startRecording();
                byte[] buffer = new byte[bufferSize];
                while (running) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        // The read buffer is reused by the next read, so each block is copied out
                        // before it is handed over.
                        byte[] pcm = new byte[read];
                        System.arraycopy(buffer, 0, pcm, 0, read);
                        callback.offerPcm(pcm);
                    }
                }
                record.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (record != null) record.release();
                // Runs on every exit, even when the recorder could not be created, so the callback
                // always hears finished.
                callback.finished();
            }
        }, "AudioRecordPcm");
        thread.start();
    }

    /** Ends the reading loop and waits for the thread to release the microphone. */
    public void stop() {
        running = false;
        if (thread != null) {
            try {
                // Waits at most one second for the thread to release the recorder; the reference
                // is dropped either way, so start can run again.
                thread.join(1000);
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
    }
}
