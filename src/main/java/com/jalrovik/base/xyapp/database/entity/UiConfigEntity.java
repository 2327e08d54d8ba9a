/*
 * One row of the uiconfig table: a UI setting by key, its scope, and the local copy and MD5 of its image (status true once the image is fetched).
 */
package com.jalrovik.base.xyapp.database.entity;

import java.io.Serializable;

public class UiConfigEntity implements Serializable {
    private String configKey;
    private String configValue;
    private String configScope;
    private String imageLocalPath;
    private String imageMd5;
    private boolean status;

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
}
