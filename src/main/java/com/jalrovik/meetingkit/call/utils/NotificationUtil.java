/*
 * Posts and clears the incoming-call ring notification. showRingNotification looks up the
 * NotificationManager and, on Android O and later, registers a high-importance vibrating channel.
 * It then posts a notification under the fixed id 0 with the app's name and icon.
 * cancelRingNotification later removes it through the same manager.
 */
package com.jalrovik.meetingkit.call.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.meetingkit.distribution.R;

/**
 * 通知工具类
 */
public class NotificationUtil {

    private Context mContext;
    /**
     * Set only by showRingNotification, so it stays null until a notification has been shown.
     */
    private NotificationManager manager;

    public NotificationUtil(Context context) {
        mContext = context;
    }

    public void showRingNotification() {
        String channelId = "jalrovik-call-ring";
        String channelName = mContext.getString(R.string.xy_call_notify_name);
        String TitleStr = mContext.getString(R.string.xy_call_notify_desc);

        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知渠道id、名称、优先级
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            // 震动
            notificationChannel.enableVibration(true);
            notificationChannel.setName(channelName);
            notificationChannel.setDescription(TitleStr);
            notificationChannel.setShowBadge(true);
            manager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId);
        builder.setContentTitle(DeviceUtis.getAppName(mContext))
                .setContentText(mContext.getString(R.string.xy_hava_income_call));

        int tickerStrId = R.string.xy_hava_income_call;
        String tickerStr = mContext.getString(tickerStrId);
        builder.setTicker(tickerStr);

        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(DeviceUtis.getAppIcon(mContext));
        // The fixed id 0 means a repeated call replaces the earlier ring notification instead of
        // adding another.
        manager.notify(0, builder.build());
    }

    /**
     * Does nothing if no notification has been shown yet; otherwise removes only the ring
     * notification posted under id 0.
     */
    public void cancelRingNotification() {
        if (manager != null) {
            manager.cancel(0);
        }
    }
}
