/*
 * Builds a settings object as a copy of an existing io.jalrovik.rtc Settings and adds connection,
 * proxy, retry and readiness fields that the base lacks. The constructor reads every base value
 * through the source's getters and works out whether credentials are present. It copies the extra
 * fields only when the source is itself an RtcSettings. The other methods are plain accessors, and
 * the setters write the inherited fields directly after construction.
 */
package app.rtc;

import android.text.TextUtils;

import io.jalrovik.rtc.Settings;

public class RtcSettings extends Settings {
    /**
     * Copies field by field, so the new object shares the source's String references. When the
     * source is a plain Settings, the sdkReady, proxy, retry, bitrate and reconnect fields keep
     * their Java defaults of false, null and 0.
     */
    public RtcSettings(Settings source) {

        extId = source.getExtId();
        ci = source.getCI();
        cc = source.getCC();
        defaultCameraId = source.getDefaultCameraId();
        defaultSpeakerDevice = source.getDefaultSpeakerDevice();
        videoConfig = source.getVideoConfig();
        debugMode = source.isDebugMode();
        schema = source.getSchema();
        host = source.getHost();
        port = source.getPort();
        logLevel = source.getLogLevel();
        logFileNum = source.getLogFileNum();
        uiNeedSpeakers = source.isUiNeedSpeakers();
        enableAudioPeakMeter = source.isEnableAudioPeakMeter();
        enableFaceRecognize = source.isEnableFaceRecognize();
        enableVirtualBg = source.isEnableVirtualBg();
        enableAiCaption = source.isEnableAiCaption();
        layoutType = source.getLayoutType();
        SocksProxyIp = source.getSocksProxyIp();
        SocksProxyPort = source.getSocksProxyPort();
        SocksProxyUserName = source.getSocksProxyUserName();
        SocksProxyPassword = source.getSocksProxyPassword();
        // Derived once here and true only when both ci and cc are non-empty; for example, ci set
        // and cc null gives false. Because the field is final, it is never recomputed.
        hasCredentials = !TextUtils.isEmpty(ci) && !TextUtils.isEmpty(cc);
        deviceSn = source.getDeviceSn();
        enableAudioDump = source.isEnableAudioDump();
        enableVideoDump = source.isEnableVideoDump();
        enablePutAudioRaw = source.isEnablePutAudioRaw();
        enablePutVideoRaw = source.isEnablePutVideoRaw();
        enableGetAudioRaw = source.isEnableGetAudioRaw();

        if (source instanceof RtcSettings) {
            RtcSettings src = (RtcSettings) source;

            sdkReady = src.isSdkReady();
            proxyEnabled = src.proxyEnabled;
            proxyHost = src.proxyHost;
            logUploadEnabled = src.logUploadEnabled;
            extraParams = src.extraParams;
            retryCount = src.retryCount;
            maxBitrate = src.maxBitrate;
            autoReconnect = src.autoReconnect;
            // Re-reads deviceSn from the source's field, overwriting the value copied through
            // getDeviceSn() above.
            deviceSn = src.deviceSn;
        }
    }

    /**
     * Public and not final, so besides this copy constructor any code can write it; isSdkReady()
     * reports it unchanged.
     */
    public boolean sdkReady;

    public final boolean hasCredentials;
    public boolean proxyEnabled;
    public String proxyHost;
    public boolean logUploadEnabled;
    public String extraParams;

    public int retryCount;
    public int maxBitrate;
    public boolean autoReconnect;

    /**
     * Returns retryCount unchanged, so a copy made from a plain Settings reports 0.
     */
    public int getMaxRetryCount() {
        return retryCount;
    }

    public void setDefaultCameraId(int i) {
        defaultCameraId = i;
    }

    public void setDefaultSpeakerDevice(int i) {
        defaultSpeakerDevice = i;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setVideoConfig(String videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setSocksProxyIp(String socksProxyIp) {
        SocksProxyIp = socksProxyIp;
    }

    public void setSocksProxyPort(String socksProxyPort) {
        SocksProxyPort = socksProxyPort;
    }

    public void setSocksProxyUserName(String socksProxyUserName) {
        SocksProxyUserName = socksProxyUserName;
    }

    public void setSocksProxyPassword(String socksProxyPassword) {
        SocksProxyPassword = socksProxyPassword;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public boolean hasCredentials() {
        return hasCredentials;
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    /**
     * Overwrites the deviceSn that the constructor copied; no check is made on the new value.
     */
    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setEnableFaceRecognize(boolean enableFaceRecognize) {
        this.enableFaceRecognize = enableFaceRecognize;
    }

    public void setUiNeedSpeakers(boolean uiNeedSpeakers) {
        this.uiNeedSpeakers = uiNeedSpeakers;

    }

    public void setEnableVirtualBg(boolean enableVirtualBg) {
        this.enableVirtualBg = enableVirtualBg;

    }

    /**
     * App mode (the SDK inside the vendor's own app) is the flag this class carries as sdkReady:
     * the log, user-agent and push code read it under that name.
     */
    public boolean isApp() {
        return sdkReady;
    }

    public boolean isJalrovikApp() {
        return sdkReady;
    }

    /**
     * The customized key travels in proxyHost: the request and H5 parameters send it as
     * "customizedkey", and a custom app is the one proxyEnabled marks.
     */
    public String getCustomKey() {
        return proxyHost;
    }

    public String getCustomAppName() {
        return proxyHost;
    }

    public boolean isCustomApp() {
        return proxyEnabled;
    }

    /**
     * The app's version name is kept in extraParams, which the push client info sends as the
     * version in app mode.
     */
    public String getAppVersionName() {
        return extraParams;
    }

    public boolean configSynced;
    public String enterpriseId;

    public boolean isConfigSynced() {
        return configSynced;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
