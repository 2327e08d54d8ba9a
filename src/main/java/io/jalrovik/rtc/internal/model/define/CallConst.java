/*
 * Central table of string keys for call-related data, plus two call-type values. Members of an
 * annotation type are implicitly public static final, so each is a compile-time constant that
 * javac copies into every class using it; a changed value reaches a caller only after that caller
 * is recompiled. Several names here hold the same string, and many keys differ in case or spelling
 * from same-named keys in Constants, so a value must be read with the same constant it was written
 * with.
 */
package io.jalrovik.rtc.internal.model.define;

/**
 * @describe：通话相关的KEY，方便统一维护
 */

public @interface CallConst {

    /**
     * These two are CALL_TYPE_ values rather than KEY_ names; string matching is case-sensitive,
     * so they must be compared exactly as written.
     */
    String CALL_TYPE_PSTN = "PSTN";
    String CALL_TYPE_AUDIO_VIDEO = "AUDIO_VIDEO";

    String KEY_ADDRESS = "address";
    String KEY_TEL = "tel";
    String KEY_APPEND = "append";
    String KEY_DISPLAYNAME = "displayname";
    String KEY_EVENT_NAME = "eventName";
    String KEY_EVENT_VALUE = "eventValue";
    /**
     * Same strings as Constants.KEY_CALLEE_URI and Constants.KEY_CALLER_NUMBER, so the two tables
     * agree on these two keys.
     */
    String KEY_CALLEE_URI = "callee_uri";
    String KEY_CALLER_NUMBER = "caller_number";
    /**
     * Capitalised "CallType" is a separate key from KEY_TYPE ("type") and KEY_CALL_EVENT_TYPE
     * ("newCallType"), since keys match case-sensitively.
     */
    String KEY_CALL_TYPE = "CallType";
    String KEY_IS_CALLER = "isCaller";
    String KEY_CALL_NUMBER = "CallNumber";
    String KEY_CALL_HIDE = "hide_id";
    String KEY_SDK_CALL_HIDE = "SDKMonitor+hide";
    String KEY_CALL_DISPLAYNAME = "DisplayName";
    String KEY_CALL_LOCAL_TYPE = "local_type";
    /**
     * Same string as KEY_APPEND, and KEY_CALL_TEL below equals KEY_TEL, so each pair names one key
     * and either constant reaches it.
     */
    String KEY_CALL_APPEND = "append";
    String KEY_CALL_TEL = "tel";
    /**
     * Same "callee_uri_alias" string as Constants.KEY_CALL_ALIAS.
     */
    String KEY_CALL_ALIAS = "callee_uri_alias";
    String KEY_CONTENTDISABLE = "contentDisable";
    String KEY_CALL_ADDED_URIS = "call_added_uris";
    String KEY_DST_URI_LIST = "dstUrilist";
    /**
     * Camel-case "callUri", whereas Constants.KEY_CALL_URI holds "call_uri"; the two are different
     * keys.
     */
    String KEY_CALL_URI = "callUri";
    String KEY_FECCDISABLE = "feccDisable";
    String KEY_CHAIRMANMODE = "chairmanMode";
    String KEY_FECC_ANGLE = "angle";
    String KEY_FECC_COMMAND = "command";
    String KEY_MUTEDISABLE = "muteDisable";
    String KEY_MUTEINPUT = "muteInput";
    String KEY_DEVICE_MODEL = "deviceModel";
    String KEY_DEVICE_TYPE = "deviceType";
    String KEY_URI = "uri";
    String KEY_MESSAGE = "message";
    String KEY_REASON = "reason";
    /**
     * Holds "operation"; KEY_OPEARTION further down holds "opeartion", a different string, so the
     * two constants are not interchangeable.
     */
    String KEY_OPERATION = "operation";
    String KEY_IS_THUMBNAIL = "isThumbnail";
    String KEY_PASSWORD = "password";
    String KEY_ID = "id";
    String KEY_NAME = "name";
    String KEY_MOTOR_ANGLE = "motorAngle";
    String KEY_MOTOR_SPEED = "motorSpeed";
    String KEY_MOTOR_DIRECTION = "motorDirection";
    String KEY_SDK_FOLDER = "sdkFolder";
    String KEY_HW_VERSION = "hwVersion";
    String KEY_OS_VERSION = "osVersion";
    String KEY_SN = "sn";
    String KEY_LOGLEVEL = "logLevel";
    String KEY_UPLOAD_FILE_TYPE = "uploadFileType";
    String KEY_UPLOAD_FILE_COMMENTS = "uploadFileComments";
    /**
     * Holds "participantId", a longer string than the constant name suggests, so a literal match
     * must use this full spelling.
     */
    String KEY_PART_ID = "participantId";
    String KEY_MEDIATYPE = "mediaType";
    String KEY_PEERTYPE = "peertype";
    String KEY_PORT = "port";
    String KEY_SSRC = "ssrc";
    String KEY_SERVER = "cloudServer";
    /**
     * Holds "meetingId", whereas Constants.KEY_MEETING_ID holds "meeting_id"; a value stored under
     * one is not found under the other.
     */
    String KEY_MEETING_ID = "meetingId";
    /**
     * Same "call_mode" string as Constants.KEY_CALL_MODE, unlike KEY_NEW_CALL_MODE, which holds
     * "newCallMode".
     */
    String KEY_CALLMODE = "call_mode";
    String KEY_CALL_ID = "callId";
    String KEY_OBSERVER_ITEMS = "observer_items";
    String KEY_OP_NOTIFICATION = "opNotification";
    String KEY_FRAMERATE = "framerate";
    String KEY_HEIGHT = "height";
    String KEY_WIDTH = "width";
    String KEY_MOTIONDETECTED = "motionDetected";
    String KEY_FACEDETECTED = "faceDetected";
    String KEY_SORT_SEQUENCE = "sequence";
    String KEY_CALL_CONTENT = "callContent";
    String KEY_SERVICE_CONFIG = "serviceConfig";
    String KEY_RESOLUTION = "resolution";
    String KEY_REPALCECALL = "replace";
    String KEY_NOTIFY_REMOTE = "notifyRemote";
    String KEY_IS_FORMATTED = "isFormatted";
    String KEY_CONFIG = "config";
    String KEY_IS_IDLE = "isIdle";
    String KEY_CONTACT_ITEM = "contactItem";
    String KEY_CALLSESSION_STATE = "callsession_state";
    String KEY_DEVICE_LIST = "devices";
    String KEY_NOT_CLEAR_RESOURCES = "notClearResources";
    String KEY_TYPE = "type";
    String KEY_IS_MUTE = "isMute";
    String KEY_MUTE_REASON = "muteReason";
    String KEY_CALL_OBSERVER_STATE = "observerState";
    String KEY_USER_AGENT = "userAgent";
    String KEY_IP = "ip";
    String KEY_PHONE = "phone";
    String KEY_VALUE = "value";
    String KEY_MUTE_STATUS_LIST = "muteStatus_list";
    String KEY_AUDIO_EVENT = "audioEvent";
    String KEY_FACEARRAY = "faceArray";
    String KEY_BODY_STR = "bodyStr";
    String KEY_CONTENT = "content";
    String KEY_CAPABILITY = "capability";
    String KEY_SUB_CAPABILITY = "subCapability";
    String KEY_ENABLED = "enabled";
    String KEY_DEVICE_ID = "deviceId";
    /**
     * The "callIndex" string is shared with KEY_CALL_ANNOTATION_INDEX and
     * Constants.KEY_WHITEBOARD_INDEX, but differs from KEY_CALL_INDEX, which holds "call_index".
     */
    String KEY_CALLINDEX = "callIndex";
    String KEY_LAYOUT_TYPE = "layoutType";
    String KEY_LAYOUT_UI_RESOURCES = "layoutUIResources";
    String KEY_LAYOUT_SHOW_CONTENT = "showContent";
    String KEY_LAYOUT_IS_LANDSCAPE = "layoutIsLandscape";
    String KEY_LAYOUT_MODE = "layoutMode";
    String KEY_REQUESTS = "videoStreamRequests";
    /**
     * Same "layoutUIResources" string as KEY_LAYOUT_UI_RESOURCES, so both names refer to one key.
     */
    String KEY_LAYOUT_RESOURCE = "layoutUIResources";
    String KEY_CHECK_CONTACT = "check_contact";
    String KEY_CHECK_PRIVACY = "check_privacy";
    String KEY_CHECK_OBSERVER_PERMISSION = "observer_permission";
    String KEY_OPEARTION = "opeartion";
    String KEY_EXTRA_META_DATA = "extraMetadata";
    String KEY_METADATA_FILENAME = "metaDataFileName";
    String KEY_THUMNAIL_FILENAME = "thumnailFileName";
    String KEY_TIMESTAMP_STRING = "timestamp";
    String KEY_AUTHOR_ID = "authorId";
    String KEY_SCHEDULED_EVENTID = "scheduledEventId";

    String KEY_EXCEPTION = "callException";
    /**
     * Holds "call_index", matching Constants.KEY_CALL_INDEX rather than KEY_CALLINDEX's
     * "callIndex".
     */
    String KEY_CALL_INDEX = "call_index";
    String KEY_CALL_DUALSTREAMSUPPORT = "dualStreamSupport";
    String KEY_CALL_DUALSTREAMTYPE = "dualStreamType";
    String KEY_CALL_DUALSTREAMREASON = "dualStreamReason";
    String KEY_CALL_DUALSTREAMMODE = "dualStreamMode";
    String KEY_CALL_DUALSTREAMSTATE = "dualStreamState";
    String KEY_RECORD_STATE = "record_state";
    String KEY_NEW_CALL_INDEX = "newCallIndex";
    String KEY_OLD_CALL_INDEX = "oldCallIndex";
    String KEY_ROSTER_REQUEST_LENGTH = "rosterLength";
    String KEY_ROSTER_REQUEST_START = "rosterStart";

    String KEY_ROSTER_INFO = "rosterInfo";
    String KEY_LOCAL_DISPLAY_NAME = "local_display_name";
    /**
     * Holds "live_id", as Constants.KEY_LIVE_NID does, while KEY_LIVE_ID below holds "liveId"; the
     * two are separate keys.
     */
    String KEY_LIVE_NID = "live_id";

    String KEY_FILE_PATH = "filePath";
    String KEY_IS_START = "isStart";

    /**
     * Same "command" string as KEY_FECC_COMMAND, so both names refer to one key.
     */
    String KEY_FECC_COMMOND = "command";
    String KEY_AE_LOG_FOLDER_PATH = "path";

    String KEY_AUTO_RECORDING_PARAM="autoRecordingParam";
    String KEY_LOCAL_AI_PARAM = "localAiParam";
    String KEY_AI_PARAM = "aiParam";
    String KEY_AUDIO_FEATURE = "audioFeature";
    String KEY_AI_CAPTION_PARAM="aiCaptionInfo";
    /**
     * Both stored strings are spelled with "nofitication_", whatever the constant names say, so
     * code matching by literal must use that exact spelling.
     */
    String KEY_NOFITICATION_TYPE = "nofitication_type";
    String KEY_NOTIFICATION_VALUES = "nofitication_values";
    String KEY_CALL_MUTE_INFO="muteInfoList";

    String KEY_MP_DEBUG_MASK = "mpDebugMask";
    String KEY_MP_DEBUG_FODLER = "mpDebugFolder";

    String KEY_CALL_INFO = "callInfo";
    String KEY_SOURCE_KEY = "datasourceKey";

    String KEY_ALLOW_RING_REMINDER = "key_ring_reminder";
    String KEY_ALLOW_CONTROL_CAMERA = "key_control_camera";

    String KEY_AUDIO_AE_DELAY = "audioAEDelay"; //设置音频回声消除延时
    String KEY_AUDIO_AEC_MODE = "audioAECMode"; //设置音频回声消除模式
    String KEY_AUDIO_AE_FEATURE_MASK = "aeFeatureMask";// 开关处理插件
    String KEY_NCONSOLE_AUDIO_CONFIG = "nConsoleAudioConfig";// nConsole参数
    String KEY_OUT_DRC_GAIN = "outDRCGain";

    String KEY_LIVE_ID = "liveId"; // 直播会议ID

    /**
     * Entries from here on are sorted by constant name. Some repeat strings defined above, such as
     * "callIndex" and "password", and each repeated string then acts as one key.
     */
    String KEY_ADD_CAPABILITY = "addCapability";
    String KEY_BRIGHTNESS = "brightness";
    String KEY_CALL_ANNOTATION_INDEX = "callIndex";
    String KEY_CALL_EVENT_TYPE = "newCallType";
    /**
     * Same "password" string as KEY_PASSWORD here and as both password keys in Constants.
     */
    String KEY_CALL_PASSWORD = "password";
    String KEY_CATEGORY = "category";
    String KEY_CONF_NUM = "confNum";
    String KEY_CONTENT_CLIENT_ID = "clientId";
    String KEY_CONTENT_KEY = "key";
    /**
     * Capitalised "ContentReason", and "ContentState" below, are distinct from the lower-case
     * KEY_REASON and KEY_STATE strings.
     */
    String KEY_CONTENT_REASON = "ContentReason";
    String KEY_CONTENT_RESOURCE_ID = "resourceId";
    String KEY_CONTENT_RESTURL = "restUrl";
    String KEY_CONTENT_STATE = "ContentState";
    String KEY_CONTENT_SUPPORT = "contentSupport";
    String KEY_CONTENT_TYPE = "shareType";
    String KEY_CONTROL_URI = "controlUri";
    String KEY_DEBUG_NOCC = "nocallcontrol";
    String KEY_DTMF = "dtmf";
    String KEY_ELECTRONIC_BADGE = "electronicBadge";
    String KEY_ENABLE_ANNOTATION = "enableAnnotation";
    String KEY_ENABLE_UNMUTE_QUERY = "enableUnmuteQuery";
    String KEY_EVENT = "event";
    String KEY_INFORMATION = "information";
    String KEY_IS_CONFERENCE_INVITE = "isConfInvite";
    String KEY_IS_EMERGENCY = "is_emergency";
    String KEY_IS_SUBSCRIBE = "isSubscribe";
    String KEY_IS_SUCCESS = "isSuccess";
    String KEY_LAYOUT_INFOS = "layoutInfos";
    String KEY_LOCALTYPE = "localType";
    String KEY_LOGPATH = "logPath";
    String KEY_MAKECALL_RESULT = "makecall_result";
    String KEY_MP4_FILENAME = "mp4FileName";
    String KEY_MY_PROCESS_PID = "my_pid";
    String KEY_NEED_ROSTER = "needRoster";
    String KEY_NEMO_MODEL = "nemoMachineType";
    String KEY_NEMO_NUMBER = "nemoNumber";
    String KEY_NEW_CALL_MODE = "newCallMode";
    String KEY_NEW_MEETING_ID = "newMettingId";
    String KEY_NEW_REMOE_URI = "newRemoteURI";
    String KEY_ORIENTATION = "orientation";
    /**
     * Unlike the camel-case keys around it, the value repeats the constant name in upper case.
     */
    String KEY_RECEIVE_SOFT_WS_DATA = "RECEIVE_SOFT_WS_DATA";
    String KEY_RECORDING_STORAGE_FOLDER = "recordingStorageFolder";
    String KEY_RECORD_IS_LOCAL = "isLocal";
    String KEY_RECORD_MODE = "record_mode";
    String KEY_RECORD_REASON = "recordreason";
    String KEY_REGISTRATION_ID = "RegistrationId";
    String KEY_REMOTE_ID = "remoteId";
    /**
     * Holds "remoteUri", whereas Constants.KEY_REMOTE_URI holds "remote_uri".
     */
    String KEY_REMOTE_URI = "remoteUri";
    String KEY_SEND_FEEDBACK = "sendFeedback";
    String KEY_SOURCE_ID = "sourceId";
    /**
     * Same "state" string as Constants.KEY_STATE.
     */
    String KEY_STATE = "state";
    String KEY_SW_VERSION = "swVersion";
    String KEY_SYS_TYPE = "sysType";
    String KEY_URILIST = "uriList";
    String KEY_USER_NAME = "userName";
    String KEY_VCNUMBER = "vcnumber";
    String KEY_VIDEO_STATUS = "videoStatus";
    /**
     * These two match Constants.KEY_WHITEBOARD_DATA and Constants.KEY_WHITEBOARD_REASON exactly.
     */
    String KEY_WHITEBOARD_DATA = "whiteboardData";
    String KEY_WHITEBOARD_REASON = "whiteboardReason";
}
