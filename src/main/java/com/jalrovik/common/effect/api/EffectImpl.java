/*
 * Implements the effect engine by passing work on to utilities and fragments. Virtual background
 * work goes to the VirtualBgEffectUtils singleton, while saved-config resets and the device
 * support check go to EffectUtils. The three settings panels are shown or hidden in a host
 * activity, each found by its fragment tag. The host's EffectCallback is held here and handed to
 * every caller through getEffectCallback, which substitutes an empty callback until one is set.
 * Because init reads the background list from the callback, calling init before setEffectCallback
 * passes the empty callback's null list.
 */
package com.jalrovik.common.effect.api;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.SpecialEffectsFragment;
import com.jalrovik.common.effect.drakscene.DarkSceneEffectFragment;
import com.jalrovik.common.effect.noise.NoiseReductionFragment;
import com.jalrovik.common.effect.virtualbg.VirtualBgEffectUtils;

class EffectImpl implements EffectEngine {

    /**
     * Null until setEffectCallback is called; it is read only through getEffectCallback, so
     * callers always get a fallback.
     */
    private EffectCallback effectCallback;

    EffectImpl() {
    }

    @Override
    public void init(Context context, String enginePath) {
        VirtualBgEffectUtils.getInstance().init(context,  enginePath, getEffectCallback().getVirtualBgList());
    }

    @Override
    public void setEffectCallback(EffectCallback callback) {
        this.effectCallback = callback;
        // Runs the EffectUtils saved-config reset with this engine as soon as the new callback is
        // in place.
        EffectUtils.resetSavedConfig(this);
    }

    @Override
    public void resetSavedConfig() {
        EffectUtils.resetSavedConfig(this);
    }

    @Override
    public EffectCallback getEffectCallback() {
        if(effectCallback != null) {
            return effectCallback;
        } else {
            // Falls back to the shared no-op callback, so this getter never returns null.
            return EmptyEffectCallback.getInstance();
        }
    }

    @Override
    public void previewOrHideEffectFragment(FragmentActivity fragmentActivity, int layout, Boolean show, View.OnClickListener onCloseCallback) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // The tag is the lookup key and must match the tag passed to showOrHideFragment below; a
        // mismatch would create a new panel on every show.
        SpecialEffectsFragment fragment = (SpecialEffectsFragment) fragmentManager.findFragmentByTag("SpecialEffectsFragment");
        // A fragment is created only for a show request; a hide request with no existing fragment
        // does nothing.
        if (show && fragment == null) {
            fragment = new SpecialEffectsFragment();
        }

        if (fragment != null) {
            // The close listener is attached on every call, for both show and hide.
            fragment.addCloseClickListener(onCloseCallback);
            ActivityUtils.showOrHideFragment(fragmentManager,fragment, layout, show, "SpecialEffectsFragment");
        }
    }

    @Override
    public void previewOrHideDarkSceneFragment(FragmentActivity fragmentActivity, int layout, Boolean show, View.OnClickListener onCloseCallback) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Same find-or-create pattern as the effects panel, keyed by this panel's own tag.
        DarkSceneEffectFragment fragment = (DarkSceneEffectFragment) fragmentManager.findFragmentByTag("DarkSceneEffectFragment");
        if (show && fragment == null) {
            fragment = new DarkSceneEffectFragment();
        }

        if (fragment != null) {
            fragment.addCloseClickListener(onCloseCallback);
            ActivityUtils.showOrHideFragment(fragmentManager,fragment, layout, show, "DarkSceneEffectFragment");
        }
    }

    @Override
    public void previewOrHideNoiseReductionFragment(FragmentActivity fragmentActivity, int layout, Boolean show, View.OnClickListener onCloseCallback) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Same find-or-create pattern, keyed by the noise reduction tag.
        NoiseReductionFragment fragment = (NoiseReductionFragment) fragmentManager.findFragmentByTag("NoiseReductionFragment");
        if (show && fragment == null) {
            fragment = new NoiseReductionFragment();
        }

        if (fragment != null) {
            fragment.addCloseClickListener(onCloseCallback);
            ActivityUtils.showOrHideFragment(fragmentManager,fragment, layout, show, "NoiseReductionFragment");
        }
    }

    @Override
    public boolean isEffectFragmentShowing(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        SpecialEffectsFragment f = (SpecialEffectsFragment) fragmentManager.findFragmentByTag("SpecialEffectsFragment");
        // Showing means found by tag, attached and visible; a fragment that is added but hidden
        // counts as not showing.
        if (f != null && f.isAdded() && f.isVisible()) {
            return true;
        }
        return false;

    }

    @Override
    public boolean isDarkSceneFragmentShowing(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Same visibility test, applied to the dark scene panel.
        DarkSceneEffectFragment f = (DarkSceneEffectFragment) fragmentManager.findFragmentByTag("DarkSceneEffectFragment");
        if (f != null && f.isAdded() && f.isVisible()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isNoiseFragmentShowing(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Same visibility test, applied to the noise reduction panel.
        NoiseReductionFragment f = (NoiseReductionFragment) fragmentManager.findFragmentByTag("NoiseReductionFragment");
        if (f != null && f.isAdded() && f.isVisible()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean clearConfigVirtualBg() {
        return VirtualBgEffectUtils.getInstance().clearConfigVirtualBg();
    }

    @Override
    public boolean clearDefineVirtualBg() {
        return VirtualBgEffectUtils.getInstance().clearDefineVirtualBg();
    }

    @Override
    public String saveConfigVirtualBg(Uri uri) {
        return VirtualBgEffectUtils.getInstance().saveConfigVirtualBg(uri);
    }

    /** 设备是否不支持所有相关特效 */
    @Override
    public boolean deviceNotSupportEffect() {
        return EffectUtils.deviceNotSupportEffect();
    }
}
