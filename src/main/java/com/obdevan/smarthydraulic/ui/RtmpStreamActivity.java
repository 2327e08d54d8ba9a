/*
 * Streams the camera over RTMP. Once the preview surface is ready the preview starts and the
 * stream connects to the address of the system property "smarthydraulic.stream.url" (default
 * STREAM_URL); tvStreamStatus tells the connection state. The switch button changes the lens, and
 * the stop button ends the stream and closes the page.
 */
package com.obdevan.smarthydraulic.ui;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obdevan.smarthydraulic.databinding.ActivityRtspStreamBinding;
import com.pedro.common.ConnectChecker;
import com.pedro.library.rtmp.RtmpCamera2;

/**
 * Acts as its own ConnectChecker and SurfaceHolder.Callback. Connection events from the
 * RtmpCamera2 built in onCreate come back here and go to setStatus, while the surface lifecycle
 * starts and stops both the preview and the stream.
 */
public class RtmpStreamActivity extends AppCompatActivity implements ConnectChecker, SurfaceHolder.Callback {
    /**
     * The property is read with System.getProperty each time surfaceChanged starts a stream, so a
     * value set before then is used for that start. When the property is unset, STREAM_URL is
     * used.
     */
    public static final String STREAM_URL_PROPERTY = "smarthydraulic.stream.url";
    private static final String STREAM_URL = "rtmp://stream.hydraulic.example/live/app";

    private ActivityRtspStreamBinding binding;
    private RtmpCamera2 rtmpCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRtspStreamBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // rtmpCamera is assigned before the surface callback is registered on the next line, so
        // every surface event finds it non-null.
        rtmpCamera = new RtmpCamera2(binding.openGlView, this);
        binding.openGlView.getHolder().addCallback(this);
        binding.btnSwitchCamera.setOnClickListener(v -> {
            // Any exception from switchCamera is caught and shown as a toast, and the stream keeps
            // running.
            try {
                rtmpCamera.switchCamera();
            } catch (Exception e) {
                Toast.makeText(this, "切换摄像头失败", Toast.LENGTH_SHORT).show();
            }
        });
        binding.btnStopExit.setOnClickListener(v -> {
            // surfaceDestroyed also calls stopStream when the surface goes away; this call covers
            // the button path before finish.
            rtmpCamera.stopStream();
            finish();
        });
        setStatus("等待预览");
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can run more than once for one surface, and this check keeps a second
        // startPreview from running.
        if (!rtmpCamera.isOnPreview()) {
            rtmpCamera.startPreview();
        }
        // A stream that is already running is left alone, so a repeated surfaceChanged does not
        // reconnect.
        if (rtmpCamera.isStreaming()) return;
        // The && short-circuits, so prepareVideo runs only after prepareAudio succeeds. If either
        // fails, the preview stays on with no stream.
        if (rtmpCamera.prepareAudio() && rtmpCamera.prepareVideo()) {
            rtmpCamera.startStream(System.getProperty(STREAM_URL_PROPERTY, STREAM_URL));
        } else {
            setStatus("编码器初始化失败");
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // After a stop here, the next surfaceChanged finds isStreaming false and connects again.
        rtmpCamera.stopStream();
        if (rtmpCamera.isOnPreview()) {
            rtmpCamera.stopPreview();
        }
    }

    @Override
    public void onConnectionStarted(String url) {
        setStatus("连接中：" + url);
    }

    @Override
    public void onConnectionSuccess() {
        setStatus("推流中");
    }

    @Override
    public void onConnectionFailed(String reason) {
        setStatus("连接失败：" + reason);
    }

    @Override
    public void onDisconnect() {
        setStatus("已断开");
    }

    private void setStatus(String text) {
        // runOnUiThread runs the update at once on the main thread and posts it from any other
        // thread, so each connection callback can call this method.
        runOnUiThread(() -> binding.tvStreamStatus.setText(text));
    }
}
