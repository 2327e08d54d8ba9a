/*
 * Chinese text to pinyin initials (pinyin4j): each Chinese character gives the first letter of
 * its reading, other characters are kept.
 */
package com.jalrovik.base.xyapp.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils {

    private PinyinUtils() {
    }

    /** e.g. "张三" gives "zs". */
    public static String getPinyinFirstLetters(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings != null && readings.length > 0 && !readings[0].isEmpty()) {
                sb.append(readings[0].charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
