/*
 * Meeting message from the push channel: key names the query (unmuteQuery, muteVideoQuery,
 * unMuteVideoQuery) and value carries its fields.
 */
package io.jalrovik.rtc.internal.model;

public class MeetingMsgNotification {
    public String key;
    public Data value;

    public static class Data {
        public String encryption;
        public String confUri;
        public String meetingId;
        public String uri;
        public String requestId;
        public boolean force;
    }
}
