/*
 * Owns the overlay view that shows the meeting in a small window above other apps. The constructor
 * fetches the WindowManager and precomputes two layout descriptions: FloatWindowParams, with the
 * sizes and state the cell view works from, and WindowManager.LayoutParams, used for adding the
 * view. The FloatCellView is created lazily on the first showFloatWindow, added to the window
 * manager once, and removed and dropped by destroyFloatWindow. Most update methods pass data to it
 * only while it exists, and several only while it is shown or of a given window type. A click on
 * the cell view is routed to the OnFloatBackMeetingCallback.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.floatting.FloatingPermissionCompat;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;
import java.util.logging.Logger;

class FloatWindowManager {

    private static final String TAG = "FloatWindowManager";
    /**
     * Suffix appended to the package name to form the broadcast action sent on show and on hide.
     */
    private static final String ACTION_SHOW_FLOAT_WINDOW = ".ACTION_SHOW_FLOAT_WINDOW";
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Window type values compared against floatWindowParams.windowType; VIDEO is also the initial
     * type set in initFloatWindowParams.
     */
    public static final int WINDOW_TYPE_VIDEO = 0;
    public static final int WINDOW_TYPE_AUDIO = 1;
    private boolean forbidScreenShot;
    private final OnFloatBackMeetingCallback backMeetingCallback;
    private FloatCellView floatCellView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams wmParams;
    private Activity activity;
    /**
     * Static, so the shown state is shared by every FloatWindowManager instance in the process,
     * not kept per activity.
     */
    private static boolean isFloatCellShow;
    private FloatWindowParams floatWindowParams;
    private boolean enableExtraUserInfo;
    /**
     * Last network report, cached so updateSDKLayoutInfo can hand it to the cell view again after
     * a new layout arrives.
     */
    private ReceiveRemoteNetwork mRemoteNetwork;

    public FloatWindowManager(Activity activity, OnFloatBackMeetingCallback callback) {
        this.activity = activity;
        this.backMeetingCallback = callback;
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        initFloatWindow();
    }

    public void initFloatWindow() {
        initFloatWindowParams();
        initWindowLayoutParams();
    }

    public void setEnableExtraUserInfo(boolean enableExtraUserInfo) {
        this.enableExtraUserInfo = enableExtraUserInfo;
    }

    private void initFloatWindowParams() {
        floatWindowParams = new FloatWindowParams();
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        floatWindowParams.screenWidth = screenWidth;
        floatWindowParams.screenHeight = screenHeight;
        floatWindowParams.windowType = WINDOW_TYPE_VIDEO;
        floatWindowParams.videoModeWindowWidth = SizeConvert.dp2px(activity, 160f);
        // Integer math divides before multiplying to get a 16:9 height. A width of 320 px gives
        // 320/16 = 20, then 20*9 = 180 px; a width of 330 px also gives 180, because the remainder
        // is dropped.
        floatWindowParams.videoModeWindowHeight = floatWindowParams.videoModeWindowWidth /16 * 9;
        floatWindowParams.audioModeWindowWidth = SizeConvert.dp2px(activity, 64f);
        floatWindowParams.audioModeWindowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        floatWindowParams.startX = SizeConvert.dp2px(activity, 16f);
        // The window starts just below the status bar, and the same height is also kept separately
        // in statusBarHeight.
        floatWindowParams.startY = ScreenUtil.getStatusBarHeight(activity);
        floatWindowParams.statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
    }

    private void initWindowLayoutParams() {
        wmParams = new WindowManager.LayoutParams();
        // The window takes no key focus and lets touches outside it reach the windows below, while
        // keeping the screen on.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SCALED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        ;


        // Uses the overlay window type on Android O and later and the system alert type on earlier
        // releases; both need the draw-over-other-apps permission before the view can be added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        // Starts at the video size of 160 by 90 dp, at the left edge under the status bar;
        // showFloatWindow changes the width when the type switches.
        wmParams.width = SizeConvert.dp2px(activity, 160f);
        wmParams.height = SizeConvert.dp2px(activity, 90f);
        wmParams.x = 0;
        wmParams.y = ScreenUtil.getStatusBarHeight(activity);
    }

    private void initFloatCellView() {
        floatCellView = new FloatCellView(activity, floatWindowParams,wmParams, enableExtraUserInfo);
        // Clicking the floating cell calls onBackMeeting on the callback given to the constructor.
        floatCellView.setFloatWindowClickListener(backMeetingCallback::onBackMeeting);
    }

    public void showFloatWindow(boolean isHoldMode, int windowType, boolean isMute) {
        // The view is built on the first show and again after destroyFloatWindow has dropped it,
        // so it picks up the enableExtraUserInfo value current at that moment.
        if (floatCellView == null) {
            initFloatCellView();
        }
        // Only a change of type resizes the window: audio uses a 64 dp width, video 160 dp, and
        // both are 90 dp high. A first call with WINDOW_TYPE_VIDEO changes nothing, because that
        // is the initial type.
        if (floatWindowParams.windowType != windowType) {
            floatWindowParams.windowType = windowType;
            if (windowType == WINDOW_TYPE_VIDEO) {
                wmParams.width = SizeConvert.dp2px(activity, 160f);
            } else {
                wmParams.width = SizeConvert.dp2px(activity, 64f);
            }
            wmParams.height = SizeConvert.dp2px(activity, 90f);
            floatCellView.updateLayout(floatWindowParams.windowType);
        }
        // Mute and hold states are pushed to the view only when they differ from the cached
        // values; both start false.
        if (isMute != floatWindowParams.isMute) {
            floatWindowParams.isMute = isMute;
            floatCellView.updateMicState(isMute);
        }
        if (isHoldMode != floatWindowParams.isHoldMode) {
            floatWindowParams.isHoldMode = isHoldMode;
            floatCellView.updateHoldState(isHoldMode,floatWindowParams.isMute);
        }
        if (windowManager != null && floatCellView !=null
                && wmParams !=null) {
            // addView runs only once per shown period, and later calls only refresh the state
            // above. If adding fails, for example without overlay permission, the flag stays false
            // and a toast shows the permission text, so the next call tries again.
            if(!isFloatCellShow){
                try {
                    windowManager.addView(floatCellView, wmParams);
                    isFloatCellShow = true;
                    sendShowFloatBroadcast();
                } catch (Exception e) {
                    logger.info("windowManager.addView failed : " + e.getMessage());
                    XYToast.showToast(activity, R.string.xy_string_float_permission_content);
                }
            }
        }
    }

    private void sendShowFloatBroadcast() {
        // The action is the package name plus the suffix, with an isShow extra of true here and
        // false in sendHideFloatBroadcast.
        Intent showIntent = new Intent(activity.getPackageName() + ACTION_SHOW_FLOAT_WINDOW);
        showIntent.putExtra("isShow", true);
        activity.sendBroadcast(showIntent);
    }

    private void sendHideFloatBroadcast() {
        Intent hideIntent = new Intent(activity.getPackageName() + ACTION_SHOW_FLOAT_WINDOW);
        hideIntent.putExtra("isShow", false);
        activity.sendBroadcast(hideIntent);
    }

    public void updateSDKLayoutInfo(VideoInfo sdkLayoutInfo) {
        // Layout updates apply only to a shown video window; in audio mode or while hidden, the
        // info is dropped.
        if (isFloatCellShow && floatWindowParams.windowType == WINDOW_TYPE_VIDEO) {
            if (floatCellView != null) {
                floatCellView.setSDKLayoutInfo(sdkLayoutInfo);
                // A non-null layout is followed by the cached network report, so the new layout
                // carries the latest network state.
                if (sdkLayoutInfo != null && mRemoteNetwork != null) {
                    floatCellView.setRemoteNetwork(mRemoteNetwork);
                }
            }
        }
    }

    public void updateHoldMode(boolean isHoldMode, boolean isMute) {
        // The cached hold state is updated even before the view exists, so a later showFloatWindow
        // with the same hold value will not push it again.
        floatWindowParams.isHoldMode = isHoldMode;
        if (floatCellView != null) {
            floatCellView.updateHoldState(isHoldMode,isMute);
        }
    }

    public void updateHoldText(String reason) {
        if (floatCellView != null) {
            floatCellView.updateHoldText(reason);
        }
    }

    public void updateCallTime(String time) {
        // The call time is shown only in the audio window; this check uses the window type, not
        // whether the window is shown.
        if (floatWindowParams.windowType == WINDOW_TYPE_AUDIO) {
            if (floatCellView != null) {
                floatCellView.setCallTime(time);
            }
        }
    }

    public void updateAudioMuteState(boolean isAudioMute) {
        if (isFloatCellShow) {
            if (floatCellView != null) {
                floatCellView.updateMicState(isAudioMute);
            }
        }
    }

    public void updateVideoMuteState(boolean isVideoMute, String conferenceError) {
        if (isFloatCellShow && floatWindowParams.windowType == WINDOW_TYPE_VIDEO) {
            if (floatCellView != null) {
                floatCellView.updateVideoState(isVideoMute, conferenceError);
            }
        }
    }

    public void destroyFloatWindow() {
        logger.info("destroyFloatWindow called");
        try {
            if (windowManager != null && floatCellView != null) {
                // Nothing happens unless the view was shown. In that case the view is removed only
                // if still attached, the flag is cleared, the hide broadcast is sent, and the view
                // is dropped so the next show builds a new one. Exceptions are logged and
                // swallowed.
                if (isFloatCellShow) {
                    if (floatCellView.isAttachedToWindow()) {
                        windowManager.removeViewImmediate(floatCellView);
                    }
                    isFloatCellShow = false;
                    sendHideFloatBroadcast();
                    floatCellView = null;
                }
            }
        } catch (Exception e) {
            logger.info("exception: " + e.getMessage());
        }
    }

    public boolean isFloatCellShow() {
        return isFloatCellShow;
    }

    public void showRequestPermissionDialog(FragmentActivity activity) {
        // The dialog is skipped for a finishing activity. Its confirm button opens the permission
        // screen through FloatingPermissionCompat.apply, its cancel button does nothing, and
        // forbidScreenShot is passed on to it.
        if (!activity.isFinishing()) {
            DoubleButtonDialog.showDialog(activity.getSupportFragmentManager(),
                    activity.getString(R.string.xy_string_float_permission_title),
                    activity.getString(R.string.xy_string_float_permission_content),
                    Gravity.START,
                    activity.getString(R.string.xy_string_dialog_ok),
                    activity.getString(R.string.xy_string_dialog_cancel),
                    new DoubleButtonDialog.OnDialogCallback() {
                        @Override
                        public void onPrimaryButtonClicked(Button button) {
                            FloatingPermissionCompat compat = FloatingPermissionCompat.get();
                            try {
                                compat.apply(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSecondButtonClicked(Button button) {
                        }
                    }, "showRequestPermissionDialog", forbidScreenShot
            );
        }
    }

    public void setRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork) {
        // Cached even while the window is hidden, so updateSDKLayoutInfo can deliver it once the
        // window is shown.
        this.mRemoteNetwork = receiveRemoteNetwork;
        if (isFloatCellShow()) {
            if (floatCellView != null) {
                floatCellView.setRemoteNetwork(receiveRemoteNetwork);
            }
        }
    }

    public void onParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfoList) {
        // Audio, mic energy and avatar updates go to the view whenever it exists, whether or not
        // it is shown.
        if (floatCellView != null) {
            floatCellView.onParticipantAudioChanged(participantAudioInfoList);
        }
    }

    public void setLocalMicEnergy(String localCallUri, int energy) {
        if (floatCellView != null) {
            floatCellView.setLocalMicEnergy(localCallUri, energy);
        }
    }

    public void updateRemoteProfilePicture(String remoteUri, String avatar, String bgAvatar) {
        if (floatCellView != null) {
            floatCellView.updateRemoteProfilePicture(remoteUri,avatar,bgAvatar);
        }
    }

    public void setForbidScreenShot(boolean forbidScreenShot) {
        this.forbidScreenShot = forbidScreenShot;
    }
}
