// Stand-in for the vivo push SDK (com.vivo.push, not served): shows the "turn on notifications" guide when the activity allows it.
package com.vivo.push.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.push.IPushActionListener;

class ShowGuideDialogTask implements Runnable {
    private final NotifyGuideDialogManager manager;
    private final Activity activity;
    private final IPushActionListener listener;

    ShowGuideDialogTask(NotifyGuideDialogManager manager, Activity activity, IPushActionListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        int state = NotifyGuideDialogManager.checkActivityState(activity);
        if (state != 0) {
            listener.onStateChanged(state);
            return;
        }
        activity.runOnUiThread(() -> {
            new AlertDialog.Builder(activity)
                    .setMessage("开启通知，及时接收消息")
                    .setPositiveButton("去开启", (d, w) -> activity.startActivity(
                            new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())))
                    .setNegativeButton("取消", null)
                    .show();
            listener.onStateChanged(0);
        });
    }
}
