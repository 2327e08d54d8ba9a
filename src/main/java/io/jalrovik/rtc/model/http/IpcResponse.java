/*
 * Reply of inviting cameras (IPC) into a meeting; data is "success" when it worked.
 */
package io.jalrovik.rtc.model.http;

public class IpcResponse {
    private String data;
    private String type;

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
