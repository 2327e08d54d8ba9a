/*
 * Supplies the layout engine through ModuleFactory: get looks it up by interface type, and
 * createInstance returns a new MeetingLayoutEngineImp.
 */
package com.dalralia.layout.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class MeetingLayoutFactory extends ModuleFactory<MeetingLayoutEngine> {

    @Override
    public MeetingLayoutEngine get(Context context) {
        return get(context, MeetingLayoutEngine.class);
    }

    @Override
    protected Object createInstance(Context appContext) {
        return new MeetingLayoutEngineImp();
    }
}
