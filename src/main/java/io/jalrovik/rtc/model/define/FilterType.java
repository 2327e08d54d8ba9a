/*
 * Names video filter presets as strings that StringDef lint checks. A constant's identifier and
 * its string value can differ, such as REPLACEMENT giving Nostalgia and OLD_FILM giving Retro, so
 * always pass the constant rather than text guessed from its name.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.StringDef;

/**
 * All twenty-one constants are listed, NONE included. A new preset must be added here as well as
 * declared, or lint flags values that use it.
 */
@StringDef({FilterType.NATURAL, FilterType.FRESH, FilterType.REPLACEMENT,FilterType.ELEGANT,FilterType.CLEAR,FilterType.ENTHUSIASM,
        FilterType.HIGHLIGHT,FilterType.LACONIC,FilterType.PEACEFUL,FilterType.DARK_TONE,FilterType.NONE,FilterType.AFTER_RAIN,
        FilterType.DREAM,FilterType.OLD_FILM,FilterType.CAMPUS, FilterType.LIGHT_LUXURY, FilterType.EXQUISITE, FilterType.YOUTH,
        FilterType.SOFT,FilterType.MORNING,FilterType.GALAXY})
public @interface FilterType {
    // The only entry meaning no filter, and it is part of the allowed set above.
    String NONE = "FilterNone";
    // 自然
    String NATURAL = "Natural";
    // 清新
    String FRESH = "Refreshing";
    // 复古
    String REPLACEMENT = "Nostalgia";
    // 淡雅
    String ELEGANT = "Elegant";
    // 清爽
    String CLEAR = "Pure";
    // 热情
    String ENTHUSIASM = "Warmth";
    // 高光
    String HIGHLIGHT = "Highlight";
    // 简约
    String LACONIC = "Concise";
    // 静谧
    String PEACEFUL = "Peaceful";
    // 暗调
    String DARK_TONE = "Dark";
    // 梦幻
    String DREAM = "Dream";
    // 老电影
    String OLD_FILM = "Retro";
    // 后雨
    String AFTER_RAIN = "Rain";
    // 校园
    String CAMPUS = "Campus";
    // 轻奢
    String LIGHT_LUXURY = "LightLuxury";
    // 精致
    String EXQUISITE = "Exquisite";
    // 年华
    String YOUTH = "Youth";
    // 柔和
    String SOFT = "Soft";
    // 晨曦
    String MORNING = "Dawn";
    // 流光
    String GALAXY = "Galaxy";
}
