/*
 * Supplies the module's EffectEngine through the ModuleFactory lookup and builds a new EffectImpl
 * whenever the base factory asks for an instance.
 */
package com.jalrovik.common.effect.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class EffectFactory extends ModuleFactory<EffectEngine> {

    @Override
    public EffectEngine get(Context context) {
        return get(context, EffectEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        return new EffectImpl();
    }
}
