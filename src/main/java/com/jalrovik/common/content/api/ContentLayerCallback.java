/*
 * Carries events from the content layer to its host: DTMF codes, screen and image share actions,
 * annotation container updates and FECC commands. It also answers one query, feccButonVisible,
 * which ContentLayer polls to decide whether its control bar is shown. Hosts register it through
 * ContentLayerEngine, and EmptyContentLayerCallback stands in while none is set.
 */
package com.jalrovik.common.content.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

public interface ContentLayerCallback {
  void onDtmf(String dtmfCode);
  void onContentScreenShareStop();
  void onContentScreenShareAudioOpen(boolean enable);
  void onContentImageShare(Bitmap bitmap);
  void onContentImageClick();
  void updateAnnotationContainer(Context context, ViewGroup contentLayout, boolean isSharing);
  boolean feccButonVisible();

  void onFeccStopCommand();
  void onFeccUpCommand();
  void onFeccDownCommand();
  void onFeccLeftCommand();
  void onFeccRightCommand();
  void onFeccZoomOutCommand();
  void onFeccZoomInCommand();
  void onFeccStepUpCommand();
  void onFeccStepDownCommand();
  void onFeccStepRightCommand();
  void onFeccStepLeftCommand();
  void onFeccStepZoomOutCommand();
  void onFeccStepZoomInCommand();
  void onFeccCancelCommand();
  void onFeccUpDownStopCommand();
  void onFeccZoomTurnStopCommand();
  void onFeccMenuOperate(boolean fullsrceen);
}
