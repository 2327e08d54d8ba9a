/*
 * Holds one selectable site path entry: its id, type, display name, network type, position,
 * description and a checked flag for selection state. It is a plain Serializable bean. The two
 * constructors set different subsets of fields, and setters fill in the rest.
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;

public class SitePathItem implements Serializable {

    private String displayName;
    private String sitePathId;
    private boolean checked;
    private int sitePathIndex;
    private int sitePathType;
    private int networkType;//中国 国际
    private String descText;

    /**
     * Sets only the id. displayName and descText stay null, checked stays false and the int fields
     * stay 0 until setters run.
     */
    public SitePathItem(String sitePathId) {
        this.sitePathId = sitePathId;
    }

    /**
     * Leaves checked false, sitePathIndex at 0 and descText null.
     */
    public SitePathItem(String sitePathId,int sitePathType,String displayName,int networkType) {
        this.sitePathId = sitePathId;
        this.sitePathType=sitePathType;
        this.networkType = networkType;
        this.displayName=displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getSitePathIndex() {
        return sitePathIndex;
    }

    public void setSitePathIndex(int sitePathIndex) {
        this.sitePathIndex = sitePathIndex;
    }

    public String getSitePathId() {
        return sitePathId;
    }

    public void setSitePathId(String sitePathId) {
        this.sitePathId = sitePathId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSitePathType() {
        return sitePathType;
    }

    public void setSitePathType(int sitePathType) {
        this.sitePathType = sitePathType;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }
}
