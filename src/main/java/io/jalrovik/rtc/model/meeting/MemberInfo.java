/*
 * One participant entry in a meeting member list. To RemoteInfo's uri, type, name, number and
 * avatar it adds a participant id, a feccOri int, and flags for audio-only, mute, request, active
 * speaker, content, telephone, mark and forced layout. The fields are public and most have
 * accessors, but isActiveSpeaker, isContent and isForceLayout can be reached only as fields. The
 * class is Serializable through RemoteInfo.
 */
package io.jalrovik.rtc.model.meeting;

public class MemberInfo extends RemoteInfo {

    public long participantId;
    public int feccOri;
    public boolean isAudioOnly;
    public boolean isAudioMute;
    public boolean isVideoMute;
    public boolean isRequested;
    public boolean isActiveSpeaker;
    public boolean isContent;
    public boolean isTelephone;
    public boolean isMarkEnable;
    public boolean isForceLayout;

    public int getFeccOri() {
        return feccOri;
    }

    public long getParticipantId() {
        return participantId;
    }

    public boolean isAudioMute() {
        return isAudioMute;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public boolean isMarkEnable() {
        return isMarkEnable;
    }

    public boolean isRequested() {
        return isRequested;
    }

    public boolean isTelephone() {
        return isTelephone;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }

    /**
     * The setters take parameters without the is prefix, so they can assign the is-prefixed fields
     * without a this qualifier.
     */
    public void setAudioMute(boolean audioMute) {
        isAudioMute = audioMute;
    }

    public void setAudioOnly(boolean audioOnly) {
        isAudioOnly = audioOnly;
    }

    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }

    public void setMarkEnable(boolean markEnable) {
        isMarkEnable = markEnable;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setRequested(boolean requested) {
        isRequested = requested;
    }

    public void setTelephone(boolean telephone) {
        isTelephone = telephone;
    }

    public void setVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    /**
     * Built only from this class's own fields, with no call to super.toString().
     */
    @Override
    public String toString() {
        return "MemberInfo{" +
                "participantId=" + participantId +
                ", feccOri=" + feccOri +
                ", isAudioOnly=" + isAudioOnly +
                ", isAudioMute=" + isAudioMute +
                ", isVideoMute=" + isVideoMute +
                ", isRequested=" + isRequested +
                ", isTelephone=" + isTelephone +
                ", isMarkEnable=" + isMarkEnable +
                '}';
    }
}
