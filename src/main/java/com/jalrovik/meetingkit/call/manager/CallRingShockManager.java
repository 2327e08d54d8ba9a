/*
 * Starts and stops the alerting for an incoming call. startCallRingShock starts vibration and the
 * ringtone through VibratorVolumeManager, then registers a ScreenListener. While that listener is
 * registered, on devices where DeviceUtis.isOppoDevice is true, a ring notification is shown on
 * every screen-on or screen-off change. stopCallRingShock reverses both steps, and each step is
 * guarded, so it can be called at any time.
 */
package com.jalrovik.meetingkit.call.manager;

import android.content.Context;

import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.xyapp.utils.ScreenListener;
import com.jalrovik.meetingkit.call.utils.NotificationUtil;

public class CallRingShockManager {
    /**
     * 来电/去电的震动声音
     */
    private VibratorVolumeManager mVibratorVolumeManager;
    private Context mContext;

    /**
     * 监听屏幕锁屏广播
     */
    private ScreenListener screenListener;
    private NotificationUtil mNotificationUtil;

    public CallRingShockManager(Context context) {
        mContext = context;
        mVibratorVolumeManager = new VibratorVolumeManager(mContext);
        screenListener = new ScreenListener(mContext);
        mNotificationUtil = new NotificationUtil(mContext);
    }

    /**
     * 添加来电/去电震动声音
     */
    public void startCallRingShock() {

        // 震动、铃声
        mVibratorVolumeManager.startIncommingCall();

        // 是否锁屏
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {// 开屏
                // Screen-on and screen-off take the same action, so any screen change during
                // ringing shows the notification again; onUserPresent does nothing.
                if (DeviceUtis.isOppoDevice()) {
                    mNotificationUtil.showRingNotification();
                }
            }

            @Override
            public void onScreenOff() { // 锁屏
                if (DeviceUtis.isOppoDevice()) {
                    mNotificationUtil.showRingNotification();
                }
            }

            @Override
            public void onUserPresent() {
            }
        });
    }

    /**
     * 停止震动声音
     */
    public void stopCallRingShock() {
        // The listener is unregistered only when it reports itself registered, so calling stop
        // before start, or twice, skips this step.
        if (null != screenListener && screenListener.isRegisted()) {
            screenListener.unregisterListener();
        }
        if (null != mVibratorVolumeManager) {
            mVibratorVolumeManager.stopCall();
        }
    }
}
