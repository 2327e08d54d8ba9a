/*
 * Bundles the four values of an unmute-audio query: encryption, conference URI, meeting id and
 * uri. The constructor sets all of them, and the fields stay public and writable afterward.
 * toString labels its output "UnmuteQueryInfo", the same label the video variant uses.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class UnMuteAudioQueryInfo implements Serializable {

    public String encryption;
    public String confUri;
    public String meetingId;
    public String uri;

    public UnMuteAudioQueryInfo(String encryption, String confUri, String meetingId, String uri) {
        this.encryption = encryption;
        this.confUri = confUri;
        this.meetingId = meetingId;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("UnmuteQueryInfo{")
                .append("encryption='").append(encryption).append('\'')
                .append(", confUri='").append(confUri).append('\'')
                .append(", meetingId='").append(meetingId).append('\'')
                .append(", uri='").append(uri).append('\'')
                .append('}').toString();
    }
}
