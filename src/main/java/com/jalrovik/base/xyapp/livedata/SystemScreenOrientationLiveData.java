/*
 * Publishes a portrait, landscape or reverse-landscape constant, gating each sensor reading by the
 * system's current configuration orientation. It starts at portrait. While observers are active,
 * the listener sends debounced readings (50 ms, each cancelling the pending one) to a main-looper
 * handler. The handler works out the target from the configuration and the reading, and sets the
 * value only when it changes. Going inactive disables the sensor and clears pending messages.
 */
package com.jalrovik.base.xyapp.livedata;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.OrientationEventListener;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;

public class SystemScreenOrientationLiveData extends MutableLiveData<Integer> {

    private final MineOrientationListener orientationListener;
    private final OrientationHandler orientationHandler;

    public SystemScreenOrientationLiveData(Context context) {
        this.orientationHandler = new OrientationHandler(this);
        this.orientationListener = new MineOrientationListener(context, orientationHandler);
        // Seeded as portrait without reading the display, so a device already in landscape reports
        // portrait until a reading is handled while active.
        setValue(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
        // Keeps queued readings from being applied after the last observer leaves.
        orientationHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        super.removeObservers(owner);
    }

    private static class OrientationHandler extends Handler {

        public static final int MSG_ORIENTATION_CHANGE = 21;
        private final WeakReference<MutableLiveData<Integer>> liveDataRef;

        public OrientationHandler(MutableLiveData<Integer> liveData) {
            // The main looper keeps setValue on the main thread, and the weak reference lets the
            // LiveData be collected while messages are still queued.
            super(Looper.getMainLooper());
            this.liveDataRef = new WeakReference<>(liveData);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            // A null obj means the reading hit a band boundary or was unknown, so no target is
            // computed.
            if (obj == null) {
                return;
            }
            MutableLiveData<Integer> liveData = liveDataRef.get();
            if (liveData == null) {
                return;
            }

            int systemOrientation = (int) obj;
            // 根据系统当前的横竖屏配置决定目标方向
            Configuration configuration = Resources.getSystem().getConfiguration();
            int targetOrientation;
            // In a portrait configuration the target is portrait whatever the sensor says. For
            // example, a reading of 270 degrees while the system still reports portrait yields
            // portrait.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //PORTRAIT
                targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Example: a landscape configuration with a portrait reading gives -1, so the
                // value stays as it was until configuration and reading agree.
                switch (systemOrientation) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                        targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        targetOrientation = -1;
                        break;
                }
            } else {
                // Any other configuration value, such as undefined, also yields -1.
                targetOrientation = -1;
            }

            Integer value = liveData.getValue();
            // -1 marks no decision. Otherwise the value is set only when it differs, so observers
            // see each change once.
            if (targetOrientation != -1) {
                if (value == null) {
                    liveData.setValue(targetOrientation);
                } else {
                    if (targetOrientation!=value) {
                        liveData.setValue(targetOrientation);
                    }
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
            // Upside-down readings (135–225 degrees) return before cancelling, so a pending
            // reading still fires.
            if (orientation > 135 && orientation < 225) {
                return;
            }
            // Only a reading not replaced within 50 ms reaches the handler.
            handler.removeMessages(OrientationHandler.MSG_ORIENTATION_CHANGE);
            Message message = handler.obtainMessage();
            message.what = OrientationHandler.MSG_ORIENTATION_CHANGE;
            // Exactly 45, 135, 225 and 315, and the unknown angle -1, leave obj null. That message
            // is still sent, and it has already cancelled the previous pending one.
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
