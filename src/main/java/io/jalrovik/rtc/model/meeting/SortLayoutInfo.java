/*
 * Carries a layout ordering for a meeting: an int sequence number and an ordered list of layout
 * URIs. It is Serializable so the whole object can be passed or stored at once. The list is kept
 * and returned by reference, never copied.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;

public class SortLayoutInfo implements Serializable {

    private String meetingId;

    private int sequence;
    /**
     * Callers share this list instance, and its order is kept as given. It is null until
     * setLayoutUriList runs.
     */
    private List<String> layoutUriList;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public List<String> getLayoutUriList() {
        return layoutUriList;
    }

    public void setLayoutUriList(List<String> layoutUriList) {
        this.layoutUriList = layoutUriList;
    }

    /**
     * The list is appended through its own toString, printing null when unset.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("SortLayoutInfo{")
                .append("meetingId='").append(meetingId).append('\'')
                .append(", sequence=").append(sequence)
                .append(", layoutUriList=").append(layoutUriList)
                .append('}').toString();
    }
}
