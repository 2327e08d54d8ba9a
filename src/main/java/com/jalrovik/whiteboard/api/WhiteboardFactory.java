package com.jalrovik.whiteboard.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

/**
 * 白板功能engine层对外方法实现模块
 */
public class WhiteboardFactory extends ModuleFactory<WhiteboardEngine> {

    @Override
    public WhiteboardEngine get(Context context) {
        return get(context,WhiteboardEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        // The base class receives this object through createInstance; the get override above only
        // supplies the interface type as the key.
        return new WhiteboardEngineImp();
    }
}
