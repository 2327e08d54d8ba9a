/*
 * Catalog of SDK error results, each pairing a fixed code string of the form XYSDK:9xxxxx with a
 * Chinese message for display or logging. Codes are grouped by their middle digits: 9190xx for
 * general errors, 9101xx for initialization, 9102xx for login, 9103xx for recording, 9105xx for
 * meeting handling and 9104xx for media hardware. Callers read a constant's code and message
 * through the two getters. Nothing here maps a code string back to its constant.
 */
package io.jalrovik.rtc.internal.model.define;

public enum  NemoSDKErrorCode {
    //基础错误码
    /**
     * 成功
     */
    SUCCESS("XYSDK:919001", "成功"),
    /**
     * 无效的参数
     */
    SDK_INVALID_PARAM("XYSDK:919002", "无效的参数"),
    /**
     * 网络不可达
     */

    NETWORK_UNAVAILABLE("XYSDK:919003", "网络不可达"),
    /**
     * 密码错误
     */
    WRONG_PASSWORD("XYSDK:919004", "密码错误"),
    /**
     * 登录失效，需要重新登录
     */
    SDK_KICK_OUT("XYSDK:919005", "登录失效, 请重新登录"),
    /**
     * 权限不足，拒绝访问
     */
    SDK_API_UNAUTHORIZED("XYSDK:919006", "权限不足,拒绝访问!"),
    /**
     * 无效的访问令牌
     */
    GATEWAY_TOKEN_EXPIRED("XYSDK:919007", "无效的访问令牌"),

    /**
     * 无效的云会议室号码
     */
    INVALID_NUMBER("XYSDK:919008", "无效的云会议室号码"),
    /**
     * TimeStamp 已过期
     */
    GATEWAY_TIME_STAMP_EXPIRED("XYSDK:919009", "TIMESTAMP已过期"),
    /**
     * 请勿重复发起呼叫
     */
    MAKE_CALL_IN_CALLING("XYSDK:919010", "请勿重复发起呼叫"),
    /**
     * 方法调用失败,请初始化SDK后尝试
     */
    SDK_PROCESS_PERMISSION_INIT("XYSDK:919011", "%s方法调用失败,请初始化SDK后尝试"),
    /**
     * 方法调用失败,请登录后尝试
     */
    SDK_PROCESS_PERMISSION_LOGIN("XYSDK:919012", "%s方法调用失败,请登录后尝试"),

    /**
     * 方法调用失败,请加入会议成功后操作
     */
    SDK_PROCESS_PERMISSION_CALLING("XYSDK:919013", "%s方法调用失败,请加入会议成功后操作"),

    /**
     * 方法调用失败,媒体不支持该功能
     */
    SDK_PROCESS_PERMISSION_MEDIA_NOT_SUPPORT("XYSDK:919014", "%s方法调用失败,媒体不支持该功能"),
    //初始化模块
    /**
     * 私有云host设置错误
     */
    INIT_HOST_ERROR("XYSDK:910101", "私有云host设置错误"),
    /**
     * 企业ID配置错误
     */
    INIT_ENTERPRISE_ID_ERROR("XYSDK:910102", "企业ID配置错误"),
    /**
     * 系统版本不支持
     */
    INIT_SYSTEM_NOT_SUPPORT("XYSDK:910103", "请在安卓系统6.0以上环境使用"),
    /**
     * SDK初始化失败
     */
    SDK_INIT_ERROR("XYSDK:910104", "SDK初始化失败"),
    //登录模块
    /**
     * 含有特殊字符
     */
    FUN_LOGIN_CONTAINS_SPEC_CHARS("XYSDK:910201", "含有被禁止使用的特殊字符"),
    /**
     * 非法的应用ID
     */
    FUN_LOGIN_INVALID_APP_ID("XYSDK:910202", "非法的app，未在管理后台认证"),
    /**
     * 鉴权登录失败
     */
    LOGIN_TOKEN_AUTH_FAIL("XYSDK:910203", "鉴权登录失败"),
    /**
     * 账户名密码不匹配
     */
    FUN_LOGIN_INVALID_PASSWORD("XYSDK:910204", "账户名密码不匹配"),
    /**
     * RefreshToken过期
     */
    FUN_REFRESH_TOKEN_EXPIRED("XYSDK:910205", "RefreshToken过期"),
    /**
     * 无效的外部用户ID
     */
    LOGIN_INVALID_EXTERNAL_USER_ID("XYSDK:910206", "无效的外部用户ID"),
    /**
     * 账号已停用
     */
    LOGIN_ACCOUNT_DEACTIVATION("XYSDK:910207", "账号已停用"),
    /**
     * Login failures that continue the 9102xx range; the three oauthCode entries report an
     * invalid, an expired and an already used code as separate results.
     */
    FUN_LOGIN_PUBKEY_ERROR("XYSDK:910208", "获取pubkey失败"),
    LOGIN_OAUTH_CODE_INVALID("XYSDK:910209", "oauthCode不合法"),
    LOGIN_OAUTH_CODE_EXPIRED("XYSDK:910210", "oauthCode已过期"),
    LOGIN_OAUTH_CODE_USED("XYSDK:910211", "oauthCode已被使用"),
    /**
     * Generic login failure, kept apart from the credential-specific codes above it.
     */
    FUN_LOGIN_FAIL("XYSDK:910212", "登录失败"),
    FUN_LOGIN_USER_CONFIG_FAIL("XYSDK:910213", "获取用户配置失败"),
    /**
     * Token refresh failure, separate from 910205, which reports the refresh token itself as
     * expired.
     */
    FUN_REFRESH_TOKEN_FAIL("XYSDK:910214", "刷新Token失败"),
    //录制模块
    /**
     * 没有录制权限
     */
    FUN_RECORD_NO_PERMISSION("XYSDK:910301", "没有录制权限"),
    /**
     * 录制存储空间不足
     */
    FUN_RECORD_NO_STORAGE("XYSDK:910302", "录制存储空间不足"),
    /**
     * 云会议室不属于任何企业，无法录制
     */
    FUN_RECORD_NO_ENTERPRISE("XYSDK:910303", "云会议室不属于任何企业，无法录制"),
    /**
     * General failure to start recording, closing the 9103xx range after the permission, storage
     * and enterprise cases.
     */
    FUN_RECORD_FAIL("XYSDK:910304","发起录制失败"),

    //会议管理
    /**
     * 会议白板异常
     */
    FUN_MEETING_WHITEBOARD_ERROR("XYSDK:910501", "会议白板异常"),
    /**
     * 会议呼叫异常
     */
    FUN_MEETING_CALL_ERROR("XYSDK:910502", "会议呼叫异常"),
    /**
     * 校验云会议室密码失败
     */
    FUN_MEETING_PASSWORD_FAIL("XYSDK:910503", "校验云会议室密码失败"),
    /**
     * 查询呼叫Url失败
     */
    FUN_MEETING_CALL_URL_FAIL("XYSDK:910504", "查询呼叫Url失败"),
    /**
     * 错误码:无效的会议室号码
     */
    FUN_MEETING_INVALID_NUMBER("XYSDK:910505", "无效的会议室号码"),
    /**
     * 错误码:呼叫已经取消
     */
    FUN_MEETING_CALL_ABORT("XYSDK:910506", "呼叫已经取消"),
    /**
     * 入会密码错误
     */
    FUN_MEETING_CALL_PASSWORD("XYSDK:910507", "入会密码错误"),
    //媒体硬件
    /**
     * 摄像头设备异常
     */
    MEDIA_CAMERA_ERROR("XYSDK:910401", "摄像头设备异常"),
    /**
     * 麦克风设备异常
     */
    MEDIA_MIC_ERROR("XYSDK:910404", "麦克风设备异常"),
    /**
     * 音频设备切换失败
     */
    MEDIA_SPEAKER_DEVICE_SWITCH_FAIL("XYSDK:910405", "音频设备切换失败");
    /**
     * Code string in the XYSDK:9xxxxx form; every constant listed here carries a distinct value,
     * so the code alone identifies the error.
     */
    private final String code;
    /**
     * Display message; for the 919011 to 919014 entries it is a template whose %s is not filled in
     * here.
     */
    private final String msg;

    /**
     * Runs once per constant when the enum loads; both values are final and never change
     * afterward.
     */
    NemoSDKErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the raw message, so for the %s templates the caller must substitute the method name,
     * e.g. String.format(getMsg(), "login"), to get a complete sentence.
     */
    public String getMsg() {
        return msg;
    }
}
