/*
 * Masks every character of a field. getTransformation wraps the text in a CharSequence whose
 * length follows the source while charAt always returns a bullet, so the displayed text is all
 * bullets of the source's length.
 */
package com.jalrovik.safekeyboard.util;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordNonEchoTransformationMethod  extends PasswordTransformationMethod {
    private static final char DOT = '\u2022';

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordNonEchoTransformationMethod.PasswordCharSequence(source);
    }

    public static class PasswordCharSequence implements CharSequence {
        private final CharSequence mSource;

        public PasswordCharSequence(final CharSequence source) {
            mSource = source;
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public CharSequence subSequence(final int start, final int end) {
            // subSequence returns a masked view over the requested range of the source.
            return new PasswordCharSequence(mSource.subSequence(start, end));
        }

        @Override
        public char charAt(final int index) {
            return DOT;
        }
    }
}
