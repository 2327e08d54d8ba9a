/*
 * Describes one user and their device: numeric user and device ids, display names, call URI and
 * number, phone, picture, a security key and enterprise membership details. It also holds a
 * TokenInfo with that user's tokens. Every field is public and also has a getter and setter, so
 * direct access and accessors read and write the same storage. Nothing is validated, and unset
 * fields keep Java defaults.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Both userId and deviceId are longs that read 0 until assigned.
     */
    public long userId;

    public String displayName;

    public String callUri;

    public String callNumber;

    public String cellPhone;

    public String profilePicture;

    public long deviceId;

    public String securityKey;

    /**
     * Held by reference, so the getter returns the same TokenInfo that was set. Updates to it
     * through any holder are visible here.
     */
    public TokenInfo tokenInfo;

    /**
     * false unless set. enterpriseId and externalEnterpriseId are separate strings, and nothing
     * here ties them to this flag.
     */
    public boolean userInEnterprise;

    public String enterpriseId;

    public String externalEnterpriseId;

    public String deviceDisplayName;

    /**
     * Each getter returns a field that callers may also read or overwrite directly, since all
     * fields are public.
     */
    public long getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCallUri() {
        return callUri;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public boolean isUserInEnterprise() {
        return userInEnterprise;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getExternalEnterpriseId() {
        return externalEnterpriseId;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public void setUserInEnterprise(boolean userInEnterprise) {
        this.userInEnterprise = userInEnterprise;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setExternalEnterpriseId(String externalEnterpriseId) {
        this.externalEnterpriseId = externalEnterpriseId;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    /**
     * tokenInfo is appended through TokenInfo.toString, nesting its fields inside this output, or
     * printed as null when unset.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("UserInfo{")
                .append("userId=").append(userId)
                .append(", displayName='").append(displayName).append('\'')
                .append(", callUri='").append(callUri).append('\'')
                .append(", callNumber='").append(callNumber).append('\'')
                .append(", cellPhone='").append(cellPhone).append('\'')
                .append(", profilePicture='").append(profilePicture).append('\'')
                .append(", deviceId=").append(deviceId)
                .append(", securityKey='").append(securityKey == null ? null : "***").append('\'')
                .append(", tokenInfo=").append(tokenInfo)
                .append(", userInEnterprise=").append(userInEnterprise)
                .append(", enterpriseId='").append(enterpriseId).append('\'')
                .append(", externalEnterpriseId='").append(externalEnterpriseId).append('\'')
                .append(", deviceDisplayName='").append(deviceDisplayName).append('\'')
                .append('}').toString();
    }
}
