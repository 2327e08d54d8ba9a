/*
 * Declares the meeting kit entry points. They cover starting a meeting from an Intent or a
 * CallMeetingParam, returning to a meeting, and registering or reading the host
 * MeetingKitCallback. They also cover reading the toolbar config, checking floating-cell
 * visibility and clearing the session.
 */
package com.jalrovik.meetingkit.api;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.data.CallMeetingParam;

public interface MeetingKitEngine {

    void startMeeting(Activity activity, Intent intent);

    void startMeeting(Activity activity, CallMeetingParam callMeetingParam);

    void backToMeeting(FragmentActivity activity);

    void setMeetingCallback(MeetingKitCallback libCallback);

    MeetingKitCallback getMeetingCallback();

    MeetingToolbarConfig getMeetingToolbarConfig();

    boolean isFloatCellShow();

    void clearMeetingSession();

}
