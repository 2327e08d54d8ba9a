/*
 * Masks the part of an email address before the '@' when a text view displays it, leaving the
 * stored text unchanged. A single shared instance is created on the first getInstance call.
 * getTransformation first checks the text against an email pattern and returns any text that does
 * not match as it is.
 */
package com.jalrovik.base.uikit.transform;

import android.graphics.Rect;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.regex.Pattern;

public class EmailUnSensitiveTransformation implements TransformationMethod {

    private static EmailUnSensitiveTransformation sInstance;

    private EmailUnSensitiveTransformation() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EmailUnSensitiveTransformation getInstance() {
        return sInstance != null ? sInstance : (sInstance = new EmailUnSensitiveTransformation());
    }


    /**
     * @param source The original text.
     * @param view   The TextView added to.
     * @return 邮箱*****处理
     */
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Only text that passes the email check is masked, so partial input typed into a field is
        // displayed unmasked.
        if (!TextUtils.isEmpty(source) && this.checkEmail(source.toString())) {
            String temp = source.toString();
            char[] str = temp.toCharArray();
            int atIndex = temp.indexOf("@");
            int startIndex = 0;
            if (atIndex > 2) {
                startIndex = 2;
            }
            for (int i = startIndex; i < atIndex; i++) {
                str[i] = '*';
            }
            return String.valueOf(str);
        }
        return source;
    }

    private boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            // Requires one leading letter, digit, '_' or '-', then any of those or '+' and '.',
            // then '@' and a domain with at least one dot-separated label after the first.
            String regex = "^[a-zA-Z0-9_-][+.a-zA-Z0-9_-]*@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
            return Pattern.compile(regex).matcher(email).matches();
        }
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

    }
}
