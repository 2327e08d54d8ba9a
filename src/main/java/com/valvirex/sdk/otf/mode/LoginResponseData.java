/*
 * Holds the account and device details returned by a login. The details are filled through setters
 * and read back unchanged through getters, and toString gives one line listing every field.
 */
package com.valvirex.sdk.otf.mode;

import io.jalrovik.rtc.model.meeting.TokenInfo;

public class LoginResponseData {
    private long userId;
    private long deviceId;
    /**
     * deviceType starts at 1, not 0, so an object whose type is never set still reports 1. userId
     * and deviceId default to 0, and the String fields default to null.
     */
    private int deviceType = 1;
    private String callNumber;
    private String cellPhone;
    private String deviceUri;
    private String deviceDisplayName;
    /**
     * The TokenInfo object is stored and returned as the same reference, with no copy made here.
     */
    private TokenInfo tokenInfo;

    public String getCallNumber() {
        return callNumber;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceUri() {
        return deviceUri;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public long getUserId() {
        return userId;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceUri(String deviceUri) {
        this.deviceUri = deviceUri;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset one prints as 'null'. Numbers
        // and tokenInfo print bare, and tokenInfo appears through its own toString or as null.
        return "LoginResponseData{" +
                "userId=" + userId +
                ", deviceId=" + deviceId +
                ", deviceType=" + deviceType +
                ", callNumber='" + callNumber + '\'' +
                ", cellPhone='" + cellPhone + '\'' +
                ", deviceUri='" + deviceUri + '\'' +
                ", deviceDisplayName='" + deviceDisplayName + '\'' +
                ", tokenInfo=" + tokenInfo +
                '}';
    }
}
