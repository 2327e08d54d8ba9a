/*
 * Recording state change; recordMode 1 records audio and video.
 */
package io.jalrovik.rtc.model.meeting;

public class RecordInfo {
    public int recordMode;

}
