/*
 * Per-user media settings from the user config request, handed to the media engine after login.
 */
package io.jalrovik.rtc.internal.http.model;

/**
 * Nothing in this class assigns its fields, so any field not filled from outside keeps the Java
 * default: null for the strings, 0 for the ints and false for the booleans.
 */
public class UserConfig {
    private String audioConfig;
    private int audioSource;
    private int captureSampleRate;
    private boolean embedAEC;
    private boolean enableFaceDetect;
    private boolean enableLogEncypt;
    private boolean enableOpus;
    private boolean flowControl;
    /**
     * mediaConfig, like audioConfig and remoteSDKConfig, is held as raw text; this class does not
     * parse it.
     */
    private String mediaConfig;
    private String remoteSDKConfig;
    private int streamType;

    public String getAudioConfig() {
        return audioConfig;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int getCaptureSampleRate() {
        return captureSampleRate;
    }

    /**
     * The boolean getters use the get prefix instead of is, so callers must use these exact names.
     */
    public boolean getEmbedAEC() {
        return embedAEC;
    }

    public boolean getEnableFaceDetect() {
        return enableFaceDetect;
    }

    public boolean getEnableLogEncypt() {
        return enableLogEncypt;
    }

    public boolean getEnableOpus() {
        return enableOpus;
    }

    public boolean getFlowControl() {
        return flowControl;
    }

    public String getMediaConfig() {
        return mediaConfig;
    }

    public String getRemoteSDKConfig() {
        return remoteSDKConfig;
    }

    public int getStreamType() {
        return streamType;
    }
}
