/*
 * One reusable SimpleDateFormat whose pattern is set before each use.
 */
package com.jalrovik.base.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtil {

    private final SimpleDateFormat format = new SimpleDateFormat("", Locale.getDefault());

    public SimpleDateFormat applyPattern(String pattern) {
        format.applyPattern(pattern);
        return format;
    }
}
