/*
 * Base64 helpers that use the NO_WRAP flag, so encoded output has no line breaks. Also holds
 * related string and byte checks: UTF-8 length truncation, a strict Base64 shape test, and
 * big-endian int conversion.
 */
package com.jalrovik.base.uikit.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Base64工具类
 */
public class Base64Utils {

    private final static Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    public static String encode(String str) {
        // Converts the text to bytes with the platform default charset before encoding.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Returns errorValue for null input and for any decoding failure, including malformed Base64.
     * Otherwise the decoded bytes are read as UTF-8.
     */
    public static String decode(String base64Str, String errorValue) {
        try {
            if(base64Str != null){
                return new String(Base64.decode(base64Str, Base64.NO_WRAP), DEFAULT_CHARSET);
            }else{
                return errorValue;
            }
        } catch (Exception e) {
            return errorValue;
        }
    }

    public static byte[] decode(String base64Str) {
        // Unlike the overload above, malformed input is not caught here and propagates as an
        // exception.
        return Base64.decode(base64Str, Base64.NO_WRAP);
    }

    /**
     * 以UTF8截取
     */
    public static String subString(String str,int length)throws Exception{
        // Measures the text in UTF-8 bytes, and when it is too long it keeps the longest run of
        // whole leading characters that fits in length bytes.
        byte[] bList = str.getBytes(StandardCharsets.UTF_8);
        if(bList.length > length) {
            int end = 0;
            int bytes = 0;
            while (end < str.length()) {
                int cp = str.codePointAt(end);
                int n = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
                if (bytes + n > length) {
                    break;
                }
                bytes += n;
                end += Character.charCount(cp);
            }
            str = str.substring(0, end);
        }

        return str;
    }

    /**
     * 检测字符串是否是base64编码
     * */
    public static boolean isBase64(String base64){
        // Accepts only complete 4-character groups with at most two '=' padding characters at the
        // end, so "QQ==" passes while "QQ" and the empty string fail.
        return !TextUtils.isEmpty(base64)
                && Pattern.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$",base64);
    }

    public static int byte2Int(byte[] bytes) {
        // Reads the first four bytes as a big-endian int.
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static byte[] int2byte(int res) {
        // Produces four big-endian bytes, so 1 becomes {0, 0, 0, 1}.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putInt(res);
        return byteBuffer.array();
    }
}
