/*
 * Rename permission carried in the meeting-control JSON; tmpName is Base64 text until decoded.
 */
package io.jalrovik.rtc.model.meeting;

public class RenameInfo {
    public String tmpName;

}
