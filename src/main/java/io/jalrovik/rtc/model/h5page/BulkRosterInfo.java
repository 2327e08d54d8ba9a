/*
 * Carries one incremental roster update for a conference: participants to add and to change as
 * MiniRosterInfo entries, participants to delete as plain strings, and the roster's total endpoint
 * count, roster type and session id. The outer fields are public and have no accessors, so whoever
 * builds or parses the object fills them directly. Any of the three lists may be left null, and
 * toString then prints "null" for it. MiniRosterInfo is a mutable bean of device identity strings,
 * numeric fields and boolean flags, each reached through a getter and setter pair.
 */
package io.jalrovik.rtc.model.h5page;

import java.util.List;

public class BulkRosterInfo {

    /**
     * A list of to-be added participants.
     */
    public List<MiniRosterInfo> addRoster;

    /**
     * A list of to-be changed participants
     */
    public List<MiniRosterInfo> chgRoster;

    /**
     * A list of to-be deleted participants.
     */
    public List<String> delRoster;

    /**
     * total EP number in roster
     */
    public int totalEpNum;

    /**
     * roster type
     */
    public int rosterType;

    /**
     * sessionId of current conference
     */
    public int sessionId;

    @Override
    public String toString() {
        // Prints the scalar fields first and then the three lists in delete, add, change order,
        // which differs from declaration order; each list renders through its own toString, so
        // entries appear through MiniRosterInfo.toString.
        return "BulkRosterInfo{" +
                "totalEpNum=" + totalEpNum +
                ", rosterType=" + rosterType +
                ", sessionId=" + sessionId +
                ", delRoster=" + delRoster +
                ", addRoster=" + addRoster +
                ", chgRoster=" + chgRoster +
                '}';
    }

    /**
     * Static nested, so entries can be created without an outer BulkRosterInfo; every field starts
     * at its Java default (0, false or null) until a setter runs, and nothing validates or links
     * fields.
     */
    public static class MiniRosterInfo {

        /**
         * Held as a long, unlike the int sessionId of the outer object.
         */
        private long participantId;

        private int feccOri;

        private String deviceId;

        private String deviceName;

        private String deviceAlias;

        private String deviceType;

        private boolean isAudioOnly;

        private boolean isAudioMute;

        private boolean isVideoMute;

        private boolean isForceFullScreen;

        private boolean isChairman;

        private boolean isActiveSpeaker;

        private boolean isContent;

        private boolean isForceLayout;

        /**
         * Plain int with no range check; setWeight stores any value given.
         */
        private int weight;

        private boolean isTelephone;

        private boolean isObserver;

        private boolean isRequested;

        private boolean isAnnotationEnable;

        private boolean onHold;

        private boolean rxtxMuteAll;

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

        public long getParticipantId() {
            return participantId;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isActiveSpeaker() {
            return isActiveSpeaker;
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

        public boolean isChairman() {
            return isChairman;
        }

        public boolean isContent() {
            return isContent;
        }

        public boolean isForceFullScreen() {
            return isForceFullScreen;
        }

        public boolean isForceLayout() {
            return isForceLayout;
        }

        public boolean isObserver() {
            return isObserver;
        }

        public boolean isOnHold() {
            return onHold;
        }

        public boolean isRequested() {
            return isRequested;
        }

        public boolean isRxtxMuteAll() {
            return rxtxMuteAll;
        }

        public boolean isTelephone() {
            return isTelephone;
        }

        public boolean isVideoMute() {
            return isVideoMute;
        }

        public void setActiveSpeaker(boolean activeSpeaker) {
            isActiveSpeaker = activeSpeaker;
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

        public void setChairman(boolean chairman) {
            isChairman = chairman;
        }

        public void setContent(boolean content) {
            isContent = content;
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

        public void setForceLayout(boolean forceLayout) {
            isForceLayout = forceLayout;
        }

        public void setObserver(boolean observer) {
            isObserver = observer;
        }

        public void setOnHold(boolean onHold) {
            this.onHold = onHold;
        }

        public void setParticipantId(long participantId) {
            this.participantId = participantId;
        }

        public void setRequested(boolean requested) {
            isRequested = requested;
        }

        public void setRxtxMuteAll(boolean rxtxMuteAll) {
            this.rxtxMuteAll = rxtxMuteAll;
        }

        public void setTelephone(boolean telephone) {
            isTelephone = telephone;
        }

        public void setVideoMute(boolean videoMute) {
            isVideoMute = videoMute;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        @Override
        public String toString() {
            // Lists every field under its own field name, with string fields wrapped in single
            // quotes so a null one prints as 'null'.
            return "MiniRosterInfo{" +
                    "participantId=" + participantId +
                    ", feccOri=" + feccOri +
                    ", deviceId='" + deviceId + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", deviceAlias='" + deviceAlias + '\'' +
                    ", deviceType='" + deviceType + '\'' +
                    ", isTelephone=" + isTelephone +
                    ", isObserver=" + isObserver +
                    ", isAudioOnly=" + isAudioOnly +
                    ", isAudioMute=" + isAudioMute +
                    ", isVideoMute=" + isVideoMute +
                    ", isForceFullScreen=" + isForceFullScreen +
                    ", isChairman=" + isChairman +
                    ", isActiveSpeaker=" + isActiveSpeaker +
                    ", isContent=" + isContent +
                    ", isForceLayout=" + isForceLayout +
                    ", weight=" + weight +
                    ", isRequested=" + isRequested +
                    ", isAnnotationEnable=" + isAnnotationEnable +
                    ", onHold=" + onHold +
                    ", rxtxMuteAll=" + rxtxMuteAll +
                    '}';
        }
    }
}
