/*
 * Connects app-side logging to the native call SDK. getInitSdkParams builds the JSON configuration
 * with the log file path, level and device details, and log masks credentials in each message
 * before sending it through CallSdkJni as a "uilog" command. The helpers size the securityKey
 * value, extract the tid segment and filter out high-frequency audio and video events.
 */
package android.log;

import android.os.Build;
import android.text.TextUtils;

import io.jalrovik.rtc.utils.JsonUtil;

import java.io.File;
import java.util.Map;

import vulture.module.call.sdk.CallSdkJni;

public class SdkLogImpl implements ISdkLog {

    /**
     * Writes into the caller's map, overwriting any entries with these keys, and serializes the
     * whole map, so extra caller entries are included. fileSize is sent as "logFileNum". Brand and
     * model are joined with no separator.
     */
    public String getInitSdkParams(String versionName, LogLevel logLevel, int fileSize, boolean enabledUserLog, boolean jalrovikApp,
            Map<String, Object> params) {
        //init log params
        final File logFolder = new File(LogSettings.getLogFolderPath());
        final File logfile = new File(logFolder, LogSettings.getFileName());
        params.put("sysType", jalrovikApp?"SYS_TYPE_ANDROID_APP":"SYS_TYPE_ANDROID_SDK");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("swVersion", versionName);
        params.put("deviceModel", Build.BRAND + Build.MODEL);
        params.put("logPath",logfile.getAbsolutePath());
        params.put("logLevel",logLevel);
        params.put("enableUserLog",enabledUserLog);
        params.put("mpDebugFolder",LogSettings.getMediaFolderPath());
        params.put("logFileNum",fileSize);
        params.put("sdkFolder",logFolder.getAbsolutePath());
        return JsonUtil.toJson(params);
    }

    @Override
    public void log(LogLevel level, final String msg) {
        // Null or empty messages are dropped without any native call.
        if(!TextUtils.isEmpty(msg)){
            // Each key is masked in both plain JSON form and backslash-escaped form, which occurs
            // when JSON is nested inside a string.
            String safeMsg = msg.replaceAll("\"securityKey\"\\s*:\\s*\"[^\"]*\"", "\"securityKey\":\"******\"");
            safeMsg = safeMsg
                    .replaceAll("\\\\\"securityKey\\\\\":\\\\\".*?\\\\\"",
                            "\\\\\"securityKey\\\\\":\\\\\"******\\\\\"");
            // The length is measured on the original message. For "?securityKey=abcd&sign=…" it is
            // 4, so exactly "abcd" is replaced.
            safeMsg =
                    safeMsg.replaceAll("securityKey=.{" + getSecurityKeyLength(msg) + "}",
                            "securityKey=******");
            // Replaces exactly the 44 characters that follow "sign=".
            safeMsg = safeMsg.replaceAll("sign=.{44}", "sign=******");
            safeMsg =
                    safeMsg.replaceAll("\"account\":\".*?\"", "\"account\":\"******\"");
            safeMsg =
                    safeMsg.replaceAll("\"password\":\".*?\"", "\"password\":\"******\"");
            safeMsg =
                    safeMsg.replaceAll("\\\\\"password\\\\\":\\\\\".*?\\\\\"",
                            "\\\\\"password\\\\\":\\\\\"******\\\\\"");
            safeMsg =
                    safeMsg
                            .replaceAll("\"conferencePWD\":\".*?\"",
                                    "\"conferencePWD\":\"******\"");
            safeMsg =
                    safeMsg.replaceAll("\"conferenceControlPWD\":\".*?\"",
                            "\"conferenceControlPWD\":\"******\"");
            // Masks everything after "pwd=" up to the next '&' or '?', or up to the end of the
            // message.
            safeMsg =
                    safeMsg
                            .replaceAll("pwd=([^&?]*)", "pwd=******");
            safeMsg =
                    safeMsg
                            .replaceAll("\"meetingControlPassword\":\".*?\"",
                                    "\"meetingControlPassword\":\"******\"");
            safeMsg =
                    safeMsg.replaceAll("\\\\\"meetingControlPassword\\\\\":\\\\\".*?\\\\\"",
                            "\\\\\"meetingControlPassword\\\\\":\\\\\"******\\\\\"");
            safeMsg =
                    safeMsg.replaceAll("\"SocksProxyUserName\":\".*?\"", "\"SocksProxyUserName\":\"******\"");
            safeMsg =
                    safeMsg.replaceAll("\"SocksProxyPassword\":\".*?\"", "\"SocksProxyPassword\":\"******\"");
            // Appends the tid segment from the masked message in full-width
            // parentheses. If extraction finds nothing, the parentheses are appended empty.
            if (msg.contains("tid")) {
                String tid = extractTidParam(safeMsg);
                safeMsg = safeMsg + "（" + tid + "）";
            }

            // Audio-level and video-frame events are filtered out here and never reach the native
            // log.
            if(!isAudioOrVideoEvent(safeMsg)){
                CallSdkJni.invokeSdk("uilog", level.getValue() + "," + safeMsg);
            }
        }
    }

    /**
     * Computes the length of the securityKey value from the '=' after "securityKey" to the
     * character before the next "&secToken=", or before the next "&sign=" if no "&secToken="
     * follows. The rule applies only when one of them follows; otherwise the length defaults to 43.
     */
    public final int getSecurityKeyLength(String msg) {
        if (msg.contains("&sign=")) {
            if (msg.contains("&securityKey=") || msg.contains("?securityKey=")) {
                // index of the '=' after "securityKey"
                int securityKeyIndex = msg.indexOf("securityKey=") + 11;
                int secTokenIndex = msg.indexOf("&secToken=", securityKeyIndex);
                if (secTokenIndex < 0) {
                    secTokenIndex = msg.indexOf("&sign=", securityKeyIndex);
                }
                if (secTokenIndex >= 0) {
                    return secTokenIndex - 1 - securityKeyIndex;
                }
            }
        }

        return 43;
    }

    public final boolean isAudioOrVideoEvent(String log) {
        if (TextUtils.isEmpty(log)) {
            return false;
        }
        return log.contains("ON_MTG_PARTICIPANT_AUDIO_INFO") || log.contains("onParticipantAudioChanged")
                || log.contains("onVideoDataReady");
    }

    // 从日志中提取 tid 参数
    public final String extractTidParam(String msg) {
        // Returns the text from "tid=" up to, but not including, "&sign=". For example,
        // "a?tid=7&sign=x" yields "tid=7". The result is empty when either marker is missing.
        String tid = "";
        // 检查日志是否包含 "tid=" 和 "&sign="
        if (msg.contains("tid=") && msg.contains("&sign=")) {
            int startIndex = msg.indexOf("tid="); // "tid=" 的起始位置
            int endIndex = msg.indexOf("&sign=", startIndex); // "&sign=" 的起始位置

            // 截取 tid=xxxxxx 部分
            if (startIndex < msg.length() && endIndex >= startIndex) {
                tid = msg.substring(startIndex, endIndex);
            }
        }
        return tid;
    }
}
