/*
 * Schema, host and port of the SDK's REST server.
 */
package io.jalrovik.rtc.model.http;

public class ServerAddress {
    public String schema;
    public String host;
    public int port;
}
