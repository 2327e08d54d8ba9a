/*
 * A business message from the push channel (category 2): its sub type and the request it carries.
 */
package io.jalrovik.rtc.model.ws;

public class BusinessNotification {
    private int subType;
    private Content content;

    public int getSubType() {
        return subType;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String requestContent;

        public String getRequestContent() {
            return requestContent;
        }
    }
}
