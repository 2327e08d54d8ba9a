/*
 * Plays the meeting's remote audio: every 20 ms it pulls the people, content and extra audio
 * sources from the media engine, mixes them, writes the mix to an AudioTrack (silence while
 * muted) and hands what was played back to the engine under the loopback ids, which it uses as
 * the echo reference. readMixedAudio gives the same mix to an app that plays audio itself.
 */
package io.jalrovik.rtc.internal.manager;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.logging.Logger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class AudioPlayer {
    public final Logger logger = Logger.getLogger("AudioPlayer");

    public volatile String peopleSourceId;
    public volatile String contentSourceId;
    public volatile String extraSourceId;
    public volatile int extraSourceKey = -1;
    public volatile String peopleLoopbackId;
    public volatile String contentLoopbackId;
    public volatile String extraLoopbackId;
    public volatile boolean mute;
    public volatile boolean transcriptionMeeting;

    public int streamType;
    public int sampleRate = 16000;
    public AudioTrack audioTrack;
    public Thread playThread;
    public volatile boolean tracking;

    public void config(int streamType, int sampleRate) {
        this.streamType = streamType;
        this.sampleRate = sampleRate;
    }

    public synchronized void startPlay() {
        if (tracking) {
            return;
        }
        int minSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(streamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, frameBytes() * 4), AudioTrack.MODE_STREAM);
        audioTrack.play();
        tracking = true;
        playThread = new Thread(this::playLoop, "AudioPlayer");
        playThread.start();
        logger.info("startPlay streamType=" + streamType + ", sampleRate=" + sampleRate);
    }

    public synchronized void stopPlay() {
        if (!tracking) {
            return;
        }
        tracking = false;
        try {
            playThread.join(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioTrack.stop();
        audioTrack.release();
        audioTrack = null;
        logger.info("stopPlay");
    }

    public boolean isTracking() {
        return tracking;
    }

    /** 20 ms of mono 16-bit audio. */
    private int frameBytes() {
        return sampleRate / 50 * 2;
    }

    private void playLoop() {
        int length = frameBytes();
        while (tracking) {
            long timestamp = System.currentTimeMillis();
            byte[] mixed = readMixedAudio(0, length, sampleRate);
            byte[] played = mute ? new byte[length] : mixed;
            AudioTrack track = audioTrack;
            if (track == null) {
                break;
            }
            track.write(played, 0, played.length);
            loopback(peopleLoopbackId, 0, played, timestamp);
            loopback(contentLoopbackId, 2, played, timestamp);
            loopback(extraLoopbackId, extraSourceKey, played, timestamp);
        }
    }

    private void loopback(String loopbackId, int key, byte[] data, long timestamp) {
        if (loopbackId != null) {
            NativeDataSourceManager.putAudioData2(loopbackId, key, data, data.length, sampleRate, timestamp);
        }
    }

    /**
     * length bytes of the sources mixed (16-bit samples summed and clipped); silence where no
     * source is set. In a transcription meeting only the people audio is mixed.
     */
    public byte[] readMixedAudio(int sessionId, int length, int sampleRate) {
        int[] sum = new int[length / 2];
        add(sum, peopleSourceId, length, sampleRate);
        if (!transcriptionMeeting) {
            add(sum, contentSourceId, length, sampleRate);
            add(sum, extraSourceId, length, sampleRate);
        }
        byte[] out = new byte[length];
        for (int i = 0; i < sum.length; i++) {
            int v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum[i]));
            out[2 * i] = (byte) v;
            out[2 * i + 1] = (byte) (v >> 8);
        }
        return out;
    }

    private static void add(int[] sum, String sourceId, int length, int sampleRate) {
        if (sourceId == null) {
            return;
        }
        byte[] data = NativeDataSourceManager.getAudioData(sourceId, length, sampleRate);
        if (data == null) {
            return;
        }
        for (int i = 0; i < sum.length && 2 * i + 1 < data.length; i++) {
            sum[i] += (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
    }

    public void setPeopleSourceId(String peopleSourceId) {
        this.peopleSourceId = peopleSourceId;
    }

    public String getPeopleSourceId() {
        return peopleSourceId;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setExtraSourceId(String extraSourceId) {
        this.extraSourceId = extraSourceId;
    }

    public void setExtraSourceKey(int extraSourceKey) {
        this.extraSourceKey = extraSourceKey;
    }

    public void setPeopleLoopbackId(String peopleLoopbackId) {
        this.peopleLoopbackId = peopleLoopbackId;
    }

    public void setContentLoopbackId(String contentLoopbackId) {
        this.contentLoopbackId = contentLoopbackId;
    }

    public void setExtraLoopbackId(String extraLoopbackId) {
        this.extraLoopbackId = extraLoopbackId;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setTranscriptionMeeting(boolean transcriptionMeeting) {
        this.transcriptionMeeting = transcriptionMeeting;
    }
}
