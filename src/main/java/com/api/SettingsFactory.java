/*
 * Module factory for SettingsEngine that always returns the SettingsEngineImp singleton, so every
 * lookup reaches the same registered settings callback.
 */
package com.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class SettingsFactory extends ModuleFactory<SettingsEngine> {

    @Override
    public SettingsEngine get(Context context) {
        return  get(context, SettingsEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        return SettingsEngineImp.getInstance();
    }
}
