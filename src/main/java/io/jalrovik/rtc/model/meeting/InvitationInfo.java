/*
 * Describes an incoming invitation by adding meeting fields to the remote-party fields inherited
 * from RemoteInfo. toString prints both sets, reading the remote fields straight from the parent.
 */
package io.jalrovik.rtc.model.meeting;

public class InvitationInfo extends RemoteInfo {
    public int meetingIndex;
    public int meetingMode;//是否为语音模式 0:视频模式 2语音模式
    public String meetingState;//SPEECH语音模式 Meeting会议状态 Invitation
    public String displayNum;
    public String confUri;
    public String confName;
    public String groupvc;//multi内部分组
    public String extUserId;

    /**
     * The inherited remote fields are listed by name here, so a field added to RemoteInfo will not
     * appear in this output until it is added by hand.
     */
    @Override
    public String toString() {
        return "InvitationInfo{" +
                "meetingIndex=" + meetingIndex +
                ", meetingMode=" + meetingMode +
                ", meetingState='" + meetingState + '\'' +
                ", displayNum='" + displayNum + '\'' +
                ", confUri='" + confUri + '\'' +
                ", confName='" + confName + '\'' +
                ", groupvc='" + groupvc + '\'' +
                ", extUserId='" + extUserId + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", remoteType='" + remoteType + '\'' +
                ", remoteName='" + remoteName + '\'' +
                ", remoteNumber='" + remoteNumber + '\'' +
                ", remoteAvatar='" + remoteAvatar + '\'' +
                '}';
    }
}
