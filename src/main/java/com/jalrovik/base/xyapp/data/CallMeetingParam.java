/*
 * Carries the settings for placing or joining a call between Android components as a Parcelable.
 * writeToParcel writes the fields in one fixed order, and the Parcel constructor reads them back
 * in that same order. Android's Parcel machinery rebuilds the object through the static CREATOR.
 * The remaining members are plain getters and setters with no checks, so any reference field may
 * be null and any primitive may still hold its default.
 */
package com.jalrovik.base.xyapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.jalrovik.rtc.model.http.IpcFormListData;

import java.util.ArrayList;
import java.util.List;

/**
 * The mutable holder has no equals or hashCode, so two instances with the same field values are
 * still different objects.
 */
public class CallMeetingParam implements Parcelable {
    private String action;
    private String remoteUri;
    private String remoteName;
    private String localType;
    private String conferenceName;
    private String conferenceUri;
    /**
     * The list is parceled with writeStringList and restored with createStringArrayList, so a null
     * list comes back as null and an empty list comes back empty.
     */
    private ArrayList<String> alias;
    private boolean audioMute;

    /**
     * This accessor pair sits between the field declarations. Declaration order has no effect on
     * the parcel; only the order of the write and read calls does.
     */
    public boolean isMeetingSpeakerDeviceOff() {
        return meetingSpeakerDeviceOff;
    }

    public void setMeetingSpeakerDeviceOff(boolean meetingSpeakerDeviceOff) {
        this.meetingSpeakerDeviceOff = meetingSpeakerDeviceOff;
    }

    /**
     * This flag goes into the parcel near the end, after callUserId, not next to audioMute where
     * it is declared.
     */
    private boolean meetingSpeakerDeviceOff;
    private boolean videoMute;
    private boolean anonymousCall;
    private String anonymousWay;
    private boolean quitWhenCallFinish;
    private String conferenceNo;
    private String liveId;
    private boolean isMyConference;
    private String intentFrom;
    private String scheduledEventId;
    private String hostPwd;
    private String meetingPwd;
    /**
     * This nested Parcelable is written with writeParcelable and read with IpcFormListData's class
     * loader, so a null value survives the round trip.
     */
    private IpcFormListData ipcFormListData;
    private String displayNum;
    private String groupvc;
    private String remoteType;
    /**
     * The int mode defaults to 0 until setMeetingMode is called, and that 0 is also what gets
     * parceled.
     */
    private int meetingMode;
    private String meetingState;
    private String remoteAvator;
    private boolean isGroup;
    private String numberType;
    private String actionString;
    private String callJoinType;
    private boolean subtitle;
    private boolean subtitleDefault;
    private boolean callCenterType;
    private String callCenterMode;
    private String audienceId;
    private boolean watchLive;
    private String cccRemoteUri;
    private boolean previewBeforeMeeting;
    private boolean afterCallFinishCurrentPage;
    private boolean isMonitorCall;
    /**
     * The long id defaults to 0 when never set, and it is written and read as a full long.
     */
    private long callUserId;
    /**
     * The invitee list is written with writeTypedList and rebuilt through
     * AddMoreDataModel.CREATOR, so each element must itself be parcelable by that creator.
     */
    private List<AddMoreDataModel> inviteMeetingMember;
    private String localDisplayName;
    private String queryNumber;

    /**
     * goHome is not among the fields written by writeToParcel or read by the Parcel constructor. A
     * copy rebuilt from a parcel therefore always has it false, whatever the sender set.
     */
    private boolean goHome;

    /**
     * With the no-argument constructor every reference field starts null, every boolean starts
     * false, and meetingMode and callUserId start at 0.
     */
    public CallMeetingParam() {
    }

    /**
     * Each read here must match the write at the same position in writeToParcel. If a String were
     * added to only one side, every later read would take the next field's bytes; for example,
     * alias would be read from conferenceUri's slot. New fields must be added to both methods at
     * the same position.
     */
    protected CallMeetingParam(Parcel in) {
        action = in.readString();
        remoteUri = in.readString();
        remoteName = in.readString();
        localType = in.readString();
        conferenceName = in.readString();
        conferenceUri = in.readString();
        alias = in.createStringArrayList();
        // Booleans travel as one byte. Any nonzero byte reads back as true, and writeToParcel only
        // ever writes 1 or 0.
        audioMute = in.readByte() != 0;
        videoMute = in.readByte() != 0;
        anonymousCall = in.readByte() != 0;
        anonymousWay = in.readString();
        quitWhenCallFinish = in.readByte() != 0;
        conferenceNo = in.readString();
        liveId = in.readString();
        isMyConference = in.readByte() != 0;
        intentFrom = in.readString();
        scheduledEventId = in.readString();
        hostPwd = in.readString();
        meetingPwd = in.readString();
        // The class loader must be the one that can load IpcFormListData, or the nested object
        // cannot be instantiated when the parcel is read in another component.
        ipcFormListData = in.readParcelable(IpcFormListData.class.getClassLoader());
        displayNum = in.readString();
        groupvc = in.readString();
        remoteType = in.readString();
        meetingMode = in.readInt();
        meetingState = in.readString();
        remoteAvator = in.readString();
        isGroup = in.readByte() != 0;
        numberType = in.readString();
        actionString = in.readString();
        callJoinType = in.readString();
        subtitle = in.readByte() != 0;
        subtitleDefault = in.readByte() != 0;
        callCenterType = in.readByte() != 0;
        callCenterMode = in.readString();
        audienceId = in.readString();
        watchLive = in.readByte() != 0;
        cccRemoteUri = in.readString();
        previewBeforeMeeting = in.readByte() != 0;
        afterCallFinishCurrentPage = in.readByte() != 0;
        isMonitorCall = in.readByte() != 0;
        callUserId = in.readLong();
        meetingSpeakerDeviceOff = in.readByte() != 0;
        // createTypedArrayList always yields an ArrayList when the list was non-null, so a List
        // passed to setInviteMeetingMember may come back as a different List type.
        inviteMeetingMember = in.createTypedArrayList(AddMoreDataModel.CREATOR);
        localDisplayName = in.readString();
        queryNumber = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparceling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<CallMeetingParam> CREATOR = new Creator<CallMeetingParam>() {
        @Override
        public CallMeetingParam createFromParcel(Parcel in) {
            return new CallMeetingParam(in);
        }

        @Override
        public CallMeetingParam[] newArray(int size) {
            // The array returned here has the requested length, and every slot is null until
            // filled.
            return new CallMeetingParam[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no special objects such as file
        // descriptors.
        return 0;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getLocalType() {
        return localType;
    }

    public void setLocalType(String localType) {
        this.localType = localType;
    }

    /**
     * The stored list instance is returned, not a copy, so a caller that edits it changes this
     * object's alias list too.
     */
    public ArrayList<String> getAlias() {
        return alias;
    }

    public void setAlias(ArrayList<String> alias) {
        this.alias = alias;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    public boolean isAnonymousCall() {
        return anonymousCall;
    }

    public void setAnonymousCall(boolean anonymousCall) {
        this.anonymousCall = anonymousCall;
    }

    public boolean isQuitWhenCallFinish() {
        return quitWhenCallFinish;
    }

    public void setQuitWhenCallFinish(boolean quitWhenCallFinish) {
        this.quitWhenCallFinish = quitWhenCallFinish;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getIntentFrom() {
        return intentFrom;
    }

    public void setIntentFrom(String intentFrom) {
        this.intentFrom = intentFrom;
    }

    public String getScheduledEventId() {
        return scheduledEventId;
    }

    public void setScheduledEventId(String scheduledEventId) {
        this.scheduledEventId = scheduledEventId;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public void setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
    }

    public IpcFormListData getIpcFormListData() {
        return ipcFormListData;
    }

    public void setIpcFormListData(IpcFormListData ipcFormListData) {
        this.ipcFormListData = ipcFormListData;
    }

    public String getMeetingPwd() {
        return meetingPwd;
    }

    public void setMeetingPwd(String meetingPwd) {
        this.meetingPwd = meetingPwd;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getDisplayNum() {
        return displayNum;
    }

    public void setDisplayNum(String displayNum) {
        this.displayNum = displayNum;
    }

    public String getGroupvc() {
        return groupvc;
    }

    public void setGroupvc(String groupvc) {
        this.groupvc = groupvc;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public int getMeetingMode() {
        return meetingMode;
    }

    public void setMeetingMode(int meetingMode) {
        this.meetingMode = meetingMode;
    }

    public String getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(String meetingState) {
        this.meetingState = meetingState;
    }

    public String getRemoteAvator() {
        return remoteAvator;
    }

    public void setRemoteAvator(String remoteAvator) {
        this.remoteAvator = remoteAvator;
    }

    public boolean isMyConference() {
        return isMyConference;
    }

    /**
     * The setter drops the "is" prefix from the field name, which matches the JavaBean boolean
     * property style that isMyConference follows.
     */
    public void setMyConference(boolean myConference) {
        isMyConference = myConference;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Same naming pattern as setMyConference: the field is isGroup, but the property is "group".
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public String getActionString() {
        return actionString;
    }

    public void setActionString(String actionString) {
        this.actionString = actionString;
    }

    public String getConferenceUri() {
        return conferenceUri;
    }

    public void setConferenceUri(String conferenceUri) {
        this.conferenceUri = conferenceUri;
    }

    public String getCallJoinType() {
        return callJoinType;
    }

    public void setCallJoinType(String callJoinType) {
        this.callJoinType = callJoinType;
    }

    public boolean isSubtitle() {
        return subtitle;
    }

    public void setSubtitle(boolean subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isSubtitleDefault() {
        return subtitleDefault;
    }

    public void setSubtitleDefault(boolean subtitleDefault) {
        this.subtitleDefault = subtitleDefault;
    }

    public boolean isCallCenterType() {
        return callCenterType;
    }

    public void setCallCenterType(boolean callCenterType) {
        this.callCenterType = callCenterType;
    }

    public String getCallCenterMode() {
        return callCenterMode;
    }

    public void setCallCenterMode(String callCenterMode) {
        this.callCenterMode = callCenterMode;
    }

    public void setAudienceId(String audienceId) {
        this.audienceId = audienceId;
    }

    public String getAudienceId() {
        return audienceId;
    }

    public boolean isWatchLive() {
        return watchLive;
    }

    public void setWatchLive(boolean watchLive) {
        this.watchLive = watchLive;
    }

    public String getCccRemoteUri() {
        return cccRemoteUri;
    }

    public void setCccRemoteUri(String cccRemoteUri) {
        this.cccRemoteUri = cccRemoteUri;
    }

    public boolean isPreviewBeforeMeeting() {
        return previewBeforeMeeting;
    }

    public void setPreviewBeforeMeeting(boolean previewBeforeMeeting) {
        this.previewBeforeMeeting = previewBeforeMeeting;
    }

    public boolean isAfterCallFinishCurrentPage() {
        return afterCallFinishCurrentPage;
    }

    public void setAfterCallFinishCurrentPage(boolean afterCallFinishCurrentPage) {
        this.afterCallFinishCurrentPage = afterCallFinishCurrentPage;
    }

    /**
     * This boolean getter uses a "get" prefix instead of "is". Because goHome is not parceled, its
     * value is only meaningful on the instance where it was set.
     */
    public boolean getGoHome() {
        return goHome;
    }

    public void setGoHome(boolean goHome) {
        this.goHome = goHome;
    }

    public boolean isMonitorCall() {
        return isMonitorCall;
    }

    public void setMonitorCall(boolean monitorCall) {
        isMonitorCall = monitorCall;
    }

    public long getCallUserId() {
        return callUserId;
    }

    public void setCallUserId(long callUserId) {
        this.callUserId = callUserId;
    }

    /**
     * The stored list is returned directly, so callers share it with this object.
     */
    public List<AddMoreDataModel> getInviteMeetingMember() {
        return inviteMeetingMember;
    }

    public void setInviteMeetingMember(List<AddMoreDataModel> inviteMeetingMember) {
        this.inviteMeetingMember = inviteMeetingMember;
    }

    public String getAnonymousWay() {
        return anonymousWay;
    }

    public void setAnonymousWay(String anonymousWay) {
        this.anonymousWay = anonymousWay;
    }

    public String getLocalDisplayName() {
        return localDisplayName;
    }

    public void setLocalDisplayName(String localDisplayName) {
        this.localDisplayName = localDisplayName;
    }

    public String getQueryNumber() {
        return queryNumber;
    }

    public void setQueryNumber(String queryNumber) {
        this.queryNumber = queryNumber;
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor depends on. flags
     * is passed down to the nested Parcelable so that it sees the same write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(remoteUri);
        dest.writeString(remoteName);
        dest.writeString(localType);
        dest.writeString(conferenceName);
        dest.writeString(conferenceUri);
        // writeStringList writes a null list as a marker that createStringArrayList turns back
        // into null.
        dest.writeStringList(alias);
        dest.writeByte((byte) (audioMute ? 1 : 0));
        dest.writeByte((byte) (videoMute ? 1 : 0));
        dest.writeByte((byte) (anonymousCall ? 1 : 0));
        dest.writeString(anonymousWay);
        dest.writeByte((byte) (quitWhenCallFinish ? 1 : 0));
        dest.writeString(conferenceNo);
        dest.writeString(liveId);
        dest.writeByte((byte) (isMyConference ? 1 : 0));
        dest.writeString(intentFrom);
        dest.writeString(scheduledEventId);
        dest.writeString(hostPwd);
        dest.writeString(meetingPwd);
        // writeParcelable records the concrete class name before the object's data, which is why
        // the reader needs a class loader.
        dest.writeParcelable(ipcFormListData, flags);
        dest.writeString(displayNum);
        dest.writeString(groupvc);
        dest.writeString(remoteType);
        dest.writeInt(meetingMode);
        dest.writeString(meetingState);
        dest.writeString(remoteAvator);
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeString(numberType);
        dest.writeString(actionString);
        dest.writeString(callJoinType);
        dest.writeByte((byte) (subtitle ? 1 : 0));
        dest.writeByte((byte) (subtitleDefault ? 1 : 0));
        dest.writeByte((byte) (callCenterType ? 1 : 0));
        dest.writeString(callCenterMode);
        dest.writeString(audienceId);
        dest.writeByte((byte) (watchLive ? 1 : 0));
        dest.writeString(cccRemoteUri);
        dest.writeByte((byte) (previewBeforeMeeting ? 1 : 0));
        dest.writeByte((byte) (afterCallFinishCurrentPage ? 1 : 0));
        dest.writeByte((byte) (isMonitorCall ? 1 : 0));
        dest.writeLong(callUserId);
        dest.writeByte((byte) (meetingSpeakerDeviceOff ? 1 : 0));
        // writeTypedList writes each element without its class name, relying on the reader to
        // supply AddMoreDataModel.CREATOR.
        dest.writeTypedList(inviteMeetingMember);
        dest.writeString(localDisplayName);
        dest.writeString(queryNumber);
    }

    /**
     * The text covers goHome and callUserId but leaves out hostPwd and meetingPwd, so logging this
     * object does not print those two values.
     */
    @Override
    public String toString() {
        return "CallMeetingParam{" +
                "action='" + action + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", remoteName='" + remoteName + '\'' +
                ", localType='" + localType + '\'' +
                ", conferenceName='" + conferenceName + '\'' +
                ", conferenceUri='" + conferenceUri + '\'' +
                ", alias=" + alias +
                ", audioMute=" + audioMute +
                ", meetingSpeakerDeviceOff=" + meetingSpeakerDeviceOff +
                ", videoMute=" + videoMute +
                ", anonymousCall=" + anonymousCall +
                ", anonymousWay='" + anonymousWay + '\'' +
                ", quitWhenCallFinish=" + quitWhenCallFinish +
                ", conferenceNo='" + conferenceNo + '\'' +
                ", liveId='" + liveId + '\'' +
                ", isMyConference=" + isMyConference +
                ", intentFrom='" + intentFrom + '\'' +
                ", scheduledEventId='" + scheduledEventId + '\'' +
                ", ipcFormListData=" + ipcFormListData +
                ", displayNum='" + displayNum + '\'' +
                ", groupvc='" + groupvc + '\'' +
                ", remoteType='" + remoteType + '\'' +
                ", meetingMode=" + meetingMode +
                ", meetingState='" + meetingState + '\'' +
                ", remoteAvator='" + remoteAvator + '\'' +
                ", isGroup=" + isGroup +
                ", numberType='" + numberType + '\'' +
                ", actionString='" + actionString + '\'' +
                ", callJoinType='" + callJoinType + '\'' +
                ", subtitle=" + subtitle +
                ", subtitleDefault=" + subtitleDefault +
                ", callCenterType=" + callCenterType +
                ", callCenterMode='" + callCenterMode + '\'' +
                ", audienceId='" + audienceId + '\'' +
                ", watchLive=" + watchLive +
                ", cccRemoteUri='" + cccRemoteUri + '\'' +
                ", isMonitorCall=" + isMonitorCall +
                ", previewBeforeMeeting=" + previewBeforeMeeting +
                ", afterCallFinishCurrentPage=" + afterCallFinishCurrentPage +
                ", goHome=" + goHome +
                ", callUserId=" + callUserId +
                ", inviteMeetingMember=" + inviteMeetingMember +
                ", localDisplayName=" + localDisplayName +
                ", queryNumber=" + queryNumber +
                '}';
    }
}
