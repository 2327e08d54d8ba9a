/*
 * Turns system call-state changes into two callbacks: ringing and off-hook both go to
 * onPhoneCallStart with the matching TelephonyManager constant, and idle goes to onPhoneCallStop.
 * initSysCallListener stores the context and registers the shared listener with TelephonyManager.
 * unInitSysCallListener unregisters it and drops the context. phoneIsInUse asks TelephonyManager
 * directly through the stored context. Failures from the telephony service are only logged and
 * never rethrown.
 */
package com.jalrovik.base.xyapp.manager;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.logging.Logger;

public class PhoneStateManager {
    private static final String TAG = "PhoneStateManager";
    private final Logger mLogger = Logger.getLogger(TAG);
    private Context context;
    private PhoneStateCallback callback;

    /**
     * The callback is called without a null check, so setPhoneStateCallback has to run before
     * initSysCallListener registers this listener.
     */
    private PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public final void onCallStateChanged(int state, String callPhoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    mLogger.info("phone state changed: idle");
                    // Idle is the only state that ends a call, so every non-idle state reported
                    // earlier is paired with this stop.
                    PhoneStateManager.this.callback.onPhoneCallStop();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    mLogger.info("phone state changed: ringing");
                    PhoneStateManager.this.callback.onPhoneCallStart(TelephonyManager.CALL_STATE_RINGING);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mLogger.info("phone state changed: offhook");
                    PhoneStateManager.this.callback.onPhoneCallStart(TelephonyManager.CALL_STATE_OFFHOOK);
                    break;

                default:
                    break;
            }
        }
    };

    public void initSysCallListener(Context context) {
        this.context = context;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The context was stored before this try, so phoneIsInUse can still query even if
            // registration throws here.
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            mLogger.info("initSysCallListener error : " + e.getMessage());
        }
    }

    public void unInitSysCallListener(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(listener, PhoneStateListener.LISTEN_NONE);
            // Cleared only after unregistration succeeds; from then on phoneIsInUse answers false
            // without asking the system.
            this.context = null;
        } catch (Exception e) {
            mLogger.info("unInitSysCallListener error : " + e.getMessage());
        }
    }

    /**
     * Returns true for ringing or off-hook, that is any state but idle. It returns false before
     * init, after a successful uninit, or when the query throws.
     */
    public boolean phoneIsInUse() {
        if (this.context != null) {
            int phoneState;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                phoneState = tm.getCallState();
            } catch (Exception e) {
                mLogger.info("phoneIsInUse, error : " + e.getMessage());
                return false;
            }
            return phoneState != TelephonyManager.CALL_STATE_IDLE;
        }
        return false;
    }

    public void setPhoneStateCallback(PhoneStateCallback callback) {
        this.callback = callback;
    }

    public interface PhoneStateCallback {
        void onPhoneCallStart(int phoneState);

        void onPhoneCallStop();
    }
}
