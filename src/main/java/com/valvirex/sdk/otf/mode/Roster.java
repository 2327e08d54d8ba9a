/*
 * Holds one conference participant's state as a plain mutable bean: identifiers, device
 * description, media flags, layout flags and a weight. Each field has one getter and one setter
 * that store or return it unchanged, with no validation. Fields keep Java defaults (0, false,
 * null) until set, so a fresh instance reports an unmuted, non-speaking participant with id 0.
 * toString lists every field in declaration order for logging.
 */
package com.valvirex.sdk.otf.mode;

public class Roster {

	/**
	 * Numeric participant id, separate from the string deviceId and extUserId; nothing here ties
	 * the three together.
	 */
	private long participantId;
	private int feccOri;
	private String deviceId;
	private String deviceName;
	private String deviceAlias;
	private String deviceType;
	private boolean isTelephone;
	private boolean isObserver;
	private boolean isAudioOnly;
	private boolean isAudioMute;
	private boolean isVideoMute;
	private boolean isForceFullScreen;
	private boolean isActiveSpeaker;
	private boolean isContent;
	private boolean isForceLayout;
	/**
	 * Stored as given; no range is enforced, and nothing in this class reads it.
	 */
	private int weight;
	private boolean isRequested;
	private boolean isAnnotationEnable;

	/**
	 * Declared apart from the other fields but handled the same way: plain getter and setter, and
	 * it is printed last by toString.
	 */
	private String extUserId;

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

	public String getExtUserId() {
		return extUserId;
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
	 * The boolean setters drop the "is" prefix of their fields, so setAudioMute writes
	 * isAudioMute, matching the isAudioMute getter.
	 */
	public void setActiveSpeaker(boolean isActiveSpeaker) {
		this.isActiveSpeaker = isActiveSpeaker;
	}

	public void setAnnotationEnable(boolean isAnnotationEnable) {
		this.isAnnotationEnable = isAnnotationEnable;
	}

	public void setAudioMute(boolean isAudioMute) {
		this.isAudioMute = isAudioMute;
	}

	public void setAudioOnly(boolean isAudioOnly) {
		this.isAudioOnly = isAudioOnly;
	}

	public void setContent(boolean isContent) {
		this.isContent = isContent;
	}

	/**
	 * Null and empty strings are stored as-is; callers reading these getters must handle null.
	 */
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

	public void setExtUserId(String extUserId) {
		this.extUserId = extUserId;
	}

	public void setFeccOri(int feccOri) {
		this.feccOri = feccOri;
	}

	public void setForceFullScreen(boolean isForceFullScreen) {
		this.isForceFullScreen = isForceFullScreen;
	}

	public void setForceLayout(boolean isForceLayout) {
		this.isForceLayout = isForceLayout;
	}

	public void setObserver(boolean isObserver) {
		this.isObserver = isObserver;
	}

	public void setParticipantId(long participantId) {
		this.participantId = participantId;
	}

	public void setRequested(boolean isRequested) {
		this.isRequested = isRequested;
	}

	public void setTelephone(boolean isTelephone) {
		this.isTelephone = isTelephone;
	}

	public void setVideoMute(boolean isVideoMute) {
		this.isVideoMute = isVideoMute;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		// The four device strings are wrapped in single quotes, so a null deviceName prints as
		// 'null'; extUserId is appended without quotes.
		return "Roster{" +
				"participantId=" + participantId +
				", feccOri=" + feccOri +
				", deviceId=" + '\'' + deviceId + '\'' +
				", deviceName=" + '\'' + deviceName + '\'' +
				", deviceAlias=" + '\'' + deviceAlias + '\'' +
				", deviceType=" + '\'' + deviceType + '\'' +
				", isTelephone=" + isTelephone +
				", isObserver=" + isObserver +
				", isAudioOnly=" + isAudioOnly +
				", isAudioMute=" + isAudioMute +
				", isVideoMute=" + isVideoMute +
				", isForceFullScreen=" + isForceFullScreen +
				", isActiveSpeaker=" + isActiveSpeaker +
				", isContent=" + isContent +
				", isForceLayout=" + isForceLayout +
				", weight=" + weight +
				", isRequested=" + isRequested +
				", isAnnotationEnable=" + isAnnotationEnable +
				", extUserId=" + extUserId +
				'}';
	}
}
