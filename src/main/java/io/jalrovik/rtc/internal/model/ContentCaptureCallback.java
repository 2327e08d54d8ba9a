/*
 * Reports from content (screen-share) audio capture: whether captured audio is flowing, and errors.
 */
package io.jalrovik.rtc.internal.model;

public interface ContentCaptureCallback {
    void onContentCaptureEnable(boolean enable);

    void onAudioCaptureError(String error);
}
