/*
 * Second table of string keys, mostly snake_case, declared as implicitly public static final
 * String members of an annotation type, so values are inlined into callers at compile time.
 * Several names match CallConst names but hold different strings, such as meeting_id against
 * meetingId and call_uri against callUri. So a key must be read through the same table it was
 * written with.
 */
package io.jalrovik.rtc.internal.model.define;

/**
 * @describe：常规的KEY，方便统一维护
 */

public @interface Constants {

    String KEY_STATE = "state";
    String KEY_MEETING_ID = "meeting_id";
    String KEY_MEETING_HOST_PWD = "meeting_host_pwd";
    String KEY_PASSWORD = "password";
    String KEY_CALL_MODE = "call_mode";
    String KEY_CALL_URI = "call_uri";
    String KEY_REMOTE_URI = "remote_uri";
    String KEY_MEETING_SEND_DTMF_URI = "meeting_send_dtmf_uri";
    String KEY_MEETING_SEND_DTMF_KEY = "meeting_send_dtmf_key";
    String KEY_MEETING_SEND_DTMF_INDEX = "meeting_send_dtmf_index";
    String KEY_VIDEO_EFFECT_TYPE = "video_effect_type";
    String KEY_VIDEO_EFFECT_LEVEL = "video_effect_level";
    String KEY_VIDEO_VIRTUAL_BG_MODE = "video_virtual_bg_mode";
    String KEY_VIDEO_VIRTUAL_BG_IMG = "video_virtual_bg_img";

    /**
     * The IM notification keys use the bare strings "type", "value" and "index"; the first two
     * equal CallConst.KEY_TYPE and CallConst.KEY_VALUE.
     */
    String KEY_IM_NOTIFICATION_TYPE = "type";
    String KEY_IM_NOTIFICATION_VALUE = "value";
    String KEY_IM_NOTIFICATION_CALL_INDEX = "index";

    /**
     * KEY_CALL_DISPLAY_NAME holds "meeting_name", not CallConst's "DisplayName" string.
     */
    String KEY_CALL_DISPLAY_NAME = "meeting_name";
    String KEY_CALL_NUMBER = "call_number";
    String KEY_CALL_ALIAS = "callee_uri_alias";
    String KEY_CALL_SUPPORT_SUBTITLE_LANGUAGE = "meeting_support_subtitle_language";
    String KEY_CALL_LOCAL_DISPLAY_NAME = "meeting_local_display_name";
    String KEY_CALL_MIC_MUTE = "call_mic_mute";
    String KEY_CALL_VIDEO_MUTE = "call_video_mute";
    String KEY_CALL_MEETING_SPEAKER_DEVICE = "call_meeting_speaker_device";
    String KEY_REASON = "reason";
    String KEY_VC_NUMBER = "vc_number";
    String KEY_WHITEBOARD_DATA = "whiteboardData";
    String KEY_WHITEBOARD_REASON = "whiteboardReason";
    String KEY_SHARE_TYPE = "share_type";
    String KEY_SHARE_MODE = "share_mode";
    String KEY_CALL_EXCEPTION = "call_exception";
    String KEY_COMMON_STR = "common_str";
    String KEY_CALL_INDEX = "call_index";
    String KEY_CALL_MONITOR = "call_monitor";


    String KEY_HEIGHT = "height";
    String KEY_WIDTH = "width";
    String KEY_FRAMERATE = "framerate";

    /**
     * Same "password" string as KEY_PASSWORD above, so both names reach one key.
     */
    String KEY_CALL_PASSWORD = "password";

    String KEY_XY_LOGIN_ACCOUNT = "xy_login_account";
    String KEY_XY_LOGIN_PWD = "xy_login_pwd";
    String KEY_XY_LOGIN_COUNTRY_CODE = "xy_login_country_code";

    String KEY_LIVE_NID = "live_id";


    String KEY_NEW_CALL_TYPE = "newCallType";

    // scheduled event id
    String KEY_SCHEDULED_EVENTID = "scheduledEventId";

    String KEY_CALLEE_URI = "callee_uri";
    String KEY_CALLER_NUMBER = "caller_number";
    String KEY_CALL_APPEND = "append";

    String KEY_AIFACE_RECV = "aiface_recv";
    String KEY_LOCALFACE_DETECTED = "localface_detected";
    String KEY_RECORD_RESULT = "record_result";
    String KEY_SOURCE_ID = "sourceId";
    String KEY_SOURCE_KEY = "datasourceKey";
    String KEY_SUBTITLE_RESULT = "subtitle_result";
    /**
     * Holds "callIndex", the same string as CallConst.KEY_CALLINDEX, not KEY_CALL_INDEX's
     * "call_index".
     */
    String KEY_WHITEBOARD_INDEX = "callIndex";
}
