/*
 * Provides the LabelLayerEngine module. get looks it up through the inherited keyed get using
 * LabelLayerEngine.class, and createInstance supplies a new LabelLayerImpl.
 */
package com.jalrovik.common.labellayer.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

/**
 * 标签层功能的工厂，创建标签层的实现
 */
public class LabelLayerFactory extends ModuleFactory<LabelLayerEngine> {

    @Override
    public LabelLayerEngine get(Context context) {
        return get(context, LabelLayerEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        return new LabelLayerImpl();
    }
}
