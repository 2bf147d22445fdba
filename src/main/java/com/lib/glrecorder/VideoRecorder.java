/*
 * Records an H.264 video and AAC audio into one MP4 file, with timestamps scaled by a speed
 * factor. start2 configures the video encoder and muxer, starts a "VideoCodec" handler thread that
 * builds the FrameSink and starts the encoder, and starts microphone capture. onFrame posts each
 * texture to that thread, where it is drawn into the encoder's input surface and the encoder is
 * drained. Whichever of the video format change or the AAC init callback comes second starts the
 * muxer. stop2 queues a final drain and teardown behind any pending frames, then reports the
 * output path.
 */
package com.lib.glrecorder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.camera.FrameSink;

import app.service.ServiceLocator;

import com.lib.glrecorder.audio.AudioRecordPcm;
import com.lib.glrecorder.audio.PcmEncodeAacCtrl;
import com.lib.glrecorder.util.Logger;
import com.lib.service.data.WlbEvent;

import java.io.IOException;
import java.nio.ByteBuffer;

import config.BuildConfig;

public class VideoRecorder {

    public static final int MAX_WIDTH = 1920;
    public static final int MAX_HEIGHT = 1080;

    /**
     * Defaults to portrait 1080x1920; setSize only replaces these for narrower requests.
     */
    public int width = 1080;
    public int height = 1920;

    public final Context context;

    // 输出文件路径
    public String outputPath;

    // 编码器
    public MediaCodec videoEncoder;
    public Surface inputSurface;

    // 封装
    public MediaMuxer muxer;
    /**
     * Shared between the video handler thread and the audio callbacks; no sample of either track
     * is written while it is false.
     */
    public volatile boolean muxerStarted = false;
    // 混合器启动的时间（单位是us）
    public volatile long startTimeNanos = 0;
    // 用来修正pts的（单位是us）
    public volatile long ptsOffset = 0;
    /**
     * A value of -1 means the track has not been added to the muxer yet; the muxer can start only
     * once both indices are non-negative.
     */
    public int videoTrackIndex = -1;
    public int audioTrackIndex = -1;
    // 在第一个关键帧之前丢弃掉帧
    public boolean waitingKeyFrame = true;
    // 是否是暂停拍摄
    public boolean paused = false;
    // 是否正在停止录制
    public volatile boolean stopping = false;

    // 向编码器输入surface绘制画面
    public FrameSink frameSink;
    // polling的线程
    public volatile boolean running;
    /**
     * Created in start2 and cleared at the end of stop2; onFrame and stop2 post all encoder and
     * muxer work to this single thread so it runs in order.
     */
    public Handler handler;
    public final EGLContext eglContext;

    // 视频长度变化
    public float timeScale;

    /**
     * Receives outputPath once stop2 finishes, whether teardown succeeded or failed.
     */
    public CameraRenderer.VideoCaptureCallback captureCallback = null;

    public VideoRecorder(Context context, int w, int h, EGLContext egl) {
        this.context = context.getApplicationContext();
        setSize(w, h);
        eglContext = egl;
    }

    /**
     * Example: setSize(720, 1280) uses 720x1280, while setSize(1440, 2560) keeps 1080x1920; the
     * height is never checked on its own.
     */
    public void setSize(int w, int h) {
        // 只有宽度小于1080时才替换默认尺寸
        if (w < 1080) {
            width = w;
            height = h;
        }
    }

    public void setCaptureCallback(CameraRenderer.VideoCaptureCallback callback) {
        captureCallback = callback;
    }

    public void start2(float scale, String path) throws IOException {
        timeScale = scale;
        outputPath = path;
        ptsOffset = 0;
        // MediaFormat
        MediaFormat format = MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // Bit rate is width * height * 30 * 0.2, e.g. 1080 * 1920 * 30 * 0.2 = 12,441,600 bits per
        // second for the default size.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (width * height * 30 * 0.2));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // A one-second key-frame interval bounds how long waitingKeyFrame can drop frames after
        // the muxer starts.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // MediaCodec
        videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be created after configure and before start, so it is made here
        // and the encoder is started later on the handler thread.
        inputSurface = videoEncoder.createInputSurface();
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // 新线程
        HandlerThread thread = new HandlerThread("VideoCodec");
        thread.start();
        Looper looper = thread.getLooper();
        handler = new Handler(looper);
        // The FrameSink is built on the handler thread so that its rendering happens there;
        // running becomes true only after the encoder has started, so onFrame ignores earlier
        // frames.
        handler.post(new Runnable() {
            @Override
            public void run() {
                frameSink = new FrameSink(context, width, height, inputSurface, eglContext);
                videoEncoder.start();
                running = true;
            }
        });
        // 麦克风
        aacEncoder = new PcmEncodeAacCtrl();
        // Audio setup chains from here: AudioCallback.start initialises the AAC encoder, whose
        // initSuccess adds the audio track.
        audioRecord = new AudioRecordPcm(new AudioCallback());
        audioRecord.start();
    }

    public void onFrame(final int textureId, final long timestamp) {
        // Frames arriving before setup completes or after stop2 has cleared running are dropped
        // rather than queued.
        if (!running) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                frameSink.onFrame(textureId, timestamp);
                // A non-final drain only takes what is ready, returning after a 10 ms wait with no
                // output, so the handler thread is not blocked between frames.
                drainEncoder(false);
            }
        });
    }

    /**
     * We use the MediaCodec#signalEndOfInputStream() to stop encoding.
     */
    public void stop2() {
        // These flags are reset right away on the caller's thread, so frames that arrive later are
        // not queued; muxerStarted is cleared once the final drain has written the last frames.
        running = false;
        stopping = false;
        if (handler != null) {
            // Because this is posted to the same handler, every frame queued before stop2 is drawn
            // and drained before the end-of-stream drain.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        drainEncoder(true);
                        // Cleared before the audio side is stopped so that offerAac stops writing
                        // to a muxer about to be stopped.
                        muxerStarted = false;
                        // 麦克风
                        audioRecord.stop();
                        aacEncoder.release();
                        audioTrackIndex = -1;
                        videoTrackIndex = -1;
                        // MediaCodec
                        videoEncoder.stop();
                        videoEncoder.release();
                        videoEncoder = null;
                        // MediaMuxer
                        muxer.stop();
                        muxer.release();
                        muxer = null;
                        // egl context
                        frameSink.release();
                        frameSink = null;
                        inputSurface = null;
                        ptsOffset = 0;
                        handler.getLooper().quitSafely();
                        handler = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        muxerStarted = false;
                        if (handler != null) {
                            handler.getLooper().quitSafely();
                            handler = null;
                        }
                        if (videoEncoder != null) {
                            videoEncoder.release();
                            videoEncoder = null;
                        }
                        if (muxer != null) {
                            muxer.release();
                            muxer = null;
                        }
                        if (frameSink != null) {
                            frameSink.release();
                            frameSink = null;
                        }

                        ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("fail")
                                .withType("stop")
                                .withPageName("videorecorder")
                                .withColumn1(e.toString())
                                .build());
                    }

                    if (captureCallback != null) {
                        captureCallback.onCaptured(outputPath);
                    }
                }
            });
        }
    }

    /**
     * With endOfStream true, input is closed first and the loop keeps waiting through empty polls
     * until the encoder emits its end-of-stream buffer. Any exception ends the drain silently,
     * printed only in debug builds.
     */
    public final void drainEncoder(boolean endOfStream) {
        try {
            if (endOfStream) {
                videoEncoder.signalEndOfInputStream();
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int index = videoEncoder.dequeueOutputBuffer(info, 10 * 1000L);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!endOfStream) {
                        break;
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = videoEncoder.getOutputFormat();
                    // The video track is added on the first format change; the muxer waits here
                    // for the audio format if it has not arrived yet.
                    videoTrackIndex = muxer.addTrack(format);
                    // 这里需要等待音频的format回调，然后才能start
                    if (audioTrackIndex >= 0 && !muxerStarted) {
                        muxer.start();
                        muxerStarted = true;
                        // The start time is taken in microseconds (nanoseconds divided by 1000)
                        // and becomes time zero for both tracks.
                        startTimeNanos = SystemClock.elapsedRealtimeNanos() / 1000;
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                        || index < 0) {
                    // Don't care, but something is weird.
                } else {
                    ByteBuffer buffer = videoEncoder.getOutputBuffer(index);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Ignore this.
                        info.size = 0;
                    }
                    if (info.size != 0) {
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        // While paused, or before the muxer starts, buffers are still released
                        // back to the encoder but not written.
                        if (muxerStarted && !paused) {
                            // Until a buffer whose flags equal the key-frame flag appears, samples
                            // are dropped so the file begins on a key frame; offerAac also waits
                            // for this.
                            if (waitingKeyFrame && info.flags != MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                Logger.debug("need key frame,but not, so drop it");
                            } else {
                                waitingKeyFrame = false;
                                // 时间戳按倍速缩放
                                info.presentationTimeUs = (long) ((SystemClock.elapsedRealtimeNanos() / 1000L - startTimeNanos + ptsOffset) / timeScale);
                                muxer.writeSampleData(videoTrackIndex, buffer, info);
                            }
                        }
                    }
                    // Every dequeued buffer is released, written or not, so the encoder does not
                    // run out of output buffers.
                    videoEncoder.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public AudioRecordPcm audioRecord;
    public PcmEncodeAacCtrl aacEncoder;

    public class AacCallback implements PcmEncodeAacCtrl.Callback {
        @Override
        public void initSuccess(@NonNull MediaFormat format) {
            // Mirrors the video format branch of drainEncoder: whichever track arrives second
            // starts the muxer and sets the start time.
            audioTrackIndex = muxer.addTrack(format);
            if (videoTrackIndex >= 0 && !muxerStarted) {
                muxer.start();
                muxerStarted = true;
                startTimeNanos = SystemClock.elapsedRealtimeNanos() / 1000;
            }
        }

        @Override
        public void offerAac(@NonNull ByteBuffer buffer, @NonNull MediaCodec.BufferInfo info) {
            // Audio is held back until the first video key frame has been written, so both tracks
            // begin together.
            if (muxerStarted && !paused && !waitingKeyFrame) {
                // Divided by timeScale as the video timestamps are, so audio and video share one timeline.
                info.presentationTimeUs = (long) ((ptsOffset + (SystemClock.elapsedRealtimeNanos() / 1000L - startTimeNanos)) / timeScale);
                try {
                    muxer.writeSampleData(audioTrackIndex, buffer, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void finished() {

        }
    }

    public class AudioCallback implements AudioRecordPcm.Callback {
        @Override
        public void start(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat) {
            // The sample rate reported by the recorder is not passed to the AAC encoder; the
            // callback's track is added through AacCallback.initSuccess.
            aacEncoder.init(audioSource, channelConfig, audioFormat, null, new AacCallback());
        }

        @Override
        public void offerPcm(@NonNull byte[] pcm) {
            // PCM chunks go straight to the AAC encoder; encoded output returns through
            // AacCallback.offerAac.
            aacEncoder.encode(pcm);
        }

        @Override
        public void finished() {

        }
    }
}
