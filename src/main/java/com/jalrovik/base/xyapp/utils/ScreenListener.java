/*
 * Reports screen-on, screen-off and user-present events to a single ScreenStateListener. begin
 * stores the listener and registers the inner receiver on the application context if it is not
 * registered yet. It then reports the current screen state through PowerManager, so the listener
 * starts from a known state. Later system broadcasts reach the same listener through
 * ScreenBroadcastReceiver. unregisterListener removes the receiver and clears the flag, after
 * which begin registers again.
 */
package com.jalrovik.base.xyapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

public class ScreenListener {

    /**
     * Holds the application context weakly, so an Activity passed to the constructor is not kept
     * by this object.
     */
    private WeakReference<Context> mContextRef;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;
    /**
     * True between registerListener and unregisterListener; it keeps begin from registering the
     * receiver twice.
     */
    private boolean isRegisted;

    public boolean isRegisted() {
        return isRegisted;
    }

    public ScreenListener(Context context) {
        mContextRef = new WeakReference<>(context.getApplicationContext());
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * screen state callback:
     */
    public interface ScreenStateListener {
        // when screen on:
        void onScreenOn();

        // when screen off:
        void onScreenOff();

        // when user present:
        void onUserPresent();
    }

    /**
     * start listen
     */
    public void begin(ScreenStateListener listener) {
        mScreenStateListener = listener;
        if(!isRegisted)
            registerListener();
        getScreenState();
    }

    /**
     * get screen state
     */
    private void getScreenState() {
        Context context = mContextRef.get();
        // isScreenOn gives the state at call time; this initial report is only on or off, never
        // onUserPresent.
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (manager.isScreenOn()) {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }
        }
    }

    /**
     * stop screen state listener
     */
    public void unregisterListener() {
        Context context = mContextRef.get();
        // Must follow a begin call: unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered, and isRegisted is not checked here.
        context.unregisterReceiver(mScreenReceiver);
        isRegisted = false;
    }

    /**
     * register receiver
     */
    private void registerListener() {
        Context context = mContextRef.get();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        // From API 33 registerReceiver takes an export flag; older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mScreenReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mScreenReceiver, filter);
        }

        isRegisted = true;
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // The listener field is read when each broadcast arrives, so a listener swapped in by
            // a later begin gets all later events.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScreenStateListener.onUserPresent();
            }
        }

    }

}
