/*
 * Static helpers for null-tolerant string checks, number and byte-array conversion, keyword
 * highlighting with Android spans, and digit grouping for meeting numbers. Most methods are
 * independent. The byte helpers share one big-endian layout: int2Bytes feeds objectToBytes, and
 * intToByteArray and byteArrayToInt are inverses. The highlighting methods rely on
 * escapeExprSpecialWord to turn user text into a literal regex. The meeting-number formatter
 * strips spaces, checks that only digits remain, and then picks a grouping helper by length.
 */
package com.jalrovik.base.uikit.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static final String EMPTY = "";
    public static final String PLUS = "+";
    public static final String HYPHEN = "-";
    public static final String COMMA = ",";
    public static final String AT = "@";
    private static final String SPACE = " ";


    /**
     * 安全处理字符串
     * 如果原始字符串为空，则返回空字符串
     *
     * @param str 原始字符串
     */
    public static String maskNull(final String str) {
        return (str == null) ? EMPTY : str;
    }


    /**
     * 判断字符串是否为空。
     *
     * @return true : 为空 false: 不为空
     */
    public static boolean isEmpty(final String str) {
        // Trimming first means whitespace-only input also counts as empty, and maskNull lets null
        // count as empty instead of throwing.
        return EMPTY.equals(maskNull(str).trim());
    }

    /**
     * 判断字符串是否为非空。
     *
     * @return true : 非空 false: 为空
     */
    public static boolean isNotEmpty(final String str) {
        return !isEmpty(str);
    }

    /**
     * 半角转全角
     *
     * @param input 需要转换的字符串
     * @return 全角字符串
     */
    public static String ToSBC(String input) {
        // Calling this with null throws NullPointerException from toCharArray.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A space becomes the ideographic space U+3000, and every other char below 127 is
            // shifted by 65248 into the fullwidth block. For example 'A' (65) becomes 65313. Chars
            // at 127 and above are left unchanged.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * build request pocket's Data field.
     *
     * @param msgCode request message code
     * @param cmd     request command
     * @param dataLen request Data field length
     * @return pocket's Data field data
     */
    public static byte[] objectToBytes(byte msgCode, byte cmd, int dataLen) {

        // Produces a 4-byte header: msgCode, cmd, then dataLen as two big-endian bytes. For
        // example dataLen 300 gives 0x01, 0x2C. A negative dataLen gives two zero bytes, because
        // int2Bytes returns zeros for negative input.
        byte[] byteTotalLength = int2Bytes(dataLen, 2);

        return new byte[]{msgCode, cmd, byteTotalLength[0], byteTotalLength[1]};
    }

    public static byte[] StrToBytes(String cmd) {
        // An odd-length input is left-padded with '0' so that the chars pair up. For example "123"
        // becomes "0123", which gives {0x01, 0x23}.
        if (cmd.length() % 2 != 0) {
            cmd = "0" + cmd;
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        char[] cs = cmd.toCharArray();
        for (int i = 0; i < cs.length; i += 2) {
            // Each char's offset from '0' is one nibble, and the first char of a pair is the high
            // nibble. For example "12" gives 0x12.
            int val = (cs[i] - '0') << 4 | (cs[i + 1] - '0');
            bout.write(val);
        }
        return bout.toByteArray();
    }

    public static byte[] byteMerger(byte[] bytes1, byte[] bytes2) {
        byte[] bytes3 = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, bytes3, 0, bytes1.length);
        System.arraycopy(bytes2, 0, bytes3, bytes1.length, bytes2.length);
        return bytes3;
    }

    /**
     * Only the first length bytes of bytes2 are appended. System.arraycopy throws if length
     * exceeds bytes2.length.
     */
    public static byte[] byteMerger(byte[] bytes1, byte[] bytes2,int length) {
        byte[] bytes3 = new byte[bytes1.length + length];
        System.arraycopy(bytes1, 0, bytes3, 0, bytes1.length);
        System.arraycopy(bytes2, 0, bytes3, bytes1.length, length);
        return bytes3;
    }

    public static String byteArrayToStr(byte[] dateByte) {
        if (dateByte == null) {
            return null;
        }
        // Decodes with the platform default charset.
        return new String(dateByte);
    }

    public static String parseValueByKey(String content, String key) {
        if (content == null) {
            return null;
        }
        // The key must occur somewhere in content, including at the very start. String.split
        // treats key as a regex. The value is the text after the first occurrence, up to the next
        // '&'. For example "a=1&id=7&b=2" with key "id=" gives "7".
        if (content.indexOf(key) >= 0) {
            String[] str = content.split(key);
            if (str.length > 1) {
                String indexStr = str[1];
                if (indexStr != null) {
                    String[] str_array = indexStr.split("&");
                    return str_array[0];
                }
            }
        }
        return null;
    }

    public static int byteArrayToInt(byte[] b) {
        // Reads the first four bytes as a big-endian int. For example {0, 0, 1, 2} gives 258. The
        // array needs at least four elements.
        return b[3] & 0xFF |
                (b[2] & 0xFF) << 8 |
                (b[1] & 0xFF) << 16 |
                (b[0] & 0xFF) << 24;
    }

    public static byte[] intToByteArray(int a) {
        byte[] abyte = new byte[4];
        abyte[0] = (byte) ((a >> 24) & 0xFF);
        abyte[1] = (byte) ((a >> 16) & 0xFF);
        abyte[2] = (byte) ((a >> 8) & 0xFF);
        abyte[3] = (byte) (a & 0xFF);
        return abyte;
    }

    /**
     * int类型转化为byte类型
     */
    public static byte[] int2Bytes(int res, int byteLength) {
        byte[] targets = new byte[byteLength];
        for (int j = 0; j < byteLength; j++) {
            targets[j] = (byte) 0;
        }
        if (res < 0) {
            return targets;
        }
        // Writes the low byteLength bytes of res in big-endian order, and drops any higher bytes.
        // For example res 258 with length 2 gives {0x01, 0x02}.
        for (int j = 0; j < byteLength; j++) {
            targets[byteLength - j - 1] = (byte) (res >> (j * 8));
        }

        return targets;
    }

    /**
     * byte类型转化为int类型
     */
    public static int bytes2Int(byte[] res, int pos, int byteLength) {
        int targets = 0;
        int len = pos + byteLength;
        for (int i = pos; i < len; i++) {
            // Reads byteLength bytes starting at pos, with the most significant byte first. For
            // example {0x01, 0x02} with pos 0 and length 2 gives (1 << 8) + 2 = 258.
            targets = targets + ((res[i] & 0xFF) << (8 * (byteLength - 1 - (i - pos))));
        }
        return targets;
    }

    public static int getStringLength(String para) {

        try {
            // Re-decoding the GB2312 bytes as ISO-8859-1 maps each byte to one char, so the result
            // is the GB2312 byte count. For example ASCII chars count 1 and Chinese chars count 2.
            // Any exception, including null input, yields 0.
            return new String(para.getBytes("GB2312"), "ISO-8859-1").length();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * re-encode string
     *
     * @param content string to be encode
     * @param code    encode type
     */
    public static String urlEncode(String content, String code) {
        if (TextUtils.isEmpty(content)) {
            return EMPTY;
        }

        try {
            // If the charset name is unsupported, execution falls through and the original content
            // is returned unencoded.
            return URLEncoder.encode(content, code);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * parse String to a long number
     *
     * @param content to be parse string
     * @return Long number
     */
    public static long parserLong(String content) {
        // Null, empty and unparseable input all return 0, so callers cannot tell them apart from a
        // real "0".
        if (TextUtils.isEmpty(content)) {
            return 0;
        }

        try {
            return Long.parseLong(content);
        } catch (NumberFormatException ex) {
        }

        return 0;
    }

    /**
     * parse string to int number
     */
    public static int parserInt(String content) {

        if (TextUtils.isEmpty(content)) {
            return 0;
        }

        try {
            return Integer.parseInt(content);
        } catch (NumberFormatException ex) {
        }

        return 0;
    }

    public static SpannableString setKeyWordColor(String source, String keyWord, int color) {
        return setKeyWordColor(source, keyWord, color, true, true);

    }

    public static SpannableString setKeyWordColor(String source, String keyWord, int color, boolean matchAll) {
        return setKeyWordColor(source, keyWord, color, true, matchAll);

    }

    /**
     * 匹配特定颜色的关键字
     *
     * @param ignorCase 是否忽略大小写
     * @param matchAll  是否标记所有匹配项
     */
    public static SpannableString setKeyWordColor(String source, String keyWord, int color, boolean ignorCase, boolean matchAll) {
        // Null or blank source or keyword returns an unstyled copy of source, or an empty
        // SpannableString when source is null or empty.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(source.trim()) || TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(keyWord.trim())) {
            return new SpannableString(TextUtils.isEmpty(source) ? StringUtils.EMPTY : source);
        }
        SpannableString spannableString = new SpannableString(source);
        String keyWordStr = keyWord.trim();
        String sourceStr = source;
        // Case is ignored by uppercasing both strings before searching.
        if (ignorCase) {
            keyWordStr = keyWordStr.toUpperCase();
            sourceStr = sourceStr.toUpperCase();
        }
        int indexOf = sourceStr.indexOf(keyWordStr);
        int keyWordLength = keyWordStr.length();
        while (indexOf != -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            int end = indexOf + keyWordLength;
            spannableString.setSpan(colorSpan, indexOf, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (!matchAll) {
                break;
            }
            // The search resumes at the end of the last match, so matches never overlap. For
            // example "abcabc" with key "bc" colors [1,3) and [4,6).
            indexOf = sourceStr.indexOf(keyWordStr, end);
        }
        return spannableString;
    }

    /**
     * 查找是否有关键字
     */
    public static boolean containsKeyword(String source, String keyWord, boolean ignorCase) {
        // Applies the same normalization as setKeyWordColor (trim, plus optional uppercasing), so
        // the two methods agree on what counts as a match.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(source.trim()) || TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(keyWord.trim())) {
            return false;
        }

        String keyWordStr = keyWord.trim();
        String sourceStr = source.trim();
        if (ignorCase) {
            keyWordStr = keyWordStr.toUpperCase();
            sourceStr = sourceStr.toUpperCase();
        }
        return sourceStr.indexOf(keyWordStr) != -1;
    }

    /**
     * 可忽略大小写
     */
    public static boolean containsKeyword(String source, String keyWord) {
        return containsKeyword(source, keyWord, true);
    }

    public static boolean isJSON(String source) {
        // Only the first char is checked, so leading whitespace makes this false and the rest of
        // the text is never validated.
        return source != null && (source.startsWith("{") || source.startsWith("["));
    }

    /**
     * 空字符串视为不相等
     */
    public static boolean equals(String a, String b) {
        // A null or empty a is never equal to anything, even another empty string.
        return !TextUtils.isEmpty(a) && a.equals(b);
    }

    public static boolean anyMatch(String a, String... b) {
        // Objects.equals lets a null a match a null candidate. Passing no candidates returns
        // false.
        for (String s : b) {
            if (Objects.equals(a, s)) return true;
        }
        return false;
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source 输入字符串
     * @return true : 包含emoji表情
     */
    public static boolean isEmoji(String source) {
        // The pattern is compiled on every call. Besides the listed character ranges it also
        // matches a literal '@'. A null source throws.
        Pattern p = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[@]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        return m.find();
    }

    /**
     * 给搜索内容高亮显示
     *
     * @param color    高亮颜色
     * @param wholeStr 完整的字符串
     * @param key      要高亮的内容
     */
    public static SpannableString matcherSearchTitle(int color, String wholeStr, String key) {
        SpannableString spannableString = new SpannableString(wholeStr);
        // Escaping the key makes Pattern.compile match it literally. Spans are still placed on the
        // unescaped original text, because the matcher runs over spannableString.
        key = escapeExprSpecialWord(key);
        wholeStr = escapeExprSpecialWord(wholeStr);

        if (TextUtils.isEmpty(key)) {
            return spannableString;
        }

        if (wholeStr.contains(key)) {
            try {
                Pattern p = Pattern.compile(key);
                Matcher m = p.matcher(spannableString);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    public static String escapeExprSpecialWord(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            //$ ( ) * + . [ ] ? \ ^ { } |
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            // Backslash is escaped first, so that backslashes added for later characters are not
            // doubled again. For example "a.b" becomes "a\.b".
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }
        return keyword;
    }

    public static String transformToXYMeetingNumberFormat(String contact) {
        return getFormatMeetingNumber(contact);
    }

    private static boolean isMatchesMeetingNumber(String contact) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(contact).matches();
    }

    private static String getFormatMeetingNumber(String contact) {
        if (TextUtils.isEmpty(contact)) {
            return contact;
        }
        // Spaces are removed before the digit check, so already-grouped input is regrouped. Input
        // containing non-digits is returned without its spaces.
        contact = contact.replaceAll(" ", "");
        if (isMatchesMeetingNumber(contact)) {
            int length = contact.length();
            // Groups by length: up to 3 digits stay as they are, 4–6 digits form two groups, 7–12
            // form three groups, and anything longer uses getMoreGroup.
            if (length <= 3) {
                return contact;
            }
            if (length <= 6) {
                return getTwoGroup(contact);
            }

            if (length <= 12) {
                return getThreeGroup(contact);
            }
            return getMoreGroup(contact);
        } else {
            return contact;
        }
    }

    // 1234 5678 9012 3456
    private static String getMoreGroup(String interdictNumber) {
        int length = interdictNumber.length();

        String threeGroup = getThreeGroup(interdictNumber.substring(0, 12));
        // "$1 " appends a space after each complete run of four digits beyond the first twelve,
        // except at the end. So 16 digits give "1234 5678 9012 3456", while 14 digits give "1234
        // 5678 9012 34".
        String more = interdictNumber.substring(12, length).replaceAll("(.{4})(?!$)", "$1 ");

        return threeGroup + SPACE + more;

    }

    //932 324
    private static String getTwoGroup(String interdictNumber) {
        int length = interdictNumber.length();

        return interdictNumber.substring(0, 3) + SPACE
                + interdictNumber.substring(3, length);
    }

    //932 3249 6072
    private static String getThreeGroup(String interdictNumber) {
        int length = interdictNumber.length();

        // The first group is 4 digits only when there are exactly 12 digits, and 3 otherwise.
        String first = interdictNumber.substring(0, length == 12 ? 4 : 3);

        // The last group is the final 4 digits from 10 digits upward, and whatever follows index 6
        // below that. So 7 digits give "123 456 7", 11 give "123 4567 8901", and 12 give "1234
        // 5678 9012".
        String last = interdictNumber.substring(length >= 10 ? length - 4 : 6, length);

        String middle = interdictNumber.substring(first.length(), length - last.length());

        return first + SPACE + middle + SPACE + last;

    }
}
