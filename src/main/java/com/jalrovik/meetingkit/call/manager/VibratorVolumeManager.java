/*
 * Plays the call alert. startIncommingCall vibrates in a repeating pattern, when the device has a
 * vibrator, and plays the bundled ringtone. startOutgoingCall plays only the ringtone. stopCall
 * cancels vibration and releases the player. Audio focus is requested on the ring stream before
 * each play, and given up when the player is released.
 */
package com.jalrovik.meetingkit.call.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.jalrovik.meetingkit.distribution.R;

public class VibratorVolumeManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * audio控制
     */
    private AudioManager audioManager;
    private int streamType;
    private Vibrator vibrator;
    private Context mContext;
    /**
     * 默认铃声
     */
    private MediaPlayer mMediaPlayer;

    public VibratorVolumeManager(Context context) {
        this.mContext = context;
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 开始来电震动、铃声
     */
    public void startIncommingCall() {

        //有震动器时才震动
        if (vibrator.hasVibrator()) {
            //震动的停与开开始时间，从头开始重复
            long[] pattern = new long[]{1000, 2000, 1000, 2000, 1000, 2000};
            // With repeat index 0 the whole pattern loops: 1000 ms off, then 2000 ms on, repeated
            // until stopCall cancels it.
            vibrator.vibrate(pattern, 0);
        }
        startSound();
    }

    /**
     * 开始去电震动、铃声
     */
    public void startOutgoingCall() {
        startSound();
    }

    /**
     * 停止来/去电震动/铃声
     */
    public void stopCall() {
        vibrator.cancel();
        stopSound();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * 开启来电铃声
     */
    public void startSound() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // The player is created once and reused until stopSound releases it. create can return
        // null, hence the second check.
        if (null == mMediaPlayer) {
            mMediaPlayer = MediaPlayer.create(mContext, R.raw.xy_ring);
        }

        if (null != mMediaPlayer) {
            mMediaPlayer.start();
        }
    }

    /**
     * 停止铃声
     */
    public void stopSound() {
        if (null != mMediaPlayer) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // After stopping, the player is reset and released, then nulled so the next startSound
            // creates a fresh one.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            audioManager.abandonAudioFocus(this);
        }
    }
}
