/*
 * Implements MeetingMenuEngine by adding two menu views to a host layout and later finding the
 * call menu by its view id to pass on state changes. addMenuBarView must run before the activity
 * methods, because they look the view up in the activity and do nothing if it is absent. The
 * registered callback is kept here and handed back with an empty fallback.
 */
package com.jalrovik.common.meetingmenu.api;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.common.meetingmenu.MeetingMenu;
import com.jalrovik.common.meetingmenu.PermanentMenu;
import com.jalrovik.meetingkit.distribution.R;

class MeetingMenuImpl implements MeetingMenuEngine {

    /**
     * Null until setMenuBarActionCallback is called; passing null there brings back the empty
     * fallback.
     */
    private MeetingMenuCallback actionCallback;

    @Override
    public void addMenuBarView(
        FragmentActivity activity,
        ViewGroup rootView,
        int startIndex) {
        PermanentMenu menu = new PermanentMenu(activity);
        menu.setId(R.id.meeting_id_permanent_menu);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Both views are inserted at the same startIndex, so the call menu added next pushes this
        // one up by one; with startIndex 2 the call menu ends at 2 and this menu at 3, drawn above
        // it.
        rootView.addView(menu, startIndex, layoutParams);
        MeetingMenu callMenu = new MeetingMenu(activity);
        callMenu.setId(R.id.xy_meeting_id_call_menu);
        rootView.addView(callMenu, startIndex, layoutParams);
    }

    @Override
    public void setMenuBarActionCallback(MeetingMenuCallback callback) {
        this.actionCallback = callback;
    }

    @Override
    public MeetingMenuCallback getMenuBarCallback() {
        if (actionCallback != null) {
            return actionCallback;
        }
        // Returns the shared do-nothing callback, so callers never get null.
        return EmptyMeetingMenuCallback.getInstance();
    }

    @Override
    public void setMeetingResetState(FragmentActivity activity) {
        // Finds the call menu added by addMenuBarView; if it is missing or not a MeetingMenu, the
        // call is dropped without notice, as in the methods below.
        View meetingMenu = activity.findViewById(R.id.xy_meeting_id_call_menu);
        if (meetingMenu instanceof MeetingMenu) {
            ((MeetingMenu) meetingMenu).setMeetingResetState();
        }
    }

    @Override
    public void setCallCenterCCC(FragmentActivity activity, boolean isCCC) {
        View meetingMenu = activity.findViewById(R.id.xy_meeting_id_call_menu);
        if (meetingMenu instanceof MeetingMenu) {
            ((MeetingMenu) meetingMenu).setCallCenterCCC(isCCC);
        }
    }

    @Override
    public void dismissMeetingMoreMenu(FragmentActivity activity) {
        View meetingMenu = activity.findViewById(R.id.xy_meeting_id_call_menu);
        if (meetingMenu instanceof MeetingMenu) {
            ((MeetingMenu) meetingMenu).dismissMeetingMoreMenu();
        }
    }

    @Override
    public void setVoiceprintState(FragmentActivity activity, boolean isOpen) {
        View meetingMenu = activity.findViewById(R.id.xy_meeting_id_call_menu);
        if (meetingMenu instanceof MeetingMenu) {
            ((MeetingMenu) meetingMenu).setVoiceprintState(isOpen);
        }
    }

    @Override
    public void dispatchToolbarAction(FragmentActivity activity, String itemId) {
        View meetingMenu = activity.findViewById(R.id.xy_meeting_id_call_menu);
        if (meetingMenu instanceof MeetingMenu) {
            ((MeetingMenu) meetingMenu).dispatchToolbarAction(itemId);
        }
    }
}
