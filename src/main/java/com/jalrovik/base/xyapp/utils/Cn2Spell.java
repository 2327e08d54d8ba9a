/*
 * Chinese text to its full pinyin spelling without tones (pinyin4j); other characters are kept.
 */
package com.jalrovik.base.xyapp.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Cn2Spell {

    private Cn2Spell() {
    }

    /** e.g. "张三" gives "zhangsan". */
    public static String getPinYin(String text) {
        // Null gives null; an empty string gives an empty string.
        if (text == null) {
            return null;
        }
        // Tones are dropped because the default format appends a tone number, e.g. zhang1 instead
        // of zhang.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            try {
                // pinyin4j returns null for a character that is not Chinese, so that character is
                // appended unchanged, e.g. "A张" gives "Azhang".
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // A character with several readings takes only the first one in pinyin4j's list,
                // so it may not be the reading the context calls for.
                sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a rejected format combination, the character is kept as it is rather than
                // ending the whole conversion.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
