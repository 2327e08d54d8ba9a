/*
 * Captures mono 16-bit PCM from the microphone on a dedicated urgent-audio thread and pushes each
 * frame to NativeDataSourceManager under a source id and up to two source keys. Each frame also
 * goes to an optional MicDataListener, a mic level reporter and AudioDumper. startCapture asks the
 * AudioCaptureCallback for source, sample rate and AEC choice, then builds the AudioRecord through
 * createAudioRecord, which also sets frameSize, and optionally attaches an AcousticEchoCanceler
 * before starting the loop. The loop reads source id, keys, mute and extra-session flags on every
 * frame, so their setters take effect without a restart. captureWorking pairs each startCapture
 * with a stopCapture, and captureRunning ends the loop.
 */
package io.jalrovik.rtc.internal.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.manager.SdkConfigManager;
import io.jalrovik.rtc.utils.AndroidUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

import app.camera.AudioDumper;
import app.camera.MicDataListener;
import app.logging.ExceptionLogger;
import app.logging.StringBuilderUtil;

public class AudioCapture {

    public final Logger logger = Logger.getLogger("AudioRecord");
    public Thread recordingThread;

    /**
     * Length in bytes of each read and each pushed frame; only createAudioRecord writes it, so it
     * is valid only after that call succeeds, and the loop sizes its buffers from it.
     */
    public int frameSize;

    /**
     * When true and extraSourceKey is set, unmuted frames are also pushed under extraSourceKey.
     */
    public boolean extraSessionEnabled;
    /**
     * Set by setRecordEnabled; while true, reportMicLevel also writes frames at level 40 or more
     * to the voiceprint dump.
     */
    public boolean recordEnabled;
    /**
     * Volatile because the recording thread reads it every frame; a null or empty value makes the
     * loop skip all pushes, the MicDataListener and the frame counter.
     */
    public volatile String sourceId;
    /**
     * Counts pushed frames only to space out log lines; reset on start and stop.
     */
    public long frameCount = 0;
    /**
     * -1 means no key, and the loop then skips the push for it.
     */
    public int defaultSourceKey = -1;
    public int extraSourceKey = -1;

    /**
     * Read by the recording thread each frame; muting never stops reading from the mic, it only
     * changes what is pushed.
     */
    public volatile boolean micMuted = false;
    /**
     * Set from a successful startCapture claim until stopCapture; the compareAndSet pairs turn a
     * second start or stop into a logged no-op.
     */
    public final AtomicBoolean captureWorking = new AtomicBoolean(false);
    /**
     * Loop condition for the recording thread; stopCapture clears it before joining the thread.
     */
    public final AtomicBoolean captureRunning = new AtomicBoolean(false);
    // 是否使用内置AEC
    public boolean usingEmbedAEC = false;
    public AudioRecord audioRecord;
    public AcousticEchoCanceler echoCanceler;

    public final AudioCaptureCallback callback;
    public final Context context;
    public AudioMicChange micChangeListener;
    public MicDataListener micDataListener;
    /**
     * Adds two extra minimum buffers to the AudioRecord buffer; starts from DeviceInfo and is
     * switched off there too if a record cannot be built with it.
     */
    public boolean highCapacityBuffer;

    public AudioCapture(Context context, AudioCaptureCallback callback) {
        this.context = context;
        this.callback = callback;
        this.highCapacityBuffer = SdkConfigManager.getInstance().isHighCapacityBufferEnabled();
    }

    /**
     * Returns 0 when no record exists, that is before startCapture or after stopCapture.
     */
    public int getAudioSessionId() {
        if (audioRecord != null) {
            return audioRecord.getAudioSessionId();
        }
        return 0;
    }


    public void setEnableExtraSession(boolean enable) {
        logger.info("setEnableExtraSession from " + extraSessionEnabled + " to " + enable);
        extraSessionEnabled = enable;
    }

    public void setMute(boolean mute) {
        if (micMuted == mute) {
            logger.info("setMute from " + micMuted + " to " + mute + ", ignore");
            return;
        }
        logger.info("setMute from " + micMuted + " to " + mute);
        micMuted = mute;
    }

    /**
     * Disables, then releases the canceler and drops the reference, so a second call returns false
     * and does nothing.
     */
    public final boolean releaseAec() {
        if (echoCanceler == null) {
            return false;
        }
        logger.info("releaseAEC");
        echoCanceler.setEnabled(false);
        echoCanceler.release();
        echoCanceler = null;

        return true;
    }

    /**
     * Unmutes and detaches the level listener; a running capture keeps running.
     */
    public void resetMicState() {
        logger.info("resetMicState");
        micMuted = false;
        micChangeListener = null;
    }

    /**
     * Permission is checked before claiming captureWorking, so a denied start leaves the flag
     * false and a later start can retry.
     */
    public void startCapture() {
        if (!AndroidUtils.checkAudioRecordPermission(context)) {
            callback.onAudioCaptureError("MIC_ERROR_PERMISSION");
            return;
        }
        if (!captureWorking.compareAndSet(false, true)) {
            logger.log(Level.WARNING, "startCapture: mRecordWorking value is not expected");
            return;
        }

        int audioSource = callback.getAudioSource();
        int sampleRate = callback.getCaptureSampleRate();
        usingEmbedAEC = callback.getEmbedAEC();

        logger.info("AudioCapture setConfig: audioSource=" + audioSource + ", sampleRate=" + sampleRate
                + ", usingEmbedAEC=" + usingEmbedAEC);

        // On success createAudioRecord has already called onAudioCaptureOpen; on failure the
        // working flag is released so startCapture can be retried.
        audioRecord = createAudioRecord(audioSource, sampleRate);
        if (audioRecord == null) {
            logger.info("AudioCapture getAudioRecord failed");
            captureWorking.set(false);
            callback.onAudioCaptureError("MIC_ERROR_INIT");
            return;
        }

        // The result of initAec is not checked; if it fails, capture goes on with no canceler
        // attached.
        if (usingEmbedAEC) {
            initAec(audioRecord.getAudioSessionId());
        }
        logger.info("startCapture: sourceId: " + sourceId + ", state: " + audioRecord.getState()
                + ", sampleRate: " + audioRecord.getSampleRate() + ", audioSource: "
                + audioRecord.getAudioSource());
        frameCount = 0;
        // Set before the thread starts so the loop's first check sees true.
        captureRunning.set(true);
        recordingThread = new Thread(() -> {
            // recordingThread is assigned before start(), so the field is non-null here.
            logger.info("startCapture: Recorder Thread Enter, id: " + recordingThread.getId());
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // If startRecording throws, the thread ends without reading, and captureWorking stays
            // true until stopCapture is called.
            try {
                audioRecord.startRecording();
            } catch (Exception e) {
                logger.log(Level.WARNING, "startCapture: startRecording failed, message is " + e.getMessage());
                return;
            }
            logger.info("startCapture: recoder is started");

            // Both buffers are allocated once and reused for every frame; zeroData is never
            // written, so it stays all zero.
            byte[] data = new byte[frameSize];
            // 静音且使用内置AEC时发送的全零数据
            byte[] zeroData = new byte[frameSize];

            while (captureRunning.get()) {
                // Blocking read of up to frameSize bytes; an error code or an empty read is retried
                // after 5 ms instead of ending the loop.
                int ret = audioRecord.read(data, 0, frameSize);
                if (ret <= 0) {
                    logger.info("startCapture: Recording Thread read data error, ret=" + ret);
                    SystemClock.sleep(5);
                    continue;
                }

                if (!TextUtils.isEmpty(sourceId)) {
                    if (defaultSourceKey != -1) {
                        // With built-in AEC on, a muted frame is replaced by zeros of the same
                        // length and rate, so the default key keeps receiving frames; without
                        // built-in AEC, muted frames still go out as recorded.
                        if (micMuted && usingEmbedAEC) {
                            // The timestamp is System.nanoTime() divided by 100, i.e. in
                            // 100-nanosecond units.
                            NativeDataSourceManager.putAudioData2(sourceId, defaultSourceKey, zeroData, frameSize,
                                    audioRecord.getSampleRate(), System.nanoTime() / 100);
                        } else {
                            NativeDataSourceManager.putAudioData2(sourceId, defaultSourceKey, data, frameSize,
                                    audioRecord.getSampleRate(), System.nanoTime() / 100);
                        }
                    }

                    // The extra key receives frames only while the extra session is enabled and
                    // the mic is unmuted.
                    if (extraSourceKey != -1 && extraSessionEnabled && !micMuted) {
                        if (micMuted && usingEmbedAEC) {
                            NativeDataSourceManager.putAudioData2(sourceId, extraSourceKey, zeroData, frameSize,
                                    audioRecord.getSampleRate(), System.nanoTime() / 100);

                        } else {
                            NativeDataSourceManager.putAudioData2(sourceId, extraSourceKey, data, frameSize,
                                    audioRecord.getSampleRate(), System.nanoTime() / 100);

                        }
                    }

                    // Read once into a local so a concurrent setMicDataListener(null) cannot clear
                    // it between the check and the call; the listener gets the raw data even while
                    // muted.
                    MicDataListener listener = micDataListener;
                    if (listener != null) {
                        listener.onMicDataReady(data, frameSize, 0,
                                sampleRate, AudioFormat.CHANNEL_IN_MONO,
                                AudioFormat.ENCODING_PCM_16BIT);
                    }

                    // Logs every 50th frame while under 1000, then every 200th: frames 0, 50, …,
                    // 950, then 1000, 1200, 1400.
                    if (frameCount % 50 == 0 && frameCount < 1000) {
                        logger.info("putAudioData, frameCount : " + frameCount + ", frame.length : "
                                + ret + ", defaultSourceKey : " + defaultSourceKey +
                                ", extraSourceKey : " + extraSourceKey + ",mMicMuted: " + micMuted +
                                ", mUsingEmbedAEC: " + usingEmbedAEC);
                    } else if (frameCount % 200 == 0) {
                        logger.info("putAudioData, frameCount : " + frameCount + ", frame.length : "
                                + ret + ", defaultSourceKey : " + defaultSourceKey +
                                ", extraSourceKey : " + extraSourceKey + ",mMicMuted: " + micMuted +
                                ", mUsingEmbedAEC: " + usingEmbedAEC);
                    }
                    frameCount++;
                }
                // Level reporting and the dump run for every successful read, even when sourceId
                // is empty and nothing is pushed.
                reportMicLevel(data, ret);
                AudioDumper.getInstance().writeMicAudio(data);
            }
            // The thread stops the record itself once the loop ends; stopCapture later stops it
            // again and releases it, logging any exception.
            try {
                audioRecord.stop();
            } catch (Exception e) {
                logger.log(Level.WARNING, "stopCapture: stop recoder failed");
            }
            logger.info("stopCapture: Recorder Thread Exit");

        }, "Audio Recorder");
        recordingThread.start();
    }

    public void stopCapture() {
        logger.info("stopCapture enter");
        // Only a started capture can be stopped; a stop while idle logs and returns, which
        // setRecordEnabled relies on.
        if (!captureWorking.compareAndSet(true, false)) {
            logger.log(Level.WARNING, "stopCapture: mRecordWorking value is not expected");
            return;
        }
        frameCount = 0;
        // Clearing the loop flag lets join return, and joining first means release never runs
        // while the thread is still reading.
        captureRunning.set(false);

        if (recordingThread != null) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                logger.log(Level.WARNING, "stopCapture: recordingThread join failed, message is " + e.getMessage());
            } finally {
                recordingThread = null;
            }
        }

        if (audioRecord != null) {
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e) {
                logger.log(Level.WARNING, "startCapture: release recoder failed, message is " + e.getMessage());
            } finally {
                audioRecord = null;
            }
        }
        // The canceler is released after the record whose session it was attached to.
        releaseAec();
        logger.info("stopCapture exit");
    }

    /**
     * Reports captureWorking, which is true as soon as startCapture claims it, before the thread
     * has started recording.
     */
    public boolean isCapturing() {
        return captureWorking.get();
    }

    public boolean isRecording() {
        return captureWorking.get();
    }

    /**
     * Builds a mono 16-bit AudioRecord for the given source and rate, sizes its buffer from the
     * platform minimum, and on success reports it through onAudioCaptureOpen. Returns null on a
     * bad rate, denied permission or failed init; any exception is passed to onAudioCaptureError
     * with its message.
     */
    public final AudioRecord createAudioRecord(int audioSource, int sampleRate) {
        AudioRecord record;
        int minBufferSize;
        try {
            minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                logger.log(Level.WARNING, "AudioRecord.getAudioRecord: getMinBufferSize failed, audioSource=" +
                        audioSource + ", sampleRate = " + sampleRate);
                return null;
            }

            // 每次读取的长度：40ms 的采样点数
            frameSize = sampleRate * 40 / 1000;
            int bufferSize;

            // At 16000 Hz with a minimum of 1280 bytes, frameSize 640 is not larger, so bufferSize
            // is 2560; with highCapacityBuffer it grows to 5120.
            if (frameSize > minBufferSize) {
                bufferSize = frameSize + minBufferSize;
            } else {
                bufferSize = minBufferSize * 2;
            }

            if (highCapacityBuffer) {
                bufferSize = bufferSize + (minBufferSize * 2);
            }

            if (!AndroidUtils.checkAudioRecordPermission(context)) {
                callback.onAudioCaptureError("MIC_ERROR_PERMISSION");
                return null;
            }
            record = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // On init failure the record is released. If the high-capacity size was in use, the
            // flag is turned off here and in DeviceInfo, and one retry is made with the extra two
            // minimum buffers removed, e.g. 5120 back to 2560.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                logger.log(Level.WARNING, "AudioRecord.getAudioRecord: try audioSource (" + audioSource + "), "
                        + " sampleRate (" + sampleRate + ") failed. current state: " + record.getState());
                record.release();
                record = null;
                if (highCapacityBuffer) {
                    highCapacityBuffer = false;
                    SdkConfigManager.getInstance().setHighCapacityBufferEnabled(highCapacityBuffer);
                    bufferSize = bufferSize - (minBufferSize * 2);
                    record = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                        logger.info("enableHighCapacityBuffer getAudioRecord successful, sampleRate = " + sampleRate
                                + ", audioSource = " + audioSource + ", bufferSize = " + bufferSize);
                        callback.onAudioCaptureOpen(record);
                    } else {
                        logger.info("enableHighCapacityBuffer error");
                        record.release();
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                logger.info("getAudioRecord successful, sampleRate = " + sampleRate
                        + ", audioSource = " + audioSource + ", bufferSize = " + bufferSize);
                callback.onAudioCaptureOpen(record);
            }
            return record;
        } catch (Exception e) {
            logger.log(Level.WARNING, "getAudioRecord failed, sampleRate = " + sampleRate
                    + ", audioSource = " + audioSource + ", error: " + e.getMessage());
            callback.onAudioCaptureError(e.getMessage());
            return null;
        }
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setDefaultSourceKey(int defaultSourceKey) {
        logger.info("setDefaultSessionId: source key from " + this.defaultSourceKey + " to " + defaultSourceKey);
        this.defaultSourceKey = defaultSourceKey;
    }

    public void setExtraSourceKey(int extraSourceKey) {
        logger.info("setExtraSourceKey: source key from " + this.extraSourceKey + " to " + extraSourceKey);
        this.extraSourceKey = extraSourceKey;
    }

    /**
     * Attaches a platform echo canceler to the record's session and returns whether it ended up
     * enabled. A negative session id, unavailable AEC, a null create result or an exception all
     * return false with no canceler enabled.
     */
    public final boolean initAec(int audioSessionId) {
        boolean returnValue = false;
        if (audioSessionId < 0) {
            logger.log(Level.WARNING, "initAEC: bad audioSession " + audioSessionId);
            return returnValue;
        }
        if (!AcousticEchoCanceler.isAvailable()) {
            logger.log(Level.WARNING, "initAEC: AcousticEchoCanceler.isAvailable() false");
            return returnValue;
        }
        try {
            echoCanceler = AcousticEchoCanceler.create(audioSessionId);
            if (echoCanceler == null) {
                logger.log(Level.WARNING, "initAEC: canceler create fail");
                return returnValue;
            }
        } catch(Exception e) {
            logger.log(Level.WARNING, "initAEC: create aec exception, " + e.getMessage());
            return returnValue;
        }
        echoCanceler.setEnabled(true);
        logger.info("initAEC: canceler Enabled = " + echoCanceler.getEnabled());
        returnValue = echoCanceler.getEnabled();
        return returnValue;
    }

    /**
     * Runs posted Runnables on the main thread and logs any exception they throw instead of
     * letting it escape; messages without a callback take the normal Handler path.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.getCallback() != null) {
                try {
                    msg.getCallback().run();
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("error in dispatch ui message, because: "), logger);
                }
            } else {
                super.dispatchMessage(msg);
            }
        }

    };

    /**
     * Computes a 0–100 level as 20·log10 of the largest positive sample in the buffer, then posts
     * it to the main thread. Peak 1000 gives 60 and full-scale 32767 gives 90; a buffer with no
     * positive sample gives log10(0) = -infinity, which casts to Integer.MIN_VALUE and is clamped
     * to 0.
     */
    public final void reportMicLevel(final byte[] data, int len) {
        int sampleLevel = 0;
        int newAudioLevel = 0;
        // Walks the whole buffer two bytes at a time regardless of len, building each sample from
        // a low byte then a high byte.
        for (int i = 0; i < data.length; i += 2) {
            sampleLevel = (short) ((data[i] & 0x00FF) | ((data[i + 1] & 0x00FF) << 8));
            if (sampleLevel > newAudioLevel) {
                newAudioLevel = sampleLevel;
            }
        }

        int lastAudioLevel = (int) (20 * Math.log10(newAudioLevel));
        lastAudioLevel = Math.max(lastAudioLevel, 0);
        lastAudioLevel = Math.min(lastAudioLevel, 100);

        // Nothing is posted without a listener; it is read again on the main thread because
        // setMicChangeListener or resetMicState may clear it in between.
        if (micChangeListener != null) {
            int finalVolume = lastAudioLevel;
            final byte[] frame = data.clone();
            uiHandler.post(() -> {
                if (recordEnabled && finalVolume >= 40) {
                    AudioDumper.getInstance().writeVoiceprintMicAudio(frame, context);
                }

                AudioMicChange listener = micChangeListener;
                if (listener != null) {
                    listener.onUpdateMicState(finalVolume);
                }
            });
        }
    }

    public void setSourceId(String sourceId) {
        logger.info("setSourceId: source id from " + this.sourceId + " to " + sourceId);
        this.sourceId = sourceId;
    }

    public void setMicChangeListener(AudioMicChange micChangeListener) {
        this.micChangeListener = micChangeListener;
    }

    public void setMicDataListener(MicDataListener micDataListener) {
        this.micDataListener = micDataListener;

    }

    /**
     * Always restarts: stops any running capture, then starts again when enabling; disabling
     * instead detaches the level listener and releases the voiceprint dump.
     */
    public void setRecordEnabled(boolean enabled) {
        recordEnabled = enabled;
        stopCapture();
        if (enabled) {
            startCapture();
        } else {
            micChangeListener = null;
            AudioDumper.getInstance().releaseVoiceprintMicAudio();
        }
    }

    /**
     * Supplies the settings read at each startCapture and receives the created record or an error
     * string such as MIC_ERROR_PERMISSION or MIC_ERROR_INIT.
     */
    public interface AudioCaptureCallback {
        int getAudioSource();

        void onAudioCaptureOpen(AudioRecord record);

        void onAudioCaptureError(String error);

        boolean getEmbedAEC();

        int getCaptureSampleRate();
    }

    public interface AudioMicChange {
        void onUpdateMicState(int audioLevel);
    }


}
