/*
 * Handles taps on the in-call notification by asking the float window manager to return to the
 * meeting. The intent's contents are ignored.
 */
package com.jalrovik.meetingkit.call.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;

public class NoticeMeetingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FloatWindowExManager.getInstance().backToMeeting(null);
    }
}
