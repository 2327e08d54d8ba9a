/*
 * A user config change pushed during a meeting; enableFaceRecognize is "true"/"false" text.
 */
package io.jalrovik.rtc.model.meeting;

public class UserConfigChange {
    private String enableFaceRecognize;

    public String getEnableFaceRecognize() {
        return enableFaceRecognize;
    }
}
