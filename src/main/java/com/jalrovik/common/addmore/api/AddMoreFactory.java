/*
 * Supplies the AddMoreEngine through ModuleFactory, creating an AddMoreImpl whenever an instance
 * is needed.
 */
package com.jalrovik.common.addmore.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class AddMoreFactory extends ModuleFactory<AddMoreEngine> {
	@Override
	public AddMoreEngine get( Context context) {
		return get(context, AddMoreEngine.class);
	}

	@Override
	protected Object createInstance(Context context) {
		return new AddMoreImpl();
	}
}
