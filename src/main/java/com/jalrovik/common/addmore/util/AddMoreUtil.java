/*
 * Extracts the trailing share code from a meeting URL, giving an empty string for null or empty
 * input.
 */
package com.jalrovik.common.addmore.util;

import android.text.TextUtils;

public class AddMoreUtil {

    public static String getShareCode(String meetingUrl) {
        if (TextUtils.isEmpty(meetingUrl)) {
            return "";
        }
        //判断是否dt会议
        if (meetingUrl.contains("dt")) {
            // When the URL contains dt anywhere, the code lies between the last slash and the last
            // question mark: x/dt/123?k=v gives 123.
            int end = meetingUrl.lastIndexOf("?");
            return meetingUrl.substring(meetingUrl.lastIndexOf("/") + 1, end == -1 ? meetingUrl.length() : end);
        } else {
            // Otherwise everything after the last slash is kept: a/b/456 gives 456.
            return meetingUrl.substring(meetingUrl.lastIndexOf("/") + 1, meetingUrl.length());
        }
    }

}
