/*
 * Shared string constants for broadcast actions, extra keys, two service numbers and notification
 * types, plus a source-only annotation that groups the share-type strings; interface fields are
 * implicitly public, static and final, so callers read them as compile-time constants.
 */
package com.jalrovik.meetingkit.call.bean.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CallConst {

    String ACTION_FINISH_MEETING = "action.finish.meeting";

    String ACTION_FINISH_VIDEO_PREVIEW = "action.finish.video.preview";

    String ACTION_IN_MEETING_CALL = ".action.in.meeting.call";

    String CUSTOMER_SERVICE_NUMBER = "288288";

    String CLOUD_VIDEO_SERVICE_NUMBER = "188188";

    String MEETING_FOREGROUND_RECEIVER_ACTION = "action.meeting.foreground";

    String MEETING_FOREGROUND_DATA = "data.meeting.foreground";

    String ACTION_BROADCAST_CALL = "jalrovik.floatcall.action";

    String ACTION_MEETING_UI_CONFIG_HANGUP = "action.meeting.ui.config.hangup";

    String KEY_ELECTRONIC_BADGE = "electronicBadge";

    /**
     * 聚合平台 接口地址更新通知：aggregation_api_update
     */

    String AGGREGATION_API_UPDATE = "aggregation_api_update";

    /**
     * 提示对话框
     */
    String SHOW_PROMPT_DIALOG = "show_prompt_dialog";

    /**
     * SOURCE retention means the annotation is dropped at compile time, while its nested constants
     * stay readable as ShareType.Whiteboard and so on.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShareType {
        String Whiteboard = "Whiteboard ";
        String ShareImage = "image";
        String ShareContent = "Content";

    }

}
