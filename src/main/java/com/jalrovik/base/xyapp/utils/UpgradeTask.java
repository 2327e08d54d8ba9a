/*
 * Downloads an APK in the background while showing a progress notification, checks it against an
 * expected MD5 and announces it for installation. onPreExecute builds the notification on channel
 * TAG. doInBackground streams the first URL into NemoAppInstall.apk under the app's external "apk"
 * files directory and publishes percent progress. On a matching hash it sends an
 * ACTION_INSTALL_NEW_APK broadcast carrying the file path. onProgressUpdate posts the notification
 * under ID 0. onPostExecute or onCancelled removes it and tells the callback FINISHED or CANCELED.
 * doInBackground returns SUCCESS, APK_MD5_VALIDATE_FAIL or null.
 */
package com.jalrovik.base.xyapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.StreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

public class UpgradeTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "UpgradeTask";
    private static final Logger logger = Logger.getLogger(TAG);
    /**
     * Broadcast action and extra key that receivers of the finished download read; the extra holds
     * the absolute APK path.
     */
    public static final String ACTION_INSTALL_NEW_APK = "com.valvirex.dragoon.ACTION_INSTALL_NEW_APK";
    public static final String APK_FILE_PATH = "apkFilePath";
    private static final String CANCELED = "canceled";
    public static final String SUCCESS = "success";
    private static final String APK_MD5_VALIDATE_FAIL = "ApkMd5ValidateFail";
    public static final String FINISHED = "finished";
    /**
     * Fixed file name, so each run overwrites the previous download.
     */
    private static final String FILE_NAME = "NemoAppInstall.apk";

    private String md5;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private Context mContext;
    private TaskCallBack callBack;
    private boolean cancelEnable;
    private Handler handler;
    private int icon;

    public UpgradeTask(Context context, String md5, TaskCallBack callBack, boolean cancelEnable, int icon) {
        super();
        mContext = context;
        this.md5 = md5;
        this.callBack = callBack;
        this.cancelEnable = cancelEnable;
        this.handler = new Handler(context.getMainLooper());
        this.icon = icon;
    }


    @Override
    protected String doInBackground(String... sUrl) {
        String fileUrl = sUrl[0];
        logger.info("doInBackground: fileUrl:" + fileUrl);
        // Only the first URL is used; a null one ends the task with a null result, which
        // onPostExecute handles like any other finish.
        if (fileUrl == null) return null;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(fileUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            int lengthOfFile = connection.getContentLength();
            input = new BufferedInputStream(url.openStream(), 8192);

            File newApk = new File(mContext.getExternalFilesDir("apk"), FILE_NAME);
            logger.info("newApk:" + newApk.getAbsolutePath() + ",lengthOfFile=" + lengthOfFile);

            if (newApk.exists()) {
                newApk.delete();
            }

            output = new FileOutputStream(newApk);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Cancellation is checked once per read of up to 1 KB. On cancel the partial file
                // stays on disk, and onCancelled runs instead of onPostExecute.
                if (isCancelled()) {
                    output.close();
                    input.close();
                    return null;
                }
                total += count;
                logger.info("total:" + total + ",count=" + count);
                // Progress is sent only when the server reported a length. total is a long, so
                // total * 100 cannot overflow; 30,000,000 * 100 would exceed the int range.
                // Example: 5,120,000 of 20,480,000 bytes gives 25.
                if (lengthOfFile > 0) {
                    publishProgress((int) (total * 100 / lengthOfFile));
                }
                output.write(data, 0, count);
            }

            output.flush();

            output.close();
            input.close();

            logger.info("newApk:" + newApk.length());
            // Hashing runs after both streams are flushed and closed, so it covers the whole file;
            // an exception during hashing goes to the catch and yields null.
            if (validateApkMD5(newApk)) {
                Intent intent = new Intent(ACTION_INSTALL_NEW_APK);
                intent.putExtra(APK_FILE_PATH, newApk.getAbsolutePath());
                mContext.sendBroadcast(intent);
                logger.info("send broadcast:" + intent.getAction());
            } else {
                logger.info("validate apk md5 fail.");
                return APK_MD5_VALIDATE_FAIL;
            }
        } catch (Exception e) {
            logger.info(e.getMessage());
            return null;
        } finally {
            // Runs on every exit path, covering exceptions thrown before the explicit closes
            // above.
            StreamUtil.closeQuietly(output, input);
        }
        return SUCCESS;
    }

    private boolean validateApkMD5(File newApk) {
        String newApkMd5 = BaseUtils.fileToMD5(newApk);
        logger.info("newApkMd5=" + newApkMd5);
        // With no expected hash, any downloaded file passes; otherwise the computed hash must
        // equal md5 exactly, including letter case.
        if (md5 != null && md5.length() != 0) {
            return newApkMd5.equals(md5);
        }
        return true;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW));
        }
        // The notification is only built here; nothing is shown until the first onProgressUpdate
        // posts it.
        builder = new NotificationCompat.Builder(mContext, TAG);
        builder.setContentTitle("正在更新...")
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText("已下载:0%")
                .setProgress(100, 0, false);

        notification = builder.build();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Uses the same ID 0 that onCancelled and onPostExecute cancel, so every update replaces
        // the single notification.
        builder.setProgress(100, values[0], false);
        builder.setContentText("已下载:" + values[0] + "%");
        notification = builder.build();
        notificationManager.notify(0, notification);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so only one of the two
        // reports to the callback. The callback is then dropped, so it is told only once.
        super.onCancelled();
        if (mContext != null) {
            mContext = null;
        }
        notificationManager.cancel(0);
        if (callBack != null) {
            callBack.onFinished(CANCELED);
            callBack = null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        logger.info("onPostExecute:result: " + result);
        // Only an MD5 mismatch shows a toast; success, a null result and a mismatch all report
        // FINISHED to the callback.
        if (result != null) {
            if (result.equals(APK_MD5_VALIDATE_FAIL)) {
                XYToast.showToast(mContext,"非法的安装包", Toast.LENGTH_LONG);
            }
        }
        if (mContext != null) {
            mContext = null;
        }
        notificationManager.cancel(0);
        if (callBack != null) {
            callBack.onFinished(FINISHED);
            callBack = null;
        }
    }
}
