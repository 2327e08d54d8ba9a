/*
 * Holds one conference room's data as a plain serializable bean: every field is a primitive or
 * String that is read and written through its matching getter and setter, with no checks or
 * derived state. MeetingPickerDialogFragment builds its wheel labels from getMeetingRoomDes and
 * hands the chosen instance back to its listener.
 */
package com.jalrovik.base.xyapp.datepicker.meeting;

import java.io.Serializable;

/**
 * Default Java serialization covers every field, since all are primitives or Strings and none is
 * transient.
 */
public class ConferenceRoomInfo implements Serializable {

    private int session;
    private String sessionType;
    private int conferenceNumberType;
    private String enterpriseId;
    private String meetingNumber;
    private String displayName;
    private String recommendNumber;
    private String meetingRoomId;
    /**
     * Kept as an int code rather than a boolean; no range is enforced here, so any value a caller
     * sets is returned unchanged.
     */
    private int isBusy;
    /**
     * Becomes this room's text in the meeting wheel, in list order. The dialog treats a wheel
     * selection as this room only when the selected text equals this value at the same position.
     */
    private String meetingRoomDes;
    private int needConferencePwd;
    private boolean isCheck;

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public int getConferenceNumberType() {
        return conferenceNumberType;
    }

    public void setConferenceNumberType(int conferenceNumberType) {
        this.conferenceNumberType = conferenceNumberType;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRecommendNumber() {
        return recommendNumber;
    }

    public void setRecommendNumber(String recommendNumber) {
        this.recommendNumber = recommendNumber;
    }

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public int getIsBusy() {
        return isBusy;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public String getMeetingRoomDes() {
        return meetingRoomDes;
    }

    public void setMeetingRoomDes(String meetingRoomDes) {
        this.meetingRoomDes = meetingRoomDes;
    }

    public int getNeedConferencePwd() {
        return needConferencePwd;
    }

    public void setNeedConferencePwd(int needConferencePwd) {
        this.needConferencePwd = needConferencePwd;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The field is named isCheck, but the accessors follow the boolean isX/setX pattern, so
     * bean-style tools see the property as "check".
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
