/*
 * Supplies the contact engine through the shared ModuleFactory: get requests the ContactEngine
 * type, and createInstance returns the ContactEngineImpl singleton.
 */
package com.jalrovik.common.contact.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class ContactFactor extends ModuleFactory<ContactEngine> {

    @Override
    public ContactEngine get(Context context) {
        return get(context, ContactEngine.class);
    }


    @Override
    protected Object createInstance(Context context) {
        // Always the same instance, so every holder shares one stored callback.
        return ContactEngineImpl.getInstance();
    }
}
