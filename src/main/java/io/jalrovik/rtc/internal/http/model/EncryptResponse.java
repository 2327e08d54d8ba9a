/*
 * Encrypted reply envelope: data holds the V1-encrypted payload text.
 */
package io.jalrovik.rtc.internal.http.model;

public class EncryptResponse {
    private String data;

    public String getData() {
        return data;
    }
}
