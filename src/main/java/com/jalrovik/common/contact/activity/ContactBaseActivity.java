/*
 * Base class for the contact screens. initData builds the ContactEngine through ContactFactor,
 * then fetches the contact callback, the conference config and the user info. It also creates a
 * per-user MeetingPreference and a ContactApiManager for subclasses to use. Messenger registration
 * and unregistration are forwarded to the contact callback, so initData must have run first or
 * contactCallback is null. Screenshot blocking and fast screenshot feedback are decided from the
 * preference and the config.
 */
package com.jalrovik.common.contact.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.data.XYConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.mvvm.BaseMvvmActivity;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.common.contact.api.ContactCallback;
import com.jalrovik.common.contact.api.ContactEngine;
import com.jalrovik.common.contact.api.ContactFactor;
import com.jalrovik.common.contact.manager.ContactApiManager;

public abstract class  ContactBaseActivity extends BaseMvvmActivity<ViewModel> {

    protected XYUserInfo userInfo;
    protected ContactEngine contactEngine;
    protected ContactCallback contactCallback;
    protected XYConfig mConfig;
    protected MeetingPreference meetingPreference;
    protected ContactApiManager contactApiManager;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is added before the base creation step, so the window is marked secure from
        // the start. The check reads meetingPreference through forbidScreenShot.
        if (forbidScreenShot()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onMessage(Message message) {

    }

    @Override
    protected void initData() {
        contactEngine = new ContactFactor().get(this);
        contactCallback = contactEngine.getContactCallback();
        mConfig = contactCallback.getConferenceConfig();
        userInfo = contactCallback.getUserInfo();
        // The preference is keyed by the user id turned into a string, so each user gets separate
        // settings. A userId of 42 gives the key "42".
        meetingPreference = new MeetingPreference(this, String.valueOf(
                contactCallback.getUserInfo().userId));
        contactApiManager = new ContactApiManager(this);
    }

    @Override
    protected boolean forbidScreenShot() {
        return ActivityUtils.forbidScreenShot(meetingPreference);
    }

    /**
     * The keyboard is hidden only when the input method is active and some view has focus, because
     * the window token comes from the focused view.
     */
    public void hideInputMethod() {
        InputMethodManager mInputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null && mInputMethodManager.isActive()
                && getCurrentFocus() != null) {
            mInputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }


    @Override
    protected void onRegisterMessager(Messenger messenger) {
        super.onRegisterMessager(messenger);
        // Relies on contactCallback having been set by initData.
        contactCallback.onRegisterMessager(messenger);
    }

    @Override
    protected void onUnRegisterMessager(Messenger messenger) {
        super.onUnRegisterMessager(messenger);
        contactCallback.onUnRegisterMessager(messenger);
    }

    @Override
    protected boolean enableScreenShotFastFeedback() {
        // When no config has been loaded, fast screenshot feedback defaults to enabled.
        return mConfig == null || mConfig.showFastScreenShotFeedback;
    }
}
