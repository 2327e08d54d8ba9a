/*
 * Holds an ongoing in-call notification for as long as the service runs. It also listens for a
 * package-scoped broadcast that reopens the meeting activity. onCreate fetches the
 * NotificationManager and registers the receiver, and each onStartCommand posts the notification
 * again. On Android O and later the notification is posted through startForeground, and on older
 * versions through a plain notify. onDestroy removes the notification and unregisters the
 * receiver, so the receiver is registered exactly once per service lifetime. onBind returns null,
 * so the service can only be started, not bound.
 */
package com.jalrovik.meetingkit.call.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.meetingkit.call.utils.IntentUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.util.UUID;

public class JalrovikMeetingService extends Service {

    private static final String TAG = "JalrovikMeetingService";

    /**
     * This is only a suffix. The full action is the package name plus this string, such as
     * "<package>.ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY", so only this app's action name matches.
     */
    public static final String ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY = ".ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY";

    private FloatWindowReceiver floatWindowReceiver;


    /**
     * The same id is used for startForeground, notify and cancel, so posting and removal always
     * address one notification.
     */
    private final int NOTIFICATION_ONGOING_ID = 20;
    private final String CHANNEL_ID_IN_CALL = "JALROVIK_IN_MEETING";
    private NotificationManager notificationManager;

    public JalrovikMeetingService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate");
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        floatWindowReceiver = new FloatWindowReceiver();
        floatWindowReceiver.register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands rebuild the notification, and because the id is the same it
        // replaces the earlier one instead of adding another.
        showInCallNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        hideInCallNotification();
        floatWindowReceiver.unregister();
    }

    private void showInCallNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ONGOING_ID, getInCallNotification());
        } else {
            notificationManager.notify(NOTIFICATION_ONGOING_ID, getInCallNotification());
        }
    }

    private void hideInCallNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            notificationManager.cancel(NOTIFICATION_ONGOING_ID);
        }
    }

    private Notification getInCallNotification() {
        Intent intent = new Intent(this, NoticeMeetingReceiver.class);
        PendingIntent pendingIntent;
        // A random request code gives each build its own PendingIntent rather than matching an
        // earlier one. From Android S a mutability flag is required, so FLAG_IMMUTABLE is used
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The null sound and zero-length vibration only take effect before Android O. From O
        // onward, the channel settings below control sound and vibration.
        return new NotificationCompat.Builder(this, getInCallChannelId())
                .setSmallIcon(DeviceUtis.getAppIcon(this))
                .setDefaults(0)
                .setSound(null)
                .setVibrate(new long[]{0})
                .setContentTitle(DeviceUtis.getAppName(this))
                .setContentText(getResources().getString(R.string.xy_state_in_call))
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * This is called on every build. Creating a channel whose id already exists does not add a
     * second channel. Below O the returned id is not used by NotificationCompat.
     */
    private String getInCallChannelId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_IN_CALL,
                    getResources().getString(R.string.xy_string_notification_channel_name_in_call),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(String.format(getResources().getString(
                    R.string.xy_string_notification_channel_desc_in_call), DeviceUtis.getAppName(this)));
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return CHANNEL_ID_IN_CALL;
    }

    /**
     * Uses the service as its Context for registering and for the package name. unregister must
     * follow register, or unregisterReceiver throws IllegalArgumentException.
     */
    public class FloatWindowReceiver extends BroadcastReceiver {

        FloatWindowReceiver() {
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getPackageName() + ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY);
            // From Android 13 the export flag is required. RECEIVER_NOT_EXPORTED limits delivery
            // to broadcasts sent from within this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(this, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this, intentFilter);
            }
        }

        public void unregister() {
            unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter holds only this action, so any
            // other intent delivered here is ignored.
            if ((getPackageName() + ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY).equals(intent.getAction())) {
                new IntentUtils().startJalrovikMeetingActivity(context);
            }
        }
    }
}
