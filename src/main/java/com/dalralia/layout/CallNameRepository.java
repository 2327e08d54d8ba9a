/*
 * Turns a participant's display name into the short text shown on an avatar. It also picks one of
 * two avatar background URLs, depending on which half of the alphabet the name starts with. The
 * two URLs are read only once, when the constructor calls init, from JSON in the supplied
 * AvatarInfo. If that JSON is missing or invalid, getAvatarBgUrl returns null. Both getAvatarName
 * and getAvatarBgUrl rely on the regex helpers below to sort a name into all Chinese, all letters,
 * all digits or mixed.
 */
package com.dalralia.layout;

import android.content.Context;
import android.text.TextUtils;

import com.jalrovik.base.xyapp.data.AvatarInfo;
import com.jalrovik.base.xyapp.utils.PinyinUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CallNameRepository {

    /**
     * Lowercase and uppercase a to m; a first letter found here selects firstHalfAvatarBgUrl.
     */
    private String firstHalfLetters = "abcdefghijklmABCDEFGHIJKLM";
    /**
     * Lowercase and uppercase n to z; a first letter found here selects secondHalfAvatarBgUrl.
     */
    private String secondHalfLetters = "nopqrstuvwxyzNOPQRSTUVWXYZ";

    private String firstHalfAvatarBgUrl;
    private String secondHalfAvatarBgUrl;
    private int userAvatarMode;

    private AvatarInfo avatarInfo;

    public CallNameRepository(Context context, AvatarInfo avatarInfo) {
        this.avatarInfo = avatarInfo;
        init();
    }

    /**
     * getString throws when a key is absent. So if only the first key exists, the first URL is set
     * and the second stays null; the exception is only printed.
     */
    public void init() {
        if(avatarInfo != null){
            try {
                String jsonAvatarBg = avatarInfo.getJsonAvatarBg();
                if(!TextUtils.isEmpty(jsonAvatarBg)){
                    JSONObject jsonObject = new JSONObject(jsonAvatarBg);
                    firstHalfAvatarBgUrl = jsonObject.getString("ABCDEFGHIJKLM");
                    secondHalfAvatarBgUrl = jsonObject.getString("NOPQRSTUVWXYZ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tries the cases in order. An all-Chinese name gives its last two characters, so a
     * three-character name yields its last two. All letters or all digits gives the first
     * character uppercased. Any Latin letter gives the first letter uppercased, so "1ab" yields
     * "A". Any Chinese gives the last two Chinese characters, so "1张三" yields "张三". Anything else
     * gives the first character. Null or empty input yields an empty string.
     */
    public String getAvatarName(String name) {
        if(TextUtils.isEmpty(name)) return "";
        if(isChinese(name)){
            if(name.length() >= 2){
                return name.substring(name.length() - 2);
            }else {
                return name.substring(0, 1);
            }
        }

        if(isLetter(name) || isNumber(name)){
            return name.substring(0, 1).toUpperCase();
        }

        if(containLetter(name)){
            String letterStr = getLetterFromStr(name);
            letterStr = letterStr.toUpperCase();
            if(TextUtils.isEmpty(letterStr)) return null;
            String nameLetter = getLetterFromStr(letterStr);
            nameLetter = nameLetter.substring(0, 1).toUpperCase();
            return nameLetter;
        }

        if(containChinese(name)){
            String chineseStr = getChineseFromStr(name);
            // getChineseFromStr keeps only U+4E00 to U+9FA5, while containChinese accepts up to
            // U+9FBF. So the extracted text can be empty here, and null is returned.
            if(TextUtils.isEmpty(chineseStr)) return null;
            if(chineseStr.length() >= 2){
                return chineseStr.substring(chineseStr.length() - 2);
            }else {
                return chineseStr.substring(0, 1);
            }
        }
        return name.substring(0, 1);
    }

    /**
     * Only names made entirely of letters or entirely of Chinese characters get a URL. For
     * example, "Bob" selects firstHalfAvatarBgUrl, and for Chinese the first pinyin letter
     * decides. Mixed, digit, empty or null names return null.
     */
    public String getAvatarBgUrl(String name) {
        String firstLetter = null;
        String avatarBgUrl = null;

        if(isLetter(name)){
            firstLetter = String.valueOf(name.charAt(0));
            if(firstHalfLetters.contains(firstLetter) || firstHalfLetters.contains(firstLetter)){
                avatarBgUrl = firstHalfAvatarBgUrl;
            }
            if(secondHalfLetters.contains(firstLetter) || secondHalfLetters.contains(firstLetter)){
                avatarBgUrl = secondHalfAvatarBgUrl;
            }
        }

        if(isChinese(name)){
            String pinyin = PinyinUtils.getPinyinFirstLetters(name);
            if(!TextUtils.isEmpty(pinyin)){
                firstLetter = String.valueOf(pinyin.charAt(0));
                if(firstHalfLetters.contains(firstLetter)){
                    avatarBgUrl = firstHalfAvatarBgUrl;
                }

                if(secondHalfLetters.contains(firstLetter)){
                    avatarBgUrl = secondHalfAvatarBgUrl;
                }
            }
        }

        return avatarBgUrl;
    }

    /**
     * 判断是根据昵称是否首字母在a-z 用户头像可显示"首字母"的形式
     */
    public boolean isLetterFilterRemoteName(String name) {
        // True when the avatar text is letters: "tom" gives "T" and true, while an all-Chinese
        // name gives false.
        return isLetter(getAvatarName(name));
    }

    /**
     * 判断是否为中文
     */
    public boolean isChinese(String text) {
        if (text != null && text.length() > 0) {
            // matches() requires every character to be in the range, so "张a" is false here but
            // true for containChinese.
            Pattern p = Pattern.compile("[\\u4E00-\\u9FBF]+");
            Matcher m = p.matcher(text);
            return m.matches();
        }
        return false;
    }

    /**
     * 判断是否包含中文
     */
    public boolean containChinese(String text) {
        if (text != null && text.length() > 0) {
            Pattern p = Pattern.compile("[\\u4E00-\\u9FBF]+");
            Matcher m = p.matcher(text);
            return m.find();
        }
        return false;
    }

    /**
     * 判断是否为字母
     */
    public boolean isLetter(String text) {
        if (text != null && text.length() > 0) {
            Pattern pattern = Pattern.compile("[a-zA-Z]+");
            Matcher matcher = pattern.matcher(text);
            return matcher.matches();
        }
        return false;
    }

    /**
     * 判断是否包含字母
     */
    public boolean containLetter(String text) {
        if (text != null && text.length() > 0) {
            Pattern pattern = Pattern.compile("[a-zA-Z]+");
            Matcher matcher = pattern.matcher(text);
            return matcher.find();
        }
        return false;
    }

    /**
     * 判断是否为数字
     */
    public boolean isNumber(String text) {
        if (text != null && text.length() > 0) {
            // With matches(), the whole text must be an optional minus sign followed by digits.
            Pattern pattern = Pattern.compile("^-?[0-9]+");
            Matcher matcher = pattern.matcher(text);
            return matcher.matches();
        }
        return false;
    }

    /**
     * 是否以数字开头
     */
    public boolean containNumber(String text) {
        if (text != null && text.length() > 0) {
            // find() with the ^ anchor can only succeed at the start, so "12ab" is true and "a12"
            // is false.
            Pattern pattern = Pattern.compile("^-?[0-9]+");
            Matcher matcher = pattern.matcher(text);
            return matcher.find();
        } else {
            return false;
        }
    }

    /**
     * 提取字符串中的字母
     */
    public String getLetterFromStr(String text) {
        String letter = "";
        // Callers must pass non-null text, because equals on null throws NullPointerException.
        if (text.equals("")) {
            return letter;
        } else {
            for (int i = 0; i < text.length(); i++) {
                char temp = text.charAt(i);
                // Each character is tested alone with isLetter, so only ASCII a to z and A to Z
                // are kept, in their original order.
                if (isLetter(String.valueOf(temp))) {
                    letter = letter + temp;
                }
            }
            return letter;
        }
    }

    /**
     * 提取字符串中的汉字
     */
    public String getChineseFromStr(String text) {
        // Deletes every character outside U+4E00 to U+9FA5, leaving the Chinese characters in
        // order.
        Pattern pattern = Pattern.compile("[^\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll("");
    }
}
