/*
 * Brings JalrovikMeetingActivity to the front in a new task, using an intent shaped like a launcher
 * intent.
 */
package com.jalrovik.meetingkit.call.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import java.util.logging.Logger;

public class IntentUtils {

    private static final String LOGGER_NAME = "IntentUtils";

    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    public void startJalrovikMeetingActivity(Context context) {
        logger.info("startJalrovikCallActivity");
        intentToJalrovikMeetingActivity(context);
    }

    private void intentToJalrovikMeetingActivity(Context context) {
        Intent intent = new Intent(context, JalrovikMeetingActivity.class);
        // The MAIN action, the launcher category, NEW_TASK and RESET_TASK_IF_NEEDED bring an
        // existing task forward the way the launcher would.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            PendingIntent pendingIntent;
            // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
            // is used there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            }else{
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            pendingIntent.send();
        } catch (Exception e) {
            // If creating or sending the PendingIntent throws, the activity is started directly
            // with the same intent and the error is logged.
            context.startActivity(intent);
            logger.info("startJalrovikMeetingActivity : " + e.getMessage());
        }
    }
}
