/*
 * Holds a gateway reply as public fields: a status code, a message, a timestamp and a nested Data
 * block. Data gives the server timestamp and the lists of supported sign types and signature
 * versions.
 */
package io.jalrovik.rtc.internal.http.model;

import java.util.List;

public class GateWayInfo {

    public int code;
    public String message;
    public Data data;
    public long timestamp;

    @Override
    public String toString() {
        return "ServerSysInfoResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * The outer toString prints this block through its own toString, which prints the lists
     * through List.toString.
     */
    public static class Data {
        public long serverTimestamp;
        public List<String> signType;
        public List<String> signatureVersion;

        @Override
        public String toString() {
            return "Data{" +
                    "serverTimestamp=" + serverTimestamp +
                    ", signType=" + signType +
                    ", signatureVersion=" + signatureVersion +
                    '}';
        }
    }
}
