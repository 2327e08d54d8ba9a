/*
 * Records an Activity's status and navigation bar colors before recoloring them, so the earlier
 * colors can be put back later. Entries are keyed per Class through a process-wide singleton.
 * saveAndSetStatusNavColor must run before popAndRestoreStatusNavColor for the same class, or the
 * restore does nothing.
 */
package com.jalrovik.base.uikit.view;

import android.app.Activity;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

public class StatusNavColorStateManager {

  public static class ColorState {
    public int preStatusColor;
    public int preNavColor;
  }

  /**
   * The holder class creates the singleton lazily and thread-safely, on first use of getInstance.
   */
  private static class InstanceHolder {

    private static final StatusNavColorStateManager INSTANCE = new StatusNavColorStateManager();
  }

  public Map<String, ColorState> colorStateMap = new HashMap<>();

  private StatusNavColorStateManager() {
  }

  public static StatusNavColorStateManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Captures the window's colors only on the first call for a class, so repeated calls keep the
   * earliest colors. statusColor and navColor are color resource ids, passed on to immersionBar.
   */
  public void saveAndSetStatusNavColor(Class<?> clazz, Activity activity, int statusColor,
      int navColor) {
    String stateId = getStateId(clazz);
    if (!colorStateMap.containsKey(stateId)) {
      Window window = activity.getWindow();
      ColorState pushState = new ColorState();
      pushState.preStatusColor = window.getStatusBarColor();
      pushState.preNavColor = window.getNavigationBarColor();
      colorStateMap.put(stateId, pushState);
    }
    StatusBarUtils.immersionBar(activity, statusColor, navColor);
  }

  public void popAndRestoreStatusNavColor(Class<?> clazz, Activity activity) {
    String stateId = getStateId(clazz);
    ColorState preState = colorStateMap.remove(stateId);
    if (preState == null) {
      return;
    }
    // Restores raw color values through immersionBarColor; a saved color of 0 leaves that bar
    // unchanged.
    StatusBarUtils.immersionBarColor(activity, preState.preStatusColor, preState.preNavColor);
  }

  /**
   * Key is the class simple name plus "@" plus its hash in hex, for example "MainActivity@1a2b3c",
   * so two classes with the same simple name still get separate entries.
   */
  private String getStateId(Class<?> clazz) {
    return clazz.getSimpleName() + "@" + Integer.toHexString(clazz.hashCode());
  }
}
