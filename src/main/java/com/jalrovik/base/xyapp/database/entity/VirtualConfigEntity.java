/*
 * One row of the virtual_config table: a virtual-background setting by key, with its scope, local image copy, MD5, fetch status and order.
 */
package com.jalrovik.base.xyapp.database.entity;

import java.io.Serializable;

/**
 * A bare holder with no checks: every String may be null, and status stays false until
 * setStatus(true) is called. Being Serializable, it can travel whole in a Bundle or an Intent
 * extra.
 */
public class VirtualConfigEntity implements Serializable {
    private String configKey;
    private String configValue;
    private String configScope;
    private String imageLocalPath;
    /**
     * Only stored here; no hash is computed or compared in this class.
     */
    private String imageMd5;
    private boolean status;
    /**
     * Held as a String, so compared as text "10" sorts before "9"; numeric ordering needs a
     * conversion first.
     */
    private String order;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public String getConfigScope() {
        return configScope;
    }

    public void setConfigScope(String configScope) {
        this.configScope = configScope;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public String getImageMd5() {
        return imageMd5;
    }

    public void setImageMd5(String imageMd5) {
        this.imageMd5 = imageMd5;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
