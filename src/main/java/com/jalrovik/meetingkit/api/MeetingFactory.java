/*
 * Supplies the MeetingKitEngine through the module factory. It always passes the application
 * context rather than the caller's context, and MeetingKitImpl.getInstance creates the instance.
 */
package com.jalrovik.meetingkit.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class MeetingFactory extends ModuleFactory<MeetingKitEngine> {

    @Override
    public MeetingKitEngine get(Context context) {
        return get(context.getApplicationContext(), MeetingKitEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        return MeetingKitImpl.getInstance(context);
    }
}
