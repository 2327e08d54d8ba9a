/*
 * Rename permission carried in the meeting-control JSON; tmpName is Base64 text until decoded.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class RenameInfo implements Serializable {
    public String tmpName;

}
