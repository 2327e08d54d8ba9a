/*
 * Holds the call-URL details the server returns: plain text and number fields, plus two settings
 * blocks kept as raw JSON strings. getConfig and getDisplayConfig parse those strings through
 * JsonUtil into ConfigBean and DisplayConfig each time they are read. The setters store the JSON
 * text exactly as given.
 */
package io.jalrovik.rtc.internal.http.model;

import io.jalrovik.rtc.utils.JsonUtil;

public class CallUrlResponse {

    public static final String CALL_URL_TYPE_CONFERENCE = "CONFERENCE";

    private String callUrl;

    private String callNumber;

    private String avatar;
    private String displayName;
    private boolean enablePwd;
    private long deviceId;
    private String numberType;
    private String dialNumber;

    /**
     * Raw JSON text, not a parsed object, so a change made through setConfig shows up on the next
     * getConfig call.
     */
    private String config;

    private String displayConfig;

    public String getAvatar() {
        return avatar;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getCallUrl() {
        return callUrl;
    }

    /**
     * Parses the stored string again on every call instead of caching, so repeated reads repeat
     * the parsing work. What a null or malformed string gives back is decided by
     * JsonUtil.toObject.
     */
    public ConfigBean getConfig() {
        return JsonUtil.toObject(config, ConfigBean.class);
    }

    /**
     * Boxes the primitive field, so the result is never null and is 0 until a device id is set.
     */
    public Long getDeviceId() {
        return deviceId;
    }

    public String getDialNumber() {
        return dialNumber;
    }

    public DisplayConfig getDisplayConfig() {
        return JsonUtil.toObject(displayConfig, DisplayConfig.class);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNumberType() {
        return numberType;
    }

    public boolean isEnablePwd() {
        return enablePwd;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException. The long
     * overload further down stores the value directly.
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDialNumber(String dialNumber) {
        this.dialNumber = dialNumber;
    }

    public void setDisplayConfig(String displayConfig) {
        this.displayConfig = displayConfig;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnablePwd(boolean enablePwd) {
        this.enablePwd = enablePwd;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    /**
     * Leaves out config and displayConfig, so the JSON settings never appear in this output.
     */
    @Override
    public String toString() {
        return "CallUrlInfoRestData{" +
                "callUrl='" + callUrl + '\'' +
                ", callNumber='" + callNumber + '\'' +
                ", avatar='" + avatar + '\'' +
                ", displayName='" + displayName + '\'' +
                ", numberType='" + numberType + '\'' +
                ", enablePwd=" + enablePwd +
                ", deviceId=" + deviceId +
                ", dialNumber='" + dialNumber + '\'' +
                '}';
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Target type for config. DisplayConfig below carries the same single flag but is parsed from
     * the separate displayConfig string.
     */
    public static class ConfigBean {

        /**
         * 是否打开字幕
         */
        private boolean subtitle;

        public boolean isSubtitle() {
            return subtitle;
        }

        public void setSubtitle(boolean subtitle) {
            this.subtitle = subtitle;
        }
    }

    public static class DisplayConfig {

        /**
         * 是否打开字幕
         */
        private boolean subtitle;

        public boolean isSubtitle() {
            return subtitle;
        }

        public void setSubtitle(boolean subtitle) {
            this.subtitle = subtitle;
        }
    }
}
