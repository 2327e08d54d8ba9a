/*
 * Reply of the recording-storage check: whether the account still has room to record.
 */
package io.jalrovik.rtc.internal.http.model;

public class CheckRecordingStorageModel {
    private boolean available;

    public boolean isAvailable() {
        return available;
    }
}
