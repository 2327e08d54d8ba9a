/*
 * One routing site path the user may choose, as the settings screen lists it.
 */
package io.jalrovik.rtc.model.http;

/**
 * Unlike most types in this package, every field has both a getter and a setter, so entries can be
 * built or edited in code as well as read.
 */
public class SitePath {
    /**
     * sitePathId is a String, so comparisons must use equals, not ==.
     */
    private String sitePathId;
    private String displayName;
    /**
     * networkType and sitePathType are plain int codes. The setters store any int with no range
     * check.
     */
    private int networkType;
    private int sitePathType;

    public String getSitePathId() {
        return sitePathId;
    }

    public void setSitePathId(String sitePathId) {
        this.sitePathId = sitePathId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getSitePathType() {
        return sitePathType;
    }

    public void setSitePathType(int sitePathType) {
        this.sitePathType = sitePathType;
    }
}
