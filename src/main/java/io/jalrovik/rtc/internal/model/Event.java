/*
 * Lists the numeric event codes used across the SDK, each constant carrying a fixed int that
 * getValue exposes and valueOf(int) maps back. Codes are grouped by range: 100s for SDK start-up,
 * 1000s for REST requests and 1500s for their results, 2000s for meeting commands, 3000s for
 * meeting callbacks, 4000s for audio and video, 5000s for the web socket, and 6000 upward for a
 * mixed later set. Both lookups scan values() in declaration order and fall back to NONE, so an
 * unknown name or number never throws. The numbers are not contiguous, and the gaps resolve to
 * NONE.
 */
package io.jalrovik.rtc.internal.model;

public enum Event {
    /* -------------------------------------------------------------------- */
    /* internal event */
    /* -------------------------------------------------------------------- */

    /**
     * sdk事件类型, 初始化相关的事件
     */
    NONE(0),
    /**
     * SDK_INIT_* codes start at 100, clear of NONE's 0. The ordinal and the code differ:
     * SDK_INIT_SUCCESS has ordinal 1 but value 100, so code that sends or stores an event must use
     * getValue rather than ordinal().
     */
    SDK_INIT_SUCCESS(100),
    SDK_INIT_FAIL(101),
    SDK_INIT_INTERNAL(102),
    SDK_INIT_DISABLE_FEATURE(103),

    /**
     * 接口事件类型, 通过restclient调用后台restfulAPI  异步回调
     */
    API_LOGIN(1000),
    /**
     * Request codes run from 1000 to 1028 without gaps. Their results sit in the separate 1500
     * block, not at the request plus a fixed offset: API_LOGIN is 1000 but ON_API_LOGIN_SUCCESS is
     * 1502.
     */
    API_GET_SRVCFG(1001),
    API_GET_USRCFG(1002),
    API_GET_MTG_URI(1003),
    API_CHK_MTG_PWD(1004),
    API_HANDS_UP(1005),
    API_HANDS_DOWN(1006),
    API_END_SPEECH(1007),
    API_RECORDING_PERMISSION(1008),
    API_RECORDING_STORAGE(1009),
    API_NET_SAVE_MODE(1010),
    API_NETWORK_TEST(1011),
    API_LOGOUT(1012),
    API_REFRESH_TOKEN(1013),
    API_NET_TOOL_SERVER(1014),
    API_SIGN_IN(1015),
    API_GET_SITE_PATH(1016),
    API_DELETE_SITE_PATH(1017),
    API_CONFIG_SITE_PATH(1018),
    API_GET_FACE_INFO(1019),
    API_GET_MULTI_FACE_INFO(1020),
    API_REPORT_MUTE_VIDEO_QUERY(1021),
    API_REPORT_UN_MUTE_VIDEO_QUERY(1022),
    API_SYNC_GATEWAY_INFO(1023),
    API_LOGIN_PUBKEY(1024),
    API_ABILITY_BEFORE_LOGIN(1025),
    API_MODIFY_ABILITY(1026),
    API_ABILITY_RESULT(1027),
    API_SYNC_SO_LIBRARY(1028),
    /**
     * 接口调用回调, 接收消息和错误处理
     */
    ON_API_ERROR(1500),
    ON_API_SUCCESS(1501),
    ON_API_LOGIN_SUCCESS(1502),
    ON_API_JOIN_MEETING_SUCCESS(1503),
    ON_API_JOIN_MEETING_FAIL(1504),
    ON_API_LOG_OUT_SUCCESS(1505),
    ON_API_REFRESH_TOKEN_SUCCESS(1506),
    ON_API_REFRESH_TOKEN_FAIL(1507),
    ON_API_LOGIN_FAIL(1508),

    /**
     * From 1509 the result block continues with specific success and failure pairs, each pair
     * taking two consecutive codes, such as 1512 and 1513.
     */
    ON_NETWORK_TOPOLOGY_DETECT_FINISH(1509),
    ON_API_RECORD_SUCCESS(1510),
    ON_API_RECORD_FAIL(1511),

    ON_NET_TOOL_SERVER_SUCCESS(1512),
    ON_NET_TOOL_SERVER_FAIL(1513),

    ON_SIGN_IN_RESULT(1514),


    ON_GET_SITE_PATH_SUCCESS(1515),
    ON_GET_SITE_PATH_FAIL(1516),

    ON_DELETE_SITE_PATH_SUCCESS(1517),
    ON_DELETE_SITE_PATH_FAIL(1518),

    ON_CONFIG_SITE_PATH_SUCCESS(1519),
    ON_CONFIG_SITE_PATH_FAIL(1520),

    ON_GET_FACE_INFO_SUCCESS(1521),
    ON_GET_FACE_INFO_FAIL(1522),

    ON_GET_MULTI_FACE_INFO_SUCCESS(1523),
    ON_GET_MULTI_FACE_INFO_FAIL(1524),

    ON_API_MEETING_HOST_OWNER_SUCCESS(1525),

    /**
     * mtg事件, mtg-app命令
     */
    MTG_ERROR(2000),
    MTG_INIT_SDK(2001),
    /**
     * 2002 is skipped, so valueOf(2002) finds no constant and returns NONE.
     */
    MTG_SET_CONFIG(2003),
    MTG_SET_NCONSOLE_CONFIG(2004),
    MTG_SET_AUDIO_CONFIG(2005),
    MTG_SET_AUDIO_EVENT(2006),
    MTG_SET_AUDIO_FEATURE(2007),
    MTG_NOTIFY_NETWOK_CHG(2008),
    MTG_JOIN_CALL(2009),
    MTG_ACCEPT_CALL(2010),
    MTG_REJECT_CALL(2011),
    MTG_LEAVE_CALL(2012),
    MTG_RECV_SIG(2013),
    MTG_REQUEST_LAYOUT(2014),
    MTG_SET_MIC_MUTE(2015),
    MTG_SET_VIDEO_MUTE(2016),
    MTG_START_WHITE_BOARD(2017),
    MTG_STOP_WHITE_BOARD(2018),
    MTG_START_RECORDING(2019),
    MTG_STOP_RECORDING(2020),
    /**
     * 2021 and 2022 are unused; the numbering jumps from 2020 to 2023 here.
     */
    MTG_SET_MEETING_MODE(2023),
    MTG_SET_SPEAKEPHONE_ON(2024),
    MTG_REQUEST_MEMBER(2025),
    MTG_SUBSCRIBE_MEMBER(2026),
    MTG_FECC_REMOTE_CTRL(2027),
    MTG_START_CONTENT_SHARE(2028),
    MTG_STOP_CONTENT_SHARE(2029),
    MTG_ADD_OTHER_CALLEE(2030),
    MTG_CANCEL_ADD_CALLEE(2031),
    MTG_ENABLE_LOCAL_FD(2032),
    MTG_ENABLE_FACE_RECOGNIZE(2033),
    MTG_SEND_DTMF(2034),
    MTG_SET_AE_ENABLED(2035),
    MTG_SET_UI_NEED_SPEAKER(2036),
    MTG_START_SLAVE(2037),
    MTG_STOP_SLAVE(2038),
    //通过万象底层消息通道向设备发送消息
    MTG_SEND_DM_UI_MEG(2039),
    /**
     * 2040 is unused, so the numbering continues at 2041.
     */
    MTG_READ_PHONE_STATE_PERMISSION_GRANT(2041),
    MTG_REFRESH_TOKEN_TIMER_RECHECK(2042),
    MTG_TRANS_MEETING_NOTE(2043),
    MTG_SET_SUBTITLE_LANGUAGE(2044),
    //强制发送关键帧
    MTG_FORCE_SEND_IDR(2045),

    /**
     * mtg回调, mtg状态变化消息
     */
    ON_MTG_CALL_EXCEPTION(3000),
    /**
     * Together with ON_MTG_CALL_EXCEPTION, the callback codes run from 3000 to 3048 without gaps.
     */
    ON_MTG_SEND_SIG(3001),
    ON_MTG_SEND_MSG(3002),

    ON_MTG_STATE_CHG(3003),
    ON_MTG_MEMBER_CHG(3004),
    ON_MTG_STREAM_CHG(3005),
    ON_MTG_INVITATION(3006),
    ON_MTG_INVITATION_MISSED(3007),
    ON_MTG_CONF_INVITE(3008),
    ON_MTG_NETWORK_CHG(3009),
    ON_MTG_CONTROL_CHG(3010),
    ON_MTG_REPLACED(3011),
    ON_MTG_CONF_STATE_CHG(3012),
    ON_MTG_WHITE_BOARD_CHG(3013),
    ON_MTG_RECORDING_CHG(3014),
    ON_MTG_VIDEO_STATUS_CHG(3015),
    ON_MTG_SHARE_STATE_CHG(3016),
    ON_MTG_VIDEO_SRC_REQUEST(3017),
    ON_MTG_VIDEO_SRC_RELEASE(3018),
    ON_MTG_AUDIO_SRC_REQUEST(3019),
    ON_MTG_AUDIO_SRC_RELEASE(3020),
    ON_MTG_AUDIO_SINK_REQUEST(3021),
    ON_MTG_AUDIO_SINK_RELEASE(3022),
    ON_MTG_HOLDED(3023),
    ON_MTG_ECHO_DETECTED(3024),
    //CAPI端对接收到AI数据的通知
    ON_MTG_AIFACE_RECV(3025),
    ON_MTG_LOCALFACE_DETECTED(3026),
    ON_MTG_ANNOTATION_STATE_CHANGED(3027),
    ON_MTG_IM_NOTIFICATION(3028),
    ON_MTG_LIVE_STATUS(3029),
    ON_MTG_IN_OUT_NOTIFY(3030),
    ON_MTG_MIC_DATA_BY_AE(3031),
    ON_MTG_MEETING_MODE(3032),
    ON_MTG_FORCE_LAYOUT(3033),
    ON_MTG_SPEAKERS_CHANGED(3034),
    ON_MTG_SET_SOCKS_PROXY(3035),
    ON_MTG_GPU_INFO_RESULT(3036),
    ON_MTG_SUBTITLE_INFO_RESULT(3037),
    ON_MTG_SET_AUDIO_LIMIT(3038),
    ON_MTG_VIDEO_STREAM_INFO(3039),
    ON_MTG_DM_REGISTER_STATE_CHANGED(3040),
    ON_MTG_DM_TASK_CHANGED_IN_SLAVE(3041),
    ON_MTG_DM_VIDEO_SOURCE_BEGIN_IN_SLAVE(3042),
    ON_MTG_DM_VIDEO_SOURCE_END_IN_SLAVE(3043),
    ON_MTG_PARTICIPANT_AUDIO_INFO(3044),
    ON_MTG_IMAGE_SEG_PROBE_RESULT(3045),
    ON_MTG_MEMBER_CHG_EX(3046),
    ON_MTG_RECORDING_(3047),
    ON_AV_RESET_PVTX_CHECK(3048),

    /**
     * These two jump to 3903 and 3904, well above the rest of the 3000 block, so a test for the
     * 3000 to 3048 span excludes them.
     */
    ON_MTG_WHITEBOARD_ERROR(3903),
    ON_MTG_WARN(3904),

    /**
     * av事件, 音视频操作
     */
    AV_START_AUDIO(4000),
    AV_START_VIDEO(4001),
    AV_STOP_AUDIO(4002),
    AV_STOP_VIDEO(4003),
    AV_VIDEO_EFFECT(4004),
    AV_VIDEO_VIRTUAL_BG(4005),
    AV_GET_GPUS(4006),
    AV_SET_ENABLE_GPUS(4007),
    AV_CLEAR_LOCAL_PREVIEW(4008),
    AV_SPEAKER_CHANGED(4009),
    AV_SPEAKER_SWITCH(4010),
    AV_RESUME_AUDIO_STATE(4011),
    AV_MIC_DATA_READY(4012),
    AV_CAMERA_FLIP(4013),
    AV_RECORD_AUDIO_COUNT_CHANGED(4014),
    AV_PHONE_STOP_STATE(4015),
    AV_BLUE_TOOTH_SCO_CONNECT(4016),
    AV_BLUE_TOOTH_SCO_DISCONNECT(4017),

    /*webSocket*/
    ON_WS_CONNECTED(5000),
    ON_WS_DISCONNECTED(5001),
    ON_WS_RECV_BS_MSG(5002),
    ON_WS_RECV_RT_MSG(5003),
    ON_WS_ERROR(5004),
    //阿拉丁消息
    ON_WB_MSG_RECV_ONCE(6000),
    ON_WB_MSG_RECV_MORE(6001),
    ON_WB_MSG_DELAY(6002),
    MTG_REQUEST_NNEW_LAYOUT(6003),
    ON_MTG_CONF_INFO_CHG(6004),
    MTG_SET_AUDIO_OUT_DRC_PARAM(6005),
    MTG_SET_LAYOUT_CONFIG(6006),
    ON_ANNOTATION_MSG_DELAY(6007),
    ON_ANNOTATION_MSG_RECV(6008),
    /**
     * 6009 is unused, and so is 6012 two lines below; both resolve to NONE.
     */
    MTG_START_ANNOTATION(6010),
    MTG_STOP_ANNOTATION(6011),
    MTG_SEND_INFORMATIONN(6013),
    ON_INFORMATION(6014),
    MEG_SUBSCRIBE_IN_OUT_REMINDER(6015),
    MTG_SET_NET_SAVE_MODE(6016),
    IM_CONNECT_STATE(6017),
    IM_RECEIVE_MESSAGE(6018),
    MTG_SET_SPEAKER_MUTE(6019),
    MTG_FACE_DETECT(6020),
    /**
     * 获取本端接口
     */
    MTG_LOCAL_NAMEPLATE(6021),
    /**
     * 会议WebSocket连接状态
     */
    MEETING_WS_CONNECT_STATE(6022),
    /*设置代理*/
    MTG_VALIDATE_SOCKET_PROXY(6023),
    /*会议模式发生变化*/
    ON_CALL_MODE_CHANGE(6024),
    MTG_ENABLE_UNMUTE_QUERY(6025),
    ON_WS_RECV_CALL_MEETING(6026),
    MTG_NOTIFY_CDRRESULT(6027),//cdr上报结果
    ON_MTG_SEND_ACK(6028),
    AP_SHARE_UPDATE_PARAM(6029),
    AP_SHARE_CONTENT_START(6030),
    AP_SHARE_CONTENT_STOP(6031),
    MET_VIDEO_CAMERA_ENABLE(6032),//设置摄像头开关状态
    ON_MTG_CONF_PROPERTY(6033),

    /**
     * 设置扬声器接口
     */
    MTG_SET_AUDIO_SPEAKER_MUTE(6034),
    ON_MTG_RECEIVE_REMOTE_NETWORK(6035),
    MTG_EVENT_REPORT(6036),
    MTG_EVENT_REQUEST_CAPABILITY(6037),
    ON_REPORT_MERGE_CAPS(6038),
    ON_UPDATE_CAPBILITY(6039),
    MTG_EVENT_UPDATE_CAPABILITY(6040),
    ON_MTG_SEND_CAPATIBITY_ACK(6041),


    /**
     * 拨出入会请求的useragent
     */
    MTG_USER_AGENT(6042),
    /*数据上报*/
    ON_CDR_REPORT(6043),
    ON_EVENT_REPORT(6044),

    MTG_START_WATCH_LIVE(6045),
    MTG_STOP_WATCH_LIVE(6046),
    MTG_AUDIO_NOISE(6047),
    /**
     * 内容共享开始
     */
    AV_CONTENT_START(6048),
    /**
     * 内容共享结束
     */
    AV_CONTENT_STOP(6049),

    /*-----------------------------------------------------
     *
     *  后台请求的onPath事件
     *
     *------------------------------------------------------*/
    API_PATH_ILLEGAL_KEYWORDS(6050),
    /**
     * Together with API_PATH_ILLEGAL_KEYWORDS, these codes run from 6050 to 6077 without gaps.
     */
    API_PATH_CALL_URL_INFO(6051),
    API_PATH_MEETING_CONTROL_IM_SWITCH(6052),
    API_PATH_SCHEDULED_MEETING_INFO(6053),
    API_PATH_SHARECONFERENCE(6054),
    API_PATH_WATERMARK_CONTENT(6055),
    API_PATH_MEETING_HOST_OWNER(6056),
    API_PATH_CONFLICT_MEETING_INFO(6057),
    API_PATH_FINISH_CONFLICT_MEETING(6058),
    API_PATH_LIVE_COUNT(6059),
    API_PATH_CHAT_PERMISSION(6060),
    API_PATH_END_MEETING(6061),
    API_PATH_CHECK_RECORDING_PERMISSION(6062),
    API_PATH_CHECK_RECORDING_STORAGE(6063),
    API_PATH_INCOMING_CALLURLINFO(6064),
    API_PATH_END_DYNAMIC_GROUP(6065),
    API_PATH_SET_MEETING_LANGUAGE(6066),
    API_PATH_CHANGE_DISPLAY_NAME_MEETING(6067),
    API_PATH_AGREE_UNMUTE(6068),
    API_PATH_SIGN(6069),
    API_PATH_HAND_UP(6070),
    API_PATH_HAND_DOWN(6071),
    API_PATH_END_SPEECH(6072),
    API_PATH_MULTI_FACE_INFO(6073),
    API_PATH_DATA_CALL_BACK(6074),
    API_PATH_INVITE_IPC_TO_MEETING(6075),
    API_CHECK_CONFERENCE_PWD(6076),
    API_CALL_CENTER_CREATE_SESSION(6077),

    /*-----------------------------------------------------
     * jalrovik
     *------------------------------------------------------*/
    API_FOLDER_EXTENSION_VIDEO(6078),
    /**
     * Together with API_FOLDER_EXTENSION_VIDEO, the codes continue from 6078 to 6102, after which
     * they jump to 6200 for the contact queries.
     */
    API_FOLDER_SHARE_VIDEO_URL(6079),
    API_FOLDER_THIRD_PART_PLAY(6080),
    API_FOLDER_SHARE_TO_SHARE(6081),
    API_FOLDER_DELETE_VOD(6082),
    API_FOLDER_GET_VOD(6083),
    API_FOLDER_DELETE_SHARE_CENTER(6084),
    API_FOLDER_DELETE_FAVORITE(6085),
    API_FOLDER_DELETE_CMR_VOD(6086),
    API_FOLDER_GET_PERSONAL_FOLDER(6087),
    API_FOLDER_GET_PERSONAL_FOLDER_5_2(6088),
    API_FOLDER_UPDATE_SHARE_VIDEO_NAME(6089),
    API_FOLDER_RENAME_FAVORITE_FILE(6090),
    API_FOLDER_GET_SHARE_VIDEO(6091),
    API_FOLDER_GET_JALROVIK_TERMINAL_VIDEO(6092),
    API_FOLDER_GET_ALBUM_LIST(6093),
    API_FOLDER_DELETE_ALBUM_NEMO(6094),
    API_FOLDER_REPORT_PLAYER_FREQ(6095),
    API_FOLDER_GET_ENTRANCE(6096),
    API_FOLDER_SHARE_VISIBLE(6097),
    API_FOLDER_GET_SHARE_INFO(6098),
    API_FOLDER_GET_VIDEO_COUNT(6099),
    API_FOLDER_GET_JALROVIK_COUNT(6100),
    API_FOLDER_GET_OPERATE_VIDEO(6101),
    API_MEETING_IS_SCHEDULE(6102),

    API_QUERY_CONTACT_ONLINE(6200),
    API_QUERY_USER_CMR(6201),
    API_REMOVE_USER_FROM_ENTERPRISE(6202),
    API_GET_ENTERPRISE_TYPE(6203),//获取是否智能云、智能行政
    API_GET_DEPARTMENT_STRUCT(6204),
    API_GET_DEPARTMENT_STRUCT_V2(6205),
    API_GET_DEPARTMENT_MEMBER(6206),
    API_GET_GROUP_MEMBER(6207),
    API_SEARCH_DEVICE(6208),//添加联系人时搜索到设备
    API_SEARCH_CONTACT(6209),
    API_GET_FAVOURITE_CONTACT_LIST(6210),
    API_ADD_OR_CANCEL_FAVOURITE(6211),
    //获取【常用联系人】状态信息
    API_GET_FAVOURITE_CONTACT_STATE(6212),

    /*-----------------------------------------------------
     * jalrovik
     *------------------------------------------------------*/
    /*------im消息接口------*/

    API_PATH_CHAT_HAS_CONTROL_PWD(7001),
    /**
     * Together with API_PATH_CHAT_HAS_CONTROL_PWD, the numbering restarts at 7001 and runs to
     * 7054, with only 7047 missing.
     */
    API_PATH_CHECK_CONTROL_PWD(7002),
    API_PATH_PRE_UPLOAD_FILE(7003),
    API_PATH_FILE_DOWNLOAD_URL(7004),
    /**
     * 直播视频布局
     */
    ON_MTG_LIVE_VIDEO_LAYOUT_CHG(7005),
    /**
     * 设置支持AVC
     */
    MTG_SET_SUPPORT_AVC(7006),
    /**
     * 接口合并
     */
    API_CONFIG_COMBINED(7007),
    /**
     * 通话记录
     */
    API_PATH_CALL_RECORD_HISTORY(7008),
    /**
     * 历史通话上传
     */
    API_PATH_UPLOAD_HISTORY_CALL_RECORD(7009),
    API_PATH_BANNER_LIST(7010),

    API_PATH_DELETE_CALL_RECORD(7011),
    API_PATH_TOP_CALL_RECORD(7012),

    API_PATH_SCHEDULE_EVENT_INFO(7013),
    API_PATH_MEETING_INFO(7014),
    //分页查询即将开始的会议列表
    API_PATH_SCHEDULE_CONFERENCE(7015),
    API_PATH_CREATE_MEETING_ROOM(7016),
    API_PATH_BATCH_EXTERN_USER(7017),
    API_PATH_RSA_PUBKEY(7018),
    API_PATH_CHECK_CONTROL_ENCRYPT_PWD(7019),
    API_PATH_ENTERPRISE_AI_CONFIG(7020),
    /**
     * 通过appId启动c-xysdk
     */
    API_JALROVIK_LOGIN_C_XYSDK(7021),
    /**
     * 监听c-xysdk登录状态
     */
    ON_LOGIN_STATE_C_XYSDK(7022),
    /**
     * 获取呼出号码列表
     */
    API_GET_CALL_URI_LIST(7023),

    /**
     * 开启关闭始终录制音频
     */
    MTG_AUDIO_DUMP(7024),
    ON_WHITEBOARD_CONNECTED(7025),
    /**
     * 获取文件
     */
    H5PAGE_REQUEST_MODULE_BY_TYPE(7026),
    /**
     * 获取本地路径
     */
    H5PAGE_GET_PATH_BY_TYPE(7027),
    /**
     * 启动定时器
     */
    H5PAGE_SET_LIMIT_DETECT_TIMER(7028),
    /**
     * 下载完成
     */
    H5PAGE_DOWNLOAD_FINISH(7029),

    /**
     * 成员变化
     */
    MTG_BULK_ROSTER_CHANGED(7030),

    H5PAGE_SET_LOCAL_PATH(7031),
    /**
     * MCU同步静音状态
     */
    ON_SYNC_MUTE_STATE(7032),
    /**
     * 设置统一视频展示模式
     */
    MTG_SET_UNITY_LAYOUT_CONFIG(7033),
    /**
     * 改变布局模式（云会议、融合会议）
     */
    MTG_CHANGE_LAYOUT_MODE(7034),
    /**
     * 统一视频代理变化
     */
    MTG_UNITY_LAYOUT_CHANGE(7035),


    MTG_RECEIVE_SOFT_WS_DATA(7036),
    MTG_UPDATE_SOFT_SERVICE_CONFIG(7037),
    MTG_AUDIO_WATERMARK_ENABLE(7038),
    MTG_CLEAR_CONFIG_ON_LOGOUT(7039),
    MTG_CRYPTO_INIT(7040),
    ON_MTG_CRYPTOINIT_V1_RESULT(7041),
    API_PATH_INVITE_MEETING_MEMBER(7042),
    ON_AUDIO_PSE_EMBEDDING_READY(7043),


    ON_MTG_CRYPTOINIT_RESULT(7044),
    ON_MTG_CRYPTOINIT_V2_SECTOKNE(7045),
    ON_MTG_CRYPTOINIT_V2_LOGINTOKNE(7046),


    API_PATH_OPEN_SUBTITLE(7048),
    API_PATH_CLOSE_SUBTITLE(7049),
    API_START_AI_MEETING(7050),
    ON_MTG_AI_STATUS_CHANGE(7051),

    ON_MTG_CRYPTOINIT_RESULT_ENGINE(7052),
    API_PATH_CHAT_DOMAIN(7053),
    ON_MTG_AUDIO_PSE_STATUS_RESULT(7054),

    /**
     * ON_ERROR and ON_NETWORK_CHANGED stand apart at 9007 and 9008, the highest codes in the enum.
     */
    ON_ERROR(9007),
    ON_NETWORK_CHANGED(9008),
    ;


    /**
     * This is the code that getValue returns and valueOf(int) matches. It is set once by the
     * constructor, and nothing shown reassigns it.
     */
    private int value;

    Event(int val) {
        this.value = val;
    }

    /**
     * Looks up a constant by name with a linear scan. The implicit valueOf(String) that every enum
     * has throws IllegalArgumentException for an unknown name, but this returns NONE. It also
     * returns NONE for null, because name().equals(null) is false. Matching is case-sensitive, so
     * "api_login" gives NONE.
     */
    public static Event nameOf(String name) {
        for (Event e : Event.values()) {
            if (e.name().equals(name)) {
                return e;
            }
        }
        return NONE;
    }

    /**
     * Returns the int code, for example 1000 for API_LOGIN; valueOf(1000) maps it back.
     */
    public int getValue() {
        return value;
    }

    /**
     * Scans values(), which builds a new array on each call, and returns the first constant in
     * declaration order whose code equals value. Unmatched numbers such as 2002 or 7047 return
     * NONE, and so does 0, so a NONE result cannot tell an unknown code from NONE itself.
     */
    public static Event valueOf(int value) {
        for (Event event : Event.values()) {
            if (event.value == value) {
                return event;
            }
        }
        return Event.NONE;
    }
}
