/*
 * Appends a REST error's code and then a separator to the caller's builder, and returns the same
 * builder for chaining.
 */
package io.jalrovik.rtc.internal.manager;

import io.jalrovik.rtc.internal.http.model.RestMessage;

public final class RestErrorFormatter {

    public static StringBuilder appendErrorCode(RestMessage restError, StringBuilder stringBuilder, String separator) {
        stringBuilder.append(restError.getErrorCode()).append(separator);
        return stringBuilder;
    }
}
