/*
 * Parameters of a slave (second-screen) session, handed to the media engine as they are.
 */
package io.jalrovik.rtc.model.sharescreen;

public class SlaveParamWrap {
}
