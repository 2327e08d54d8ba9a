/*
 * A device found by number search.
 */
package io.jalrovik.rtc.model.contact;

/**
 * Holds one device found by a number search. pictureUrl is the only field with a setter, so the
 * picture address can be replaced after the object is built; every other field is read-only
 * through its getter.
 */
public class SearchDeviceInfo {
    private String id;
    private int type;
    private int subType;
    private String number;
    private String phone;
    private String displayName;
    private String pictureUrl;
    private long expirationTime;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public long getExpirationTime() {
        return expirationTime;
    }
}
