/*
 * General static helpers used across the UI kit. They convert values with fallback defaults,
 * format durations, test strings against patterns, and build hex, MD5 and SHA-256 digests of files
 * and streams. They also parse URL query values, map the device locale, read and write the
 * clipboard, and check images. getRegexName ties several together: parseValueByKey extracts a
 * value, Base64Utils validates and decodes it, and the result is truncated.
 */
package com.jalrovik.base.uikit.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class BaseUtils {

    /**
     * Separator between key=value pairs, used by parseValueByKey.
     */
    private static final String URL_CONTENT_SPLISH = "&";

    /**
     * Trims the object's toString before parsing, so " 42 " gives 42. Null and unparsable text
     * such as "4.2" give errorValue.
     */
    public final static int toInt(Object obj, int errorValue) {
        if (obj != null)
            try {
                return Integer.parseInt(obj.toString().trim());
            } catch (RuntimeException e) {

            }
        return errorValue;
    }

    public final static long toLong(Object obj, long errorValue) {
        if (obj != null)
            try {
                return Long.parseLong(obj.toString().trim());
            } catch (RuntimeException e) {
            }
        return errorValue;
    }

    public final static double toDouble(Object obj, double errorValue) {
        if (obj != null)
            try {
                return Double.parseDouble(obj.toString().trim());
            } catch (RuntimeException e) {
            }
        return errorValue;
    }

    /**
     * errorValue is returned only for null, or when toString itself throws a runtime exception.
     */
    public final static String toStr(Object obj, String errorValue) {
        if (obj != null)
            try {
                return obj.toString().trim();
            } catch (RuntimeException e) {
            }
        return errorValue;
    }

    /**
     * Boolean.parseBoolean accepts "true" in any letter case; any other non-null text gives false.
     */
    public static boolean getBoolean(String str) {
        if (str == null)
            return false;
        else
            return Boolean.parseBoolean(str);
    }

    public static boolean getBoolean(String str, boolean defaultValue) {
        if (str == null)
            return defaultValue;
        else
            return Boolean.parseBoolean(str);
    }

    /**
     * Only positive values count as true; zero and negatives give false.
     */
    public static boolean getBoolean(int val) {
        return val > 0;
    }

    public static String escapeNull(String str) {
        return (str == null) ? "" : str;
    }

    public static String escapeNull(String str, String defaultValue) {
        return (str == null) ? defaultValue : str;
    }

    public static String escapeNull(Object object) {
        return (object == null) ? "" : String.valueOf(object);
    }

    /**
     * 数据时长格式化
     */
    public static String formatDuration(long duration) {
        // Takes milliseconds and narrows them to int before dividing. For 3,725,000 ms, sec is
        // 3725, min is 62 and hours is 1; after the remainders the result is "01:02:05".
        int sec = Long.valueOf(duration).intValue() / 1000;
        int min = sec / 60;
        int hours = min / 60;
        sec %= 60;

        StringBuffer strBuffer = new StringBuffer();
        // Minutes are reduced modulo 60 only when there are hours, because below an hour min is
        // already under 60. Hours are never capped, so 100 hours prints as "100:".
        if (hours > 0) {
            strBuffer.append(hours < 10 ? "0" + hours : hours).append(":");
            min %= 60;
        } else {
            strBuffer.append("00:");
        }
        return strBuffer.append(min < 10 ? "0" + min : min).append(":").append(sec < 10 ? "0" + sec : sec).toString();
    }

    public static boolean matchLetter(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // Matches exactly one ASCII letter, so "ab" gives false.
        return text.matches("[a-zA-Z]");
    }

    /**
     * encodes an Object using the java.net.URLEncoder class.
     *
     * @param str          The Object to encode
     * @param defaultValue value returned when encoding fails
     * @return The encoded string
     */
    public static String encodeURL(String str, String defaultValue) {
        // defaultValue is returned only when the UTF-8 charset is reported as unsupported; spaces
        // become '+'.
        String e = defaultValue;
        try {
            e = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return e;
    }

    /**
     * decodes an Object using the java.net.URLDecoder class.
     *
     * @param str          The Object to decode
     * @param defaultValue value returned when decoding fails
     * @return The decoded string
     */
    public static String dencodeURL(String str, String defaultValue) {
        // An unsupported charset or a malformed '%' sequence, which makes URLDecoder throw
        // IllegalArgumentException, yields defaultValue.
        String de = defaultValue;
        try {
            de = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        return de;
    }

    /**
     * Lookup table that maps a nibble value from 0 to 15 to its lowercase hex digit.
     */
    private final static char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Writes two characters per byte, high nibble first. Masking with 0xF0 and then using an
     * unsigned shift keeps a negative byte such as 0xFF mapping to "ff" rather than to a
     * sign-extended index.
     */
    private static char[] encodeHex(final byte[] data, final char[] toDigits) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    public static String encodeHexString(final byte[] data) {
        return new String(encodeHex(data, DIGITS_LOWER));
    }

    /**
     * Null text leaves the clipboard untouched; otherwise the trimmed text replaces the clipboard
     * contents.
     */
    public static void copy(String str, Context context) {
        if (str == null)
            return;
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(str.trim());
    }

    public static String paste(Context context) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = cmb.getText();
        return text == null ? "" : text.toString().trim();
    }

    /**
     * 获取某个文件的md5编码
     *
     * @param file 需要计算的文件
     * @return 文件的md5，返回时为16进制字符串
     */
    public static String fileToMD5(File file) {
        // Reads the file in 1 KB chunks into an MD5 digest. BigInteger(1, …) treats the digest as
        // positive, and toString(16) drops leading zero nibbles, so the hex is left-padded back to
        // 32 characters. On any I/O or algorithm failure the result is "".
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            in = new FileInputStream(file);
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            BigInteger bigInt = new BigInteger(1, digest.digest());
            String md5 = bigInt.toString(16);
            // For example, a digest beginning 0x00 0x1f gives 30 hex characters, so two '0's are
            // inserted at the front.
            if (md5.length() != 32) {
                StringBuilder md5Builder = new StringBuilder(md5);
                int l = 32 - md5.length();
                for (int i = 0; i < l; ++i) {
                    md5Builder.insert(0, "0");
                }
                md5 = md5Builder.toString();
            }
            return md5;
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            // This close step catches its own exceptions, including the case where the stream was
            // never opened because the file could not be read.
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Same digest and padding as the File version, but it closes the caller's stream, so the
     * stream cannot be used afterwards.
     */
    public static String fileToMD5(InputStream in) {
        MessageDigest digest = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            BigInteger bigInt = new BigInteger(1, digest.digest());
            String md5 = bigInt.toString(16);
            if (md5.length() != 32) {
                StringBuilder md5Builder = new StringBuilder(md5);
                int l = 32 - md5.length();
                for (int i = 0; i < l; ++i) {
                    md5Builder.insert(0, "0");
                }
                md5 = md5Builder.toString();
            }
            return md5;
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Two files count as the same only when both MD5 values are non-empty and equal. A missing
     * asset or target file, or any other exception, gives false. Each fileToMD5 call already
     * closes its stream before the final close.
     */
    public static boolean isSameAssetFile(Context context, File target, String assetFile) {
        InputStream assetIn = null;
        InputStream targetIn = null;
        try {
            assetIn = context.getAssets().open(assetFile);

            targetIn = new FileInputStream(target);
            String assetMD5 = fileToMD5(assetIn);
            String targetMD5 = fileToMD5(targetIn);
            return !TextUtils.isEmpty(assetMD5)
                    && !TextUtils.isEmpty(targetMD5) && assetMD5.equals(targetMD5);
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtil.closeQuietly(assetIn, targetIn);
        }
    }

    /**
     * Reduces the default locale to one of "en_US", "zh_CN" or "zh_TW". The script subtag wins
     * first, so "zh-Hant-CN" gives "zh_TW". Without a script, TW, HK and MO map to "zh_TW" and any
     * other Chinese region to "zh_CN". Every non-Chinese language gives "en_US".
     */
    public static String getSystemLanguage() {
        Locale local = Locale.getDefault();
        String ll = local.getLanguage();
        String lv = local.toLanguageTag();
        if (ll.equals("en"))
            return "en_US";
        else if (lv.startsWith("zh-Hans"))
            return "zh_CN";
        else if (lv.startsWith("zh-Hant"))
            return "zh_TW";
        else if (ll.startsWith("zh")) {
            String country = local.getCountry();
            if (country.equals("TW") || country.equals("HK") || country.equals("MO"))
                return "zh_TW";
            return "zh_CN";
        } else
            return "en_US";
    }

    /**
     * [是否为 App content 英文环境]
     */
    public static boolean isAppEnEnvironment() {
        // Any language other than exactly "zh", including an empty one, is treated as English.
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language) ||
                !language.equals("zh")) {
            return true;
        }
        return false;
    }

    /**
     * Decodes the remaining bytes as UTF-8, which moves the position to the limit. flip then sets
     * the limit to that position and the position back to zero, so a buffer that started at
     * position 0 can be read again. Malformed UTF-8 returns null.
     */
    public static String byteBufferToString(ByteBuffer buffer) {
        Charset charset = null;          //默认UTF-8
        CharsetDecoder decoder = null;
        CharBuffer charBuffer = null;
        try {
            charset = Charset.forName("UTF-8");
            decoder = charset.newDecoder();
            charBuffer = decoder.decode(buffer);
            ((Buffer) buffer).flip();
            return charBuffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps the first occurrence of each element by equals, preserving order, so [a, b, a, c, b]
     * becomes [a, b, c]. Each element is checked by scanning the new list, so the cost grows
     * quadratically with size.
     */
    public static <T> CopyOnWriteArrayList<T> removeDuplicateWithOrder(List<T> list) {
        CopyOnWriteArrayList<T> newList = new CopyOnWriteArrayList<>();
        for (T t : list) {
            if (Collections.frequency(newList, t) < 1)
                newList.add(t);
        }
        return newList;
    }

    /**
     * 获取URL参数中指定key值
     *
     * @param urlContent key1=value1&key2=value2
     * @param key        key1
     */
    public static String parseValueByKey(String urlContent, String key) {
        if (urlContent == null) {
            return null;
        }

        // Rejects a missing key.
        if (urlContent.indexOf(key) < 0) {
            return null;
        }

        // split treats key as a regular expression and takes the text after its first occurrence
        // up to the next '&'. For "id=1&name=abc&x=2" with key "name=", the value is "abc". With
        // key "name" the value would be "=abc".
        String[] result = urlContent.split(key);
        if (result.length <= 1) {
            return null;
        }

        if (result[1] == null) {
            return null;
        }
        return result[1].split(URL_CONTENT_SPLISH)[0];
    }

    /**
     * 从url中取出key对应的Base64编码名称并解码，超过150个字符时截断并追加"..."
     */
    public static String getRegexName(String url, String key) {
        // Returns "" when the URL is empty, the key is missing or the value is not strict Base64.
        // A decoded name longer than 150 characters is cut by Base64Utils.subString and gets "..."
        // appended. An exception leaves whatever was appended so far.
        StringBuilder str = new StringBuilder("");
        try {
            if (!TextUtils.isEmpty(url)) {
                String nameBase64 = BaseUtils.parseValueByKey(url, key);
                if (Base64Utils.isBase64(nameBase64)) {
                    String name = Base64Utils.decode(nameBase64, "");
                    if (!TextUtils.isEmpty(name) && name.length() > 150) {
                        str.append(Base64Utils.subString(name, 150)).append("...");
                    } else {
                        str.append(name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str.toString();
    }


    /**
     * 字符串 转 byte[]
     */
    public static byte[] strToByteArray(String value) {
        if (value == null) {
            return null;
        }

        // Base64-decodes the string with the DEFAULT flags, which tolerate line breaks; invalid
        // Base64 throws IllegalArgumentException.
        return Base64.decode(value.getBytes(), Base64.DEFAULT);
    }

    /**
     * 计算文件SHA256值
     */
    public static String calculateSHA256(File file) {
        // Both streams are closed by try-with-resources. The result is 64 lowercase hex
        // characters, or null on an I/O or algorithm failure.
        try (FileInputStream fis = new FileInputStream(file);
             DigestInputStream dis = new DigestInputStream(fis, MessageDigest.getInstance("SHA-256"));
        ) {
            byte[] buffer = new byte[8192];
            // The loop body is empty because every read passes the bytes through the digest.
            while (dis.read(buffer) != -1) {
                // 文件内容将会通过 DigestInputStream 自动更新到 MessageDigest 对象中
            }
            byte[] hashBytes = dis.getMessageDigest().digest();
            StringBuilder sha256Builder = new StringBuilder();
            for (byte b : hashBytes) {
                sha256Builder.append(String.format("%02x", b & 0xFF));
            }
            return sha256Builder.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A path that cannot be opened gives false.
     */
    public static boolean isValidImageFile(String filePath) {
        try {
            try (InputStream input = new FileInputStream(filePath)) {
                return isValidImageFile(input);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With inJustDecodeBounds set, the decoder reads only the header and fills outMimeType without
     * building pixels. The stream counts as an image when a MIME type was found. The stream is
     * read but not closed here.
     */
    public static boolean isValidImageFile(InputStream in) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap originalBitmap = BitmapFactory.decodeStream(in, null, options);
            String type = options.outMimeType;
            if (originalBitmap != null) {
                originalBitmap.recycle();
            }
            return !TextUtils.isEmpty(type);
        } catch (Exception e) {
            // an exception means the stream is not a readable image
        }
        return false;
    }

    /**
     * 根据URL获取Host之后的url
     */
    public static String getHostUrlPath(String url) {
        try {
            URL urlOof = new URL(url);
            return urlOof.getPath() + (urlOof.getQuery() != null ? "?" + urlOof.getQuery() : "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Hashes the UTF-8 bytes into 32 lowercase hex characters. Any exception, including null
     * input, gives null.
     */
    public static String md5Hex(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] in = md.digest(src.getBytes("UTF-8"));
            return byte2Hex(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String byte2Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF makes the byte unsigned, and single-digit results are padded, so
            // 0x05 becomes "05".
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

    /**
     * Requires exactly one ':' with text after it: "a:b" gives "b". "a:b:c" gives "". "a:" also
     * gives "", because split drops the trailing empty part.
     */
    public static String getExternalUserId(String str) {
        if (!TextUtils.isEmpty(str) && str.contains(":")) {
            String[] strings = str.split(":");
            if (strings.length == 2) {
                return strings[1];
            }
        }
        return "";
    }


    /**
     * 检测字符串数字
     */
    public static boolean isNumber(String string) {
        if (string == null || string.length() <= 0) {
            return false;
        }
        // matches() covers the whole string, so only an optional '-' followed by digits passes:
        // "-12" is true and "1.5" is false.
        return Pattern.compile("^-?[0-9]+").matcher(string).matches();
    }


    /**
     * 检查字符串起始为数字
     */
    public static boolean containNumber(String string) {
        if (string == null || string.length() <= 0) {
            return false;
        }
        // find() with the '^' anchor checks only the start, so "12ab" is true and "a12" is false.
        return Pattern.compile("^-?[0-9]+").matcher(string).find();
    }

    /**
     * 检查字符串字母
     */
    public static boolean isLetter(String string) {
        if (string == null || string.length() <= 0) {
            return false;
        }
        return Pattern.compile("[a-zA-Z]+").matcher(string).matches();
    }


    /**
     * 检查字符串中是否包含字母
     */
    public static boolean containLetter(String string) {
        if (string == null || string.length() <= 0) {
            return false;
        }
        return Pattern.compile("[a-zA-Z]+").matcher(string).find();
    }

    /**
     * 检测是否中文
     */
    public static boolean isChinese(String string) {
        if (string == null || string.length() <= 0) {
            return false;
        }
        // Every character must fall in U+4E00–U+9FBF, so Chinese punctuation or a space makes the
        // result false.
        return Pattern.compile("[\\u4E00-\\u9FBF]+").matcher(string).matches();
    }


    /**
     * 检测字符串是否含有中文
     */
    public static boolean containChinese(String string) {
        if (string == null || string.length() <= 0) {
            return false;
        }
        return Pattern.compile("[\\u4E00-\\u9FBF]+").matcher(string).find();
    }

    /**
     * 是否为json字符串
     */
    public static boolean isJson(String jsonStr) {
        if (jsonStr == null) {
            return false;
        }
        jsonStr = jsonStr.trim();
        // Checks only the matching outer brackets after trimming, without parsing, so "{abc}"
        // counts as JSON.
        return (jsonStr.startsWith("{") && jsonStr.endsWith("}"))
                || (jsonStr.startsWith("[") && jsonStr.endsWith("]"));
    }

    public static boolean isAnyVisible(View... value) {
        // Returns true at the first VISIBLE view. INVISIBLE and GONE both count as hidden, and an
        // empty argument list gives false.
        for (int arg = 0, length = value.length; arg < length; arg++) {
            if(value[arg].getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
