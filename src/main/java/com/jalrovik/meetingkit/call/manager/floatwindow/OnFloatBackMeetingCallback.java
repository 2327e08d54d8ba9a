/*
 * Single-method callback for returning from the floating window to the meeting.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

public interface OnFloatBackMeetingCallback {
    void onBackMeeting();
}
