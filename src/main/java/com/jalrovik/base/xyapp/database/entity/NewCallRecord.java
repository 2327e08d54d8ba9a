/*
 * A call-history entry holding the dialled number, its type label, call time, display details and
 * list flags, with static factories that build an entry from a server-side CallRecord or from a
 * MeetingRoom. Callers fill it through the setters or one of the factories. equals, hashCode and
 * toString read the raw fields directly, while getAvatar passes the stored avatar through
 * DomainEncrypt.getDomain on every read. The IDiffModel methods both return false regardless of
 * their argument.
 */
package com.jalrovik.base.xyapp.database.entity;

import com.jalrovik.base.xyapp.utils.DomainEncrypt;

import io.jalrovik.rtc.model.define.IDiffModel;
import io.jalrovik.rtc.model.http.CallRecord;

import java.io.Serializable;
import java.util.Objects;

public class NewCallRecord implements Serializable, IDiffModel<NewCallRecord> {
    /**
     * Number-type labels stored in numberType; the private getNumberType(int) maps numeric codes
     * onto a subset of them, and generateCallRecordByCmr stores CONFERENCE directly.
     */
    public static final String UNKNOWN = "UNKNOWN";
    public static final String NEMO = "NEMO";
    public static final String APP = "APP";
    public static final String DESK = "DESK";
    public static final String SOFT = "SOFT";
    public static final String PSTN = "PSTN";
    public static final String VIRTUALNEMO = "VIRTUALNEMO";
    public static final String PSTNGW = "PSTNGW";
    public static final String CONFERENCE = "CONFERENCE";
    public static final String GROUP = "GROUP";
    public static final String H323 = "H323";
    public static final String BRUCE = "BRUCE";
    public static final String TVBOX = "TVBOX";

    /**
     * Integer codes declared beside the record; callType receives whatever value the source
     * CallRecord carries, and generateCallRecordByCmr writes 3, which is none of these three.
     */
    public static final int MISS_CALL = 2;
    public static final int OUT_GOING_CALL = 0;
    public static final int IN_COMING_CALL = 1;

    /**
     * Public, and also reachable through getUid/setUid; neither factory assigns it, so it stays 0
     * unless a caller sets it.
     */
    public int uid;
    private String id;
    private String numberType;
    private String number;
    private long callTime;
    private String displayName;
    private String avatar;
    private long userProfileId;
    private int callType;

    private int deviceType;
    private String pwd;
    private boolean top;
    private String callUrl;
    private String keyword;
    private boolean inMeeting;
    private boolean checkstatus;
    /**
     * Not compared in equals, not hashed and not printed by toString, so two entries that differ
     * only in this flag are equal.
     */
    private boolean visibleRecentCall;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the stored value after DomainEncrypt.getDomain rather than the raw field; equals,
     * hashCode and toString use the raw field instead.
     */
    public String getAvatar() {
        return DomainEncrypt.getDomain(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(long userProfileId) {
        this.userProfileId = userProfileId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isInMeeting() {
        return inMeeting;
    }

    public void setInMeeting(boolean inMeeting) {
        this.inMeeting = inMeeting;
    }

    public boolean isCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(boolean checkstatus) {
        this.checkstatus = checkstatus;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isVisibleRecentCall() {
        return visibleRecentCall;
    }

    public void setVisibleRecentCall(boolean visibleRecentCall) {
        this.visibleRecentCall = visibleRecentCall;
    }

    /**
     * Compares every field except visibleRecentCall, primitives with == and references with
     * Objects.equals so that two null strings count as equal; hashCode hashes the same sixteen
     * fields, which keeps equal entries at equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewCallRecord that = (NewCallRecord) o;
        return uid == that.uid &&
            callTime == that.callTime &&
            userProfileId == that.userProfileId &&
            callType == that.callType &&
            deviceType == that.deviceType &&
            inMeeting == that.inMeeting &&
            checkstatus == that.checkstatus &&
            top == that.top &&
            Objects.equals(id, that.id) &&
            Objects.equals(numberType, that.numberType) &&
            Objects.equals(number, that.number) &&
            Objects.equals(displayName, that.displayName) &&
            Objects.equals(avatar, that.avatar) &&
            Objects.equals(pwd, that.pwd) &&
            Objects.equals(keyword, that.keyword) &&
            Objects.equals(callUrl, that.callUrl);
    }

    /**
     * Any field added to equals must be added here too, or equal entries could produce different
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(uid, id, numberType, number, callTime, displayName, avatar, userProfileId, callType, deviceType, pwd, top, keyword, inMeeting, checkstatus, callUrl);
    }

    @Override
    public String toString() {
        return "NewCallRecord{" +
            "uid=" + uid +
            ", id='" + id + '\'' +
            ", numberType='" + numberType + '\'' +
            ", number='" + number + '\'' +
            ", callTime=" + callTime +
            ", displayName='" + displayName + '\'' +
            ", avatar='" + avatar + '\'' +
            ", userProfileId=" + userProfileId +
            ", callType=" + callType +
            ", deviceType=" + deviceType +
            ", pwd='" + pwd + '\'' +
            ", top=" + top +
            ", callUrl='" + callUrl + '\'' +
            ", keyword='" + keyword + '\'' +
            ", inMeeting=" + inMeeting +
            ", checkstatus=" + checkstatus +
            '}';
    }

    /**
     * Maps a numeric code to a label: 1 gives NEMO, 3 gives CONFERENCE, 11 gives PSTNGW, and any
     * code without a case, such as 0, 8, 9 or 10, gives an empty string rather than UNKNOWN.
     */
    private static String getNumberType(int callType) {
        switch (callType) {
            case 1:
                return NEMO;
            case 2:
                return APP;
            case 3:
                return CONFERENCE;
            case 4:
                return GROUP;
            case 5:
                return H323;
            case 6:
                return BRUCE;
            case 7:
                return TVBOX;
            case 11:
                return PSTNGW;
            default:
                return "";
        }
    }

    /**
     * Copies avatar, call time, call type, call URL, top flag, device type, display name, id, pwd,
     * number, number type and profile id from the CallRecord; uid, keyword, inMeeting, checkstatus
     * and visibleRecentCall keep their defaults of 0, null and false. A null record throws
     * NullPointerException on the first getter call.
     */
    public static NewCallRecord covertCallRecord(CallRecord record) {
        NewCallRecord newRecord = new NewCallRecord();
        // The avatar is passed through DomainEncrypt.getDomain here, and getAvatar applies it
        // again on each read.
        newRecord.setAvatar(DomainEncrypt.getDomain(record.getAvatar()));
        newRecord.setCallTime(record.getCallTime());
        newRecord.setCallType(record.getCallType());
        newRecord.setCallUrl(record.getCallUrl());
        newRecord.setTop(record.isTop());
        newRecord.setDeviceType(record.getDeviceType());
        newRecord.setDisplayName(record.getDisplayName());
        newRecord.setId(record.getId());
        newRecord.setPwd(record.getPwd());
        newRecord.setNumber(record.getNumber());
        newRecord.setNumberType(record.getNumberType());
        newRecord.setUserProfileId(record.getUserProfileId());
        return newRecord;
    }

    /**
     * Builds an entry for a meeting room: the number comes from getMeetingNumber, the call time is
     * the current wall-clock time in milliseconds, and callType 3 is the code that getNumberType
     * maps to CONFERENCE.
     */
    public static NewCallRecord generateCallRecordByCmr(MeetingRoom meetingRoom) {
        NewCallRecord newCallRecord = new NewCallRecord();
        newCallRecord.setNumber(meetingRoom.getMeetingNumber());
        newCallRecord.setCallTime(System.currentTimeMillis());
        newCallRecord.setDisplayName(meetingRoom.getDisplayName());
        newCallRecord.setNumberType(CONFERENCE);
        newCallRecord.setCallType(3);
        // Plain string concatenation: meeting number 123 yields callUrl 123@CONFNO, and a null
        // meeting number yields null@CONFNO rather than throwing.
        newCallRecord.setCallUrl(meetingRoom.getMeetingNumber() + "@CONFNO");
        return newCallRecord;
    }

    /**
     * Always false, whatever newItem holds.
     */
    @Override
    public boolean areItemsTheSame(NewCallRecord newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(NewCallRecord newItem) {
        return false;
    }

}
