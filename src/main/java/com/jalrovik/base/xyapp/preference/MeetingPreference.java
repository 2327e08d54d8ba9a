/*
 * Keeps many app and meeting settings in one SharedPreferences store as typed getter and setter
 * pairs. Each key is a constant combined with a scope that the accessor picks: the per-user suffix
 * uniKey, a conference id in front, a phone string in front, a file name, or nothing for
 * device-wide values. The constructor sets uniKey, and setUniKey can change it later, so every
 * user-scoped call reads and writes whichever user that field names at that moment.
 * reWriteCachedPreferenceData copies entries from several other named stores into this one through
 * the same setters, then removes them from their source. Nearly every write uses apply;
 * setReleaseDebug and setH5_vConsole use commit.
 */
package com.jalrovik.base.xyapp.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MeetingPreference {
    /**
     * Also the name passed to SharedPreferencesExt, so its value ("MeetingPreference") picks the
     * file that holds every setting below. Renaming the class would open a different store, and
     * all saved values would read as defaults.
     */
    private final String TAG = MeetingPreference.class.getSimpleName();
    /**
     * Every accessor shares this one store and its one key namespace. Two constants that build the
     * same final string would overwrite each other's values.
     */
    private final SharedPreferences sharedPreferences;
    /**
     * Suffix for user-scoped keys, always starting with "_": user "1001" gives "_1001", and an
     * empty or null id gives "_". It is not final, so a later setUniKey call redirects every
     * user-scoped read and write made after it.
     */
    private String uniKey;
    /**
     * A user-scoped key despite being static. For user "1001" it is stored as
     * "key_user_join_meeting_pwd_not_null_1001".
     */
    private static final String JOIN_MEETING_PWD_NOT_NULL = "key_user_join_meeting_pwd_not_null";

    /**
     * These string values are the names written to disk. Changing one leaves the old entry
     * unreachable, and its getter returns the default until the value is saved again. The constant
     * does not fix the scope; each accessor decides whether uniKey, a conference id, a phone
     * string or nothing is added.
     */
    private final String KEY_EFFECT_TIP_SHOWED = "key_effect_tip_showed";
    private final String KEY_GUIDE_CALL = "key_guide_call";
    private final String KEY_PREVIEW_BEFORE_JOIN = "key_preview_before_join";
    private final String KEY_SHOW_INDEX_TIP = "key_show_index_tip";
    private final String KEY_ENABLE_FLOAT_MIC = "key_enable_float_mic";
    private final String KEY_ENABLE_UI_SPEAKERS = "key_enable_ui_speakers";
    private final String KEY_CALL_PARAM = "key_call_param";
    private final String KEY_CONFERENCE_DETAIL_SHOWED = "key_conference_detail_showed";
    private final String KEY_SHOW_SLIDE_LEFT = "key_show_slide_left";
    private final String KEY_GET_IPC_WAY = "key_ipc_way";
    private final String KEY_CALL_CONTENT_AUDIO_CAPTURE = "key_call_content_audio_capture";
    private final String KEY_SAVE_AUTO_ECHO_CANCEL = "key_save_auto_echo_cancel";
    private final String KEY_FORBID_SCREEN_SHOT_RECORDING = "key_forbid_screenshot_recording";
    private final String KEY_IN_CALL = "key_in_call";
    private final String KEY_BROADCAST_LOCAL_FACE = "key_broadcast_local_face";
    private final String KEY_ENABLE_CLOSE_CAMERA = "key_enable_close_camera";
    private final String KEY_ENABLE_MUTE_MIC = "key_enable_mute_mic";
    private final String KEY_MEETING_DEVICE_OFF_SPEAKER = "key_meeting_device_off_speaker";
    private final String KEY_CALL_ONLY_AUDIO = "key_call_only_audio_status";
    private final String KEY_CALL_VIDEO_MUTE_STATUS = "key_call_video_mute_status";
    private final String KEY_TIP_PERMISSION = "key_dialog_isView";
    private final String KEY_DARK_SCENE_CONFIG = "key_enable_dark_scene";
    private final String KEY_EFFECT_VIRTUAL_BG_CONFIG = "key_virtual_background_select";
    private final String KEY_EFFECT_BEAUTY_CONFIG = "key_effect_beauty_select";
    private final String KEY_EFFECT_FILTER_CONFIG = "key_effect_filter_select";
    private final String KEY_NOISE_REDUCTION_OPEN = "key_noise_reduction_open";
    private final String KEY_SHOULD_QUERY_MEETING_PWD = "key_should_query_meeting_pwd";
    private final String KEY_LOGIN_FROM = "key_login_from";
    private final String KEY_FIRST_CAMERA_AUDIO_PERMISSION = "key_first_request_camera_audio_permission";
    private final String KEY_FIRST_MEETING = "key_first_meeting";
    private final String KEY_CHAT_CLOSE_MESSAGE_BUBBLE = "key_chat_close_message_bubble";
    private final String KEY_AUTO_ANSWER = "key_auto_answer";
    /**
     * Stored with no user suffix, under the same name that reWriteCachedPreferenceData reads from
     * the "UserConfig" store.
     */
    private final String KEY_HAS_REQUEST_PERMISSION_LIST = "_key_has_request_permission_list";
    private final String KEY_REQUEST_STORAGE = "_request_storage";
    /**
     * A prefix, not a full key: setWebCacheData and getWebCacheData put the file name after it.
     */
    private final String KEY_PRE_SUFFIX_WEB = "web_";
    private final String KEY_LOCAL_VIDEO_FLIP = "key_local_video_flip";
    /**
     * Unscoped long value. Its name has no "key_" prefix, unlike most of its neighbours.
     */
    private final String KEY_GET_CALL_URI_DURATION = "getCallUriDuration";
    private final String KEY_MY_MEETING_PASSWD = "_key_my_meeting_passwd";
    private final String SHARE_POWER = "sharedPower";
    private final String KEY_DISPLAY_NAME_SUPPORT_EMOJI = "displayNameSupportCharacters";
    /**
     * Public instance fields whose values equal the names reWriteCachedPreferenceData reads from
     * the "nemo.preference.app.version" store. In this store they are unscoped.
     */
    public final String KEY_CLIPBOARD = "_key_clipboard";
    public final String KEY_CLIPBOARD_VALUE = "_key_clipboard_value";
    public final String KEY_CLIPBOARD_TIME = "_key_clipboard_time";
    private final String KEY_ENABLE_WIFI_AUTO_UPDATE = "enableWiFiAutoUpdate";
    /**
     * Used as a suffix after a conference id: confId 42 gives "42_isHasSetMute".
     */
    private final String ISHASSETMUTE = "_isHasSetMute";
    private final String OPEN_CLOSE_FACE = "openOrCloseFace";
    /**
     * Appended to a conference id with no separator: confId 42 gives "42key_message_receive".
     */
    public final String KEY_MESSAGE_RECEIVE = "key_message_receive";
    public final String KEY_CANCEL_AUDIO_MUTE = "_key_cancel_audio_mute";
    private final String AI_DENOISE = "aiDenoise";
    /**
     * Also appended to a conference id: confId 42 gives "42_audio_noise".
     */
    private String KEY_AUDIO_NOISE = "_audio_noise";
    public final String KEY_ENABLE_MAIN_CREATE_MEETING_SETTING = "_key_enable_main_create_meeting_setting";
    public final String KEY_SHOW_CREATE_MEETING = "_key_show_create_meeting";
    public final String SAVE_NET_MODE = "_save_net_mode";
    /**
     * These four values end in "_", and uniKey also starts with "_". User "1001" therefore gets a
     * double underscore, e.g. "first_my_folder_tip__1001".
     */
    private final String KEY_FIRST_MY_FOLDER_TIP = "first_my_folder_tip_";
    private final String KEY_File_Expire_Time = "fileExpireTime_";
    private final String KEY_ENTERPRISE_SHARE_CENTER_ID = "enterpriseShareCenterId_";
    private final String KEY_SHARE_MANAGER = "shareManager_";
    private final String KEY_GUIDE_PAGE = "key_guide_page";
    private final String KEY_FIRST_USE_RANDOM_MEETING = "key_first_use_random_meeting";
    private final String KEY_LOGIN_PUBLICKEY = "key_login_publickey";
    private final String KEY_SSO_DOMAIN = "key_sso_domain";
    private final String KEY_ACCOUNT_DELETE = "key_account_delete";
    private final String KEY_LOGIN_USER_ACCOUNT = "key_login_user_account";
    private final String KEY_USE_PERSONAL_MEETING = "key_use_person_meeting";
    private final String KEY_LAST_APP_PROCESSID = "key_process_id";
    private final String KEY_SERVER_CONFIG = "key_server_config";
    private final String API_TOKEN_INFO_KEY = "api_token_info";
    private final String KEY_WEBSOCKET_KICKOUT = "key_websocket_kickout";
    private final String KEY_WEBSOCKET_KICKOUT_TIP = "key_websocket_kickout_tip";
    private final String KEY_DEBUG_H5_ADDRESS = "key_debug_h5_address";
    private final String KEY_ABNORMAL_PROCESS = "key_abnormal_process";
    private final String KEY_H5_FUNCTION_TYPE = "key_h5_function_type";
    private final String KEY_CONTACT_SORT_RULE = "key_contact_sort_rule";
    private final String KEY_IS_HAS_COMPANY_USER = "key_is_has_company_user";
    private final String KEY_USER_IN_ENTERPRISE = "key_user_in_enterprise";
    private final String KEY_IS_HIDE_PHONE = "key_is_hide_phone";
    private final String KEY_ENTERPRISE_ID = "key_enterprise_id";
    private final String KEY_AUDIT_STATUS = "key_audit_status";
    private final String KEY_ENTERPRISE_NAME = "key_enterprise_name";
    private final String KEY_ENTERPRISE_TYPE = "key_enterprise_type";
    private final String KEY_CONTACT_OLD_VERSION = "key_contact_old_version";
    private final String KEY_IS_FILTER_RULE = "key_is_filter_rule";
    private final String KEY_NOTICE_PERMISSION = "_key_notice_permission";
    private final String KEY_INVITE_JSON = "key_invite_json";
    private final String KEY_REQUESTED_BT_PERMISSION = "key_requested_bt_permission";
    private final String KEY_CHANGE_PASSWORD = "key_change_password";
    private final String KEY_IN_ON_MEETING = "key_in_meeting";
    private final String KEY_IMAGE_SEG_PROBE = "key_imageSegProbe";
    private final String KEY_SEC_SDK_ENC_TAG = "key_sec_enc_tag";
    private final String KEY_HAS_CRYPTTO_INIT = "key_has_crypto_init";
    private final String KEY_SET_SERVERS_CONFIG = "key_set_servers";
    private final String KEY_LOGIN_FORBID_SCREENSHOT = "key_login_forbid_screen_shot";
    private final String KEY_VOICE_PRINT_PRIVACY = "key_voiceprint_privacy";
    private final String KEY_OPEN_VOICE_PRINT = "key_open_voceprint";
    private final String KEY_ENABLE_VOICE_PRINT = "key_enable_voceprint";
    private final String KEY_HAS_VOICE_PRINT = "key_has_voceprint";
    private final String KEY_HEAD_SET_DEVICE_NAME = "key_headset_device_name";
    private final String KEY_IN_SOUND_ENHANCE_PAGE = "key_in_sound_enhance";
    public final String KEY_AGREE_SERVICE_PRIVACY = "key_agree_service_privacy";
    public final String KEY_SAVE_PSD_STATE = "save_psd";
    public final String KEY_USER_PSD = "user_psd";
    public final String KEY_LOGIN_TIME = "login_time";
    public final String KEY_CUSTOM_KEY = "custom_key";
    public final String KEY_IS_RELEASE_DEBUG = "key_isReleaseDebug";
    public final String KEY_H5_VCONSOLE = "key_h5_vconsole";
    public final String KEY_DAY_NIGHT_MODE = "key_day_night_mode";
    /**
     * Static, so callers can name these keys without an instance. Both are read and written
     * without a user suffix.
     */
    public static final String KEY_WEB_REFRESH = "key_web_refresh";
    public static final String KEY_UPLOAD_XYCRASH = "key_upload_xyCrash";
    private static final String KEY_SHOW_SCHEDULE_MEETING_RED = "key_show_schedule_meeting_red";

    /**
     * Opens the backing store once and keeps it for the life of the instance. uniKey is built the
     * same way as in setUniKey.
     */
    public MeetingPreference(Context context, String userId) {
        this.sharedPreferences = SharedPreferencesExt.getInstance(context, TAG);
        // TextUtils.isEmpty is true for null as well as "", so both give the bare "_" suffix and
        // still produce valid keys. Those keys are distinct from the unscoped ones, e.g.
        // "key_guide_page_" versus "key_guide_page".
        this.uniKey = "_" + (TextUtils.isEmpty(userId) ? "" : userId);
    }

    /**
     * 设置用户私有配置的后缀
     */
    public void setUniKey(String userId) {
        // Only changes which entries later calls address; it moves no data. Values saved under the
        // previous suffix stay in the store and become visible again when that user id is set
        // back. Unscoped and conference-keyed entries are unaffected.
        this.uniKey = "_" + (TextUtils.isEmpty(userId) ? "" : userId);
    }

    /**
     * whether the effect tip has been shown to user
     */
    public void saveShowedEffectTip(boolean showed) {
        // apply() updates the in-memory map at once, so the next getter sees the value, and writes
        // to disk asynchronously. For user "1001" the key is "key_effect_tip_showed_1001".
        sharedPreferences.edit().putBoolean(KEY_EFFECT_TIP_SHOWED + uniKey, showed).apply();
    }

    /**
     * check if has show the effect tip to user already
     */
    public boolean isShowedEffectTip() {
        // Returns false when this user has never saved the flag, including right after a setUniKey
        // switch to a new user.
        return sharedPreferences.getBoolean(KEY_EFFECT_TIP_SHOWED + uniKey, false);
    }

    /**
     * 保存通话指导结果
     *
     * @param isGuide true代表通话指导完成
     */
    public void saveGuideCallState(boolean isGuide) {
        // Unscoped: one value for every user on the device, unlike the uniKey flags around it.
        sharedPreferences.edit().putBoolean(KEY_GUIDE_CALL, isGuide).apply();
    }

    /***
     * 是否显示过通话指导
     */
    public boolean getGuideCallState() {
        // Defaults to false, so an install that never saved it reports that the guide has not been
        // done.
        return sharedPreferences.getBoolean(KEY_GUIDE_CALL, false);
    }
    /**
     * 保存引导页完成
     */
    public void saveGuidePage(boolean isFinish) {
        // Device-wide entry under the bare "key_guide_page". saveHasFirstGuide uses the same
        // constant plus uniKey, so the two flags never overlap, even for an empty user id
        // ("key_guide_page_").
        sharedPreferences.edit().putBoolean(KEY_GUIDE_PAGE, isFinish).apply();
    }

    /**
     * 引导页是否完成
     */
    public boolean isGuidePage() {
        return sharedPreferences.getBoolean(KEY_GUIDE_PAGE, false);
    }


    /***
     * 是否是第一次登陆，（如果是有帐户信息访问方式，需要用此字段存储，而不是上面的KEY_GUIDE_PAGE）
     */
    public void saveHasFirstGuide(boolean isFinish) {
        // Per-user twin of saveGuidePage: user "1001" writes "key_guide_page_1001" and leaves the
        // device-wide flag as it is.
        sharedPreferences.edit().putBoolean(KEY_GUIDE_PAGE + uniKey, isFinish).apply();
    }

    public boolean hasFirstGuide() {
        return sharedPreferences.getBoolean(KEY_GUIDE_PAGE + uniKey, false);
    }


    /***
     * 设置会议准备页面预览可用
     */
    public void setPreviewBeforeJoin(boolean checked) {
        // Per user. previewBeforeJoin returns false until this has stored true for the current
        // uniKey.
        sharedPreferences.edit().putBoolean(KEY_PREVIEW_BEFORE_JOIN + uniKey, checked).apply();
    }

    /***
     * 是否可以进行视频预览
     */
    public boolean previewBeforeJoin() {
        return sharedPreferences.getBoolean(KEY_PREVIEW_BEFORE_JOIN + uniKey, false);
    }

    /***
     * 设置是否展现快速入会tip
     */
    public void setShowIndexTip(boolean checked) {
        sharedPreferences.edit().putBoolean(KEY_SHOW_INDEX_TIP + uniKey, checked).apply();
    }

    /***
     * 是否可以展现快速入会tip
     */
    public boolean isShowIndexTip() {
        // Defaults to true: the tip counts as wanted for a user until setShowIndexTip(false) has
        // been saved under that user's suffix.
        return sharedPreferences.getBoolean(KEY_SHOW_INDEX_TIP + uniKey, true);
    }


    public void setEnableFloatMic(boolean checked) {
        sharedPreferences.edit().putBoolean(KEY_ENABLE_FLOAT_MIC + uniKey, checked).apply();
    }

    public boolean enableFloatMic() {
        // Defaults to true, so the floating mic is on for a user who never saved a choice.
        return sharedPreferences.getBoolean(KEY_ENABLE_FLOAT_MIC + uniKey, true);
    }

    public boolean enableUiSpeakers() {
        // Defaults to false, the opposite of enableFloatMic.
        return sharedPreferences.getBoolean(KEY_ENABLE_UI_SPEAKERS + uniKey, false);
    }

    public void setEnableUiSpeakers(boolean checked) {
        sharedPreferences.edit().putBoolean(KEY_ENABLE_UI_SPEAKERS + uniKey, checked).apply();
    }



    /**
     * 保存会议入会参数
     *
     * @param meetingParam 入会参数
     */
    public void saveCallMeetingParam(String meetingParam) {
        // Unscoped, so each call replaces the parameter saved by any user. getCallMeetingParam
        // returns null when nothing has been saved.
        sharedPreferences.edit().putString(KEY_CALL_PARAM, meetingParam).apply();
    }

    /**
     * 获取保存的入会参数
     **/
    public String getCallMeetingParam() {
        return sharedPreferences.getString(KEY_CALL_PARAM, null);
    }

    /**
     * 会议详情提示
     */
    public void setConferenceDetailShowed(boolean showTip) {
        // The stored flag means the detail tip has been shown. needShowConferenceDetailTip returns
        // its negation.
        sharedPreferences.edit().putBoolean(KEY_CONFERENCE_DETAIL_SHOWED + uniKey, showTip).apply();
    }

    /***
     * 是否展现会议详情提示
     */
    public boolean needShowConferenceDetailTip() {
        // With no entry, getBoolean returns false and this method returns true, so the tip is
        // asked for until setConferenceDetailShowed(true) is saved for the current user.
        return !sharedPreferences.getBoolean(KEY_CONFERENCE_DETAIL_SHOWED + uniKey, false);
    }

    /**
     * 保存会中左滑指导显示
     **/
    public void onSlideLeftGuide(boolean showed) {
        // Per user. isShowSlideLeftGuide returns this value directly, default false, with no
        // inversion.
        sharedPreferences.edit().putBoolean(KEY_SHOW_SLIDE_LEFT + uniKey, showed).apply();
    }

    /***
     * 是否展现会中左滑指导
     */
    public boolean isShowSlideLeftGuide() {
        return sharedPreferences.getBoolean(KEY_SHOW_SLIDE_LEFT + uniKey, false);
    }

    /**
     * 保存IPC入会方式
     **/
    public void saveIPCWay(String intentFrom) {
        // Unscoped string. getSavedIpcWay returns null when nothing has been stored.
        sharedPreferences.edit().putString(KEY_GET_IPC_WAY, intentFrom).apply();
    }

    /***
     * 获取getipcway信息
     */
    public String getSavedIpcWay() {
        return sharedPreferences.getString(KEY_GET_IPC_WAY, null);
    }

    /**
     * 保存内容界面采集系统音频图片显示
     *
     * @param b 是否显示
     */
    public void saveContentAudioCaptureToast(boolean b) {
        sharedPreferences.edit().putBoolean(KEY_CALL_CONTENT_AUDIO_CAPTURE + uniKey, b).apply();
    }

    public boolean isContentAudioCaptureToast() {
        // Defaults to true, so the audio capture toast counts as wanted until false is saved for
        // this user.
        return sharedPreferences.getBoolean(KEY_CALL_CONTENT_AUDIO_CAPTURE + uniKey, true);
    }

    /**
     * 呼叫自动回声消除
     **/
    public boolean isAutoEchoCancelOpen() {
        // Defaults to true: echo cancellation counts as on unless this user has saved false.
        return sharedPreferences.getBoolean(KEY_SAVE_AUTO_ECHO_CANCEL + uniKey, true);
    }

    /**
     * 保存呼叫自动回声消除
     **/
    public void saveAutoEchoCancelOpen(boolean open) {
        sharedPreferences.edit().putBoolean(KEY_SAVE_AUTO_ECHO_CANCEL + uniKey, open).apply();
    }

    /***
     * 保存禁止截屏录屏状态
     */
    public void saveForbidScreenshotRecording(boolean enable) {
        // Per-user flag, default false. setLoginForbidScreenShot keeps a separate, unscoped flag
        // with a default of true.
        sharedPreferences.edit().putBoolean(KEY_FORBID_SCREEN_SHOT_RECORDING + uniKey, enable).apply();
    }

    /**
     * 是否为禁屏用户
     */
    public boolean isForbidScreenshotRecording() {
        return sharedPreferences.getBoolean(KEY_FORBID_SCREEN_SHOT_RECORDING + uniKey, false);
    }

    /***
     * 设置是否在通话中
     */
    public void setInCall(boolean inCall) {
        // Per user. Because the flag is persisted, a true value lasts across process restarts
        // until setInCall(false) is stored.
        sharedPreferences.edit().putBoolean(KEY_IN_CALL + uniKey, inCall).apply();
    }

    public boolean isInCall() {
        return sharedPreferences.getBoolean(KEY_IN_CALL + uniKey, false);
    }

    /**
     * 通话中广播本地人员信息
     */
    public void setBroadcastLocalFace(boolean broadcastLocalFace) {
        sharedPreferences.edit().putBoolean(KEY_BROADCAST_LOCAL_FACE + uniKey, broadcastLocalFace).apply();
    }

    /***
     * 是否广播本地人证
     */
    public boolean broadcastLocalFace() {
        // Defaults to false for a user who never saved it.
        return sharedPreferences.getBoolean(KEY_BROADCAST_LOCAL_FACE + uniKey, false);
    }

    /***
     * 入会关闭摄像头
     */
    public boolean enableCloseCamera() {
        // Unscoped and defaults to true, so the camera counts as closed on joining until someone
        // saves false. It is shared by all users, unlike previewBeforeJoin.
        return sharedPreferences.getBoolean(KEY_ENABLE_CLOSE_CAMERA, true);
    }

    /***
     * 设置入会关闭摄像头
     */
    public void setEnableCloseCamera(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_ENABLE_CLOSE_CAMERA, enable).apply();
    }

    /***
     * 入会静音麦克风
     */
    public boolean enableMuteMic() {
        // Unscoped; defaults to false, so the mic is not muted on joining unless true was saved.
        return sharedPreferences.getBoolean(KEY_ENABLE_MUTE_MIC, false);
    }

    /***
     * 设置入会静音麦克风
     * */
    public void setEnableMuteMic(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_ENABLE_MUTE_MIC, enable).apply();
    }

    /***
     * 会中设备扬声器是否关闭
     */
    public void setMeetingDeviceSpeakerOff(boolean closed) {
        // Device-wide flag with no user suffix; defaults to false.
        sharedPreferences.edit().putBoolean(KEY_MEETING_DEVICE_OFF_SPEAKER, closed).apply();
    }

    public boolean isMeetingDeviceSpeakerOff() {
        return sharedPreferences.getBoolean(KEY_MEETING_DEVICE_OFF_SPEAKER, false);
    }

    /***
     * 设置只听音频
     */
    public void setOnlyAudio(boolean isOnlyAudio) {
        // Unscoped. isOnlyAudio returns false when nothing has been saved.
        sharedPreferences.edit().putBoolean(KEY_CALL_ONLY_AUDIO, isOnlyAudio).apply();
    }

    /***
     * 是否设置了只听音频
     */
    public boolean isOnlyAudio() {
        return sharedPreferences.getBoolean(KEY_CALL_ONLY_AUDIO, false);
    }

    /**
     * 静视频
     *
     * @param muted 视频是否静音
     */
    public void muteVideo(boolean muted) {
        // Unscoped mute flag; isVideoMute returns false when nothing has been saved.
        sharedPreferences.edit().putBoolean(KEY_CALL_VIDEO_MUTE_STATUS, muted).apply();
    }

    /***
     * 视频是否静音
     */
    public boolean isVideoMute() {
        return sharedPreferences.getBoolean(KEY_CALL_VIDEO_MUTE_STATUS, false);
    }

    /***
     * tip弹窗提示
     */
    public void saveTipPermissionDialog(boolean isView) {
        // Per user. isTipPermissionDialog defaults to true, so the dialog counts as wanted until
        // false is saved.
        sharedPreferences.edit().putBoolean(KEY_TIP_PERMISSION + uniKey, isView).apply();
    }

    public boolean isTipPermissionDialog() {
        return sharedPreferences.getBoolean(KEY_TIP_PERMISSION + uniKey, true);
    }

    public String getDarkSceneConfig() {
        // The JSON is stored and returned exactly as given, with no parsing here. Returns null
        // when this user has none.
        return sharedPreferences.getString(KEY_DARK_SCENE_CONFIG + uniKey, null);
    }

    public void saveDarkSceneConfig(String json) {
        sharedPreferences.edit().putString(KEY_DARK_SCENE_CONFIG + uniKey, json).apply();
    }

    /***
     *Effect选择虚拟背景
     */
    public void saveVirtualBgSelect(String json) {
        // Stored per user as an opaque string; getVirtualBgSelect returns null when absent.
        sharedPreferences.edit().putString(KEY_EFFECT_VIRTUAL_BG_CONFIG + uniKey, json).apply();
    }

    /**
     * 获取保存的虚拟背景
     */
    public String getVirtualBgSelect() {
        return sharedPreferences.getString(KEY_EFFECT_VIRTUAL_BG_CONFIG + uniKey, null);
    }

    /***
     * Effect选择美颜背景
     */
    public void saveBeautySaveModel(String json) {
        // The beauty setting is kept per user as a raw string; the getter returns null when
        // absent.
        sharedPreferences.edit().putString(KEY_EFFECT_BEAUTY_CONFIG + uniKey, json).apply();
    }

    /**
     * 获取保存的美颜模式
     */
    public String getSavedBeautySaveModel() {
        return sharedPreferences.getString(KEY_EFFECT_BEAUTY_CONFIG + uniKey, null);
    }


    /***
     * Effect选择滤镜模式
     */
    public void saveFilterSaveModel(String json) {
        // Per-user filter setting stored as a raw string; null when absent.
        sharedPreferences.edit().putString(KEY_EFFECT_FILTER_CONFIG + uniKey, json).apply();
    }

    /**
     * 获取保存的滤镜模式
     */
    public String getSavedFilterSaveModel() {
        return sharedPreferences.getString(KEY_EFFECT_FILTER_CONFIG + uniKey, null);
    }

    /**
     * noise reduction
     */
    public void saveNoiseConfig(String json) {
        // Holds a string, not a boolean, despite the word "open" in the key name.
        sharedPreferences.edit().putString(KEY_NOISE_REDUCTION_OPEN + uniKey, json).apply();
    }

    public String getNoiseConfig() {
        return sharedPreferences.getString(KEY_NOISE_REDUCTION_OPEN + uniKey, null);
    }




    /**
     * 设置是否应该查询会议室密码
     */
    public void setShouldQueryMeetingPwd(boolean shouldQuery) {
        // Unscoped. getShouldQueryMeetingPwd defaults to true, so the query happens until false is
        // saved.
        sharedPreferences.edit().putBoolean(KEY_SHOULD_QUERY_MEETING_PWD, shouldQuery).apply();
    }

    public boolean getShouldQueryMeetingPwd() {
        return sharedPreferences.getBoolean(KEY_SHOULD_QUERY_MEETING_PWD, true);
    }

    /***
     * 保存登录的IDM
     */
    public void saveLoginFrom(String loginFrom) {
        sharedPreferences.edit().putString(KEY_LOGIN_FROM, loginFrom).apply();
    }

    public String getLoginFrom() {
        // Returns "" rather than null when no source has been saved, so callers can compare
        // without a null check.
        return sharedPreferences.getString(KEY_LOGIN_FROM, "");
    }

    /**
     * 第一次请求相机，麦克风权限
     */
    public void saveFirstRequestCameraAudioPermission(boolean firstRequest) {
        // Per user. getFirstRequestCameraAudioPermission returns false when nothing was saved for
        // the current uniKey.
        sharedPreferences.edit().putBoolean(KEY_FIRST_CAMERA_AUDIO_PERMISSION + uniKey, firstRequest).apply();
    }

    public boolean getFirstRequestCameraAudioPermission() {
        return sharedPreferences.getBoolean(KEY_FIRST_CAMERA_AUDIO_PERMISSION + uniKey, false);
    }

    /**
     * 是否是第一次入会
     */
    public void saveFirstMeeting(boolean isFirstMeeting) {
        // Per-user flag; getFirstMeeting returns false when absent.
        sharedPreferences.edit().putBoolean(KEY_FIRST_MEETING + uniKey, isFirstMeeting).apply();
    }

    public boolean getFirstMeeting() {
        return sharedPreferences.getBoolean(KEY_FIRST_MEETING + uniKey, false);
    }


    /**
     * 保存是否关闭聊天消息气泡
     */
    public void saveCloseMessageBubble(boolean isCloseBubble) {
        // Per user; getCloseMessageBubble returns false when absent, so bubbles stay enabled by
        // default.
        sharedPreferences.edit().putBoolean(KEY_CHAT_CLOSE_MESSAGE_BUBBLE + uniKey, isCloseBubble).apply();
    }

    public boolean getCloseMessageBubble() {
        return sharedPreferences.getBoolean(KEY_CHAT_CLOSE_MESSAGE_BUBBLE + uniKey, false);
    }

    /**
     * 是否自动应答
     */
    public boolean isAutoAnswer() {
        // Unscoped, default false. The value reaches this store through migration from the
        // debugging preferences file, among other ways.
        return sharedPreferences.getBoolean(KEY_AUTO_ANSWER, false);
    }

    public void setAutoAnswer(boolean autoApplyJoinRoom) {
        sharedPreferences.edit().putBoolean(KEY_AUTO_ANSWER, autoApplyJoinRoom).apply();
    }


    /**
     * 保存请求权限列表
     */
    public void setRequestPermissionList(String permissionList) {
        // The list string is stored exactly as the caller formats it. getRequestListPermission
        // returns null when absent.
        sharedPreferences.edit().putString(KEY_HAS_REQUEST_PERMISSION_LIST, permissionList).apply();
    }

    public String getRequestListPermission() {
        return sharedPreferences.getString(KEY_HAS_REQUEST_PERMISSION_LIST, null);
    }
    /**
     * 写入 是否请求过SD卡读写权限
     */
    public void saveRequestStorage(boolean needRequest) {
        sharedPreferences.edit().putBoolean(KEY_REQUEST_STORAGE, needRequest).apply();
    }

    public boolean requestStorage() {
        // Defaults to true when nothing has been saved.
        return sharedPreferences.getBoolean(KEY_REQUEST_STORAGE, true);
    }

    /**
     * 保存web缓存数据
     */
    public void setWebCacheData(String fileName, String data) {
        // No uniKey, so all users share the entry: fileName "index.json" gives "web_index.json". A
        // null fileName builds "web_null" through string concatenation.
        sharedPreferences.edit().putString(KEY_PRE_SUFFIX_WEB + fileName, data).apply();
    }

    public String getWebCacheData(String fileName) {
        // Returns null for an unknown file name.
        return sharedPreferences.getString(KEY_PRE_SUFFIX_WEB + fileName, null);
    }




    /**
     * 记录本地视频镜像状态
     *
     * @param flip 是否反转
     */
    public void saveLocalVideoFlip(boolean flip) {
        // Unscoped. isLocalVideoFlip defaults to true, so the local preview is mirrored until
        // false is saved.
        sharedPreferences.edit().putBoolean(KEY_LOCAL_VIDEO_FLIP, flip).apply();
    }

    public boolean isLocalVideoFlip() {
        return sharedPreferences.getBoolean(KEY_LOCAL_VIDEO_FLIP, true);
    }

    /**
     * 保存获取通话时长的UriDuration
     *
     */
    public void saveCallDuration(long duration) {
        // Stored as a long under "getCallUriDuration" with no user suffix.
        sharedPreferences.edit().putLong(KEY_GET_CALL_URI_DURATION, duration).apply();
    }

    /***
     * 需要判断返回值
     */
    public long getCallDuration() {
        // Returns 0 when nothing has been saved, so a saved 0 and a missing entry look the same to
        // the caller.
        return sharedPreferences.getLong(KEY_GET_CALL_URI_DURATION, 0);
    }

    /***
     * 保存我的会议的密码
     */
    public void saveMineMeetingPassword(String pwd) {
        // Unscoped, so one value serves every user on the device. getMineMeetingPassword returns
        // "" when absent.
        sharedPreferences.edit().putString(KEY_MY_MEETING_PASSWD, pwd).apply();
    }

    /***
     * 获取我的会议密码
     */
    public String getMineMeetingPassword() {
        return sharedPreferences.getString(KEY_MY_MEETING_PASSWD, "");
    }

    /***
     *保存CCC定制的分享权限
     */
    public void saveCCCSharePower(String sharePower) {
        // Unscoped; the name "sharedPower" is also what reWriteCachedPreferenceData reads from
        // "customizationstate".
        sharedPreferences.edit().putString(SHARE_POWER, sharePower).apply();
    }

    /***
     * 获取保存共享权限
     */
    public String getCCCSharePower() {
        return sharedPreferences.getString(SHARE_POWER, "");
    }

    /***
     * 保存displayNameSupportCharacters(显示名称支持的字符)
     */
    public void saveDisplayNameSupportCharacters(String str) {
        // Stored under "displayNameSupportCharacters", the same name read from "UserConfig" during
        // migration. Returns "" when absent.
        sharedPreferences.edit().putString(KEY_DISPLAY_NAME_SUPPORT_EMOJI, str).apply();
    }

    public String getDisplayNameSupportCharacters() {
        return sharedPreferences.getString(KEY_DISPLAY_NAME_SUPPORT_EMOJI, "");
    }

    /**
     * WiFi环境下自动更新
     */
    public boolean enableWiFiAutoUpdate() {
        // Defaults to true: auto update on WiFi counts as enabled until false is saved.
        return sharedPreferences.getBoolean(KEY_ENABLE_WIFI_AUTO_UPDATE, true);
    }

    public void setEnableWiFiAutoUpdate(boolean isSetUpdate) {
        sharedPreferences.edit().putBoolean(KEY_ENABLE_WIFI_AUTO_UPDATE, isSetUpdate).apply();
    }

    /**
     * 是否设置过静音
     */
    public boolean isHasSetMute(long confId) {
        // Keyed by conference id, not by user: confId 42 reads "42_isHasSetMute". Any user whose
        // instance asks about the same id sees the same value.
        return sharedPreferences.getBoolean(confId + ISHASSETMUTE, false);
    }
    public void setIsHasSetMute(long confId, boolean has) {
        sharedPreferences.edit().putBoolean(confId + ISHASSETMUTE, has).apply();
    }

    /***
     * 保存是否接受会议中的消息
     */
    public void saveReceiveMessage(long confId, boolean isReceiveMsg) {
        // Key "42key_message_receive" for confId 42. reWriteCachedPreferenceData also calls this
        // with a user id in place of the conference id.
        sharedPreferences.edit().putBoolean(confId + KEY_MESSAGE_RECEIVE, isReceiveMsg).apply();
    }

    /***
     * 是否接受会议中的消息
     */
    public boolean isReceiveMessage(long confId) {
        // Defaults to true, so messages count as received for a conference with no saved choice.
        return sharedPreferences.getBoolean(confId + KEY_MESSAGE_RECEIVE, true);
    }

    /***
     * 获取会中自动打开声音的配置
     */
    public boolean isCancleAudioMute(long confId) {
        // Reads "42_key_cancel_audio_mute" for confId 42; defaults to false.
        return sharedPreferences.getBoolean(confId + KEY_CANCEL_AUDIO_MUTE, false);
    }

    /***
     * 保存会中自动打开声音配置
     */
    public void saveCancleAudioMute(long confId, boolean cancelAudioMute) {
        sharedPreferences.edit().putBoolean(confId + KEY_CANCEL_AUDIO_MUTE, cancelAudioMute).apply();
    }

    /***
     * 是否开启AI降噪
     */
    public Boolean aiDenoise(long confId) {
        // The primitive result is autoboxed, so the returned Boolean is never null. Key
        // "42aiDenoise" for confId 42.
        return sharedPreferences.getBoolean(confId + AI_DENOISE, false);
    }
    public void setAiDenoise(long confId, boolean has) {
        sharedPreferences.edit().putBoolean(confId + AI_DENOISE, has).apply();
    }

    public boolean isSaveNetModeOpen(long confId) {
        // Conference-keyed: "42_save_net_mode" for confId 42; defaults to false.
        return sharedPreferences.getBoolean(confId + SAVE_NET_MODE, false);
    }
    public void setSaveNetMode(long confId, boolean has) {
        sharedPreferences.edit().putBoolean(confId + SAVE_NET_MODE, has).apply();
    }

    public void setAudioNoise(long confId, boolean aiAns) {
        // Key "42_audio_noise" for confId 42.
        sharedPreferences.edit().putBoolean(confId + KEY_AUDIO_NOISE, aiAns).apply();
    }

    public boolean getAudioNoise(long confId) {
        return sharedPreferences.getBoolean(confId + KEY_AUDIO_NOISE, false);
    }

    public boolean isShowCreateMeeting(long confId) {
        // Defaults to true; the key for confId 42 is "42_key_show_create_meeting".
        return sharedPreferences.getBoolean(confId + KEY_SHOW_CREATE_MEETING, true);
    }

    public void saveShowCreateMeeting(long confId, boolean showCreateMeeting) {
        sharedPreferences.edit().putBoolean(confId + KEY_SHOW_CREATE_MEETING, showCreateMeeting).apply();
    }


    /**
     * 同步旧sp数据到新sp
     */
    public void reWriteCachedPreferenceData(Context context, long userId) {

        // Every source store follows the same steps. It is opened through SharedPreferencesExt,
        // each known key is checked with contains, the value is copied through the matching setter
        // here, a remove is queued on the source editor, and that editor is applied. The setters
        // scope user entries by the current uniKey, not by the userId argument, so uniKey should
        // already name that user.
        SharedPreferences appConfigPre = SharedPreferencesExt.getInstance(context, "AppConfig");
        // Source keys put the user id straight before the name with no separator:
        // "1001key_effect_tip_showed" is read and written back as "key_effect_tip_showed_1001"
        // when uniKey is "_1001".
        String effectTipAppConfig = userId + "key_effect_tip_showed";
        SharedPreferences.Editor appConfigEditor = appConfigPre.edit();
        // The contains check means only values that exist are copied. The fallback passed to
        // getBoolean is never used, and absent entries leave this store untouched, so its getters
        // keep their own defaults.
        if (appConfigPre.contains(effectTipAppConfig)) {
            saveShowedEffectTip(appConfigPre.getBoolean(effectTipAppConfig, false));
            appConfigEditor.remove(effectTipAppConfig);
        }
        String showIndexTipPreConfig = userId + "_show_index_tip";
        if (appConfigPre.contains(showIndexTipPreConfig)) {
            setShowIndexTip(appConfigPre.getBoolean(showIndexTipPreConfig, true));
            appConfigEditor.remove(showIndexTipPreConfig);
        }
        String conferenceShowTipPreConfig = userId + "_conference_detail_showed";
        if (appConfigPre.contains(conferenceShowTipPreConfig)) {
            setConferenceDetailShowed(appConfigPre.getBoolean(conferenceShowTipPreConfig, false));
            appConfigEditor.remove(conferenceShowTipPreConfig);
        }
        String showSlideConfig = userId + "_show_slide_left";
        if (appConfigPre.contains(showSlideConfig)) {
            onSlideLeftGuide(appConfigPre.getBoolean(showSlideConfig, false));
            appConfigEditor.remove(showSlideConfig);
        }
        String enableDarkSceneConfig = userId + "enable_dark_scene";
        if (appConfigPre.contains(enableDarkSceneConfig)) {
            saveDarkSceneConfig(appConfigPre.getString(enableDarkSceneConfig, null));
            appConfigEditor.remove(enableDarkSceneConfig);
        }
        // Here the order is reversed, constant first and then the user id:
        // "key_virtual_background_select1001" in the source store.
        String virtualBgConfig = KEY_EFFECT_VIRTUAL_BG_CONFIG + userId;
        if (appConfigPre.contains(virtualBgConfig)) {
            saveVirtualBgSelect(appConfigPre.getString(virtualBgConfig, null));
            appConfigEditor.remove(virtualBgConfig);
        }
        String beautyConfig = KEY_EFFECT_BEAUTY_CONFIG + userId;
        if (appConfigPre.contains(beautyConfig)) {
            saveBeautySaveModel(appConfigPre.getString(beautyConfig, null));
            appConfigEditor.remove(beautyConfig);
        }
        String filterConfig = KEY_EFFECT_FILTER_CONFIG + userId;
        if (appConfigPre.contains(filterConfig)) {
            saveFilterSaveModel(appConfigPre.getString(filterConfig, null));
            appConfigEditor.remove(filterConfig);
        }
        // The source name lacks the "key_" prefix: "noise_reduction_open1001" becomes
        // "key_noise_reduction_open_1001".
        String NoiseConfig = "noise_reduction_open" + userId;
        if (appConfigPre.contains(NoiseConfig)) {
            saveNoiseConfig(appConfigPre.getString(NoiseConfig, null));
            appConfigEditor.remove(NoiseConfig);
        }
        String cameraAudioPermission = userId + "_key_first_request_camera_audio_permission";
        if (appConfigPre.contains(cameraAudioPermission)) {
            // The true fallback differs from the getter's false default, but contains makes it
            // unreachable.
            saveFirstRequestCameraAudioPermission(appConfigPre.getBoolean(cameraAudioPermission, true));
            appConfigEditor.remove(cameraAudioPermission);
        }
        String firstMeeting = userId + "_key_first_meeting";
        if (appConfigPre.contains(firstMeeting)) {
            saveFirstMeeting(appConfigPre.getBoolean(firstMeeting, false));
            appConfigEditor.remove(firstMeeting);
        }
        String myFolderTipKey = userId + "first_my_folder_tip";
        if (appConfigPre.contains(myFolderTipKey)) {
            // "1001first_my_folder_tip" is copied to "first_my_folder_tip__1001", with the double
            // underscore that KEY_FIRST_MY_FOLDER_TIP and uniKey produce.
            setFirstMyFolderTipShow(appConfigPre.getBoolean(myFolderTipKey, true));
            appConfigEditor.remove(myFolderTipKey);
        }
        // Applies the removes queued so far. The same editor is reused below, so the later removes
        // need the further apply calls that follow.
        appConfigEditor.apply();

        // Kept in id-keyed form: saveReceiveMessage gets userId as its id, so
        // "1001key_message_receive" is written under the same name it had in the source.
        String msgReceive = userId + KEY_MESSAGE_RECEIVE;
        if (appConfigPre.contains(msgReceive)) {
            saveReceiveMessage(userId, appConfigPre.getBoolean(msgReceive, true));
            appConfigEditor.remove(msgReceive);
        }
        appConfigEditor.apply();
        // An unscoped name that matches KEY_ENABLE_WIFI_AUTO_UPDATE, so the value keeps its key
        // and stays unscoped.
        if (appConfigPre.contains(KEY_ENABLE_WIFI_AUTO_UPDATE)) {
            setEnableWiFiAutoUpdate(appConfigPre.getBoolean(KEY_ENABLE_WIFI_AUTO_UPDATE, true));
            appConfigEditor.remove(KEY_ENABLE_WIFI_AUTO_UPDATE);
        }
        appConfigEditor.apply();

        // Second source store. Most of its names carry no user id, and their values go to unscoped
        // keys here; the screenshot flag is the exception and becomes per user.
        SharedPreferences userConfigPre = SharedPreferencesExt.getInstance(context, "UserConfig");
        SharedPreferences.Editor userConfigEditor = userConfigPre.edit();
        if (userConfigPre.contains("_guide_call")) {
            saveGuideCallState(userConfigPre.getBoolean("_guide_call", false));
            userConfigEditor.remove("_guide_call");
        }


        if (userConfigPre.contains("getIpcWay")) {
            saveIPCWay(userConfigPre.getString("getIpcWay", null));
            userConfigEditor.remove("getIpcWay");
        }
        // forbidden screenshot recoding
        String fobidKey = userId + "forbidScreenshotRecording";
        // The source key is "1001forbidScreenshotRecording"; the copy goes to
        // "key_forbid_screenshot_recording_1001".
        if (userConfigPre.contains(fobidKey)) {
            saveForbidScreenshotRecording(userConfigPre.getBoolean(fobidKey, false));
            userConfigEditor.remove(fobidKey);
        }
        if (userConfigPre.contains("_in_call")) {
            setInCall(userConfigPre.getBoolean("_in_call", false));
            userConfigEditor.remove("_in_call");
        }
        if (userConfigPre.contains("_key_should_query_meeting_pwd")) {
            // The false fallback differs from the getter's true default, but it is only read when
            // the key exists.
            setShouldQueryMeetingPwd(userConfigPre.getBoolean("_key_should_query_meeting_pwd", false));
            userConfigEditor.remove("_key_should_query_meeting_pwd");
        }
        if (userConfigPre.contains("_login_from")) {
            // A null fallback is passed, but contains ensures a stored string is read instead.
            saveLoginFrom(userConfigPre.getString("_login_from", null));
            userConfigEditor.remove("_login_from");
        }
        if (userConfigPre.contains("_key_has_request_permission_list")) {
            setRequestPermissionList(userConfigPre.getString("_key_has_request_permission_list", null));
            userConfigEditor.remove("_key_has_request_permission_list");
        }
        if (userConfigPre.contains("_request_storage")) {
            saveRequestStorage(userConfigPre.getBoolean("_request_storage", false));
            userConfigEditor.remove("_request_storage");
        }
        // The meeting password keeps its "_key_my_meeting_passwd" name and stays unscoped.
        if(userConfigPre.contains("_key_my_meeting_passwd")){
            saveMineMeetingPassword(userConfigPre.getString("_key_my_meeting_passwd", ""));
            userConfigEditor.remove("_key_my_meeting_passwd");
        }
        if(userConfigPre.contains("displayNameSupportCharacters")){
            saveDisplayNameSupportCharacters(userConfigPre.getString("displayNameSupportCharacters", ""));
            userConfigEditor.remove("displayNameSupportCharacters");
        }
        if(userConfigPre.contains("key_H5_address")){
            // The value is renamed from "key_H5_address" to "key_debug_h5_address".
            saveDebugH5Address(userConfigPre.getString("key_H5_address", ""));
            userConfigEditor.remove("key_H5_address");
        }

        if(userConfigPre.contains("isHasCompanyUser")){
            // Copied to a per-user key even though the source name has no user id, so the current
            // uniKey decides whose value it becomes.
            saveIsHasCompanyUser(userConfigPre.getBoolean("isHasCompanyUser", false));
            userConfigEditor.remove("isHasCompanyUser");
        }

        if(userConfigPre.contains("key_enterprise_type")){
            // The fallback of 1 matches getEnterpriseType's default; the copy is stored per user.
            saveEnterpriseType(userConfigPre.getInt("key_enterprise_type", 1));
            userConfigEditor.remove("key_enterprise_type");
        }

        // A single apply carries every remove queued for "UserConfig".
        userConfigEditor.apply();


        // Third source store. Its user-specific names again start with the user id without a
        // separator, e.g. "1001preview_before_join".
        SharedPreferences appVersionPre = SharedPreferencesExt.getInstance(context, "nemo.preference.app.version");
        String previewBeforeJoin = userId + "preview_before_join";
        SharedPreferences.Editor appVersionEditor = appVersionPre.edit();
        if (appVersionPre.contains(previewBeforeJoin)) {
            setPreviewBeforeJoin(appVersionPre.getBoolean(previewBeforeJoin, false));
            appVersionEditor.remove(previewBeforeJoin);
        }
        String enableFloatMic = userId + "_enableFloatMic";
        if (appVersionPre.contains(enableFloatMic)) {
            setEnableFloatMic(appVersionPre.getBoolean(enableFloatMic, true));
            appVersionEditor.remove(enableFloatMic);
        }
        String enableUiSpeakers = userId + "_enable_ui_speakers";
        if (appVersionPre.contains(enableUiSpeakers)) {
            setEnableUiSpeakers(appVersionPre.getBoolean(enableUiSpeakers, false));
            appVersionEditor.remove(enableUiSpeakers);
        }
        String broadcastLocalFace = userId + "broadcast_local_face";
        if (appVersionPre.contains(broadcastLocalFace)) {
            setBroadcastLocalFace(appVersionPre.getBoolean(broadcastLocalFace, false));
            appVersionEditor.remove(broadcastLocalFace);
        }
        // Both camera and mic flags are unscoped in the source and stay unscoped here.
        if (appVersionPre.contains("enableCloseCamera")) {
            setEnableCloseCamera(appVersionPre.getBoolean("enableCloseCamera", false));
            appVersionEditor.remove("enableCloseCamera");
        }
        if (appVersionPre.contains("enableMuteMic")) {
            setEnableMuteMic(appVersionPre.getBoolean("enableMuteMic", false));
            appVersionEditor.remove("enableMuteMic");
        }
        // The three clipboard entries keep their names, which match the public KEY_CLIPBOARD
        // constants.
        if (appVersionPre.contains("_key_clipboard")) {
            setClearClipboard(appVersionPre.getBoolean("_key_clipboard", false));
            appVersionEditor.remove("_key_clipboard");
        }
        if (appVersionPre.contains("_key_clipboard_value")) {
            saveClipboardValue(appVersionPre.getString("_key_clipboard_value", ""));
            appVersionEditor.remove("_key_clipboard_value");
        }
        if (appVersionPre.contains("_key_clipboard_time")) {
            saveClipboardTime(appVersionPre.getLong("_key_clipboard_time", 0));
            appVersionEditor.remove("_key_clipboard_time");
        }
        appVersionEditor.apply();

        // The "callstate" names gain a "key_" prefix here, apart from key_call_param, which keeps
        // its name. The audio capture toast becomes per user; the others stay unscoped.
        SharedPreferences callstatePre = SharedPreferencesExt.getInstance(context, "callstate");
        SharedPreferences.Editor callstateEditor = callstatePre.edit();

        if (callstatePre.contains("key_call_param")) {
            saveCallMeetingParam(callstatePre.getString("key_call_param", null));
            callstateEditor.remove("key_call_param");
        }

        if (callstatePre.contains("call_content_audio_capture")) {
            saveContentAudioCaptureToast(callstatePre.getBoolean("call_content_audio_capture", true));
            callstateEditor.remove("call_content_audio_capture");
        }
        if (callstatePre.contains("call_only_audio_status")) {
            setOnlyAudio(callstatePre.getBoolean("call_only_audio_status", false));
            callstateEditor.remove("call_only_audio_status");
        }
        if (callstatePre.contains("call_video_mute_status")) {
            muteVideo(callstatePre.getBoolean("call_video_mute_status", false));
            callstateEditor.remove("call_video_mute_status");
        }

        callstateEditor.apply();

        // The store name is built from the app's package name plus a fixed suffix.
        SharedPreferences localConfigPre = SharedPreferencesExt.getInstance(context, context.getPackageName() + "_local_config_prefrences");
        String autoEchoCanceKey = userId + "_save_auto_echo_cancel";
        SharedPreferences.Editor localConfigEditor = localConfigPre.edit();
        if (localConfigPre.contains(autoEchoCanceKey)) {
            saveAutoEchoCancelOpen(localConfigPre.getBoolean(autoEchoCanceKey, true));
            localConfigEditor.remove(autoEchoCanceKey);
        }
        localConfigEditor.apply();
        String savnetModeKey = userId + "_save_net_mode";
        // A second editor on the same store; the apply on the line before already wrote the
        // echo-cancel removal.
        SharedPreferences.Editor saveNetModeEditor = localConfigPre.edit();
        if (localConfigPre.contains(savnetModeKey)) {
            // userId is passed as the conference id, so the new key "1001_save_net_mode" has the
            // same name the value had in the source store.
            setSaveNetMode(userId, localConfigPre.getBoolean(savnetModeKey, true));
            saveNetModeEditor.remove(savnetModeKey);
        }
        saveNetModeEditor.apply();

        SharedPreferences settingFloating = SharedPreferencesExt.getInstance(context, "setting_floating_dialog");
        SharedPreferences.Editor dialogEditor = settingFloating.edit();
        // A single unscoped source flag becomes the per-user tip dialog entry
        // "key_dialog_isView_1001".
        if (settingFloating.contains("dialog_isView")) {
            saveTipPermissionDialog(settingFloating.getBoolean("dialog_isView", true));
            dialogEditor.remove("dialog_isView");

        }
        dialogEditor.apply();

        SharedPreferences chatstatePre = SharedPreferencesExt.getInstance(context, "chatState");
        SharedPreferences.Editor chatEditor = chatstatePre.edit();
        // Same name in both stores, but the copy is written per user.
        if (chatstatePre.contains("key_chat_close_message_bubble")) {
            saveCloseMessageBubble(chatstatePre.getBoolean("key_chat_close_message_bubble", false));
            chatEditor.remove("key_chat_close_message_bubble");
        }
        chatEditor.apply();

        // Debug store named after the package. Its "auto_answer" flag becomes the unscoped
        // KEY_AUTO_ANSWER.
        SharedPreferences debugingPre = SharedPreferencesExt.getInstance(context, context.getPackageName() + "_debugging_preferences");
        SharedPreferences.Editor debugingEditor = debugingPre.edit();
        if (debugingPre.contains("auto_answer")) {
            setAutoAnswer(debugingPre.getBoolean("auto_answer", false));
            debugingEditor.remove("auto_answer");
        }
        debugingEditor.apply();

        SharedPreferences customizationPre = SharedPreferencesExt.getInstance(context, "customizationstate");
        SharedPreferences.Editor customizationEditor = customizationPre.edit();
        // SHARE_POWER has the same value in both stores, so the share power string keeps its name.
        if (customizationPre.contains(SHARE_POWER)) {
            saveCCCSharePower(customizationPre.getString(SHARE_POWER, null));
            customizationEditor.remove(SHARE_POWER);
        }
        // An unscoped source flag becomes conference-keyed with the user id as the id: "aiDenoise"
        // turns into "1001aiDenoise".
        if(customizationPre.contains(AI_DENOISE)){
            setAiDenoise(userId, customizationPre.getBoolean(AI_DENOISE, false));
            customizationEditor.remove(AI_DENOISE);
        }
        customizationEditor.apply();
        SharedPreferences enterpriseInfoPre = SharedPreferencesExt.getInstance(context, "enterpriseInfo");
        SharedPreferences.Editor enterpriseInfoEditor = enterpriseInfoPre.edit();
        // substring drops the trailing "_" from "fileExpireTime_", so the source key is
        // "1001_fileExpireTime". It is written as "fileExpireTime__1001".
        String fileExpireTimeKey = userId + "_" + KEY_File_Expire_Time.substring(0, KEY_File_Expire_Time.length()-1);
        if (enterpriseInfoPre.contains(fileExpireTimeKey)) {
            // The "-1" fallback matches getFileExpireTime's default.
            saveFileExpireTime(enterpriseInfoPre.getString(fileExpireTimeKey,"-1"));
            enterpriseInfoEditor.remove(fileExpireTimeKey);
        }
        String contactSortRuleKey = userId + "_contact_sort_rule";
        if (enterpriseInfoPre.contains(contactSortRuleKey)) {
            saveContactSortRule(enterpriseInfoPre.getString(contactSortRuleKey,"-1"));
            enterpriseInfoEditor.remove(contactSortRuleKey);
        }
        String userInEnterpriseKey = userId + "_userInEnterprise";
        if (enterpriseInfoPre.contains(userInEnterpriseKey)) {
            saveUserInEnterprise(enterpriseInfoPre.getBoolean(userInEnterpriseKey,false));
            enterpriseInfoEditor.remove(userInEnterpriseKey);
        }
        String isHidePhone = userId + "_isHidePhone";
        if (enterpriseInfoPre.contains(isHidePhone)) {
            // The source stores a boolean. String.valueOf turns it into "true" or "false" so that
            // saveIsHidePhone can parse it back.
            saveIsHidePhone(String.valueOf(enterpriseInfoPre.getBoolean(isHidePhone,false)));
            enterpriseInfoEditor.remove(isHidePhone);
        }
        String enterpriseId = userId + "_enterpriseId";
        if (enterpriseInfoPre.contains(enterpriseId)) {
            // saveEnterpriseId also writes audit status false when the id is empty. The audit
            // status copy below runs after it, so a migrated audit value replaces that reset.
            saveEnterpriseId(enterpriseInfoPre.getString(enterpriseId,""));
            enterpriseInfoEditor.remove(enterpriseId);
        }
        String auditStatus = userId + "_auditstatus";
        if (enterpriseInfoPre.contains(auditStatus)) {
            saveAuditStatus(enterpriseInfoPre.getBoolean(auditStatus,false));
            enterpriseInfoEditor.remove(auditStatus);
        }
        String enterpriseName = userId + "_enterpriseName";
        if (enterpriseInfoPre.contains(enterpriseName)) {
            saveEnterpriseName(enterpriseInfoPre.getString(enterpriseName,""));
            enterpriseInfoEditor.remove(enterpriseName);
        }
        enterpriseInfoEditor.apply();

        SharedPreferences contactstatePre = SharedPreferencesExt.getInstance(context, "contactstate");
        String contactOldVersion = userId + "_version";
        SharedPreferences.Editor contactstateEditor = contactstatePre.edit();
        if (contactstatePre.contains(contactOldVersion)) {
            // An int under "1001_version" becomes "key_contact_old_version_1001".
            saveOldVersion(contactstatePre.getInt(contactOldVersion,0));
            contactstateEditor.remove(contactOldVersion);
        }
        contactstateEditor.apply();
    }

    public void setClearClipboard(boolean clear) {
        // Unscoped clipboard flag; isClearClipboard returns false when absent.
        sharedPreferences.edit().putBoolean(KEY_CLIPBOARD, clear).apply();
    }

    public boolean isClearClipboard() {
        return sharedPreferences.getBoolean(KEY_CLIPBOARD, false);
    }

    public void saveClipboardValue(String clipboardValue) {
        sharedPreferences.edit().putString(KEY_CLIPBOARD_VALUE, clipboardValue).apply();
    }

    public String getClipboardValue() {
        return sharedPreferences.getString(KEY_CLIPBOARD_VALUE, "");
    }

    /**
     * Stored as a long; getClipboardTime returns 0 when absent.
     */
    public void saveClipboardTime(long clipboardTime) {
        sharedPreferences.edit().putLong(KEY_CLIPBOARD_TIME, clipboardTime).apply();
    }

    public long getClipboardTime() {
        return sharedPreferences.getLong(KEY_CLIPBOARD_TIME, 0);
    }


    /**
     * user first time go to my folder
     */
    public boolean isFirstMyFolderTipShow() {
        // Defaults to true, so the folder tip is due for a user until false is saved.
        return sharedPreferences.getBoolean(KEY_FIRST_MY_FOLDER_TIP + uniKey, true);
    }

    public void setFirstMyFolderTipShow(boolean isShow) {
        sharedPreferences.edit().putBoolean(KEY_FIRST_MY_FOLDER_TIP + uniKey, isShow).apply();
    }

    public void saveFileExpireTime(String fileExpireTime) {
        // The expire time is kept as a string; getFileExpireTime returns "-1" when this user has
        // none.
        sharedPreferences.edit().putString(KEY_File_Expire_Time + uniKey, fileExpireTime).apply();
    }

    public String getFileExpireTime() {
        return sharedPreferences.getString(KEY_File_Expire_Time + uniKey, "-1");
    }

    public String getEnterpriseShareCenterId() {
        // Returns null, not "", when this user has no share center id.
        return sharedPreferences.getString(KEY_ENTERPRISE_SHARE_CENTER_ID + uniKey, null);
    }

    public void saveEnterpriseShareCenterId(String enterpriseShareCenterId) {
        sharedPreferences.edit().putString(KEY_ENTERPRISE_SHARE_CENTER_ID + uniKey, enterpriseShareCenterId).apply();
    }

    /**
     * Per user, default false.
     */
    public boolean getShareManager() {
        return sharedPreferences.getBoolean(KEY_SHARE_MANAGER + uniKey, false);
    }

    public void saveShareManager(boolean manager) {
        sharedPreferences.edit().putBoolean(KEY_SHARE_MANAGER + uniKey, manager).apply();
    }

    /**
     * 首次使用随机会议号
     */
    public void setFirstUseRandomMeeting(boolean isFirst) {
        sharedPreferences.edit().putBoolean(KEY_FIRST_USE_RANDOM_MEETING + uniKey, isFirst).apply();
    }

    public boolean isFirstUseRandomMeeting() {
        // Per user; defaults to false when nothing was saved.
        return sharedPreferences.getBoolean(KEY_FIRST_USE_RANDOM_MEETING + uniKey, false);
    }


    /**
     * 保存公钥
     */
    public void saveLoginPublicKey(String publicKey) {
        // Unscoped: one public key string for every user; getLoginPublicKey returns null when
        // absent.
        sharedPreferences.edit().putString(KEY_LOGIN_PUBLICKEY, publicKey).apply();
    }

    public String getLoginPublicKey() {
        return sharedPreferences.getString(KEY_LOGIN_PUBLICKEY, null);
    }

    /***
     * 保存ssoDomain
     */

    public String getSsoDomain() {
        // Unscoped; null when no domain has been set.
        return sharedPreferences.getString(KEY_SSO_DOMAIN, null);
    }

    public void setSsoDomain(String ssoDomain) {
        sharedPreferences.edit().putString(KEY_SSO_DOMAIN, ssoDomain).apply();
    }

    public void saveAccountDelete(boolean isAccountDelete) {
        sharedPreferences.edit().putBoolean(KEY_ACCOUNT_DELETE, isAccountDelete).apply();
    }

    public boolean isAccountDelete() {
        // Unscoped flag, default false.
        return sharedPreferences.getBoolean(KEY_ACCOUNT_DELETE, false);
    }

    public void saveLoginUserAccount(String userAccount) {
        sharedPreferences.edit().putString(KEY_LOGIN_USER_ACCOUNT, userAccount).apply();
    }

    public String getLoginUserAccount() {
        // Returns null when no account has been saved.
        return sharedPreferences.getString(KEY_LOGIN_USER_ACCOUNT, null);
    }

    /**
     * 状态保存为true的时候就是使用个人号
     */
    public void setFastMeetingUserPersonNumber(boolean userPersonNumber) {
        sharedPreferences.edit().putBoolean(KEY_USE_PERSONAL_MEETING + uniKey, userPersonNumber).apply();
    }

    public boolean fastMeetingUserPersonNumber() {
        // Defaults to true: quick meetings use the personal number until false is saved for this
        // user.
        return sharedPreferences.getBoolean(KEY_USE_PERSONAL_MEETING + uniKey, true);
    }


    /***
     * 保存上次应用的进程ID
     */
    public int getLastAppProcessId() {
        // Returns 0 when nothing has been saved; stored without a user suffix.
        return sharedPreferences.getInt(KEY_LAST_APP_PROCESSID, 0);
    }

    public void saveLastAppProcessId(int lastAppProcessId) {
        sharedPreferences.edit().putInt(KEY_LAST_APP_PROCESSID, lastAppProcessId).apply();
    }

    /***
     *保存服务器地址配置
     */

    public void saveServerConfig(String json) {
        // The server config JSON is kept per user, so switching uniKey switches configs. Null when
        // absent.
        sharedPreferences.edit().putString(KEY_SERVER_CONFIG + uniKey, json).apply();
    }

    public String getServerConfig() {
        return sharedPreferences.getString(KEY_SERVER_CONFIG + uniKey, null);
    }

    public void saveApiToken(String apiToken) {
        // Unscoped token string; getApiToken returns null when none is saved.
        sharedPreferences.edit().putString(API_TOKEN_INFO_KEY, apiToken).apply();
    }

    public String getApiToken() {
        return sharedPreferences.getString(API_TOKEN_INFO_KEY, null);
    }

    public void saveWebsocketKickOut(boolean isKickOut) {
        sharedPreferences.edit().putBoolean(KEY_WEBSOCKET_KICKOUT, isKickOut).apply();
    }

    public boolean isWebsocketKickOut() {
        // Unscoped kick-out flag, default false.
        return sharedPreferences.getBoolean(KEY_WEBSOCKET_KICKOUT, false);
    }

    public void saveWebsocketKickOutTip(int messageId) {
        sharedPreferences.edit().putInt(KEY_WEBSOCKET_KICKOUT_TIP, messageId).apply();
    }

    public int getSaveWebsocketKickOutTip() {
        // Returns -1 when no message id has been saved.
        return sharedPreferences.getInt(KEY_WEBSOCKET_KICKOUT_TIP, -1);
    }

    public void setAbnormalProcess(boolean isAbnormalProcess) {
        sharedPreferences.edit().putBoolean(KEY_ABNORMAL_PROCESS, isAbnormalProcess).apply();
    }

    public boolean isAbnormalProcess() {
        // Unscoped, default false.
        return sharedPreferences.getBoolean(KEY_ABNORMAL_PROCESS, false);
    }

    public void saveH5FunctionType(String function) {
        sharedPreferences.edit().putString(KEY_H5_FUNCTION_TYPE, function).apply();
    }

    public String getH5FunctionType() {
        // Returns "" when no function type has been saved.
        return sharedPreferences.getString(KEY_H5_FUNCTION_TYPE, "");
    }

    public String getDebugH5Address() {
        // Returns null when absent, while migration copies with a "" fallback.
        return sharedPreferences.getString(KEY_DEBUG_H5_ADDRESS, null);
    }

    public void saveDebugH5Address(String address) {
        sharedPreferences.edit().putString(KEY_DEBUG_H5_ADDRESS, address).apply();
    }

    /***
     *  保存排序规则
     */
    public void saveContactSortRule(String displayOrder) {
        sharedPreferences.edit().putString(KEY_CONTACT_SORT_RULE + uniKey, displayOrder).apply();
    }

    public String getContactSortRule() {
        // Null when this user has no rule. Migration copies the source value with a "-1" fallback.
        return sharedPreferences.getString(KEY_CONTACT_SORT_RULE + uniKey, null);
    }

    /***
     *  是否存在租户下帐号
     */
    public void saveIsHasCompanyUser(boolean isHasCompanyUser) {
        sharedPreferences.edit().putBoolean(KEY_IS_HAS_COMPANY_USER + uniKey, isHasCompanyUser).apply();
    }

    public boolean getIsHasCompanyUser() {
        // Per user, default false.
        return sharedPreferences.getBoolean(KEY_IS_HAS_COMPANY_USER + uniKey, false);
    }

    /***
     *  是否在租户下
     */
    public void saveUserInEnterprise(boolean userInEnterprise) {
        sharedPreferences.edit().putBoolean(KEY_USER_IN_ENTERPRISE + uniKey, userInEnterprise).apply();
    }

    public boolean getUserInEnterprise() {
        // Per-user flag; false when absent.
        return sharedPreferences.getBoolean(KEY_USER_IN_ENTERPRISE + uniKey, false);
    }

    /***
     *  是否隐藏手机号
     */
    public void saveIsHidePhone(String isHidePhone) {
        // Only the exact lowercase "true" stores true. "false", null, "", "TRUE" and any other
        // text all store false.
        boolean isHide = false;
        if(!TextUtils.isEmpty(isHidePhone) && isHidePhone.equals("true")){
            isHide = true;
        }else if(!TextUtils.isEmpty(isHidePhone) && isHidePhone.equals("false")){
            isHide = false;
        }

        sharedPreferences.edit().putBoolean(KEY_IS_HIDE_PHONE + uniKey, isHide).apply();
    }

    public boolean getIsHidePhone() {
        // Default false when nothing is stored for this user.
        return sharedPreferences.getBoolean(KEY_IS_HIDE_PHONE + uniKey, false);
    }

    /***
     *  租户ID
     */
    public void saveEnterpriseId(String enterpriseId) {
        // An empty or null id first stores audit status false for the same uniKey. A null id is
        // then passed to putString, which the SharedPreferences editor treats as a remove, so
        // getEnterpriseId returns "".
        if(TextUtils.isEmpty(enterpriseId)){
            saveAuditStatus(false);
        }
        sharedPreferences.edit().putString(KEY_ENTERPRISE_ID + uniKey, enterpriseId).apply();
    }

    public String getEnterpriseId() {
        // Returns "" both when nothing was saved and after an empty id is saved.
        return sharedPreferences.getString(KEY_ENTERPRISE_ID + uniKey, "");
    }

    /***
     *  审核状态
     */
    public void saveAuditStatus(boolean auditStatus) {
        sharedPreferences.edit().putBoolean(KEY_AUDIT_STATUS + uniKey, auditStatus).apply();
    }
    public boolean isAuditStatus() {
        // Per-user audit flag, default false.
        return sharedPreferences.getBoolean(KEY_AUDIT_STATUS + uniKey, false);
    }

    /***
     *  租户名称
     */
    public void saveEnterpriseName(String enterpriseName) {
        sharedPreferences.edit().putString(KEY_ENTERPRISE_NAME + uniKey, enterpriseName).apply();
    }

    public String getEnterpriseName() {
        return sharedPreferences.getString(KEY_ENTERPRISE_NAME + uniKey, "");
    }

    /***
     *  租户类型
     */
    public void saveEnterpriseType(int enterpriseType) {
        sharedPreferences.edit().putInt(KEY_ENTERPRISE_TYPE + uniKey, enterpriseType).apply();
    }

    public int getEnterpriseType() {
        // Defaults to 1 when this user has no saved type.
        return sharedPreferences.getInt(KEY_ENTERPRISE_TYPE + uniKey, 1);
    }

    /***
     *  旧版本租户版本
     */
    public void saveOldVersion(int version) {
        sharedPreferences.edit().putInt(KEY_CONTACT_OLD_VERSION + uniKey, version).apply();
    }

    public int getOldVersion() {
        // Returns 0 when absent, the same value resetEnterpriseInfo stores.
        return sharedPreferences.getInt(KEY_CONTACT_OLD_VERSION + uniKey, 0);
    }

    /***
     *  是否存在排序规则filterRule
     */
    public void saveIsFilterRule(String isFilterRule) {
        sharedPreferences.edit().putString(KEY_IS_FILTER_RULE + uniKey, isFilterRule).apply();
    }

    public String getIsFilterRule() {
        // Returns "" when this user has no value; stored as a string, not a boolean.
        return sharedPreferences.getString(KEY_IS_FILTER_RULE + uniKey, "");
    }

    /***
     * 清除企业相关信息
     */
    public void resetEnterpriseInfo(){
        // These four calls make five writes, because saveEnterpriseId("") also stores audit status
        // false. Enterprise type, hide-phone, company-user and filter-rule entries keep their
        // values.
        saveEnterpriseId("");
        saveEnterpriseName("");
        saveUserInEnterprise(false);
        saveOldVersion(0);
    }

    /**
     *  获取Web是否刷新
     */
    public boolean getWebViewIsRefresh() {
        // Unscoped and read through the static key; default false.
        return sharedPreferences.getBoolean(KEY_WEB_REFRESH, false);
    }

    /**
     * 保存Web是否刷新
     */
    public void saveWebviewIsRefresh(boolean isRefresh) {
        sharedPreferences.edit().putBoolean(KEY_WEB_REFRESH,isRefresh).apply();
    }


    /***
     *  保存是否上传XYCrash日志
     */
    public void saveXYCrashUpload(boolean isUpload) {
        // Unscoped; isXYCrashUpload returns false when nothing has been saved.
        sharedPreferences.edit().putBoolean(KEY_UPLOAD_XYCRASH, isUpload).apply();
    }
    /***
     *  获取是否上传XYCrash日志策略
     */
    public boolean isXYCrashUpload() {
        return sharedPreferences.getBoolean(KEY_UPLOAD_XYCRASH ,false);
    }

    /**
     * 是否请求过通知弹窗授权
     * */
    public boolean hasRequestNoticePermission() {
        // The only user-scoped pair that puts uniKey before the name:
        // "_1001_key_notice_permission" for user "1001".
        return sharedPreferences.getBoolean(uniKey + KEY_NOTICE_PERMISSION, false);
    }

    /***
     * 保存通知弹窗授权
     */
    public void saveNoticePermission(boolean request) {
        sharedPreferences.edit().putBoolean(uniKey + KEY_NOTICE_PERMISSION, request).apply();
    }

    /**
     *  保存入会链接
     */
    public void saveMeetingInvitedInfo(String value) {
        // Unscoped; getMeetingInvitedInfo returns "" when nothing has been saved.
        sharedPreferences.edit().putString(KEY_INVITE_JSON,value).apply();
    }

    /**
     * 获取入会链接
     */
    public String getMeetingInvitedInfo() {
        return sharedPreferences.getString(KEY_INVITE_JSON,"");
    }

    /***
     * 保存是否已请求蓝牙权限
     */
    public void setRequestedBTPermission(boolean btPermission) {
        // Per user, default false.
        sharedPreferences.edit().putBoolean(KEY_REQUESTED_BT_PERMISSION + uniKey, btPermission).apply();
    }

    /***
     * 是否已请求蓝牙权限
     */
    public boolean isRequestedBTPermission() {
        return sharedPreferences.getBoolean(KEY_REQUESTED_BT_PERMISSION + uniKey, false);
    }

    /***
     *  是否修改过密码
     */
    public void saveChangePassword(boolean isChangePassword) {
        // Unscoped flag, default false.
        sharedPreferences.edit().putBoolean(KEY_CHANGE_PASSWORD, isChangePassword).apply();
    }

    public boolean isChangePassword() {
        return sharedPreferences.getBoolean(KEY_CHANGE_PASSWORD, false);
    }

    /**
     *  保存是否存在会议通知、 会议邀请
     */
    public void saveMeetingInviting(boolean isInvitation) {
        // Per-user key "key_in_meeting_1001".
        sharedPreferences.edit().putBoolean(KEY_IN_ON_MEETING + uniKey, isInvitation).apply();
    }

    /***
     *  获取是否存在会议通知、 会议邀请
     */
    public boolean isInMeetingInviting() {
        return sharedPreferences.getBoolean(KEY_IN_ON_MEETING + uniKey, false);
    }

    /***
     *  入会密码是否为空.true 为有密码
     */
    public void saveJoinMeetingPwdNotNull(boolean isInvitation) {
        // Per user; isJoinMeetingPwdNotNull returns false when absent.
        sharedPreferences.edit().putBoolean(JOIN_MEETING_PWD_NOT_NULL + uniKey, isInvitation).apply();
    }
    /***
     *  获取入会密码是否不为空
     */
    public boolean isJoinMeetingPwdNotNull() {
        return sharedPreferences.getBoolean(JOIN_MEETING_PWD_NOT_NULL + uniKey, false);
    }

    /***
     * 前景探测支持
     */
    public void saveImageSegProbe(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_IMAGE_SEG_PROBE + uniKey,enable).apply();
    }

    public boolean isSupportImageSegProbe() {
        // Defaults to true, so probing counts as supported until false is saved for this user.
        return sharedPreferences.getBoolean(KEY_IMAGE_SEG_PROBE + uniKey,true);
    }

    /***
     * 保存加密sdk tag
     */
    public void saveSecSdkEncTag(String tag) {
        // Unscoped tag string; returns "" when absent.
        sharedPreferences.edit().putString(KEY_SEC_SDK_ENC_TAG,tag).apply();
    }

    public String getSecSdkEncTag() {
        return sharedPreferences.getString(KEY_SEC_SDK_ENC_TAG,"");
    }

    /***
     * 保存是否已经成功初始化加密库
     */
    public void saveHasCryptoInit(boolean hasInit) {
        // Unscoped flag; isHasCryptoInit returns false until true is saved.
        sharedPreferences.edit().putBoolean(KEY_HAS_CRYPTTO_INIT,hasInit).apply();

    }

    public boolean isHasCryptoInit() {
        return sharedPreferences.getBoolean(KEY_HAS_CRYPTTO_INIT, false);
    }

    /***
     * SetServers配置
     */
    public void saveSetServers(String value) {
        sharedPreferences.edit().putString(KEY_SET_SERVERS_CONFIG,value).apply();
    }


    public String getSavedSetServers() {
        // Returns null when no servers value has been saved.
        return sharedPreferences.getString(KEY_SET_SERVERS_CONFIG, null);
    }

    /***
     * 设置登录接口禁屏
     */
    public void setLoginForbidScreenShot(boolean isForbid) {
        sharedPreferences.edit().putBoolean(KEY_LOGIN_FORBID_SCREENSHOT, isForbid).apply();
    }

    public boolean isLoginForbidScreenShot() {
        // Unscoped and defaults to true, unlike the per-user isForbidScreenshotRecording, which
        // defaults to false.
        return sharedPreferences.getBoolean(KEY_LOGIN_FORBID_SCREENSHOT, true);
    }

    /**
     * 保存是否同意声纹隐私协议
     */
    public void saveAgreeVoicePrintPrivacy(boolean hasPrivacy) {
        // Per user, default false.
        sharedPreferences.edit().putBoolean(KEY_VOICE_PRINT_PRIVACY + uniKey, hasPrivacy).apply();
    }

    public boolean agreeVoicePrintPrivacy() {
        return sharedPreferences.getBoolean(KEY_VOICE_PRINT_PRIVACY + uniKey, false);
    }


    /**
     * 保存声纹开关
     */
    public void saveVoicePrintSwitch(boolean open) {
        // Per-user switch; openVoicePrint returns false when absent.
        sharedPreferences.edit().putBoolean(KEY_OPEN_VOICE_PRINT + uniKey, open).apply();
    }


    /**
     * 获取声纹开关
     */

    public boolean openVoicePrint() {
        return sharedPreferences.getBoolean(KEY_OPEN_VOICE_PRINT + uniKey, false);
    }

    /**
     * 当前账户，是否可以录制声纹id
     */
    public void saveEnableRecordSound(boolean supportRecord) {
        // Unscoped, while the related hasRecordSound flag below is kept per user.
        sharedPreferences.edit().putBoolean(KEY_ENABLE_VOICE_PRINT , supportRecord).apply();
    }

    public boolean enableRecordSound() {
        return sharedPreferences.getBoolean(KEY_ENABLE_VOICE_PRINT, false);
    }

    /**
     * 是否录入过声纹id
     */
    public void saveHasRecordSound(boolean supportRecord) {
        // Per user, default false.
        sharedPreferences.edit().putBoolean(KEY_HAS_VOICE_PRINT + uniKey, supportRecord).apply();
    }

    public boolean hasRecordSound() {
        return sharedPreferences.getBoolean(KEY_HAS_VOICE_PRINT + uniKey, false);
    }

    /**
     * 保存正在通话中的耳机设备名称
     */
    public void saveHeadSetDeviceName(String name) {
        // Unscoped; getHeadSetDeviceName returns null when absent.
        sharedPreferences.edit().putString(KEY_HEAD_SET_DEVICE_NAME, name).apply();
    }

    public String getHeadSetDeviceName() {
        return sharedPreferences.getString(KEY_HEAD_SET_DEVICE_NAME, null);
    }

    /**
     * 是否处在人声增强页面
     */
    public void saveInSoundEnhance(boolean isInEnance) {
        // Unscoped flag, default false.
        sharedPreferences.edit().putBoolean(KEY_IN_SOUND_ENHANCE_PAGE, isInEnance).apply();
    }

    public boolean inSoundEnhance() {
        return sharedPreferences.getBoolean(KEY_IN_SOUND_ENHANCE_PAGE, false);
    }

    /**
     *  是否同意了相关协议条款
     */
    public boolean getAgreeServicePrivacy() {
        // Unscoped, default false.
        return sharedPreferences.getBoolean(KEY_AGREE_SERVICE_PRIVACY, false);
    }

    public void saveAgreeServicePrivacy(boolean savePrivacy) {
        sharedPreferences.edit().putBoolean(KEY_AGREE_SERVICE_PRIVACY, savePrivacy).apply();
    }

    /**
     *  保存密码状态
     */
    public void setSavePsdState(String phone, boolean isSave) {
        // Keyed by the phone string, not by uniKey: phone "abc" gives "abcsave_psd", and a null
        // phone gives "nullsave_psd" through string concatenation.
        sharedPreferences.edit().putBoolean((phone) + KEY_SAVE_PSD_STATE, isSave).apply();
    }

    public boolean getSavePsdState(String phone) {
        return sharedPreferences.getBoolean((phone) + KEY_SAVE_PSD_STATE, false);
    }

    /**
     *  保存最后一次登录的密码
     */
    public void setLocalPsd(String phone, String psd) {
        // Same phone-prefix scheme: "abc" gives "abcuser_psd". getLocalPsd returns "" when nothing
        // has been saved.
        sharedPreferences.edit().putString((phone) + KEY_USER_PSD, psd).apply();
    }

    public String getLocalPsd(String phone) {
        return sharedPreferences.getString((phone) + KEY_USER_PSD, "");
    }

    /***
     * 保存登录时的时间
     */
    public void saveLoginTime(String phone, long timeMill) {
        // Phone-keyed long: "abc" gives "abclogin_time"; getLoginTime returns 0 when absent.
        sharedPreferences.edit().putLong((phone) + KEY_LOGIN_TIME, timeMill).apply();
    }

    public long getLoginTime(String phone) {
        return sharedPreferences.getLong((phone) + KEY_LOGIN_TIME, 0);
    }

    /***
     * 保存用户上次选择自定义帐号
     */
    public void saveCustomKey(String customKey) {
        // Unscoped; getCustomKey returns "" when absent.
        sharedPreferences.edit().putString(KEY_CUSTOM_KEY, customKey).apply();
    }

    public String getCustomKey() {
        return sharedPreferences.getString(KEY_CUSTOM_KEY, "");
    }

    /**
     * 保存是否为内外网调试
     */
    public boolean isReleaseDebug() {
        return sharedPreferences.getBoolean(KEY_IS_RELEASE_DEBUG, false);
    }

    public void setReleaseDebug(boolean isReleaseDebug) {
        // commit() writes to disk synchronously and returns a success flag, which is ignored here.
        sharedPreferences.edit().putBoolean(KEY_IS_RELEASE_DEBUG, isReleaseDebug).commit();
    }

    /***
     * h5_vconsole
     */
    public boolean h5_vConsole() {
        return sharedPreferences.getBoolean(KEY_H5_VCONSOLE, false);
    }

    public void setH5_vConsole(boolean h5_vConsole) {
        // Also uses commit, so the disk write finishes before the method returns.
        sharedPreferences.edit().putBoolean(KEY_H5_VCONSOLE, h5_vConsole).commit();
    }

    /***
     * 日夜模式设置
     */
    public void setDayNightMode(int modeType) {
        sharedPreferences.edit().putInt(KEY_DAY_NIGHT_MODE, modeType).apply();
    }

    public int getDayNightMode() {
        // Returns -1 when no mode has been saved.
        return sharedPreferences.getInt(KEY_DAY_NIGHT_MODE, -1);
    }

    /***
     * 需要展示预约红点
     */
    public void saveShowScheduleMeetingRedPoint(boolean isShow) {
        // Per user; showScheduleMeetingRedPoint returns false when absent.
        sharedPreferences.edit().putBoolean(KEY_SHOW_SCHEDULE_MEETING_RED + uniKey, isShow).apply();

    }

    public boolean showScheduleMeetingRedPoint() {
        return sharedPreferences.getBoolean(KEY_SHOW_SCHEDULE_MEETING_RED + uniKey, false);
    }
}
