// Stand-in for the vivo push SDK (com.vivo.push, not served): waits the given delay, then runs the guide dialog task.
package com.vivo.push.guide;

import android.app.Activity;

import com.vivo.push.IPushActionListener;

class DelayedGuideDialogTask implements Runnable {
    private final ShowGuideDialogTask task;
    private final long delayMillis;

    DelayedGuideDialogTask(NotifyGuideDialogManager manager, Activity activity, IPushActionListener listener, long delayMillis) {
        this.task = new ShowGuideDialogTask(manager, activity, listener);
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            if (delayMillis > 0) Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        task.run();
    }
}
