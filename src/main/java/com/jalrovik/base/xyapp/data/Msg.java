/*
 * Defines Message.what codes as int constants, grouped into nested holder classes by the service
 * that sends them: Push, Network, Call, Business and Service. The groups keep separate numeric
 * bands: Push 1000–1010, Network 2000–2003, Call 3003–3060, Business 4004–5224 and Service 6001.
 * No two constants here share a value. Every field is static final int with a constant
 * initializer, so each is a compile-time constant that Java copies into the code using it, and
 * changing a value means recompiling every user. Nothing here is instantiated; all access goes
 * through the nested class names, for example Msg.Push.WS_ACTIVE.
 */
package com.jalrovik.base.xyapp.data;

/**
 * 项目消息常量集合，以免项目中已有的Message.what与框架相关类似的定义冲突
 *
 */
public final class Msg {
    /**
     * Private and never called, so neither Msg nor its holders can be instantiated, and final on
     * each class also blocks subclassing; they serve purely as namespaces.
     */
    private Msg() {
        // no instance
    }

    /**
     * Service related Message.what
     */
    public static final class Service {
        /**
         * Service holds a single code, 6001, which lies above every other band, so a receiver
         * switching on what never confuses it with a network, push, call or business code.
         */
        private Service() {
            // no instance
        }

        /**
         * 调试设置已改变
         */
        public static final int SV_DEBUG_SETTING_CHANGED = 6001;
    }

    /**
     * Network service related Message.what
     */
    public static final class Network {
        /**
         * Network codes occupy 2000–2003 in order. Any new value must stay unused across all
         * groups, because two constants with the same value cannot both be case labels in one
         * switch.
         */
        private Network() {
            // no instance
        }

        /**
         * 网络状态已经改变。
         */
        public static final int NW_CHANGED = 2000;

        /**
         * 无可用的网络。
         */
        public static final int NW_NO_NETWORK = 2001;

        /**
         * 切换到移动网络后收到的消息
         */
        public static final int NW_SWITCH_TO_MOBILE = 2002;

        /**
         * MCU Authorize failed error, Service should send logout msg to biz.
         */
        public static final int SOCKET_ERROR_AUTH = 2003;

    }

    /**
     * Push service related Message.what
     */
    public static final class Push {
        /**
         * Push codes start at 1000 with gaps: no constant here takes 1004, 1005, 1008 or 1009.
         */
        private Push() {
            // no instance
        }

        /**
         * 与服务器连接处于可用状态，可以继续请求服务器
         */
        public static final int WS_ACTIVE = 1000;

        /**
         * 与服务器连接的状态不可用，不允许请求服务器
         */
        public static final int WS_INACTIVE = 1001;

        /**
         * 收到服务器的业务机制，对应 BizMessage
         */
        public static final int WS_BUSINESS = 1002;

        /**
         * 收到服务器的即时通知（可能会存进聊天记录）。
         */
        public static final int WS_REAL_NOTIFICATION = 1003;

        /**
         * 被踢下线
         */
        public static final int WS_KICKED_OUT = 1006;

        /**
         * 服务器强制升级
         */
        public static final int WS_MUST_UPDATE = 1007;

        /**
         * 界面显示进度
         */
        public static final int WS_CONNECT_STATE = 1010;

    }

    /**
     * Business service related Message.what
     */
    public static final class Business {

        /**
         * Business codes span 4004 to 5224 and are not declared in numeric order. Find a free
         * value by searching for the number, not by looking at neighbouring lines; for example
         * 5114/5115 are declared before 5112/5113.
         */
        private Business() {
            // no instance
        }

        /**
         * 处理websocket推送的即时通信通知 <BR/>
         * 对应 data = Notification
         */
        public static final int BS_REAL_NOTIFICATION = 4004;

        /**
         * 错误的结果通知实时通知 服务
         */
        public static final int BS_REAL_TO_NOTIFICATION_BAR = 4007;
        /**
         * 检测版本更新回应 <BR/>
         * 对应 data = updateinfo
         */
        public static final int BS_CLIENT_HAS_NEW_VERSION = 4401;
        /**
         * 用户信息更新 <BR/>
         * 其它设备对当前 用户经行了修改
         */
        public static final int BS_PRESENT_ADMIN_INFO = 5087;
        /**
         * Replies to BS_PRESENT_ADMIN_INFO (5087) take the next two values: 5088 for success and
         * 5089 for failure.
         */
        public static final int BS_PRESENT_ADMIN_INFO_SUCCESS = 5088;
        public static final int BS_PRESENT_ADMIN_INFO_FAIL = 5089;
        /**
         * Paired success/failure codes use consecutive values with success first, here 5114 then
         * 5115.
         */
        public static final int BS_EXIST_ENTERPRISE_SUCCESS = 5114;
        public static final int BS_EXIST_ENTERPRISE_FAIL = 5115;
        /**
         * Declared after 5114/5115 although lower in value; the log-out pair is 5112 for success
         * and 5113 for failure.
         */
        public static final int BS_LOG_OUT_ENTERPRISE_SUCCESS = 5112;
        public static final int BS_LOG_OUT_ENTERPRISE_FAIL = 5113;
        /**
         * Its value belongs to the 4500s run with BS_NEMO_NETTOOLE_ADVICE (4502), not to the 5xxx
         * enterprise codes it is declared beside.
         */
        public static final int BS_FAMILY_ALBUM_STATUS_CHANGE = 4501;


        /**
         * wechat登录成功回调
         * 对应data = LoginSucceedBean
         */
        public static final int BS_WECHAT_LOGIN_RESPONSE = 4095;

        /**
         * 客户端 登出消息通知 <BR/>
         * 对应 null
         */
        public static final int BS_LOGOUT_FAILURE = 4094;

        /**
         * Authorize Fail .
         * 登出
         */
        public static final int BS_LOGOUT = 4086;

        /**
         * Login failed
         */
        public static final int BS_LOGIN_RESPONSE = 4080;

        /**
         * 更新用户密码回应 <BR/>
         * 对应 null
         */
        public static final int BS_CHANGE_PWD_RESPONSE = 4083;

        /**
         * cdr 查询结果返回
         */
        public static final int BS_CDR_RESULT = 4021;

        /**
         * 呼叫配置设置
         */
        public static final int BS_SET_CALL_CONFIG = 4020;

        /**
         * 音频配置设置
         */
        public static final int BS_SET_AUDIO_CONFIG = 4030;
        /**
         * Takes the value right after BS_SET_AUDIO_CONFIG (4030).
         */
        public static final int BS_SET_NCONSOLE_AUDIO_CONFIG = 4031;

        /**
         * 录制媒体文件生成回应
         */
        public static final int BS_RECORDING_FILE_RESPONSE = 4040;

        /**
         * 录制媒体文件生成回应 同这步
         */
        public static final int BS_RECORDING_FILE_RESPONSE_SYNC = 4049;

        /**
         * 4054–4056 form a run, and no constant here takes 4057 or 4058 before
         * BS_DELETE_HOMELESS_FILE_RESULT (4059).
         */
        public static final int BS_ADD_RECORD_TO_ALBUM = 4054;
        public static final int BS_ADD_FAVORITE_VOD_RESPONSE = 4055;
        public static final int BS_REMOVE_FAVORITE_VOD = 4056;

        /**
         * 删除无主文件
         */
        public static final int BS_DELETE_HOMELESS_FILE_RESULT = 4059;
        /**
         * One above BS_DELETE_HOMELESS_FILE_RESULT (4059).
         */
        public static final int BS_DELETE_UPLOAD_FILE = 4060;

        /**
         * 同步 电信只控键值(把其他客户端的键值同步到本地客户端)
         */
        public static final int SYNC_NEMO_KEY_EVENTS_RESP = 4041;

        /**
         * 新 电信只控键值更新 回应，有新的SIPmsg 停留一段时间
         */
        public static final int BS_NEW_KEY_EVENT = 4043;

        /**
         * WebSocket相关业务错误，比如ws连接参数错误
         */
        public static final int BS_RESTAPI_RESPONSE_EXCEPTION = 4320;

        /**
         * RestAPI执行成功的响应
         */
        public static final int BS_RESTAPI_RESPONSE_SUCCESS = 4321;

        /**
         * RestAPI执行失败的响应，通过 IHttpErrorMsg 获取具体错误消息
         */
        public static final int BS_RESTAPI_RESPONSE_FAIL = 4322;

        /**
         * 未登录服务返回的联系人信息
         */
        public static final int BS_ANONYMOUS_LOGIN_RESPONSE = 4089;

        /**
         * 关闭 未登录服务,还原本地的用户连接信息
         */
        public static final int BS_SOCKSPROXY_COMPLETED = 4091;

        /**
         * nettool 检测服务端口 回应
         */
        public static final int BS_NETTOOL_SERVER_RESPONSE = 4096;

        /**
         * nemo 绑定 回应
         */
        public static final int BS_BIND_EMAIL_RESPONSE = 4090;

        /**
         * socket 登录成功回应
         */
        public static final int BS_REGISTER_PUSH_NOTIFICATION_RESPONSE = 4088;

        /**
         * nemo 启动 请求 服务器拉去配置信息回应
         */
        public static final int BS_SERVER_CONFIG_RESPONSE = 4087;

        /**
         * 其他客户端修改头像后,登录全局通知回应
         */
        public static final int BS_NEMO_AVATAR_CHANGED_RESPONSE = 4077;

        /**
         * orange 上传头像图片返回头像信息
         */
        public static final int BS_UPLOAD_NEMO_AVATAR_RESPONSE = 4076;

        /**
         * 4078 lies between the avatar codes 4076/4077 and BS_LOGIN_RESPONSE at 4080; no constant
         * here takes 4079.
         */
        public static final int BS_SAVE_RECORD_RESPONSE = 4078;
        /**
         * 修改联系人资料回应
         */
        public static final int BS_CHANGE_DISPLAY_NAME_RESPONSE = 4067;
        /**
         * 上传相册图片回应
         */
        public static final int BS_UPLOAD_ALBUM_RESPONSE = 4201;

        /**
         * 加载相册图片回应
         */
        public static final int BS_NEMO_ALBUM_LOADED = 4200;

        /**
         * 加载相册 正在上传回应
         */
        public static final int BS_NEMO_ALBUM_LOADEDING = 4203;
        /**
         * nemo 处于离线状态 其他客户端添加后 提示添加人的存在状态
         */
        public static final int BS_QUERY_USER_CONFIG_RESPONSE = 4074;
        /**
         * 固定终端添加 短信邀请回应
         */
        public static final int BS_SYNC_INVITE_FREND_RESPONSE = 4072;
        /**
         * One above BS_SYNC_INVITE_FREND_RESPONSE (4072), so the invite codes run 4071–4073.
         */
        public static final int BS_AGREE_INVITE_FREND_RESPONSE = 4073;
        /**
         * 客户端发短信 邀请注册
         */
        public static final int BS_INVITE_FREND_RESPONSE = 4071;
        /**
         * 删除 nemo应用下的 相册图片
         */
        public static final int BS_DELETE_ALBUM_FROM_NEMO = 4202;
        /**
         * 删除 好友回应
         */
        public static final int BS_REMOVE_FREND_RESPONSE = 4070;
        /**
         * UC二期终端添加
         */
        public static final int BS_QUERY_USER_RESPONSE = 4064;
        /**
         * UC二期终端添加
         */
        public static final int BS_ADD_FREND_RESPONSE = 4065;
        /**
         * Completes the run 4064–4066 begun by the two UC codes above it.
         */
        public static final int BS_AGREE_FRIEND_RESPONSE = 4066;

        /**
         * 上传头像回应
         */
        public static final int BS_UPLOAD_PROFILE_PICTURE_RESPONSE = 4068;
        /**
         * UC二期, 分享至圈子
         */
        public static final int BS_PROMOTION_RESPONSE = 4211;

        /**
         * UC二期, 接受推广
         */
        public static final int BS_RECEIVE_NEW_PROMOTION = 4212;
        /**
         * UC二期, 接受推广, 标记为已读
         */
        public static final int BS_UPDATE_PROMOTION_TO_READ = 4213;
        /**
         * UC二期, 接受推广, 关闭推广
         */
        public static final int BS_STOP_PROMOTION = 4214;
        /**
         * 服务器有新的版本 回应
         */
        public static final int BS_CONTACT_UPDATED = 4062;

        /**
         * UC二期 服务器端同步更新 联系人
         */
        public static final int BS_INSTERT_CONTACT_UPDATA_DATA_TODB = 5015;

        /**
         * UC二期 服务器弹窗通知登录用户
         */
        public static final int BS_SCHEDULED_MEETING_REMINDER = 5011;

        /**
         * UC二期 服务器弹窗通知定时任务
         */
        public static final int BS_SCHEDULED_MEETING_NOTIFY = 5012;

        /**
         * 通话记录变更
         */
        public static final int BS_CALL_RECORD_CHANGED = 5017;

        /**
         * UC 删改服务条款
         */
        public static final int BS_NOTICE_NEWS_MESSAGE = 5036;
        /**
         * The failure code for BS_NOTICE_NEWS_MESSAGE (5036) skips 5037, because
         * BS_CREATE_ENTERPRISE_FAILE uses that value further down.
         */
        public static final int BS_NOTICE_NEWS_MESSAGE_FAILE = 5038;
        public static final int BS_UPDATE_NOTICE_NEWS_MESSAGE = 5039;
        /**
         * UC NC20扫码开启二期企业
         */
        public static final int BS_BIND_NC20_DEVICE_ENTERPRISE = 5043;
        /**
         * The NC20 device-info trio is 5040 for the request, 5041 for failure and 5042 for
         * success. Failure comes before success here, unlike most pairs in this class.
         */
        public static final int BS_GET_NC20_DEVICE_INFO = 5040;
        public static final int BS_GET_NC20_DEVICE_INFO_FAILE = 5041;
        public static final int BS_GET_NC20_DEVICE_INFO_SUCCESS = 5042;

        /**
         * Bind replies follow the bind request 5043: 5044 for success and 5045 for failure.
         */
        public static final int BS_BIND_NC20_DEVICE_ENTERPRISE_SUCCESS = 5044;
        public static final int BS_BIND_NC20_DEVICE_ENTERPRISE_FAILE = 5045;
        /**
         * UC 邀请加入本企业 模糊匹配
         */
        public static final int BS_ENTERPRISE_FUZZY_MATCH_SUCCESS = 5046;
        /**
         * Completes the fuzzy-match pair with 5046; the join and apply pairs continue the run
         * without gaps up to 5053.
         */
        public static final int BS_ENTERPRISE_FUZZY_MATCH_FAILE = 5047;
        public static final int BS_AGREE_OR_REJECT_JOIN_ENTERPRISE_SUCCESS = 5048;
        public static final int BS_AGREE_OR_REJECT_JOIN_ENTERPRISE_FAIL = 5049;
        public static final int BS_APPLY_SUCCESS = 5050;
        public static final int BS_APPLY_FAILE = 5051;
        public static final int BS_ADMIN_CHECK_SUCCESS = 5052;
        /**
         * 管理员鉴权回应
         */
        public static final int BS_ADMIN_CHECK_FAIL = 5053;
        /**
         * 5035 and its failure code 5037 are not adjacent, because 5036 belongs to
         * BS_NOTICE_NEWS_MESSAGE.
         */
        public static final int BS_CREATE_ENTERPRISE = 5035;
        public static final int BS_CREATE_ENTERPRISE_FAILE = 5037;
        /**
         * The merge pair 5061/5062 holds the only values between 5054 and 5069 taken in this file.
         */
        public static final int BS_ENTERPRISE_MERGE_SUCCESS = 5061;
        public static final int BS_ENTERPRISE_MERGE_FAILE = 5062;

        /**
         * 服务器端 日报接口 分享日志
         */
        public static final int BS_REPORT_EVENT = 5029;

        /**
         * UC 回应回调地址设置
         */
        public static final int BS_POST_SIGNATURE_RESPONSE = 5026;
        /**
         * UC 二期 企业远程添加成员
         */
        public static final int BS_ADD_ENTERPRISE = 5020;
        /**
         * UC 二期 企业远程删除成员
         */
        public static final int BS_DELETE_ENTERPRIS = 5019;
        /**
         * UC 二期 企业终端 上报event
         * 第一次启动
         */
        public static final int BS_ENTERPRISE_CONFIG_SUCCESS = 5073;
        /**
         * Failure side of BS_ENTERPRISE_CONFIG_SUCCESS, one above 5073.
         */
        public static final int BS_ENTERPRISE_CONFIG_FAIL = 5074;

        /**
         * 超级管理员登录设备
         */
        public static final int BS_SUPER_ADMIN_INFO = 5070;
        /**
         * Replies to BS_SUPER_ADMIN_INFO (5070) take 5071 for success and 5072 for failure, just
         * below the config pair 5073/5074.
         */
        public static final int BS_SUPER_ADMIN_INFO_SUCCESS = 5071;
        public static final int BS_SUPER_ADMIN_INFO_FAIL = 5072;

        /**
         * 工单 发表留言 提示有未读的消息
         */
        public static final int BS_TICKETS_NEWS_MESSAGE = 5080;
        public static final int BS_ALTER_ENTERPRISE_NAME_SUCCESS = 5081;
        public static final int BS_ALTER_ENTERPRISE_NAME_FAIL = 5082;

        /**
         * Read-status pair 5083/5084, then vote-scan pair 5090/5091. No constant takes 5085 or
         * 5086, and 5087–5089 belong to the admin-info codes higher up.
         */
        public static final int BS_MESSAGE_READ_STATUS_SUCCESS = 5083;
        public static final int BS_MESSAGE_READ_STATUS_FAIL = 5084;
        public static final int BS_VOTE_SCAN_SIGN_SUCCESS = 5090;
        public static final int BS_VOTE_SCAN_SIGN_FAIL = 5091;

        /**
         * 工单 拉去套餐价格列表
         */
        public static final int BS_PRICE_TICKETS_INFO = 5075;
        /**
         * Declared among the price codes, but its value 5092 belongs with the national pair
         * 5093/5094 below it.
         */
        public static final int BS_NATIONAL_ACTIVE_INFO = 5092;
        /**
         * Replies to BS_PRICE_TICKETS_INFO (5075): 5076 for success and 5077 for failure.
         */
        public static final int BS_PRICE_TICKETS_INFO_SUCCESS = 5076;
        public static final int BS_PRICE_TICKETS_INFO_FAIL = 5077;
        public static final int BS_NATIONAL_INFO_SUCCESS = 5093;
        public static final int BS_NATIONAL_INFO_FAIL = 5094;
        /**
         * Scan-login trio: 5095 for the request, 5096 for success and 5097 for failure. The
         * confirm-or-cancel trio continues the run at 5098–5100.
         */
        public static final int BS_SCAN_LOGIN_INFO = 5095;
        public static final int BS_SCAN_LOGIN_SUCCESS = 5096;
        public static final int BS_SCAN_LOGIN_FAIL = 5097;
        /**
         * 确认或取消登录
         */
        public static final int BS_CONFIRM_OR_CANCEL_LOGIN = 5098;
        public static final int BS_CONFIRM_OR_CANCEL_LOGIN_SUCCESS = 5099;
        public static final int BS_CONFIRM_OR_CANCEL_LOGIN_FAIL = 5100;
        /**
         * UC 确认登录 弹窗消息反馈
         */
        public static final int BS_SCHEDULED_MEETING_MESSAGE = 5101;
        /**
         * UC 未完成会议提示
         * 首次登录该企业
         */
        public static final int BS_SCHEDULED_MEETING_RECENT_SUCCESS = 5102;
        /**
         * Failure side of the recent-meeting pair, one above 5102.
         */
        public static final int BS_SCHEDULED_MEETING_RECENT_FAIL = 5103;

        /**
         * Followed in value by BS_REGIST_LOGIN_RESPONSE at 5106; no constant here takes 5105.
         */
        public static final int BS_VERIFICATION_LOGIN_RESPONSE = 5104;
        /**
         * UC 企业是否未开通，开始免费试用后回应
         * 企业未开通： 按钮字为试用
         */
        public static final int BS_REGIST_LOGIN_RESPONSE = 5106;
        /**
         * UC 获取线上AI配置
         */
        public static final int BS_GET_ENTERPRISE_AI_CONFIG = 5107;

        /**
         * Pair 5108/5109. The pay pair 5110/5111 and the log-out pair 5112/5113 continue the run.
         */
        public static final int BS_EXTENSION_ENTERPRISE_SUCCESS = 5108;
        public static final int BS_EXTENSION_ENTERPRISE_FAIL = 5109;

        /**
         * UC 企业登录服务
         *
         */
        public static final int BS_ENTERPRISE_PAY_SUCCESS = 5110;
        public static final int BS_ENTERPRISE_PAY_FAIL = 5111;

        /**
         * 5118 comes after the enterprise pairs that end at 5115; no constant here takes 5116 or
         * 5117.
         */
        public static final int BS_QUITE_ENTERPRISE_MESSAGE = 5118;

        /**
         * UC 添加eid 绑定设备
         */
        public static final int BS_BIND_DEVICE_RESPONSE = 4101;

        /**
         * UC 设备上线通知变更
         */
        public static final int BS_DEVICE_SEEN_RESPONSE = 4100;
        /**
         * UC个人入会回应
         */
        public static final int BS_BIND_DEVICE_BY_CODE_RESPONSE = 4107;
        /**
         * UC个人设备自动检测上线
         */
        public static final int BS_DEVICE_PRESENCE_UPDATE = 4104;

        /**
         * UC设备删除
         */
        public static final int BS_UNBIND_DEVICE_RESPONSE = 4102;

        /**
         * 重新加载联系人和设备
         */
        public static final int BS_RELOAD_CONTACT_AND_DEVICE = 4103;

        /**
         * UC设备重命名
         */
        public static final int BS_UPDATE_NEMO_NAME = 4105;

        /**
         * UC设备配置更新
         */
        public static final int BS_UPDATE_USER_DEVICE_CONFIG_RESPONSE = 4106;

        /**
         * UC 通过邀请码添加联系人
         */
        public static final int BS_ADD_OR_BIND_NEMO_BY_CODE_RESPONSE = 4111;

        /**
         * UC 通过uid或者eid添加联系人
         */
        public static final int BS_ADD_NEMO_BY_NUMBER = 4109;
        public static final int BS_AGREE_ADD_NEMO_REQ = 4110;
        /**
         * 4116 stands apart from the 4100–4112 device run; no constant here takes 4113, 4114 or
         * 4115.
         */
        public static final int BS_CHANE_NEMO_CONFIG = 4116;

        /**
         * UC 用于在未登录的状态下，能够使用表情
         */
        public static final int BS_SUPPORT_EMOJI = 5210;

        /**
         * UC 查询被邀请的用户
         */
        public static final int BS_QUERY_NEMO_BY_NUMBER = 4112;

        /**
         * UC圈子模块
         */
        public static final int BS_ALTER_SHORTNAME_SUCCESS = 5190;
        /**
         * The shortname pair 5190/5191 is declared before the enterprise-info pair 5188/5189,
         * although it is higher in value.
         */
        public static final int BS_ALTER_SHORTNAME_FAIL = 5191;
        public static final int BS_MY_ENTERPRISE_INFO_SUCCESS = 5188;
        public static final int BS_MY_ENTERPRISE_INFO_FAIL = 5189;
        /**
         * 5209 sits just below BS_SUPPORT_EMOJI (5210). The circle codes that follow drop back to
         * 4120–4125.
         */
        public static final int BS_ADD_ENTERPRISE_SHARE_FOLDER = 5209;
        public static final int BS_ADD_CIRCLE_MEMBER_RESULT = 4122;
        public static final int BS_NEMO_CIRCLE_LOADED = 4120;
        public static final int BS_NEMO_CIRCLE_SAVE_RESULT = 4121;
        public static final int BS_DELETE_CIRCLE_MEMBER_RESULT = 4123;
        public static final int BS_OPT_CIRCLE_MEMBER_AUTH = 4124;
        public static final int BS_CHANGE_MANAGER_RESULT = 4125;

        /**
         * 4108 fills the gap between BS_BIND_DEVICE_BY_CODE_RESPONSE (4107) and
         * BS_ADD_NEMO_BY_NUMBER (4109).
         */
        public static final int BS_EXIT_CIRCLE_RESPONSE = 4108;

        /**
         * UC 注销账票
         */
        public static final int BS_ACCOUNT_DELETE_USER_CHECK = 5200;
        /**
         * The account-delete steps take 5200–5203 in declaration order. BS_ACCOUNT_KEEP_EXPIRED
         * then jumps to 5224, the highest Business value here.
         */
        public static final int BS_ACCOUNT_DELETE_PERMISSION_CHECK = 5201;
        public static final int BS_ACCOUNT_DELETE_PASSWORD_CHECK = 5202;
        public static final int BS_ACCOUNT_DELETE = 5203;
        public static final int BS_ACCOUNT_KEEP_EXPIRED = 5224;

        /**
         * Each success/fail pair in this block starts on an odd value: 5137/5138, 5139/5140,
         * 5141/5142, 5145/5146 and 5147/5148.
         */
        public static final int BS_PRAISE_RESPONSE_SUCCESS = 5137;//发送点赞成功
        public static final int BS_PRAISE_RESPONSE_FAIL = 5138;//发送点赞失败

        public static final int BS_CONFERENCE_RANK_RESPONSE_SUCCESS = 5139;//查询周专注报告
        public static final int BS_CONFERENCE_RANK_RESPONSE_FAIL = 5140;

        public static final int BS_LATEST_PRAISE_SUCCESS = 5141;//查询最新点赞（周专注报告）
        public static final int BS_LATEST_PRAISE_FAIL = 5142;

        /**
         * 5143 and 5144 are not a success/fail pair; they are two separate message kinds.
         */
        public static final int BS_RANK_PARISE_NEWS_MESSAGE = 5143;
        public static final int BS_WEEK_SUMMARY_MESSAGE = 5144;//点赞推送
        public static final int BS_PROTECT_ENTERPRISE_SUCCESS = 5145;//注册强保密成功
        public static final int BS_PROTECT_ENTERPRISE_FAIL = 5146;
        public static final int BS_WEEK_SUMMARY_SUCCESS = 5147;//会中点赞
        public static final int BS_WEEK_SUMMARY_FAIL = 5148;//会中点赞

        /**
         * CMR codes take 4520–4523, and the recording codes take 4525 and 4604–4606; no constant
         * here takes 4524.
         */
        public static final int BS_CMR_RESPONSE = 4520;//cmr列表
        public static final int BS_CMR_UPDATED = 4521;//cmr修改
        public static final int BS_CMR_ADDED = 4522;//cmr 新增
        public static final int BS_QUERY_USER_CMR = 4523;//查询用户cmr
        /**
         * 4600 is the lowest of the 46xx codes; 4604–4606 and 4610 follow further down, so
         * 4601–4603 stay free.
         */
        public static final int BS_QUERY_NUMBER_RESPONSE = 4600;

        /**
         * Lies between BS_FAMILY_ALBUM_STATUS_CHANGE (4501) and BS_UPDATE_NEW_FEATURE (4504),
         * completing the run 4501–4504.
         */
        public static final int BS_NEMO_NETTOOLE_ADVICE = 4502;//网络工具
        public static final int BS_NEMO_NETTOOLE_ADVICE_HAS_READ = 4503;//网络工具
        public static final int BS_UPDATE_NEW_FEATURE = 4504;
        public static final int BS_CMR_VOD_STATUS_CHANGE = 4525;//CMR直播录制状态变更
        public static final int BS_CMR_VOD_ADDED = 4604;//cmr直播录制 新增
        public static final int BS_CMR_VOD_REMOVED = 4605;//cmr直播录制 删除

        public static final int BS_CLEAR_CMR_VOD = 4606;//cmr清除所有录制

        /**
         * The enterprise contact codes run from 4701 to 4704 with no gaps.
         */
        public static final int BS_ENTERPRISE_CONTACT_RESET = 4701;
        public static final int BS_ENTERPRISE_CONTACT_RULE = 4702;
        public static final int BS_DELETE_ENTERPRISE = 4703;
        public static final int BS_ADD_AND_DELETE_ENTERPRISE = 4704;

        /**
         * 4900 is the only code in the 49xx band here.
         */
        public static final int BS_COMMON_RESPONSE = 4900;

        /**
         * Request, success and failure take 5155, 5156 and 5157, in that order.
         */
        public static final int BS_EPIDEMC_GIVE_INFO = 5155;//企业提交疫情信息
        public static final int BS_EPIDEMC_GIVE_INFO_SUCCESS = 5156;//企业提交疫情信息
        public static final int BS_EPIDEMC_GIVE_INFO_FAIL = 5157;//企业提交疫情信息

        /**
         * 4610 comes after the recording codes 4604–4606, so no constant here takes 4607, 4608 or
         * 4609.
         */
        public static final int BS_OBSERVER_PERMISSION_UPDATED = 4610; // 观察员权限变更

        /**
         * 5168 and 5169 are consecutive; BS_AGGREGATION_CLIENT_INFO then jumps to 5183.
         */
        public static final int BS_AGGREGATION_CLIENT_DATA = 5168;
        public static final int BS_QUERY_ENTERPRISE_CONFIG = 5169;//查询个人是否开会企业功能配置
        public static final int BS_AGGREGATION_CLIENT_INFO = 5183;//被聚合

        /**
         * One above the shortname pair 5190/5191.
         */
        public static final int BS_GET_CLIENT_UI_CONFIG = 5192;//客户端更新UI配置

        /**
         * 5221–5223 run consecutively, and 5224 is taken by BS_ACCOUNT_KEEP_EXPIRED, so the lowest
         * free Business value above this run is 5225.
         */
        public static final int BS_CCONFIG_COMBINE_RESPONSE = 5221;//成员聚合上报
        public static final int BS_CLEAR_UPLOAD_RECORD = 5222;//清除上传recordId录制
        public static final int BS_UPDATE_ABILITY = 5223;//更新用户配置 聚合权限变更

    }

    /**
     * Call service related Message.what
     */
    public static final class Call {
        /**
         * Call codes are spread over 3003–3060 with wide gaps, and CA_SEND_RECORD (3059) is
         * declared after CA_ONHOLD_MEDIA (3060).
         */
        private Call() {
            // no instance
        }

        /**
         * 呼叫状态改变消息
         */
        public static final int CA_CALL_STATE_CHANGED = 3003;

        /**
         * UCC 服务端手动强制静音||取消 客户端响应服务器
         */
        public static final int CA_REPORT_CALL_EVENT = 3013;

        /**
         * nemo 日报接口
         */
        public static final int CA_ON_EVENT_REPORT = 3027;
        /**
         * nemo 日志上传
         */
        public static final int CA_ON_UPLOAD_FILE = 3032;

        /**
         * 音频三问
         */
        public static final int CA_AUDIO_DISABLED = 3034;

        /**
         * 音频三问
         */
        public static final int CA_ONHOLD_MEDIA = 3060;

        /**
         * 语音报告
         */
        public static final int CA_SEND_RECORD = 3059;
    }

}
