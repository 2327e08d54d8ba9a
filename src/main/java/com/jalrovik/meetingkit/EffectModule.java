/*
 * Adapts an effect engine for beauty, filters, virtual background, dark scene, noise reduction and
 * mirroring to the meeting. Calls on EffectEngine methods are forwarded to an engine from
 * EffectFactory, while this object is registered as that engine's EffectCallback. In that role it
 * applies effects through the RTC engine singleton, answers feature questions from a
 * MeetingKitUiConfig, and stores settings in a MeetingPreference keyed by the current user. Saved
 * dark-scene and noise JSON strings are also turned into localized labels. The meeting callback
 * must already provide user info and UI config when the constructor runs.
 */
package com.jalrovik.meetingkit;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.common.effect.api.EffectCallback;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectFactory;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.Map;
import java.util.logging.Logger;

public class EffectModule implements EffectEngine, EffectCallback {

  private static final String TAG = "XYEffectModuleApiImpl";
  private static final Logger logger = Logger.getLogger(TAG);

  private final FragmentActivity activity;
  private final CallMeetingViewModel meetingViewModel;
  private final MeetingKitEngine meetingEngine;
  private final MeetingKitUiConfig meetingKitUiConfig;
  private final MeetingPreference meetingPreference;
  private final EffectEngine effectEngine;
  /**
   * Passed to the gallery permission request; it stays false until setForbidScreenShot is called.
   */
  private boolean forbidScreenShot;

  public EffectModule(FragmentActivity activity) {
    this.activity = activity;
    this.meetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
    this.effectEngine = new EffectFactory().get(activity);
    this.meetingEngine = new MeetingFactory().get(activity);
    // The numeric user id is turned into a string so each user's effect settings are stored apart;
    // getUserInfo() is dereferenced here, so it must not be null at construction.
    String userId = String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId);
    this.meetingPreference = new MeetingPreference(activity, userId);
    // Feature flags below are read from this config object, fetched once here rather than on each
    // query.
    this.meetingKitUiConfig = meetingEngine.getMeetingCallback().getMeetingKitUiConfig();
    // Registered last, so callbacks from the engine find every field already assigned.
    effectEngine.setEffectCallback(this);
  }

  public void setForbidScreenShot(boolean forbidScreenShot) {
    this.forbidScreenShot = forbidScreenShot;
  }

  @Override
  public void init(Context context, String string) {
    effectEngine.init(context, string);
  }

  @Override
  public Context getContext() {
    // Returns the activity given to the constructor, not anything held by the wrapped engine.
    return activity;
  }

  @Override
  public void setEffectCallback(EffectCallback callback) {
    effectEngine.setEffectCallback(callback);
  }

  @Override
  public void resetSavedConfig() {
    effectEngine.resetSavedConfig();
  }

  @Override
  public EffectCallback getEffectCallback() {
    // Normally returns this object, unless setEffectCallback has since registered another callback
    // on the engine.
    return effectEngine.getEffectCallback();
  }

  @Override
  public void previewOrHideEffectFragment(FragmentActivity activity, int layoutId, Boolean show, View.OnClickListener listener) {
    effectEngine.previewOrHideEffectFragment(activity, layoutId, show, listener);
  }

  @Override
  public void previewOrHideDarkSceneFragment(FragmentActivity activity, int layout, Boolean show, View.OnClickListener listener) {
    effectEngine.previewOrHideDarkSceneFragment(activity, layout, show, listener);
  }

  @Override
  public void previewOrHideNoiseReductionFragment(FragmentActivity activity, int rootViewId, Boolean show, View.OnClickListener listener) {
    effectEngine.previewOrHideNoiseReductionFragment(activity, rootViewId, show, listener);
  }

  @Override
  public boolean isEffectFragmentShowing(FragmentActivity activity) {
    return effectEngine.isEffectFragmentShowing(activity);
  }

  @Override
  public boolean isDarkSceneFragmentShowing(FragmentActivity activity) {
    return effectEngine.isDarkSceneFragmentShowing(activity);
  }

  @Override
  public boolean isNoiseFragmentShowing(FragmentActivity activity) {
    return effectEngine.isNoiseFragmentShowing(activity);
  }

  @Override
  public boolean clearConfigVirtualBg() {
    return effectEngine.clearConfigVirtualBg();
  }

  @Override
  public boolean clearDefineVirtualBg() {
    return effectEngine.clearDefineVirtualBg();
  }

  @Override
  public String saveConfigVirtualBg(Uri uri) {
    return effectEngine.saveConfigVirtualBg(uri);
  }

  @Override
  public boolean deviceNotSupportEffect() {
    return effectEngine.deviceNotSupportEffect();
  }

  @Override
  public void requestStoragePermission(PermissionRequestCallback callback) {
    // The storage notice flag stays true while the system permission request is pending; it is
    // cleared before the caller's callback runs, so the caller already sees it reset.
    meetingViewModel.setStorageNotice(true);
    PermissionUtils.requestGallery(activity, new PermissionRequestCallback() {
      @Override
      public void onResult(boolean result) {
        meetingViewModel.setStorageNotice(false);
        callback.onResult(result);
      }
    }, forbidScreenShot);
  }

  @Override
  public boolean isVirtualBgSwitch() {
    return meetingKitUiConfig.isVirtualBgSwitch;
  }

  @Override
  public boolean isMeetingSupportVirtualBg() {
    return meetingViewModel.isMeetingSupportVirtualBg();
  }

  @Override
  public boolean showMenuEffect() {
    return meetingKitUiConfig.showMenuEffect;
  }

  @Override
  public String[] getVirtualBgList() {
    return meetingKitUiConfig.virtualBgList;
  }

  @Override
  public boolean inBlackList() {
    return meetingKitUiConfig.inBlackList;
  }

  @Override
  public void saveBeautySaveModel(String beautySavedJson) {
    // All saved effect settings go to the per-user MeetingPreference as the strings the engine
    // supplies; nothing here parses or checks them.
    meetingPreference.saveBeautySaveModel(beautySavedJson);
  }

  @Override
  public void saveFilterSaveModel(String filterSavedString) {
    meetingPreference.saveFilterSaveModel(filterSavedString);
  }

  @Override
  public void saveVirtualBgSelect(String virtualBgSelect) {
    meetingPreference.saveVirtualBgSelect(virtualBgSelect);
  }

  @Override
  public String getSavedBeautySaveModel() {
    return meetingPreference.getSavedBeautySaveModel();
  }

  @Override
  public String getSavedFilterSaveModel() {
    return meetingPreference.getSavedFilterSaveModel();
  }

  @Override
  public String getVirtualBgSelect() {
    return meetingPreference.getVirtualBgSelect();
  }

  @Override
  public void onEffectBeautyProgressChanged(String key, int progress) {
  }

  @Override
  public void onEffectFilterProgressChanged(String key, int progress) {
  }

  @Override
  public void setVideoBeautyEffect(String effect_type, int progress) {
    XYRTCEngineEx.getInstance().setVideoBeautyEffect(effect_type, progress);
  }

  @Override
  public void setVideoFilterEffect(String effect_type, int progress) {
    XYRTCEngineEx.getInstance().setVideoFilterEffect(effect_type, progress);
  }

  @Override
  public void onVirtualBgSelectChanged(int bgType) {
  }

  @Override
  public void setVirtualBgMode(int bgType, String path, int xWidth, int yHeight) {
    XYRTCEngineEx.getInstance().setVirtualBgMode(bgType, path, xWidth, yHeight);
  }

  @Override
  public String getDarkSceneConfig() {
    return meetingPreference.getDarkSceneConfig();
  }

  @Override
  public void onDarkSceneProgressChanged(int level) {
    // do nothing
  }

  @Override
  public void setVideoDarkSceneEffect(boolean enable, int mode, int level) {
    // The engine's parameters collapse into one effect-type string. With enable false the result
    // is "dark_scene_close" whatever the mode; otherwise mode 1 gives "dark_scene_auto" and any
    // other mode gives "dark_scene_manual". For example, enable true, mode 2 and level 5 send
    // ("dark_scene_manual", 5). The level is passed even when closing.
    String effectType = "";
    if (!enable) {
      effectType = "dark_scene_close";
    } else {
      effectType = mode == 1 ? "dark_scene_auto" : "dark_scene_manual";
    }

    XYRTCEngineEx.getInstance().setVideoDarkSceneEffect(effectType, level);
  }

  @Override
  public void saveDarkSceneConfig(String darkSceneConfigStr) {
    meetingPreference.saveDarkSceneConfig(darkSceneConfigStr);
  }

  @Override
  public String getNoiseConfig() {
    return meetingPreference.getNoiseConfig();
  }

  @Override
  public void setNoiseConfig(String type, int value) {
    // The noise setting is applied through the beauty-effect call, with the caller's type string
    // as the effect type.
    XYRTCEngineEx.getInstance().setVideoBeautyEffect(type, value);
  }

  @Override
  public void saveNoiseConfig(String noiseConfig) {
    meetingPreference.saveNoiseConfig(noiseConfig);
  }

  @Override
  public boolean isLocalVideoFlipping() {
    // Reads the live mirror state from the RTC engine; the saved preference read by
    // getSavedLocalVideoFlip is separate, and setting one never updates the other.
    return XYRTCEngineEx.getInstance().isLocalVideoFlipping();
  }

  @Override
  public void onSetLocalVideoFlip(boolean isLocalFlip) {
    XYRTCEngineEx.getInstance().setLocalVideoFlip(isLocalFlip);
  }

  @Override
  public boolean getSavedLocalVideoFlip() {
    return meetingPreference.isLocalVideoFlip();
  }

  @Override
  public void onSaveLocalVideoFlip(boolean isLocalFlip) {
    meetingPreference.saveLocalVideoFlip(isLocalFlip);
  }

  @Override
  public boolean enableAddVirtualBg() {
    return meetingKitUiConfig.enableAddVirtualBg;
  }

  @Override
  public boolean isInitVirtualBg() {
    return meetingEngine.getMeetingCallback().isInitVirtualBg();
  }

  @Override
  public boolean isSupportImageSegProbe() {
    return meetingPreference.isSupportImageSegProbe();
  }

  /**
   * Builds the menu label from the saved dark-scene JSON. "enable" goes through
   * BaseUtils.getBoolean and "mode" through BaseUtils.toInt with default 0. For example,
   * {"enable":"true","mode":"1"} gives the auto label, and the same map with mode "0" or no mode
   * gives the manual label. An empty string or a parse that yields null falls through to the
   * closed label.
   */
  public String getDarkModeText() {
    String darkSceneStr = meetingPreference.getDarkSceneConfig();
    if (!TextUtils.isEmpty(darkSceneStr)) {
      Map<String, String> darkSceneConfig = (Map<String, String>) JsonUtil.toObject(
          darkSceneStr, new TypeToken<Map<String, String>>() { }.getType());
      if (darkSceneConfig != null) {
        boolean isDarkModeOpen = BaseUtils.getBoolean(darkSceneConfig.get("enable"));
        int mode = BaseUtils.toInt(darkSceneConfig.get("mode"), 0);
        if (isDarkModeOpen) {
          if (mode == 1) {
            return activity.getString(R.string.xy_str_effect_dark_scene_auto);
          } else {
            return activity.getString(R.string.xy_str_effect_dark_scene_manual);
          }
        } else {
          return activity.getString(R.string.xy_str_effect_dark_scene_close);
        }
      }
    }
    return activity.getResources().getString(R.string.xy_str_effect_dark_scene_close);
  }

  /**
   * Boolean.parseBoolean yields true only for "true" in any letter case, so a missing "enable" key
   * or any other value shows the off label, and an empty saved string also shows off.
   */
  public String getNoiseModeText() {
    String noiseSceneStr = meetingPreference.getNoiseConfig();
    if (!TextUtils.isEmpty(noiseSceneStr)) {
      Map<String, String> noiseConfig = (Map<String, String>) JsonUtil.toObject(
          noiseSceneStr, new TypeToken<Map<String, String>>() { }.getType());
      boolean isNoiseModeOpen = Boolean.parseBoolean(noiseConfig.get("enable"));
      if (isNoiseModeOpen) {
        return activity.getResources().getString(R.string.xy_str_on);
      } else {
        return activity.getResources().getString(R.string.xy_str_off);
      }
    }
    return activity.getResources().getString(R.string.xy_str_off);
  }
}
