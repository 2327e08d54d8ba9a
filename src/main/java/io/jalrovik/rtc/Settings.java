/*
 * Holds the SDK configuration that XYRTCEngine.create receives: server address, login identifiers,
 * logging, the default camera and speaker, SOCKS proxy values and a set of media feature flags.
 * Settings itself is a plain holder with public fields and getters. The nested Builder owns the
 * usual defaults, and its build method copies every field into a new Settings in one pass. build
 * also forces the log file count into 1..10. A Settings made with new instead of the Builder skips
 * those defaults and that check. toString prints every field but masks two of them.
 */
package io.jalrovik.rtc;

import android.log.LogLevel;

import io.jalrovik.rtc.internal.model.define.SDKLayoutType;

/**
 * Every field is public and mutable, so code holding a Settings can change any value after build,
 * including putting logFileNum back outside 1..10. A Settings created with new keeps Java defaults
 * (0, null, false) except for the three fields initialised here, so it has no schema, host or log
 * level and a port of 0.
 */
public class Settings {
    /**
     * Starts at -1, the same value the Builder uses, so it is -1 whether or not the Builder is
     * used.
     */
    public int defaultSpeakerDevice = -1;
    public String videoConfig;
    public int defaultCameraId;
    public String extId;
    public String ci;
    /**
     * Paired with ci. toString never prints this value and shows a fixed mask instead.
     */
    public String cc;
    public boolean debugMode;
    /**
     * Only kept within 1..10 when the object comes from Builder.build.
     */
    public int logFileNum;
    public LogLevel logLevel;
    public String schema;
    public String host;
    public int port;
    public boolean uiNeedSpeakers;
    public boolean enableAudioPeakMeter;
    public boolean enableFaceRecognize;
    /**
     * On by default here and in the Builder, unlike the other enable flags, which start false.
     */
    public boolean enableVirtualBg = true;
    public boolean enableAiCaption;
    public SDKLayoutType layoutType = SDKLayoutType.CUSTOM_LAYOUT;
    /**
     * All four proxy values, the port included, are stored as strings exactly as given; nothing
     * here parses or checks them.
     */
    public String SocksProxyIp;
    public String SocksProxyPort;
    public String SocksProxyUserName;
    public String SocksProxyPassword;
    public String deviceSn;
    public boolean enableAudioDump;
    public boolean enableVideoDump;
    public boolean enablePutAudioRaw;
    public boolean enablePutVideoRaw;
    public boolean enableGetAudioRaw;

    public int getDefaultCameraId() {
        return defaultCameraId;
    }

    public String getExtId() {
        return extId;
    }

    public String getVideoConfig() {
        return videoConfig;
    }

    public String getCI() {
        return ci;
    }

    public String getCC() {
        return cc;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getLogFileNum() {
        return logFileNum;
    }

    public String getSchema() {
        return schema;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getDefaultSpeakerDevice() {
        return defaultSpeakerDevice;
    }

    public boolean isUiNeedSpeakers() {
        return uiNeedSpeakers;
    }

    public SDKLayoutType getLayoutType() {
        return layoutType;
    }

    public boolean isEnableAudioPeakMeter() {
        return enableAudioPeakMeter;
    }

    public boolean isEnableFaceRecognize() {
        return enableFaceRecognize;
    }

    public String getSocksProxyIp() {
        return SocksProxyIp;
    }

    public String getSocksProxyPort() {
        return SocksProxyPort;
    }

    public String getSocksProxyUserName() {
        return SocksProxyUserName;
    }

    public String getSocksProxyPassword() {
        return SocksProxyPassword;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public boolean isEnableVirtualBg() {
        return enableVirtualBg;
    }

    public boolean isEnableAudioDump() {
        return enableAudioDump;
    }

    public boolean isEnableVideoDump() {
        return enableVideoDump;
    }

    public boolean isEnablePutAudioRaw() {
        return enablePutAudioRaw;
    }

    public boolean isEnablePutVideoRaw() {
        return enablePutVideoRaw;
    }

    public boolean isEnableGetAudioRaw() {
        return enableGetAudioRaw;
    }

    public boolean isEnableAiCaption() {
        return enableAiCaption;
    }

    /**
     * cc and SocksProxyPassword are replaced by six asterisks, so their values never show up in
     * this output. Everything else is printed as is, ci and the proxy user name included, and null
     * strings print as "null".
     */
    @Override
    public String toString() {
        return "Settings{" +
                "extId='" + extId + '\'' +
                ", ci='" + ci + '\'' +
                ", cc='" + "******" + '\'' +
                ", debugMode=" + debugMode +
                ", logLevel=" + logLevel +
                ", logFileNum=" + logFileNum +
                ", schema='" + schema + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", defaultCameraId=" + defaultCameraId +
                ", defaultSpeakerDevice=" + defaultSpeakerDevice +
                ", videoConfig='" + videoConfig + '\'' +
                ", uiNeedSpeakers=" + uiNeedSpeakers +
                ", enableAudioPeakMeter=" + enableAudioPeakMeter +
                ", enableFaceRecognize=" + enableFaceRecognize +
                ", enableVirtualBg=" + enableVirtualBg +
                ", layoutType=" + layoutType +
                ", enableAiCaption=" + enableAiCaption +
                ", SocksProxyIp='" + SocksProxyIp + '\'' +
                ", SocksProxyPort='" + SocksProxyPort + '\'' +
                ", SocksProxyUserName='" + SocksProxyUserName + '\'' +
                ", SocksProxyPassword='" + "******" + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", enableAudioDump=" + enableAudioDump +
                ", enableVideoDump=" + enableVideoDump +
                ", enablePutAudioRaw=" + enablePutAudioRaw +
                ", enablePutVideoRaw=" + enablePutVideoRaw +
                ", enableGetAudioRaw=" + enableGetAudioRaw +
                '}';
    }

    /**
     * A fluent builder: each setter stores one value and returns this, so calls can be chained
     * before build. Its defaults differ from those of a bare Settings: camera 1, video "1280_720",
     * https on port 443, info-level logging and 10 log files.
     */
    public static final class Builder {
        /**
         * Default 1, while a Settings created without the Builder has 0.
         */
        private int defaultCameraId = 1;
        private int defaultSpeakerDevice = -1;
        private String videoConfig = "1280_720";
        private String extId;
        private String ci;
        private String cc;
        /**
         * Default server address. It goes into Settings unchanged, so a host set to null or empty
         * stays that way.
         */
        private String schema = "https";
        private String host = "sdkapi.example";
        private int port = 443;
        private boolean debugMode;
        private LogLevel logLevel = LogLevel.LogLevel_Info;
        /**
         * The default equals the upper bound that build enforces.
         */
        private int logFileNum = 10;
        private boolean uiNeedSpeakers;
        private boolean enableAudioPeakMeter;
        private boolean enableFaceRecognize;
        private boolean enableVirtualBg = true;
        private boolean enableAiCaption;
        private SDKLayoutType layoutType = SDKLayoutType.CUSTOM_LAYOUT;
        private String SocksProxyIp;
        private String SocksProxyPort;
        private String SocksProxyUserName;
        private String SocksProxyPassword;
        private String deviceSn;
        private boolean enableAudioDump;
        private boolean enableVideoDump;
        private boolean enablePutAudioRaw;
        private boolean enablePutVideoRaw;
        private boolean enableGetAudioRaw;

        /**
         * Each call creates a new Settings, so one Builder can produce several independent
         * objects, and later setter calls do not change objects already built. Fields are copied
         * in one pass; object references such as logLevel and layoutType are assigned, not copied.
         */
        public Settings build() {
            Settings settings = new Settings();
            settings.videoConfig = videoConfig;
            settings.defaultCameraId = defaultCameraId;
            settings.defaultSpeakerDevice = defaultSpeakerDevice;
            settings.debugMode = debugMode;
            settings.extId = extId;
            settings.ci = ci;
            settings.cc = cc;
            // Values outside 1..10 fall back to 10 and are not clamped to the nearest bound. For
            // example, 0 becomes 10, -3 becomes 10, 15 becomes 10, and 5 stays 5.
            if (logFileNum <= 0 || logFileNum > 10) {
                // The correction is written back into the Builder field, so later builds from this
                // Builder also see 10 until setLogFileNum is called again.
                logFileNum = 10;
            }
            settings.logFileNum = logFileNum;
            settings.logLevel = logLevel;
            settings.schema = schema;
            settings.host = host;
            settings.port = port;
            settings.uiNeedSpeakers = uiNeedSpeakers;
            settings.enableAudioPeakMeter = enableAudioPeakMeter;
            settings.enableFaceRecognize = enableFaceRecognize;
            settings.enableVirtualBg = enableVirtualBg;
            settings.enableAiCaption = enableAiCaption;
            settings.layoutType = layoutType;
            // Proxy values pass through unchecked. A null or partial set of proxy values reaches
            // Settings as it is.
            settings.SocksProxyIp = SocksProxyIp;
            settings.SocksProxyPort = SocksProxyPort;
            settings.SocksProxyUserName = SocksProxyUserName;
            settings.SocksProxyPassword = SocksProxyPassword;
            settings.deviceSn = deviceSn;
            settings.enableAudioDump = enableAudioDump;
            settings.enableVideoDump = enableVideoDump;
            settings.enablePutAudioRaw = enablePutAudioRaw;
            settings.enablePutVideoRaw = enablePutVideoRaw;
            settings.enableGetAudioRaw = enableGetAudioRaw;
            return settings;
        }

        public Builder setDefaultCameraId(int defaultCameraId) {
            this.defaultCameraId = defaultCameraId;
            return this;
        }

        public Builder setDefaultSpeakerDevice(int defaultSpeakerDevice) {
            this.defaultSpeakerDevice = defaultSpeakerDevice;
            return this;
        }

        public Builder setVideoConfig(String videoConfig) {
            this.videoConfig = videoConfig;
            return this;
        }

        public Builder setExtId(String extId) {
            this.extId = extId;
            return this;
        }

        public Builder setCI(String ci) {
            this.ci = ci;
            return this;
        }

        public Builder setCC(String cc) {
            this.cc = cc;
            return this;
        }

        /**
         * The only setter whose name does not follow its field name; it sets debugMode.
         */
        public Builder setDebug(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * No range check is made, so 0, negative or values above 65535 are stored as given.
         */
        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Any value is accepted here; the range is corrected only at build time.
         */
        public Builder setLogFileNum(int logFileNum) {
            this.logFileNum = logFileNum;
            return this;
        }

        public Builder setUiNeedSpeakers(boolean uiNeedSpeakers) {
            this.uiNeedSpeakers = uiNeedSpeakers;
            return this;
        }

        /**
         * Sets enableAudioPeakMeter, even though the method name leaves out "Enable".
         */
        public Builder setAudioPeakMeter(boolean enableAudioPeakMeter) {
            this.enableAudioPeakMeter = enableAudioPeakMeter;
            return this;
        }

        public Builder setFaceRecognize(boolean enableFaceRecognize) {
            this.enableFaceRecognize = enableFaceRecognize;
            return this;
        }

        public Builder setEnableVirtualBg(boolean enableVirtualBg) {
            this.enableVirtualBg = enableVirtualBg;
            return this;
        }

        public Builder setEnableAiCaption(boolean enableAiCaption) {
            this.enableAiCaption = enableAiCaption;
            return this;
        }

        /**
         * null is accepted and stored, replacing the CUSTOM_LAYOUT default.
         */
        public Builder setLayoutType(SDKLayoutType type) {
            this.layoutType = type;
            return this;
        }

        public Builder setSocksProxyIp(String SocksProxyIp){
            this.SocksProxyIp = SocksProxyIp;
            return this;
        }


        public Builder setSocksProxyPort(String SocksProxyPort){
            this.SocksProxyPort = SocksProxyPort;
            return this;
        }

        public Builder setSocksProxyUserName(String SocksProxyUserName){
            this.SocksProxyUserName = SocksProxyUserName;
            return this;
        }

        public Builder setSocksProxyPassword(String SocksProxyPassword){
            this.SocksProxyPassword = SocksProxyPassword;
            return this;
        }

        public Builder setDeviceSn(String deviceSn){
            this.deviceSn = deviceSn;
            return this;
        }

        public Builder setEnableAudioDump(boolean enableAudioDump){
            this.enableAudioDump = enableAudioDump;
            return this;
        }

        public Builder setEnableVideoDump(boolean enableVideoDump){
            this.enableVideoDump = enableVideoDump;
            return this;
        }

        /**
         * This and the two setters below take a parameter with a shorter name than the field they
         * set.
         */
        public Builder setEnablePutAudioRaw(boolean enablePutRaw){
            this.enablePutAudioRaw = enablePutRaw;
            return this;
        }

        public Builder setEnablePutVideoRaw(boolean enablePutRaw){
            this.enablePutVideoRaw = enablePutRaw;
            return this;
        }

        public Builder setEnableGetAudioRaw(boolean enableGetRaw){
            this.enableGetAudioRaw = enableGetRaw;
            return this;
        }

    }
}
