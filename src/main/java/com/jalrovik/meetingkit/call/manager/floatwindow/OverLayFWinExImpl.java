/*
 * Implements the floating-window contract on top of a FloatWindowPresenter that does the window
 * work, and most methods forward straight to it. The class itself handles three steps: it leaves
 * the meeting screen by opening the home screen, returns to the meeting by sending broadcasts, and
 * ends the meeting by finishing the activity. The presenter is created in init and dropped in
 * destroy. So every forwarding call needs init first and throws a NullPointerException after
 * destroy.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

public class OverLayFWinExImpl implements IFloatWindowExchange {

    /**
     * Created by init and set to null by destroy; every forwarding method dereferences it without
     * a null check.
     */
    private FloatWindowPresenter floatWindowPresenter;

    @Override
    public void init(FragmentActivity activity) {
        // The presenter's back-to-meeting callback is bound to the activity passed here, so a
        // later return from the window broadcasts through this same activity.
        floatWindowPresenter = new FloatWindowPresenter(activity, () -> backToMeeting(activity));
    }

    @Override
    public boolean hasFloatWindowPermission(Context context) {
        // The context argument is ignored; the answer comes only from the presenter's own
        // permission check.
        return floatWindowPresenter.isGrantedFloatPermission();
    }

    @Override
    public void enterFloatWindow(FragmentActivity activity) {
        // With permission, the app goes to the background because the home screen is opened.
        // Without it, the permission request starts instead and the meeting screen stays in front.
        if(floatWindowPresenter.isGrantedFloatPermission()){
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // The home intent starts in its own task, not on top of the meeting activity's
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(intent);
            }catch (ActivityNotFoundException e){
                // If no home activity exists, the error is only logged and the meeting screen
                // stays in front.
                e.printStackTrace();
            }
        }else{
            floatWindowPresenter.requestFloatPermission(activity);
        }
    }

    @Override
    public void backToMeeting(FragmentActivity activity) {
        // This first broadcast, whose action is built from the package name, sits outside the try
        // block. A failure here reaches the caller and skips both broadcasts below.
        activity.sendBroadcast(new Intent(activity.getPackageName() + ".ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY"));
        try {
            // The foreground notice goes only to in-process receivers, and only while the floating
            // window is showing.
            if (floatWindowPresenter.isFloatWindowShowing()) {
                Intent intent = new Intent();
                intent.setAction("action.meeting.foreground");
                intent.putExtra("data.meeting.foreground", true);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }

            // Sent as a global broadcast after the local one; an exception from either is caught
            // and logged.
            String action = "jalrovik.floatcall.action";
            Intent callIntent = new Intent();
            callIntent.setAction(action);
            activity.sendBroadcast(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void endMeeting(FragmentActivity activity) {
        // Ending the meeting here only finishes the given activity; the presenter and window are
        // left as they are.
        activity.finish();
    }

    @Override
    public void showFloatWindow(boolean isHoldMode, boolean isAudioMode, boolean isAudioMute, VideoInfo remoteVideInfo) {
        floatWindowPresenter.showFloatWindow(isHoldMode, isAudioMode, isAudioMute, remoteVideInfo);
    }

    @Override
    public void hideFloatWindow() {
        floatWindowPresenter.dismissFloatWindow();
    }

    @Override
    public void destroy() {
        // After this, only init, endMeeting, isSupportFloatWindow and the three empty update
        // methods can run without throwing.
        floatWindowPresenter = null;
    }

    @Override
    public boolean isFloatWindowShowing() {
        return floatWindowPresenter.isFloatWindowShowing();
    }

    @Override
    public void setEnableExtraUserInfo(boolean isEnable) {
        floatWindowPresenter.setEnableExtraUserInfo(isEnable);
    }

    @Override
    public void setForbidScreenShot(boolean isForbid) {
        floatWindowPresenter.setForbidScreenShot(isForbid);
    }

    @Override
    public void updateSDKLayoutInfo(VideoInfo videoInfo) {
        floatWindowPresenter.updateSDKLayoutInfo(videoInfo);
    }

    @Override
    public void updateRemoteProfilePicture(String remoteUri, String content, String bgContent) {
        floatWindowPresenter.updateRemoteProfilePicture(remoteUri, content, bgContent);
    }

    @Override
    public void updateAudioMuteState(boolean isMuteAudio) {
        floatWindowPresenter.updateAudioState(isMuteAudio);
    }

    @Override
    public void updateVideoMuteState(boolean isMuteVideo, String remoteUri) {
        floatWindowPresenter.updateVideoState(isMuteVideo, remoteUri);
    }

    @Override
    public void updateCallTime(String time) {
        floatWindowPresenter.updateCallTime(time);
    }

    @Override
    public void showHoldHint(boolean isMuteAudio) {
        floatWindowPresenter.showHoldHint(isMuteAudio);
    }

    @Override
    public void showWaitingHoldText(String remoteUri) {
        floatWindowPresenter.showWaitingHoldText(remoteUri);
    }

    @Override
    public void hideHoldHint(boolean isMuteAudioState) {
        floatWindowPresenter.hideHoldHint(isMuteAudioState);
    }

    @Override
    public boolean isSupportFloatWindow(Context context) {
        // Support is reported for every context.
        return true;
    }

    @Override
    public void updateLocalMicEnergy(String localUri, int micVolume) {

    }

    @Override
    public void updateParticipantAudioChanged(List<ParticipantAudioInfo> audioInfo) {

    }

    @Override
    public void updateRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {

    }
}
