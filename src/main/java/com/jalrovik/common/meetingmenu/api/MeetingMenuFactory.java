/*
 * Supplies MeetingMenuEngine through ModuleFactory: get looks the engine up by its interface
 * class, and createInstance builds a new MeetingMenuImpl when one is needed.
 */
package com.jalrovik.common.meetingmenu.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class MeetingMenuFactory extends ModuleFactory<MeetingMenuEngine> {

    @Override
    public MeetingMenuEngine get(Context context) {
        return get(context, MeetingMenuEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        return new MeetingMenuImpl();
    }

}
