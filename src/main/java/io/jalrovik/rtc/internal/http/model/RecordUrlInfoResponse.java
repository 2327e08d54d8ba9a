/*
 * Carries a recording permission flag and a recording URL, with getters, setters and a toString
 * that prints both.
 */
package io.jalrovik.rtc.internal.http.model;

public class RecordUrlInfoResponse {

    /**
     * 录制鉴权信息
     */
    private boolean authorize;
    /**
     * 录制地址
     */
    private String recordingUrl;

    public String getRecordingUrl() {
        return recordingUrl;
    }

    /**
     * Returns false until setAuthorize is called, because the field is a primitive boolean.
     */
    public boolean isAuthorize() {
        return authorize;
    }

    public void setAuthorize(boolean authorize) {
        this.authorize = authorize;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    @Override
    public String toString() {
        return "RecordUrlInfoResponse{" +
                "authorize=" + authorize +
                ", recordingUrl='" + recordingUrl + '\'' +
                '}';
    }
}
