/*
 * One call record of the server call history.
 */
package io.jalrovik.rtc.model.http;

/**
 * No constructor or setter assigns any field, so each one keeps its Java default (null for the
 * strings, 0 for the numbers, false for top) unless it is filled by reflection; the getters only
 * read.
 */
public class CallRecord {
    private String id;
    private String number;
    private String numberType;
    private long callTime;
    private String displayName;
    private String avatar;
    private long userProfileId;
    /**
     * callType and deviceType are raw ints, and nothing in this class maps them to named values,
     * so callers compare them as plain numbers.
     */
    private int callType;
    private int deviceType;
    private String pwd;
    private String callUrl;
    /**
     * top is read through isTop, not getTop, which is the JavaBeans form for a boolean getter.
     */
    private boolean top;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getNumberType() {
        return numberType;
    }

    public long getCallTime() {
        return callTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getUserProfileId() {
        return userProfileId;
    }

    public int getCallType() {
        return callType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getPwd() {
        return pwd;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public boolean isTop() {
        return top;
    }
}
