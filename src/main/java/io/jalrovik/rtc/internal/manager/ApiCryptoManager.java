/*
 * Makes callers block until the engine has fetched a crypto login token or sec token, with only
 * one fetch in flight shared by all waiters. A caller takes the lock, starts the fetch only when
 * requesting is false, then waits on condition; whoever finishes the fetch must call
 * resetRetryCount or signalWaiters to wake every waiter and clear requesting, and the waiters then
 * read the token from XYSDKManager. retryCount counts waits for both token kinds together, and
 * once it passes 3 the session is reset.
 */
package io.jalrovik.rtc.internal.manager;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.crypto.CryptoLoginToken;
import io.jalrovik.rtc.model.crypto.CryptoSecToken;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

public class ApiCryptoManager {

    public final Logger logger = Logger.getLogger("ApiCryptoManager");

    public static final class ApiCryptoManagerHolder {
        public static final ApiCryptoManager INSTANCE = new ApiCryptoManager();
    }

    public static ApiCryptoManager getInstance() {
        return ApiCryptoManagerHolder.INSTANCE;
    }

    public final Lock lock = new ReentrantLock();
    public final Condition condition = lock.newCondition();
    public final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Goes back to 0 only through resetRetryCount.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);

    public String waitForLoginToken() {
        // getAndIncrement returns the old value, so calls with old values 0 to 3 wait and the
        // fifth call (old value 4) resets the session, clears the count and returns "" without
        // waiting.
        if (retryCount.getAndIncrement() > 3) {
            XYSDKManager.getInstance().setCryptDownGrade(true);
            resetRetryCount();
            return "";
        }

        lock.lock();
        try {
            if (!requesting.get()) {
                requesting.set(true);
                logger.info("===> intercept--> getCryptoLoginToken retryCount: " + retryCount.get());
                XYRTCEngineEx.getInstance().getCryptoLoginToken();
            }
            // await gives up the lock while waiting and has no timeout, so the thread stays
            // blocked until signalAll; an interrupt is logged, the interrupt status is restored
            // and null is returned.
            while (requesting.get()) {
                condition.await();
            }
        } catch (InterruptedException e) {
            logger.info("===> getCryptoLoginToken, exception " + e);
            Thread.currentThread().interrupt();
            return null;
        } finally {
            lock.unlock();
        }
        CryptoLoginToken token = XYSDKManager.getInstance().getCryptoLoginToken();
        // Returns null when no login token has been stored.
        return token != null ? token.secLoginToken : null;
    }

    public CryptoSecToken waitForSecToken() {
        // Same limit as the login token, sharing the same counter, but the over-limit path returns
        // null.
        if (retryCount.getAndIncrement() > 3) {
            XYSDKManager.getInstance().setCryptDownGrade(true);
            resetRetryCount();
            return null;
        }

        lock.lock();
        try {
            if (!requesting.get()) {
                requesting.set(true);
                logger.info("===> intercept--> getCryptoSecToken retryCount:" + retryCount.get());
                XYRTCEngineEx.getInstance().getCryptoSecToken();
            }
            while (requesting.get()) {
                condition.await();
            }
        } catch (InterruptedException e) {
            logger.info("===> getCryptoSecToken, exception " + e);
            Thread.currentThread().interrupt();
            return null;
        } finally {
            lock.unlock();
        }
        return XYSDKManager.getInstance().getCryptoSecToken();
    }

    public void resetRetryCount() {
        // Also wakes every waiter and clears requesting, so the next wait starts a new fetch.
        retryCount.set(0);
        signalWaiters();
    }


    public final void signalWaiters() {
        final Lock lock = this.lock;
        try {
            // If the thread is interrupted while waiting for the lock, no waiter is signalled, but
            // the finally block still clears requesting.
            lock.lockInterruptibly();
            try {
                requesting.set(false);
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
        } finally {
            requesting.set(false);
        }
    }
}
