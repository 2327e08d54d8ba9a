/*
 * Entry points the host uses to place the meeting menus into a layout, register the
 * MeetingMenuCallback, and push state changes or toolbar actions to the menu already attached to
 * an activity.
 */
package com.jalrovik.common.meetingmenu.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public interface MeetingMenuEngine {

    void addMenuBarView(FragmentActivity activity, ViewGroup rootView, int index);

    void setMenuBarActionCallback(MeetingMenuCallback callback);

    MeetingMenuCallback getMenuBarCallback();

    void setMeetingResetState(FragmentActivity activity);

    void setCallCenterCCC(FragmentActivity activity, boolean isCCC);

    void dismissMeetingMoreMenu(FragmentActivity activity);

    void setVoiceprintState(FragmentActivity activity, boolean isOpen);

    void dispatchToolbarAction(FragmentActivity activity, String itemId);
}
