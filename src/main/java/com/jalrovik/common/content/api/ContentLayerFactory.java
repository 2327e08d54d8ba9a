/*
 * get resolves the engine through ModuleFactory, keyed by the ContentLayerEngine interface, and
 * createInstance is where a ContentLayerImpl gets built.
 */
package com.jalrovik.common.content.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

public class ContentLayerFactory extends ModuleFactory<ContentLayerEngine> {

  @Override
  public ContentLayerEngine get(Context context) {
    return get(context, ContentLayerEngine.class);
  }

  @Override
  protected Object createInstance(Context context) {
    return new ContentLayerImpl();
  }
}
