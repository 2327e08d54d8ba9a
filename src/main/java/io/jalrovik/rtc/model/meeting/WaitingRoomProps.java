/*
 * Waiting-room state: waitingState 1 entered, 0 left, and the reason code.
 */
package io.jalrovik.rtc.model.meeting;

public class WaitingRoomProps {
    public int waitingState;
    public String reason;

}
