/*
 * Masks phone numbers for display in a text view, with two layouts chosen by a flag on the single
 * shared instance. setPublicServer changes that flag for every view using the instance, so it must
 * be set before text is shown. getTransformation reads the flag and picks the masking rule.
 */
package com.jalrovik.base.uikit.transform;

import android.graphics.Rect;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.View;

public class PhoneUnSensitiveTransformation implements TransformationMethod {

    private static PhoneUnSensitiveTransformation sInstance;
    /**
     * Selects the masking rule; it is false until setPublicServer is called.
     */
    private boolean isPublicServer;

    private PhoneUnSensitiveTransformation() {
    }

    public static PhoneUnSensitiveTransformation getInstance() {
        return sInstance != null ? sInstance : (sInstance = new PhoneUnSensitiveTransformation());
    }



    /**
     * @param source The original text.
     * @param view   The TextView added to.
     * @return 电话号码脱敏处理
     */
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (isPublicServer){
            // Masks up to four characters that end just before the last four. For "13812345678"
            // (length 11) indexes 6 down to 3 are masked, giving "138****5678". For length 5 only
            // index 0 is masked, giving "*2345". Text shorter than 5 falls through unchanged.
            if (!TextUtils.isEmpty(source) && source.length() >= 5) {
                char[] str = source.toString().toCharArray();
                int length = source.length();
                int lowerLimit = Math.max(0, length - 8);
                for (int i = length - 5; i >= lowerLimit; i--) {
                    str[i] = '*';
                }
                return String.valueOf(str);
            }
        } else {
            if (!TextUtils.isEmpty(source)) {
                String temp = source.toString();
                char[] str = temp.toCharArray();
                int startIndex = 0;
                // For length 6 or more the first character and the last two are kept, so
                // "abcdefgh" becomes "a*****gh". Shorter text, such as "12345", is masked
                // completely.
                if (temp.length() >= 6){
                    startIndex = 1;
                }
                int endIndex = temp.length() < 6? temp.length(): temp.length() - 2;
                for (int i = startIndex; i < endIndex; i++) {
                    str[i] = '*';
                }
                return String.valueOf(str);
            }
        }

        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

    }

    public void setPublicServer(boolean isPublicServer){
        this.isPublicServer = isPublicServer;
    }
}
