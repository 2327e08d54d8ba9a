/*
 * Share-center folder details.
 */
package io.jalrovik.rtc.model.http;

public class ShareCenterInfo {
}
