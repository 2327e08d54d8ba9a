/*
 * Source-retained StringDef of video resolution presets written as width_height strings. For
 * example, 1280_720 has the width before the underscore and the height after it.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({VideoConfig.VD_320x180, VideoConfig.VD_640x360, VideoConfig.VD_1280x720,VideoConfig.VD_1920x1080})
@Retention(RetentionPolicy.SOURCE)
public @interface VideoConfig {
    // 流畅模式
    String VD_320x180 = "320_180";
    // 平衡模式
    String VD_640x360 = "640_360";
    // 高清模式
    String VD_1280x720 = "1280_720";
    // 1080p 模式
    String VD_1920x1080 = "1920_1080";
}
