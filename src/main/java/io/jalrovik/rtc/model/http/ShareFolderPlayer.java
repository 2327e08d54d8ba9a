/*
 * Player URL of a shared video.
 */
package io.jalrovik.rtc.model.http;

public class ShareFolderPlayer {
}
