/*
 * Holds a version string and three string-to-string maps, one per locale (zh_CN, zh_TW, en_US),
 * each set and read as a whole through plain accessors.
 */
package com.jalrovik.base.xyapp.data;

import java.util.Map;

public class ErrorCode {
    /**
     * Stored as given; this class never reads it, so any version comparison happens in callers.
     */
    private String version;
    /**
     * All three maps start null and the getters return the stored map itself, so a locale that was
     * never set yields null, not an empty map.
     */
    private Map<String,String> zh_CN;
    private Map<String,String> zh_TW;
    private Map<String,String> en_US;

    /**
     * Returns version field.
     *
     * @return version field.
     */
    public String getVersion() {
        return version;
    }
    /**
     * Sets version field.
     *
     * @param version version field.
     */
    public void setVersion(String version) {
        this.version = version;
    }
    /**
     * Returns zh_CN field.
     *
     * @return zh_CN field.
     */
    public Map<String, String> getZh_CN() {
        return zh_CN;
    }
    /**
     * Sets zh_CN field.
     *
     * @param zh_CN zh_CN field.
     */
    public void setZh_CN(Map<String, String> zh_CN) {
        this.zh_CN = zh_CN;
    }

    /**
     * Returns zh_TW field.
     *
     * @return zh_TW field.
     */
    public Map<String, String> getZh_TW() {
        return zh_TW;
    }

    /**
     * Sets zh_TW field.
     *
     * @param zh_TW zh_TW field.
     */
    public void setZh_TW(Map<String, String> zh_TW) {
        this.zh_TW = zh_TW;
    }

    /**
     * Returns en_US field.
     *
     * @return en_US field.
     */
    public Map<String, String> getEn_US() {
        return en_US;
    }
    /**
     * Sets en_US field.
     *
     * @param en_US en_US field.
     */
    public void setEn_US(Map<String, String> en_US) {
        this.en_US = en_US;
    }
}
