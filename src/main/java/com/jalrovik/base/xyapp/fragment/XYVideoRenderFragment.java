/*
 * Draws the local video stream into an OpenGLTextureView placed behind the fragment's own views,
 * about fifteen times a second. onViewCreated creates the view and starts a self-rescheduling
 * render loop on a main-thread Handler. Resume and pause are passed on to the GL view, and
 * onDestroyView removes pending callbacks, which ends the loop.
 */
package com.jalrovik.base.xyapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.opengl.OpenGLTextureView;

public abstract class XYVideoRenderFragment extends Fragment {

  protected LocalVideoHandler handler;
  protected OpenGLTextureView glView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Using the main looper makes renderRunnable run on the UI thread.
    handler = new LocalVideoHandler(Looper.getMainLooper());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Subclasses must return a ViewGroup root, since onViewCreated casts the root in order to
    // insert the GL view.
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    glView = new OpenGLTextureView(getContext(), false, true);
    // Inserting at index 0 places the video beneath every other child of the root.
    ViewGroup.LayoutParams layoutParams =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    ((ViewGroup) view).addView(glView, 0, layoutParams);
    startRender();
  }

  @Override
  public void onResume() {
    super.onResume();
    glView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    glView.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removing all callbacks stops the render loop from rescheduling itself.
    handler.removeCallbacksAndMessages(null);
  }

  public void startRender() {
    glView.setSourceID(XYRTCEngine.getInstance().getLocalVideoStreamId());
    glView.updateIsLocal(true);
    requestRender();
  }

  private void requestRender() {
    handler.removeCallbacks(renderRunnable);
    // Integer division gives a 66 ms delay, about 15 frames per second; removing the callback
    // first keeps repeated startRender calls from starting parallel loops.
    handler.postDelayed(renderRunnable, 1000 / 15);
  }

  protected Runnable renderRunnable = () -> {
    glView.requestRender();
    requestRender();
  };

  private static class LocalVideoHandler extends Handler {

    public LocalVideoHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  }
}
