/*
 * Hosts the in-call menu bar, showing either the call toolbar or the IPC control view, and fades
 * it in and out. Visibility follows MenuBarViewModel: an observer shows or hides the view, and
 * onVisibilityChanged writes the new state back to the view model. When shown, a 5 s timer hides
 * the bar again, unless far-end camera control is active or the call has only IPC devices.
 * Waiting-room state from CallMeetingViewModel hides the bar.
 */
package com.jalrovik.common.meetingmenu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.meetingmenu.ipc.IPCControlView;
import com.jalrovik.common.meetingmenu.toolbar.CallToolbar;
import com.jalrovik.meetingkit.distribution.R;

public class MeetingMenu extends FrameLayout {

    private final CallToolbar callToolbar;

    private final IPCControlView ipcControlView;

    private final MenuBarViewModel menuBarViewModel;

    private final AlphaAnimation mAlphaShowAnimation;
    private final AlphaAnimation mAlphaHideAnimation;
    public final int ANIMATION_DURATION_HIDE = 300;
    public final int ANIMATION_DURATION_SHOW = 150;


    /**
     * Main-looper handler, so the auto-hide runnable always changes visibility on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable menuBarVisibleRunnable = new Runnable() {
        @Override
        public void run() {
            // keep the menu visible while far-end camera control is being operated
            if (menuBarViewModel.isFeccMenuOperate()) {
                startToolbarVisibleTimer();
            } else {
                // Going GONE here runs the fade-out and, through onVisibilityChanged, reports the
                // bar as hidden to the view model.
                setVisibility(View.GONE);
            }

        }
    };

    /**
     * Removing the pending runnable first restarts the countdown, so each call gives a fresh 5000
     * ms before the bar hides.
     */
    public void startToolbarVisibleTimer() {
        mHandler.removeCallbacks(menuBarVisibleRunnable);
        mHandler.postDelayed(menuBarVisibleRunnable, 5000);
    }

    private void stopToolbarVisibleTimer() {
        mHandler.removeCallbacks(menuBarVisibleRunnable);
    }

    public MeetingMenu(@NonNull Context context) {
        this(context, null);
    }

    public MeetingMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        inflate(context, R.layout.xy_meeting_menu, this);
        // Calling super skips the overriding setVisibility, so the view starts hidden with no fade
        // animation.
        super.setVisibility(GONE);
        // The context must be a FragmentActivity; it is both the ViewModel scope and the LiveData
        // lifecycle owner for the observers below.
        FragmentActivity activity = (FragmentActivity) context;

        CallMeetingViewModel callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);

        menuBarViewModel = new ViewModelProvider(activity).get(MenuBarViewModel.class);

        callToolbar = findViewById(R.id.call_toolbar);
        ipcControlView = findViewById(R.id.monitor_control);

        // Fade-in runs alpha 0 to 1 over 150 ms; the listener clears the animation once it ends.
        mAlphaShowAnimation = new AlphaAnimation(0,1);
        mAlphaShowAnimation.setDuration(ANIMATION_DURATION_SHOW);
        mAlphaShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MeetingMenu.this.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAlphaHideAnimation = new AlphaAnimation(1, 0);
        mAlphaHideAnimation.setDuration(ANIMATION_DURATION_HIDE);
        // Fill-after keeps the fully transparent final frame until onAnimationEnd clears the
        // animation.
        mAlphaHideAnimation.setFillEnabled(true);
        mAlphaHideAnimation.setFillAfter(true);
        mAlphaHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MeetingMenu.this.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



        menuBarViewModel.menuBarVisibleLiveData().observe(activity, isShown -> {
            // A null value counts as hidden, and the waiting room always overrides a request to
            // show.
            boolean isShowMenuBar = isShown != null && isShown && !callMeetingViewModel.isWaitingRoom();

            if (isShowMenuBar) {
                setVisibility(VISIBLE);
                // A call with only IPC devices keeps the bar up with no auto-hide timer.
                if (!callMeetingViewModel.isOnlyIPCDevice()) {
                    startToolbarVisibleTimer();
                }
            } else {
                setVisibility(GONE);
                stopToolbarVisibleTimer();
            }

            // Reports 48 dp while the bar shows and 0 when hidden, so layout that reads the
            // toolbar height follows the bar.
            menuBarViewModel.setToolbarHeight(isShowMenuBar ? SizeConvert.dp2px(48) : 0);
        });

        callMeetingViewModel.onlyIPCDeviceLiveData().observe(activity, isOnlyION -> {
            // Exactly one of the two control views is visible: the IPC control view for IPC-only
            // calls, the call toolbar otherwise.
            if (isOnlyION) {
                ipcControlView.setVisibility(VISIBLE);
                callToolbar.setVisibility(GONE);
            } else {
                callToolbar.setVisibility(VISIBLE);
                ipcControlView.setVisibility(GONE);
            }
        });

        callMeetingViewModel.waitingRoomLiveData().observe(activity, isInWaitingRoom -> {
            if (isInWaitingRoom) {
                menuBarViewModel.setMenuBarVisible(false);
            } else if (!callMeetingViewModel.isLockScreen()) {
                menuBarViewModel.setMenuBarVisible(true);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Returning early on an unchanged value stops a repeat request, such as the view model
        // echoing back the state reported from onVisibilityChanged, from replaying the fade.
        if(visibility == getVisibility()){
            return;
        }
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            this.startAnimation(mAlphaShowAnimation);
        }else {
            MeetingMenu.this.startAnimation(mAlphaHideAnimation);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The null check covers visibility changes made before the field is set, such as the one
        // from the constructor. Matching on this ignores calls made when an ancestor's visibility
        // changes.
        if (changedView == this && menuBarViewModel != null) {
            menuBarViewModel.setMenuBarVisible(visibility == VISIBLE);
        }
    }

    /**
     * The methods below forward straight to the call toolbar.
     */
    public void setCallCenterCCC(boolean isCallCenterCCC) {
        callToolbar.setCallCenterCCC(isCallCenterCCC);
    }

    public void setMeetingResetState() {
        callToolbar.setMeetingResetState();
    }

    public void dismissMeetingMoreMenu(){
        callToolbar.dismissMeetingMoreMenu();
    }

    public void setVoiceprintState(boolean isSupport) {
        callToolbar.updateVoicePseState(isSupport);
    }

    public void dispatchToolbarAction(String action) {
        callToolbar.dispatchToolbarAction(action);
    }
}
