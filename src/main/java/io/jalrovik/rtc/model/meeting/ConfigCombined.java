/*
 * Combined client config: the common settings as JSON text (and parsed into a map), and the UI
 * display customization text.
 */
package io.jalrovik.rtc.model.meeting;

import java.util.Map;

public class ConfigCombined {
    private String common;
    private String UIDisplayCustomization;
    private transient Map commonMapConfig;

    public String getCommon() {
        return common;
    }

    public String getUIDisplayCustomization() {
        return UIDisplayCustomization;
    }

    public Map getCommonMapConfig() {
        return commonMapConfig;
    }

    public void setCommonMapConfig(Map commonMapConfig) {
        this.commonMapConfig = commonMapConfig;
    }
}
