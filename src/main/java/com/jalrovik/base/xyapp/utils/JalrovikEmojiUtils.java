/*
 * The emoji table of the chat: each emoji's text form, e.g. "[微笑]", with its picture resource.
 * Type 1 is the chat table, the only one there is.
 */
package com.jalrovik.base.xyapp.utils;

import com.jalrovik.meetingkit.distribution.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class JalrovikEmojiUtils {

    public static final int EMOTION_CLASSIC_TYPE = 1;

    private static final Map<String, Integer> EMOTION_CLASSIC_MAP = new LinkedHashMap<>();

    static {
        EMOTION_CLASSIC_MAP.put("[微笑]", R.drawable.xy_emoji_smile);
        EMOTION_CLASSIC_MAP.put("[大笑]", R.drawable.xy_emoji_laugh);
        EMOTION_CLASSIC_MAP.put("[鼓掌]", R.drawable.xy_emoji_clap);
        EMOTION_CLASSIC_MAP.put("[点赞]", R.drawable.xy_emoji_thumbs_up);
        EMOTION_CLASSIC_MAP.put("[OK]", R.drawable.xy_emoji_ok);
        EMOTION_CLASSIC_MAP.put("[握手]", R.drawable.xy_emoji_handshake);
        EMOTION_CLASSIC_MAP.put("[玫瑰]", R.drawable.xy_emoji_rose);
        EMOTION_CLASSIC_MAP.put("[爱心]", R.drawable.xy_emoji_heart);
    }

    private JalrovikEmojiUtils() {
    }

    /** The picture of the emoji with this text form, or null when the table has none. */
    public static Integer getImgByName(int emotionMapType, String imgName) {
        return getEmojiMap(emotionMapType).get(imgName);
    }

    /** The table of the given type in display order; empty for an unknown type. */
    public static Map<String, Integer> getEmojiMap(int emotionMapType) {
        if (emotionMapType == EMOTION_CLASSIC_TYPE) {
            return Collections.unmodifiableMap(EMOTION_CLASSIC_MAP);
        }
        return Collections.emptyMap();
    }
}
