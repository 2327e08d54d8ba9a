/*
 * Turns emotion tags in text into inline images for a TextView. getEmotionContent scans the source
 * for bracketed tags and asks JalrovikEmojiUtils for an image resource for each tag under the
 * given map type. It covers each found tag with an ImageSpan of that bitmap, scaled to the
 * TextView's text size. Empty input returns null; otherwise the spanned copy is returned.
 */
package com.jalrovik.base.xyapp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanStringUtils {


    public static SpannableString getEmotionContent(int emotion_map_type, final Context context, final TextView tv, String source) {
        if(TextUtils.isEmpty(source)){
            return null;
        }
        SpannableString spannableString = new SpannableString(source);
        Resources res = context.getResources();

        // Matches one or more CJK ideographs (U+4E00–U+9FA5) or word characters inside square
        // brackets, e.g. "[smile]"; an empty pair "[]" does not match.
        String regexEmotion = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        while (matcherEmotion.find()) {
            // 获取匹配到的具体字符
            try {
                String key = matcherEmotion.group();
                // 匹配字符串的开始位置
                int start = matcherEmotion.start();

                //加载图片资源到内存
                Integer imgRes = JalrovikEmojiUtils.getImgByName(emotion_map_type, key);
                if (imgRes != null && imgRes > 0) {
                    // Images are drawn at 1.3 times the text size, truncated to whole pixels: a
                    // 40.5 px text size gives 40 * 13 / 10 = 52 px squares.
                    int size = ((int) tv.getTextSize()) * 13 / 10;

                    //通过图片资源id来得到bitmap，用一个ImageSpan来包装 解决重复显示的问题
                    Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                    Bitmap imagebitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);


                    //创建一个 ImageSpan 对象， 然后使用它替换指定范围[start, end]的文字内容（即我们的表情文字[xxx]）。
                    // 使用这个 ImageSpan 对象，可以将指定的文字内容替换为相应的表情图片。
                    ImageSpan span = new ImageSpan(context, imagebitmap);
                    // 使用ImageSpan对象替换匹配到的表情文字
                    spannableString.setSpan(span, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (bitmap != null) {
                        bitmap.isRecycled();
                    }
                    if (imagebitmap != null) {
                        imagebitmap.isRecycled();
                    }
                    System.gc();
                } else {
                    spannableString.setSpan(spannableString, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // An exception on one tag is printed and the scan continues with the next match;
                // that tag stays as text if the span was not set.
                e.printStackTrace();
            }
        }
        return spannableString;
    }



}
