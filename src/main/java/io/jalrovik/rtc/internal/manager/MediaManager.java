/*
 * Runs the device side of a call's media: microphone, speaker and headset routing, camera and
 * shared-screen audio, and the hand-off of raw frames to the native data-source layer. Public
 * setters mostly wrap their request in a Message and post it to the "media_module" queue, the tag
 * this class reports from getModuleTag, so the real work happens later in handleMsg and its
 * handle* methods. Audio routing is driven by one shared value, speakerDevice, which system
 * callbacks, headset events and speaker switches all update. resumeAudioState then applies that
 * value to AudioManager, always after a 500 ms debounce. Errors, mic frames and speaker changes go
 * out to the "rtc_engine_module" queue. init must run before anything else, because it creates the
 * captures, the player and the device map.
 */
package io.jalrovik.rtc.internal.manager;

import app.eventbus.EventBus;
import app.eventbus.EventObserver;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.UserConfig;
import app.camera.AudioDumper;
import app.camera.MicDataListener;
import app.camera.VideoDumper;
import meeting.model.WavData;
import io.jalrovik.rtc.internal.media.AudioCapture;
import io.jalrovik.rtc.internal.media.ContentAudioCapture;
import io.jalrovik.rtc.internal.model.ContentCaptureCallback;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.meeting.AudioMeter;
import io.jalrovik.rtc.model.meeting.AudioMeterInfo;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.utils.AndroidUtils;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkJni;
import vulture.module.call.sdk.CallSdkWrap;
import app.camera.AudioDumper;
import app.camera.MicDataListener;
import app.camera.VideoDumper;
import app.logging.ExceptionLogger;
import app.reflect.FileManager;
import app.rtc.RtcSettings;
import meeting.model.WavData;

/**
 * A process-wide singleton, reached through getInstance. It is at once a bus module, an
 * audio-focus listener, a headset listener and a capture callback, so every kind of event lands on
 * the same shared fields.
 */
public class MediaManager implements EventObserver, AudioManager.OnAudioFocusChangeListener, HeadsetManager.HeadsetListener, VideoCapture2.VideoCaptureListener, AudioCapture.AudioCaptureCallback, MicDataListener {
    public VideoCapture2 videoCapture;
    /**
     * Set only by startAudio and cleared only by stopAudio. It gates the audio mode, player
     * start-up and capture restarts, and it makes repeated start or stop calls do nothing.
     */
    public boolean mediaStarted;
    public Context context;
    public RtcSettings sdkConfig;
    public AudioManager audioManager;
    public BluetoothAdapter bluetoothAdapter;
    public AudioCapture audioCapture;
    public ContentAudioCapture contentCapture;
    public AudioPlayer audioPlayer;
    /**
     * The number of active recording configurations seen in the last recording callback. Only a
     * drop from more than one to exactly one triggers a delayed audio-state resume.
     */
    public int recordingAudioCount;
    /**
     * Created once in initAudioDevices and reused on later calls. It is cast to
     * AudioManager.AudioRecordingCallback both when it is registered and when it is unregistered.
     */
    public Object recordingCallback;
    public AudioDeviceCallback deviceCallback;
    /**
     * Keyed by AudioDeviceInfo id, and holds only wired, USB, Bluetooth SCO and A2DP devices.
     * isScoDeviceConnected and isWiredHeadsetConnected read only this map, so it must be filled
     * before speaker decisions are made. startAudio and stopAudio clear it.
     */
    public Map<Integer, AudioDeviceInfo> audioDevices;
    /**
     * Set from source request and release messages. A null or empty id makes the put* methods skip
     * the native data-source push for that stream.
     */
    public String videoSourceId;
    public String audioSourceId;
    public String contentSourceId;
    public String renderSourceId;
    /**
     * The datasource key of the last audio sink request, of any kind. getAudioPeakMeters passes it
     * to the native layer together with renderSourceId, so the most recent request decides which
     * meters are read.
     */
    public Integer renderSourceKey;
    /**
     * Counts video frames from both onVideoFrame and putVideoData. It is used only to thin out the
     * logging.
     */
    public long videoFrameCount;
    public long audioFrameCount;
    /**
     * True between handleContentStart and handleContentStop. While it is set, resumeAudioState
     * switches AudioManager to MODE_NORMAL instead of the communication mode.
     */
    public boolean contentCapturing;
    /**
     * Updated on every headset state event. When empty, resumeAudioState fills it from
     * HeadsetManager before it announces a speaker change.
     */
    public String headsetName;

    public final Logger logger = Logger.getLogger("MediaManager");
    //初始化为-1，方便监听到扬声器设备切换
    // -1 unset, 0 speaker, 1 earpiece, 2 bluetooth, 3 wired headset
    public int speakerDevice = -1;
    /**
     * The last speakerDevice announced with AV_SPEAKER_CHANGED, so that a change is sent only
     * once. Both are reset to -1 on start and stop, so the first routing after start is always
     * announced.
     */
    public int lastSpeakerDevice = -1;
    /**
     * Set while a switch to Bluetooth (device 2) is pending. A later connected event from the
     * headset listener clears it. If disconnectBluetoothSco runs first, it clears it and reports
     * MEDIA_SPEAKER_DEVICE_SWITCH_FAIL.
     */
    public final AtomicBoolean speakerSwitching = new AtomicBoolean(false);
    /**
     * Picks the fallback when the runtime default speaker is neither 0 nor 1: true gives 0
     * (speaker), false gives 1 (earpiece).
     */
    public boolean useMeetingSpeaker = true;
    /**
     * onStateChanged handles headset type 2 events only while this is true. connectBluetoothSco,
     * disconnectBluetoothSco and initAudioDevices (when SCO is already on) set it, and startAudio
     * and stopAudio clear it.
     */
    public boolean scoRequested = false;
    /**
     * Stored and returned by setMuted and isMuted only. No other shown code reads it.
     */
    public boolean muted = true;
    /**
     * Set on the first focus loss and cleared on the next gain. Repeated losses therefore keep the
     * mute state saved at the first one.
     */
    public boolean focusLost = false;
    public boolean focusGained = false;
    public boolean phoneRinging = false;
    /**
     * Holds audioPlayer.isMute() as read, through isAudioPlaying, at the first focus loss. On
     * gain, the player is unmuted only when this is false.
     */
    public boolean audioMuteBeforeFocusLoss = false;
    /**
     * -1 means no extra media session is open. openExtraAudioSession and closeExtraAudioSession
     * keep it in step with the native session they open or close.
     */
    public int extraGroupId = -1;
    /**
     * The bus handler for "media_module". The Bluetooth SCO connect and disconnect messages are
     * sent, delayed and cancelled directly on it, and the system audio callbacks are registered on
     * it as well.
     */
    public final Handler mediaHandler;

    /**
     * Registers with the message bus before looking up the handler, so the handler for this
     * module's tag can be fetched at construction time.
     */
    public MediaManager() {
        EventBus.getInstance().register(this);
        mediaHandler = EventBus.getInstance().getHandler("media_module");
    }

    /**
     * Lazy holder idiom: the JVM creates INSTANCE the first time InstanceHolder is touched, and
     * class initialisation keeps that creation to a single thread.
     */
    public static MediaManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The debug config, when present, always wins, even over a user config. Without either, it
     * falls back to MediaRecorder.AudioSource.VOICE_COMMUNICATION.
     */
    @Override
    public int getAudioSource() {
        DebugConfig debugConfig = UserManager.getInstance().getDebugConfig();
        if (debugConfig != null) {
            return debugConfig.audioCapSource;
        } else {
            UserConfig userConfig = UserManager.getInstance().getUserConfig();
            if (userConfig != null) {
                return userConfig.getAudioSource();
            }
            return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }
    }

    /**
     * Only the user config is consulted here, not the debug config. With no user config the rate
     * is 16000 Hz, and the same value feeds player setup and the offline voiceprint call.
     */
    @Override
    public int getCaptureSampleRate() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig == null) {
            return 16000; //Default audio sample
        }
        return userConfig.getCaptureSampleRate();
    }

    /**
     * The debug flag is inverted: a debug config with enableAEC true yields false here, and one
     * with false yields true. Without a debug config, a missing user config also yields false.
     */
    @Override
    public boolean getEmbedAEC() {
        DebugConfig debugConfig = UserManager.getInstance().getDebugConfig();
        if (debugConfig != null) {
            return !debugConfig.enableAEC;
        } else {
            UserConfig userConfig = UserManager.getInstance().getUserConfig();
            return userConfig != null && userConfig.getEmbedAEC();
        }
    }

    @Override
    public String getModuleTag() {
        return "media_module";
    }

    /**
     * Dispatches bus events for this module; Event.valueOf maps msg.what back to the event. Most
     * handle* methods cast msg.obj or read the Bundle without checks, so senders must supply the
     * types used by the matching setter in this class.
     */
    @Override
    public void handleMsg(Message msg) {
        Event event = Event.valueOf(msg.what);
        switch (event) {
            case ON_MTG_AUDIO_SINK_REQUEST:
                handleAudioSinkRequest(msg);
                break;
            case ON_MTG_AUDIO_SINK_RELEASE:
                handleAudioSinkRelease(msg);
                break;
            case ON_MTG_AUDIO_SRC_REQUEST:
                handleAudioSourceRequest(msg);
                break;
            case ON_MTG_AUDIO_SRC_RELEASE:
                handleAudioSourceRelease(msg);
                break;
            case ON_MTG_VIDEO_SRC_REQUEST:
                handleVideoSourceRequest(msg);
                break;
            case ON_MTG_VIDEO_SRC_RELEASE:
                handleVideoSourceRelease(msg);
                break;
            case ON_MTG_SET_AUDIO_LIMIT:
                handleAudioCompressLimit(msg);
                break;
            case AV_START_AUDIO:
                startAudio();
                break;
            case AV_STOP_AUDIO:
                stopAudio();
                break;
            case AV_VIDEO_EFFECT:
                handleVideoEffect(msg);
                break;
            case AV_VIDEO_VIRTUAL_BG:
                handleVirtualBg(msg);
                break;
            case AV_GET_GPUS:
                getGpuInfo();
                break;
            case AV_CLEAR_LOCAL_PREVIEW:
                clearLocalPreviewPool();
                break;
            case AV_SET_ENABLE_GPUS:
                handleGpuSet(msg);
                break;
            case AV_CONTENT_STOP:
                handleContentStop(msg);
                break;
            case AV_CONTENT_START:
                handleContentStart(msg);
                break;
            case AV_SPEAKER_SWITCH:
                handleSpeakerSwitch(msg);
                break;
            case AV_RESUME_AUDIO_STATE:
                resumeAudioState();
                break;
            case AV_CAMERA_FLIP:
                handleCameraFlip(msg);
                break;
            case MTG_READ_PHONE_STATE_PERMISSION_GRANT:
                handlePhoneStatePermissionGrant();
                break;
            case ON_AV_RESET_PVTX_CHECK:
                resetPvtx();
                break;
            case AV_RECORD_AUDIO_COUNT_CHANGED:
                scheduleResumeAudioState();
                break;
            // Posted 2 seconds after a phone call ends. The audio state is re-applied only if
            // focus has not already come back, since the focus-gain path does its own resume. The
            // mic is restarted if the call stopped it.
            case AV_PHONE_STOP_STATE:
                logger.info("MSG_PHONE_STOP_STATE gainFocus：" + focusGained);
                if (!focusGained) {
                    scheduleResumeAudioState();
                }
                // updateAudioCapture only acts while media is started and raw audio input is off,
                // so this restart is a no-op outside a started call.
                if (!audioCapture.isRecording()) {
                    logger.info("MSG_PHONE_STOP_STATE restart audioCapture");
                    updateAudioCapture(true);
                }
                break;
            case AV_BLUE_TOOTH_SCO_CONNECT:
                connectBluetoothSco();
                break;
            case AV_BLUE_TOOTH_SCO_DISCONNECT:
                disconnectBluetoothSco();
                break;

            default:
                break;
        }
    }

    /**
     * Wraps the message in an ON_ERROR with MEDIA_MIC_ERROR and hands it to the engine module,
     * rather than handling it here.
     */
    @Override
    public void onAudioCaptureError(String errorMsg) {
        Message msg = Message.obtain();
        msg.what = Event.ON_ERROR.getValue();
        msg.obj = new ErrorInfo(NemoSDKErrorCode.MEDIA_MIC_ERROR.getCode(), errorMsg);
        EventBus.getInstance().post("rtc_engine_module", msg);
    }

    /**
     * Transient loss and full loss are handled the same way. Ducking is ignored. Only a gain that
     * follows a recorded loss restores anything.
     */
    @Override
    public void onAudioFocusChange(int i) {
        // Example: a transient loss, then a full loss, then a gain. The first loss sets focusLost
        // and saves the mute flag, the second loss changes nothing, and the gain restores routing
        // once.
        if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            logger.info("onAudioFocusChange: loss transient! mFocusLoss: " + focusLost + ",mAudioMuteBeforeFocusLoss: " + audioMuteBeforeFocusLoss);
            focusGained = false;
            if (!focusLost) {
                focusLost = true;
                // Save the mute state.
                audioMuteBeforeFocusLoss = isAudioPlaying();
            }
        } else if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            logger.info("onAudioFocusChange: loss transient can duck! do nothing");
        } else if (i == AudioManager.AUDIOFOCUS_GAIN) {
            logger.info("onAudioFocusChange: gain focus! mFocusLoss: " + focusLost + ",mAudioMuteBeforeFocusLoss: " + audioMuteBeforeFocusLoss);
            focusGained = true;
            // Routing is re-applied through the 500 ms debounce, and the mic is restarted if it
            // stopped recording during the loss.
            if (focusLost) {
                focusLost = false;
                if (!audioMuteBeforeFocusLoss) {
                    setAudioPlayMuted(false);
                }
                logger.info("AUDIOFOCUS_GAIN-resumeAudioState");
                scheduleResumeAudioState();
                if (!audioCapture.isRecording()) {
                    logger.info("AUDIOFOCUS_GAIN restart audioCapture");
                    updateAudioCapture(true);
                }
            }
        } else if (i == AudioManager.AUDIOFOCUS_LOSS) {
            logger.info("onAudioFocusChange: loss focus! mFocusLoss" + focusLost + ",mAudioMuteBeforeFocusLoss: " + audioMuteBeforeFocusLoss);
            focusGained = false;
            if (!focusLost) {
                focusLost = true;
                // Save the mute state.
                audioMuteBeforeFocusLoss = isAudioPlaying();
            }
        }

        logger.info("onAudioFocusChange: done! mFocusLoss is " + focusLost);
    }

    /**
     * Builds an AudioFrame and forwards it to the engine module. The frame length is taken from
     * data.length, and the length argument is not used.
     */
    @Override
    public void onMicDataReady(byte[] data, int length, int formatType, int samplesPerSec, int numChannels, int bitsPerSample) {
        WavData frame = new WavData();
        frame.setData(data);
        frame.setFormatType(formatType);
        frame.setLength(data.length);
        frame.setSamplesPerSec(samplesPerSec);
        frame.setNumChannels(numChannels);
        frame.setBitsPerSample(bitsPerSample);
        Message msg = Message.obtain();
        msg.what = Event.AV_MIC_DATA_READY.getValue();
        msg.obj = frame;
        EventBus.getInstance().post("rtc_engine_module", msg);
    }

    public boolean isAudioCapturing() {
        return audioCapture != null && audioCapture.isRecording();
    }

    /**
     * Debounce: any pending AV_RESUME_AUDIO_STATE is cancelled and a new one is posted 500 ms
     * later. A burst of device events therefore ends in a single resumeAudioState, 500 ms after
     * the last event.
     */
    public final void scheduleResumeAudioState() {
        Handler handler = EventBus.getInstance().getHandler("media_module");
        if (handler.hasMessages(Event.AV_RESUME_AUDIO_STATE.getValue())) {
            handler.removeMessages(Event.AV_RESUME_AUDIO_STATE.getValue());
        }
        EventBus.getInstance().post("media_module", Event.AV_RESUME_AUDIO_STATE.getValue(), 500L);
    }

    /**
     * Called from startAudio after the device map has been cleared. It requests transient focus on
     * the voice-call stream, registers the recording and device callbacks on mediaHandler,
     * rebuilds audioDevices from the current devices, and picks the first speakerDevice. The
     * phone-state listener is registered only when the permission is already granted.
     */
    public final void initAudioDevices() {
        if (!XYRTCEngineEx.getInstance().isJalrovikApp()) {
            HeadsetManager.getInstance().setListener(this);
            HeadsetManager.getInstance().register(context);
        }
        audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // The recording callback is built only once, but deviceCallback below is rebuilt on every
        // call. releaseAudioDevices unregisters whichever instance is current.
        if (recordingCallback == null) {
            recordingCallback = new AudioManager.AudioRecordingCallback() {
                @Override
                public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                    super.onRecordingConfigChanged(configs);
                    if (configs != null) {
                        // From Android Q, a silenced configuration that matches our capture
                        // session means the system took the mic away. Capture is stopped and
                        // MIC_ERROR_EVICTED is reported through onAudioCaptureError.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            for (AudioRecordingConfiguration config : configs) {
                                if (config.getClientAudioSessionId() == audioCapture.getAudioSessionId() && config.isClientSilenced()) {
                                    logger.info("onRecordingConfigChanged, isSilenced!");
                                    audioCapture.stopCapture();
                                    onAudioCaptureError("MIC_ERROR_EVICTED");
                                    break;
                                }
                            }
                        }
                        // Any change in the count cancels a pending count message. Example:
                        // another app records alongside us, so the count is 2; it stops and only
                        // our session remains, so the count is 1 and a resume is posted 2000 ms
                        // later (plus the 500 ms debounce).
                        if (configs.size() != recordingAudioCount) {
                            logger.info("onRecordingConfigChanged, configs.size : " + configs.size() + ", recordingAudioCount : " + recordingAudioCount);
                            EventBus.getInstance().removeMessages("media_module",
                                Event.AV_RECORD_AUDIO_COUNT_CHANGED.getValue());
                            if (recordingAudioCount > 1 && configs.size() == 1 && configs.get(0).getClientAudioSessionId() == audioCapture.getAudioSessionId()) {
                                EventBus.getInstance().post("media_module", Event.AV_RECORD_AUDIO_COUNT_CHANGED.getValue(), 2000L);
                            }
                            recordingAudioCount = configs.size();
                        }
                    }
                }
            };
        }
        // Registered on mediaHandler, so these callbacks run on the same handler as the module's
        // queued messages.
        audioManager.registerAudioRecordingCallback((AudioManager.AudioRecordingCallback) recordingCallback, mediaHandler);

        // Keeps audioDevices up to date and reacts to plug events. A wired or USB headset takes
        // priority over Bluetooth within the same batch of added devices.
        deviceCallback = new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                super.onAudioDevicesAdded(addedDevices);
                for (AudioDeviceInfo device : addedDevices) {
                    logger.info("onAudioDevicesAdded, device.getId : " + device.getId() + ", device.getType : " + device.getType() + ", productName: " + device.getProductName());
                    // Only these five types are tracked. Built-in speakers and earpieces never
                    // enter the map.
                    if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                            || device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE
                            || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                            || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                        audioDevices.put(device.getId(), device);
                    }
                }
                // hasBluetoothDevice counts both SCO and A2DP. Connecting a device of either kind
                // can therefore trigger an SCO connect.
                boolean wireHeadSetAction = hasWiredHeadset(addedDevices);
                boolean isScoDeviceAction = hasBluetoothDevice(addedDevices);
                logger.info("onAudioDevicesAdded wireHeadSetAction: " + wireHeadSetAction + ", isScoDeviceAction: " + isScoDeviceAction);
                // 检测到插入耳机的话就释放蓝牙通道,并且启用耳机输出
                if (wireHeadSetAction && speakerDevice != 3) {
                    // The wired route wins: any SCO link is torn down at once (forced), and the
                    // new route is applied after the debounce.
                    speakerDevice = 3;
                    scheduleBluetoothScoDisconnect(true);
                    scheduleResumeAudioState();
                    notifyDeviceChanged();
                } else if (isScoDeviceAction && speakerDevice != 2) {
                    // A Bluetooth arrival while not on route 2 schedules an SCO connect after 500
                    // ms, unless SCO is already on. The route becomes 2 only once the headset
                    // listener reports the link, in onStateChanged.
                    if (!audioManager.isBluetoothScoOn()) {
                        connectBluetoothScoDelayed(false);
                    }
                }
            }

            // Mirrors the added handler. Bluetooth presence is re-checked against the updated map,
            // because only TYPE_BLUETOOTH_SCO entries count for isScoDeviceConnected.
            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                super.onAudioDevicesRemoved(removedDevices);
                for (AudioDeviceInfo device : removedDevices) {
                    logger.info("onAudioDevicesRemoved, device.getId : " + device.getId() + ", device.getType : " + device.getType() + ", productName: " + device.getProductName());
                    if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                            || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                            || device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE
                            || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                            || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                        audioDevices.remove(device.getId());
                    }
                }
                boolean wireHeadSetAction = hasWiredHeadset(removedDevices);
                boolean isScoDeviceAction = hasBluetoothDevice(removedDevices);
                // Computed after the removals, so it reflects the devices still plugged in.
                boolean isScoDeviceConnected = isScoDeviceConnected();
                logger.info("onAudioDevicesRemoved onAudioDevicesRemoved wireHeadSetAction: " + wireHeadSetAction + ", isScoDeviceAction: " + isScoDeviceAction + ", isScoDeviceConnected: " + isScoDeviceConnected);
                // Runs only when the wired route is the active one. Unplugging a headset while the
                // speaker or earpiece is in use changes nothing here.
                if (wireHeadSetAction && speakerDevice == 3) {
                    //如果有SCO设备,不停止SCO通道
                    if (isScoDeviceConnected) {
                        // Example: wired and SCO devices are both present on route 3 and the wired
                        // one is pulled. An SCO connect is scheduled and speakerDevice stays 3
                        // until the connected event; there onStateChanged finds no wired headset
                        // and moves to 2.
                        connectBluetoothScoDelayed(false);
                        return;
                    }
                    //平板回到扬声器,手机回到听筒
                    speakerDevice = AndroidUtils.isTabletDevice(context) ? 0 : 1;
                    // Route 0 on tablets and 1 on phones, applied after the debounce.
                    scheduleResumeAudioState();
                    notifyDeviceChanged();
                }  else if (isScoDeviceAction && !isScoDeviceConnected) {
                    // Not forced, so a pending SCO connect cancels this disconnect, and repeated
                    // removals keep pushing it 2 seconds later.
                    scheduleBluetoothScoDisconnect(false);
                }
            }
        };
        // Registered before the current device list is read, so devices plugged in from here on
        // are also caught by the callback.
        audioManager.registerAudioDeviceCallback(deviceCallback, mediaHandler);
        // Seeds the map with devices that were already present, because the callback reports only
        // later changes.
        List<AudioDeviceInfo> availableDevices = Arrays.asList(audioManager.getDevices(AudioManager.GET_DEVICES_ALL));
        for (AudioDeviceInfo device : availableDevices) {
            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                    || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                    || device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE
                    || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                audioDevices.put(device.getId(), device);
            }
        }
        // Initial route, in priority order: wired or USB headset (3), then SCO (2), then the
        // runtime default speaker, and finally useMeetingSpeaker.
        boolean isWireHeadSetConnected = isWiredHeadsetConnected();
        boolean isScoDeviceConnected = isScoDeviceConnected();
        boolean bluetoothScoOn = audioManager.isBluetoothScoOn();
        logger.info("init audio device, isWireHeadSetConnected: " + isWireHeadSetConnected + ", isScoDeviceConnected: " + isScoDeviceConnected + ", bluetoothScoOn: " + bluetoothScoOn);
        if (isWireHeadSetConnected) {
            speakerDevice = 3;
        } else {
            // With an SCO device present, the communication audio mode is set first. If SCO is
            // already on, route 2 is adopted at once; otherwise a connect is scheduled and the
            // route stays -1 until the link comes up.
            if (isScoDeviceConnected) {
                audioManager.setMode(getAudioMode());
                if (bluetoothScoOn) {
                    scoRequested = true;
                    speakerDevice = 2;
                } else {
                    connectBluetoothScoDelayed(false);
                }
            } else {
                // The runtime default is accepted only when it is 0 or 1; any other value falls
                // back to useMeetingSpeaker.
                int currentSpeaker = XYSDKManager.getInstance().getRuntimeConfig().getDefaultSpeakerDevice();
                if (currentSpeaker == 0 || currentSpeaker == 1) {
                    speakerDevice = currentSpeaker;
                } else {
                    speakerDevice = useMeetingSpeaker ? 0 : 1;
                }
            }
        }
        // Without the phone-state permission, requestPhoneStatePermissionGrant can register the
        // listener later through the bus.
        boolean permissionGranted = AndroidUtils.checkPhoneStatePermission(context);
        if (permissionGranted) {
            registerPhoneStateListener();
        }
    }

    /**
     * Any failure, such as a refused permission, is logged and swallowed, so audio setup goes on
     * without call-state tracking.
     */
    public void registerPhoneStateListener() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("initSysCallListener error : "), logger);
        }
    }

    /**
     * Posts to the module queue; resetPvtx later runs the native reset there.
     */
    public void requestPvtxReset() {
        logger.info("resetPvtxCheck.");
        Message msg = Message.obtain();
        msg.what = Event.ON_AV_RESET_PVTX_CHECK.getValue();
        EventBus.getInstance().post("media_module", msg);
    }

    /**
     * Tracks whether a phone call interrupted the meeting. Ringing and off-hook both mark the
     * interruption, and the later idle state schedules recovery.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    logger.info("phone state changed: idle isReceivePhone: " + phoneRinging);
                    // The idle state acts only after a ringing or off-hook state. The first idle
                    // event after registration therefore posts nothing.
                    if (phoneRinging) {
                        phoneRinging = false;
                        EventBus.getInstance().post("media_module", Event.AV_PHONE_STOP_STATE.getValue(), 2000L);
                    }
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    logger.info("phone state changed: ringing");
                    phoneRinging = true;
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    logger.info("phone state changed: offhook");
                    phoneRinging = true;
                    break;
            }
        }
    };

    /**
     * Applies speakerDevice to AudioManager: communication device (Android 12+), speakerphone
     * flag, audio mode, a change event, and player start-up. It is synchronized because both the
     * debounced message and the content start and stop handlers call it. An early return for -1
     * also skips the closing log.
     */
    public final synchronized void resumeAudioState() {
        logger.info("resumeAudioState speakerDevice: " + speakerDevice);
        try {
            // -1 means no route has been chosen yet, as after stopAudio. A resume scheduled by
            // stopAudio therefore returns here, unless something set a route in the meantime.
            if (speakerDevice == -1) {
                return;
            }
            // 支持android 12,新增setCommunicationDevice
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android S, the first available device that matches the route is selected;
                // if none matches, the override is cleared so the system picks the device.
                AudioDeviceInfo device = findCommunicationDevice(audioManager.getAvailableCommunicationDevices(), speakerDevice);
                if (device != null) {
                    logger.info("resumeAudioState setCommunicationDevice, id: " + device.getId() + ", type: " + device.getType() + ", name: " + device.getProductName());
                    audioManager.setCommunicationDevice(device);
                } else {
                    logger.info("resumeAudioState clearCommunicationDevice");
                    audioManager.clearCommunicationDevice();
                }
            }
            // Speakerphone is on only for route 0. Routes 1, 2 and 3 all turn it off, since those
            // devices carry the sound themselves.
            if (speakerDevice == 3) {
                audioManager.setSpeakerphoneOn(false);
            } else if (speakerDevice == 2) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setSpeakerphoneOn(speakerDevice != 1);
            }

            // The communication mode is used only while media is started and no screen audio is
            // being captured; otherwise the mode is MODE_NORMAL.
            audioManager.setMode(!contentCapturing && mediaStarted ? getAudioMode() : AudioManager.MODE_NORMAL);
            // The change event carries the route in obj, and in its Bundle a "name" of headsetName
            // plus "_Headset", or an empty string when no name is known.
            if (lastSpeakerDevice != speakerDevice) {
                Message msg = Message.obtain();
                msg.what = Event.AV_SPEAKER_CHANGED.getValue();
                msg.obj = speakerDevice;
                if (TextUtils.isEmpty(headsetName)) {
                    headsetName = HeadsetManager.getInstance().getDeviceName();
                }
                Bundle data = msg.getData();
                data.putString("name", TextUtils.isEmpty(headsetName) ? "" : headsetName + "_Headset");
                EventBus.getInstance().post("rtc_engine_module", msg);
                lastSpeakerDevice = speakerDevice;
            }

            // The player is (re)started only while media is started, the player is not already
            // tracking, and the app does not pull mixed audio itself through takeAudioData.
            if (mediaStarted && !audioPlayer.isTracking() && !sdkConfig.isEnableGetAudioRaw()) {
                logger.info("start audio play. current speaker device: " + speakerDevice);
                audioPlayer.stopPlay();
                audioPlayer.config(getAudioStreamType(), getCaptureSampleRate());
                audioPlayer.startPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.logException(e, new StringBuilder("resumeAudioState, errorMsg : "), logger);
        }
        logger.info("resumeAudioState: after setSpeakerphoneOn, speakerOn: " + audioManager.isSpeakerphoneOn() + ", mode: " + audioManager.getMode());
    }

    /**
     * Queues the stop; handleContentStop then does the work on the module handler.
     */
    public void stopCaptureContentAudio() {
        logger.info("stopCaptureContentAudio");
        EventBus.getInstance().post("media_module", Event.AV_CONTENT_STOP.getValue());
    }

    public void unregisterPhoneStateListener() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("unInitSysCallListener error : "), logger);
        }
    }

    /**
     * Undoes initAudioDevices: headset listener (in the mode where initAudioDevices registered
     * it), audio focus, both AudioManager callbacks and, when permitted, the phone-state listener.
     */
    public final void releaseAudioDevices() {
        if (!XYRTCEngineEx.getInstance().isJalrovikApp()) {
            HeadsetManager.getInstance().unregister(context);
        }
        audioManager.abandonAudioFocus(this);
        audioManager.unregisterAudioRecordingCallback((AudioManager.AudioRecordingCallback) recordingCallback);
        audioManager.unregisterAudioDeviceCallback(deviceCallback);

        boolean permissionGranted = AndroidUtils.checkPhoneStatePermission(context);
        if (permissionGranted) {
            unregisterPhoneStateListener();
        }
    }

    /**
     * Reports the route change to MeetingManager with a fixed label, in addition to the
     * AV_SPEAKER_CHANGED event sent from resumeAudioState.
     */
    public final void notifyDeviceChanged() {
        MeetingManager.getInstance().setAudioEvent("device changed");
    }

    /**
     * Drops any pending SCO connect or disconnect, so a scheduled action cannot undo a route that
     * was just confirmed.
     */
    public final void cancelBluetoothScoMessages() {
        mediaHandler.removeMessages(Event.AV_BLUE_TOOTH_SCO_CONNECT.getValue());
        mediaHandler.removeMessages(Event.AV_BLUE_TOOTH_SCO_DISCONNECT.getValue());
    }

    /**
     * False when capture has not been created yet, so it can be called before init.
     */
    public boolean isVideoCapturing() {
        return videoCapture != null && videoCapture.isWorking();
    }

    public void clearLocalPreview() {
        Message msg = Message.obtain();
        msg.what = Event.AV_CLEAR_LOCAL_PREVIEW.getValue();
        EventBus.getInstance().post("media_module", msg);
    }

    public boolean isVideoRunning() {
        return videoCapture.isFlipped();
    }

    public boolean isAudioRunning() {
        return audioCapture.isMicMuted();
    }

    /**
     * Only TYPE_BLUETOOTH_SCO entries count; an A2DP-only device returns false. An empty or
     * not-yet-created map also returns false.
     */
    public boolean isScoDeviceConnected() {
        if (audioDevices != null && !audioDevices.isEmpty()) {
            for (Map.Entry<Integer, AudioDeviceInfo> entry : audioDevices.entrySet()) {
                if (entry.getValue().getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the player's mute flag; the focus handler saves this value as
     * audioMuteBeforeFocusLoss.
     */
    public boolean isAudioPlaying() {
        return audioPlayer.isMute();
    }

    /**
     * False when the device has no Bluetooth adapter (a null default adapter) as well as when
     * Bluetooth is turned off.
     */
    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Same result as isScoDeviceConnected.
     */
    public boolean isBluetoothScoAvailable() {
        return isScoDeviceConnected();
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * USB headsets and USB audio devices count as wired, both here and in hasWiredHeadset and
     * findCommunicationDevice.
     */
    public boolean isWiredHeadsetConnected() {
        if (audioDevices != null && !audioDevices.isEmpty()) {
            for (Map.Entry<Integer, AudioDeviceInfo> entry : audioDevices.entrySet()) {
                AudioDeviceInfo device = entry.getValue();
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Queues the listener registration for a permission granted after the call started.
     */
    public void requestPhoneStatePermissionGrant() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_READ_PHONE_STATE_PERMISSION_GRANT.getValue();
        EventBus.getInstance().post("media_module", msg);
    }

    /**
     * Closing is skipped while no session is open (-1), so a repeated close sends nothing to the
     * native side.
     */
    public void closeExtraAudioSession() {
        logger.info("closeExtraAudioSession, oldGroupId = " + extraGroupId);
        if (extraGroupId != -1) {
            CallSdkWrap.getInstance().closeExtraMediaSession(extraGroupId);
            extraGroupId = -1;
        }
    }

    /**
     * A debug config replaces the mode; otherwise MODE_IN_COMMUNICATION. resumeAudioState and the
     * SCO branch of initAudioDevices apply it.
     */
    public int getAudioMode() {
        DebugConfig debugConfig = UserManager.getInstance().getDebugConfig();
        if (debugConfig != null) {
            return debugConfig.audioMode;
        }
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * Returns an empty list when no render source is set or the native call returns empty JSON.
     * Otherwise the list parsed from the JSON replaces the empty one.
     */
    public ArrayList<AudioMeter> getAudioPeakMeters() {
        logger.info("getAudioPeakMeters called, sourceId=" + renderSourceId + ", currentCallAudioRenderSourceKey=" + renderSourceKey);
        ArrayList<AudioMeter> meters = new ArrayList<>();
        if (!TextUtils.isEmpty(renderSourceId)) {
            String meterJson = NativeDataSourceManager.getAudioPeakMeters(renderSourceId, renderSourceKey);
            logger.info("getAudioPeakMeters json=" + meterJson);
            if (!TextUtils.isEmpty(meterJson)) {
                AudioMeterInfo meterInfo = JsonUtil.toObject(meterJson, AudioMeterInfo.class);
                meters = meterInfo.getMeterinfo();
            }
        }
        logger.info("getAudioPeakMeters meters.size=" + meters.size());
        return meters;
    }

    public int getCameraCount() {
        return videoCapture.getCameraCount();
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public void requestGpuInfo() {
        Message msg = Message.obtain();
        msg.what = Event.AV_GET_GPUS.getValue();
        EventBus.getInstance().post("media_module", msg);
    }

    public int getCameraId() {
        return videoCapture.getCameraId();
    }

    public int getSpeakerDevice() {
        return speakerDevice;
    }

    /**
     * Debug config first, then user config, and otherwise 0, the value of
     * AudioManager.STREAM_VOICE_CALL. The player is configured with it in resumeAudioState.
     */
    public int getAudioStreamType() {
        DebugConfig debugConfig = UserManager.getInstance().getDebugConfig();
        if (debugConfig != null) {
            return debugConfig.audioStreamType;
        } else {
            UserConfig userConfig = UserManager.getInstance().getUserConfig();
            if (userConfig == null) {
                return AudioManager.STREAM_VOICE_CALL;
            }
            return userConfig.getStreamType();
        }
    }

    public String getVideoSourceId() {
        return videoSourceId;
    }

    /**
     * Does nothing after the first call until stopAudio runs. It resets every route and focus flag
     * before initAudioDevices, so a new call never inherits the previous routing. The mic starts
     * with no source id, until an audio source request supplies one.
     */
    public final void startAudio() {
        if (!mediaStarted) {
            mediaStarted = true;
            speakerDevice = -1;
            lastSpeakerDevice = -1;
            // Must be cleared before initAudioDevices repopulates it, or devices removed between
            // calls would still count as connected.
            audioDevices.clear();
            // 支持android 12,新增setCommunicationDevice
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioManager.clearCommunicationDevice();
            }
            scoRequested = false;
            focusLost = false;
            initAudioDevices();
            // In raw audio-input mode the app supplies mic frames through putAudioData, so the
            // built-in capture stays off.
            if (!sdkConfig.isEnablePutAudioRaw()) {
                audioCapture.stopCapture();
                audioCapture.setSourceId((String) null);
                audioCapture.startCapture();
            }
            // Routing and player start-up happen 500 ms later in resumeAudioState, after
            // initAudioDevices has chosen a route.
            scheduleResumeAudioState();
        }
    }

    /**
     * Counterpart of startAudio, and a no-op when media is not started. It clears all source and
     * loopback ids so stale ids are not reused in the next call. It also stops the player, the mic
     * (each unless its raw mode is on) and content capture.
     */
    public final void stopAudio() {
        if (mediaStarted) {
            mediaStarted = false;
            speakerDevice = -1;
            lastSpeakerDevice = -1;
            audioDevices.clear();
            // 支持android 12,新增setCommunicationDevice
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioManager.clearCommunicationDevice();
            }
            scoRequested = false;
            // focusLost is left true here, unlike startAudio, which resets it to false.
            focusLost = true;
            releaseAudioDevices();

            AudioDumper.getInstance().release();
            // Clears every player routing id, so no playback or loopback stays bound to the
            // previous call's sources.
            audioPlayer.setPeopleLoopbackId(null);
            audioPlayer.setExtraLoopbackId(null);
            audioPlayer.setContentSourceId(null);
            audioPlayer.setPeopleSourceId(null);
            audioPlayer.setExtraSourceId(null);

            if (!sdkConfig.isEnableGetAudioRaw()) {
                audioPlayer.stopPlay();
            }
            if (!sdkConfig.isEnablePutAudioRaw()) {
                audioCapture.setSourceId((String) null);
                audioCapture.stopCapture();
                audioCapture.resetMicState();
            }

            contentCapture.setSourceId((String) null);
            contentCapture.stopCapture();
            contentCapture.clearCallback();

            // Because speakerDevice is -1 by now, the scheduled resume returns early and leaves
            // the audio mode as it is.
            scheduleResumeAudioState();
        }
    }

    public final void clearLocalPreviewPool() {
        NativeDataSourceManager.clearLocalPreviewPool();
    }

    /**
     * Runs from the AV_BLUE_TOOTH_SCO_CONNECT message. SCO is stopped before it is started, so a
     * half-open link is restarted. The route changes only when onStateChanged later sees the
     * connected state.
     */
    public final void connectBluetoothSco() {
        logger.info("connectBlueToothSco action.");
        scoRequested = true;
        audioManager.stopBluetoothSco();
        audioManager.startBluetoothSco();
    }

    /**
     * Runs from the AV_BLUE_TOOTH_SCO_DISCONNECT message. scoRequested stays true so that the
     * disconnect event is still handled in onStateChanged.
     */
    public final void disconnectBluetoothSco() {
        logger.info("disconnectBlueToothSco action.");
        scoRequested = true;
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        // A pending switch to Bluetooth that ends in a disconnect is reported as
        // MEDIA_SPEAKER_DEVICE_SWITCH_FAIL, with arg1 set to 2.
        if (speakerSwitching.get()) {
            speakerSwitching.set(false);
            Message msg = Message.obtain();
            msg.what = Event.ON_ERROR.getValue();
            msg.obj = new ErrorInfo(NemoSDKErrorCode.MEDIA_SPEAKER_DEVICE_SWITCH_FAIL.getCode(), NemoSDKErrorCode.MEDIA_SPEAKER_DEVICE_SWITCH_FAIL.getMsg());
            msg.arg1 = 2;
            EventBus.getInstance().post("rtc_engine_module", msg);
        }
        scheduleResumeAudioState();
    }

    public final void getGpuInfo() {
        CallSdkWrap.getInstance().getGPUInfo();
    }

    /**
     * Runs on the module queue after requestPhoneStatePermissionGrant.
     */
    public final void handlePhoneStatePermissionGrant() {
        registerPhoneStateListener();
    }

    public final void resetPvtx() {
        NativeDataSourceManager.resetPvtxCheck();
    }

    /**
     * Loads the effect lookup data from the app assets into the native layer, then calls onReset,
     * which has an empty body.
     */
    public void initVideoEffects() {
        loadVideoEffectLut(context);
        onReset();
    }

    public final void onReset() {
    }

    /**
     * Headset listener callback. Only events of headsetType 2 received while scoRequested is set
     * change the route; all others just record headsetName.
     */
    @Override
    public void onStateChanged(int headsetType, int state, String headsetName) {
        logger.info("onHeadsetStateChanged type: " + headsetType + ",state: " + state);
        this.headsetName = headsetName;
        if (headsetType == 2 && scoRequested) {
            // State 1 ends a pending switch. If the wired route is active with a headset still
            // plugged in, SCO is forced off instead. Otherwise pending SCO messages are cancelled,
            // SCO is turned on, and the route becomes 2.
            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                speakerSwitching.set(false);
                if (speakerDevice == 3 && isWiredHeadsetConnected()) {
                    scheduleBluetoothScoDisconnect(true);
                    return;
                }
                cancelBluetoothScoMessages();
                audioManager.setBluetoothScoOn(true);
                speakerDevice = 2;
                scheduleResumeAudioState();
                notifyDeviceChanged();
            } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                // The log marks state 0 as the SCO audio-disconnected state. It is ignored while
                // route 2 is active and an SCO device is still listed, since only the audio link
                // dropped.
                if (isScoDeviceConnected() && speakerDevice == 2) {
                    logger.info("onHeadsetStateChanged: SCO_AUDIO_STATE_DISCONNECTED isScoDeviceConnected ignore.");
                    return;
                }
                // Not forced, so a pending SCO connect still wins over this delayed disconnect.
                scheduleBluetoothScoDisconnect(false);
                // The route is kept when it does not depend on the lost link, and an unset route
                // (-1) gets the default. Otherwise, when the route is 2, or 3 with no wired
                // headset left, it falls back to speaker (0) on tablets or earpiece (1) on phones.
                if (speakerDevice != 2 && (speakerDevice != 3 || isWiredHeadsetConnected())) {
                    if (speakerDevice == -1) {
                        int currentSpeaker = XYSDKManager.getInstance().getRuntimeConfig().getDefaultSpeakerDevice();
                        if (currentSpeaker == 0 || currentSpeaker == 1) {
                            speakerDevice = currentSpeaker;
                        } else {
                            speakerDevice = useMeetingSpeaker ? 0 : 1;
                        }
                        scheduleResumeAudioState();
                    }
                } else {
                    //平板回到扬声器,手机回到听筒
                    speakerDevice = AndroidUtils.isTabletDevice(context) ? 0 : 1;
                    scheduleResumeAudioState();
                    notifyDeviceChanged();
                }
            }
        }
    }

    /**
     * Camera callback. Each frame goes to the requested video source, or to "LocalPreviewID"
     * before any source exists, with rotation 0 and flip true. Logging happens every 20 frames for
     * frames 0 to 480, then every 100 frames (500, 600 and so on).
     */
    public void onVideoFrame(byte[] data, int captureWidth, int captureHeight) {
        if (videoFrameCount % 20 == 0 && videoFrameCount < 500) {
            logger.info("putUvcVideoDataPretreatment, frameCount : " + videoFrameCount
                    + ", sourceId : " + videoSourceId + ", data.length : " + (data != null ? data.length : 0)
                    + ", rotation : " + 0 + ", captureWidth : " + captureWidth
                    + ", captureHeight : " + captureHeight + ", mCameraId : " + 2);
        } else if (videoFrameCount % 100 == 0) {
            logger.info("putUvcVideoDataPretreatment, frameCount : " + videoFrameCount
                    + ", sourceId : " + videoSourceId + ", data.length : " + (data != null ? data.length : 0)
                    + ", rotation : " + 0 + ", captureWidth : " + captureWidth
                    + ", captureHeight : " + captureHeight + ", mCameraId : " + 2);
        }
        videoFrameCount++;
        String datasource;
        if (!TextUtils.isEmpty(videoSourceId)) {
            datasource = this.videoSourceId;
        } else {
            datasource = "LocalPreviewID";
        }
        //取图像原始数据
        if (XYRTCEngine.getInstance().isSupportMediaFun("VIRTUAL_BG")) {
            // The length is the 4:2:0 size width * height * 3 / 2: a 640x480 frame gives 460800
            // bytes. Virtual-background support switches to the native pre-processing entry,
            // putVideoSrcData.
            NativeDataSourceManager.putVideoSrcData(datasource, data, captureWidth * captureHeight * 3 / 2, captureWidth, captureHeight, 0, true);
        } else {
            NativeDataSourceManager.putVideoData(datasource, data, captureWidth * captureHeight * 3 / 2, captureWidth, captureHeight, 0, true);
        }
    }

    public void setVideoOrientation(int orientation) {
        videoCapture.setScreenOrientation(orientation);
    }

    /**
     * No-op in raw audio-input mode, before init, or when media is not started. With enabled true,
     * capture is restarted only when it is not already capturing; with false, it is always
     * stopped.
     */
    public void updateAudioCapture(boolean enabled) {
        if (!sdkConfig.isEnablePutAudioRaw()) {
            if (audioCapture != null && mediaStarted) {
                // Example: enabled true while capturing skips the block entirely; enabled false
                // stops capture and skips the start.
                if (!enabled || !audioCapture.isCapturing()) {
                    audioCapture.stopCapture();
                    if (enabled) {
                        audioCapture.startCapture();
                    }
                }
            }
        }
    }

    /**
     * Queues the flip; handleCameraFlip applies it on the module handler.
     */
    public void setLocalVideoFlip(boolean isOpen) {
        logger.info("setLocalVideoFlip: " + isOpen);
        Message msg = Message.obtain();
        msg.what = Event.AV_CAMERA_FLIP.getValue();
        msg.obj = isOpen;
        EventBus.getInstance().post("media_module", msg);
    }

    /**
     * Unboxes msg.obj directly, so the message must carry a Boolean, as setLocalVideoFlip posts.
     */
    public final void handleCameraFlip(Message msg) {
        boolean fliped = (boolean) msg.obj;
        videoCapture.setFlip(fliped);
    }

    /**
     * Binds a playback stream to the player by key: 0 is the people stream, 2 is content, and any
     * other key is an extra stream that also stores its key. The id and key are kept for
     * getAudioPeakMeters.
     */
    public final void handleAudioSinkRequest(Message msg) {
        Map<String, String> extendInfo = (Map<String, String>) msg.obj;
        renderSourceId = extendInfo.get("sourceId");
        // Integer.valueOf throws NumberFormatException when "datasourceKey" is missing or not
        // numeric, so the message must carry both map entries.
        renderSourceKey = Integer.valueOf(extendInfo.get("datasourceKey"));
        if (renderSourceKey == 0) {
            //响应primary的播放
            audioPlayer.setPeopleSourceId(renderSourceId);
        } else if (renderSourceKey == 2) {
            audioPlayer.setContentSourceId(renderSourceId);
        } else {
            audioPlayer.setExtraSourceId(renderSourceId);
            audioPlayer.setExtraSourceKey(renderSourceKey);
        }
    }

    /**
     * Only stores the flag; it does not change capture or playback.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Takes effect the next time a default route is chosen, in initAudioDevices or onStateChanged;
     * it does not re-route an active call.
     */
    public void setUseMeetingSpeaker(boolean meetingSpeaker) {
        useMeetingSpeaker = meetingSpeaker;
    }

    /**
     * Forwards to the content audio capture, not to the camera.
     */
    public void setVideoCaptureEnabled(boolean enable) {
        contentCapture.setDataEnabled(enable);
    }

    /**
     * Key 0 clears the camera source id and key 2 the content id. Any other key leaves both
     * unchanged.
     */
    public final void handleVideoSourceRelease(Message msg) {
        Map<String, String> mapParams = (Map<String, String>) msg.obj;
        Integer key = Integer.valueOf(mapParams.get("datasourceKey"));
        if (key == 0) {
            videoSourceId = null;
        } else if (key == 2) {
            setContentSourceId(null);
        }
    }

    /**
     * Stores the source id, then rewrites the requested size before it is passed to
     * videoCapture.applyArgs, which receives the same map.
     */
    public final void handleVideoSourceRequest(Message msg) {
        Map<String, String> mapParams = (Map<String, String>) msg.obj;
        String videoSourceId = mapParams.get("sourceId");
        Integer key = Integer.valueOf(mapParams.get("datasourceKey"));
        if (key == 0) {
            this.videoSourceId = videoSourceId;
        } else if (key == 2) {
            setContentSourceId(videoSourceId);
        }
        String width = mapParams.get("width");
        String height = mapParams.get("height");

        // parseInt throws if "width" or "height" is missing or not numeric.
        int screenWidth = Integer.parseInt(width);
        int screenHeight = Integer.parseInt(height);

        // The request is replaced by 1920x1080 whenever its shorter side is below 1920. Example:
        // 1280x720 has a shorter side of 720, so the map becomes 1920x1080. Only sizes at least
        // 1920 on both sides pass unchanged.
        int minLen = Math.min(screenWidth, screenHeight);
        final int Scaled_High_Def_Value = 1920;
        if (minLen < Scaled_High_Def_Value) {
            mapParams.put("width", "1920");
            mapParams.put("height", "1080");
        }
        logger.info("handleStreamRequested,MediaManager - handleVideoSourceRequest");

        videoCapture.applyArgs(mapParams);
    }

    /**
     * Runs on the module queue for switchSpeaker. Asking for the current route does nothing.
     */
    public final void handleSpeakerSwitch(Message msg) {
        int device = (int) msg.obj;
        logger.info("handleSpeakerSwitch, switchSpeaker: " + device + ", current SpeakerDevice: " + speakerDevice);
        if (device == speakerDevice) {
            return;
        }
        // The flag stays set only for a switch to Bluetooth, which waits for the SCO link; every
        // other switch clears it at once.
        speakerSwitching.set(true);
        // A switch to Bluetooth sends the SCO connect with no delay and leaves speakerDevice
        // unchanged; onStateChanged sets 2 once the link is up.
        if (device == 2) {
            connectBluetoothScoDelayed(true);
        } else {
            // Leaving Bluetooth forces the SCO link down right away. The new route is then applied
            // after the debounce.
            if (speakerDevice == 2) {
                speakerSwitching.set(false);
                speakerDevice = device;
                scheduleBluetoothScoDisconnect(true);
            } else {
                speakerSwitching.set(false);
                speakerDevice = device;
            }
            scheduleResumeAudioState();
        }
    }

    /**
     * Calls resumeAudioState directly rather than through the debounce, so the communication mode
     * is restored as soon as capture stops.
     */
    public final void handleContentStop(Message msg) {
        contentCapture.stopCapture();
        contentCapturing = false;
        resumeAudioState();
    }

    /**
     * contentCapturing is set and the route re-applied before capture starts, so AudioManager is
     * already in MODE_NORMAL when the projection capture opens.
     */
    public final void handleContentStart(Message msg) {
        MediaProjection mediaProjection = (MediaProjection) msg.obj;
        contentCapturing = true;
        resumeAudioState();
        contentCapture.startCapture(mediaProjection);
    }

    /**
     * setMute is called only when the state actually changes.
     */
    public void setAudioPlayMuted(boolean mute) {
        if (audioPlayer.isMute() != mute) {
            audioPlayer.setMute(mute);
        }
    }

    /**
     * Camera preview is skipped in raw video-input mode, where frames arrive through putVideoData,
     * and before init.
     */
    public void updateVideoCapture(boolean enabled) {
        if (!sdkConfig.isEnablePutVideoRaw()) {
            if (videoCapture != null) {
                if (enabled) {
                    videoCapture.startCameraPreview();
                } else {
                    videoCapture.stopCameraPreview();
                }
            }
        }
    }

    /**
     * The message must carry an XYFWKTypes.GpuInfoResult, as setEnableGpus posts.
     */
    public final void handleGpuSet(Message msg) {
        XYFWKTypes.GpuInfoResult gpis = (XYFWKTypes.GpuInfoResult) msg.obj;
        CallSdkWrap.getInstance().setEnableGPUs(gpis);
    }

    public void setCameraId(int cameraId) {
        videoCapture.switchCamera(cameraId);
    }

    /**
     * One flag drives the extra session on both the mic capture and the content capture.
     */
    public void setAudioEnabled(boolean enable) {
        audioCapture.setEnableExtraSession(enable);
        contentCapture.setExtraSessionEnabled(enable);
    }

    /**
     * audioSourceId is cleared for every key, including content and extra keys, so putAudioData
     * stops pushing after any audio source release.
     */
    public final void handleAudioSourceRelease(Message msg) {
        Map<String, String> mapParams = (Map<String, String>) msg.obj;
        Integer key = Integer.valueOf(mapParams.get("datasourceKey"));

        this.audioSourceId = null;
        if (key == 0) {
            audioCapture.setSourceId((String) null);
            audioCapture.setDefaultSourceKey(-1);
            audioPlayer.setPeopleLoopbackId(null);
        } else if (key == 2) {
            contentCapture.setSourceId((String) null);
            contentCapture.setDefaultSourceKey(-1);
            audioPlayer.setContentLoopbackId((String) null);
        } else {
            // Extra keys only reset the extra key and loopback; the mic and content source ids set
            // by the request remain.
            audioCapture.setExtraSourceKey(-1);
            contentCapture.setExtraSourceKey(-1);
            audioPlayer.setExtraLoopbackId(null);
        }
    }

    /**
     * Sets the mute flag, then restarts capture if it is not recording. The restart only takes
     * effect while media is started.
     */
    public void setMicMute(boolean muted) {
        audioCapture.setMute(muted);
        if (!audioCapture.isRecording()) {
            logger.info("setMicMute restart audioCapture");
            updateAudioCapture(true);
        }
    }

    /**
     * Queues a generic effect; handleVideoEffect passes the type and level to the native layer
     * unchanged.
     */
    public void setVideoFilterEffect(String effectType, int level) {
        logger.info("setVideoFilterEffect effectType: " + effectType + ", effectLevel: " + level);
        Message msg = Message.obtain();
        msg.what = Event.AV_VIDEO_EFFECT.getValue();
        Bundle data = msg.getData();
        data.putString("video_effect_type", effectType);
        data.putInt("video_effect_level", level);
        EventBus.getInstance().post("media_module", msg);
    }

    /**
     * With force, every pending SCO message is dropped and the disconnect runs next in the queue.
     * Without force, a pending connect wins and nothing is sent; otherwise the disconnect is
     * pushed to 2 seconds from now, so repeated calls keep delaying it.
     */
    public final void scheduleBluetoothScoDisconnect(boolean force) {
        logger.info("disconnectBlueToothSco.");
        if (force) {
            mediaHandler.removeMessages(Event.AV_BLUE_TOOTH_SCO_CONNECT.getValue());
            mediaHandler.removeMessages(Event.AV_BLUE_TOOTH_SCO_DISCONNECT.getValue());
            mediaHandler.sendEmptyMessage(Event.AV_BLUE_TOOTH_SCO_DISCONNECT.getValue());
        } else {
            if (mediaHandler.hasMessages(Event.AV_BLUE_TOOTH_SCO_CONNECT.getValue())) {
                return;
            }
            mediaHandler.removeMessages(Event.AV_BLUE_TOOTH_SCO_DISCONNECT.getValue());
            mediaHandler.sendEmptyMessageDelayed(Event.AV_BLUE_TOOTH_SCO_DISCONNECT.getValue(), 2000);
        }
    }

    /**
     * Binds a capture stream to a native source by key: 0 feeds the mic, 2 feeds content capture,
     * and any other key gives the same id to both captures and to both loopbacks. audioSourceId is
     * also what putAudioData pushes to.
     */
    public final void handleAudioSourceRequest(Message msg) {
        Map<String, String> mapParams = (Map<String, String>) msg.obj;
        audioSourceId = mapParams.get("sourceId");
        Integer key = Integer.valueOf(mapParams.get("datasourceKey"));

        if (key == 0) {
            audioCapture.setSourceId(audioSourceId);
            audioCapture.setDefaultSourceKey(key);
            audioPlayer.setPeopleLoopbackId(audioSourceId);
        } else if (key == 2) {
            contentCapture.setSourceId(audioSourceId);
            contentCapture.setDefaultSourceKey(key);
            audioPlayer.setContentLoopbackId(audioSourceId);
        } else {
            // For extra keys the default source id of both captures is overwritten too, not just
            // the extra key.
            audioCapture.setSourceId(audioSourceId);
            audioCapture.setExtraSourceKey(key);
            contentCapture.setSourceId(audioSourceId);
            contentCapture.setExtraSourceKey(key);
            audioPlayer.setExtraLoopbackId(audioSourceId);
            audioPlayer.setContentLoopbackId(audioSourceId);
        }
    }

    /**
     * Delegates to the camera capture's rotation setting.
     */
    public void setPreviewOrientation(int orientation) {
        videoCapture.setCameraRotation(orientation);
    }

    /**
     * Undoes handleAudioSinkRequest for one key. renderSourceId and renderSourceKey are kept, so
     * getAudioPeakMeters still queries the released source.
     */
    public final void handleAudioSinkRelease(Message msg) {
        Map<String, String> extendInfo = (Map<String, String>) msg.obj;
        String sourceId = extendInfo.get("sourceId");
        Integer key = Integer.valueOf(extendInfo.get("datasourceKey"));
        if (key == 0) {
            audioPlayer.setPeopleSourceId(null);
        } else if (key == 2) {
            audioPlayer.setContentSourceId(null);
        } else {
            audioPlayer.setExtraSourceId(null);
            audioPlayer.setExtraSourceKey(-1);
        }
    }

    /**
     * Expects a route code; handleSpeakerSwitch runs later on the module queue.
     */
    public void switchSpeaker(int device) {
        Message msg = Message.obtain();
        msg.what = Event.AV_SPEAKER_SWITCH.getValue();
        msg.obj = device;
        EventBus.getInstance().post("media_module", msg);
    }

    public void setContentSourceId(String sourceId) {
        this.contentSourceId = sourceId;
    }

    /**
     * Requires a non-null Context, since only its assets are passed on.
     */
    public final void loadVideoEffectLut(Context c) {
        NativeDataSourceManager.setVideoEffectLut(c.getAssets());
    }

    /**
     * Raw video-input path: frames are accepted only when raw video input is enabled. Each frame
     * is pushed to the requested source when it is set, and always to "LocalPreviewID". The log
     * throttle and frame counter are shared with onVideoFrame.
     */
    public void putVideoData(byte[] data, int length, int captureWidth, int captureHeight, int rotation, boolean flip) {
        if (!sdkConfig.isEnablePutVideoRaw()) {
            return;
        }
        if (videoFrameCount % 20 == 0 && videoFrameCount < 500) {
            logger.info("putUvcVideoData, frameCount : " + videoFrameCount
                    + ", sourceId : " + videoSourceId + ", data.length : " + (data != null ? data.length : 0)
                    + ", rotation : " + 0 + ", captureWidth : " + captureWidth
                    + ", captureHeight : " + captureHeight + ", mCameraId : " + 2);
        } else if (videoFrameCount % 100 == 0) {
            logger.info("putUvcVideoData, frameCount : " + videoFrameCount
                    + ", sourceId : " + videoSourceId + ", data.length : " + (data != null ? data.length : 0)
                    + ", rotation : " + 0 + ", captureWidth : " + captureWidth
                    + ", captureHeight : " + captureHeight + ", mCameraId : " + 2);
        }
        videoFrameCount++;
        //videoSourceId有可能会为空
        if (!TextUtils.isEmpty(videoSourceId)) {
            //取视频格式数据
            NativeDataSourceManager.putVideoData(videoSourceId, data, length, captureWidth, captureHeight, rotation, flip);
        }
        //取图像原始数据
        NativeDataSourceManager.putVideoData("LocalPreviewID", data, length, captureWidth, captureHeight, rotation, flip);
    }

    /**
     * Maps "dark_scene_close" to level 0 and "dark_scene_auto" to level 1; any other type keeps
     * the given level. Every case is sent as the "LightEnhancement" effect.
     */
    public void setDarkSceneEffect(String effectType, int level) {
        if ("dark_scene_close".equals(effectType)) {
            level = 0;
        } else if ("dark_scene_auto".equals(effectType)) {
            level = 1;
        }
        logger.info("setDarkSceneEffect effectType: " + effectType + ", effectLevel: " + level);
        Message msg = Message.obtain();
        msg.what = Event.AV_VIDEO_EFFECT.getValue();
        Bundle data = msg.getData();
        data.putString("video_effect_type", "LightEnhancement");
        data.putInt("video_effect_level", level);
        EventBus.getInstance().post("media_module", msg);
    }

    /**
     * A null image path becomes "" and no image is loaded. The mode is still applied, and width
     * and height are logged only.
     */
    public final void handleVirtualBg(Message msg) {
        Bundle data = msg.getData();
        int mode = data.getInt("video_virtual_bg_mode");
        String imgPath = data.getString("video_virtual_bg_img");
        imgPath = imgPath == null ? "" : imgPath;
        int width = data.getInt("width");
        int height = data.getInt("height");
        logger.info("setVirtualBg2Native, mode: " + mode + ", imgPath: " + imgPath + ", width: " + width + ", height: " + height);
        NativeDataSourceManager.setVirtualBgMode(mode);
        if (!TextUtils.isEmpty(imgPath)) {
            NativeDataSourceManager.readBgImageFromPath(imgPath);
        }
    }

    /**
     * Despite the parameter name, it is used for both added and removed batches. Null or empty
     * input returns false.
     */
    public final boolean hasWiredHeadset(AudioDeviceInfo[] removedDevices) {
        if (removedDevices == null || removedDevices.length == 0) {
            return false;
        }
        for (AudioDeviceInfo device : removedDevices) {
            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                    || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                    || device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Raw audio-input path: frames are dropped unless raw audio input is enabled, and are not sent
     * before an audio source id is set. The frame counter still advances, and logging happens
     * every 50 frames below 1000, then every 200.
     */
    public void putAudioData(byte[] data, int length, int captureSampleRate) {
        if (!sdkConfig.isEnablePutAudioRaw()) {
            return;
        }

        if (!TextUtils.isEmpty(audioSourceId)) {
            // The timestamp is System.nanoTime() / 100, so it counts in 100-nanosecond steps.
            NativeDataSourceManager.putAudioData(audioSourceId, data, length, captureSampleRate, System.nanoTime() / 100, -1);
        }

        if (audioFrameCount % 50 == 0 && audioFrameCount < 1000) {
            logger.info("putAudioData, frameCount : " + audioFrameCount + ", frame.length : " + length
                    + ", audioSourceId: " + audioSourceId);
        } else if (audioFrameCount % 200 == 0) {
            logger.info("putAudioData, frameCount : " + audioFrameCount + ", frame.length : " + length
                    + ", audioSourceId: " + audioSourceId);
        }
        audioFrameCount++;
    }

    /**
     * Returns null unless raw audio output is enabled; in that mode resumeAudioState never starts
     * the player and the app pulls mixed audio here.
     */
    public byte[] takeAudioData(int sessionId, int length, int sampleRate) {
        if (!sdkConfig.isEnableGetAudioRaw()) {
            return null;
        }
        return audioPlayer.readMixedAudio(sessionId, length, sampleRate);
    }


    /**
     * When start is true and SCO is off, an SCO connect is sent immediately before recording is
     * enabled. With isNeedStart the native offline computation runs on the dump file in the
     * voiceprint directory and its result is returned; otherwise, or when external storage gives
     * no voiceprint directory, the result is "".
     */
    public String recordAudio(boolean start, boolean isNeedStart) {
        if (audioCapture != null) {
            if (start && !audioManager.isBluetoothScoOn()) {
                connectBluetoothScoDelayed(true);
            }
            audioCapture.setRecordEnabled(start);
        }
        if (isNeedStart) {
            File voicePrintDir = FileManager.getVoiceprintDir(context);
            if (voicePrintDir == null) {
                return "";
            }
            String path = voicePrintDir.getAbsolutePath() + "/" + AudioDumper.getInstance().getFileName();
            return CallSdkWrap.getInstance().calcAudioPseEmbedOffline(path, getCaptureSampleRate(), 1, 16, 0);
        } else {
            return "";
        }
    }

    public void startCaptureContentAudio(MediaProjection mediaProjection) {
        logger.info("startCaptureContentAudio");
        Message msg = Message.obtain();
        msg.what = Event.AV_CONTENT_START.getValue();
        msg.obj = mediaProjection;
        EventBus.getInstance().post("media_module", msg);
    }

    public void setContentCaptureCallback(ContentCaptureCallback callback) {
        contentCapture.setCaptureCallback(callback);
    }

    /**
     * Must run before any other method: it creates the device map, the player, the camera, mic and
     * content captures, and the dump managers. In one mode of the engine flag the headset listener
     * is registered here; in the other, initAudioDevices registers it.
     */
    public void init(Context context) {
        this.context = context;
        audioDevices = new HashMap<>();
        sdkConfig = XYSDKManager.getInstance().getRuntimeConfig();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // May be null on devices without Bluetooth; isBluetoothEnabled checks for this.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        audioPlayer = new AudioPlayer();
        AudioDumper.getInstance().init(context);
        AudioDumper.getInstance().setEnabled(sdkConfig.isEnableAudioDump());
        VideoDumper.getInstance().init(context);
        VideoDumper.getInstance().setEnabled(sdkConfig.isEnableVideoDump());
        if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
            HeadsetManager.getInstance().setListener(this);
            HeadsetManager.getInstance().register(context);
        }

        videoCapture = new VideoCapture2(context, this);
        audioCapture = new AudioCapture(context, this);
        audioCapture.setMicDataListener(this);

        contentCapture = new ContentAudioCapture(context);
    }

    /**
     * The limit is applied to the people source id current when the message is handled, with key
     * 0, so a source change after setAudioCompressLimit is respected.
     */
    public final void handleAudioCompressLimit(Message msg) {
        float limit = (float) msg.obj;
        CallSdkWrap.getInstance().setAudioCompressLimit(0,audioPlayer.getPeopleSourceId(), limit);
    }

    /**
     * Cancels any pending SCO connect or disconnect first. Example: immediate true sends the
     * connect with no delay; false waits 500 ms, and a second call within that window restarts the
     * wait.
     */
    public final void connectBluetoothScoDelayed(boolean immediate) {
        logger.info("connectBlueToothSco.");
        mediaHandler.removeMessages(Event.AV_BLUE_TOOTH_SCO_CONNECT.getValue());
        mediaHandler.removeMessages(Event.AV_BLUE_TOOTH_SCO_DISCONNECT.getValue());
        mediaHandler.sendEmptyMessageDelayed(Event.AV_BLUE_TOOTH_SCO_CONNECT.getValue(), immediate ? 0 : 500);
    }

    /**
     * Releases the camera before reporting MEDIA_CAMERA_ERROR to the engine module.
     */
    @Override
    public void onCameraError(int cameraId, String errorMessage) {
        videoCapture.release();
        Message msg = Message.obtain();
        msg.what = Event.ON_ERROR.getValue();
        msg.obj = new ErrorInfo(NemoSDKErrorCode.MEDIA_CAMERA_ERROR.getCode(), errorMessage);
        EventBus.getInstance().post("rtc_engine_module", msg);
    }

    /**
     * Reads a frame straight from the native layer for the given source id, bypassing the module
     * queue.
     */
    public byte[] takePicture(String videoSourceId) {
        return CallSdkJni.takePictureBySourceId(videoSourceId);
    }

    @Override
    public void onAudioCaptureOpen(AudioRecord audioRecord) {
    }

    /**
     * Reopening with the current group id does nothing. A different id closes the old session
     * first, so only one extra session is open at a time. openDefault is logged only.
     */
    public void openExtraAudioSession(int groupId, boolean openDefault) {
        logger.info("openExtraAudioSession oldGroupId = " + extraGroupId + ", newGroupId = " + groupId + ", openDefault = " + openDefault);
        if (groupId != extraGroupId) {
            closeExtraAudioSession();
            CallSdkWrap.getInstance().openExtraMediaSession(groupId, 0, false, false, true, true);
            extraGroupId = groupId;
        }
    }

    /**
     * Passes the listener straight to the mic capture; init must have created it.
     */
    public void setAudioMicChangeCallback(AudioCapture.AudioMicChange audioMicChange) {
        audioCapture.setMicChangeListener(audioMicChange);
    }

    @Override
    public void onCameraClosed(int cameraId) {
    }

    /**
     * Content frames are dropped until a content video source has been requested.
     */
    public void putContentData(byte[] data, int length, int capWidth, int capHeight, int capid, int extLen) {
        if (!TextUtils.isEmpty(contentSourceId)) {
            NativeDataSourceManager.putContentData2(contentSourceId, data, length, capWidth, capHeight, capid, extLen, 0, false);
        }
    }

    /**
     * Packs the arguments into the message Bundle; handleVirtualBg reads the same keys.
     */
    public void setVirtualBgMode(int mode, String imgPath, int width, int height) {
        logger.info("setVirtualBgMode mode: " + mode + ", imgPath: " + imgPath + ", imgWidth: " + width + ", imgHeight: " + height);
        Message msg = Message.obtain();
        msg.what = Event.AV_VIDEO_VIRTUAL_BG.getValue();
        Bundle data = msg.getData();
        data.putInt("video_virtual_bg_mode", mode);
        data.putString("video_virtual_bg_img", imgPath);
        data.putInt("width", width);
        data.putInt("height", height);
        EventBus.getInstance().post("media_module", msg);
    }

    /**
     * Same message as setVideoFilterEffect; both are handled by handleVideoEffect.
     */
    public void setVideoBeautyEffect(String effectType, int effectLevel){
        logger.info("setVideoBeautyEffect effectType: " + effectType + ", effectLevel: " + effectLevel);
        Message msg = Message.obtain();
        msg.what = Event.AV_VIDEO_EFFECT.getValue();
        Bundle data = msg.getData();
        data.putString("video_effect_type", effectType);
        data.putInt("video_effect_level", effectLevel);
        EventBus.getInstance().post("media_module", msg);
    }

    /**
     * Queues the GPU selection; handleGpuSet passes it to the native wrapper.
     */
    public void setEnableGpus(XYFWKTypes.GpuInfoResult info) {
        Message msg = Message.obtain();
        msg.what = Event.AV_SET_ENABLE_GPUS.getValue();
        msg.obj = info;
        EventBus.getInstance().post("media_module", msg);
    }

    /**
     * The logged source id is the one at call time; the limit is applied when the message is
     * handled.
     */
    public void setAudioCompressLimit(float limit) {
        logger.info("setAudioCompressLimit sourceKey = 0, sourceId = " + audioPlayer.getPeopleSourceId() + ", limit = " + limit);
        Message msg = Message.obtain();
        msg.what = Event.ON_MTG_SET_AUDIO_LIMIT.getValue();
        msg.obj = limit;
        EventBus.getInstance().post("media_module", msg);
    }

    /**
     * Ignored before init creates the player.
     */
    public void setTranscription(boolean enable) {
        if(audioPlayer != null){
            audioPlayer.setTranscriptionMeeting(enable);
        }
    }

    /**
     * Reads the keys written by setVideoFilterEffect, setVideoBeautyEffect and setDarkSceneEffect;
     * a missing level reads as 0.
     */
    public final void handleVideoEffect(Message msg) {

        Bundle data = msg.getData();
        String effectType = data.getString("video_effect_type");
        int level = data.getInt("video_effect_level");
        logger.info("setVideoEffect2Native, type: " + effectType + ", level: " + level);
        NativeDataSourceManager.setVideoEffect(effectType, level);
    }

    /**
     * Counts SCO and A2DP alike, unlike isScoDeviceConnected, which counts SCO only.
     */
    public final boolean hasBluetoothDevice(AudioDeviceInfo[] addedDevices) {
        if (addedDevices == null || addedDevices.length == 0) {
            return false;
        }
        for (AudioDeviceInfo device : addedDevices) {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first device in list order that matches the route code: 3 wired or USB, 2 SCO or
     * A2DP, 0 built-in speaker, 1 earpiece. Any other code, such as -1, or a null or empty list,
     * yields null.
     */
    public final AudioDeviceInfo findCommunicationDevice(List<AudioDeviceInfo> devices, int type) {
        if (devices != null && !devices.isEmpty()) {
            for (AudioDeviceInfo device : devices) {
                if (type == 3 && (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE)) {
                    return device;
                } else if (type == 2 && (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)) {
                    return device;
                } else if (type == 0 && device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                    return device;
                } else if (type == 1 && device.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                    return device;
                }
            }
        }
        return null;
    }


    /**
     * Holds the singleton; creating it runs the MediaManager constructor, which registers with the
     * bus.
     */
    public static class InstanceHolder {
        public static final MediaManager INSTANCE = new MediaManager();
    }

}
