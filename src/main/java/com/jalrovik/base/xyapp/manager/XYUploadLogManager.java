/*
 * Starts the log upload service and hands it the form data once bound. uploadXyLog returns early
 * when the service is already running, so only one upload runs at a time; otherwise it starts the
 * service (as a foreground service from Android O) and binds with an UploadServiceConn. Once
 * connected, the connection asks the service to upload, and on success or failure it unbinds and
 * stops the service, which lets the next call through. Any exception while starting is logged and
 * swallowed.
 */
package com.jalrovik.base.xyapp.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.log.LogFormData;
import android.log.upload.UploadCallback;
import android.os.Build;
import android.os.IBinder;

import com.jalrovik.base.xyapp.service.UploadLogService;

import io.jalrovik.rtc.utils.AndroidUtils;

import java.util.logging.Logger;

public class XYUploadLogManager {

    private static final Logger mLogger = Logger.getLogger("XYUploadLogManager");

    /**
     * Uses the application context, so the binding is not tied to the caller's own lifecycle.
     */
    public static void uploadXyLog(Context context, LogFormData logFormData) {
        try {
            Context appContext = context.getApplicationContext();
            boolean isRunning = AndroidUtils.isServiceRunning(appContext, UploadLogService.class.getName());
            //如果服务未启动，则启动服务
            if(isRunning){
                mLogger.info("ignore log upload. because last upload not finished.");
                return;
            }
            Intent intent = new Intent(appContext, UploadLogService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                appContext.startForegroundService(intent);
            } else {
                appContext.startService(intent);
            }
            // BIND_AUTO_CREATE keeps the service alive while bound; the connection object is what
            // triggers the upload.
            appContext.bindService(intent, new UploadServiceConn(appContext, logFormData), Context.BIND_AUTO_CREATE);
        } catch (Exception e){
            mLogger.info("upload log exception: " + e.getMessage());
        }
    }
    static class UploadServiceConn implements ServiceConnection {

        private final Context context;

        private final LogFormData logFormData;

        /**
         * Set on connect and cleared on disconnect; both upload callbacks skip unbinding and
         * stopping while it is false.
         */
        private boolean serverConnected;

        public UploadServiceConn(Context context, LogFormData logFormData){
            this.context = context;
            this.logFormData = logFormData;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLogger.info("UploadServiceConn onServiceConnected.");
            serverConnected = true;
            // Casts the binder to the service's own binder type to reach the service instance and
            // start the upload.
            UploadLogService binder = ((UploadLogService.UploadServiceBinder) service).getUploadLogService();
            binder.startUploadLog(logFormData, new UploadCallback() {
                @Override
                public void onStartUpload() {
                    mLogger.info("UploadServiceConn onStartUpload.");
                }

                @Override
                public void onUploadSuccess() {
                    mLogger.info("UploadServiceConn onUploadSuccess.");
                    if(!serverConnected){
                        return;
                    }
                    // Unbinding removes this connection first, then stopService ends the service
                    // so a later uploadXyLog is no longer blocked.
                    Intent intent = new Intent(context, UploadLogService.class);
                    context.unbindService(UploadServiceConn.this);
                    context.stopService(intent);
                }

                @Override
                public void onUploadFail() {
                    mLogger.info("UploadServiceConn onUploadFail.");
                    if(!serverConnected){
                        return;
                    }
                    // Failure takes the same teardown as success, so a failed upload does not
                    // leave the service running.
                    Intent intent = new Intent(context, UploadLogService.class);
                    context.unbindService(UploadServiceConn.this);
                    context.stopService(intent);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mLogger.info("UploadServiceConn onServiceDisconnected.");
            serverConnected = false;
        }
    }
}
