/*
 * Groups five strings: the encryption value, conference uri, meeting id, uri and request id. The
 * only constructor sets all five, so every instance must supply them, but the public fields can
 * still be reassigned afterwards.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class MuteVideoQueryInfo implements Serializable{
    public String encryption;
    public String confUri;
    public String meetingId;
    public String uri;
    public String requestId;

    public MuteVideoQueryInfo(String encryption, String confUri, String meetingId, String uri, String requestId) {
        this.encryption = encryption;
        this.confUri = confUri;
        this.meetingId = meetingId;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "UnmuteQueryInfo{" +
                "encryption='" + encryption + '\'' +
                ", confUri='" + confUri + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", uri='" + uri + '\'' +
                ", requestId='" + requestId + '\'' +
                '}';
    }
}
