/*
 * Whiteboard state for handlers: the state, the reason, and who owns the board.
 */
package io.jalrovik.rtc.model.meeting;

public class WhiteboardStateInfo {
    public String state;
    public String reason;
    public String ownerName;
    public String ownerUri;

}
