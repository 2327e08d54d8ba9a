/*
 * Shows the two call dialogs. The camera/audio reminder dialog reports the chosen mute states
 * through DiaCameraAudioStateCallBack and, on confirm, stores them in the MeetingPreference of the
 * current user. The password dialog is added by tag, so a new one replaces any dialog still held
 * under the same key. Neither dialog can be cancelled, and both pass the screenshot flag to their
 * builders.
 */
package com.jalrovik.meetingkit.call.utils;

import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.dialog.PasswordDialog;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.dialog.RemindSettingDialog;
import com.jalrovik.meetingkit.distribution.R;

public class DialogUtil {

    public static void showAudioCameraStateDialog(FragmentActivity context, boolean isAudioMute, boolean isVideoMute,
                                                  DiaCameraAudioStateCallBack diaCameraAudioStateCallBack, boolean forbidScreenShot) {
        MeetingKitEngine meetingKitEngine = new MeetingFactory().get(context);
        // Preferences are scoped by the user id taken from the engine's callback, so the saved
        // mute choice is kept per user.
        final MeetingPreference meetingPreference = new MeetingPreference(context, String.valueOf(meetingKitEngine.getMeetingCallback().getUserInfo().userId));
        final RemindSettingDialog dialog = new RemindSettingDialog.Builder()
                .setTitle(context.getString(R.string.xy_str_state_call_tip))
                .setAudioState(isAudioMute)
                .setCameraState(isVideoMute)
                .setSecondButton(context.getString(R.string.xy_str_not_now_call))
                .setPrimaryButton(context.getString(R.string.xy_string_dialog_ok))
                .setForbidScreenShot(forbidScreenShot)
                .build();
        dialog.setCancelable(false);
        dialog.setOnDialogCallback(new RemindSettingDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // Only the primary button saves the choice, writing video first and then audio.
                meetingPreference.setEnableCloseCamera(dialog.isMuteVideo());
                meetingPreference.setEnableMuteMic(dialog.isMuteAudio());
                if (diaCameraAudioStateCallBack != null) {
                    diaCameraAudioStateCallBack.cameraAudioState(dialog.isMuteVideo(), dialog.isMuteAudio(), true);
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                if (diaCameraAudioStateCallBack != null) {
                    // The second button reports the dialog's current states as well, with
                    // isDialogConfirm false, and it saves nothing.
                    diaCameraAudioStateCallBack.cameraAudioState(dialog.isMuteVideo(), dialog.isMuteAudio(), false);
                }
            }
        });

        // A freshly built dialog is neither visible nor added, so this check passes here. showNow
        // then commits the fragment synchronously.
        if (!dialog.isVisible() && !dialog.isAdded()) {
            dialog.showNow(context.getSupportFragmentManager(), "showRemindSetDialog");
        }
    }

    public static void showPasswordDialog(FragmentActivity context, FragmentManager supportFragmentManager,
                                          String title, boolean isDDIVisible, String DDI,
                                          PasswordDialog.OnDialogCallback onDialogCallback, String dialogKey, boolean forbidScreenShot) {
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // Removing the old fragment in the same transaction as the add keeps a single dialog under
        // dialogKey.
        if (supportFragmentManager.findFragmentByTag(dialogKey) != null) {
            beginTransaction.remove(supportFragmentManager.findFragmentByTag(dialogKey));
        }
        MeetingKitEngine meetingKitEngine = new MeetingFactory().get(context);
        new MeetingPreference(context, String.valueOf(meetingKitEngine.getMeetingCallback().getUserInfo().userId));
        PasswordDialog passwordDialog = new PasswordDialog.Builder()
                .setTitle(title)
                .setDescribe(DDI)
                .setDescribeVisible(isDDIVisible)
                .setCloseVisible(true)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        passwordDialog.setCallback(onDialogCallback);
        passwordDialog.setCancelable(false);
        beginTransaction.add(passwordDialog, dialogKey);
        // Allowing state loss lets the commit go through even after the activity has saved its
        // state, but the change can then be lost if that state is restored.
        beginTransaction.commitAllowingStateLoss();
    }

    public interface DiaCameraAudioStateCallBack {
        void cameraAudioState(boolean isVideo, boolean isAudio, boolean isDialogConfirm);
    }
}
