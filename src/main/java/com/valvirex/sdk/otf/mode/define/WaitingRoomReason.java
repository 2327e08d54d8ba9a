/*
 * An annotation type used only as a holder of two string reason constants, which are implicitly
 * public static final.
 */
package com.valvirex.sdk.otf.mode.define;

public @interface WaitingRoomReason {

    String REASON_UN_START = "MEETING_ROOM_UN_START";
    String REASON_WAITING = "MEETING_ROOM_WAITING";
}
