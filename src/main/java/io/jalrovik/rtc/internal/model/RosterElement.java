/*
 * Holds one roster entry for a single participant device: identity strings, a participantId, a
 * layout slot index, and a set of mute, layout and role flags. It is a plain mutable holder with
 * no validation. Every field keeps its Java default (null, 0 or false) until a setter runs.
 * Besides the full toString dump, it offers two shorter string forms: one for log keywords and one
 * as a compact sort trace. RosterInfo keeps lists of these as its people and content rosters.
 */
package io.jalrovik.rtc.internal.model;

public class RosterElement {
    private String deviceAlias;               //设备代号
    private String deviceId;                  //设备ID
    private String deviceName;                //设备名称
    private String deviceType;                //设备类型
    private String videoMuteReason;           //Video视频静音原因
    /**
     * feccOri is stored and returned unchanged; nothing here gives its values a meaning or a
     * range.
     */
    private int feccOri;
    /**
     * participantId is a long, while the pid fields on RosterInfo are ints, so matching an entry
     * against one of them widens the int first.
     */
    private long participantId;
    private int rosterIndex;                 //布局索引
    private boolean isAudioMute;              //设备是否是静音状态
    private boolean isAudioOnly;              //是否只有语音
    private boolean isForceLayout;            //是否是强制布局
    private boolean isForceFullScreen;        //强制全屏
    private boolean isObserver;               //是否观察员
    private boolean isRequested;
    private boolean isTelephone;              //是否是电话入会
    private boolean isVideoMute;              //是否是视频静音
    private boolean isContent;
    private boolean isActiveSpeaker;
    private boolean isAnnotationEnable;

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

    public int getRosterIndex() {
        return rosterIndex;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    public boolean isActiveSpeaker() {
        return isActiveSpeaker;
    }

    public boolean isAnnotationEnable() {
        return isAnnotationEnable;
    }

    public boolean isContent() {
        return isContent;
    }

    public boolean isForceLayout() {
        return isForceLayout;
    }

    /**
     * These boolean accessors keep the field's "is" prefix, giving names such as isIsAudioMute and
     * setIsAudioMute. By contrast, isActiveSpeaker, isAnnotationEnable, isContent and
     * isForceLayout use the plain form. Callers must use each name exactly as written.
     */
    public boolean isIsAudioMute() {
        return isAudioMute;
    }

    public boolean isIsAudioOnly() {
        return isAudioOnly;
    }

    public boolean isIsForceFullScreen() {
        return isForceFullScreen;
    }

    public boolean isIsObserver() {
        return isObserver;
    }

    public boolean isIsRequested() {
        return isRequested;
    }

    public boolean isIsTelephone() {
        return isTelephone;
    }

    public boolean isIsVideoMute() {
        return isVideoMute;
    }

    /**
     * Returns a shorter form than toString, with only the identity fields, the slot index and
     * isRequested. For example, alias "A", id "d1", pid 7, index 2 and not requested gives
     * RosterElement{deviceAlias='A', deviceId='d1', participantId=7, rosterIndex=2,
     * isRequested=false}.
     */
    public String printKeywords() {
        return "RosterElement{" +
                "deviceAlias='" + deviceAlias + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", participantId=" + participantId +
                ", rosterIndex=" + rosterIndex +
                ", isRequested=" + isRequested +
                '}';
    }

    /**
     * Joins deviceId, participantId and deviceAlias with "=", so id "d1", pid 7 and no alias give
     * "d1=7=null". String concatenation turns null fields into the text null instead of throwing.
     */
    public String printSortInfo(){
        return deviceId + "=" + participantId + "=" + deviceAlias;
    }

    public void setActiveSpeaker(boolean activeSpeaker) {
        isActiveSpeaker = activeSpeaker;
    }

    public void setAnnotationEnable(boolean annotationEnable) {
        isAnnotationEnable = annotationEnable;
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

    public void setForceLayout(boolean forceLayout) {
        isForceLayout = forceLayout;
    }

    public void setIsAudioMute(boolean isAudioMute) {
        this.isAudioMute = isAudioMute;
    }

    public void setIsAudioOnly(boolean isAudioOnly) {
        this.isAudioOnly = isAudioOnly;
    }

    public void setIsForceFullScreen(boolean isForceFullScreen) {
        this.isForceFullScreen = isForceFullScreen;
    }

    public void setIsObserver(boolean isObserver) {
        this.isObserver = isObserver;
    }

    public void setIsRequested(boolean isRequested) {
        this.isRequested = isRequested;
    }

    public void setIsTelephone(boolean isTelephone) {
        this.isTelephone = isTelephone;
    }

    public void setIsVideoMute(boolean isVideoMute) {
        this.isVideoMute = isVideoMute;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setRosterIndex(int rosterIndex) {
        this.rosterIndex = rosterIndex;
    }

    public void setVideoMuteReason(String videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    /**
     * The dump covers the strings, feccOri, participantId, rosterIndex and most flags. It leaves
     * out isForceLayout, isContent and isActiveSpeaker, so those three never appear in output
     * built from it.
     */
    @Override
    public String toString() {
        return "RosterElement{" +
                "deviceAlias='" + deviceAlias + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", videoMuteReason='" + videoMuteReason + '\'' +
                ", feccOri=" + feccOri +
                ", participantId=" + participantId +
                ", rosterIndex=" + rosterIndex +
                ", isAudioMute=" + isAudioMute +
                ", isAudioOnly=" + isAudioOnly +
                ", isForceFullScreen=" + isForceFullScreen +
                ", isObserver=" + isObserver +
                ", isRequested=" + isRequested +
                ", isTelephone=" + isTelephone +
                ", isVideoMute=" + isVideoMute +
                ", isAnnotationEnable=" + isAnnotationEnable +
                '}';
    }
}
