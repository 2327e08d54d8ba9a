/*
 * Starts MeetingActivity with the user's display name, user ID, meeting number and password passed
 * as intent extras under the EXTRA_ keys below. Any page or module can join a meeting with one
 * static call, from an activity or the application context.
 */
package com.obdevan.smarthydraulic.webUtil.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdevan.smarthydraulic.ui.MeetingActivity;

/**
 * 统一会议入口封装：方便页面/其他模块一行代码启动会议界面。
 */
public final class MeetingLauncher {

    /**
     * Private so the class is never instantiated; only the static start is used.
     */
    private MeetingLauncher() {
    }

    /** 启动会议的 extras key */
    public static final String EXTRA_DISPLAY_NAME = "xy_meeting_display_name";
    /**
     * The receiving side must read these exact key strings, so renaming one breaks the hand-off.
     */
    public static final String EXTRA_USER_ID = "xy_meeting_user_id";
    public static final String EXTRA_MEETING_NUMBER = "xy_meeting_number";
    public static final String EXTRA_MEETING_PASSWORD = "xy_meeting_password";

    /**
     * 启动会议界面。
     *
     * @param context 上下文（Activity 或 ApplicationContext 均可）
     * @param displayName 当前用户的昵称
     * @param userId 用户 ID
     * @param meetingNumber 会议号
     * @param meetingPassword 会议密码
     */
    public static void start(Context context, String displayName, String userId,
                             String meetingNumber, String meetingPassword) {
        Intent intent = new Intent(context, MeetingActivity.class);
        // Null arguments are stored as null extras and are not rejected here.
        intent.putExtra(EXTRA_DISPLAY_NAME, displayName);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_MEETING_NUMBER, meetingNumber);
        intent.putExtra(EXTRA_MEETING_PASSWORD, meetingPassword);

        // A non-activity context such as the application context has no task to start into.
        // Android rejects startActivity from it unless FLAG_ACTIVITY_NEW_TASK is set, so the flag
        // is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
