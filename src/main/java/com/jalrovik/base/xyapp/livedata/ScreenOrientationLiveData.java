/*
 * Publishes the device's coarse screen orientation as an ActivityInfo portrait, landscape or
 * reverse-landscape constant. The constructor seeds the value from the current display rotation.
 * While observers are active, the sensor listener turns each raw angle into a constant and sends
 * it to a main-looper handler after 50 ms, cancelling any message still pending, so a burst of
 * readings yields only the last one. The handler sets the value only when it changes, and going
 * inactive stops the sensor and drops queued messages.
 */
package com.jalrovik.base.xyapp.livedata;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;

public class ScreenOrientationLiveData extends MutableLiveData<Integer> {

    private final MineOrientationListener orientationListener;
    private final OrientationHandler orientationHandler;

    public ScreenOrientationLiveData(Context context) {
        this.orientationHandler = new OrientationHandler(this);
        this.orientationListener = new MineOrientationListener(context, orientationHandler);
        int rotation = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Rotations 0 and 180 both count as portrait, so an upside-down display reports plain
        // portrait.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                setValue(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                setValue(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_270:
                setValue(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }
    }


    @Override
    protected void onActive() {
        super.onActive();
        orientationListener.enable();
    }


    @Override
    protected void onInactive() {
        super.onInactive();
        orientationListener.disable();
        // Drops readings queued within the last 50 ms, so none is applied after the last observer
        // leaves.
        orientationHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        super.removeObservers(owner);
    }

    private static class OrientationHandler extends Handler {

        public static final int MSG_ORIENTATION_CHANGE = 21;
        /**
         * Weak, so a queued message does not keep the LiveData alive; a cleared reference makes
         * the handler ignore the message.
         */
        private final WeakReference<MutableLiveData<Integer>> liveDataRef;

        public OrientationHandler(MutableLiveData<Integer> liveData) {
            // Bound to the main looper, so setValue always runs on the main thread, as LiveData
            // requires.
            super(Looper.getMainLooper());
            this.liveDataRef = new WeakReference<>(liveData);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            // A null obj comes from a reading on a band boundary or an unknown angle, for which
            // the listener picks no constant.
            if (obj == null) {
                return;
            }
            MutableLiveData<Integer> liveData = liveDataRef.get();
            if (liveData == null) {
                return;
            }

            int targetOrientation = (int) obj;
            Integer value = liveData.getValue();
            if (value == null) {
                liveData.setValue(targetOrientation);
            } else {
                if (targetOrientation!=value) {
                    liveData.setValue(targetOrientation);
                }
            }
        }
    }


    private static class MineOrientationListener extends OrientationEventListener {

        private Handler handler;

        public MineOrientationListener(Context context, OrientationHandler handler) {
            super(context);
            this.handler = handler;
        }

        public MineOrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Readings between 135 and 225 degrees (device upside down) return here, before
            // cancelling, so a pending reading still fires.
            if (orientation > 135 && orientation < 225) {
                return;
            }
            // Cancels the earlier pending reading before queueing this one, so only a reading left
            // unreplaced for 50 ms reaches the handler.
            handler.removeMessages(OrientationHandler.MSG_ORIENTATION_CHANGE);
            Message message = handler.obtainMessage();
            message.what = OrientationHandler.MSG_ORIENTATION_CHANGE;
            // Example: 300 falls in 225–315 and becomes landscape, and 90 becomes reverse
            // landscape. Exactly 45, 135, 225 or 315, or -1 for an unknown angle, match no branch
            // and leave obj null. That message has still cancelled the pending one.
            if (((orientation >= 0) && (orientation < 45)) || orientation > 315) {
                //设置竖屏
                message.obj = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (orientation > 225 && orientation < 315) {
                //设置横屏
                message.obj = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (orientation > 45 && orientation < 135) {
                // 反向横屏
                message.obj = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            handler.sendMessageDelayed(message, 50);

        }
    }

}
