/*
 * Posts one system notification. build fills in defaults: the current time when datetime is not
 * positive, and lights unless silent. It also picks the tap action: launch the app when
 * handlerActivity is empty, otherwise start an Activity for that action string. execute gets the
 * NotificationManager, has getBuilder assemble title, text, sound, icon and tap intent, and posts
 * the notification under notificationID. A later call with the same ID replaces the earlier
 * notification.
 */
package com.jalrovik.base.xyapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public class SysNotificationBuilder {

    /**
     * One shared channel ID, also used as the channel's visible name, for every notification from
     * this class on Android 8 and later.
     */
    private static final String CHANNEL_ID = "default";

    /**
     * @param handlerActivity 用于配置自定义通知栏处理的Action(可以为null)
     */
    public static void build(Context context, String title,
                             String content,
                             long datetime,
                             boolean silent,
                             int notificationID,
                             int smallIcon,
                             int resRawId,
                             String handlerActivity) {
        // Example: a datetime of 0 or -1 means now; any positive value is shown as given, in epoch
        // milliseconds.
        long currentTime = datetime > 0 ? datetime : System.currentTimeMillis();
        // A silent notification gets no defaults at all; otherwise it gets only the default light,
        // and any sound comes from resRawId in getBuilder.
        int defaults = silent ? 0 : Notification.DEFAULT_LIGHTS;
        boolean isEmpty = TextUtils.isEmpty(handlerActivity);
        PendingIntent pendingIntent = isEmpty ? getIntent(context) : getIntent(context, handlerActivity);
        execute(context, title, content,
                currentTime, defaults,
                notificationID, smallIcon,
                resRawId,
                pendingIntent);
    }

    /**
     * 发送通知
     */
    private static void execute(Context context,
                                String title,
                                String content,
                                long datetime,
                                int defaults,
                                int notificationID,
                                int smallIcon,
                                int resRawId,
                                PendingIntent pendingIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = getBuilder(context, title, content,
                datetime, defaults,
                smallIcon, resRawId, pendingIntent);
        Notification notification = builder.getNotification();
        manager.notify(notificationID, notification);
    }


    /**
     * 构建通知栏Builder
     */
    private static Notification.Builder getBuilder(Context context,
                                                   String title,
                                                   String content,
                                                   long datetime,
                                                   int defaults,
                                                   int smallIcon,
                                                   int resRawId,
                                                   PendingIntent pendingIntent) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an existing ID does not add a second channel, so calling
            // this for each notification still leaves one channel named "default".
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setTicker(content);
        builder.setDefaults(defaults);
        if (resRawId > 0) {
            String uriStr = "android.resource://" + context.getPackageName() + "/" + resRawId;
            builder.setSound(Uri.parse(uriStr));
        }
        builder.setAutoCancel(true); // 自动消失
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        // The icon is set only for positive IDs; Android does not post a notification without a
        // small icon, so callers need to pass one.
        if (smallIcon > 0) {
            builder.setSmallIcon(smallIcon);
        }
        builder.setWhen(datetime);
        return builder;
    }


    /**
     * 执行默认,即启动app;
     * 
     * @param context 启动对应Activity上下文对象;
     */
    private static PendingIntent getIntent(Context context) {
        // Targets the runtime class of the given context with MAIN/LAUNCHER, so tapping opens the
        // component whose class the context has.
        Intent intent = new Intent(context, context.getClass());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A random request code keeps each PendingIntent distinct, so a new notification does not
        // overwrite the intent of an earlier one. Android 12 and later require a mutability flag,
        // hence FLAG_IMMUTABLE there; older versions use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent,  PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent,  PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 执行对应的逻辑
     *
     * @param className 处理逻辑的Activity对应的Action;
     */
    private static PendingIntent getIntent(Context context, String className) {
        // className is used as an intent action, not a class name: the Activity that declares this
        // action in its intent filter is started.
        Intent intent = new Intent(className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent,  PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent,  PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
