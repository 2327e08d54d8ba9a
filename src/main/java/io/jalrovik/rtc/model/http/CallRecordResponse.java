/*
 * The server call history.
 */
package io.jalrovik.rtc.model.http;

public class CallRecordResponse {
}
