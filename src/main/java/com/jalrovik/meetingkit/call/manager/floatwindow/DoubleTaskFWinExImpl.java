/*
 * Connects the meeting screen to a floating window by passing every display and update call to a
 * FloatWindowPresenter, which init creates with a tap callback that reopens the meeting activity.
 * enterFloatWindow first checks the overlay permission. It then brings the app's own non-meeting
 * tasks to the front, or sends the meeting task to the back when there are none, so the floating
 * window stays over other content. destroy clears the presenter, so the passing-through methods
 * only work between init and destroy.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitCallback;
import com.jalrovik.meetingkit.call.activity.MkMeetingActivity;

import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

public class DoubleTaskFWinExImpl implements IFloatWindowExchange {

    private FloatWindowPresenter floatWindowPresenter;

    @Override
    public void init(FragmentActivity context) {
        // The lambda captures this activity, so a tap on the floating window later calls
        // backToMeeting with the activity passed to init, not with whichever activity is current.
        floatWindowPresenter = new FloatWindowPresenter(context, () -> backToMeeting(context));
    }

    @Override
    public boolean isSupportFloatWindow(Context context) {
        return true;
    }

    @Override
    public boolean hasFloatWindowPermission(Context context) {
        // The permission state comes entirely from the presenter, so this needs init to have run
        // first.
        return floatWindowPresenter.isGrantedFloatPermission();
    }

    @Override
    public void enterFloatWindow(FragmentActivity context) {
        // Without permission it only starts the request and returns, so no task is moved until a
        // later call finds the permission granted.
        if (!hasFloatWindowPermission(context)) {
            floatWindowPresenter.requestFloatPermission(context);
            return;
        }
        String currentPackage = context.getPackageName();
        boolean taskShowing = false;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MeetingKitCallback meetingCallback = new MeetingFactory().get(context).getMeetingCallback();
        if (mActivityManager != null) {
            // bring the app's non-meeting task to the front
            for (ActivityManager.AppTask appTask : mActivityManager.getAppTasks()) {
                ComponentName baseComponent = appTask.getTaskInfo().baseActivity;
                if (baseComponent == null) {
                    continue;
                }
                // Tasks whose base activity the meeting callback reports as a meeting task are
                // skipped, so the meeting's own task is never the one brought forward.
                if (meetingCallback.isMeetingTask(baseComponent.getClassName())) {
                    continue;
                }
                // Every matching task of this package is moved forward in iteration order, so the
                // last one matched ends up topmost and taskShowing records that at least one was
                // found.
                if (baseComponent.getPackageName().equals(currentPackage)) {
                    appTask.moveToFront();
                    taskShowing = true;
                }
            }
        }
        if (!taskShowing) {
            // With no other task of this app to show, the meeting task itself is sent behind
            // whatever was beneath it; the true argument moves it even when this activity is not
            // the task root.
            context.moveTaskToBack(true);
        }
    }

    @Override
    public void backToMeeting(FragmentActivity activity) {
        Intent intent = new Intent(activity, MkMeetingActivity.class);
        // NEW_TASK routes the launch by the meeting activity's task affinity instead of stacking
        // it on the caller's back stack, and RESET_TASK_IF_NEEDED applies the reset only when the
        // task is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(intent);
    }

    @Override
    public void endMeeting(FragmentActivity activity) {
        // Finishes the activity and also removes its whole task from the recents list.
        activity.finishAndRemoveTask();
    }

    @Override
    public void showFloatWindow(boolean isHold, boolean viewMode, boolean isMuteAudio, VideoInfo videoInfo) {
        floatWindowPresenter.showFloatWindow(isHold, viewMode, isMuteAudio, videoInfo);
    }

    @Override
    public void hideFloatWindow() {
        floatWindowPresenter.dismissFloatWindow();
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; every other method here dereferences the presenter, so
        // none of them may be called again until init runs.
        floatWindowPresenter = null;
    }

    @Override
    public boolean isFloatWindowShowing() {
        return floatWindowPresenter.isFloatWindowShowing();
    }

    @Override
    public void setEnableExtraUserInfo(boolean enableExtraUserInfo) {
        floatWindowPresenter.setEnableExtraUserInfo(enableExtraUserInfo);
    }

    @Override
    public void setForbidScreenShot(boolean forbidScreenShot) {
        floatWindowPresenter.setForbidScreenShot(forbidScreenShot);
    }

    @Override
    public void updateSDKLayoutInfo(VideoInfo videoInfo) {
        floatWindowPresenter.updateSDKLayoutInfo(videoInfo);
    }

    @Override
    public void updateParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfoList) {
        floatWindowPresenter.onParticipantAudioChanged(participantAudioInfoList);
    }

    @Override
    public void updateLocalMicEnergy(String remoteUri, int audioLevelIndex) {
        floatWindowPresenter.setLocalMicEnergy(remoteUri, audioLevelIndex);
    }

    @Override
    public void updateRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork) {
        floatWindowPresenter.setRemoteNetwork(receiveRemoteNetwork);
    }

    @Override
    public void updateRemoteProfilePicture(String remoteUri, String path, String bgPath) {
        floatWindowPresenter.updateRemoteProfilePicture(remoteUri, path, bgPath);
    }

    @Override
    public void updateAudioMuteState(boolean isMute) {
        floatWindowPresenter.updateAudioState(isMute);
    }

    @Override
    public void updateVideoMuteState(boolean isMute, String s) {
        floatWindowPresenter.updateVideoState(isMute, s);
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
    public void showWaitingHoldText(String reason) {
        floatWindowPresenter.showWaitingHoldText(reason);
    }

    @Override
    public void hideHoldHint(boolean isMuteAudio) {
        floatWindowPresenter.hideHoldHint(isMuteAudio);
    }

}
