/*
 * Annotation receipt (type 12): the stroke with this cid was drawn into the shared content, so
 * its sender removes its own copy.
 */
package io.jalrovik.rtc.model.annotation;

public class ReceiptMessage {
    private final int type = 12;
    private final String cid;

    public ReceiptMessage(String cid) {
        this.cid = cid;
    }
}
