/*
 * Turns PCM blocks into AAC-LC at 64 kbit/s. init builds and starts the codec from the recording
 * parameters, and encode feeds one block and then drains every output that is ready. The callback
 * first gets the output format, then each encoded buffer, and finished from release. encode and
 * release are synchronized, so a release cannot stop the codec in the middle of an encode. When
 * the codec fails to start, encode does nothing and release only reports finished.
 */
package com.lib.glrecorder.audio;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * Encodes PCM blocks to AAC-LC with MediaCodec. The callback gets the output format once (to add
 * the muxer track), then each encoded buffer.
 */
public class PcmEncodeAacCtrl {

    public interface Callback {
        void initSuccess(@NonNull MediaFormat format);

        void offerAac(@NonNull ByteBuffer buffer, @NonNull MediaCodec.BufferInfo info);

        void finished();
    }

    private static final int DEFAULT_SAMPLE_RATE = 44100;

    private MediaCodec encoder;
    private Callback callback;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    /** A null sample rate means 44100 Hz, the rate AudioRecordPcm records at. */
    public void init(int audioSource, int channelConfig, int audioFormat, Integer sampleRate, Callback callback) {
        this.callback = callback;
        // Any channel setting other than stereo counts as one channel, so mono input gives a
        // one-channel stream.
        int channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int rate = sampleRate != null ? sampleRate : DEFAULT_SAMPLE_RATE;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, rate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        // Limits each input buffer to 16 KiB; encode cuts a longer block to the space the buffer
        // has.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A null encoder marks the failed setup that encode and release check for.
            encoder = null;
        }
    }

    public synchronized void encode(byte[] pcm) {
        if (encoder == null) return;
        // Waits up to 10 ms for an input slot; without one the block is dropped, but ready output
        // is still drained below.
        int index = encoder.dequeueInputBuffer(10 * 1000L);
        if (index >= 0) {
            ByteBuffer input = encoder.getInputBuffer(index);
            input.clear();
            int size = Math.min(pcm.length, input.remaining());
            input.put(pcm, 0, size);
            // Timestamps are the queueing time in microseconds from the monotonic clock, so they
            // follow the order in which blocks arrive.
            encoder.queueInputBuffer(index, 0, size, System.nanoTime() / 1000L, 0);
        }
        while (true) {
            // A zero timeout only polls, so the loop ends at the first status that is neither a
            // format change nor a buffer.
            int out = encoder.dequeueOutputBuffer(info, 0);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The codec reports its format before the first encoded data, so the muxer track
                // can be added before any offerAac.
                callback.initSuccess(encoder.getOutputFormat());
            } else if (out >= 0) {
                ByteBuffer output = encoder.getOutputBuffer(out);
                // Codec-config buffers are skipped because that data already rides in the reported
                // format; empty buffers are skipped too.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && output != null) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    callback.offerAac(output, info);
                }
                // The buffer returns to the codec right after the callback, so offerAac must
                // finish with it before returning.
                encoder.releaseOutputBuffer(out, false);
            } else {
                break;
            }
        }
    }

    public synchronized void release() {
        if (encoder != null) {
            try {
                // A stop failure is ignored so that release and finished still run.
                encoder.stop();
            } catch (Exception ignored) {
            }
            encoder.release();
            encoder = null;
        }
        // Called even when no codec was ever started.
        if (callback != null) callback.finished();
    }
}
