/*
 * Defines the integer codes a UI component passes to onUserAction to report what the user did,
 * along with the single callback method that receives them. The listener switches on the code and
 * reads any extra data from the Bundle. Codes fall into three blocks: 0 to 70 for in-call actions,
 * 101 to 107 for debug and statistics panels, and 200 to 243 for contact, joystick-style camera,
 * menu and dump actions. Every value must stay unique across all three blocks, because a duplicate
 * would make two actions indistinguishable to the listener. The values 58 and 60 are not used.
 */
package com.jalrovik.meetingkit.call.activity;

import android.os.Bundle;

public interface UserActionListener {

    //拒绝邀约
    int USER_ACTION_REJECT = 0;

    //接受邀约
    int USER_ACTION_ACCEPT = 1;

    //取消
    int USER_ACTION_CANCEL = 2;

    //挂断
    int USER_ACTION_HANGUP = 3;

    //开始录制
    int USER_ACTION_START_RECORDING = 4;

    //停止录制
    int USER_ACTION_STOP_RECORDING = 5;

    //静音
    int USER_ACTION_MUTE = 6;

    //结束静音
    int USER_ACTION_CAPTURE = 7;

    //切换摄像头
    int USER_ACTION_SWITCH_CAMERA = 8;

    //关闭视频
    int USER_ACTION_MUTE_VIDEO = 9;

    //竖屏和他方
    int USER_ACTION_SWITCH_VERTICAL = 10;

    //呼叫切换双流
    int USER_ACTION_SWITCH_TALK = 11;

    //fecc左转
    int USER_ACTION_FECC_LEFT = 12;

    //fecc右转
    int USER_ACTION_FECC_RIGHT = 13;

    //fecc停止
    int USER_ACTION_FECC_STOP = 14;

    //fecc微调左转
    int USER_ACTION_FECC_STEP_LEFT = 15;

    //fecc微调右转
    int USER_ACTION_FECC_STEP_RIGHT = 16;

    //电视墙响铃
    int USER_ACTION_CLICK_BUZZER = 17;

    //电视墙静音
    int USER_ACTION_CLICK_ENABLE_VOICE = 18;

    //点击更多中的添加成员选项(用于呼叫)
    int USER_ACTION_CLICK_ADD_OTHER = 19;

    //fecc上转
    int USER_ACTION_FECC_UP = 20;

    //fecc下转
    int USER_ACTION_FECC_DOWN = 21;

    //fecc微调上转
    int USER_ACTION_FECC_STEP_UP = 22;

    //fecc微调下转
    int USER_ACTION_FECC_STEP_DOWN = 23;

    //fecc上下转动停止
    int USER_ACTION_FECC_UP_DOWN_STOP = 24;

    // 音频模式按钮点击
    int USER_ACTION_AUDIO_ONLY = 25;

    //外放切换
    int USER_ACTION_SPEAKER_DEVICE = 26;

    // 观看共享图片
    int USER_ACTION_SHARE_IMAGE = 27;

    // 观看下一张图片
    int USER_ACTION_SEND_CONTENT_IMAGE_NEXT = 28;

    //上一张图片
    int USER_ACTION_SEND_CONTENT_IMAGE_PREVIOUS = 29;

    //关闭图片共享
    int USER_ACTION_STOP_CONTENT_IMAGE = 30;

    //开启白板
    int USER_ACTION_START_WHITEBOARD = 31;

    //关闭白板
    int USER_ACTION_STOP_WHITEBOARD = 32;

    //举手
    int USER_ACTION_HANDUP = 33;

    //摄像头放大
    int FECC_ZOOM_IN = 34;

    //摄像头缩小
    int FECC_ZOOM_OUT = 35;

    //fecc变焦微调放大
    int FECC_STEP_ZOOM_IN = 36;

    //fecc变焦微调缩小
    int FECC_STEP_ZOOM_OUT = 37;

    //fecc变焦停止
    int FECC_ZOOM_TURN_STOP = 38;

    // DTMF Dialpad
    int USER_ACTION_SHOW_DTMF = 39;

    // 会议列表
    int USER_ACTION_SHOW_MEETING_VIEW = 40;

    // 开始共享屏幕
    int USER_ACTION_START_SHARESCREEN = 41;

    // 关闭共享屏幕
    int USER_ACTION_STOP_SHARESCREEN = 42;

    // 开始共享截屏
    int USER_ACTION_START_SHAREIMAGE = 43;

    // 停止共享截屏
    int USER_ACTION_STOP_SHAREIMAGE = 44;

    //全屏时允许人脸开启校验
    int USER_ACTION_SHOW_FACE_CHECK = 45;
    //全屏时禁止人脸开启校验
    int USER_ACTION_HIDE_FACE_CHECK = 46;
    //画廊背景
    int USER_ACTION_CALL_VIEW_BACKGROUND = 47;
    //点击操作菜单中的悬浮视频窗
    int USER_ACTION_CLICK_SHOW_FLOAT = 48;
    // 切换标注
    int USER_ACTION_SWITCH_ANNOTATION = 49;

    //邀请框消失
    int USER_ACTION_INVITATION_DISMISS = 50;
    //申请发言
    int USER_ACTION_REQUEST_SPEAK = 51;
    //取消申请发言
    int USER_ACTION_CANCEL_SPEAK = 52;
    //画中画
    int USER_ACTION_PIP = 53;
    // 操作菜单界面set menu响应退出点击事件
    int USER_CALL_MENU_CANCEL = 54;

    //会议详情中是否已经显示过新手指导
    int CONFERENCE_DETAIL_GUIDE = 55;

    /**
     * Value 56, placed directly after the guide code and before the screen-lock code; this
     * interface gives it no further description.
     */
    int USER_CALL_ORIENTATION_POLICY = 56;

    /**
     * Value 57. It is a separate code from USER_ACTION_LOCK_SCREEN (65), so a listener has to
     * handle the two cases independently.
     */
    int USER_CALL_LOCK_SCREEN = 57;

    // 参会人界面，显示人脸配置
    int USER_ACTION_SHOW_FACE_SETTING = 59;
    // 点击特效
    int USER_ACTION_SPECIAL_EFFECTS = 62;
    // 关闭操作菜单
    int USER_CALL_MENU_DISMISS = 61;

    // IM 信息气球点击
    int USER_ACTION_CLICK_MESSAGE_BUBBLE = 63;
    // IM 信息气球关闭
    int USER_ACTION_CLOSE_MESSAGE_BUBBLE = 64;
    // IM 锁屏解锁
    int USER_ACTION_LOCK_SCREEN = 65;
    // 退出音频模式
    int USER_ACTION_EXIT_AUDIO_ONLY = 66;
    // 查看申请发言
    int USER_ACTION_VIEW_REQUEST_SPEAK = 67;
    // 解锁人员
    int USER_ACTION_UNLOCK_PEOPLE = 68;
    // IM 查看邀请加入人员列表
    int USER_ACTION_VIEW_INVITE = 69;
    // 单击屏幕事件
    int USER_ACTION_SINGLE_CLICK = 70;

    /**
     * Opens the 200+ block. It is distinct from USER_ACTION_CLICK_ADD_OTHER (19), so handling one
     * does not cover the other.
     */
    int USER_ACTION_ADD_OTHER = 200;

    /**
     * Values 201 to 204 continue the add-other block in sequence, and 204 is the last code before
     * the movement codes.
     */
    int USER_ACTION_ADD_OTHER_REJECT = 201;
    int USER_ACTION_ADD_OTHER_ACCEPT = 202;
    int USER_ACTION_CANCEL_ADDOTHER = 203;
    int USER_ACTION_SYNC_ENTERPRISE_CONTACT = 204;
    // 摇杆菜单 上 下 移动控制
    int USER_ACTION_MOVE_UP_DOWN_STOP = 205;
    // 摇杆菜单 左 右 移动控制
    int USER_ACTION_MOVE_LEFT_RIGHT_STOP = 206;
    // fecc 左转
    int USER_MOVE_LEFT_TURN = 207;
    // fecc 左步进
    int USER_MOVE_LEFT_STEP = 208;
    // fecc 右转
    int USER_MOVE_RIGHT_TURN = 209;
    // fecc 右步进
    int USER_MOVE_RIGHT_STEP = 210;
    // fecc 上转
    int USER_MOVE_UP_TURN = 211;
    // fecc 上步进
    int USER_MOVE_UP_STEP = 212;
    // fecc 下转
    int USER_MOVE_DOWN_TURN = 213;
    // fecc 下步进
    int USER_MOVE_DOWN_STEP = 214;
    // 版本升级tips点击更多
    int USER_OPERATE_MORE = 215;

    // 暂停录屏
    int USER_ACTION_PAUSE_RECORDING = 216;
    // 继续录屏
    int USER_ACTION_RESUME_RECORDING = 217;
    // 点击左上角返回按钮 或者 点击手机返回按钮
    int USER_ACTION_BACK_PRESS = 218;
    // 语音命令：聊天
    int USER_ACTION_IM_CHAT = 219;
    // 语音命令：语音语言切换
    int USER_ACTION_SHOW_LANGUAGE = 220;
    // 菜单栏，共享
    int USER_OPERATE_SHARE = 221;
    // 菜单栏，设置
    int USER_OPERATE_SEETING = 222;
    /**
     * Value 223, placed between the settings menu entry and the floating-mic code; it has no
     * description here.
     */
    int USER_EXIT_IPC_CONTROL = 223;
    // 悬浮麦克风点击
    int USER_OPEATE_FLOAT_MIC = 224;
    // 关闭当前页面
    int USER_CLOSE_CALL_SETTING = 225;
    // 语音dump点击事件
    int DEBUG_AUDIO_DUMP = 226;
    // 开启/关闭动态菜单控制
    int USER_OPERATE_FECC_ENABLE_VISIBLE = 227;
    // 取消云台操作
    int USER_CANCEL_FECC_OPERATE = 228;
    // 本地人脸
    int USER_ACTION_FACE_LOCAL_BROADCAST = 229;
    // 远端人脸
    int USER_ACTION_FACE_REMOTE = 230;
    // 视频通用操作
    int VIDEO_COMMON_OPERATE = 231;
    // 音频通用操作
    int AUDIO_COMMON_OPERATE = 232;
    // 群呼挂断
    int USER_ACTION_GROUP_HANGUP = 233;
    // 重命名
    int USER_ACTION_RENAME = 234;
    // 关闭 qr 分享弹框
    int CLOSE_QR_SHARE_FRAGMENT = 235;
    // 视频dump点击事件
    int DEBUG_VIDEO_DUMP = 236;
    // 字幕
    int USER_ACTION_SUBTITLE = 237;
    // 媒体视频dump点击事件
    int DEBUG_MEDIA_VIDEO_DUMP = 238;
    // 交换前后置摄像头
    int USER_ACTION_EXCHANGE_ORIENTATION = 239;
    // 显示debug info 数据
    int DEBUG_MEDIA_INFO = 240;
    // 网络检测
    int USER_ACTION_NET_TEST = 241;
    // 打开画笔
    int USER_MENU_EXPAND_ANNOTATION = 242;
    // 声纹识别
    int USER_ACTION_VOICE_PRINT = 243;


    /**
     * The debug block runs from 101 to 107 and sits between the two larger ranges. New in-call
     * codes added after 70 must not reach 101.
     */
    int DEBUG_STATISTICS_SHOW = 101;
    int DEBUG_STATISTICS_HIDE = 102;
    int DEBUG_ROSTER_SHOW = 103;
    int DEBUG_ROSTER_HIDE = 104;
    /**
     * Value 105 is the only single code in this block; the others come in show/hide pairs.
     */
    int DEBUG_SAVE_DUMP = 105;

    /**
     * In this pair the hide code (106) comes before the show code (107), which is the reverse of
     * the two debug pairs above.
     */
    int STATISTICS_INFO_HIDE = 106;
    int STATISTICS_INFO_SHOW = 107;


    /**
     * Receives one of the codes above as type. The Bundle carries whatever extra data that action
     * needs, and this interface fixes no keys, so the sender and the listener must agree on them
     * for each type.
     */
    void onUserAction(int type, Bundle bundle);
}
