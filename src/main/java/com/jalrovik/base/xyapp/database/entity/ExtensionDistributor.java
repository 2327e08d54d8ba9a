/*
 * One extension (distributor) video entry (ExtensionDistributor table), keyed by its id.
 */
package com.jalrovik.base.xyapp.database.entity;

import java.io.Serializable;

/**
 * Holds the seven values that ExtensionDao_Impl binds by position when saving and reads back by
 * column name when loading, each through the matching getter and setter.
 */
public class ExtensionDistributor implements Serializable {
    /**
     * Saving an entry whose id is already stored replaces that row instead of adding a second one.
     */
    private String id;
    private String dataName;
    private String dataUrl;
    private String previewUrl;
    /**
     * day and duration are kept as text; nothing here parses them.
     */
    private String day;
    private String duration;
    /**
     * The only non-text field: a primitive int, so it defaults to 0 and is never null.
     */
    private int version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
