/*
 * One file announced to the chat file pre-upload request; filePath is kept locally and not sent.
 */
package io.jalrovik.rtc.internal.http.model;

public class PreFileUpload {
    public int fileId;
    public String fileName;
    public long fileSize;
    public String storeType;
    public String mimeType;
    public String meetingId;
    public String securityKey;
    public transient String filePath;
}
