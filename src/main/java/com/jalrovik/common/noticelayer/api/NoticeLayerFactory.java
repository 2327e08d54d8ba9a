/*
 * Module factory that creates NoticeLayerImpl instances and looks them up under the
 * NoticeLayerEngine type.
 */
package com.jalrovik.common.noticelayer.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class NoticeLayerFactory extends ModuleFactory<NoticeLayerEngine> {

    @Override
    protected Object createInstance(Context context) {
        return new NoticeLayerImpl();
    }

    @Override
    public NoticeLayerEngine get(Context context) {
        // Routes the lookup through ModuleFactory keyed by the engine interface.
        return get(context, NoticeLayerEngine.class);
    }
}
