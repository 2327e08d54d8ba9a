/*
 * Presence of the queried contacts.
 */
package io.jalrovik.rtc.model.contact;

import java.util.List;

/**
 * Wraps the presence entries of the queried devices; the list is kept and returned as given, so it
 * is null until set.
 */
public class ContactOnlineResponse {
    private List<ContactOnlineDevice> presenceInfoList;

    public List<ContactOnlineDevice> getPresenceInfoList() {
        return presenceInfoList;
    }

    public void setPresenceInfoList(List<ContactOnlineDevice> presenceInfoList) {
        this.presenceInfoList = presenceInfoList;
    }
}
