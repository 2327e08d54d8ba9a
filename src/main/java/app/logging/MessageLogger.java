/*
 * Logs a message and a parameter joined with no separator, at info level.
 */
package app.logging;

import java.util.logging.Logger;

public final class MessageLogger {
    public static void logMessage(String message, String param, final Logger logger) {
        logger.info(message + param);
    }
}
