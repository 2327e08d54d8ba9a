/*
 * Stands in as a no-op ContentLayerCallback whenever the engine has no host callback. Every event
 * is ignored, and feccButonVisible answers false. One lazily created instance is shared, and the
 * protected constructor still lets subclasses override only the events they need.
 */
package com.jalrovik.common.content.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

public class EmptyContentLayerCallback implements ContentLayerCallback {

  private static EmptyContentLayerCallback mInstance;

  protected EmptyContentLayerCallback() {
  }

  /**
   * Creates the instance on the first call and returns that same instance on every later call.
   */
  public static EmptyContentLayerCallback getInstance() {
    if (mInstance == null) {
      mInstance = new EmptyContentLayerCallback();
    }
    return mInstance;
  }

  @Override
  public void onDtmf(String dtmfCode) {
  }

  @Override
  public void onContentScreenShareStop() {
  }

  @Override
  public void onContentScreenShareAudioOpen(boolean enable) {
  }

  @Override
  public void onContentImageShare(Bitmap bitmap) {
  }

  @Override
  public void onContentImageClick() {

  }

  @Override
  public void updateAnnotationContainer(Context context, ViewGroup contentLayout,boolean isSharing) {

  }

  /**
   * Returning false is what keeps ContentLayer's FECC bar GONE until a real callback is
   * registered.
   */
  @Override
  public boolean feccButonVisible() {
    return false;
  }

  @Override
  public void onFeccStopCommand() {
  }

  @Override
  public void onFeccUpCommand() {
  }

  @Override
  public void onFeccDownCommand() {
  }

  @Override
  public void onFeccLeftCommand() {
  }

  @Override
  public void onFeccRightCommand() {
  }

  @Override
  public void onFeccZoomOutCommand() {
  }

  @Override
  public void onFeccZoomInCommand() {
  }

  @Override
  public void onFeccStepUpCommand() {
  }

  @Override
  public void onFeccStepDownCommand() {
  }

  @Override
  public void onFeccStepRightCommand() {
  }

  @Override
  public void onFeccStepLeftCommand() {
  }

  @Override
  public void onFeccStepZoomOutCommand() {
  }

  @Override
  public void onFeccStepZoomInCommand() {
  }

  @Override
  public void onFeccCancelCommand() {
  }

  @Override
  public void onFeccUpDownStopCommand() {
  }

  @Override
  public void onFeccZoomTurnStopCommand() {
  }

  @Override
  public void onFeccMenuOperate(boolean fullsrceen) {
  }
}
