/*
 * Describes one roster entry: a device's identity strings, its role and media flags, a weight, a
 * feccOri value and a participant id. Each getter returns exactly what the matching setter stored,
 * with no checks or derived values. Strings default to null, flags to false and numbers to 0
 * until set.
 */
package com.valvirex.sdk.otf.mode;

public class MiniRosterInfo {
    /**
     * deviceId is a String while participantId is a long, so the two identifiers are stored and
     * compared separately.
     */
    private String deviceId;
    private String deviceName;
    private String deviceAlias;
    private String deviceType;
    /**
     * Every flag starts false, so an entry built without setters reads as not content, not muted,
     * not on hold and not the active speaker.
     */
    private boolean isContent;
    private boolean isObserver;
    private boolean isAudioOnly;
    private boolean isActiveSpeaker;
    private boolean isForceFullScreen;
    private boolean isChairman;
    private boolean isForceLayout;
    private boolean isVideoMute;
    private boolean isAudioMute;
    private boolean isTelephone;
    private boolean isAnnotationEnable;
    private boolean isRequested;
    private boolean rxtxMuteAll;
    /**
     * The field behind isOnHold and setOnHold is named onHold, without the is prefix the other
     * flags use.
     */
    private boolean onHold;

    /**
     * weight, feccOri and participantId default to 0, and no range is enforced on any of them.
     */
    private int weight;
    private int feccOri;
    private long participantId;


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

    /**
     * Returns the isChairman field, which is independent of isForceFullScreen.
     */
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

    /**
     * Writes isChairman only; it does not affect isForceFullScreen.
     */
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

    /**
     * Writes isForceFullScreen only; it does not affect isChairman.
     */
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
}
