/*
 * Wraps `android.util.Base64` with NO_WRAP, so encoded text never contains line breaks. Null input
 * or any encode or decode failure becomes the caller's default value instead of an exception. The
 * class also checks Base64 shape with a regex and shortens strings by a length limit.
 */
package io.jalrovik.rtc.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.util.regex.Pattern;

/**
 * Base64加解密工具类
 *
 */
public class Base64Utils {

	public static final String UTF8 = "UTF-8";

	/**
	 * base64解密
	 *
	 * @param src        原始字符串信息
	 * @param defaultStr 默认值
	 * @return 字符串信息
	 */
	public static String decode(String src, String defaultStr) {
		if (src != null) {
			try {
				// Malformed Base64 makes `Base64.decode` throw, which returns defaultStr. Decoded
				// bytes are read as UTF-8.
				return new String(Base64.decode(src, Base64.NO_WRAP), UTF8);
			} catch (Exception e) {
				return defaultStr;
			}
		} else {
			return defaultStr;
		}
	}

	/**
	 * base64加密
	 * @param src 原始字符串信息
	 * @param defaultStr 默认值
	 * @return 字符串信息
	 */
	public static String encode(String src, String defaultStr) {
		if (src != null) {
			try {
				return new String(Base64.encode(src.getBytes(), Base64.NO_WRAP), UTF8);
			} catch (Exception e) {
				return defaultStr;
			}
		} else {
			return defaultStr;
		}
	}

	/**
	 * base64加密
	 * @param src 原始bytes信息
	 * @param defaultStr 默认值
	 * @return 字符串信息
	 */
	public static String encode(byte[] src, String defaultStr) {
		if (src != null) {
			try {
				return new String(Base64.encode(src, Base64.NO_WRAP), UTF8);
			} catch (Exception e) {
				return defaultStr;
			}
		} else {
			return defaultStr;
		}
	}

	/**
	 * 数据截取
	 *
	 * @param srcStr 源字符串
	 * @param length 长度
	 * @return 截取后的字符串
	 */
	public static String subString(String srcStr, int length) throws Exception {
		String resutlt = srcStr;
		// srcStr is returned unchanged when its UTF-8 form fits in length bytes. For example,
		// "abc" with length 5 is 3 bytes and is kept whole. A null srcStr throws.
		if (srcStr.getBytes(UTF8).length > length) {
			resutlt = srcStr.substring(0, Math.min(length, srcStr.length()));
		}
		return resutlt;
	}

	/**
	 * Base64格式校验
	 */
	public static boolean isBase64(String input) {
		// Requires whole 4-character groups, with padding only at the end. "QUJD" and "QUI="
		// match, while "QUI" and "QU=I" do not. Null or empty input gives false.
		String regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
		return !TextUtils.isEmpty(input) && Pattern.matches(regex, input);
	}
}
