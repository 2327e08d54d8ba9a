/*
 * Lists the video state strings a layout cell can report, limited by a source-retained StringDef.
 * Most values carry an SDKVideoState_ prefix, while the add-other pair use kLayoutState, so
 * matching must use the exact constants rather than a prefix. Lint flags only literals outside
 * this set; runtime strings are not checked.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * All twelve constants are listed, so the annotation admits exactly the declared set. A new state
 * must be added both as a field and here.
 */
@StringDef({UnityVideoState.UNITY_LAYOUT_STATE_IDLE, UnityVideoState.UNITY_LAYOUT_STATE_NO_DECODER,UnityVideoState.UNITY_LAYOUT_STATE_REQUESTING,
        UnityVideoState.UNITY_LAYOUT_STATE_RECEIVED,UnityVideoState.UNITY_LAYOUT_STATE_AUDIO_ONLY,UnityVideoState.UNITY_LAYOUT_STATE_OBSERVING,
        UnityVideoState.UNITY_LAYOUT_STATE_TELEPHONE,UnityVideoState.UNITY_LAYOUT_STATE_RECEIVED_AUDIO_ONLY,
        UnityVideoState.UNITY_LAYOUT_STATE_ADDOTHER,UnityVideoState.UNITY_LAYOUT_STATE_ADDOTHER_FAILED,UnityVideoState.UNITY_LAYOUT_STATE_MUTE,
        UnityVideoState.UNITY_LAYOUT_STATE_NO_BANDWIDTH})
@Retention(RetentionPolicy.SOURCE)
public @interface UnityVideoState {
    /**视频未建立，处于空闲状态*/
    String UNITY_LAYOUT_STATE_IDLE = "SDKVideoState_Idle";

    /**视频无法显示，原因：无解码能力*/
    String UNITY_LAYOUT_STATE_NO_DECODER = "SDKVideoState_NoDecoder";

    /**正在请求视频*/
    String UNITY_LAYOUT_STATE_REQUESTING = "SDKVideoState_Requesting";
    /**成功接收到视频*/
    String UNITY_LAYOUT_STATE_RECEIVED = "SDKVideoState_Received";

    /**正在进行音频呼叫*/
    String UNITY_LAYOUT_STATE_AUDIO_ONLY = "SDKVideoState_AudioOnly";
    /**终端作为观察者*/
    String UNITY_LAYOUT_STATE_OBSERVING = "SDKVideoState_Observing";
    /**电话呼叫, 使用了服务器端合屏*/
    String UNITY_LAYOUT_STATE_TELEPHONE = "SDKVideoState_Telephone";
    /**接收到其他摄像机驱动后正在进行音频呼叫*/
    String UNITY_LAYOUT_STATE_RECEIVED_AUDIO_ONLY = "SDKVideoState_AudioOnly";

    /**加入其他摄像机*/
    String UNITY_LAYOUT_STATE_ADDOTHER = "kLayoutStateAddother";
    /**接收到其他摄像机驱动但功能未开启，加入其他摄像机失败*/
    String UNITY_LAYOUT_STATE_ADDOTHER_FAILED = "kLayoutStateAddotherFailed";

    /**视频显示暂停，原因：视频发送方mute，且无其他驱动*/
    String UNITY_LAYOUT_STATE_MUTE = "SDKVideoState_VideoMute";
    /**无视频显示，原因：带宽不足*/
    String UNITY_LAYOUT_STATE_NO_BANDWIDTH = "SDKVideoState_NoBandwidth";
}
