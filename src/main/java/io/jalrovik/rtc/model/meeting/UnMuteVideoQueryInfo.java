/*
 * Carries an unmute-video query with the same four values as the audio variant plus a requestId
 * and a force flag. The fields are public and Serializable, and toString labels its output
 * "UnmuteQueryInfo".
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class UnMuteVideoQueryInfo implements Serializable {

    public String encryption;
    public String confUri;
    public String meetingId;
    public String uri;
    public String requestId;
    public boolean force;

    public UnMuteVideoQueryInfo(String encryption, String confUri, String meetingId, String uri, String requestId, boolean force) {
        this.encryption = encryption;
        this.confUri = confUri;
        this.meetingId = meetingId;
        this.uri = uri;
        this.requestId = requestId;
        this.force = force;
    }

    /**
     * force is wrapped in single quotes here, the same way as the string fields.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("UnmuteQueryInfo{")
                .append("encryption='").append(encryption).append('\'')
                .append(", confUri='").append(confUri).append('\'')
                .append(", meetingId='").append(meetingId).append('\'')
                .append(", uri='").append(uri).append('\'')
                .append(", requestId='").append(requestId).append('\'')
                .append(", force='").append(force).append('\'')
                .append('}').toString();
    }
}
