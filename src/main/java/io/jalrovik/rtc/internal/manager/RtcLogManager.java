/*
 * Sets up SDK logging and uploads feedback logs. init must run first: it reads the SDK settings,
 * installs SdkLogImpl into L, and loads java.util.logging configuration from a raw resource named
 * "logging". buildSdkParams depends on the sdkLog and sdkSettings set there. sendFeedback adds
 * device and account details to a log form, fills in a default upload URL and hands the form to
 * LogUploadTask.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.log.L;
import android.log.LogFormData;
import android.log.LogSettings;
import android.log.SdkLogImpl;
import android.log.upload.UploadCallback;
import android.os.Build;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import api.ApiUrls;
import app.logging.LogUploader;
import app.rtc.RtcSettings;

public class RtcLogManager {
    public final Logger logger = Logger.getLogger("XYLogManager");
    public SdkLogImpl sdkLog;
    public RtcSettings sdkSettings;

    /**
     * Created eagerly when the class loads.
     */
    public static final RtcLogManager INSTANCE = new RtcLogManager();

    public static RtcLogManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sdkSettings = XYSDKManager.getInstance().getRuntimeConfig();
        LogSettings.init(context);
        sdkLog = new SdkLogImpl();
        // The debug mode setting is passed along with the new log implementation.
        L.setLogImpl(sdkLog, sdkSettings.isDebugMode());

        // The "logging" raw resource must exist in the app package for openRawResource to find it.
        int configId = context.getResources().getIdentifier("logging", "raw",
                context.getPackageName());
        InputStream inputStream = context.getResources().openRawResource(configId);
        try {
            // A failed read is only logged and init carries on.
            LogManager.getLogManager().readConfiguration(inputStream);
            logger.info("init logger configuration success");
        } catch (final IOException e) {
            logger.info("init logger configuration fail");
        } finally {
            // The stream is closed in both the success and failure cases.
            try {
                inputStream.close();
            } catch (final IOException e) {
                logger.info("Can't close inputStream used to read logging configuration");
            }
        }
    }

    public String buildSdkParams(Map<String, Object> extraExtendInfo) {
        // Uses the fixed SDK version string plus current settings; sdkLog and sdkSettings come
        // from init.
        return sdkLog.getInitSdkParams("3.11.20-2165",
                sdkSettings.getLogLevel(),
                sdkSettings.getLogFileNum(),
                false,
                sdkSettings.isSdkReady(), extraExtendInfo);
    }

    /**
     * 日志信息填充，url等信息确认，然后上传
     *
     * @param logForm         开发者传过来的日志数据
     * @param uploadToServers 上传结果回调
     */
    public void sendFeedback(LogFormData logForm, UploadCallback uploadToServers) {
        if (logForm == null) {
            logger.info("sendFeedBack logFormData is null");
            return;
        }

        // Only forms whose device type is "AndroidSDK" are filled in; other forms go straight to
        // the URL step unchanged.
        if ("AndroidSDK".equals(logForm.getDeviceType())) {
            logForm.setDataType("userSubmit");
            logForm.setCrashType("UI");
            logForm.setCrashTime(System.currentTimeMillis());

            // The comment gets a prefix, so "crash on join" becomes "AndroidSDK_feedback_crash on
            // join".
            logForm.setComments("AndroidSDK_feedback_".concat(logForm.getComments()));
            logForm.setSn(SdkConfigManager.getInstance().getDeviceSn());
            logForm.setSoftwareVersion("3.11.20-2165");
            logForm.setOsVersion(Build.VERSION.RELEASE);
            // The model name is a fallback, overwritten below when a login response exists.
            logForm.setDeviceDisplayName(Build.MODEL);

            LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
            // Without a login response the user and account fields stay as the caller set them.
            if (loginResponse != null) {
                logForm.setUserId(String.valueOf(loginResponse.getUserProfile().getId()));
                logForm.setDeviceId(String.valueOf(loginResponse.getUserDevice().getId()));
                logForm.setDeviceDisplayName(loginResponse.getUserDevice().getDisplayName());

                logForm.setUserDisplayName(loginResponse.getUserProfile().getDisplayName());
                logForm.setNumber(loginResponse.getUserProfile().getCellPhone());
                logForm.setAccount(loginResponse.getIndentity());
            }
        }

        // A caller-supplied URL is kept; otherwise the standard log URL is derived from the server
        // config, passing null when there is none.
        if (TextUtils.isEmpty(logForm.getUrl())) {
            ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
            String logUrl = ApiUrls.getStandardLogUrl((serverConfig != null ? serverConfig.getLogServer() : null));
            logForm.setUrl(logUrl);
        }

        // 上传日志服务器
        new LogUploader(logForm.getUrl(), logForm.getUploadType(), uploadToServers)
                .zipLastLogs(logForm);
    }
}
