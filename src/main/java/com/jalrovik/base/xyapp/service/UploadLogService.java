/*
 * Runs a service that keeps an upload-log notification visible while bound clients send feedback
 * logs through it. onCreate shows the notification, as a foreground service from Android O and as
 * a plain notification before that. onDestroy removes it in the matching way. Clients bind, obtain
 * the instance through UploadServiceBinder and call startUploadLog, which hands the data and
 * callback to XYRTCEngineEx. The notification channel is created on demand each time a
 * notification is built.
 */
package com.jalrovik.base.xyapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.log.LogFormData;
import android.log.upload.UploadCallback;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.utils.AndroidUtils;

import java.util.UUID;
import java.util.logging.Logger;

public class UploadLogService extends Service {
    /**
     * Passed to both the NotificationChannel and the NotificationCompat builder, so the two must
     * use this same ID.
     */
    private static final String CHANNEL_ID_UPLOAD_LOG = "JALROVIK_UPLOAD_LOG"; //日志上传渠道ID
    /**
     * Used both for startForeground and for notify/cancel, so showing and removing the
     * notification stay paired.
     */
    public static final int NOTIFICATION_UPLOAD_LOG_ID = 0x32;//上传日志通知，前台服务ID
    private final String TAG = "UploadLogService";
    private final Logger mLogger = Logger.getLogger(TAG);

    private NotificationManager notificationManager;
    @Override
    public void onCreate() {
        super.onCreate();
        mLogger.info("onCreate.");
        // Must be assigned before getUploadLogNotification runs, because getChannelId uses this
        // field to register the channel.
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a started service must go foreground with a notification. Older versions
        // only post the notification, which does not raise the service's priority.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_UPLOAD_LOG_ID, getUploadLogNotification(this));
        } else {
            notificationManager.notify(NOTIFICATION_UPLOAD_LOG_ID, getUploadLogNotification(this));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        mLogger.info("onBind.");
        return new UploadServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLogger.info("onStartCommand.");
        // START_STICKY asks the system to recreate the service after it kills it. The recreated
        // call may then arrive with a null intent.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mLogger.info("onUnbind.");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        mLogger.info("onDestroy.");
        super.onDestroy();
        // Mirrors onCreate. stopForeground(true) also removes the notification, while older
        // versions cancel it by the same ID.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            stopForeground(true);
        } else {
            notificationManager.cancel(NOTIFICATION_UPLOAD_LOG_ID);
        }
    }

    /**
     * 开始上传日志
     */
    public void startUploadLog(LogFormData data, UploadCallback callback){
        mLogger.info("startUploadLog. " + data.toString());
        // Only logs and delegates. Progress and results reach the caller through the callback, not
        // through this service.
        XYRTCEngineEx.getInstance().sendFeedbackLog(data, callback);
    }

    public Notification getUploadLogNotification(Context context) {
        Intent intent = new Intent(context, UploadLogService.class);
        PendingIntent pendingIntent;
        // Android S and later require an explicit mutability flag on a PendingIntent. Older
        // versions use FLAG_UPDATE_CURRENT instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The random request code makes each call create a separate PendingIntent rather than
            // reuse one with matching extras.
            pendingIntent = PendingIntent.getService(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // 实例化NotificationCompat.Builder并设置相关属性
        return new NotificationCompat.Builder(context, getChannelId())
                // 设置通知小ICON
                .setSmallIcon(AndroidUtils.getAppIcon(context))
                .setDefaults(0)
                //不设置声音
                .setSound(null)
                //设置震动 不震动
                .setVibrate(new long[]{0})
                // 设置通知标题
                .setContentTitle(AndroidUtils.getAppName(context))
                // 设置通知内容
                .setContentText(getString(R.string.xy_upload_log_desc))
                // 设置通知应该产生的行为 点击后的行为
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * 前台通知使用的Channel
     */
    private String getChannelId() {
        // 设置自己的Channel ID
        String channelId = CHANNEL_ID_UPLOAD_LOG;
        // Channels exist only from Android O. Re-creating one with the same ID updates only its
        // name and description, so the sound and vibration settings take effect only when it is
        // first created.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.xy_upload_log_title), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(getString(R.string.xy_upload_log_desc));
            //关闭指示灯
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            // 不设置声音
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    public class UploadServiceBinder extends Binder {
        /**
         * Returns the service instance itself, which works only for clients in the same process.
         */
        public UploadLogService getUploadLogService(){
            return UploadLogService.this;
        }
    }
}
