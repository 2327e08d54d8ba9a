/*
 * Outcome of a sign-in ("SUCCESS" or an error name).
 */
package io.jalrovik.rtc.model.http;

public class SignResultResponse {
    private String status;
    private String type;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
