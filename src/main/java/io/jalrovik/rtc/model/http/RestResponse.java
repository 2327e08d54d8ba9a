/*
 * Reply of the meeting-control chat switch: whether chat is allowed.
 */
package io.jalrovik.rtc.model.http;

public class RestResponse {
    private Boolean chatSetting;

    public Boolean isChatSetting() {
        return chatSetting;
    }
}
