/*
 * Base activity that wires each settings screen to an external settings callback and forwards app
 * events to it. initData must run first: it asks the factory for the engine, takes the callback
 * from it, reads config and user info from the callback, and opens a preference store keyed by
 * user id. The screenshot rules and most event forwarders then read that shared state. On each
 * resume the callback may push a new config, which replaces the field and triggers the
 * loadUiConfigResource hook for subclasses.
 */
package com.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.api.SettingsCallback;
import com.api.SettingsEngine;
import com.api.SettingsFactory;
import com.jalrovik.base.xyapp.data.XYConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.mvvm.BaseMvvmActivity;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.ActivityUtils;

import io.jalrovik.rtc.model.meeting.MessageNewsInfo;

public class BaseSettingActivity<VM extends ViewModel> extends BaseMvvmActivity<VM> {

    protected XYConfig config;
    protected XYUserInfo userInfo;

    protected SettingsCallback settingsCallback;
    protected SettingsEngine settingsEngine;
    protected MeetingPreference meetingPreference;

    /**
     * Builds its own engine rather than using the settingsEngine field, because this check can run
     * before initData has set it. A null callback makes the activity unusable, which matches
     * initData reading config and user info from the callback without a null check.
     */
    @Override
    protected boolean isActivityUnusable() {
        SettingsFactory factory = new SettingsFactory();
        SettingsEngine engine = factory.get(this);
        return super.isActivityUnusable() || engine.getSettingsCallback() == null;
    }

    @Override
    protected void bindLayoutView(Bundle savedInstanceState) {
        super.bindLayoutView(savedInstanceState);
    }

    @Override
    protected void initData() {
        SettingsFactory factory = new SettingsFactory();
        settingsEngine = factory.get(this);
        settingsCallback = settingsEngine.getSettingsCallback();
        config = settingsCallback.getConferenceConfig();
        userInfo = settingsCallback.getUserInfo();
        // The numeric user id is turned into text for the preference key, so user 42 gets the
        // store "42" and each user keeps separate settings.
        meetingPreference = new MeetingPreference(getApplicationContext(), String.valueOf(userInfo.userId));
        // FLAG_SECURE stops the window content from appearing in screenshots and on non-secure
        // displays; the decision comes from meetingPreference, so it is made once that is set.
        if (forbidScreenShot()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public boolean forbidScreenShot() {
        return ActivityUtils.forbidScreenShot(meetingPreference);
    }

    @Override
    protected boolean enableScreenShotFastFeedback() {
        // With no config loaded yet this returns true, so fast screenshot feedback stays on until
        // a config says otherwise.
        return config == null || config.showFastScreenShotFeedback;
    }

    @Override
    protected void onApkUpgradeDownloadBroadCast(FragmentActivity activity, Intent intent, boolean isPin) {
        super.onApkUpgradeDownloadBroadCast(activity, intent, isPin);
        // The callback gets the current screenshot rule instead of the isPin value passed in.
        settingsCallback.onApkUpgradeDownloadBroadCast(activity, intent, forbidScreenShot());
    }

    @Override
    protected void onApkUpgradeInstallBroadCast(FragmentActivity activity, Intent intent, boolean isPin) {
        super.onApkUpgradeInstallBroadCast(activity, intent, isPin);
        settingsCallback.onApkUpgradeInstallBroadCast(activity, intent, forbidScreenShot());
    }

    @Override
    protected void onSubmitScreenShotFeedback(FragmentActivity activity, String imagePath) {
        // Unlike the other forwarders this does not call super, so only the callback handles the
        // feedback.
        settingsCallback.onSubmitScreenShotFeedback(activity, imagePath);
    }

    @Override
    public void onMessageNewsResponse(FragmentActivity activity, MessageNewsInfo newsInfo) {
        super.onMessageNewsResponse(activity, newsInfo);
        settingsCallback.onMessageNewsResponse(activity, newsInfo);
    }

    @Override
    public void onDismissAnnouncementMessageDialog() {
        super.onDismissAnnouncementMessageDialog();
        // Null-checked because this can run when initData has not set the callback.
        if (settingsCallback != null) {
            settingsCallback.onDismissAnnouncementMessageDialog();
        }
    }

    @Override
    protected void onLogout(FragmentActivity activity, Intent intent) {
        super.onLogout(activity, intent);
        settingsCallback.onLogout(activity, intent);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        if (settingsCallback != null) {
            // The lambda casts the delivered object to the config type, so the callback must
            // deliver that type or the cast throws.
            settingsCallback.onLoadUiConfigResource(this, config -> {
                this.config = (XYConfig) config;
                loadUiConfigResource();
            });
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns 0, so a subclass that shows a layout has to override this.
        return 0;
    }

    /**
     * Empty hooks for subclasses to fill in; nothing here calls the first two.
     */
    protected void handleListenerEvent() {

    }

    protected void handleLiveDataObserve() {

    }

    protected void loadUiConfigResource() {

    }
}
