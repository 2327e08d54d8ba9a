/*
 * Extra meeting-control fields that come as JSON text: a nested rename document and the synced call URL.
 */
package io.jalrovik.rtc.model.meeting;

public class CommonJson {
    public String rename;
    public String syncCallUrl;

}
