/*
 * Module factory that hands out the ChatEngine, building a new ChatEngineImp whenever the base
 * factory asks for an instance.
 */
package com.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class ChatFactory extends ModuleFactory<ChatEngine> {

    @Override
    public ChatEngine get(Context context) {
        return get(context, ChatEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        return new ChatEngineImp();
    }
}
