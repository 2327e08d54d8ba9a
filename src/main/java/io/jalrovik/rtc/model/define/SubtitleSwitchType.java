/*
 * Source-retained StringDef of the two strings that tell a meeting subtitles were opened or
 * closed. It leaves no trace at runtime, so received strings need equals checks.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({SubtitleSwitchType.SUBTITLE_SWITCH_CLOSE,SubtitleSwitchType.SUBTITLE_SWITCH_OPEN})
@Retention(RetentionPolicy.SOURCE)
public @interface SubtitleSwitchType {
    // 打开字幕通知会议
    String SUBTITLE_SWITCH_OPEN = "OPEN_SUBTITLE";
    // 关闭字幕通知会议
    String SUBTITLE_SWITCH_CLOSE = "CLOSE_SUBTITLE";
}
