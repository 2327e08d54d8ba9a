/*
 * Supplies the MelneTroEngine module. get asks the ModuleFactory base for an instance keyed by
 * the interface type, and createInstance builds the package-private MelneTroEngineImp when the
 * base needs one.
 */
package com.melnetro.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class MelneTroFactory extends ModuleFactory<MelneTroEngine> {

    @Override
    public MelneTroEngine get(Context context) {
        return get(context,MelneTroEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        return new MelneTroEngineImp();
    }
}
