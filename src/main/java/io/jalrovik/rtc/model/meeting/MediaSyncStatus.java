/*
 * Carries one synchronized audio-mute flag, with a toString for logging.
 */
package io.jalrovik.rtc.model.meeting;

public class MediaSyncStatus {
    public boolean syncAudioMute;//true音频静音 false没静音

    @Override
    public String toString() {
        return "MediaSyncStatus{" +
                "syncAudioMute=" + syncAudioMute +
                '}';
    }
}
