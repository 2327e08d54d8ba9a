/*
 * Appends a REST message's user-facing text to the caller's builder, which changes that builder,
 * then logs the combined string at info level.
 */
package io.jalrovik.rtc.internal.manager;

import io.jalrovik.rtc.internal.http.model.RestMessage;

import java.util.logging.Logger;

public final class RestMessageLogger {

    public static void logUserMessage(RestMessage restMessage, StringBuilder stringBuilder,
            Logger logger) {
        logger.info(stringBuilder
                .append(restMessage.getUserMessage()).toString()
        );
    }
}
