/*
 * Module factory for the share-content engine. get looks the engine up by the ShareContentEngine
 * class through the base ModuleFactory, and createInstance supplies a new ShareContentEngineImp
 * when one is needed.
 */
package com.norrezo.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class ShareContentFactory extends ModuleFactory<ShareContentEngine> {

    @Override
    public ShareContentEngine get(Context context) {
        return get(context, ShareContentEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        return new ShareContentEngineImp();
    }

}
