/*
 * Creates a StringBuilder that already holds a starting message, for callers to append to.
 */
package app.logging;

public final class StringBuilderUtil {
    public static StringBuilder newBuilder(String message) {
        final StringBuilder builder = new StringBuilder();
        return builder.append(message);
    }
}
