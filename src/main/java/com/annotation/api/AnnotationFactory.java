/*
 * Supplies the annotation module through ModuleFactory: get asks the base class for an
 * AnnotationEngine, and createInstance gives the base class a new AnnotationEngineImp whenever it
 * needs an instance.
 */
package com.annotation.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class AnnotationFactory extends ModuleFactory<AnnotationEngine> {

    @Override
    public AnnotationEngine get(Context context) {
        return super.get(context, AnnotationEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        // Returns a bare engine; registerAnnotationCallback must run before most methods do
        // anything.
        return new AnnotationEngineImp();
    }
}
