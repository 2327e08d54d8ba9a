/*
 * Plain interface of subtitle language strings with no StringDef, so nothing restricts which
 * strings callers pass.
 */
package io.jalrovik.rtc.model.define;

public interface SubtitleLanguage {
    // 中文
    String LANGUAGE_CHINESE = "Chinese";
    // 英文
    String LANGUAGE_ENGLISH = "English";
    // 中文和英文对照
    String LANGUAGE_DOUBLE = "DOUBLE";
    // 无
    String LANGUAGE_NO = "NO_LANGUAGE";
}
