/*
 * The token check a web page host runs when it comes to the foreground. check reports its start,
 * then lets AuthCoordinator validate the stored token (and log in again automatically when the
 * server rejects it). The answer arrives on the main thread as one of: the token is usable
 * (changed when autoLogin stored a new one or the stored token differs from the one the check
 * began with), a fresh login is needed, or a passing error that leaves the page as it is. cancel
 * drops the answer of a running check.
 */
package com.obdevan.smarthydraulic.util;

import android.content.Context;

import com.obdevan.smarthydraulic.auth.AuthCoordinator;

import java.util.Objects;

public class TokenForegroundGuard {

    public interface Callback {
        void onCheckStarted();

        void onTokenReady(boolean tokenChanged);

        void onAuthRequired();

        void onTransientError(Exception error);
    }

    private final Callback callback;
    private final AuthCoordinator coordinator = new AuthCoordinator();

    public TokenForegroundGuard(Context context, Callback callback) {
        this.callback = callback;
    }

    public void check() {
        callback.onCheckStarted();
        String tokenBefore = TokenManager.getToken();
        coordinator.start(false, new AuthCoordinator.Callback() {
            @Override
            public void onTokenObserved(String token) {
            }

            @Override
            public void onAuthenticated(boolean loginSucceeded) {
                callback.onTokenReady(loginSucceeded || !Objects.equals(tokenBefore, TokenManager.getToken()));
            }

            @Override
            public void onAuthRequired() {
                callback.onAuthRequired();
            }

            @Override
            public void onAuthFailed(Exception error) {
                callback.onTransientError(error);
            }
        });
    }

    public void cancel() {
        coordinator.cancel();
    }
}
