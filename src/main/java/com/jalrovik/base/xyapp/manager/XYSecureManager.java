/*
 * Shows a bottom toast naming the app when an activity stays paused for two seconds, unless a
 * resume cancels it first. onPause queues a delayed task on one shared Timer and records it in
 * tasks; onResume disables and drops the most recent task, so pause and resume calls are expected
 * to pair up newest first. A task that fires removes itself from the list on the UI thread.
 */
package com.jalrovik.base.xyapp.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class XYSecureManager {

    private static class InstanceHolder {
        private static final XYSecureManager INSTANCE = new XYSecureManager();
    }

    public static XYSecureManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context context;
    private Timer timer = null;
    private List<MyTimerTask> tasks = null;

    private XYSecureManager() {
        tasks = new ArrayList<>();
        timer = new Timer();
    }

    /**
     * Keeps the application context from the first call only; later calls are ignored.
     */
    public void init(Context cxt) {
        if (context != null) {
            return;
        }
        this.context = cxt.getApplicationContext();
    }


    public void onPause(final Activity audActivity) {
        MyTimerTask task = new MyTimerTask(audActivity);
        tasks.add(task);
        timer.schedule(task, 2000);
    }


    /**
     * With no pending task this does nothing; otherwise it cancels only the newest pending task,
     * and older ones still fire.
     */
    public void onResume() {
        if (tasks.size() > 0) {
            tasks.get(tasks.size() - 1).setCanRun(false);
            tasks.remove(tasks.size() - 1);
        }
    }

    class MyTimerTask extends TimerTask {
        private Activity activity;

        private boolean canRun = true;

        public MyTimerTask(Activity activity) {
            this.activity = activity;
        }

        public void setCanRun(boolean canRun) {
            this.canRun = canRun;
        }

        @Override
        public void run() {
            // canRun is checked on the UI thread, so a resume that runs before this posted block
            // executes still suppresses the toast.
            activity.runOnUiThread(() -> {
                if (canRun) {
                    String appName = DeviceUtis.getAppName(activity);
                    String tips = String.format(activity.getString(R.string.xy_ui_intercept_tips), appName);
                    XYToast.showUiInterceptBottomToast(activity, tips, Toast.LENGTH_SHORT);
                    tasks.remove(this);
                }
            });
        }
    }
}
