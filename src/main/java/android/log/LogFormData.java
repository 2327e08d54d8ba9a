/*
 * Holds the fields of one log or crash report as a mutable bean: the constructors fill the
 * identity and version fields, the setters change any field later, and the getters expose them to
 * whatever builds the upload. The field initializers mark a new instance as an SDK device, a user
 * submission, a UI crash and a plain log upload, so callers override only what differs. The nested
 * annotations group the accepted string values for device, data and crash type. Because they are
 * source-retained, the compiler discards them and nothing checks these values at runtime.
 */
package android.log;

import android.log.upload.UploadType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LogFormData {

    /**
     * Sets only the comment; every other field keeps its initializer default or null, and
     * crashTime stays 0.
     */
    public LogFormData(String comment) {
        this.comments = comment;
    }

    public String emailAddr;
    /**
     * user comments
     */
    public String comments;
    /**
     * subscription name
     */
    public String sn;
    /**
     * users' unique identifier
     */
    public String userId;
    /**
     * hardware address
     */
    public String deviceId;
    /**
     * device type
     */
    public String deviceType = LogDeviceType.LOG_DEVICE_TYPE_SDK;
    /**
     * user name
     */
    public String userDisplayName;
    /**
     * computer name
     */
    public String deviceDisplayName;

    /**
     * The annotation marks the field, but the constructors and setDataType take any String, so
     * values outside LogDataType are still stored.
     */
    @LogDataType
    public String dataType = LogDataType.LOG_DATA_TYPE_SERVER_USER_SUBMIT;
    /**
     * account
     */
    public String account;
    /**
     * conference number
     */
    public String number;
    public String softwareVersion;
    public String osVersion;
    public String deviceModel;
    /**
     * Neither multi-argument constructor sets crashType, so it stays "UI" until setCrashType is
     * called, even when dataType is not the crash value.
     */
    @LogCrashType
    public String crashType = LogCrashType.LOG_CRASH_TYPE_UI;
    /**
     * A primitive long, so it is 0 rather than null whenever no constructor argument or setter has
     * supplied it.
     */
    public long   crashTime;
    public String issueId;
    /**
     * Only the setter changes the upload type. Both multi-argument constructors leave it as
     * UploadTypeLog, and url stays null until setUrl is called.
     */
    public UploadType uploadType = UploadType.UploadTypeLog;
    public String url;

    /**
     * Fills every field except emailAddr, deviceType, crashType, uploadType and url, which keep
     * their defaults or null. A null dataType argument replaces the userSubmit default with null.
     */
    public LogFormData(String comments, String sn, String userId, String deviceId,
            String userDisplayName, String deviceDisplayName, String dataType, String account, String number,
            String softwareVersion, String osVersion, long crashTime,
            String issueId, String deviceModel) {
        this.comments = comments;
        this.sn = sn;
        this.userId = userId;
        this.deviceId = deviceId;
        this.userDisplayName = userDisplayName;
        this.deviceDisplayName = deviceDisplayName;
        this.dataType = dataType;
        this.account = account;
        this.number = number;
        this.softwareVersion = softwareVersion;
        this.osVersion = osVersion;
        this.crashTime = crashTime;
        this.issueId = issueId;
        this.deviceModel = deviceModel;
    }

    /**
     * Same as the fourteen-argument form without issueId and deviceModel, which remain null.
     */
    public LogFormData(String comments, String sn, String userId, String deviceId,
            String userDisplayName, String deviceDisplayName, String dataType, String account, String number,
            String softwareVersion, String osVersion, long crashTime) {
        this.comments = comments;
        this.sn = sn;
        this.userId = userId;
        this.deviceId = deviceId;
        this.userDisplayName = userDisplayName;
        this.deviceDisplayName = deviceDisplayName;
        this.dataType = dataType;
        this.account = account;
        this.number = number;
        this.softwareVersion = softwareVersion;
        this.osVersion = osVersion;
        this.crashTime = crashTime;

    }


    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public String getEmailAddr() {
        return this.emailAddr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public void setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    public String getComments() {
        return comments;
    }

    public String getSn() {
        return sn;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getAccount() {
        return account;
    }

    public String getNumber() {
        return number;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getCrashType() {
        return crashType;
    }

    public long getCrashTime() {
        return crashTime;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Accepts any string. Nothing ties crashType to dataType, so both can be set independently.
     */
    public void setCrashType(String crashType) {
        this.crashType = crashType;
    }

    public void setCrashTime(long crashTime) {
        this.crashTime = crashTime;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Lists every field, including emailAddr, account and comments, exactly as stored. String
     * fields are wrapped in single quotes, so a null comment prints as comments='null'. crashTime,
     * uploadType and url are printed unquoted, so a null url prints as url=null.
     */
    @Override
    public String toString() {
        return "LogFormData{" +
                "comments='" + comments + '\'' +
                ", sn='" + sn + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", userDisplayName='" + userDisplayName + '\'' +
                ", deviceDisplayName='" + deviceDisplayName + '\'' +
                ", dataType='" + dataType + '\'' +
                ", account='" + account + '\'' +
                ", number='" + number + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", crashType='" + crashType + '\'' +
                ", emailAddr='" + emailAddr + '\'' +
                ", crashTime=" + crashTime +
                ", issueId='" + issueId + '\'' +
                ", uploadType=" + uploadType +
                ", url=" + url +
                '}';
    }

    /**
     * Supplies the two device-type strings. deviceType defaults to the SDK value and can be
     * switched to the app value through setDeviceType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogDeviceType {

        String LOG_DEVICE_TYPE_APP = "AndroidApp";

        String LOG_DEVICE_TYPE_SDK = "AndroidSDK";

    }

    /**
     * Log data type
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogDataType {
        /**
         * The four data-type strings. A new instance starts with the user-submit value, and the
         * fourteen- and twelve-argument constructors overwrite it with whatever they are given.
         */
        String LOG_DATA_TYPE_AUTO_UPLOAD = "autoUpload";

        String LOG_DATA_TYPE_CRASH = "crash";

        String LOG_DATA_TYPE_SERVER_TRIGGER = "serverTrigger";

        String LOG_DATA_TYPE_SERVER_USER_SUBMIT = "userSubmit";

    }

    /**
     * The three crash-type strings. Only crashType uses them, and it starts as the UI value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogCrashType {

        String LOG_CRASH_TYPE_ANR = "ANR";
        String LOG_CRASH_TYPE_UI = "UI";
        String LOG_CRASH_TYPE_SYSTEM = "SYSTEM";
    }


}
