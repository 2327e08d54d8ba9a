/*
 * Exposes JalrovikMeetingActivity under this name with an empty body, so it adds no behaviour.
 */
package com.jalrovik.meetingkit.call.activity;

public class MkMeetingActivity extends JalrovikMeetingActivity {

}
