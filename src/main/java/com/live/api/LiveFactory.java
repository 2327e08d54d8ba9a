/*
 * Module factory for LiveEngine that creates a new LiveEngineImp whenever the base factory asks
 * for an instance.
 */
package com.live.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class LiveFactory extends ModuleFactory<LiveEngine> {

    @Override
    public LiveEngine get(Context context) {
        return get(context, LiveEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        return new LiveEngineImp();
    }
}
