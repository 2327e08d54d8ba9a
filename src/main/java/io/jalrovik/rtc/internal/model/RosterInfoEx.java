/*
 * Carries a roster split by session: call-wide counts and flags like RosterInfo, plus
 * majorSessionId, selfPid and a list of SessionRosterElement, each pairing a sessionId with its
 * own list of entries. All three classes implement Serializable, so an instance and its nested
 * lists can be written with Java object serialization, provided the list implementations used are
 * serializable too. Most fields are public and also have getters and setters, so code may read or
 * write them either way.
 */
package io.jalrovik.rtc.internal.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a member changes it, and bytes serialized before the change then fail to read back with
 * InvalidClassException.
 */
public class RosterInfoEx implements Serializable {

    public String callMode;
    public int activeSpeakerPid;
    public int contentSenderPid;
    public int participantsNum;
    public int participantsPeopleNum;
    public int contentTotalNum;
    public int majorSessionId;
    /**
     * selfPid is an int while the nested entries carry participantId as a long, so comparing
     * selfPid with an entry widens the int.
     */
    public int selfPid;
    public boolean forceContent;
    public boolean peopleFollowupContent;
    /**
     * subscribeSequence is an int here but a long in RosterInfo, so a long above int range would
     * lose its high bits if cast into this field.
     */
    public int subscribeSequence;
    public boolean hasOtherParticipants;
    public boolean recvingVideoContent;
    /**
     * recvingPictureContent is private while its neighbours are public, so code that reads fields
     * directly cannot see it and must go through isRecvingPictureContent and
     * setRecvingPictureContent.
     */
    private boolean recvingPictureContent;
    /**
     * Holds the caller's list by reference. For the object to serialize, the list and every
     * SessionRosterElement in it must be serializable; a null list simply serializes as null.
     */
    public List<SessionRosterElement> sessionRosterElements;

    public int getActiveSpeakerPid() {
        return activeSpeakerPid;
    }

    public String getCallMode() {
        return callMode;
    }

    public int getContentSenderPid() {
        return contentSenderPid;
    }

    public int getContentTotalNum() {
        return contentTotalNum;
    }

    public int getMajorSessionId() {
        return majorSessionId;
    }

    public int getParticipantsNum() {
        return participantsNum;
    }

    public int getParticipantsPeopleNum() {
        return participantsPeopleNum;
    }

    public int getSelfPid() {
        return selfPid;
    }

    public List<SessionRosterElement> getSessionRosterElements() {
        return sessionRosterElements;
    }

    public int getSubscribeSequence() {
        return subscribeSequence;
    }

    public boolean isForceContent() {
        return forceContent;
    }

    public boolean isHasOtherParticipants() {
        return hasOtherParticipants;
    }

    public boolean isPeopleFollowupContent() {
        return peopleFollowupContent;
    }

    public boolean isRecvingPictureContent() {return recvingPictureContent;}

    public boolean isRecvingVideoContent() {
        return recvingVideoContent;
    }

    public void setActiveSpeakerPid(int activeSpeakerPid) {
        this.activeSpeakerPid = activeSpeakerPid;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public void setContentSenderPid(int contentSenderPid) {
        this.contentSenderPid = contentSenderPid;
    }

    public void setContentTotalNum(int contentTotalNum) {
        this.contentTotalNum = contentTotalNum;
    }

    public void setForceContent(boolean forceContent) {
        this.forceContent = forceContent;
    }

    public void setHasOtherParticipants(boolean hasOtherParticipants) {
        this.hasOtherParticipants = hasOtherParticipants;
    }

    public void setMajorSessionId(int majorSessionId) {
        this.majorSessionId = majorSessionId;
    }

    public void setParticipantsNum(int participantsNum) {
        this.participantsNum = participantsNum;
    }

    public void setParticipantsPeopleNum(int participantsPeopleNum) {
        this.participantsPeopleNum = participantsPeopleNum;
    }

    public void setPeopleFollowupContent(boolean peopleFollowupContent) {
        this.peopleFollowupContent = peopleFollowupContent;
    }

    public void setRecvingPictureContent(boolean recvingPictureContent) {this.recvingPictureContent = recvingPictureContent;}

    public void setRecvingVideoContent(boolean recvingVideoContent) {
        this.recvingVideoContent = recvingVideoContent;
    }

    public void setSelfPid(int selfPid) {
        this.selfPid = selfPid;
    }

    public void setSessionRosterElements(List<SessionRosterElement> sessionRosterElements) {
        this.sessionRosterElements = sessionRosterElements;
    }

    public void setSubscribeSequence(int subscribeSequence) {
        this.subscribeSequence = subscribeSequence;
    }

    /**
     * Groups the roster entries of one session under its sessionId. As a static nested class, it
     * holds no reference to an enclosing RosterInfoEx and can be created and serialized on its
     * own.
     */
    public static class SessionRosterElement implements Serializable {

        public int sessionId;
        /**
         * Inside this class, the simple name RosterElement resolves to the nested
         * SessionRosterElement.RosterElement below, which shadows the top-level model class of the
         * same name. A list of the top-level type cannot be assigned here without converting each
         * entry.
         */
        public List<RosterElement> rosterElements;

        public List<RosterElement> getRosterElements() {
            return rosterElements;
        }

        public int getSessionId() {
            return sessionId;
        }

        public void setRosterElements(List<RosterElement> rosterElements) {
            this.rosterElements = rosterElements;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * Per-participant entry for a session, Serializable and with public fields. Compared with
         * the top-level RosterElement, it adds isMajorSession, multiGroupInfo and hiddenReason,
         * and lacks isForceLayout, isContent and isActiveSpeaker. Its setters drop the "is"
         * (setAudioMute rather than setIsAudioMute), so mapping between the two types has to be
         * written field by field. It has no toString override, so printing it gives only the class
         * name and hash code.
         */
        public static class RosterElement implements Serializable {

            public String deviceAlias;               //设备代号
            public String deviceId;                  //设备ID
            public String deviceName;                //设备名称
            public String deviceType;                //设备类型
            public String videoMuteReason;           //Video视频静音原因
            public int feccOri;
            public long participantId;
            public int rosterIndex;                 //布局索引
            /**
             * isMajorSession is set per entry and nothing here keeps it in step with the enclosing
             * RosterInfoEx.majorSessionId.
             */
            public boolean isMajorSession;               //是否为主会场
            /**
             * multiGroupInfo and hiddenReason are free strings, stored and returned unchanged;
             * nothing here parses them or limits their values.
             */
            public String multiGroupInfo;
            public boolean isAudioMute;              //设备是否是静音状态
            public boolean isAudioOnly;              //是否只有语音
            public boolean isForceFullScreen;        //强制全屏
            public boolean isObserver;               //是否观察员
            public boolean isRequested;
            public boolean isTelephone;              //是否是电话入会
            public boolean isVideoMute;              //是否是视频静音
            public boolean isAnnotationEnable;       //批注开关状态
            public String hiddenReason;

            public String getDeviceAlias() {
                return deviceAlias;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public int getFeccOri() {
                return feccOri;
            }

            public String getHiddenReason() {
                return hiddenReason;
            }

            public String getMultiGroupInfo() {
                return multiGroupInfo;
            }

            public long getParticipantId() {
                return participantId;
            }

            public int getRosterIndex() {
                return rosterIndex;
            }

            public String getVideoMuteReason() {
                return videoMuteReason;
            }

            public boolean isAnnotationEnable() {
                return isAnnotationEnable;
            }

            public boolean isAudioMute() {
                return isAudioMute;
            }

            public boolean isAudioOnly() {
                return isAudioOnly;
            }

            public boolean isForceFullScreen() {
                return isForceFullScreen;
            }

            public boolean isMajorSession() {
                return isMajorSession;
            }

            public boolean isObserver() {
                return isObserver;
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

            public void setAnnotationEnable(boolean annotationEnable) {
                isAnnotationEnable = annotationEnable;
            }

            public void setAudioMute(boolean audioMute) {
                isAudioMute = audioMute;
            }

            public void setAudioOnly(boolean audioOnly) {
                isAudioOnly = audioOnly;
            }

            public void setDeviceAlias(String deviceAlias) {
                this.deviceAlias = deviceAlias;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public void setFeccOri(int feccOri) {
                this.feccOri = feccOri;
            }

            public void setForceFullScreen(boolean forceFullScreen) {
                isForceFullScreen = forceFullScreen;
            }

            public void setHiddenReason(String hiddenReason) {
                this.hiddenReason = hiddenReason;
            }

            public void setMajorSession(boolean majorSession) {
                isMajorSession = majorSession;
            }

            public void setMultiGroupInfo(String multiGroupInfo) {
                this.multiGroupInfo = multiGroupInfo;
            }

            public void setObserver(boolean observer) {
                isObserver = observer;
            }

            public void setParticipantId(long participantId) {
                this.participantId = participantId;
            }

            public void setRequested(boolean requested) {
                isRequested = requested;
            }

            public void setRosterIndex(int rosterIndex) {
                this.rosterIndex = rosterIndex;
            }

            public void setTelephone(boolean telephone) {
                isTelephone = telephone;
            }

            public void setVideoMute(boolean videoMute) {
                isVideoMute = videoMute;
            }

            public void setVideoMuteReason(String videoMuteReason) {
                this.videoMuteReason = videoMuteReason;
            }
        }

    }

}
