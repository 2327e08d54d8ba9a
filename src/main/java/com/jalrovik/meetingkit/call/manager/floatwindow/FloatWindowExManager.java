/*
 * Acts as a process-wide front for the float window: one lazily created instance holds the chosen
 * IFloatWindowExchange implementation and forwards every interface call to it. init must come
 * first. It picks OverLayFWinExImpl when XYRTCEngineEx reports isJalrovikApp and
 * DoubleTaskFWinExImpl otherwise, initialises it, and ties the setup to the activity's lifecycle.
 * Before init has run, and again after destroy, the floatWindowUsing flag makes every forwarding
 * method return false or do nothing. Methods that take an activity fall back to the one given to
 * init when they are passed null.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FloatWindowExManager implements IFloatWindowExchange {

    /**
     * Created on the first getInstance call and kept for the life of the process; destroy clears
     * the delegate but never this reference.
     */
    private static FloatWindowExManager INSTANCE;
    /**
     * Delegate chosen in init. It is null before init and after destroy, which is why every call
     * checks floatWindowUsing first.
     */
    private IFloatWindowExchange floatWindowExchange;
    /**
     * True only between a completed init and the next destroy; every forwarding method reads it
     * through assertFloatWindowUnInit.
     */
    private final AtomicBoolean floatWindowUsing = new AtomicBoolean(false);
    private FragmentActivity activity;
    /**
     * Registered on the init activity's lifecycle so that its ON_DESTROY tears the manager down
     * through destroy; other lifecycle events are ignored.
     */
    LifecycleEventObserver eventObserver = (lifecycleOwner, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroy();
        }
    };

    public static FloatWindowExManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FloatWindowExManager();
        }
        return INSTANCE;
    }

    private FloatWindowExManager() {
    }

    @Override
    public void init(FragmentActivity activity) {
        // Kept as the fallback target for enterFloatWindow, backToMeeting and endMeeting when they
        // are called with a null activity.
        this.activity = activity;
        if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
            floatWindowExchange = new OverLayFWinExImpl();
        } else {
            floatWindowExchange = new DoubleTaskFWinExImpl();
        }
        floatWindowExchange.init(activity);
        activity.getLifecycle().addObserver(eventObserver);
        // The flag is set only after the delegate is initialised and the observer added, so
        // forwarding calls stay no-ops until setup has finished.
        floatWindowUsing.set(true);
    }

    @Override
    public boolean isSupportFloatWindow(Context context) {
        if (assertFloatWindowUnInit()) {
            return false;
        }
        return floatWindowExchange.isSupportFloatWindow(context);
    }

    @Override
    public boolean hasFloatWindowPermission(Context context) {
        if (assertFloatWindowUnInit()) {
            return false;
        }
        return floatWindowExchange.hasFloatWindowPermission(context);
    }

    @Override
    public void enterFloatWindow(FragmentActivity activity) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        // A null argument means the activity passed to init; for example, enterFloatWindow(null)
        // reaches the delegate with that stored activity.
        floatWindowExchange.enterFloatWindow(activity == null ? this.activity : activity);
    }

    @Override
    public void backToMeeting(FragmentActivity activity) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.backToMeeting(activity == null ? this.activity : activity);
    }

    @Override
    public void endMeeting(FragmentActivity activity) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.endMeeting(activity == null ? this.activity : activity);
    }

    @Override
    public void showFloatWindow(boolean isHoldMode, boolean isAudioMode, boolean isAudioMute, VideoInfo videoInfo) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.showFloatWindow(isHoldMode, isAudioMode, isAudioMute, videoInfo);
    }

    @Override
    public void hideFloatWindow() {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.hideFloatWindow();
    }

    @Override
    public void destroy() {
        if (assertFloatWindowUnInit()) {
            return;
        }
        // The observer is removed while activity is still set, because nulling activity first
        // would make this line throw. The flag is cleared last, so later calls return early until
        // init runs again.
        activity.getLifecycle().removeObserver(eventObserver);
        this.activity = null;
        floatWindowExchange.destroy();
        floatWindowExchange = null;
        floatWindowUsing.set(false);
    }

    @Override
    public boolean isFloatWindowShowing() {
        if (assertFloatWindowUnInit()) {
            return false;
        }
        return floatWindowExchange.isFloatWindowShowing();
    }

    @Override
    public void setEnableExtraUserInfo(boolean enableExtraUserInfo) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.setEnableExtraUserInfo(enableExtraUserInfo);
    }

    @Override
    public void setForbidScreenShot(boolean forbidScreenShot) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.setForbidScreenShot(forbidScreenShot);
    }

    @Override
    public void updateSDKLayoutInfo(VideoInfo videoInfo) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.updateSDKLayoutInfo(videoInfo);
    }

    @Override
    public void updateParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfoList) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.updateParticipantAudioChanged(participantAudioInfoList);
    }

    @Override
    public void updateLocalMicEnergy(String localCallUri, int energy) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.updateLocalMicEnergy(localCallUri, energy);
    }

    @Override
    public void updateRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.updateRemoteNetwork(remoteNetwork);
    }

    @Override
    public void updateRemoteProfilePicture(String remoteUri, String avatar, String bgAvatar) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.updateRemoteProfilePicture(remoteUri, avatar, bgAvatar);
    }

    @Override
    public void updateAudioMuteState(boolean isMuteAudio) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.updateAudioMuteState(isMuteAudio);
    }

    @Override
    public void updateVideoMuteState(boolean isMuteVideo, String reason) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.updateVideoMuteState(isMuteVideo, reason);
    }

    @Override
    public void updateCallTime(String duration) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.updateCallTime(duration);
    }

    @Override
    public void showHoldHint(boolean muteAudioState) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.showHoldHint(muteAudioState);
    }

    @Override
    public void showWaitingHoldText(String reason) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.showWaitingHoldText(reason);
    }

    @Override
    public void hideHoldHint(boolean muteAudioState) {
        if (assertFloatWindowUnInit()) {
            return;
        }
        floatWindowExchange.hideHoldHint(muteAudioState);
    }

    /**
     * Returns true when the manager is not in use, so callers read a true result as "skip this
     * call".
     */
    private boolean assertFloatWindowUnInit() {
        return !floatWindowUsing.get();
    }
}
