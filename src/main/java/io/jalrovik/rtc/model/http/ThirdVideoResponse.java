/*
 * Reply of a cloud-folder video operation.
 */
package io.jalrovik.rtc.model.http;

public class ThirdVideoResponse {
}
