/*
 * Entry point to the settings module, obtained through SettingsFactory and implemented by the
 * SettingsEngineImp singleton: it keeps the host's SettingsCallback for the settings screens.
 */
package com.api;

public interface SettingsEngine {
    void registerSettingsCallback(SettingsCallback settingsCallback);
    SettingsCallback getSettingsCallback();
}
