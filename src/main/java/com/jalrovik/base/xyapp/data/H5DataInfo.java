/*
 * What the bundled H5 pages read about the user, the app and the server, written as JSON into the web cache.
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;
import java.util.List;

/**
 * A plain serializable bean of values for the bundled H5 pages: each field has one getter and one
 * setter that read and write it directly, with no checks or conversion. Unset fields keep Java
 * defaults: null for strings and the list, false for flags, 0 for profileID. Flag getters use the
 * is prefix, the rest get.
 */
public class H5DataInfo implements Serializable {
    /**
     * The two address fields are plain strings; nothing here checks their form.
     */
    private String appResourcePayUrl;
    private String appNoAuthorityUrl;
    /**
     * Flags are primitive, so an unset flag reads as false and cannot be told from an explicit
     * false.
     */
    private boolean shareMaxNumSetting;
    private boolean appViewLive;
    /**
     * Kept apart from profilePicture below; the two are set independently and nothing keeps them
     * in step.
     */
    private String profilePictureBase64;
    private boolean openTempAccount;
    private String cellPhone;
    /**
     * The cmr fields are independent strings; setting one leaves the other two as they were.
     */
    private String cmrId;
    private String cmrName;
    private String cmrNumber;
    /**
     * countryCode and cellPhone are separate fields; nothing here joins or checks them.
     */
    private String countryCode;
    private String customizedKey;
    private boolean debug;
    private boolean displayUpgrade;
    private String email;
    private String host;
    private String logServer;
    private String name;
    /**
     * A primitive long: unset reads as 0, the same as an id of 0.
     */
    private long profileID;
    private boolean tempUser;
    private String profilePicture;
    private String securityKey;
    private String enterpriseId;
    private String enterpriseName;
    private String softwareVersion;
    /**
     * deviceType and softwareVersion are free strings, not enums, so any value is kept.
     */
    private String deviceType;
    private boolean showPrivacyManage;
    private String externalEnterpriseId;
    /**
     * Held apart from host above; the two are set independently.
     */
    private String sdkHost;
    /**
     * Boxed integers, so entries may be null; only the list reference is held.
     */
    private List<Integer> abilities;
    /**
     * The field name itself starts with get, which is why its accessors read getGetMonitorPageWay
     * and setGetMonitorPageWay.
     */
    private String getMonitorPageWay;

    public String getAppResourcePayUrl() {
        return appResourcePayUrl;
    }

    public void setAppResourcePayUrl(String appResourcePayUrl) {
        this.appResourcePayUrl = appResourcePayUrl;
    }

    public String getAppNoAuthorityUrl() {
        return appNoAuthorityUrl;
    }

    public void setAppNoAuthorityUrl(String appNoAuthorityUrl) {
        this.appNoAuthorityUrl = appNoAuthorityUrl;
    }

    public boolean isShareMaxNumSetting() {
        return shareMaxNumSetting;
    }

    public void setShareMaxNumSetting(boolean shareMaxNumSetting) {
        this.shareMaxNumSetting = shareMaxNumSetting;
    }

    public boolean isAppViewLive() {
        return appViewLive;
    }

    public void setAppViewLive(boolean appViewLive) {
        this.appViewLive = appViewLive;
    }

    public String getProfilePictureBase64() {
        return profilePictureBase64;
    }

    public void setProfilePictureBase64(String profilePictureBase64) {
        this.profilePictureBase64 = profilePictureBase64;
    }

    public boolean isOpenTempAccount() {
        return openTempAccount;
    }

    public void setOpenTempAccount(boolean openTempAccount) {
        this.openTempAccount = openTempAccount;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getCmrId() {
        return cmrId;
    }

    public void setCmrId(String cmrId) {
        this.cmrId = cmrId;
    }

    public String getCmrName() {
        return cmrName;
    }

    public void setCmrName(String cmrName) {
        this.cmrName = cmrName;
    }

    public String getCmrNumber() {
        return cmrNumber;
    }

    public void setCmrNumber(String cmrNumber) {
        this.cmrNumber = cmrNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCustomizedKey() {
        return customizedKey;
    }

    public void setCustomizedKey(String customizedKey) {
        this.customizedKey = customizedKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        // Only stores the flag; nothing in this bean acts on it.
        this.debug = debug;
    }

    public boolean isDisplayUpgrade() {
        return displayUpgrade;
    }

    public void setDisplayUpgrade(boolean displayUpgrade) {
        this.displayUpgrade = displayUpgrade;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLogServer() {
        return logServer;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProfileID() {
        return profileID;
    }

    public void setProfileID(long profileID) {
        // Any long is accepted, negative values included.
        this.profileID = profileID;
    }

    public boolean isTempUser() {
        return tempUser;
    }

    public void setTempUser(boolean tempUser) {
        this.tempUser = tempUser;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        // Stored as given, null included; no trimming or validation.
        this.securityKey = securityKey;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isShowPrivacyManage() {
        return showPrivacyManage;
    }

    public void setShowPrivacyManage(boolean showPrivacyManage) {
        this.showPrivacyManage = showPrivacyManage;
    }

    public String getExternalEnterpriseId() {
        return externalEnterpriseId;
    }

    public void setExternalEnterpriseId(String externalEnterpriseId) {
        this.externalEnterpriseId = externalEnterpriseId;
    }

    public String getSdkHost() {
        return sdkHost;
    }

    public void setSdkHost(String sdkHost) {
        this.sdkHost = sdkHost;
    }

    public List<Integer> getAbilities() {
        // Returns the held list itself, so changes made through it show in this bean and in the
        // list given to setAbilities.
        return abilities;
    }

    public void setAbilities(List<Integer> abilities) {
        // Keeps the caller's list rather than a copy, so the caller's later changes show here;
        // null is accepted.
        this.abilities = abilities;
    }

    public String getGetMonitorPageWay() {
        return getMonitorPageWay;
    }

    public void setGetMonitorPageWay(String getMonitorPageWay) {
        this.getMonitorPageWay = getMonitorPageWay;
    }
}
