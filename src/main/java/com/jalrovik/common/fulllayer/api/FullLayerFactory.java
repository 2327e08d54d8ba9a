/*
 * Supplies FullLayerEngine objects backed by FullLayerImpl through ModuleFactory, and the typed
 * get passes FullLayerEngine.class to the base lookup.
 */
package com.jalrovik.common.fulllayer.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class FullLayerFactory extends ModuleFactory<FullLayerEngine> {

    @Override
    protected Object createInstance(Context context) {
        return new FullLayerImpl();
    }

    @Override
    public FullLayerEngine get(Context context) {
        return super.get(context, FullLayerEngine.class);
    }
}
