/*
 * Random identifiers for messages, lines and click sequences.
 */
package com.jalrovik.base.uikit.utils;

import java.util.UUID;

public class UUIDUtil {

    private UUIDUtil() {
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }
}
