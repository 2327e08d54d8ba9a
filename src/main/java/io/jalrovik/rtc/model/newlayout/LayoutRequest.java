/*
 * A layout request from the meeting UI, handed to the media engine as it is.
 */
package io.jalrovik.rtc.model.newlayout;

public class LayoutRequest {
}
