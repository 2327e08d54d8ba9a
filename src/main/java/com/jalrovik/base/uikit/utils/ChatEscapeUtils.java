/*
 * Turns the HTML-escaped text of a chat message back into the text the sender typed.
 */
package com.jalrovik.base.uikit.utils;

public class ChatEscapeUtils {

    private ChatEscapeUtils() {
    }

    public static String getChatContent(String content) {
        if (content == null) {
            return null;
        }
        return content.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
    }
}
