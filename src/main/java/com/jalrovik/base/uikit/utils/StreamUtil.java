/*
 * Closes streams and other closeables, ignoring nulls and close errors.
 */
package com.jalrovik.base.uikit.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes each given closeable in order, skipping a null array and null entries; an IOException
 * from one close is swallowed so the rest are still closed.
 */
public class StreamUtil {

    private StreamUtil() {
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
