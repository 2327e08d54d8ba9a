/*
 * Singleton holding the one registered SettingsCallback. getInstance creates the instance lazily
 * and checks again inside a class-level lock. A later registration replaces the earlier callback,
 * and getSettingsCallback returns null until one is registered.
 */
package com.api;

public class SettingsEngineImp implements SettingsEngine{
    private SettingsCallback settingsCallback;
    private static volatile SettingsEngineImp settingsEngineImp;

    public static SettingsEngineImp getInstance(){
        if (settingsEngineImp == null) {
            synchronized (SettingsEngineImp.class) {
                if (settingsEngineImp == null) {
                    settingsEngineImp = new SettingsEngineImp();
                }
            }
        }
        return settingsEngineImp;
    }



    @Override
    public void registerSettingsCallback(SettingsCallback settingsCallback) {
        this.settingsCallback = settingsCallback;
    }

    @Override
    public SettingsCallback getSettingsCallback() {
        return settingsCallback;
    }
}
