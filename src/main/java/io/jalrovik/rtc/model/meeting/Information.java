/*
 * An in-meeting information message (such as a speak request): its type, sender uri and name, and start time.
 */
package io.jalrovik.rtc.model.meeting;

public class Information {
    public String type;
    public String uri;
    public String name;
    public long startTime;

}
