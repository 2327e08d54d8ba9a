/*
 * A realtime message from the push channel (category 3): a batch of events.
 */
package io.jalrovik.rtc.model.ws;

import java.util.List;

public class RealtimeNotification {
    private List<Notification> events;

    public List<Notification> getEvents() {
        return events;
    }

    /**
     * One event: its action or type, its content (JSON text), the URL to report data to, and its
     * server timestamp, by which the client acknowledges what it has read.
     */
    public static class Notification {
        private String action;
        private String type;
        private String content;
        private String dataCallbackUrl;
        private long timestamp;

        public String getAction() {
            return action;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getDataCallbackUrl() {
            return dataCallbackUrl;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
