/*
 * Models the response for resolving a call URL: the number to dial, display name, avatar, device
 * identity and type, aliases, call-center settings, a password requirement and two JSON
 * configuration strings. Values are set through setters and read through getters, and most getters
 * return the raw field. The exceptions are getAvatar, which substitutes a default, getDeviceId,
 * which boxes the primitive id, and getConfig and getDisplayConfig, which parse their stored JSON
 * text into small bean objects on every call. The string and int constants name device, number and
 * add types, but no code in this class compares fields against them.
 */
package io.jalrovik.rtc.model.http;

import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;

/**
 * url call response restModel
 */
public class CallUrlInfoRestData {

    /** add type. 0-nemo;1-user;2-h323;3-bruce;4-tvBox*/
    public static final int ADD_MORE_TYPE_NEMO = 0;
    public static final int ADD_MORE_TYPE_USER = 1;
    public static final int ADD_MORE_TYPE_H323 = 2;
    public static final int ADD_MORE_TYPE_BRUCE = 3;
    public static final int ADD_MORE_TYPE_TVBOX = 4;
    
    /**
     * call url info types
     * */
    public static final String CALL_URL_INFO_TYPE_NEMO = "NEMO";
    public static final String CALL_URL_INFO_TYPE_BRUCE = "BRUCE";
    public static final String CALL_URL_INFO_TYPE_TVBOX = "TVBOX";
    public static final String CALL_URL_INFO_TYPE_H323 = "H323";
    public static final String CALL_URL_INFO_TYPE_PSTN = "PSTN";
    public static final String CALL_URL_INFO_TYPE_PSTNGW = "PSTNGW";
    public static final String CALL_URL_INFO_TYPE_APP = "APP";
    public static final String CALL_URL_INFO_TYPE_SOFT = "SOFT";
    public static final String CALL_URL_INFO_TYPE_VIRTUALNEMO = "VIRTUALNEMO";
    public static final String CALL_URL_INFO_TYPE_CONFERENCE = "CONFERENCE";
    public static final String CALL_URL_INFO_TYPE_UNKNOWN = "UNKNOWN";

    private String callUrl;

    private String callNumber;

    private String avatar;

    private String displayName;

    private String numberType;

    private String number;

    private boolean callCenterType;

    private String callCenterMode;
    //!< 呼叫代码是否启用
    private boolean enablePwd;

    /**
     * @return call url
     */
    public String getCallUrl() {
        return callUrl;
    }

    /**
     * @return call number
     */
    public String getCallNumber() {
        return callNumber;
    }

    public String getAvatar() {
        // Unlike the other getters it goes through BaseUtil.toStr with an empty default, whereas
        // toString prints the raw avatar field.
        return BaseUtil.toStr(avatar, "");
    }

    /**
     * @return display name
     */
    public String getDisplayName() {
        return displayName;
    }

    public String getNumberType() {
        return numberType;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Autoboxes the primitive long field, so the result is never null and an unset id reads as 0.
     */
    public Long getDeviceId() {
        return deviceId;
    }


    /** 获取呼叫类型
     * 普通 false
     * 呼叫中心 支持坐席接听 true
     * */
    public boolean isCallCenterType() {
        return callCenterType;
    }


    /** 呼叫类型官微|AI*/
    public String getCallCenterMode() {
        return callCenterMode;
    }

    public void setCallCenterType(boolean callCenterType) {
        this.callCenterType = callCenterType;
    }


    public void setCallCenterMode(String callCenterMode) {
        this.callCenterMode = callCenterMode;
    }

    /**
     * @return 是否需要输入邀请码
     */
    public boolean isEnablePwd() {
        return enablePwd;
    }

    /**
     * @return 使用边界 APP |TVBOX |NEMO|BRUCE
     */
    public String getDeviceType() {
        return deviceType;
    }

    // 如果是Nemo 是 NemoId, 是BruceId或者是APP为指空
    private long deviceId;

    /**
     * @return 需要拨叫的节点
     */
    public String getDialNumber() {
        return dialNumber;
    }

    public void setDialNumber(String dialNumber) {
        this.dialNumber = dialNumber;
    }

    private String dialNumber;
    private String deviceType;


    private ArrayList<String> alias;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this object
     * and in toString.
     */
    public ArrayList<String> getAlias() {
        return alias;
    }

    /**
     * Keeps the caller's list reference; a null argument leaves getAlias returning null.
     */
    public void setAlias(ArrayList<String> alias) {
        this.alias = alias;
    }

    /** 配置类型信息 */
    private String config;

    private String displayConfig;

    public ConfigBean getConfig() {
        // Parses config afresh on every call, so each call yields a new ConfigBean and editing it
        // does not alter the stored string; changes must go back through setConfig. What comes
        // back for null or malformed text is up to JsonUtil.toObject.
        return JsonUtil.toObject(config, ConfigBean.class);
    }

    public DisplayConfigBean getDisplayConfig() {
        // Same per-call parse as getConfig, but from displayConfig into DisplayConfigBean; its
        // subtitle flag is independent of ConfigBean's.
        return JsonUtil.toObject(displayConfig, DisplayConfigBean.class);
    }

    /**
     * Shape that getConfig maps the config JSON onto: two boolean switches.
     */
    public static class ConfigBean {
        private boolean displayConfNo; //显示入会码开关
        private boolean subtitle; //显示字幕开关
        public boolean isDisplayConfNo() {
            return displayConfNo;
        }

        public void setDisplayConfNo(boolean displayConfNo) {
            this.displayConfNo = displayConfNo;
        }

        public boolean isSubtitle() {
            return subtitle;
        }

        public void setSubtitle(boolean subtitle) {
            this.subtitle = subtitle;
        }
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * Shape of the displayConfig JSON, carrying only the subtitle switch.
     */
    public static class DisplayConfigBean {
        private boolean subtitle; //显示字幕开关
        public boolean isSubtitle() {
            return subtitle;
        }

        public void setSubtitle(boolean subtitle) {
            this.subtitle = subtitle;
        }
    }

    public void setDisplayConfig(String displayConfig) {
        this.displayConfig = displayConfig;
    }

    /**
     * 会议邀请背景图
     */
    private String bgAvatar;

    public String getBgAvatar() {
        return bgAvatar;
    }

    public void setBgAvatar(String bgAvatar) {
        this.bgAvatar = bgAvatar;
    }

    /**
     * 呼叫号码标识符
     */
    private String queryNumber;

    public String getQueryNumber() {
        return queryNumber;
    }

    public void setQueryNumber(String queryNumber) {
        this.queryNumber = queryNumber;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setEnablePwd(boolean enablePwd) {
        this.enablePwd = enablePwd;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        // Prints raw fields, so avatar shows null where getAvatar would substitute its default and
        // the config strings appear unparsed; callCenterMode is not included.
        return "CallUrlInfoRestData{" +
                "callUrl='" + callUrl + '\'' +
                ", callNumber='" + callNumber + '\'' +
                ", avatar='" + avatar + '\'' +
                ", displayName='" + displayName + '\'' +
                ", numberType='" + numberType + '\'' +
                ", number='" + number + '\'' +
                ", enablePwd=" + enablePwd +
                ", deviceId=" + deviceId +
                ", dialNumber='" + dialNumber + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", alias=" + alias +
                ", config='" + config + '\'' +
                ", displayConfig='" + displayConfig + '\'' +
                ", callCenterType=" + callCenterType +
                ", bgAvatar='" + bgAvatar + '\'' +
                ", queryNumber='" + queryNumber + '\'' +
                '}';
    }
}
