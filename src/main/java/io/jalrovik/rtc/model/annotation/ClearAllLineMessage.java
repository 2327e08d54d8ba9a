/*
 * Annotation message that clears every stroke (type 2).
 */
package io.jalrovik.rtc.model.annotation;

public class ClearAllLineMessage {
    private final int type = 2;
    private final int limit = 0;
}
