/*
 * The media types of request bodies: JSON, and any type.
 */
package com.jalrovik.base.xyapp.utils;

import okhttp3.MediaType;

public class MediaTypeUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType ALL = MediaType.parse("*/*");

    private MediaTypeUtil() {
    }

    public static MediaType json() {
        return JSON;
    }

    public static MediaType all() {
        return ALL;
    }
}
