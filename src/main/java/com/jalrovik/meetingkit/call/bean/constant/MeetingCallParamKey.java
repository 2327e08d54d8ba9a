/*
 * Key strings for the options attached to a call, covering audio and video state, voice print,
 * recording, the host page type and camera preview; the keys are plain strings, so reader and
 * writer must match them exactly.
 */
package com.jalrovik.meetingkit.call.bean.constant;

public interface MeetingCallParamKey {

    /**
     * 呼叫开视频状态
     */
    String KEY_VIDEO_STATE = "key_video_state";

    /**
     * 呼叫开音频状态
     */
    String KEY_AUDIO_STATE = "key_audio_state";

    /**
     * 开启AI声纹服务
     */
    String KEY_VOICE_PRINT = "key_voice_print";

    /**
     * 是否禁用云录服务
     */
    String KEY_STOP_RECORDING_FLAG = "key_disableRecord";

    /**
     * host页面打开类型
     */
    String KEY_HOST_PAGE_TYPE = "key_host_type";

    /**
     * 来电是否显示关闭相机预览
     */
    String KEY_NEED_PREVIEW = "key_need_preview_before_open_camera";
}
