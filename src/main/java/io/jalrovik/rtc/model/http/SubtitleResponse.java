/*
 * Outcome of opening or closing subtitles: the action type, the new state, and the REST error
 * fields on failure.
 */
package io.jalrovik.rtc.model.http;

import io.jalrovik.rtc.internal.http.model.RestMessage;

public class SubtitleResponse extends RestMessage {
    private String type;
    private boolean open;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
