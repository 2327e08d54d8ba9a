/*
 * Collects shared values used by the app's call, contact and sharing screens. These include pixel
 * sizes converted from dp, activity request codes, intent extra keys, analytics event keys and
 * values, and groups of string or int constants nested in source-retention annotation types. The
 * pixel sizes are computed by SizeConvert.dp2px once, when the class is first initialized, so they
 * keep whatever density was in effect at that moment. Most fields are public static but not final,
 * so any code can reassign them at runtime.
 */
package com.jalrovik.base.xyapp.data;

import com.jalrovik.base.uikit.utils.SizeConvert;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Const {

    /**
     * These three sizes are converted once at class load. For example, 50 dp at a density factor
     * of 2 gives 100 pixels.
     */
    public static int callNumberHeight= SizeConvert.dp2px(50);
    public static int callNumberLeft= SizeConvert.dp2px(15);
    public static int callNumberRight=SizeConvert.dp2px(3);

    /**
     * Request code that a caller would pass when starting an activity for a result and then check
     * when the result comes back.
     */
    public static int START_EffECT_SETTING_CODE= 1;
    /**
     * The set holds the ten digits, the characters . @ + - * / #, and the ASCII letters in both
     * cases. Any character outside it, such as a space, is not included.
     */
    public static String DIGITS = "1234567890" + ".@+-*/#abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String Call_188188="188188";
    public static String Call_288288="288288";

    /**
     * xoff and yoff_negative go through dp2px, but yoff_positive is a plain 35 with no conversion.
     */
    public static int xoff=SizeConvert.dp2px(200);
    public static int yoff_negative=SizeConvert.dp2px(-15);
    public static int yoff_positive=35;

    public static String Undefined="undefined";

    /**
     * The camera and gallery codes are 1001 and 1002 and the contact code is 100. All three are
     * distinct, so one result handler can tell the three apart.
     */
    public static String ReqestType = "reqestType";
    public static int Camera_reqestCode = 1001;
    public static int Gallery_reqestCode = 1002;
    public static int SELECT_CONTACT_CODE = 100;
    public static String SELECTED_CONTACT_RESULT = "selected_contact_result";
    /**
     * Unlike the neighbouring keys, this one is final and cannot be reassigned.
     */
    public static final String SELECTED_CONTACT_LIMIT = "selected_contact_limit";


    /**
     * With SOURCE retention the annotation type is discarded at compile time. It serves only as a
     * named group for the constants declared inside it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerType {
        public static final String Common = "common";
        public static final String Rank = "rank";
        public static final String Week = "week";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingType {
        public static final int Live = 2;
        public static final int Meeting = 1;
        public static final int Recurring = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
        /**
         * These values name analytics event types. The keys and values used with them are grouped
         * in EventKey and EventValue below.
         */
        public static final String RecentCallRecord = "recentCallRecord";
        public static final String RecentScheduleCall = "recentScheduleCall";
        public static final String JoinMeeting = "joinMeeting";
        public static final String BackgroundAndBeauy = "backgroundAndBeauy";
        public static final String Home_function = "homeFunction";
        public static final String YearSummary = "yearSummary";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventKey {
        /**
         * Keys used to label values attached to an analytics event.
         */
        public static final String Click = "click";
        public static final String Setting = "setting";
        public static final String ConferenceNo = "ConferenceNo";
        public static final String Source="source";

        public static final String AudioMute="audioMute";
        public static final String VideoMute="videoMute";
        public static final String BackgroundAndBeauy="backgroundAndBeauy";
        public static final String VoicePhone="voicePhone";

        public static final String SwitchKeyboard="switchKeyboard";

        public static final String ClickType="clickType";
        public static final String ClickSqeId="clickSqeId";
        public static final String ClickItemType="clickItemType";
        public static final String RecordType="recordType";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValue {
        /**
         * Values paired with the keys in EventKey.
         */
        public static final String MainPage="mainPage";
        public static final String Personal="personal";
        public static final String Button="button";
        public static final String NumberKeyboard="numberKeyboard";
        public static final String FullKeyboard="fullKeyboard";

        public static final String ClickJoin="clickJoin";
        public static final String ClickDetail="clickDetail";

        public static final String Other="other";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuType {
        /**
         * String identifiers for menu entries.
         */
        public static final String Setting = "setting";
        public static final String Recording = "recording";
        public static final String Logout = "logout";
        public static final String CLOUD_MEETING = "cloud_meeting";
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
        /**
         * Identifiers for each share or save target.
         */
        public static final String ShareToWeChat = "shareToWeChat";
        public static final String ShareToClipboard = "shareToClipboard";
        public static final String ShareToDingding = "shareToDingding";
        public static final String ShareToEnterpriseWeixin = "shareToEnterpriseWeixin";
        public static final String ShareToMore = "shareToMore";

        public static final String ShareToEmail = "shareToEmail";
        public static final String ShareToSMS = "shareToSMS";
        public static final String ShareToMoments = "shareToMoments";

        public static final String SaveImageToLocal="saveImageToLocal";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WebType {
        /**
         * Values are case-sensitive: "Date" is capitalized while "duration" is not.
         */
        public static final String Date = "Date";
        public static final String Duration = "duration";
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface HeadOrder {
        /**
         * The orders run from 0 to 5 with no gaps, in the same sequence as the keys in HeadType.
         */
        public static final int Order_JoinMeeting = 0;
        public static final int Order_StartMeeting = 1;
        public static final int Order_ScheduleMeeting = 2;
        public static final int Order_ShareScreen = 3;
        public static final int Order_HostMeeting = 4;
        public static final int Order_NewCreateLive = 5;
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface HeadType {
        /**
         * Keys matching HeadOrder one for one. NewCreateLive's value keeps its capital letters,
         * unlike the others.
         */
        public static final String JoinMeeting ="joinMeeting";
        public static final String StartMeeting="startMeeting";
        public static final String ScheduleMeeting="scheduleMeeting";

        public static final String ShareScreen="shareScreen";
        public static final String HostMeeting="hostMeeting";
        public static final String NewCreateLive="NewCreateLive";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Operate {
        /**
         * The two operation names used with the Operate group.
         */
        public static final String Add = "add";
        public static final String Remove = "remove";
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterEffectType {
        /**
         * Effect category names whose values match their constant names exactly, including case.
         */
        public static final String Beauty = "Beauty";
        public static final String Filter = "Filter";

        public static final String DarkScene = "DarkScene";
        public static final String VirtualBgSelect = "VirtualBgSelect";


    }

    /**
     * Intent extra keys that both the sending and receiving screens must spell identically.
     * Changing one string breaks the hand-off for every screen that reads it.
     */
    public static final String EMPTY_CONTACT_CAN_SUBMIT = "emptyContactCanSubmit";

    public final static  String INTENT_KEY_SELECT_MODE = "contact_intent_select_mode";
    public final static  String INTENT_KEY_SELECT_FROM = "contact_intent_select_from";
    public final static String INTENT_KEY_GROUP_ID = "contact_intent_group_id";
    public final  static String INTENT_KEY_GROUP_NAME = "contact_intent_group_name";
    public final  static String INTENT_KEY_DEPARTMENT = "contact_intent_department";
    public final  static String SELECTED_CONTACT_FROM = "selected_contact_from";
    public static String SELECT_MAIL_CONTACT = "select_mail_contact";

    /**
     * The value uses hyphens, unlike the camel-case HeadType.HostMeeting key.
     */
    public static String Host_meeting = "host-meeting";

    ////URL_CONTENT
    public static String URL_CONTENT_WEBVIEW_SPLISH="&";
    /**
     * Each query fragment ends in "=", so the value is appended directly and pairs are joined with
     * the separator above. For example, a deviceId of 42 and a liveId of 7 give
     * "deviceId=42&liveId=7".
     */
    public static String URL_CONTENT_WEBVIEW_DEVICEID="deviceId=";
    public static String URL_CONTENT_WEBVIEW_NEMO_NUMBER="nemoNumber=";
    public static String URL_CONTENT_WEBVIEW_CONF_NUMBER="conferenceNumber=";
    public static String URL_CONTENT_WEBVIEW_CONF_PASSWORD="password=";
    public static String URL_CONTENT_WEBVIEW_LIVING_NO="livingNo=";
    public static String URL_CONTENT_WEBVIEW_LIVE_ID="liveId=";
    public static String URL_CONTENT_WEBVIEW_ACTION="action=";
    /**
     * Both prefixes end in "://", so a string built from them starts with a custom scheme followed
     * by the rest of the URI.
     */
    public static String KEY_EVENT_STRING_CALL="valvirex-call://";
    public static String KEY_EVENT_STRING_SHARE="valvirex-share://";
    public static String LIVE_VIDEO_URL="liveVideoUrl=";
    public static String LIVE_VOTE_URL="videoconf.example/vote";
    public static String LIVE_PRE_VOTE_URL="videoconf.example/pre/vote";
    public static String LIVE_EDU_VOTE_URL="videoconf-edu.example/vote";
    /**
     * This is the path suffix shared by the three vote constants above. It allows a vote URL to be
     * matched by its path alone.
     */
    public static String VOTE_URL="/vote";
    /**
     * The prefix ends in "title=", so the title text is appended directly after it.
     */
    public static String URL_TITLE="valvirex-set://config?title=";
    public static String Person="person";
    /**
     * These numbers are not passed through dp2px, unlike the sizes at the top of the class.
     */
    public static int PopupWindowMaxHeight=140;

    public static int BoldTextSize=16;
    public static int NormalTextSize=14;

    public static String Space="　";

    public static String PASSIVEJOIN = "passiveJoin";
    /**
     * Converted from dp once at class load, like the other dp2px values.
     */
    public static int LayoutPasswordTopMargin = SizeConvert.dp2px(10);
    public static String showTitleLayout="showTitleLayout";

    /**
     * The string equals the name of the afterCallFinishCurrentPage field in CallMeetingParam.
     */
    public static String AfterCallFinishCurrentPage = "afterCallFinishCurrentPage";
}
