/*
 * Measures ambient noise from the microphone and shows it as a whole decibel value with a short
 * verdict. On creation it prepares a cache file and asks for audio permission. Once permission is
 * granted, a MediaRecorder writes AMR-NB audio into that file. A background loop polls the peak
 * amplitude every 200 ms, converts it to decibels and posts the value to the main thread. The
 * shared recording flag keeps that loop alive until onDestroy stops the recorder and deletes the
 * file.
 */
package com.smart.scan.tools.activity;

import appcontext.AppContextHolder;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lib.base.actiivty.ImmersiveActivity;
import com.lib.base.ui.widget.TitleBar;
import com.smart.scan.R;
import com.smart.scan.permission.PermissionUtil;

import java.io.File;
import java.util.List;

import app.util4.FileUtils2;
import app.util4.StatusBarHelper;

import permission.PermissionCallback;

import executor.BackgroundExecutor;

@Route(name = "噪音测量页面", path = "/ar/activity/noise")
public class NoiseCalcActivity extends ImmersiveActivity {


    public static final String NOISE_FILE_NAME = "noise.amr";
    public static final String AUDIO_CACHE_DIR = "audio_cache";
    /**
     * Created in startRecording, read by the polling loop and released in stopRecording.
     */
    public MediaRecorder recorder;
    public TextView dbText;
    public TextView dbDescText;
    public File outputFile;
    /**
     * Guard for the polling loop: it is set true only after the recorder starts, and cleared first
     * in stopRecording.
     */
    public boolean recording = false;

    public static void launch() {
        Intent intent = new Intent(AppContextHolder.getContext(), NoiseCalcActivity.class);
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    public final void initViews() {
        StatusBarHelper.fitTitleBar((TitleBar) findViewSafe(R.id.title_bar));
        dbText = (TextView) findViewSafe(R.id.tv_db);
        dbDescText = (TextView) findViewSafe(R.id.tv_db_desc);
    }

    /**
     * Only values strictly above 70 count as loud, so exactly 70 still reads as normal.
     */
    public final String describeNoise(int db) {
        if (db > 70) {
            return "噪音较大，建议远离";
        }
        return "环境正常";
    }

    public final void showDb(final int db) {
        dbText.setText(db + "分贝");
        dbDescText.setText(describeNoise(db));
    }

    public final void stopRecording() {
        try {
            // Clearing the flag first lets the polling loop leave at its next check instead of
            // reading the recorder again.
            recording = false;
            recorder.reset();
            recorder.release();
            // The audio is recorded only to read amplitudes, so the file is removed once recording
            // stops.
            outputFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void requestPermissionAndRecord() {
        PermissionUtil.requestAudioPermission(this, new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions) {
                startRecording();
            }

            @Override
            public void onDenied(List<String> grantedList, List<String> deniedList) {

            }
        });
    }

    public final void startRecording() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputFile.getAbsolutePath());

            recorder.prepare();
            recorder.start();

            // Reached only when prepare and start both succeed; otherwise the flag stays false and
            // the loop below exits at once.
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //录音汇报
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    try {
                        // getMaxAmplitude returns the peak since the previous call, so each
                        // reading covers roughly the last 200 ms.
                        int amplitude = recorder.getMaxAmplitude();
                        // Zero is skipped because log10(0) is negative infinity.
                        if (amplitude > 0 && amplitude < 1000000) {
                            // Example: amplitude 10000 gives 20 × 4 = 80 dB, shown as loud;
                            // amplitude 1000 gives 60 dB, shown as normal.
                            final float db = 20 * (float) Math.log10(amplitude);
                            // Views may only be changed on the main thread, so the value is handed
                            // over there.
                            BackgroundExecutor.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    showDb((int) db);
                                }
                            });

                        }
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_noise_calc);
        initViews();
        String fileName = getCacheDir() + File.separator + AUDIO_CACHE_DIR + File.separator;
        // The file must exist before permission is requested, because startRecording reads its
        // path.
        outputFile = FileUtils2.createFile(fileName, NOISE_FILE_NAME);
        requestPermissionAndRecord();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the recorder and ends the polling loop when the screen is destroyed.
        stopRecording();
    }
}
