/*
 * Date text to milliseconds.
 */
package com.jalrovik.base.xyapp.datepicker.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtils {

    private DateFormatUtils() {
    }

    /** Parses "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm" with time), giving 0 when the text does not parse. */
    public static long str2Long(String dateStr, boolean isIncludeTime) {
        String pattern = isIncludeTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
