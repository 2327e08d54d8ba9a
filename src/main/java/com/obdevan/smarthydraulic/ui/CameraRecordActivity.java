/*
 * Records one video with the back camera for MediaFragment. The record button starts the
 * recording and, pressed again, stops it; at MAX_SECONDS it stops by itself, and tvCountdown shows
 * the seconds left meanwhile. A finished recording returns RESULT_OK with its file location in the
 * output_uri extra; a failed one, or leaving before recording, returns RESULT_CANCELED.
 */
package com.obdevan.smarthydraulic.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.obdevan.smarthydraulic.databinding.ActivityCameraRecordBinding;

import java.io.File;

public class CameraRecordActivity extends AppCompatActivity {
    public static final String EXTRA_OUTPUT_URI = "output_uri";
    /**
     * Length limit of one recording in seconds; the countdown starts from it, and reaching zero
     * stops the recording.
     */
    private static final int MAX_SECONDS = 60;

    private ActivityCameraRecordBinding binding;
    private VideoCapture<Recorder> videoCapture;
    /**
     * Non-null from the start call until its Finalize event; the button reads it to choose between
     * starting and stopping.
     */
    private Recording recording;
    private int secondsLeft;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread once a second after the Start event. The first tick turns 60 into
     * 59, and the tick that reaches 0 stops the recording instead of posting itself again, so the
     * limit takes sixty ticks.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            binding.tvCountdown.setText(String.valueOf(secondsLeft));
            if (secondsLeft <= 0) {
                stopRecording();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCameraRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Set before anything can go wrong, so that leaving before a recording finishes, or a
        // camera failure, reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        binding.btnRecord.setOnClickListener(v -> {
            if (recording == null) {
                startRecording();
            } else {
                stopRecording();
            }
        });
        startCamera();
    }

    private void startCamera() {
        // The provider arrives asynchronously, and the listener runs on the main executor; until
        // it assigns videoCapture, startRecording ignores presses.
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
                videoCapture = VideoCapture.withOutput(new Recorder.Builder().build());
                // Any use cases already bound to the provider are cleared before the preview and
                // the capture are bound to this activity's lifecycle.
                provider.unbindAll();
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, videoCapture);
            } catch (Exception e) {
                // A failure in getting the provider or in binding closes the screen with the
                // canceled result set in onCreate.
                Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void startRecording() {
        if (videoCapture == null) return;
        // Each recording gets a new file in the cache directory, named by the current time in
        // milliseconds.
        File file = new File(getCacheDir(), "rec_" + System.currentTimeMillis() + ".mp4");
        PendingRecording pending = videoCapture.getOutput()
                .prepareRecording(this, new FileOutputOptions.Builder(file).build());
        // Audio is added only when RECORD_AUDIO is already granted; without it the file has video
        // only.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            pending = pending.withAudioEnabled();
        }
        // Events are delivered on the main executor, so the UI updates and tick scheduling below
        // need no thread switch.
        recording = pending.start(ContextCompat.getMainExecutor(this), event -> {
            if (event instanceof VideoRecordEvent.Start) {
                binding.btnRecord.setText("停止");
                secondsLeft = MAX_SECONDS;
                binding.tvCountdown.setText(String.valueOf(secondsLeft));
                // The countdown starts on the Start event rather than on the press, so its seconds
                // count actual recording time.
                handler.postDelayed(tick, 1000);
            } else if (event instanceof VideoRecordEvent.Finalize) {
                handler.removeCallbacks(tick);
                recording = null;
                VideoRecordEvent.Finalize finalize = (VideoRecordEvent.Finalize) event;
                if (finalize.hasError()) {
                    Toast.makeText(this, "录制失败：" + finalize.getError(), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                } else {
                    // The file's output location is returned as a string in the output_uri extra.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI,
                            finalize.getOutputResults().getOutputUri().toString()));
                }
                finish();
            }
        });
    }

    private void stopRecording() {
        // The pending tick is removed before stopping so it cannot fire again; the Finalize event
        // that follows the stop sets the result and finishes.
        handler.removeCallbacks(tick);
        if (recording != null) {
            recording.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // An active recording is stopped when the screen is destroyed; with none running, this
        // only removes a pending tick.
        stopRecording();
        super.onDestroy();
    }
}
