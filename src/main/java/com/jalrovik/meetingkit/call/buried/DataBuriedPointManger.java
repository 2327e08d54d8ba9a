/*
 * Sends event reports to XYRTCEngineEx through a lazily created singleton. dataBuriedPointReport
 * builds a BuriedPoint and forwards only the value of its single state, while eventReport
 * serializes a caller-supplied map; both pass action and event type through unchanged. The nested
 * source-retention annotations only group the string constants callers pass as action, event type,
 * call type, content type and related values.
 */
package com.jalrovik.meetingkit.call.buried;

import com.jalrovik.base.uikit.utils.JsonUtil;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * No constructor is declared, so the implicit public one still allows instances besides the one
 * getInstance returns.
 */
public class DataBuriedPointManger {

    /**
     * The JVM initialises InstanceHolder on the first call here, so the instance is created once
     * and only when first needed.
     */
    public static DataBuriedPointManger getInstance() {
        return DataBuriedPointManger.InstanceHolder.INSTANCE;
    }

    /**
     * Parameter order differs from BuriedPoint.getBuriedPoint, which takes evenType, contentType,
     * callType, audioMute, videoMute; the call below reorders them, so adding a parameter means
     * matching the two lists by name, not by position.
     */
    public void dataBuriedPointReport(String action, String evenType, String callType, String contentType, String audioMute, String videoMute) {
        BuriedPoint buriedPoint = BuriedPoint.getBuriedPoint(evenType, contentType, callType, audioMute, videoMute);
        // get(0) always exists because the factory adds exactly one state; the value is already a
        // string, either JSON or the raw contentType, and goes through this class's
        // JsonUtil.toJson once more before reaching eventReport.
        XYRTCEngineEx.getInstance().eventReport(action, evenType, JsonUtil.toJson(buriedPoint.getStates().get(0).getValue()));
    }

    /**
     * Unlike dataBuriedPointReport, no BuriedPoint is built, so the map's entries make up the
     * payload directly.
     */
    public void eventReport(String action, String evenType, Map<String, Object> data) {
        XYRTCEngineEx.getInstance().eventReport(action, evenType, JsonUtil.toJson(data));
    }

    private static class InstanceHolder {
        private static final DataBuriedPointManger INSTANCE = new DataBuriedPointManger();
    }


    /**
     * Event type strings; getBuriedPoint acts only on callIn, content and backgroundAndBeauy, and
     * every other value gets an empty ValueBean there. Some strings recur in other groups, for
     * example chat in WaitingRoom and waitingRoom in HangCallType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EvenType {
        String CALLIN = "callIn";
        String HOST_MEETING = "hostMeeting";
        String JOIN_MEETING = "joinMeeting";
        String ANSWER = "answer";

        String START_MEETING = "startMeeting";
        String SCHEDULE_MEETING = "scheduleMeeting";
        String SCHEDULE = "schedule";

        String WAITINNGROOM = "waitingRoom";

        String LOCK_SCREEN = "lockScreen";

        String CONTENTAUDIO = "contentAudio";

        String CHAT = "chat";
        String CONTENT = "content";
        String SUBTITLE = "subtitle";
        String VOTE = "vote";
        String TRANSLATOR = "translator";
        String EVALUATION = "evaluation";

        String LAYOUT = "layout";
        String KEYBOARD = "keyboard";
        String MEEETINGINFO = "meetingInfo";
        String MEETINGCTRL = "meetingCtrl";
        String VIDEOMUTE = "videoMute";
        String AUDIOMUTE = "audioMute";
        String VIDEOUNMUTE = "videoUnmute";
        String AUDIOUNMUTE = "audioUnmute";
        String AUDIOMODE = "audioMode";
        String RECORD = "record";
        String MEETINGNUMCOPY = "meetingNumCopy";
        String MEETINGLINKCOPY = "meetingLinkCopy";
        String MEETINGQRCODE = "meetingQRCode";
        String INVITE = "invite";
        String STOPCONTENT = "stopContent";
        String SETTING = "setting";
        String MORE = "more";
        String YEAR_SUMMARY = "yearSummary";

        String APPLYSPEAKER = "applySpeaker";
        String QRCODE_SHAREWECHAT = "QRCode_shareWechat";
        String QRCODE_SAVEABLUM = "QRCode_saveAblum";
        String NETWORKSTATUS = "networkStatus";
        String NETWORKCHECK = "networkCheck";
        String ENTERNEETWORKDETAIL = "enterNetworkDetail";
        String ENTERCONFDETAIL = "enterConfDetail";
        String HANGCALL = "hangCall";
        String SIGN = "signIn";

        String SCENE = "scene";
        String NEW_LIVE = "newLive";


        String REMOTECAMERA = "remoteCamera";//遥控摄像头
        String FACERECOGNITION = "faceRecognition";//人脸标注
        String FACERECOGNITION_BUTTON = "faceRecognition_Button";//人脸识别开关
        String BEAUTY = "beauty";//美颜
        String BACKGROUND_AND_BEAUY = "backgroundAndBeauy";//背景和美颜
        String MODIFYNAME = "modifyName";//设置备注

        String PIP = "pip";//画中画
        String SPEAKER = "speaker";//扬声器

        String MMS_CAPABILITIES = "mmsCapabilities";//Mg能力

        String ROTATIONCAMERA = "rotationCamera";//调整摄像头方向
        String ROTATIONSCREEN = "rotationScreen";//调整屏幕
        //FEC控制摄像头
        String FECCCONTROLCAMERA = "contrcolCamera";
        //设置页面视频网络
        String CONFSETTING_VIDEONOISE = "confSetting_videoNoise";
        String CONFSETTING_NETWORKTEST = "confSetting_networkTest";
        String CONFSETTING_FEEDBACK = "confSetting_feedback";

        //设置页面
        String CONFSETTING_VIDEOQUALITY = "confSetting_videoQuality";
        String CONFSETTING_SPEAKERNAME = "confSetting_speakerName";
        String CONFSETTING_FLOATINGMICROPHONE = "confSetting_floatingMicrophone";
        String CONFSETTING_CAMERAPREVIEW = "confSetting_cameraPreview";

        String NARROWWIN = "narrowWin";
    }

    /**
     * Content type strings; IMAGE equals CallConst.ShareType.ShareImage, while the other
     * share-type strings there differ in spelling or case, so the two groups are not
     * interchangeable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
        String IMAGE = "image";
        String MEDIA = "media";
        String APP = "app";
        String DESK = "desk";
        String WHITEBOARD = "whiteboard";
    }

    /**
     * Call type strings, stored in the report only when the event type is callIn.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallType {
        String INITIATIVEJOIN = "initiativeJoin";
        String PASSIVEJOIN = "passiveJoin";
        String AHREFJOIN = "ahrefJoin";
        String DISCONNAUTOJOIN = "disconAutoJoin";
    }

    /**
     * Category strings passed as the first argument of both report methods.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        String CATEGORY_OPER_SETTING = "oper-setting";
        String CATEGORY_OPER_CONFOPERATION = "oper-confOperation";
        String CATEGORY_OPER_CLICK = "oper-click";
        String CATEGORY_STA_CONFSTATUS = "sta-confStatus";
        String CATEGORY_STA_MSGCALLBACK = "sta-msgCallback";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SpeakerType {
        String BLUETOOTH = "bluetooth";
        String HEADSET = "headset";
        String SPEAKER = "speaker";
        String REVEIVER = "reveiver";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WaitingRoom {
        String CHAT = "chat";
        String VIDEO = "video";
        String AUDIO = "audio";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HangCallType {
        String NORMAL = "normal";
        String WAITINGROOM = "waitingRoom";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface YearSummaryFromType {
        String BANNER = "banner";
        String PERSON_CENTER = "personalCenter";
        String CONFERENCE_RANK = "conferenceRank";
    }

}
