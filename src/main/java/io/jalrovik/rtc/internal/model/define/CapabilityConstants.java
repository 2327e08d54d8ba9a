/*
 * Capability ids the client asks the engine for before it opens the push channel. The tree
 * names no capability ids, so the list is empty.
 */
package io.jalrovik.rtc.internal.model.define;

public class CapabilityConstants {
    public static final int[] PERSIST_CAPABILITY = {};
}
