/*
 * Keeps the API access token usable: validateRefreshToken makes callers wait while a single
 * refresh runs, and refreshToken repeats the refresh request a limited number of times before
 * reporting failure. A caller holds the lock, sends the refresh only when refreshing is false,
 * then waits on condition until resetRetryCount or signalWaiters wakes all waiters and clears
 * refreshing. Token data is always re-read from UserManager, so callers get whatever the completed
 * refresh stored there.
 */
package io.jalrovik.rtc.internal.manager;

import android.text.TextUtils;

import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

public class ApiGatewayManager {

    public final Logger logger = Logger.getLogger("ApiGatewayManager");

    public static final class ApiGatewayManagerHolder {
        public static final ApiGatewayManager INSTANCE = new ApiGatewayManager();
    }

    public static ApiGatewayManager getInstance() {
        return ApiGatewayManagerHolder.INSTANCE;
    }

    public final Lock lock = new ReentrantLock();
    public final Condition condition = lock.newCondition();
    public final AtomicBoolean refreshing = new AtomicBoolean(false);
    public AtomicInteger retryCount = new AtomicInteger(0);

    public void resetRetryCount() {
        retryCount.set(0);
        signalWaiters();
    }

    public void refreshToken() {
        // Old counter values 0, 1 and 2 resend the refresh using the stored refresh token, which
        // must exist here; the fourth call (old value 3) reports ON_API_REFRESH_TOKEN_FAIL and
        // resets the count, which also wakes waiters.
        if (retryCount.getAndIncrement() < 3) {
            LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
            String refreshToken = tokenData.getRefresh_token();
            ApiManager.getInstance().refreshToken(refreshToken);
        } else {
            XYSDKManager.getInstance().postErrorEvent(Event.ON_API_REFRESH_TOKEN_FAIL.getValue(),
                    NemoSDKErrorCode.FUN_REFRESH_TOKEN_FAIL.getCode(),
                    NemoSDKErrorCode.FUN_REFRESH_TOKEN_FAIL.getMsg());
            resetRetryCount();
        }
    }

    public final void signalWaiters() {
        final Lock lock = this.lock;
        try {
            // An interrupt while waiting for the lock skips signalling, but refreshing is still
            // cleared so a later caller can start a new refresh.
            lock.lockInterruptibly();
            try {
                refreshing.set(false);
                condition.signalAll();
            } catch (Exception e) {
                logger.info("nsignalAll exception: " + e.getMessage());
            } finally {
                logger.info("notify the network task...");
                lock.unlock();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            logger.info("InterruptedException exception: " + e.getMessage());
            refreshing.set(false);
        }
    }

    /**
     * 鉴权信息校验：token 无效时返回 null；未过期直接返回当前 token，否则刷新 token 并等待刷新完成后返回
     */
    public LoginResponse.TokenData validateRefreshToken(LoginResponse.TokenData tokenData) {
        if (tokenData == null || TextUtils.isEmpty(tokenData.getRefresh_token()) || TextUtils.isEmpty(tokenData.getAccess_token())) {
            logger.info("validateRefreshToken tokenData is null");
            return null;
        }

        // A refresh is needed when the token says so or has no sign secret; otherwise the method
        // skips the lock and returns the stored token, not the argument.
        if (tokenData.isNeedRefreshToken() || tokenData.getSignSecret() == null) {
            lock.lock();
            try {
                // Checked again under the lock because another thread may have finished a refresh
                // meanwhile; an invalid stored token wakes the other waiters and yields null.
                LoginResponse.TokenData currentToken = UserManager.getInstance().getTokenData();
                if (currentToken == null || TextUtils.isEmpty(currentToken.getRefresh_token()) || TextUtils.isEmpty(currentToken.getAccess_token())) {
                    resetRetryCount();
                    return null;
                }

                if (currentToken.isNeedRefreshToken() || currentToken.getSignSecret() == null) {
                    // Only the first thread sends the refresh, and every thread waits without a
                    // timeout; an interrupt keeps the thread's interrupt status and yields null.
                    if (!refreshing.get()) {
                        refreshing.set(true);
                        logger.info("===> intercept--> refreshToken: " + currentToken);
                        ApiManager.getInstance().refreshToken(currentToken.getRefresh_token());
                    }
                    while (refreshing.get()) {
                        condition.await();
                    }
                }
            } catch (InterruptedException e) {
                logger.info("===> validateToken, exception " + e);
                Thread.currentThread().interrupt();
                return null;
            } finally {
                lock.unlock();
            }
        }
        return UserManager.getInstance().getTokenData();
    }
}
