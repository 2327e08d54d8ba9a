/*
 * Entry point to the video effects module, obtained through EffectFactory and implemented by
 * EffectImpl: virtual background set-up, the saved-config reset, and the effect, dark-scene and
 * noise-reduction panels shown in a host activity.
 */
package com.jalrovik.common.effect.api;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public interface EffectEngine {
    void init(Context context, String enginePath);
    void setEffectCallback(EffectCallback callback);
    void resetSavedConfig();
    EffectCallback getEffectCallback();
    void previewOrHideEffectFragment(FragmentActivity fragmentActivity, int layout, Boolean show, View.OnClickListener onCloseCallback);
    void previewOrHideDarkSceneFragment(FragmentActivity fragmentActivity, int layout, Boolean show, View.OnClickListener onCloseCallback);
    void previewOrHideNoiseReductionFragment(FragmentActivity fragmentActivity, int layout, Boolean show, View.OnClickListener onCloseCallback);
    boolean isEffectFragmentShowing(FragmentActivity fragmentActivity);
    boolean isDarkSceneFragmentShowing(FragmentActivity fragmentActivity);
    boolean isNoiseFragmentShowing(FragmentActivity fragmentActivity);
    boolean clearConfigVirtualBg();
    boolean clearDefineVirtualBg();
    String saveConfigVirtualBg(Uri uri);
    boolean deviceNotSupportEffect();
}
