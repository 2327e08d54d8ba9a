/*
 * Supplies the module's LanguageEngine: get delegates to ModuleFactory with the interface type,
 * and createInstance builds the package-private LanguageEngineImp.
 */
package com.dalralia.language.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class LanguageFactory extends ModuleFactory<LanguageEngine> {
    public LanguageFactory() {
    }

    @Override
    public LanguageEngine get(Context context) {
        return get(context, LanguageEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        return new LanguageEngineImp();
    }
}
