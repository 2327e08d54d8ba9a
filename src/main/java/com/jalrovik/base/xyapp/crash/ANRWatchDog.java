/*
 * Runs a background thread that, once per timeout interval, checks that both the main looper and a
 * separate handler thread still run the work posted to them. Each round it records two tick
 * counters, posts a ticker to each handler and sleeps. If either counter has not changed after the
 * sleep, it drops the pending tickers, hands an ANRError to the listener and ends. The listener,
 * the checker and the interruption listener can be replaced through chained setters, and passing
 * null restores the default. An interrupt during the sleep is reported to the interruption
 * listener and also stops the thread.
 */
package com.jalrovik.base.xyapp.crash;

import android.os.Handler;
import android.os.Looper;

import com.jalrovik.base.xyapp.utils.ThreadedHandler;

import java.util.logging.Logger;

public class ANRWatchDog extends Thread {
  private final static Logger LOGGER = Logger.getLogger(ANRWatchDog.class.getName());

  final private static int DEFAULT_ANR_TIMEOUT = 5 * 1000;
  /**
   * The default listener rethrows the error, so it propagates out of run() on the watchdog thread.
   */
  final private static ANRListener DEFAULT_ANR_LISTENER = new ANRListener() {
    @Override
    public void onAppNotResponding(ANRError error) {
      throw error;
    }
  };

  final private static InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new InterruptionListener() {
    @Override
    public void onInterrupted(InterruptedException exception) {
      LOGGER.info("Interrupted: " + exception.getMessage());
    }
  };

  /**
   * The default checker does nothing, so the second ticker only advances its counter.
   */
  final private static ANRChecker DEFAULT_SDK_ANR_CHECKER = new ANRChecker() {
    @Override
    public void check() {
    }
  };


  private final Handler mUIHandler = new Handler(Looper.getMainLooper());
  /**
   * The second liveness check is posted to this handler rather than to the main looper, so a stall
   * there is detected separately.
   */
  private final Handler mSDKCheckHandler = ThreadedHandler.create("SDKChecker",
      Thread.MAX_PRIORITY, null);

  private final int mTimeoutInterval;
  private ANRChecker checker = DEFAULT_SDK_ANR_CHECKER;
  private ANRListener mANRListener = DEFAULT_ANR_LISTENER;
  private InterruptionListener mInterruptionListener = DEFAULT_INTERRUPTION_LISTENER;

  /**
   * Volatile because the main thread writes it and the watchdog thread reads it; modulo 10 keeps
   * it in 0..9, and only whether it changed matters.
   */
  private volatile int mUITick = 0;

  private final Runnable mUITicker = new Runnable() {
    @Override
    public void run() {
      LOGGER.info("touch UI thread");
      mUITick = (mUITick + 1) % 10;
    }
  };

  private volatile int mSDKTick = 0;
  private final Runnable mSDKTicker = new Runnable() {
    @Override
    public void run() {
      // check() runs before the tick on the handler thread, so a check that blocks past the
      // timeout counts as that thread not responding.
      checker.check();
      mSDKTick = (mSDKTick + 1) % 10;
    }
  };

  public ANRWatchDog() {
    this(DEFAULT_ANR_TIMEOUT);
  }

  public ANRWatchDog(final int pTimeoutInterval) {
    mTimeoutInterval = pTimeoutInterval;
  }

  /**
   * Returns this so setters can be chained before start().
   */
  public ANRWatchDog setANRListener(ANRListener listener) {
    if (listener == null) {
      mANRListener = DEFAULT_ANR_LISTENER;
      return this;
    }
    mANRListener = listener;
    return this;
  }

  public ANRWatchDog setSDKANRChecker(ANRChecker checker) {
    if (checker == null) {
      this.checker = DEFAULT_SDK_ANR_CHECKER;
      return this;
    }
    this.checker = checker;
    return this;
  }

  public ANRWatchDog setInterruptionListener(InterruptionListener listener) {
    if (listener == null) {
      mInterruptionListener = DEFAULT_INTERRUPTION_LISTENER;
      return this;
    }
    mInterruptionListener = listener;
    return this;
  }

  @Override
  public void run() {
    // Renames the thread after start, so the name shows only once run begins.
    setName("AnrWatchDog");

    int lastUITick;
    int lastSDKTick;

    while (!isInterrupted()) {
      // The snapshots are taken before posting, so any later change can only come from this
      // round's tickers.
      lastUITick = mUITick;
      lastSDKTick = mSDKTick;
      LOGGER.info("post command to UI/SDK thread");
      mUIHandler.post(mUITicker);
      mSDKCheckHandler.post(mSDKTicker);
      try {
        // The interval is in milliseconds; the no-argument constructor uses 5000.
        Thread.sleep(mTimeoutInterval);
      } catch (InterruptedException e) {
        mSDKCheckHandler.getLooper().quit();
        mInterruptionListener.onInterrupted(e);
        return;
      }
      // keep watching only if both ui and sdk thread responded
      if (mUITick != lastUITick &&
          lastSDKTick != mSDKTick) {
        continue;
      }

      // Reached when either counter is unchanged; for example UI tick 3 before the sleep and still
      // 3 after it triggers this even if the SDK tick moved.
      ANRError error = new ANRError();
      // Drops tickers still queued from this round so they do not run after the report.
      mUIHandler.removeCallbacks(mUITicker);
      mSDKCheckHandler.removeCallbacks(mSDKTicker);
      mSDKCheckHandler.getLooper().quit();
      mANRListener.onAppNotResponding(error);
      // The thread stops after a single report, and a Java thread cannot be started again, so
      // watching again needs a new instance.
      return;
    }
    mSDKCheckHandler.getLooper().quit();

  }


  public interface ANRListener {
    void onAppNotResponding(ANRError error);
  }

  public interface InterruptionListener {
    void onInterrupted(InterruptedException exception);
  }

  public interface ANRChecker {
    void check();
  }
}
