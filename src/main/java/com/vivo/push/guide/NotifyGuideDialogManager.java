/*
 * Singleton that decides whether a notification guide dialog may be shown and hands the showing
 * work to a shared thread-pool executor. checkActivityState returns 0 only when the activity is
 * alive, its decor view is visible, a feature flag is on and the activity is not filtered out.
 * tryShowGuideDialog also rate-limits calls against the last accepted time.
 */
package com.vivo.push.guide;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.push.IPushActionListener;
import com.vivo.push.CallRateLimiter;
import com.vivo.push.restructure.PushEnvironment;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.ThreadPoolManager;

/**
 * 显示引导dialog的管理类
 */
public final class NotifyGuideDialogManager {
    /**
     * 记录上一次弹窗时间
     */
    private long lastGuideTime = 0L;

    private NotifyGuideDialogManager() {
    }

    /**
     * Returns 0 when the guide dialog may be shown on the activity, otherwise an error code.
     */
    static int checkActivityState(Activity activity) {
        // getVisibility() == 0 means View.VISIBLE. Checks run in order, so a dead or hidden
        // activity reports 8105 before the feature and filter codes are considered.
        if (activity != null && !activity.isFinishing() && activity.getWindow() != null
                && activity.getWindow().getDecorView() != null
                && activity.getWindow().getDecorView().getVisibility() == 0) {
            if (!PushEnvironment.getInstance().getFeatureConfig().isEnabled(16384)) {
                return 8106;
            }
            if (PushEnvironment.getInstance().getActivityFilter().isExcluded(activity)) {
                return 8107;
            }
            return 0;
        }
        return 8105;
    }

    public static NotifyGuideDialogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 处理弹窗逻辑
     *
     * @param activity 存在的Activity
     * @param iPushActionListener 执行的回调
     */
    public final void showGuideDialog(Activity activity, IPushActionListener iPushActionListener) {
        // A null listener is dropped silently because there is nowhere to report a result.
        if (iPushActionListener == null) {
            return;
        }
        ThreadPoolManager.getExecutor().execute(new ShowGuideDialogTask(this, activity, iPushActionListener));
    }

    public final void tryShowGuideDialog(Activity activity, IPushActionListener iPushActionListener, long delayMillis) {
        if (iPushActionListener == null) {
            return;
        }
        if (!CallRateLimiter.getInstance().isCallAllowed(lastGuideTime)) {
            LogUtil.log("NotifyGuideDialogManage", "tryShowGuideDialog: isCallingTooQuick, return");
            // A rejected call reports 1002 and leaves lastGuideTime unchanged, so it does not push
            // back the next allowed call.
            iPushActionListener.onStateChanged(1002);
            return;
        }
        // The timestamp comes from elapsedRealtime, so wall-clock changes do not affect the
        // spacing. It is recorded before the delayed task runs.
        lastGuideTime = SystemClock.elapsedRealtime();
        ThreadPoolManager.getExecutor().execute(new DelayedGuideDialogTask(this, activity, iPushActionListener, delayMillis));
    }

    private static final class InstanceHolder {
        /**
         * The holder class creates the instance on the first getInstance call, and JVM class
         * initialization makes that creation thread-safe.
         */
        private static final NotifyGuideDialogManager INSTANCE = new NotifyGuideDialogManager();
    }
}
