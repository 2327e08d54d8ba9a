/*
 * Builds file URLs for the bundled H5 pages (cloud room, host meeting, schedule, new live,
 * schedule details, my schedule, transcripts) and opens them in a web activity. Every URL starts
 * from getWebPagePath, which picks a debug address or one of two asset folders, and each builder
 * appends a page name plus query parameters taken from XYUserInfo and XYConfig. When an H5PageInfo
 * of the matching module type carries a file path and no debug address is set, the asset prefix is
 * swapped for that path while the page suffix is kept. init must run first, because every path
 * lookup reads meetingPreference. A list of registered activities lets callers finish pages by
 * instance or by count.
 */
package com.jalrovik.base.xyapp.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.data.XYConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.VersionUtil;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.h5page.H5PageInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class WebPageManager {

    private static final String LOGGER_NAME = "WebPageManager";
    private final Logger logger;
    public final String prefixFilePath = "file:///";
    private static final String ASSET_HEADER = "file:///android_asset/h5page/native/";
    /**
     * Chosen over ASSET_HEADER only when getWebPagePath sees an engine app that is on neither a
     * private V6 server nor the public server.
     */
    private static final String ASSET_HEADER_5_2 = "file:///android_asset/private_5.2/h5page/native/";

    /**
     * Read only once, in init, to build meetingPreference.
     */
    private WeakReference<Context> mContext;
    private MeetingPreference meetingPreference;
    /**
     * Activities registered through add, in insertion order; closeActivityNumber takes from the
     * end, so the newest close first.
     */
    private final List<Activity> activityList = new ArrayList<>();
    /**
     * Overwritten by every launch and every hot-fix lookup with the H5PageInfo passed in, even
     * when that is null.
     */
    public H5PageInfo h5PageInfo = null;

    /**
     * Keys of the extras put on the intent in parseUrlAndGoWebActivity.
     */
    public static final String WEB_URL = "web_url";
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_MODULE_TYPE = "web_module_type";
    public static final String WEB_SUFFIX_URL = "web_suffix_url";

    /**
     * Lazy singleton via the holder class; the public constructor still allows separate instances
     * that share no state with this one.
     */
    public static WebPageManager get() {
        return Holder.INSTANCE;
    }

    public WebPageManager() {
        logger = Logger.getLogger(LOGGER_NAME);
    }

    /**
     * Must be called before any URL method, otherwise meetingPreference is null and getWebPagePath
     * throws. Calling it again rebinds the preference to the new userId.
     */
    public void init(Context context, String userId) {
        mContext = new WeakReference<>(context);
        meetingPreference = new MeetingPreference(mContext.get(), userId);
    }

    private static final class Holder {
        private static final WebPageManager INSTANCE = new WebPageManager();
    }

    /**
     * Order of choice: a non-empty debug H5 address wins outright; otherwise an engine app on
     * neither a private V6 server nor the public server gets the 5.2 asset folder; everything else
     * gets the default folder. The result is also the prefix that getH5HotFixSuffixUrlByLocalUrl
     * strips later, so both calls must see the same settings.
     */
    public String getWebPagePath() {
        String debugH5Address = meetingPreference.getDebugH5Address();
        if (debugH5Address != null && !debugH5Address.isEmpty()) {
            return debugH5Address;
        }
        if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
            if (!XYRTCEngineEx.getInstance().isPrivateServerV6() && !XYRTCEngineEx.getInstance().isPublicServer()) {
                return ASSET_HEADER_5_2;
            }
        }
        return ASSET_HEADER;
    }

    /**
     * 云会议室
     */
    public String cloudMeetingWebPathUrl(Activity activity,
                                         String cloudConfNo,
                                         XYUserInfo userInfo,
                                         XYConfig config) {
        // Two version strings: appVersion comes from the activity's package, version from
        // VersionUtil's code version.
        String codeVersionName = VersionUtil.getCodeVersionName();
        String appVersionName = VersionUtil.getAppVersionName(activity);
        String path = getWebPagePath() +
                String.format("minecmr.html" +
                                "?v=%s" +
                                "&host=https://%s:%s" +
                                "&cloudConfNo=%s" +
                                "&securityKey=%s" +
                                "&appVersion=%s" +
                                "&version=%s" +
                                "&platform=ANDROID" +
                                "&locale=%s" +
                                "&r=%s" +
                                "&h5versionCode=%s" +
                                "&hideNewLive=%s",            //是否需要h5去掉new live
                        ((int) (Math.random() * 100000)),
                        config.host,
                        config.port,
                        cloudConfNo,
                        userInfo.securityKey,
                        appVersionName,
                        codeVersionName,
                        BaseUtils.getSystemLanguage(),
                        ((int) (Math.random() * 10000)),
                        config.h5versionCode,
                        config.hideNewLive);

        return path;
    }

    /**
     * 主持会议
     */
    public String hostMeetingWebPathUrl(XYUserInfo userInfo, XYConfig config) {
        // v is a random int from 0 to 9999, as in the other builders; tempUser comes from the user
        // info rather than the config.
        String url = getWebPagePath() +
                String.format("host-meeting.html" +
                                "?v=%s" +
                                "&h5versionCode=%s" +
                                "&tempUser=%s",
                        ((int) (Math.random() * 10000)),
                        config.h5versionCode,
                        userInfo.tempUser);
        return url;
    }

    /**
     * 预约会议
     */
    public String scheduleMeetingWebPathUrl(XYUserInfo userInfo, XYConfig config) {
        // Same shape as the host-meeting URL plus the two hide flags from config, inserted as
        // their string forms.
        String url = getWebPagePath() +
                String.format("order-meeting.html" +
                                "?v=%s" +
                                "&h5versionCode=%s" +
                                "&hideInviteAttendee=%s" +
                                "&hideHostMeeting=%s" +
                                "&tempUser=%s",
                        ((int) (Math.random() * 10000)),
                        config.h5versionCode,
                        config.hideInviteAttendee,
                        config.hideHostMeeting,
                        userInfo.tempUser);
        return url;
    }

    /**
     * 创建直播
     */
    public String createLiveWebPathUrl(XYUserInfo userInfo, XYConfig config) {
        String url = getWebPagePath() +
                String.format("new-live.html" +
                                "?v=%s" +
                                "&h5versionCode=%s" +
                                "&tempUser=%s",
                        ((int) (Math.random() * 10000)),
                        config.h5versionCode,
                        userInfo.tempUser);
        return url;
    }

    /**
     * 预约详情
     */
    public String scheduleDetailWebPathUrl(String meetingId, int scheduleType, XYUserInfo userInfo, XYConfig config) {
        // from is fixed to order, id is the meetingId as given, and type carries scheduleType as a
        // decimal number.
        String url = getWebPagePath() +
                String.format("schedule-details.html" +
                                "?v=%s" +
                                "&id=%s" +
                                "&from=order" +
                                "&h5versionCode=%s" +
                                "&hideInviteAttendee=%s" +
                                "&hideHostMeeting=%s" +
                                "&tempUser=%s" +
                                "&type=%s",
                        ((int) (Math.random() * 10000)),
                        meetingId,
                        config.h5versionCode,
                        config.hideInviteAttendee,
                        config.hideHostMeeting,
                        userInfo.tempUser,
                        scheduleType);
        return url;
    }

    /**
     * 我的预约
     */
    public String myScheduleWebPathUrl(XYUserInfo userInfo, XYConfig config) {
        // Adds hideNewLive and hideCreateMeeting to the schedule flags; only the last is inverted
        // from its config field.
        String url = getWebPagePath() +
                String.format("my-schedule.html" +
                                "?v=%s" +
                                "&h5versionCode=%s" +
                                "&hideInviteAttendee=%s" +
                                "&hideHostMeeting=%s" +
                                "&hideNewLive=%s" +
                                "&tempUser=%s" +
                                "&hideCreateMeeting=%s",
                        ((int) (Math.random() * 10000)),
                        config.h5versionCode,
                        config.hideInviteAttendee,
                        config.hideHostMeeting,
                        config.hideNewLive,
                        userInfo.tempUser,
                        !config.showCreateMeeting);//h5需要hideCreateMeeting，所以对showCreateMeeting取反
        return url;
    }

    /**
     * 会中转写
     */
    public String inMeetingTransliteWebPathUrl() {
        // No placeholders are present, so the format call returns the page name unchanged.
        return getWebPagePath() +
                String.format("historySubtitle.html");
    }

    /**
     * type is compared with h5PageInfo.getType(); a match with a non-empty file path and no debug
     * address gives the hot-fix file URL, otherwise the asset URL is returned.
     */
    public String getHotFixInMeetingTransliteWebPathUrl(int type, H5PageInfo h5PageInfo) {
        String localUrl = inMeetingTransliteWebPathUrl();
        return parseH5ResourceUrl(type, localUrl, h5PageInfo);
    }

    /**
     * 会后转写
     */
    public String outMeetingTransliteWebPathUrl() {
        return getWebPagePath() +
                String.format("summary.html");
    }

    public String getHotFixOutMeetingTransliteWebPathUrl(int type, H5PageInfo h5PageInfo) {
        String localUrl = outMeetingTransliteWebPathUrl();
        return parseH5ResourceUrl(type, localUrl, h5PageInfo);
    }

    /**
     * Builds a JSON object with the single key callNewMeeting set to 1.
     */
    public String getFunctionEnable() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("callNewMeeting", 1);
        return JsonUtil.toJson(map);
    }

    public void add(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Only finishes activities registered with add; an unregistered activity is left running.
     */
    public void close(Activity activity) {
        if (activityList.contains(activity)) {
            activityList.remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes the last number activities added, newest first. If the list empties before count
     * reaches number, get(-1) throws and the catch ends the loop, so asking for 5 with 3
     * registered closes those 3. Zero or a negative number closes nothing.
     */
    public void closeActivityNumber(int number) {
        int count = 0;
        try {
            while (count < number) {
                Activity activity = activityList.get(activityList.size() - 1);
                if (activity != null) {
                    activityList.remove(activity);
                    activity.finish();
                }
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 云会议室
     */
    public void gotoCloudMeeting(FragmentActivity context,
                                 String title,
                                 String cloudRoomId,
                                 H5PageInfo h5PageInfo,
                                 int webModuleType,
                                 XYUserInfo userInfo,
                                 XYConfig config) {
        // The same activity supplies the app version for the URL and starts the web activity.
        String url = cloudMeetingWebPathUrl(context, cloudRoomId, userInfo, config);

        parseUrlAndGoWebActivity(context, webModuleType, title, url, h5PageInfo);
    }

    /**
     * 创建直播
     */
    public void gotoNewLive(FragmentActivity context,
                            String title,
                            H5PageInfo h5PageInfo,
                            int webModuleType,
                            XYUserInfo userInfo,
                            XYConfig config) {
        String url = createLiveWebPathUrl(userInfo, config);

        parseUrlAndGoWebActivity(context, webModuleType, title, url, h5PageInfo);
    }

    /**
     * 主持会议
     */
    public void gotoHostMeeting(FragmentActivity context,
                                String title,
                                H5PageInfo h5PageInfo,
                                int webModuleType,
                                XYUserInfo userInfo,
                                XYConfig config) {
        String url = hostMeetingWebPathUrl(userInfo, config);

        parseUrlAndGoWebActivity(context, webModuleType, title, url, h5PageInfo);
    }

    /**
     * 预约会议
     */
    public void gotoScheduleMeeting(FragmentActivity context,
                                    String title,
                                    H5PageInfo h5PageInfo,
                                    int webModuleType,
                                    XYUserInfo userInfo,
                                    XYConfig config) {
        String url = scheduleMeetingWebPathUrl(userInfo, config);

        parseUrlAndGoWebActivity(context, webModuleType, title, url, h5PageInfo);
    }

    /**
     * 我的预约
     */
    public void gotoAllScheduleMeeting(FragmentActivity context,
                                       String title,
                                       H5PageInfo h5PageInfo,
                                       int webModuleType,
                                       XYUserInfo userInfo,
                                       XYConfig config) {
        String url = myScheduleWebPathUrl(userInfo, config);

        parseUrlAndGoWebActivity(context, webModuleType, title, url, h5PageInfo);
    }

    /**
     * 会议详情
     */
    public void goToScheduleDetailWebPathUrl(FragmentActivity context,
                                             String meetingId,
                                             int scheduleType,
                                             H5PageInfo h5PageInfo,
                                             int webModuleType,
                                             XYUserInfo userInfo,
                                             XYConfig config) {
        String url = scheduleDetailWebPathUrl(meetingId, scheduleType, userInfo, config);

        // Schedule details always launch with an empty title.
        parseUrlAndGoWebActivity(context, webModuleType, "", url, h5PageInfo);
    }

    /**
     * Targets the web activity by class name inside the package of context, so that class must
     * exist in the calling app.
     */
    private void parseUrlAndGoWebActivity(FragmentActivity context, int webModuleType, String title, String url, H5PageInfo h5PageInfo) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(context, "com.conference.web.WebActivity");
        intent.setComponent(comp);

        // Taken from the asset URL before any hot-fix swap, so WEB_SUFFIX_URL holds the page and
        // query (e.g. my-schedule.html?v=...) even when WEB_URL points into the hot-fix directory.
        String hotFixSuffixUrl = getH5HotFixSuffixUrlByLocalUrl(url);
        this.h5PageInfo = h5PageInfo;
        // The hot-fix path applies only when the page info targets this module and names a file
        // path and no debug address is set; with a debug address the debug URL is always kept.
        if (h5PageInfo != null && h5PageInfo.getType() == webModuleType
                && ! TextUtils.isEmpty(h5PageInfo.getFilePath())
                && StringUtils.isEmpty(meetingPreference.getDebugH5Address())) {
            url = getH5HotFixUrlByLocalUrl(h5PageInfo.getFilePath(), url);
        }
        logger.info("parseUrlAndGoWebActivity url = " + withoutQuery(url));

        intent.putExtra(WEB_URL, url);
        intent.putExtra(WEB_SUFFIX_URL, hotFixSuffixUrl);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_MODULE_TYPE, webModuleType);

        context.startActivity(intent);
    }

    /**
     * Same selection as parseUrlAndGoWebActivity, but returns the chosen URL instead of launching
     * anything.
     */
    private String parseH5ResourceUrl(int webModuleType, String url, H5PageInfo h5PageInfo) {
        this.h5PageInfo = h5PageInfo;
        if (h5PageInfo != null && h5PageInfo.getType() == webModuleType
                && ! TextUtils.isEmpty(h5PageInfo.getFilePath())
                && StringUtils.isEmpty(meetingPreference.getDebugH5Address())) {
            url = getH5HotFixUrlByLocalUrl(h5PageInfo.getFilePath(), url);
        }
        logger.info("parseH5ResourceUrl url = " + url);
        return url;
    }

    public String getH5HotFixUrlByLocalUrl(String h5FilePath, String localUrl) {
        if (h5FilePath.startsWith("/")) {//文件路径以/开头时去掉开头的/
            h5FilePath = h5FilePath.substring(1);
        }
        String hotFixSuffixUrl = getH5HotFixSuffixUrlByLocalUrl(localUrl);
        String hotFixUrl = h5FilePath + File.separator + hotFixSuffixUrl;
        if (! hotFixUrl.contains(prefixFilePath)) {
            hotFixUrl = prefixFilePath + hotFixUrl;
        }
        return hotFixUrl;
    }

    /**
     * Returns everything after the current getWebPagePath prefix, e.g. summary.html for a
     * transcript URL; it relies on localUrl having been built with that same prefix.
     */
    public String getH5HotFixSuffixUrlByLocalUrl(String localUrl) {
        logger.info("localUrl = " + withoutQuery(localUrl));
        String webPagePath = getWebPagePath();
        int index = localUrl.indexOf(webPagePath);
        String hotFixSuffixUrl = localUrl.substring(index + webPagePath.length());
        logger.info("getH5HotFixSuffixUrlByLocalUrl localUrl = " + withoutQuery(hotFixSuffixUrl));
        return hotFixSuffixUrl;
    }

    private static String withoutQuery(String url) {
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

}
