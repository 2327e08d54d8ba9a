/*
 * Collects the app's shared constants: key names, action strings, query-string fragments, status
 * words, request codes and service numbers. Nothing here runs, since every member is a
 * compile-time constant or an enum value. The nested @interface types group related String values
 * under one name. Callers pass and compare these exact values, so editing a value changes
 * behaviour wherever that string is written or matched.
 */
package com.jalrovik.base.xyapp.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XYConst {

    /**
     * SOURCE retention drops the annotation after compilation. The String fields of an annotation
     * type are implicitly public static final and are inlined into each class that reads them, so
     * changing one needs those classes recompiled.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FunctionTab {
        //功能界面
        String MainIndex = "mainIndex ";
        String Contact = "contact";
        String CloudResource = "CloudResource";
        String Me = "me";
        String Folder = "folder";

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BroadCastType {
        String ClientUiCofig = "clientUiCofig";
        /**
         * This is a different constant from the top-level XYConst.GATEWAY_API_LOGOUT: the simple
         * name is the same but the value is not. The qualified reference decides which string is
         * sent or matched.
         */
        String GATEWAY_API_LOGOUT = "gateWay_Api_logout ";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface H5FunctionType {
        //功能界面
        String H5_CloudMeeting = "cloudMeeting ";
        /**
         * Several values here differ in case from their constant names and end with a space, and a
         * match has to use the exact value, space included.
         */
        String H5_ScheduleMeeting = "ScheduleMeeting ";
        String H5_ScheduleMeeting_all = "ScheduleMeetingAll ";
        String H5_ScheduleMeeting_detail = "ScheduleMeetingDetail ";
        String H5_HostMeeting = "HostMeeting ";
        String H5_NEW_LIVE = "new_live ";//新直播;

    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutMode {
        //布局
        String Gallery = "Galley";
        /**
         * What is carried is the value, not the constant name: Gallery holds "Galley" and Speaker
         * holds "Speaker " with a trailing space. A lookup must use those exact strings.
         */
        String Speaker = "Speaker ";
        String DriveMode = "DriveMode";
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface  CustomKey{
        /**
         * Jalrovik and JalrovikPrv hold the same values as CUSTOMIZED_JALROVIK and CUSTOMIZED_XYLINKPRV
         * further down, so a string checked against either set gives the same answer.
         */
        String Jalrovik = "jalrovik";
        String JalrovikPrv = "xylinkprv";
        String Cnooc = "cnooc";
        String Jtyh = "jtyh";
    }

    public static final class Layout{
        /**
         * An int code, unlike the String values of LayoutMode, so it cannot be compared with those
         * values directly.
         */
        public static final int MSG_LAYOUT_SPEAKER = 10001;
    }


    public static final String UNITY_LAYOUT_SCREENID = "main";

    public static final String VIDEO_PLAYER_FILE = "videoPlayerInfo";

    /**
     * 邀请入会参数
     */
    public static final String INVITE_FROM_REMOTE = "inviteFromRemote";

    public static final String KEY_MEETING_ID = "meetingId";

    /** 签名失败 */
    public static final String SIG_402 = "SIG:402";
    public static final String CHARGE_627 = "CHARGE:627";
    public static final String CHARGE_628 = "CHARGE:628";
    public static final String CHARGE_629 = "CHARGE:629";
    public static final String VALIDATE_EMAIL_SUCCESS_KEY = "VALIDATE_ENVNT_MAIL_SUCCESS";

    public static final String SHOW_PROMPT_DIALOG ="show_prompt_dialog";
    /**
     * The ordinals follow declaration order: None is 0, Create 1, Update 2 and Delete 3. Inserting
     * or reordering constants shifts every ordinal after the change.
     */
    public enum ScheduleType{
        None,
        Create,
        Update,
        Delete;
    }

    public static final String ACTION_BROADCAST_IM_GROUP_CHANGE = "jalrovik.im.group.change.action";

    public static final String KEY_FROM_SCHEMA = "fromSchema";
    public static final String KEY_SCHEMA_ACTIONSTRING = "actionString";

    ////////////////音视频会议相关KEY值 开始////////////////////
    //// 进行会议URL相关的key值 start///
    public static final String URL_CONTENT_JOIN_ROOM = "joinMeeting";
    /**
     * Each URL_CONTENT_ value ends with '=', so appending an argument gives a "name=value" piece.
     * Most match a KEY_ROOM_ value without the '=', e.g. "autoAudioMute=" here and
     * KEY_ROOM_AUTOAUDIOMUTE "autoAudioMute" below. The room number is the exception, with
     * "number=" here but "roomNumber" as its key.
     */
    public static final String URL_CONTENT_NUMBER = "number=";
    public static final String URL_CONTENT_PWD = "pwd=";
    public static final String URL_CONTENT_NAME = "displayName=";
    public static final String URL_CONTENT_TOPIC = "topic=";
    public static final String URL_CONTENT_ACCESSSERVER = "accessServer=";
    public static final String URL_CONTENT_AUTOAUDIOMUTE = "autoAudioMute=";
    public static final String URL_CONTENT_AUOVIDEOMUTE = "autoVideoMute=";
    public static final String URL_CONTENTONLYMODE = "contentOnlyMode=";
    public static final String URL_CONTENT_QUITWHENCALLFINISH = "quitWhenCallFinish=";

    public static final String KEY_ROOM_NUMBER = "roomNumber";
    public static final String KEY_ROOM_PWD = "roomPwd";
    public static final String KEY_ROOM_TOPIC = "topic";
    public static final String KEY_ROOM_ACCESSSERVER = "accessServer";
    public static final String KEY_ROOM_AUTOAUDIOMUTE = "autoAudioMute";
    public static final String KEY_ROOM_AUOVIDEOMUTE = "autoVideoMute";
    public static final String KEY_ROOM_QUITWHENCALLFINISH = "quitWhenCallFinish";
    //// 进行会议URL相关的key值 end///


    ////////////////音视频会议相关KEY值 结束////////////////////
    public static final String KEY_SCHEDULE_ID = "scheduleId";
    public static final String KEY_LOGIN_PATH = "loginPath";
    public static final String KEY_LOGIN_TOKEN = "loginToken";
    public static final String KEY_LOGIN_TYPE = "loginType";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_USER_PWD = "userpwd";
    public static final String KEY_VC_NUMBER = "vcnumber";
    public static final String KEY_IPC = "ipc";
    public static final String KEY_WATCH_LIVE = "watchLive";

    public static final String KEY_LOGOUT_TYPE = "logout_type";

    public static final String KEY_MPVC = "mpvc";

    /**
     * 背景图定位用
     */
    public static final String MEETING_BACCKGROUND_DATA = "data.meeting.backgroud";
    /**
     * 邀请入会相关
     */
    public static final String KEY_UI_CONFIG_CALL = "ui_config_call";
    public static final String KEY_UI_CONFIG_CALL_NUMBER = "ui_config_call_number";
    public static final String KEY_BROADCAST_TYPE = "broadCast_type";
    /**
     * 邀请入会-是否为虚拟入会
     */
    public static final String KEY_CALL_IS_VIRTUAL_CONFERENCE = "isVirtualConference";
    /**
     * 邀请入会-会议名称
     */
    public static final String KEY_CALL_VIRTUAL_CONFERENCE_NAME = "virtualConferenceName";
    /**
     * 邀请入会-会议信息
     */
    public static final String KEY_CALL_INVITE_CONF_INFO = "call_inviter_conf_info";
    /**
     * 邀请入会-被呼方是否匿名
     */
    public static final String KEY_CALL_ANONYMOUS_CALL = "anonymousCall";
    /**
     * 邀请入会和接听入会用到的字段
     */
    public static final String KEY_CALL_INDEX = "callIndex";
    public static final String KEY_CALL_IS_DIALOUT = "isDialOut";
    /**
     * 邀请入会-接受邀请
     */
    public static final String KEY_CALL_IS_ACCEPTED = "isAccepted";
    /**
     * 邀请入会-预约会议id
     */
    public static final String KEY_CALL_SCHEMA_SCHEDULEMEETINGID = "scheduleMeetingId";
    public static final String KEY_CALL_SCHEMA_UID = "uid";
    public static final String KEY_CALL_SCHEMA_EXTERNALID = "externalId";
    public static final String KEY_CALL_SCHEMA_EXTERNALUSERID = "externalUserId";
    public static final String KEY_CALL_SCHEMA_COUNTRYCODE = "countryCode";
    public static final String KEY_WITHMCUDETECT = "withMcuDetect";
    /**
     * 远端地址
     */
    public static final String KEY_REMOTE_URI = "remoteUri";
    /**
     * 摄像头视频地址
     */
    public static final String KEY_VIDEO_STREAM_INFO = "videoStreamInfo";
    /**
     * 录屏--分享音频
     */
    public static final String KEY_AUDIO_MODE = "audioMode";
    /**
     * 录屏--声源
     */
    public static final String KEY_AUDIO_SOURCE = "audioSource";
    /**
     * 音频静音
     */
    public static final String KEY_AUDIO_MUTE = "audioMute";
    /**
     * 视频静音
     */
    public static final String KEY_VIDEO_MUTE = "videoMute";
    /**
     * 原始采样率
     */
    public static final String KEY_CAPTURE_SAMPLERATE = "captureSampleRate";
    /**
     * 扬声器输出采样率
     */
    public static final String KEY_RENDER_SAMPLERATE = "renderSampleRate";
    /**
     * aec-audio模式
     */
    public static final String KEY_AUDIO_EMBEDAEC = "embedAEC";
    /**
     * 输出DRC增益
     */
    public static final String KEY_OUT_DRC_GAIN = "outDRCGain";

    public static final String KEY_ONHOLD_INFO = "onholdInfo";

    public static final int DEFAULT_MAIN_GRID_NUM = 4;
    public static final String KEY_EXPIREDTIME = "expiredTime";

    /**
     * 会议中处理文件类型
     */
    public static final String KEY_OPERTYPE = "operType";

    /**
     * 添加成员requestCode
     */
    public static final int MEETING_MEMBER_REQEST_CODE = 1010;


    /**
     * ImKey
     */
    public static final String USER_NAME = "userName";
    /**
     * RoomManger
     * 直播应用授权key
     */
    public static final String KEY_LIVE_AUDIENCEID = "audienceId";
    /**
     * RoomManger
     * 直播配置confNum key
     */
    public static final String KEY_LIVE_CONFNUM = "confNum";
    /**
     * RoomManger
     * 直播配置liveId key
     */
    public static final String KEY_LIVE_ID = "liveId";

    /**
     * RoomManger
     * 云电视-----shareType
     */
    public static final String KEY_SHARE_TYPE = "shareType";

    public static final String KEY_STREAM_TYPE = "streamType";
    public static final String KEY_ELECTRONIC_BADGE = "electronicBadge";

    public static final String KEY_UPLOAD_FILE_TYPE = "uploadFileType";

    public static final String KEY_CONTENTONLYMODE = "contentOnlyMode";

    public static final String KEY_HOST_PWD = "hostPwd";

    /**
     * 客服号
     */
    public static final int CUSTOMER_SERVICE_ID = 288288;
    /**
     * This is the text form of CUSTOMER_SERVICE_ID, holding the same digits. One is compared as a
     * number and the other as a string, so both must change together.
     */
    public static final String CUSTOMER_SERVICE_NUMBER = "288288";

    /**
     * 邀请入会和接听入会用到的KEY值，固定用XYLINK
     */
    public static final String CUSTOMIZED_JALROVIK = "jalrovik";
    public static final String CUSTOMIZED_XYLINKPRV = "xylinkprv";

    public static final String MEETING_INCOMING_CALL_KILL_SECOND_PAGE_ACTION = "action.meeting.incoming.call.second.page";

    /**
     * ban号强制下线
     */
    public static final String LOGIN_KICKED_OUT_KEY = "loginKickOut";

    /**
     * 聚合接口更新
     */
    public static final String AGGREGATION_API_UPDATE = "aggregation_api_update";

    /**
     * 网络和sdk工具检测
     */
    public static final String KEY_NETWORK_TEST_SUCCESS = "OK";
    /**
     * These are the result words for the network and SDK check. KEY_NETWORK_TEST_EOTHER holds
     * "UNPARSABLE_RESPONSE", so results are matched against these exact uppercase values and not
     * against the constant names.
     */
    public static final String KEY_NETWORK_TEST_FAIL = "FAILURE";
    public static final String KEY_NETWORK_TEST_ETIMEOUT = "TIMEOUT";
    public static final String KEY_NETWORK_TEST_EOTHER = "UNPARSABLE_RESPONSE";
    public static final String KEY_NETWORK_TEST_EUNREACHABLE = "UNREACHABLE";

    /**
     * 在其它app界面时
     */
    public static final String ACTION_OTHER_ACTIVITY_BACKGROUD = "action.other.activity.backgroud";

    /**
     * 红点
     */
    public static final String ACTION_CONTACT_RED_POINT = "100";

    /**
     * 右上角：监测标签item是否可见
     */
    public static final String ACTION_CHECK_SELF_TAB_BADGE = "300";
    /**
     * ICP备案号
     */
    public static final String IPC_JALROVIK_NUMBER = "沪ICP备17003732号-5A";
    public static final String IPC_XYLINKPRV_NUMBER = "沪ICP备17003732号-6A";


    public static final String CALL_PARAM = "call_param";

    /**
     * This is not the same string as BroadCastType.GATEWAY_API_LOGOUT: this one is all uppercase
     * and has no trailing space.
     */
    public static final String GATEWAY_API_LOGOUT = "GATEWAY_API_LOGOUT";

    public static final String IPC_LINK = "https://beian.miit.gov.cn/";

    public static final String CALL_REPLACE = "callReplace";

    /**
     * AI字幕
     */
    public static final String AI_SHORT_CODE_CONTENT = "shortCodeContent";
    public static final String Transcription = "Transcription";



    /**
     * 接听界面点击后finish
     */
    public static final String ACTION_FINISH_VIDEO_PREVIEW = "action.finish.video.preview";
    /**
     * A request code that must stay distinct from MEETING_MEMBER_REQEST_CODE (1010) and any other
     * code used by the same screen. If two codes clashed, a returned result would reach the wrong
     * handler.
     */
    public static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Unlike the other ACTION_ values this one begins with a dot, and the dot is part of the exact
     * value.
     */
    public static final String ACTION_IN_MEETING_CALL = ".action.in.meeting.call";

    public static final String ACTION_SPLASH_INVITE="action.splash.invite";

    //手动结束界面
    public static final String ACTION_MEETING_UI_CONFIG_SERVICE="action.meeting.ui.config.service";
    public static final String ACTION_MEETING_UI_CONFIG_HANGUP="action.meeting.ui.config.hangup";

    //云视频号
    public static final int CLOUD_VIDEO_SERVICE_ID = 188188;
    /**
     * This is the text form of CLOUD_VIDEO_SERVICE_ID with the same digits, so the two must be
     * kept in step.
     */
    public static final String CLOUD_VIDEO_SERVICE_NUMBER = "188188";


}
