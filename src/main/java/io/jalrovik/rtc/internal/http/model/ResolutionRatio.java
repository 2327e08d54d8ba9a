/*
 * Requested video size and priority of one layout element.
 */
package io.jalrovik.rtc.internal.http.model;

public class ResolutionRatio {
    public int width;
    public int height;
    public String layoutPriority;
    public String videoQuality;
}
