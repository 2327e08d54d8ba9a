/*
 * Media debug switches set by the app; they override the user config while set.
 */
package io.jalrovik.rtc.model.meeting;

public class DebugConfig {
    public boolean enableAEC;
    public boolean enableAVSync;
    public boolean enableDBA;
    public boolean enableMpDump;
    public boolean enableNewFc;
    public boolean enableSpeakerTest;
    public boolean enableAudioAEDump;
    public boolean enableAudioCodecDump;
    public boolean enableAudioIODump;
    public int audioCapSource;
    public int audioMode;
    public int audioStreamType;

}
