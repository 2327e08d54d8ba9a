/*
 * Forwards system volume changes to a single VolumeStateCallback. initVolumeListener stores the
 * AudioManager and registers a receiver for the volume-changed broadcast. On each broadcast, the
 * receiver reads the stream type, looks up that stream's current volume and passes both to the
 * callback. unInitVolumeListener unregisters the receiver. The callback may be set before or after
 * registration; broadcasts arriving while it or the AudioManager is unset are dropped.
 */
package com.jalrovik.meetingkit.call.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import java.util.logging.Logger;

/**
 * 监听音量变化
 */
public class VolumeStateManager {

    private final String TAG = "VolumeStateManager";
    private final Logger logger = Logger.getLogger("VolumeStateManager");

    private static final String VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private AudioManager audioManager;

    private VolumeStateCallback callback;

    private final BroadcastReceiver mVolumeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (VOLUME_CHANGE_ACTION.equals(action)) {
                // A missing stream type defaults to -1, and such broadcasts are ignored, so the
                // receiver never forwards streamType -1.
                int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                if (streamType == -1) {
                    return;
                }
                if (audioManager == null || callback == null) {
                    return;
                }

                // The broadcast is used only as a trigger; the volume is read fresh from
                // AudioManager for the reported stream.
                int volume = audioManager.getStreamVolume(streamType);
                logger.info("volume changed. streamType: " + streamType + ", volume: " + volume);
                callback.onVolumeChange(streamType, volume);
            }
        }
    };

    public VolumeStateManager() {

    }

    /*
     * 初始化音量监听器
     */
    public void initVolumeListener(Context context) {
        try {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            IntentFilter filter = new IntentFilter();
            filter.addAction(VOLUME_CHANGE_ACTION);
            // From API level 33 the receiver is registered with an explicit exported flag, so
            // broadcasts sent by the system reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mVolumeBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(mVolumeBroadcastReceiver, filter);
            }
        } catch (Exception e) {
            logger.info("initSysCallListener error : " + e.getMessage());
        }
    }

    public void unInitVolumeListener(Context context) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // catching it makes repeated or early calls harmless.
            context.unregisterReceiver(mVolumeBroadcastReceiver);
        } catch (Exception e) {
            logger.info("unInitSysCallListener error : " + e.getMessage());
        }
    }

    /**
     * 模拟一次音量变化，回调 (-1, -1)
     */
    public void onMockVolumeChanged() {
        logger.info("onMockVolumeChanged.");
        if (callback != null) {
            callback.onVolumeChange(-1, -1);
        }
    }

    /**
     * 设置音量变化回调监听
     */
    public void setVolumeStateCallback(VolumeStateCallback callback) {
        // Replaces any earlier callback; passing null stops delivery without unregistering the
        // receiver.
        this.callback = callback;
    }

    public interface VolumeStateCallback {

        void onVolumeChange(int streamType, int volume);
    }
}
