/*
 * Base class for meeting screens. It gets the engine from MeetingFactory and relies on the
 * engine's callback for a wrapped base context, the user info, the UI config and
 * configuration-change forwarding. On creation it builds per-user preferences, applies FLAG_SECURE
 * when screenshots are forbidden, sets a default orientation, and subscribes to screenshot events
 * so it can offer a feedback dialog. mIsActive is true between start and stop and controls whether
 * a progress dialog may be shown by resource id. One progress dialog fragment is created on first
 * use and reused afterwards. The callback must be non-null, because several methods dereference it
 * without checking.
 */
package com.jalrovik.meetingkit.call.base;

import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.dialog.ProgressDialog;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.xyapp.component.XyBaseWrapActivity;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.manager.ScreenShotListenManager;
import com.jalrovik.base.xyapp.manager.XYSecureManager;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.base.xyapp.view.FeedbackDialog;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BaseMeetingActivity extends XyBaseWrapActivity {

    protected XYUserInfo userInfo;

    private final String TAG = "BaseMeetingActivity";
    private final Logger logger = Logger.getLogger(TAG);

    public MeetingPreference meetingPreference;

    public MeetingKitUiConfig meetingKitUiConfig ;

    /**
     * Subclasses set this to true before super.onActivityCreate runs so that the default
     * orientation is not applied.
     */
    protected boolean interceptRequestOrientation = false;

    private FeedbackDialog feedbackDialog;

    private ProgressDialog mProgressDialog;

    /**
     * Set to true in onActivityStart and back to false in onActivityStop.
     */
    private boolean mIsActive = false;

    /**
     * Assigned in attachBaseContext and assigned again in onActivityCreate.
     */
    protected MeetingKitEngine meetingEngine;

    @Override
    protected boolean isActivityUnusable() {
        MeetingKitEngine engine = new MeetingFactory().get(this);
        // The activity also counts as unusable when no callback is registered, since
        // onActivityCreate and onConfigurationChanged would otherwise dereference null.
        return super.isActivityUnusable() || engine.getMeetingCallback() == null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        meetingEngine = new MeetingFactory().get(newBase);
        // With no callback the context is used as is; with a callback, the callback may return a
        // replacement context to attach instead.
        if(meetingEngine.getMeetingCallback() == null) {
            super.attachBaseContext(newBase);
        }else{
            super.attachBaseContext(meetingEngine.getMeetingCallback().onMeetingActivityAttachBaseContext(newBase));
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        meetingEngine = new MeetingFactory().get(this);
        userInfo = meetingEngine.getMeetingCallback().getUserInfo();
        // Preferences are scoped to the user id as a string, so a user id of 42 reads the store
        // keyed "42". forbidScreenShot depends on this, so it must not be called before this line.
        if (userInfo != null) {
            meetingPreference = new MeetingPreference(this, String.valueOf(userInfo.userId));
        }
        meetingKitUiConfig = meetingEngine.getMeetingCallback().getMeetingKitUiConfig();
        if (forbidScreenShot()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        try {
            if (!interceptRequestOrientation) {
                // Tablets follow the user's rotation setting, while phones are locked to portrait.
                // Any exception thrown while requesting orientation is caught and printed rather
                // than aborting creation.
                if (DeviceUtis.isTabletDevice(this)) {
                    //平板默认屏幕旋转
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else {
                    //默认竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(meetingEngine.getMeetingCallback().getUserInfo() != null) {
            // 注册监听
            ScreenShotListenManager.get().subscribe(this, this::onScreenShot);
        }
    }

    /**
     * 截屏回调
     */
    protected void onScreenShot(String path) {
        // When the config turns off quick screenshot feedback, the screenshot is ignored.
        if(!meetingKitUiConfig.showFastScreenShotFeedback) {
            //是否显示快捷截屏反馈
            return;
        }

        // If a feedback dialog is already showing, only its image is replaced, so a second dialog
        // is not stacked on top.
        if(feedbackDialog != null && feedbackDialog.isAdded() && feedbackDialog.isVisible()) {
            feedbackDialog.setImagePath(path);
            return;
        }

        feedbackDialog = new FeedbackDialog();
        feedbackDialog.setImagePath(path);
        // The dialog inherits the activity's secure flag so that its window is protected in the
        // same way.
        feedbackDialog.setForbidScreenShot(forbidScreenShot());
        feedbackDialog.setFeedbackCallback(new FeedbackDialog.FeedbackCallback() {
            @Override
            public void onFeedback(String imgPath) {
                onStartFeedback(imgPath);
            }
        });
        feedbackDialog.show(getSupportFragmentManager(), "feedbackDialog");
    }

    /**
     * This does nothing by default. Subclasses override it to act on the image the user chose to
     * submit.
     */
    protected void onStartFeedback(String imgPath) {

    }

    public MeetingPreference getMeetingPreference() {
        return meetingPreference;
    }

    @Override
    protected void onActivityStart() {
        super.onActivityStart();
        mIsActive = true;
        logger.info("onStart current activity:" + getClass().getName()
                + ", taskId:" + getTaskId() + ", object:" + BaseMeetingActivity.this);
    }

    public boolean isActive() {
        return mIsActive;
    }

    @Override
    protected void onActivityStop() {
        super.onActivityStop();
        mIsActive = false;
        logger.info("onStop current activity:" + getClass().getName()
                + ", taskId:" + getTaskId() + ", object:" + BaseMeetingActivity.this);
    }

    @Override
    protected void onActivityRestart() {
        super.onActivityRestart();
        logger.info("onRestart current activity:" + getClass().getName()
                + ", taskId:" + getTaskId() + ", object:" + BaseMeetingActivity.this);
    }

    @Override
    protected void onActivityDestroy() {
        super.onActivityDestroy();
        logger.info("onDestroy current activity:" + getClass().getName()
                + ", taskId:" + getTaskId() + ", object:" + BaseMeetingActivity.this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityPause() {
        super.onActivityPause();
        logger.info("onPause current activity:" + getClass().getName()
                + ", taskId:" + getTaskId() + ", object:" + BaseMeetingActivity.this);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        XYSecureManager.getInstance().onResume();
        logger.info("onResume current activity:" + getClass().getName()
                + ", taskId:" + getTaskId() + ", object:" + BaseMeetingActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button hides the keyboard before finishing. Any other menu item returns
        // false so it is not consumed.
        if (item.getItemId() == android.R.id.home) {
            hideInputMethod();
            finish();
            return true;
        }
        return false;
    }

    public void showInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInputMethod() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        // Skips the call when there is no input service, no active input, or no focused view,
        // since a window token is needed to hide the keyboard.
        if (inputManager != null && inputManager.isActive()) {
            if (getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs after super so that the callback sees the activity's configuration already updated.
        meetingEngine.getMeetingCallback().onMeetingActivityConfigurationChanged(this,newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logger.info("onBackPressed");
    }

    /**
     * 显示转菊花
     */
    public void showProgressDialog(String msg, boolean cancelable) {

        logger.info("showProgressDialog, msg : " + msg);
        try {
            // The dialog is built only once, so the hint text comes from the first call's msg.
            // Later calls reuse it and change only whether it is cancelable.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog.Builder()
                        .setHintText(msg)
                        .setForbidScreenShot(forbidScreenShot())
                        .build();
            }
            mProgressDialog.setCancelable(cancelable);
            // The tag is per class, for example "MkMeetingActivity_XYBA", so each activity finds
            // only its own dialog.
            final String tag = getClass().getSimpleName() + "_XYBA";
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // 避免报重复添加的问题
            if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(tag)).commitAllowingStateLoss();
                // The pending removal is executed immediately so the add below does not find the
                // same fragment still attached.
                getSupportFragmentManager().executePendingTransactions();
            }

            getSupportFragmentManager().beginTransaction()
                    .add(mProgressDialog, tag)
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.WARNING, "showProgressDialog has Error Msg : " + e.getMessage());
        }
    }

    protected boolean forbidScreenShot() {
        return ActivityUtils.forbidScreenShot(meetingPreference);
    }

    public void showProgressDialog(int msgId, boolean cancelable) {
        // When the activity is stopped the request is only logged, so no dialog is added to a
        // hidden screen.
        if (isActive()) {
            showProgressDialog(getString(msgId), cancelable);
        } else {
            logger.info("current activity is not active!");
        }
    }

    public void hideProgressDialog() {
        // This does nothing if no dialog was ever built. The instance is kept after dismissal so
        // that the next show can reuse it.
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismissAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.WARNING, "hideProgressDialog has Error Msg : " + e.getMessage());
            }
        }
    }
}
