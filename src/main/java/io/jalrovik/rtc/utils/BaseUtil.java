/*
 * Static helpers shared by the SDK: string checks (domain, e-mail, IPv6, Chinese, emoji, JSON),
 * hex and MD5 encoding, locale names, the request id and the small value conversions the
 * managers, interceptors and models call.
 */
package io.jalrovik.rtc.utils;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class BaseUtil {

    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();

    private static final Pattern DOMAIN = Pattern.compile(
            "^([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)*[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?$");

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+(@|%40)[\\w-]+(\\.[\\w-]+)+");

    private static final Pattern CHINESE = Pattern.compile("[\\u4E00-\\u9FBF]");

    /** A host name or an IPv4 address: dot-separated labels of letters, digits and inner '-'. */
    public static boolean checkDomain(String host) {
        return !TextUtils.isEmpty(host) && DOMAIN.matcher(host).matches();
    }

    /** True when the text holds an e-mail address, with '@' or its URL form "%40". */
    public static boolean checkEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text).find();
    }

    /** True for an IPv6 literal, with or without brackets; nothing is looked up. */
    public static boolean isIPv6Address(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        String literal = address.startsWith("[") && address.endsWith("]")
                ? address.substring(1, address.length() - 1) : address;
        if (!literal.contains(":") || !literal.matches("[0-9a-fA-F:.%\\w]+")) {
            return false;
        }
        try {
            return InetAddress.getByName(literal) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean containsChineseCharacter(String text) {
        return !TextUtils.isEmpty(text) && CHINESE.matcher(text).find();
    }

    /** True when any code point is an emoji: pictographs, symbols/dingbats, joiners, selectors. */
    public static boolean containsEmojiCharacter(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0x200D || cp == 0xFE0F
                    || (cp >= 0x2B00 && cp <= 0x2BFF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static int[] concat(int[] first, int[] second) {
        int[] result = new int[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static String encodeHexString(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }
        return new String(out);
    }

    /** Hex of the UTF-8 bytes, so names in any script travel as plain ASCII. */
    public static String toChineseHex(String text) {
        return text == null ? null : encodeHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 of the file as 32 lower-case hex characters, or "" when it can't be read. */
    public static String fileToMD5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /** The part after the single ':' of "type:id", else "". */
    public static String getExternalUserId(String str) {
        if (!TextUtils.isEmpty(str) && str.contains(":")) {
            String[] strings = str.split(":");
            if (strings.length == 2) {
                return strings[1];
            }
        }
        return "";
    }

    /** A device field made safe for the n-ua query string. */
    public static String getNuaQueryParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The "tid" of one request: a fresh random id. */
    public static String getRequestId(boolean isOpenApi, boolean isApp, String customKey) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** "en_US", "zh_CN" or "zh_TW" from the default locale. */
    public static String getSystemLanguage() {
        Locale local = Locale.getDefault();
        String ll = local.getLanguage();
        String lv = local.toLanguageTag();
        if (ll.equals("en")) {
            return "en_US";
        } else if (lv.startsWith("zh-Hans")) {
            return "zh_CN";
        } else if (lv.startsWith("zh-Hant")) {
            return "zh_TW";
        } else if (ll.startsWith("zh")) {
            String country = local.getCountry();
            if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
                return "zh_TW";
            }
            return "zh_CN";
        }
        return "en_US";
    }

    /** The system language in the form the vote pages take, e.g. "zh-CN". */
    public static String getVoteSystemLanguage() {
        return getSystemLanguage().replace('_', '-');
    }

    /** Whether the text is wrapped as a JSON object or array. */
    public static boolean isJSON(String text) {
        if (text == null) {
            return false;
        }
        String s = text.trim();
        return (s.startsWith("{") && s.endsWith("}")) || (s.startsWith("[") && s.endsWith("]"));
    }

    /**
     * Puts the given domain in place of the url's host (and port); a domain with its own scheme
     * also replaces the scheme.
     */
    public static String replaceAddress(String url, String domain) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        if (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        if (domain.contains("://")) {
            return domain + rest;
        }
        return url.substring(0, schemeEnd + 3) + domain + rest;
    }

    public static String toStr(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }
}
