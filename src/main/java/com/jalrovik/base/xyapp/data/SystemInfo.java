/*
 * What the bundled H5 pages read about the device: status bar and touch bar heights, language, versions and system name.
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;

/**
 * A mutable bean where every field has a matching getter and setter. Each value stays at its Java
 * default, 0 for the heights and null for the strings, until its setter runs.
 */
public class SystemInfo implements Serializable {
    private int statusBarHeight;
    /**
     * No format is enforced on the language string; getLanguage returns whatever the setter
     * received.
     */
    private String language;
    private String version;
    private String system;
    /**
     * Kept apart from statusBarHeight. Neither setter checks its value, so zero or negative
     * heights pass through unchanged.
     */
    private int touchbarHeight;
    private String systemVersion;

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public int getTouchbarHeight() {
        return touchbarHeight;
    }

    public void setTouchbarHeight(int touchbarHeight) {
        this.touchbarHeight = touchbarHeight;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
