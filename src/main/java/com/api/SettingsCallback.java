/*
 * Settings hooks the host app can implement. Every method has an empty or false default, so an
 * implementation overrides only the actions it supports.
 */
package com.api;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.callback.BaseCallback;

public interface SettingsCallback extends BaseCallback {
    // true  展示增强人声按钮
    default boolean getShowEnhancePeopleVoice(){
        // With no override, the enhanced voice button stays hidden.
        return false;
    }

    default void gotoSetServer(Activity activity) {
    }

    default void gotoEffectSettingActivity(FragmentActivity fragmentActivity,String videoId) {
    }

    default void updateSwitchMuteAudio(boolean cameraState) {
    }

    default void updateSwitchMuteCamera(boolean cameraMuted) {
    }

    default void updateSwitcMeetingDeviceSpeaker(boolean isMeetingDeviceSpeaker) {
    }

    default void gotoAbout(FragmentActivity activity, boolean showBatteryInfo) {
    }

    default void logout(FragmentActivity activity) {
    }

    default void showNetTest(FragmentActivity activity, int netTestType, boolean isShowArtificialAlgButton) {
    }

    default void showAppLanguageDialog(Activity activity, boolean forceUpdateText) {
    }
}
