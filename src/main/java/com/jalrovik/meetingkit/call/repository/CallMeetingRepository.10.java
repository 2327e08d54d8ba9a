/*
 * Holds the call screen's meeting-side logic: it turns engine callbacks (audio energy, speaker
 * device, conference properties, subtitle control) into updates on the call and menu-bar view
 * models and the float window. It runs the runtime permission chain, where the Bluetooth-connect
 * check always ends in the read-phone-state check. It keeps an avatar cache whose entries are
 * cleared as participants leave the roster. Subtitle control state is split between two events,
 * conference properties and subtitle control info, that may arrive in either order. Every path
 * reaches the activity and view models through fields this class shares.
 */
package com.jalrovik.meetingkit.call.repository;

import android.os.CountDownTimer;
import android.text.TextUtils;
import androidx.collection.LruCache;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.meeting.ConfCtrlSubtitleInfo;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CallMeetingRepository {
    private CallMeetingViewModel callMeetingViewModel;
    private final Logger logger = Logger.getLogger(CallMeetingRepository.class.getSimpleName());
    private final MeetingPreference meetingPreference;
    private final LruCache<String, String> profileImageLruCache;
    private final MenuBarViewModel menuBarViewModel;

    /**
     * Connect type of the last speaker device fully handled by onSpeakerDeviceChanged; with the
     * saved headset name it forms the key for skipping repeat events, and it starts at 0.
     */
    private int cacheHeadSet;
    private CountDownTimer countDownTimer;
    private JalrovikMeetingActivity activity;

    /**
     * Set once the host has disabled subtitles while an active language was in use outside the
     * waiting room; while set, a later disable in the waiting room shows the toast instead of only
     * setting the waiting-room flag.
     */
    private boolean hasCtrlForbidSubtitleInMeeting;
    private boolean ctrlSubtitleInWaittingRoom;
    /**
     * Subtitle language saved when the host disables subtitles, so it can be restored when they
     * are enabled again.
     */
    private String recordSubtitleLanguage;

    /**
     * URIs whose avatars sit in profileImageLruCache; the roster update walks this list to decide
     * which entries to clear.
     */
    private List<String> cacheAvatarUriList;

    private SingleButtonDialog recordAudioVideoDialog;

    /**
     * Nulls both fields after releasing them, so it tolerates repeat calls, such as from onTick
     * and then onFinish.
     */
    public void dismissRecordAudioVideoDialog() {
        if (recordAudioVideoDialog != null) {
            recordAudioVideoDialog.dismissAllowingStateLoss();
            recordAudioVideoDialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void recordAudioVideoDialogDownTimer() {
        // Counts down four seconds with one-second ticks and rewrites the primary button label
        // with the seconds left.
        countDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 2999 ms left shows "2s", and any value under 1000
                // gives 0, which closes the dialog on that tick instead of waiting for onFinish.
                long second = millisUntilFinished / 1000;
                if (second != 0) {
                    if (recordAudioVideoDialog != null && recordAudioVideoDialog.getPrimaryBtn() != null)
                        recordAudioVideoDialog.getPrimaryBtn().setText(activity.getString(R.string.xy_str_i_know_time, second + "s"));
                } else {
                    dismissRecordAudioVideoDialog();
                }

            }

            @Override
            public void onFinish() {
                dismissRecordAudioVideoDialog();
            }
        };
        countDownTimer.start();
    }

    public void checkBlueToothConnectPermission() {
        boolean blueToothEnabled = XYRTCEngineEx.getInstance().isBlueToothEnabled();
        boolean requestedBTPermission = meetingPreference.isRequestedBTPermission();

        boolean needBTPermission = false;
        if (blueToothEnabled && !requestedBTPermission) {
            needBTPermission = true;
        }

        //蓝牙已连接或尚未请求过蓝牙权限时，申请蓝牙权限；否则直接检查电话状态权限
        boolean isBlueToothConnected = XYRTCEngineEx.getInstance().isBlueToothConnected();
        // The request path also ends in checkReadPhoneStatePermission, so the phone-state check
        // follows in both branches.
        if (PermissionUtils.isBlueToothConnectPermission(activity) || (!needBTPermission && !isBlueToothConnected)) {
            checkReadPhoneStatePermission();
            return;
        }
        //记录已经请求过蓝牙权限
        meetingPreference.setRequestedBTPermission(true);
        callMeetingViewModel.setBlueToothConnectNotice(true);
        PermissionUtils.requestBlueToothConnect(activity, (granted) -> {
            logger.info("grant bluetooth connect permission " + granted);
            if (granted) {
                XYRTCEngineEx.getInstance().onBlueToothPermissionGranted();
            }
            //关闭蓝牙权限提示
            callMeetingViewModel.setBlueToothConnectNotice(false);
            checkReadPhoneStatePermission();
        }, activity.forbidScreenShot());
    }

    public void checkReadPhoneStatePermission() {
        if (!PermissionUtils.isReadPhonePermission(activity)) {
            // The notice is raised only when requestReadPhoneState returns true; the callback
            // clears it whatever the result.
            if (PermissionUtils.requestReadPhoneState(activity, (granted) -> {
                logger.info("grant read phone state permission " + granted);
                if (granted) {
                    //初始化系统来电监听
                    activity.phoneStateManager.initSysCallListener(activity);
                    XYRTCEngineEx.getInstance().onReadPhoneStatePermissionGranted();
                }
                callMeetingViewModel.setReadPhoneNotice(false);
            }, activity.forbidScreenShot())) {
                callMeetingViewModel.setReadPhoneNotice(true);
            }
        }
    }



    /**
     * A key not in the cache returns null, and so do the three marker strings. An entry emptied by
     * updateVideoInfoBgAvatarByRoster is an empty string and comes back as such, not as null.
     */
    public String getRemoteAvatar(String uri) {
        if (profileImageLruCache == null) {
            return null;
        }
        String getAvatar = profileImageLruCache.get(uri);
        if ("get_profile_image_ing".equals(getAvatar) ||
                "get_profile_image_empty".equals(getAvatar) ||
                "get_profile_image_fail".equals(getAvatar)) {
            return null;
        }
        return getAvatar;
    }

    public void onParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfoList) {
        callMeetingViewModel.setParticipantAudioChanged(participantAudioInfoList);
        //更新悬浮窗数据
        FloatWindowExManager.getInstance().updateParticipantAudioChanged(participantAudioInfoList);
    }

    public void onLocalMicEnergyChanged(int micEnergy) {
        // While the local audio is muted, energy updates are dropped, so the mic level in the menu
        // bar, the view model and the float window keeps its last value.
        if (!menuBarViewModel.getMuteAudioState()) {
            menuBarViewModel.setAudioMicState(micEnergy);
            callMeetingViewModel.setAudioMicEnergy(micEnergy);
            //更新悬浮窗数据
            FloatWindowExManager.getInstance().updateLocalMicEnergy(callMeetingViewModel.getLocalCallUri(), micEnergy);
        }
    }

    public boolean isMeetingHostOwner() {
        // Host status counts only outside point-to-point calls; a host in a P2P call gets false.
        return !callMeetingViewModel.isP2p() && callMeetingViewModel.isHoster();
    }

    public void onConfPropertyChanged(ConfPropertyInfo confPropertyInfo) {
        // A null info is ignored, and nothing here is reset.
        if (confPropertyInfo != null) {
            XYRTCEngineEx.getInstance().setAudioWatermarkEnabled(confPropertyInfo.audioWatermark);

            //强制开视频
            callMeetingViewModel.setForceVideoOn(confPropertyInfo.forceVideoOn);

            // Stored before the subtitle handling, so a later onConfCtrlSubtitleChangeInfo can
            // read manageSubtitle from it.
            callMeetingViewModel.setConfPropertyInfo(confPropertyInfo);

            //会议虚拟背景
            callMeetingViewModel.setMeetingSupportVirtualBg(!confPropertyInfo.disableVirtualBackground);

            // When manageSubtitle is false, subtitle state is left as it is.
            if (confPropertyInfo.manageSubtitle) {

                ConfCtrlSubtitleInfo confCtrlSubtitleInfo = callMeetingViewModel.getConfCtrlSubtitleChangeInfo();

                logger.info("confCtrlSubtitleInfo: " + confCtrlSubtitleInfo);
                //成员 - 将"字幕语言"、"字幕设置"功能隐藏
                if (confCtrlSubtitleInfo == null) {

                    menuBarViewModel.setSubtitleEnable(false);
                    //当前会议是否被主持人禁用字幕功能
                    callMeetingViewModel.setConfCtrlForbidSubtitle(true);
                } else {
                    updateConfCtrlSubtitleStatus(confCtrlSubtitleInfo);
                }
            }
        }
    }


    /**
     * Clears the cached avatar of each non-local URI that is no longer in the roster by storing an
     * empty string, then drops it from cacheAvatarUriList. Example: list [A, local, B] with roster
     * {B} clears A, leaving [local, B].
     */
    public void updateVideoInfoBgAvatarByRoster(List<BulkRosterInfo.MiniRosterInfo> miniRosterInfoList) {
        List<String> excludeList = new ArrayList();
        // A null or empty roster clears every cached avatar except the local one.
        if (miniRosterInfoList == null || miniRosterInfoList.size() == 0) {
            for (String avatarUri : cacheAvatarUriList) {
                if (!StringUtils.equals(avatarUri, callMeetingViewModel.getLocalCallUri())) {
                    profileImageLruCache.put(avatarUri, "");
                    excludeList.add(avatarUri);
                }
            }

            // Removed after the loop, because removing while iterating cacheAvatarUriList would
            // throw ConcurrentModificationException.
            if (excludeList.size() > 0) {
                cacheAvatarUriList.removeAll(excludeList);
            }

            return;
        }

        for (String avatarUri : cacheAvatarUriList) {
            if (!StringUtils.equals(avatarUri, callMeetingViewModel.getLocalCallUri())) {
                if (!isRosterInMeeting(avatarUri, miniRosterInfoList)) {
                    profileImageLruCache.put(avatarUri, "");
                    excludeList.add(avatarUri);
                }
            }
        }

        if (excludeList.size() > 0) {
            cacheAvatarUriList.removeAll(excludeList);
        }
    }

    /**
     * A linear match of the URI against each roster entry's device id.
     */
    private boolean isRosterInMeeting(String avatarUri, List<BulkRosterInfo.MiniRosterInfo> miniRosterInfoList) {
        for (BulkRosterInfo.MiniRosterInfo miniRosterInfo : miniRosterInfoList) {
            if (StringUtils.equals(avatarUri, miniRosterInfo.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    public void onSpeakerDeviceChanged(int connectType, String name) {
        logger.info("onSpeakerDeviceChanged: " + connectType + ",name:" + name);
        if (isActivityUnusable()) return;

        boolean checkVoicePrint = meetingPreference.openVoicePrint();
        String currentDeviceName = meetingPreference.getHeadSetDeviceName();

        //设备类型 2、3 为耳机类设备
        boolean isHeadSetDevice = connectType == 2 || connectType == 3;
        // Skips the event when both the connect type and the device name match the last handled
        // device, so a repeated callback does not re-query the engine.
        if (cacheHeadSet == connectType && StringUtils.equals(name, meetingPreference.getHeadSetDeviceName())) {
            logger.info("onSpeakerDeviceChanged: same device, ignore");
            return;
        }

        // The return code drives the rest: "0" means pure call mode, which turns off sound
        // recording, and "2" marks a device that supports voice print.
        String setAudioPseDeviceInfoRet = XYRTCEngineEx.getInstance().setAudioPseDeviceInfo(name);
        logger.info("setAudioPseDeviceInfo ret:" + setAudioPseDeviceInfoRet);

        boolean isPureCallMode = "0".equals(setAudioPseDeviceInfoRet);
        meetingPreference.saveEnableRecordSound(!isPureCallMode);

        boolean voicePrintAvailableDevice = "2".equals(setAudioPseDeviceInfoRet);
        // currentDeviceName was read before saveHeadSetDeviceName below, so this compares against
        // the previous device.
        if(!isPureCallMode && !StringUtils.equals(currentDeviceName, name)){
            //表示不是纯通话模式和当前切换设备名不同时弹提示。防止类似蓝牙耳机断开重连，触发非通话模式下设备改变时多次弹提示
            XYToast.showToast(activity.getApplicationContext(), activity.getString(R.string.xy_str_change_headset));
        }
        meetingPreference.saveHasRecordSound(voicePrintAvailableDevice);
        meetingPreference.saveHeadSetDeviceName(name);
        String audioPseModelReady = XYRTCEngineEx.getInstance().isAudioPseModelReady();
        logger.info("onSpeakerDeviceChanged isAudioPseModelReady: " + audioPseModelReady);
        boolean isAudioPseModelReady = "1".equals(audioPseModelReady);
        boolean isLowPer = callMeetingViewModel.isLowPerformance();
        logger.info("onSpeakerDeviceChanged lowPerformance: " + isLowPer);
        // All six conditions must hold. Example: connectType 2, return code "2", model ready "1",
        // preference on and no low performance opens voice print; with return code "1" recording
        // is enabled but voice print stays off.
        callMeetingViewModel.setVoicePrintOpen(checkVoicePrint
                && isHeadSetDevice
                && isAudioPseModelReady
                && !isPureCallMode
                && voicePrintAvailableDevice
                && !isLowPer);
        // Updated last, so an event that returns early above never becomes the dedupe key.
        cacheHeadSet = connectType;
    }

    /**
     * The status string is only logged. Voice print opens from the preference and the
     * low-performance flag alone, without the device checks of onSpeakerDeviceChanged.
     */
    public void onAudioPseEmbeddingReady(String status) {
        logger.info("onAudioPseEmbeddingReady: " + status);
        meetingPreference.saveHasRecordSound(true);
        boolean checkVoicePrint = meetingPreference.openVoicePrint();
        boolean isLowPer = callMeetingViewModel.isLowPerformance();
        logger.info("onAudioPseEmbeddingReady lowPerformance: " + isLowPer);
        callMeetingViewModel.setVoicePrintOpen(checkVoicePrint && !isLowPer);
    }

    public void onConfCtrlSubtitleChangeInfo(ConfCtrlSubtitleInfo confCtrlSubtitleInfo) {
        if (confCtrlSubtitleInfo == null) {
            logger.info("onConfCtrlSubtitleChangeInfo: info is null");
            return;
        }
        // Always stored, even when it is not applied now, so onConfPropertyChanged can apply it if
        // manageSubtitle turns on later.
        callMeetingViewModel.setConfCtrlSubtitleChangeInfo(confCtrlSubtitleInfo);
        ConfPropertyInfo confPropertyInfo = callMeetingViewModel.getConfPropertyInfo();
        if (confPropertyInfo == null || !confPropertyInfo.manageSubtitle) {
            return;
        }
        updateConfCtrlSubtitleStatus(confCtrlSubtitleInfo);
    }

    private void updateConfCtrlSubtitleStatus(ConfCtrlSubtitleInfo confCtrlSubtitleInfo) {
        // mmsSubtitle 1 enables subtitles for participants and 0 disables them; any other value
        // changes nothing.
        int rs = confCtrlSubtitleInfo.mmsSubtitle;
        switch (rs) {
            case 1: {
                //参会者可用
                if (!TextUtils.isEmpty(recordSubtitleLanguage) && !recordSubtitleLanguage.equals("NO_LANGUAGE")) {
                    callMeetingViewModel.setSubtitleLanguage(recordSubtitleLanguage);
                }
                //当前会议是否被主持人禁用字幕功能
                callMeetingViewModel.setConfCtrlForbidSubtitle(false);
                menuBarViewModel.setSubtitleEnable(true);
                hasCtrlForbidSubtitleInMeeting = false;
            }
            break;
            case 0: {
                //参会者禁用
                recordSubtitleLanguage = callMeetingViewModel.getSubtitleLanguage();
                logger.info("updateConfCtrlSubtitleStatus recordSubtitleLanguage: " + recordSubtitleLanguage
                        + ",hasCtrlForbidSubtitleInMeeting: " + hasCtrlForbidSubtitleInMeeting
                        + ",isWaitingRoom: " + callMeetingViewModel.isWaitingRoom()
                        + ",ctrlSubtitleInWaittingRoom: " + ctrlSubtitleInWaittingRoom
                );
                if (!TextUtils.isEmpty(recordSubtitleLanguage) && !recordSubtitleLanguage.equals("NO_LANGUAGE")) {
                    // In the waiting room, unless the host already disabled subtitles during the
                    // meeting, this only sets a flag and shows no toast. Elsewhere the toast
                    // appears, but only if a language was active.
                    if (callMeetingViewModel.isWaitingRoom() && !hasCtrlForbidSubtitleInMeeting) {
                        ctrlSubtitleInWaittingRoom = true;
                    } else {
                        hasCtrlForbidSubtitleInMeeting = true;
                        XYToast.showToast(activity.getApplicationContext(), activity.getString(R.string.xy_str_conf_subtitle_close));
                    }
                }
                //当前会议是否被主持人禁用字幕功能
                callMeetingViewModel.setConfCtrlForbidSubtitle(true);
                menuBarViewModel.setSubtitleEnable(false);
                dismissSetSubtitleDialog();
            }
            break;
        }
    }

    /**
     * Also true when the activity reference is null, so callers can bail out before using it.
     */
    public boolean isActivityUnusable() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void onAudioPseStatusChange(boolean lowPerformance) {
        // A false value is ignored. Nothing in this class clears lowPerformance, so once it is
        // set, onSpeakerDeviceChanged and onAudioPseEmbeddingReady keep voice print off.
        if (lowPerformance) {
            XYToast.showToast(activity.getApplicationContext(), R.string.xy_str_lowPerformance_audio_pse);
            callMeetingViewModel.setLowPerformance(true);
            //关闭声音辨识
            activity.menuModuleModule.setVoiceprintState(activity, false);
            callMeetingViewModel.setVoicePrintOpen(false);
        }
    }


    private boolean isSupportHorizontalMarhine(int cameraCtrlCapability) {
        //10 0000,水平摇摆命令是否可用 0：不可用，1：可用
        return (cameraCtrlCapability & (1 << 5)) != 0;
    }

    private boolean isSupportVerticalMarhine(int cameraCtrlCapability) {
        //10 0000,垂直摇摆命令是否可用 0：不可用，1：可用
        return (cameraCtrlCapability & (1 << 5)) != 0;
    }

    /**
     * Tests bit 4 (value 16); for example, a capability of 0x30 returns true and 0x20 returns
     * false.
     */
    private boolean isSupportZoomInOut(int cameraCtrlCapability) {
        //1 0000,缩放命令是否可用 0：不可用，1：可用
        return (cameraCtrlCapability & (1 << 4)) != 0;
    }


    /**
     * Tests bit 1 (value 2); a capability of 3 returns true.
     */
    public boolean isSupportHorizontalFECC(int cameraCtrlCapability) {
        //10,水平fecc命令是否可用 0：不可用，1：可用
        return (cameraCtrlCapability & (1 << 1)) != 0;
    }

    /**
     * Tests bit 2 (value 4); a capability of 6 returns true and 3 returns false.
     */
    public boolean isSupportVerticalFECC(int cameraCtrlCapability) {
        //100,垂直fecc命令是否可用 0：不可用，1：可用
        return (cameraCtrlCapability & (1 << 2)) != 0;
    }
}
