/*
 * Defines the shared constants that callers and model classes pass around to describe calls,
 * content sharing, devices, camera control, layout, muting, recording, logging, publishing and
 * auto-answer. Most groups are String values equal to their own constant names, so they must be
 * compared with equals. A few groups are small ints. A group with an empty @Retention(SOURCE)
 * annotation next to it is only tagged by that annotation: the compiler keeps no trace of it and
 * checks no values against it. Nothing here holds state or needs any call order.
 */
package com.valvirex.sdk.otf.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static final fields and nested annotations, with no instance members, so it is used
 * by name and never needs to be created.
 */
public class Enums {

    /**
     * Call direction codes run from 0 to 3 with no gaps, so a stored direction outside that range
     * matches none of them.
     */
    public static final int CALL_DIRECTION_OUTGOING = 0;
    public static final int CALL_DIRECTION_INCOMING = 1;
    public static final int CALL_DIRECTION_MISSED = 2;
    public static final int CALL_DIRECTION_REJECT = 3;

    /**
     * SOURCE retention drops this annotation when compiling, and it lists no allowed values, so it
     * marks intent without stopping any other int being passed as a direction.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallDirection{}

    /**
     * Call mode codes are dense from 0 to 7, so a switch that covers them all has eight cases. The
     * text form of the first mode is CALL_MODE_AUDIO_VIDEO_STR, a different value of a different
     * type.
     */
    public static final int CALL_MODE_AUDIO_VIDEO = 0;
    public static final int CALL_MODE_AUDIO_ONLY = 1;
    public static final int CALL_MODE_OBSERVER = 2;
    public static final int CALL_MODE_OBSERVED = 3;
    public static final int CALL_MODE_TEL = 4;
    public static final int CALL_MODE_EMERGENCY = 5;
    public static final int CALL_MODE_CONTENT_ONLY = 6;
    public static final int CALL_MODE_AV_INACTIVE = 7;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CallMode{}

    /**
     * Each call state holds the text of its own name, for example CALL_STATE_IDLE holds
     * "CALL_STATE_IDLE". Strings built at runtime must be matched with equals, not ==.
     */
    public static final String CALL_STATE_IDLE = "CALL_STATE_IDLE";
    public static final String CALL_STATE_INIT = "CALL_STATE_INIT";
    public static final String CALL_STATE_WAITING = "CALL_STATE_WAITING";
    public static final String CALL_STATE_OFFERING = "CALL_STATE_OFFERING";
    public static final String CALL_STATE_INCOMING = "CALL_STATE_INCOMING";
    public static final String CALL_STATE_PROCESSING = "CALL_STATE_PROCESSING";
    public static final String CALL_STATE_EARLY_MEDIA = "CALL_STATE_EARLY_MEDIA";
    public static final String CALL_STATE_CONNECTED = "CALL_STATE_CONNECTED";
    public static final String CALL_STATE_DISCONNECTED = "CALL_STATE_DISCONNECTED";

    @Retention(RetentionPolicy.SOURCE)
    public @interface CallState{}


    /**
     * Add and remove are the only contact actions defined, and they are Strings. The contact
     * action type codes that follow are ints 0 to 2 instead.
     */
    public static final String CONTACT_ACTION_ADD = "CONTACT_ACTION_ADD";
    public static final String CONTACT_ACTION_REMOVE = "CONTACT_ACTION_REMOVE";


    // h5全屏
    public static final int CONTACT_ACTION__TYPE_H5_FULL = 1;
    // 内部关系的设备
    public static final int CONTACT_ACTION_TYPE_INTERNAL = 2;
    // h5半屏显示
    public static final int CONTACT_ACTION_TYPE_H5_HALF = 0;

    /**
     * Content states follow the same rule that each value equals its name. The unknown state is
     * spelled UNKNOW and must be matched exactly as written.
     */
    public static final String CONTENT_STATE_IDLE = "CONTENT_STATE_IDLE";
    public static final String CONTENT_STATE_OFFERING = "CONTENT_STATE_OFFERING";
    public static final String CONTENT_STATE_SENDING = "CONTENT_STATE_SENDING";
    public static final String CONTENT_STATE_RECEIVING = "CONTENT_STATE_RECEIVING";
    public static final String CONTENT_STATE_UNKNOW = "CONTENT_STATE_UNKNOW";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentState{}

    /**
     * Device type values do not equal their constant names. Most hold the word after DEVICE_TYPE_,
     * but DEVICE_TYPE_CONFERENCE holds "CONFNO", so always use the constant and never rebuild the
     * value from the name.
     */
    public static final String DEVICE_TYPE_HARD = "HARD"; //硬件设备
    public static final String DEVICE_TYPE_SOFT = "SOFT"; //软件设备
    public static final String DEVICE_TYPE_H323 = "H323";
    public static final String DEVICE_TYPE_TEL = "TEL"; //电话接入的与会方
    public static final String DEVICE_TYPE_BRUCE = "BRUCE";
    public static final String DEVICE_TYPE_TVBOX = "TVBOX";
    public static final String DEVICE_TYPE_BROWSER = "BROWSER";
    public static final String DEVICE_TYPE_NEMONO = "NEMONO";
    public static final String DEVICE_TYPE_DESK = "DESK";
    public static final String DEVICE_TYPE_CONFERENCE = "CONFNO";
    public static final String DEVICE_TYPE_UNKNOWN = "UNKNOWN";
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType{}


    /**
     * Pan commands come in two kinds. A TURN command starts a move that lasts until FECC_TURN_STOP
     * is sent, while a STEP command moves once and needs no stop.
     */
    public static final String FECC_TURN_LEFT = "FECC_TURN_LEFT"; //摄像头左转；
    public static final String FECC_TURN_RIGHT = "FECC_TURN_RIGHT"; //摄像头右转；
    public static final String FECC_TURN_STOP = "FECC_TURN_STOP"; //停止转摄像头；
    public static final String FECC_STEP_LEFT = "FECC_STEP_LEFT"; //左转一次；
    public static final String FECC_STEP_RIGHT = "FECC_STEP_RIGHT"; //右转一次；
    public static final String FECC_ZOOM_IN = "FECC_ZOOM_IN"; //放大；
    public static final String FECC_ZOOM_OUT = "FECC_ZOOM_OUT"; //缩小；
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeccCommand{}

    /**
     * Layout video state values use a lowercase k prefix and camel case, unlike most groups, so
     * they cannot be derived from the constant names.
     */
    public static final String LAYOUT_STATE_AUDIO_ONLY = "kLayoutStateAudioOnly";//对方是纯音频设备，无视频
    public static final String LAYOUT_STATE_ADDOTHER = "kLayoutStateAddother"; //正在邀请其他
    public static final String LAYOUT_STATE_TELEPHONE = "kLayoutStateTelephone"; //通过电话呼入
    public static final String LAYOUT_STATE_IDLE = "kLayoutStateIdle"; //空闲，无会议或呼叫
    public static final String LAYOUT_STATE_OBSERVING = "kLayoutStateObserving";
    public static final String LAYOUT_STATE_ADDOTHER_FAILED = "kLayoutStateAddotherFailed"; //邀请他人失败;
    public static final String LAYOUT_STATE_NO_BANDWIDTH = "kLayoutStateNoBandwidth"; //带宽不足
    public static final String LAYOUT_STATE_NO_DECODER = "kLayoutStateNoDecoder"; //没有解码资源;
    public static final String LAYOUT_STATE_MUTE = "kLayoutStateMute";//自己静音
    public static final String LAYOUT_STATE_REQUESTING = "kLayoutStateRequesting"; //已发起视频请求;
    public static final String LAYOUT_STATE_RECEIVED = "kLayoutStateReceived"; //已接收视频数据;
    public static final String LAYOUT_STATE_RECEIVED_AUDIO_ONLY = "kLayoutStateReceivedAudioOnly"; //请求视频失败，无视频数据
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutVideoState{}

    /**
     * Only two layout types are defined. The LayoutMode annotation just below tags this group,
     * while the LAYOUT_MODE_* constants further down are a separate group of screen modes.
     */
    public static final String LAYOUT_TYPE_NON_SYMMETRICAL = "kLayoutTypeNonSymmetrical"; //不对称布局
    public static final String LAYOUT_TYPE_SYMMETRICAL = "kLayoutTypeSymmetrical"; //对称布局

    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutMode{}

    /**
     * Content reasons carry no annotation tag, unlike the content states. Each value equals its
     * constant name.
     */
    public static final String CONTENT_REASON_OK = "CONTENT_REASON_OK";
    public static final String CONTENT_REASON_NOCALLSESSION = "CONTENT_REASON_NOCALLSESSION";
    public static final String CONTENT_REASON_CONTENTWAR = "CONTENT_REASON_CONTENTWAR";
    public static final String CONTENT_REASON_DISCONNECTED = "CONTENT_REASON_DISCONNECTED";
    public static final String CONTENT_REASON_NETWORK_ERROR = "CONTENT_REASON_NETWORK_ERROR";
    public static final String CONTENT_REASON_INVALIDTYPE = "CONTENT_REASON_INVALIDTYPE";
    public static final String CONTENT_REASON_SERVER_FAIL= "CONTENT_REASON_SERVER_FAIL";
    public static final String CONTENT_REASON_TIMEOUT = "CONTENT_REASON_TIMEOUT";
    public static final String CONTENT_REASON_UNKNOWN = "CONTENT_REASON_UNKNOWN";
    public static final String CONTENT_REASON_UNSUPPORTED = "CONTENT_REASON_UNSUPPORTED";

    /**
     * Tilt commands mirror the pan group: TURN_UP and TURN_DOWN keep moving until
     * TILT_CAMERA_TURN_STOP, and the STEP commands move once.
     */
    public static final String TILT_CAMERA_TURN_UP = "TILT_CAMERA_TURN_UP"; // 镜头上转
    public static final String TILT_CAMERA_TURN_DOWN = "TILT_CAMERA_TURN_DOWN"; // 镜头下转
    public static final String TILT_CAMERA_TURN_STOP = "TILT_CAMERA_TURN_STOP"; // 停止镜头倾斜
    public static final String TILT_CAMERA_STEP_UP = "TILT_CAMERA_STEP_UP"; // 向上转一次
    public static final String TILT_CAMERA_STEP_DOWN = "TILT_CAMERA_STEP_DOWN"; // 向下转一次

    /**
     * Mute reason values are camel case with no group prefix, for example "MuteByUser". They are
     * separate from the lowercase MUTE_TYPE values below.
     */
    public static final String MUTE_BY_NO_INPUT = "MuteByNoInput"; // 设备未接入视频源
    public static final String MUTE_BY_PHONE_CALL = "MuteByPhoneCall";// 当设备正在被接听或者呼叫电话时，会进入此状态
    public static final String MUTE_BY_CONF_MGMT = "MuteByConfMgmt"; // 被会议管理静音
    public static final String MUTE_BY_BWLIMIT = "MuteByBWLimit"; // 网络限制
    public static final String MUTE_BY_USER = "MuteByUser";// 此设备被本端点击禁用麦克风
    @Retention(RetentionPolicy.SOURCE)
    public @interface MuteReason{}

    /**
     * Mute types are single lowercase words and, unlike the mute reasons, have no annotation tag.
     */
    public static final String MUTE_TYPE_SENDONLY = "sendonly";
    public static final String MUTE_TYPE_RECVONLY = "recvonly";
    public static final String MUTE_TYPE_SENDRECV = "sendrecv";
    public static final String MUTE_TYPE_INACTIVE = "inactive";

    /**
     * Recording states equal their constant names. STOPING and INACT are spelled as written and
     * must be matched that way.
     */
    public static final String RECORDING_STATE_IDLE = "RECORDING_STATE_IDLE";    //空闲
    public static final String RECORDING_STATE_STARTING = "RECORDING_STATE_STARTING";    //开启中
    public static final String RECORDING_STATE_ACTING = "RECORDING_STATE_ACTING"; //录制中
    public static final String RECORDING_STATE_STOPING = "RECORDING_STATE_STOPING"; //关闭中
    public static final String RECORDING_STATE_INACT = "RECORDING_STATE_INACT"; //错误

    /**
     * Record reasons are a separate String group with no annotation. Each value equals its
     * constant name.
     */
    public static final String RECORD_REASON_OK = "RECORD_REASON_OK";
    public static final String RECORD_REASON_SERVER_SPACE_FULL = "RECORD_REASON_SERVER_SPACE_FULL";
    public static final String RECORD_REASON_LOCAL_SPACE_FULL = "RECORD_REASON_LOCAL_SPACE_FULL";
    public static final String RECORD_REASON_LOCAL_SPACE_WILL_FULL = "RECORD_REASON_LOCAL_SPACE_WILL_FULL";
    public static final String RECORD_REASON_EXPIRE = "RECORD_REASON_EXPIRE";
    public static final String RECORD_REASON_PERMISSION_DENY = "RECORD_REASON_PERMISSION_DENY";
    public static final String RECORD_REASON_TIMEOUT = "RECORD_REASON_TIMEOUT";

    /**
     * Call event values equal their constant names and are tagged by CallEventType below.
     */
    public static final String CALL_EVENT_CHANGE_TEL = "CALL_EVENT_CHANGE_TEL"; //用参与人的设备号拨打电话;
    public static final String CALL_EVENT_EMOTICON = "CALL_EVENT_EMOTICON"; //发送表情;
    public static final String CALL_EVENT_BUZZER = "CALL_EVENT_BUZZER";
    public static final String CALL_EVENT_UNKNOWN = "CALL_EVENT_UNKNOWN";
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallEventType{}


    //屏幕布局模式
    public static final String LAYOUT_MODE_NEMO_HOME = "kLayoutModeNemoHome"; // home模式
    /**
     * Screen layout mode values use the k prefix. The unknown value "kLayoutModeUNKNOW" does not
     * follow the NemoXxx pattern of the other two.
     */
    public static final String LAYOUT_MODE_NEMO_APP = "kLayoutModeNemoApp"; // app模式
    public static final String LAYOUT_MODE_NEMO_UNKNOW = "kLayoutModeUNKNOW";

    //会议成员类型：user、nemo
    public static final String MEMBER_TYPE_USER = "user";
    /**
     * Member types are the lowercase words "user" and "nemo". Matching with equals is case
     * sensitive, so "User" would match neither.
     */
    public static final String MEMBER_TYPE_NEMO = "nemo";
    //日志等级,由低到高依次为:Debug->Info->Warn->Error
    public static final String LOG_LEVEL_DEBUG = "LogLevel_Debug";//调试
    /**
     * Log levels are plain Strings with a LogLevel_ prefix. The order from Debug to Error exists
     * only in the comment above, so any code that filters by level must encode that order itself.
     */
    public static final String LOG_LEVEL_INFO = "LogLevel_Info";//信息
    public static final String LOG_LEVEL_WARN = "LogLevel_Warn";//警告
    public static final String LOG_LEVEL_ERROR = "LogLevel_Error";//异常

    /**
     * This text form of the audio-video mode cannot be compared with the int
     * CALL_MODE_AUDIO_VIDEO. Code that receives a mode as text must match this String instead.
     */
    public static final String CALL_MODE_AUDIO_VIDEO_STR = "CallMode_AudioVideo";


    //发布模式
    public static final int DEVICE_NEMO = 2; //发布在nemo上
    /**
     * Only two publish targets are defined, the ints 2 and 8, and they have no annotation tag.
     */
    public static final int  DEVICE_TVBOX = 8; //发布在盒子上

    //通话成员类型
    public static final String PEER_TYPE_PEER = "PeerType_Peer";
    /**
     * Peer type values carry the PeerType_ prefix and are tagged by PeerType below.
     */
    public static final String PEER_TYPE_CONF = "PeerType_Conf";

    @Retention(RetentionPolicy.SOURCE)
    public @interface PeerType {}

    //通话媒体类型
    public static final String MEDIA_TYPE_AUDIO = "MeidaType_Audio";
    /**
     * Media type values start with "MeidaType_", and the content video value contains "Conteent".
     * They must be matched exactly as written, not retyped from what they mean.
     */
    public static final String MEDIA_TYPE_PEOPLE_VIDEO = "MeidaType_PeopleVideo";
    public static final String MEDIA_TYPE_CONTEENT_VIDEO = "MeidaType_ConteentVideo";
    public static final String MEDIA_TYPE_AUDIO_SPEAKER = "MeidaType_Audio_Speaker";


    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {}

    /**
     * Auto-answer settings are the ints 0 to 2 with no annotation tag. AUTO_ANSWER_NONE is 0,
     * which is also the default value of an unset int field.
     */
    public static final int AUTO_ANSWER_NONE = 0;
    public static final int AUTO_ANSWER_ALL = 1;
    public static final int AUTO_ANSWER_ENTERPRISE = 2;

}
