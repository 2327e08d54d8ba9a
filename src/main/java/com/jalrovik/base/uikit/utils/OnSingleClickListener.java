/*
 * Debounces clicks: onClick forwards to onSingleClick only when at least 300 ms have passed since
 * the last forwarded click. Each instance keeps its own lastClickTime.
 */
package com.jalrovik.base.uikit.utils;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
  private static final long TIME_DIVIDER_IN_MS = 300L;
  /**
   * Starts at 0, so the first click always passes.
   */
  private long lastClickTime = 0;

  @Override
  public void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    // Ignored clicks do not reset the timer, so rapid tapping still fires once every 300 ms.
    if (currentTime - lastClickTime >= TIME_DIVIDER_IN_MS) {
      lastClickTime = currentTime;
      onSingleClick(v);
    }
  }

  public abstract void onSingleClick(View view);
}
