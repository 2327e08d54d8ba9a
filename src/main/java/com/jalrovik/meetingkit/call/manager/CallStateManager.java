/*
 * Swaps the call-state fragment shown in one container view: incoming, outgoing, video preview or
 * waiting room. An ongoing call clears that fragment and hides the container. Each show method
 * records a requested type in mCurrentFragmentType. changeFragment builds the matching fragment,
 * replaces the container's content and then resets the type to FRAGMENT_TYPE_INVALID. While
 * paused, requests are only recorded, and onResume applies the last one. Chat and live views are
 * handled by ChatModule and LiveModule on the same container and do not touch this type state.
 */
package com.jalrovik.meetingkit.call.manager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.LiveModule;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.fragment.IncomingFragment;
import com.jalrovik.meetingkit.call.fragment.OutGoingFragment;
import com.jalrovik.meetingkit.call.fragment.VideoPreviewFragment;
import com.jalrovik.meetingkit.call.fragment.WaitingRoomFragment;

/**
 * Controls the display of UIs regarding the call status: outgoing call / incoming call / swtiching to chat
 */
public class CallStateManager {
    /**
     * invalid fragment type
     **/
    public static final int FRAGMENT_TYPE_INVALID = -1;

    /**
     * incoming call view
     **/
    public static final int FRAGMENT_TYPE_CALL_INCOMING = 0;

    /**
     * outgoing call view
     **/
    public static final int FRAGMENT_TYPE_CALL_OUTGOING = 1;

    /**
     * video on call view
     **/
    public static final int FRAGMENT_TYPE_CALL_ONGOING = 3;

    /**
     * video preview view
     **/
    public static final int FRAGMENT_TYPE_VIDEO_PREVIEW = 4;

    /**
     * chat view, group chat fragment
     */
    public static final int FRAGMENT_TYPE_IM_CHAT = 5;

    /**
     * waiting room view,meeting
     */
    public static final int FRAGMENT_TYPE_WAITING_ROOM = 6;

    /**
     * current fragment type
     **/
    private int mCurrentFragmentType = FRAGMENT_TYPE_INVALID;

    /**
     * current fragment
     **/
    private Fragment mCurrentFragment;

    /**
     * Container view
     **/
    private ViewGroup mfragmentContainerView;

    private FragmentManager fragmentManager;

    private JalrovikMeetingActivity activity;

    private ChatModule chatModule;

    private LiveModule liveModule;

    private CallMeetingViewModel callMeetingViewModel;

    /**
     * Owned copy, refilled by setCallInfo, so later changes to the caller's Bundle do not reach
     * it.
     */
    private Bundle callInfo = new Bundle();

    /**
     * Set by onPause and cleared by onResume; while true, fragment transactions are deferred.
     */
    private boolean paused;

    public CallStateManager(JalrovikMeetingActivity activity, ViewGroup venueContainerView, FragmentManager manager) {
        mfragmentContainerView = venueContainerView;
        fragmentManager = manager;
        this.activity = activity;
        chatModule = new ChatModule(activity);
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        liveModule = new LiveModule(activity);
    }

    /**
     * Example: if showOutGoingView is called while paused, the type becomes 1 with no transaction;
     * onResume then commits an OutGoingFragment. A later request supersedes an earlier unapplied
     * one.
     */
    private void setCurrentFragment(int what) {
        if (paused) {

            mCurrentFragmentType = what;
            return;
        }
        // Because changeFragment resets the type to INVALID after a commit, this skip only applies
        // to a request still pending. Examples are a repeated showCallOngoing, or the same request
        // made twice while paused.
        if (mCurrentFragmentType == what) {
            return;
        }
        mCurrentFragmentType = what;
        changeFragment();
    }

    /**
     * The container is made visible before the type is checked. This also happens on onResume with
     * nothing pending.
     */
    private void changeFragment() {
        setVisible(true);

        Fragment fragment = null;
        switch (mCurrentFragmentType) {
            case FRAGMENT_TYPE_CALL_INCOMING:
                fragment = new IncomingFragment();
                break;
            case FRAGMENT_TYPE_CALL_OUTGOING:
                fragment = new OutGoingFragment();
                break;
            // No fragment is built for an ongoing call. The early return below therefore leaves
            // the type at 3, so getCurrentFragmentType reports it.
            case FRAGMENT_TYPE_CALL_ONGOING:
                clearCallStateFragments();
                break;
            case FRAGMENT_TYPE_VIDEO_PREVIEW:
                fragment = new VideoPreviewFragment();
                ((VideoPreviewFragment) fragment).setForbidScreenShot(activity.forbidScreenShot());
                break;
            case FRAGMENT_TYPE_WAITING_ROOM:
                fragment = new WaitingRoomFragment();
                ((WaitingRoomFragment) fragment).setForbidScreenShot(activity.forbidScreenShot());
                break;
            default:
                break;
        }

        // Covers the ongoing and invalid types. Neither commits a transaction nor resets the type.
        if (fragment == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(mfragmentContainerView.getId(), fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // at the cost of it possibly not being restored.
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;


        // The reset lets a later request for the same type build a fresh fragment instead of being
        // skipped as a duplicate.
        mCurrentFragmentType = FRAGMENT_TYPE_INVALID;
    }

    public void showIncomingView() {
        setCurrentFragment(FRAGMENT_TYPE_CALL_INCOMING);
    }

    public void showOutGoingView() {
        setCurrentFragment(FRAGMENT_TYPE_CALL_OUTGOING);
    }

    public void showCallOngoing() {
        setCurrentFragment(FRAGMENT_TYPE_CALL_ONGOING);
    }

    public void showVideoPreview() {
        setCurrentFragment(FRAGMENT_TYPE_VIDEO_PREVIEW);
    }

    public void showWaitingRoom() {
        setCurrentFragment(FRAGMENT_TYPE_WAITING_ROOM);
    }

    public void showIMChat() {
        chatModule.showOrRemoveChat(activity, mfragmentContainerView, true);
    }

    public void showLive() {
        liveModule.showOrHideLive(activity, mfragmentContainerView, true);
    }


    /**
     * Also reached from destroy. The removal is skipped once the FragmentManager is destroyed,
     * since no transaction can be committed then.
     */
    private void clearCallStateFragments() {
        // When the view model says the user is going to chat, the fragment and the container's
        // visibility are both left untouched.
        if (callMeetingViewModel.isGoChat()) {
            return;
        }

        if (mCurrentFragment != null && !fragmentManager.isDestroyed()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(mCurrentFragment);
            transaction.commitAllowingStateLoss();
            mCurrentFragment = null;
        }
        setVisible(false);
    }

    /**
     * When the user is watching live, only the live view is hidden, and any call-state fragment
     * stays.
     */
    public void destroy() {
        if (callMeetingViewModel.watchLive()) {
            liveModule.showOrHideLive(activity, mfragmentContainerView, false);
        } else {
            clearCallStateFragments();
        }
    }

    private void setVisible(boolean visible) {
        // INVISIBLE keeps the container's layout space while hiding it.
        mfragmentContainerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void onResume() {
        paused = false;
        changeFragment();
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Clearing first drops keys from a previous call that the new Bundle lacks.
     */
    public void setCallInfo(Bundle callInfo) {
        this.callInfo.clear();
        this.callInfo.putAll(callInfo);
    }

    /**
     * Reports the pending request, not the fragment on screen. It is INVALID after a successful
     * swap, 3 after showCallOngoing, or whatever type was recorded while paused.
     */
    public int getCurrentFragmentType() {
        return mCurrentFragmentType;
    }
}
