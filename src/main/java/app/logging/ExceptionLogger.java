/*
 * Appends an exception's message to a caller-built prefix and logs the result at info level.
 */
package app.logging;

import java.util.logging.Logger;

public final class ExceptionLogger {
    public static void logException(Exception e, StringBuilder message, final Logger logger) {
        message.append(e.getMessage());
        logger.info(message.toString());
    }
}
