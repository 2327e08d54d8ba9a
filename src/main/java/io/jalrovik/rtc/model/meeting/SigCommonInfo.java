/*
 * Common signalling extras of a meeting state report: the conference properties (JSON text), the
 * mpvc, the displayed number and the waiting-room state.
 */
package io.jalrovik.rtc.model.meeting;

public class SigCommonInfo {
    public String confAuxProperties;
    public String mpvc;
    public String displayNum;
    public WaitingRoomProps waitingRoomProps;

}
