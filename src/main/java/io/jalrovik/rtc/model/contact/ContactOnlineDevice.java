/*
 * Presence of one contact device: its id and state (idle, incall, offline, ...).
 */
package io.jalrovik.rtc.model.contact;

public class ContactOnlineDevice {
    private String id;
    private String state;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }
}
