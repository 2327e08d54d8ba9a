/*
 * Lets hosts attach the content layer to a view group, register their callback and reach DTMF and
 * image switching. The only implementation ignores these calls until addContentLayer has run.
 */
package com.jalrovik.common.content.api;

import android.app.Activity;
import android.view.ViewGroup;

public interface ContentLayerEngine {
  void addContentLayer(Activity activity, ViewGroup root, int index);
  void setContentLayerCallback(ContentLayerCallback layerCallback);
  ContentLayerCallback getContentLayerCallback();
  void setDtmfVisible(boolean visible);
  boolean dtmfVisible();

  // for image share
  void enableSwitchImage();

  // for image share
  void disableSwitchImage();
}
