/*
 * Captures other apps' playback audio through a MediaProjection as mono 16-bit PCM at 44100 Hz. On
 * a dedicated urgent-audio thread, it pushes fixed 1024-byte frames to NativeDataSourceManager
 * under a source id and up to two source keys. While reading, it watches for the first change
 * between silent and non-silent data and, 5 seconds later, tells the ContentCaptureCallback
 * whether content audio is present. recordWorking pairs startCapture with stopCapture, running
 * ends the loop, and dataEnabled pauses pushes without stopping the record.
 */
package io.jalrovik.rtc.internal.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.model.ContentCaptureCallback;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class ContentAudioCapture {

    public final Logger logger = Logger.getLogger("ContentAudioCapture");
    public AudioRecord audioRecord;
    public Thread recordingThread;
    /**
     * Bytes read and pushed per frame; the record buffer is twice this, 2048 bytes. At 44100 Hz
     * mono 16-bit, 1024 bytes is 512 samples, about 11.6 ms.
     */
    public int bufferSize = 1024;

    public int bytesPerSample = 2;

    /**
     * Loop condition for the recording thread; stopCapture clears it before joining.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    public final AtomicBoolean recordWorking = new AtomicBoolean(false);

    public boolean extraSessionEnabled;
    public volatile String sourceId;
    public long frameCount = 0;
    public int defaultSourceKey = -1;
    public int extraSourceKey = -1;
    public Context context;
    public ContentCaptureCallback captureCallback;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this object.
     */
    public final Handler handler = new Handler();
    /**
     * Last silence state seen by updateSilence; it starts false, so a capture that opens on
     * silence counts as a change.
     */
    public final AtomicBoolean silent = new AtomicBoolean(false);
    /**
     * While true, the loop checks each frame for silence; it is cleared after the first change, so
     * only one report is scheduled per capture.
     */
    public final AtomicBoolean checkSilence = new AtomicBoolean(true);
    /**
     * When false, frames are still read and checked for silence but not pushed.
     */
    public final AtomicBoolean dataEnabled = new AtomicBoolean(true);

    /**
     * Reads silent when it runs, not when posted, so it reports the state 5 s after the first
     * change.
     */
    public Runnable silenceReporter = new Runnable() {
        public void run() {
            ContentCaptureCallback callback = captureCallback;
            if (callback != null) {
                callback.onContentCaptureEnable(!silent.get());
            }
        }
    };

    public ContentAudioCapture(Context context) {
        this.context = context;
    }

    /**
     * Claims recordWorking first; a failed permission check or a null record releases it so a
     * later start can retry.
     */
    public void startCapture(MediaProjection mediaProjection) {
        if (!recordWorking.compareAndSet(false, true)) {
            logger.log(Level.WARNING, "startContentAudioRecord: mRecordWorking value is not expected");
            return;
        }

        // Only playback tagged with media, unknown or game usage is captured.
        AudioPlaybackCaptureConfiguration config =
                new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .build();

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(44100)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                .build();

        // Checked after the claim, so the flag is reset here; the error reaches the callback only
        // when one is set.
        if (!hasRecordPermission()) {
            recordWorking.set(false);
            if (captureCallback != null) {
                captureCallback.onAudioCaptureError("MIC_ERROR_PERMISSION");
            }
            return;
        }

        try {
            audioRecord = new AudioRecord.Builder()
                    .setAudioFormat(audioFormat)
                    .setBufferSizeInBytes(bufferSize * bytesPerSample)
                    .setAudioPlaybackCaptureConfig(config)
                    .build();
        } catch (Exception e) {
            logger.log(Level.WARNING, "startContentAudioRecord: build recoder failed, message is " + e.getMessage());
            audioRecord = null;
        }
        if (audioRecord == null) {
            logger.info("AudioCapture getAudioRecord failed");
            recordWorking.set(false);
            return;
        }
        logger.info("startContentAudioRecord: sourceId: " + sourceId + ", state: " + audioRecord.getState()
                + ", sampleRate: " + audioRecord.getSampleRate() + ", audioSource: "
                + audioRecord.getAudioSource());
        frameCount = 0;
        running.set(true);
        // Re-enabled on every start because stopCapture clears it.
        dataEnabled.set(true);

        recordingThread = new Thread(() -> {
            logger.info("startContentAudioRecord: Recorder Thread Enter, id: " + recordingThread.getId());
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            try {
                audioRecord.startRecording();
            } catch (Exception e) {
                logger.log(Level.WARNING, "startContentAudioRecord: startRecording failed, message is " + e.getMessage());
                return;
            }
            logger.info("startContentAudioRecord: recoder is started");

            // One buffer reused for every read.
            byte[] data = new byte[bufferSize];
            while (running.get()) {
                int ret = audioRecord.read(data, 0, bufferSize);
                if (ret <= 0) {
                    logger.info("startCapture: Recording Thread read data error, ret=" + ret);
                    SystemClock.sleep(5);
                    continue;
                }

                // Silence is checked before the dataEnabled gate, so detection still works while
                // pushes are paused.
                if (checkSilence.get()) {
                    updateSilence(data);
                }

                if (!dataEnabled.get()) {
                    continue;
                }

                if (!TextUtils.isEmpty(sourceId)) {
                    if (defaultSourceKey != -1) {
                        // Timestamps are System.nanoTime() divided by 100, i.e. 100-nanosecond
                        // units.
                        NativeDataSourceManager.putAudioData2(sourceId, defaultSourceKey, data, bufferSize, audioRecord.getSampleRate(), System.nanoTime() / 100);
                    }

                    // The extra key gets the same frame whenever the extra session is enabled;
                    // this capture has no mute.
                    if (extraSourceKey != -1 && extraSessionEnabled) {
                        NativeDataSourceManager.putAudioData2(sourceId, extraSourceKey, data, bufferSize, audioRecord.getSampleRate(), System.nanoTime() / 100);
                    }

                    // Logs every 50th frame while under 1000, then every 200th.
                    if (frameCount % 50 == 0 && frameCount < 1000) {
                        logger.info("putAudioData, frameCount : " + frameCount + ", frame.length : "
                                + ret + ", defaultSourceKey : " + defaultSourceKey +
                                ", extraSourceKey : " + extraSourceKey);
                    } else if (frameCount % 200 == 0) {
                        logger.info("putAudioData, frameCount : " + frameCount + ", frame.length : "
                                + ret + ", defaultSourceKey : " + defaultSourceKey +
                                ", extraSourceKey : " + extraSourceKey);
                    }
                    frameCount++;
                }

            }
            try {
                audioRecord.stop();
            } catch (Exception e) {
                logger.log(Level.WARNING, "stopCapture: stop recoder failed");
            }
            logger.info("stop content Capture: Recorder Thread Exit");
        }, "content Audio Recorder");
        recordingThread.start();
    }

    public void clearCallback() {
        this.captureCallback = null;
    }

    public void stopCapture() {
        logger.info("stopContentAudioRecord enter");
        if (!recordWorking.compareAndSet(true, false)) {
            logger.log(Level.WARNING, "stopContentAudioRecord: mRecordWorking value is not expected");
            return;
        }

        frameCount = 0;
        running.set(false);
        // Cleared together with running so no more pushes happen while waiting for the join.
        dataEnabled.set(false);

        if (recordingThread != null) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                logger.log(Level.WARNING, "stop content Capture: recordingThread join failed, message is " + e.getMessage());
            } finally {
                recordingThread = null;
            }
        }

        if (audioRecord != null) {
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e) {
                logger.log(Level.WARNING, "stopContentAudioRecord: release recoder failed, message is " + e.getMessage());
            } finally {
                audioRecord = null;
            }
        }

        // Resets silence tracking and drops any pending report, so a report scheduled before the
        // stop never fires and the next capture detects afresh.
        silent.set(false);
        checkSilence.set(true);
        handler.removeCallbacks(silenceReporter);
        logger.info("stopCapture exit");
    }

    /**
     * Runs on the recording thread. On a change of state while checking is on, it reschedules the
     * report 5000 ms ahead and turns checking off, so later changes go unreported until
     * stopCapture resets it.
     */
    public final void updateSilence(byte[] audioData) {
        boolean currentSilent = isSilent(audioData);
        if (silent.get() != currentSilent) {
            silent.set(currentSilent);
            if (checkSilence.get()) {
                handler.removeCallbacks(silenceReporter);
                handler.postDelayed(silenceReporter, 5000);
                checkSilence.set(false);
            }
        }
    }
    public void setExtraSourceKey(int extraSourceKey) {
        logger.info("setExtraSourceKey: source key from " + this.extraSourceKey + " to " + extraSourceKey);
        this.extraSourceKey = extraSourceKey;
    }

    /**
     * Resetting frameCount restarts the denser logging of the first 1000 frames.
     */
    public void setDataEnabled(boolean enabled) {
        dataEnabled.set(enabled);
        frameCount = 0;
    }

    /**
     * Treats a frame as silent when its first 21 bytes, indices 0 to 20, are all zero; a null or
     * empty array counts as not silent. A 1024-byte frame whose only non-zero byte is at index 30
     * is still silent.
     */
    public final boolean isSilent(byte[] audioData) {
        if (audioData == null || audioData.length <= 0) {
            return false;
        }

        int fixDiffNum = 20;
        boolean result = false;
        for (int i = 0; i < audioData.length; ++i) {
            result = (audioData[i] == 0);
            if (!result) {
                return false;
            }
            if (i >= fixDiffNum) {
                break;
            }
        }
        return result;
    }

    public void setSourceId(String sourceId) {
        logger.info("setSourceId: source id from " + this.sourceId + " to " + sourceId);
        this.sourceId = sourceId;
    }

    public void setDefaultSourceKey(int defaultSourceKey) {
        logger.info("setDefaultSessionId: source key from " + this.defaultSourceKey + " to " + defaultSourceKey);
        this.defaultSourceKey = defaultSourceKey;
    }

    public void setExtraSessionEnabled(boolean enabled) {
        logger.info("setEnableExtraSession from " + extraSessionEnabled + " to " + enabled);
        extraSessionEnabled = enabled;
    }

    public void setCaptureCallback(ContentCaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    /**
     * Asks PackageManager whether this app's package holds RECORD_AUDIO.
     */
    public final boolean hasRecordPermission() {
        PackageManager pkManager = context.getPackageManager();
        boolean recordDenied = (pkManager.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName()) != PackageManager.PERMISSION_GRANTED);
        return !recordDenied;
    }
}
