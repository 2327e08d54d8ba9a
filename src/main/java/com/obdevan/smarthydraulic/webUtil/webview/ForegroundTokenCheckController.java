/*
 * Decides when a WebView host activity runs its foreground token check. On resume it calls the
 * check action, except when the resume is the return from a native screen the host just launched,
 * and it defers the check while the keyguard is locked. The host calls register and unregister
 * around its lifecycle, forwards onResume, onPause and onWindowFocusChanged, and surrounds each
 * native launch with prepareNativeTransition, plus cancelNativeTransition if the launch fails. A
 * launch marks a pending transition, and a pause within five seconds confirms it. The next
 * unlocked resume then consumes the transition and skips one check.
 */
package com.obdevan.smarthydraulic.webUtil.webview;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.obdevan.smarthydraulic.util.TokenForegroundGuard;

/**
 * WebView 页面承载 Activity 的前台 Token 校验决策器。
 */
public final class ForegroundTokenCheckController {

    /**
     * A pause counts as caused by a native launch only if it comes within this many milliseconds
     * of prepareNativeTransition. Otherwise the pending transition is dropped.
     */
    private static final long NATIVE_LAUNCH_PAUSE_WINDOW_MS = 5_000L;

    private final String tag;
    private final Context context;
    private final KeyguardState keyguardState;
    private final CheckAction checkAction;
    private final BroadcastReceiver screenStateReceiver;

    private boolean activityResumed;
    private boolean receiverRegistered;
    private boolean waitingForKeyguardDismiss;

    private long nativeTransitionSeq;
    private long pendingNativeTransitionId;
    private long pendingNativeTransitionMarkedAtMs;
    private String pendingNativeTransitionSource;
    private boolean pendingNativePauseObserved;

    /**
     * Runs with the application context, a KeyguardManager-backed lock state and the guard's check
     * as the action.
     */
    public ForegroundTokenCheckController(@NonNull String tag,
                                          @NonNull Context context,
                                          @NonNull TokenForegroundGuard guard) {
        this(tag,
                context.getApplicationContext(),
                createKeyguardState(context),
                guard::check);
    }

    /**
     * Builds without a context, so no receiver is created, register and unregister return at once,
     * and debug logging is off.
     */
    ForegroundTokenCheckController(@NonNull String tag,
                                   @NonNull KeyguardState keyguardState,
                                   @NonNull CheckAction checkAction) {
        this(tag, null, keyguardState, checkAction);
    }

    private ForegroundTokenCheckController(@NonNull String tag,
                                           @Nullable Context context,
                                           @NonNull KeyguardState keyguardState,
                                           @NonNull CheckAction checkAction) {
        this.tag = tag;
        this.context = context;
        this.keyguardState = keyguardState;
        this.checkAction = checkAction;
        // Routes only screen-off and user-present broadcasts. Other actions are ignored.
        this.screenStateReceiver = context == null ? null : new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    onUserPresent();
                }
            }
        };
    }

    /**
     * Registering twice does nothing because of receiverRegistered. On API 33 and above the
     * receiver is registered as not exported.
     */
    public void register() {
        if (context == null || receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(screenStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(screenStateReceiver, filter);
        }
        receiverRegistered = true;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The exception is logged, and the flag is reset either way.
     */
    public void unregister() {
        if (context == null || !receiverRegistered) {
            return;
        }
        try {
            context.unregisterReceiver(screenStateReceiver);
        } catch (IllegalArgumentException ex) {
            Log.w(tag, "foreground token receiver already unregistered");
        }
        receiverRegistered = false;
    }

    /**
     * While locked, a pending transition is discarded rather than consumed, so a lock screen shown
     * during a native launch still leads to a check once the device is unlocked.
     */
    public void onResume() {
        activityResumed = true;
        if (keyguardState.isKeyguardLocked()) {
            clearPendingNativeTransition();
            checkNowOrWaitForUnlock("resume");
            return;
        }
        if (consumeNativeTransitionReturn()) {
            return;
        }
        checkNowOrWaitForUnlock("resume");
    }

    /**
     * Example: marked at 1000 ms and paused at 4000 ms gives elapsed 3000, so the pause is
     * recorded. Paused at 7000 ms gives 6000, which exceeds 5000, so the transition is cleared. A
     * negative elapsed time is also cleared.
     */
    public void onPause() {
        activityResumed = false;
        if (pendingNativeTransitionId == 0L) {
            return;
        }
        long elapsed = elapsedRealtimeMs() - pendingNativeTransitionMarkedAtMs;
        if (elapsed < 0L || elapsed > NATIVE_LAUNCH_PAUSE_WINDOW_MS) {
            clearPendingNativeTransition();
            return;
        }
        pendingNativePauseObserved = true;
    }

    /**
     * Ids start at 1 and only increase, so 0 can mean "no pending transition". A transition
     * prepared while already paused counts its pause as seen.
     */
    public long prepareNativeTransition(@NonNull String source) {
        nativeTransitionSeq++;
        pendingNativeTransitionId = nativeTransitionSeq;
        pendingNativeTransitionMarkedAtMs = elapsedRealtimeMs();
        pendingNativeTransitionSource = source;
        pendingNativePauseObserved = !activityResumed;
        logDebug("foreground token check prepared native transition source=" + source);
        return pendingNativeTransitionId;
    }

    /**
     * Only the latest transition can be cancelled. An older id or 0 is ignored, so a late cancel
     * cannot wipe a newer launch.
     */
    public void cancelNativeTransition(long transitionId) {
        if (transitionId == 0L || transitionId != pendingNativeTransitionId) {
            return;
        }
        clearPendingNativeTransition();
    }

    /**
     * Focus returning after the keyguard is dismissed retries a deferred check. It does so only
     * while resumed and waiting.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus || !activityResumed || !waitingForKeyguardDismiss) {
            return;
        }
        checkNowOrWaitForUnlock("window_focus");
    }

    @VisibleForTesting
    void onUserPresent() {
        if (!activityResumed || !waitingForKeyguardDismiss) {
            return;
        }
        checkNowOrWaitForUnlock("user_present");
    }

    /**
     * Screen-off drops any pending transition, so the next resume is not taken for a native
     * return. While resumed, it also arms the wait so focus or user-present triggers a check.
     */
    @VisibleForTesting
    void onScreenOff() {
        clearPendingNativeTransition();
        if (activityResumed) {
            waitingForKeyguardDismiss = true;
            logDebug("foreground token check observed screen off");
        }
    }

    /**
     * waitingForKeyguardDismiss is cleared before the action runs, so later focus or user-present
     * events do not repeat the check.
     */
    private void checkNowOrWaitForUnlock(@NonNull String reason) {
        if (keyguardState.isKeyguardLocked()) {
            waitingForKeyguardDismiss = true;
            logDebug("foreground token check wait keyguard reason=" + reason);
            return;
        }
        waitingForKeyguardDismiss = false;
        logDebug("foreground token check request reason=" + reason);
        checkAction.check();
    }

    /**
     * A transition is consumed only after its pause was seen. A resume with no pause in between
     * leaves it pending and falls through to a normal check.
     */
    private boolean consumeNativeTransitionReturn() {
        if (pendingNativeTransitionId == 0L || !pendingNativePauseObserved) {
            return false;
        }
        String source = pendingNativeTransitionSource;
        clearPendingNativeTransition();
        waitingForKeyguardDismiss = false;
        logDebug("foreground token check skipped reason=native_return source=" + source);
        return true;
    }

    private void clearPendingNativeTransition() {
        pendingNativeTransitionId = 0L;
        pendingNativeTransitionMarkedAtMs = 0L;
        pendingNativeTransitionSource = null;
        pendingNativePauseObserved = false;
    }

    /**
     * Uses the monotonic nanoTime clock, so wall-clock changes cannot shift the five-second
     * window.
     */
    private long elapsedRealtimeMs() {
        return System.nanoTime() / 1_000_000L;
    }

    private void logDebug(@NonNull String message) {
        if (context != null) {
            Log.d(tag, message);
        }
    }

    /**
     * A missing KeyguardManager is treated as unlocked, so checks run immediately.
     */
    @NonNull
    private static KeyguardState createKeyguardState(@NonNull Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return () -> keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    interface KeyguardState {
        boolean isKeyguardLocked();
    }

    interface CheckAction {
        void check();
    }
}
