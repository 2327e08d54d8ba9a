/*
 * Plays a looping ringtone on a MediaPlayer. init creates the player and keeps the asset
 * descriptor, playRing loads that descriptor into the player and starts it, and releaseRingtone
 * stops and frees it. The descriptor is held in one static field, so every player plays whatever
 * the latest init supplied. For this reason init must run before playRing.
 */
package com.jalrovik.base.xyapp.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.util.logging.Logger;

public final class RingUtil {
    private static final String TAG = "RingUtils";
    private static final Logger logger = Logger.getLogger(TAG);

    private static AssetFileDescriptor ringfd;

    public static MediaPlayer init(Context context, AssetFileDescriptor ringfd, int resId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        RingUtil.ringfd = ringfd;
        if (mediaPlayer != null) {
            try {
                // MediaPlayer.create returns a player already prepared with resId; reset puts it
                // back into the idle state that setDataSource in playRing requires.
                mediaPlayer.reset();
            } catch (IllegalStateException e) {
                logger.info(e.toString());
                releaseRingtone(mediaPlayer);
                mediaPlayer = null;
            }

        }
        return mediaPlayer;
    }

    public static void playRing(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);

            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
            // Attributes are set before setDataSource and prepare, because MediaPlayer applies
            // them only when set before preparing.
            mediaPlayer.setAudioAttributes(builder.build());

            try {
                mediaPlayer.setDataSource(ringfd.getFileDescriptor(), ringfd.getStartOffset(),
                        ringfd.getLength());
                mediaPlayer.prepare();
            } catch (Exception e) {
                logger.info(e.toString());
                // After a failed load the player is not started; the caller still owns it and
                // frees it with releaseRingtone.
                return;
            }

            mediaPlayer.start();

        }
    }

    public static void releaseRingtone(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }
}
