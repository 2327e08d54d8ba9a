/*
 * Basic identity of a remote party: uri, type, name, number and avatar, as public string fields
 * with matching getters and setters. MemberInfo extends it, so a field added here reaches every
 * member entry. The class is Serializable, and its subclasses inherit that.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

/**
 * remote member info
 */
public class RemoteInfo implements Serializable {

    public String remoteUri;
    public String remoteType;
    public String remoteName;
    public String remoteNumber;
    public String remoteAvatar;

    public String getRemoteAvatar() {
        return remoteAvatar;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteAvatar(String remoteAvatar) {
        this.remoteAvatar = remoteAvatar;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    /**
     * MemberInfo overrides this method and prints none of these fields, so logging a member shows
     * only its own flags and ids.
     */
    @Override
    public String toString() {
        return "RemoteInfo{" +
                "remoteUri='" + remoteUri + '\'' +
                ", remoteType='" + remoteType + '\'' +
                ", remoteName='" + remoteName + '\'' +
                ", remoteNumber='" + remoteNumber + '\'' +
                ", remoteAvatar='" + remoteAvatar + '\'' +
                '}';
    }
}
