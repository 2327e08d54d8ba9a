/*
 * Video counts of the folders.
 */
package io.jalrovik.rtc.model.http;

public class FolderCount {
}
