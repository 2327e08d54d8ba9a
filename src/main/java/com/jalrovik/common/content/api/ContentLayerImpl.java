/*
 * Builds a ContentLayer on demand, inserts it into a host view group and forwards DTMF and
 * image-switch calls to it. Until a layer exists these calls do nothing and dtmfVisible returns
 * false. It stores the host callback and, while none is set, returns the shared empty callback
 * instead, so getContentLayerCallback never returns null.
 */
package com.jalrovik.common.content.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalrovik.common.content.ContentLayer;
import com.jalrovik.meetingkit.distribution.R;

class ContentLayerImpl implements ContentLayerEngine {

  private ContentLayerCallback layerCallback;
  private ContentLayer mContentLayer;

  @Override
  public void addContentLayer(Activity activity, ViewGroup root, int index) {
    // Each call creates a new layer and replaces the reference, so forwarding reaches only the
    // newest one. The activity must be a ViewModelStoreOwner and a LifecycleOwner to satisfy
    // ContentLayer's casts.
    mContentLayer = new ContentLayer(activity);
    // The fixed id gives the inserted layer a known id within the root, and MATCH_PARENT makes it
    // cover the whole root at the given child index.
    mContentLayer.setId(R.id.xy_id_content_layer);
    ViewGroup.LayoutParams layoutParams =
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    root.addView(mContentLayer, index, layoutParams);
  }

  @Override
  public void setContentLayerCallback(ContentLayerCallback layerCallback) {
    this.layerCallback = layerCallback;
  }

  @Override
  public ContentLayerCallback getContentLayerCallback() {
    if (layerCallback != null) {
      return layerCallback;
    }
    return EmptyContentLayerCallback.getInstance();
  }

  @Override
  public void setDtmfVisible(boolean visible) {
    if (mContentLayer != null) {
      mContentLayer.setDtmfVisible(visible);
    }
  }

  @Override
  public boolean dtmfVisible() {
    if (mContentLayer != null) {
      return mContentLayer.dtmfVisible();
    }
    return false;
  }

  @Override // for image share
  public void enableSwitchImage() {
    if (mContentLayer != null) {
      mContentLayer.enableSwitchImage();
    }
  }

  @Override // for image share
  public void disableSwitchImage() {
    if (mContentLayer != null) {
      mContentLayer.disableSwitchImage();
    }
  }
}
