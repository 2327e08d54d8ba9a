/*
 * Live layout change: layoutType 1 with record-live, 2 without, and the requested layout text.
 */
package io.jalrovik.rtc.model.meeting;

public class LiveVideoLayoutInfo {
    public int layoutType;
    public String requestLayout;

}
