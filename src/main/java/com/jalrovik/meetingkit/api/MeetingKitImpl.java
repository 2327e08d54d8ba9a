/*
 * Acts as the process-wide meeting engine. It holds the callback and toolbar configuration for the
 * current meeting session, and it sends each start request to a preview screen, a dial flow or a
 * meeting activity. startMeeting first freezes the toolbar configuration from the callback, so the
 * callback should be set before it is called. Both the callback and the configuration stay until
 * clearMeetingSession wipes them. When no callback is set, getMeetingCallback supplies
 * InternalMeetingKitCallback, whose default handlers copy meeting details to the clipboard, open
 * share intents and look up localized error text.
 */
package com.jalrovik.meetingkit.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.chat.utils.filetransfer.db.FileInfoDatabase;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.ErrorCode;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.database.repository.XYStatefulDataManager;
import com.jalrovik.base.xyapp.database.repository.XYStatelessDataManager;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.meetingkit.call.activity.MkMeetingActivity;
import com.jalrovik.meetingkit.call.activity.MkVideoPreviewActivity;
import com.jalrovik.meetingkit.call.activity.VideoPreviewActivity;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.MakeCallManager;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;
import com.jalrovik.meetingkit.call.utils.CommonUtils;
import com.jalrovik.meetingkit.call.utils.MKDataUtil;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.UserInfo;

import java.util.logging.Logger;

public class MeetingKitImpl implements MeetingKitEngine {

    /**
     * Created once by getInstance; later calls return the same object whatever Context they pass.
     */
    private static volatile MeetingKitImpl INSTANCE;

    private final String TAG = "MeetingKitEngine";

    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Set per session by setMeetingCallback. It is null until then and after clearMeetingSession;
     * in either case getMeetingCallback lazily installs the internal default.
     */
    private MeetingKitCallback meetingKitCallback;

    /**
     * Copy taken from the callback by the first startMeeting of a session. It stays fixed until
     * clearMeetingSession, so changes the callback makes to its config in the meantime are not
     * seen.
     */
    private MeetingToolbarConfig meetingToolbarConfig;


    /**
     * Prepares the key-value storage, the image and avatar caches, the file database and the kit's
     * databases with the first caller's Context. It runs once per process because the constructor
     * is private and reached only through getInstance.
     */
    private MeetingKitImpl(Context context) {

        MKDataUtil.get().makeSureInitMMKV(context);

        ImageLoader.getInstance().init(context);

        NemoAvatarLoader.getInstance().init(context);

        FileInfoDatabase.init(context);

        // the kit's databases: the shared one, and the one of the user the SDK logged in on this server
        XYStatelessDataManager.initCreateDatabase(context);
        XYStatefulDataManager.getInstance().initCreateDatabase(context,
                XYRTCEngine.getInstance().getUserInfo().userId, XYRTCEngine.getInstance().getServerAddress().host);
    }

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two engines. The context
     * argument matters only on the very first call.
     */
    public static MeetingKitImpl getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MeetingKitImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MeetingKitImpl(context);
                }
            }
        }
        return INSTANCE;
    }


    @Override
    public void setMeetingCallback(MeetingKitCallback callback) {
        this.meetingKitCallback = callback;
    }


    @Override
    public MeetingToolbarConfig getMeetingToolbarConfig() {
        return meetingToolbarConfig;
    }


    /**
     * Resets the session so the next startMeeting freezes a fresh toolbar config and the next
     * getMeetingCallback recreates the default callback.
     */
    @Override
    public void clearMeetingSession() {
        meetingToolbarConfig = null;
        meetingKitCallback = null;
    }

    @Override
    public MeetingKitCallback getMeetingCallback() {
        // Lazily creates the default so callers never get null. The instance is kept, so its user
        // info is the copy taken when this first ran.
        if (meetingKitCallback == null) {
            meetingKitCallback = new InternalMeetingKitCallback();
        }
        return meetingKitCallback;
    }

    @Override
    public void startMeeting(Activity activity, CallMeetingParam meetingParam) {
        logger.info("start meeting: " + meetingParam.toString());
        // Runs before any screen opens, so the preview, dial and meeting paths all start with the
        // same toolbar config.
        freezeMeetingToolbarConfig();

        // A param that asks for a preview goes to a preview screen. Otherwise, an empty remote
        // URI, unless the action is WATCH_LIVE, goes to MakeCallManager to dial from the param.
        // Anything else opens the meeting screen directly.
        if (meetingParam.isPreviewBeforeMeeting()) {
            // isJalrovikApp picks between the two activity families; the same check chooses the
            // meeting screen below and in the Intent overload.
            Class<?> cls = XYRTCEngineEx.getInstance().isJalrovikApp() ? VideoPreviewActivity.class : MkVideoPreviewActivity.class;
            Intent intent = new Intent(activity, cls);
            // The whole param is passed under the key callMeetingParam, and the screen is started
            // with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("callMeetingParam", meetingParam);
            activity.startActivity(intent);
        } else {
            if (TextUtils.isEmpty(meetingParam.getRemoteUri()) &&
                    !IntentActions.Call.WATCH_LIVE.equals(meetingParam.getAction())) {
                // On this path the caller must be a FragmentActivity; a plain Activity throws
                // ClassCastException at this cast.
                MakeCallManager callManager = new MakeCallManager((FragmentActivity) activity);
                callManager.callWithSettings(meetingParam);
            } else {
                Class<?> cls = XYRTCEngineEx.getInstance().isJalrovikApp() ? JalrovikMeetingActivity.class : MkMeetingActivity.class;
                Intent intent = new Intent(activity, cls);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("callMeetingParam", meetingParam);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void startMeeting(Activity activity, Intent intent) {
        logger.info("startMeeting intent");
        freezeMeetingToolbarConfig();
        String meetingActivityClassName = XYRTCEngineEx.getInstance().isJalrovikApp()
                ? "com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity"
                : "com.jalrovik.meetingkit.call.activity.MkMeetingActivity";
        // Targets the activity by class name and keeps whatever action and extras the caller
        // already put on the intent. Unlike the param overload, no NEW_TASK flag is added.
        intent.setComponent(new ComponentName(activity, meetingActivityClassName));
        activity.startActivity(intent);
    }

    /**
     * Only the first call of a session does anything. A null config from the callback becomes an
     * empty built config, so meetingToolbarConfig is never null once this has run. snapshot gives
     * the engine its own config instance rather than the callback's object.
     */
    private void freezeMeetingToolbarConfig() {
        if (meetingToolbarConfig != null) {
            return;
        }
        MeetingToolbarConfig currentConfig = getMeetingCallback().getMeetingToolbarConfig();
        meetingToolbarConfig = currentConfig == null
                ? MeetingToolbarConfig.builder().build()
                : MeetingToolbarConfig.snapshot(currentConfig);
    }

    @Override
    public boolean isFloatCellShow() {
        return FloatWindowExManager.getInstance().isFloatWindowShowing();
    }

    @Override
    public void backToMeeting(FragmentActivity activity) {
        logger.info("back to meeting");
        FloatWindowExManager.getInstance().backToMeeting(activity);
    }

    /**
     * Default callback used when the host supplies none. It copies the RTC engine's user info
     * once, at construction, so later profile changes are not reflected in userInfo.
     */
    public static class InternalMeetingKitCallback implements MeetingKitCallback {

        protected final XYUserInfo userInfo;
        /**
         * Error table cached after the first load that returns non-null. While it stays null, the
         * load is tried again on every call.
         */
        private ErrorCode errorCode;

        public InternalMeetingKitCallback() {
            userInfo = new XYUserInfo();
            UserInfo rtcUserInfo = XYRTCEngine.getInstance().getUserInfo();
            userInfo.userId = rtcUserInfo.userId;
            userInfo.displayName = rtcUserInfo.displayName;
            userInfo.callNumber = rtcUserInfo.callNumber;
            userInfo.callUri = rtcUserInfo.callUri;
            userInfo.securityKey = rtcUserInfo.securityKey;
            userInfo.deviceDisplayName = rtcUserInfo.deviceDisplayName;
            userInfo.cellPhone = rtcUserInfo.cellPhone;
            // deviceId is stored as text through String.valueOf.
            userInfo.deviceId = String.valueOf(rtcUserInfo.deviceId);
            userInfo.profilePicture = rtcUserInfo.profilePicture;
            userInfo.enterpriseId = rtcUserInfo.enterpriseId;
            userInfo.externalEnterpriseId = rtcUserInfo.externalEnterpriseId;
            userInfo.userInEnterprise = rtcUserInfo.userInEnterprise;
        }

        @Override
        public XYUserInfo getUserInfo() {
            return userInfo;
        }

        @Override
        public void onCopyMeetingNumber(FragmentActivity context, String scheduledEventId, String content) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                // The copied text is the localized tip string followed directly by the meeting
                // number, with no separator added here.
                cmb.setPrimaryClip(ClipData.newPlainText("", context.getString(R.string.xy_meeting_no_tip) + content));
            }
        }

        @Override
        public void onCopyMeetingShareUrl(FragmentActivity context, String shareUrl) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setPrimaryClip(ClipData.newPlainText("", shareUrl));
            }
        }

        @Override
        public String getErrorCodeByLanguage(Context context, String errorCodeStr) {

            // Only the keys zh_CN, zh_TW and en_US have tables; any other system language falls
            // out of the switch and returns null. For example, on en_US the en_US map's entry for
            // errorCodeStr is returned, or null if that map has none.
            String language = BaseUtils.getSystemLanguage();
            if (errorCode == null) {
                errorCode = CommonUtils.loadErrorCode(context);
            }
            try {
                if (errorCode == null) return null;
                switch (language) {
                    case "zh_CN":
                        return errorCode.getZh_CN().get(errorCodeStr);
                    case "zh_TW":
                        return errorCode.getZh_TW().get(errorCodeStr);
                    case "en_US":
                        return errorCode.getEn_US().get(errorCodeStr);
                }
            } catch (Exception e) {
                // any lookup failure falls through to null
            }

            return null;
        }

        @Override
        public void onShareMeetingToCopy(Context context, String title, String singInContent) {
            // The interface default runs first. Then the clipboard receives the content with
            // leading and trailing whitespace trimmed.
            MeetingKitCallback.super.onShareMeetingToCopy(context, title, singInContent);
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            String copyUrl = singInContent.trim();
            cmb.setText(copyUrl);
        }

        @Override
        public void onShareMeetingToSms(Context context, String title, String phoneNum, String singInContent) {
            MeetingKitCallback.super.onShareMeetingToSms(context, title, phoneNum, singInContent);

            // The smsto: URI addresses the message to phoneNum, sms_body prefills the text, and
            // exit_on_sent asks the messaging app to close after sending.
            Uri smsToUri = Uri.parse("smsto:" + phoneNum);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("exit_on_sent", true);
            sendIntent.putExtra("sms_body", singInContent);
            context.startActivity(sendIntent);
        }

        @Override
        public void onShareMeetingToEmail(Context context, String title, String phoneNum, String shareEmailTitle, String singInContent) {
            MeetingKitCallback.super.onShareMeetingToEmail(context, title, phoneNum, shareEmailTitle, singInContent);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The subject comes from shareEmailTitle and the body from singInContent. The chooser
            // is shown with no title.
            shareIntent.setType("text/html");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareEmailTitle);
            shareIntent.putExtra(Intent.EXTRA_TEXT, singInContent);
            context.startActivity(Intent.createChooser(shareIntent, null));
        }

        @Override
        public void shareToMore(Activity activity, String title, String realContent, String share) {
            MeetingKitCallback.super.shareToMore(activity, title, realContent, share);
            final String clickToJoinTip = activity.getString(R.string.xy_click_join_meeting);
            // The message has three lines: the join tip, the meeting details, and the share URL
            // formatted into the xy_cmr_share_url string.
            String content = clickToJoinTip + "\n" + realContent + "\n" + activity.getString(R.string.xy_cmr_share_url, share);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            shareIntent.setType("text/plain");
            activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
        }
    }

}
