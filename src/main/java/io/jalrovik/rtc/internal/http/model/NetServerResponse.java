/*
 * Reply of the net-tool server request; netTestServer is "host:port".
 */
package io.jalrovik.rtc.internal.http.model;

public class NetServerResponse {
    private String netTestServer;

    public String getNetTestServer() {
        return netTestServer;
    }
}
