/*
 * Coordinates in-meeting actions between the meeting screen, the view models and the RTC engine.
 * It handles inviting and cancelling callees, switching to another meeting or live stream from a
 * scheme intent, capturing the enlarged video, and applying meeting-control updates. Invitations
 * first drop URIs that already have a pending tile. They then either go through meeting-control
 * invitation, or get placeholder tiles in the view model before the engine calls them. A
 * meeting-control update fans out into mute handling, menu-bar button states, far-end camera
 * control flags and group-meeting transitions, with enterGroupTime linking successive updates.
 */
package com.jalrovik.meetingkit.call.repository;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.dialog.RecordLeaveDialog;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.utils.CommonUtils;
import com.jalrovik.meetingkit.call.widget.NemoCaptureShareDialog;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Logger;

public class CallMeetingRepository {

    private final Logger logger = Logger.getLogger("CallMeetingRepository");

    private final XYUserInfo userInfo;
    private CallMeetingViewModel callMeetingViewModel;
    private final MenuBarViewModel menuBarViewModel;
    private JalrovikMeetingActivity activity;
    private final MeetingKitEngine meetingEngine;
    private final MeetingKitUiConfig meetingKitUiConfig;
    /**
     * Holds at most one screenshot tip dialog. Showing a new one dismisses the old one, and null
     * means none is held.
     */
    private SingleButtonDialog screenShotDialog;
    private final MeetingPreference meetingPreference;
    /**
     * Wall-clock milliseconds at which the local user last entered a sub-group. It stays 0 until
     * the first entry, and while it is 0, leader changes outside the 100 ms window show no dialog.
     */
    private long enterGroupTime;

    /**
     * Dismissed, when set, every time a control update carries group info.
     */
    private RecordLeaveDialog showStopRecordDialog;

    /**
     * Invites the chosen contacts. Entries whose URI already has a pending placeholder tile are
     * dropped first; for example, inviting A and B while A is still ringing leaves only B. A null
     * or empty list calls joinMeeting instead. The invite-call callback at the end is skipped only
     * by the meeting-control path, which returns early.
     */
    public void addInvitePeople(ArrayList<AddMoreDataModel> modelDataList) {
        logger.info("addInvitePeople: " + modelDataList);
        if (modelDataList != null && modelDataList.size() > 0) {
            ArrayList<AddMoreDataModel> inCallingList = new ArrayList<>();
            for (AddMoreDataModel addMoreDataModel : modelDataList) {
                AddMoreDataModel model = checkInCalling(addMoreDataModel);
                if (model != null) {
                    inCallingList.add(model);
                }
            }
            // This mutates the caller's list, so the caller also sees the duplicates removed.
            modelDataList.removeAll(inCallingList);

            // When the engine supports invitation through meeting control, the whole remaining
            // list, monitor devices included, goes there and no placeholder tiles are created.
            if (XYRTCEngineEx.getInstance().isSupportMeetingControlInviteMember()) {
                meetingControlInviteMember(modelDataList);
                return;
            }

            ArrayList<AddMoreDataModel> normalMemberList = new ArrayList<>();
            for (AddMoreDataModel model : modelDataList) {
                // Monitor devices are invited one by one as IPC devices and never get a
                // placeholder tile.
                if (model.isMonitorDevice()) {
                    inviteIpcToMeeting(model.getIpcFormData());
                } else {
                    normalMemberList.add(model);
                }
            }

            // True when every remaining entry is a monitor device, including when filtering left
            // nothing.
            boolean onlyMonitorDevice = normalMemberList.size() <= 0;

            ArrayList<VideoInfo> addOtherVideoInfos = convertAddOtherVideoInfo(modelDataList);
            //移除重复分屏
            if (callMeetingViewModel.getVideoInfos() != null && callMeetingViewModel.getVideoInfos().size() > 0 && addOtherVideoInfos.size() > 0) {
                for (VideoInfo info : callMeetingViewModel.getVideoInfos()) {
                    for (VideoInfo infoOther : addOtherVideoInfos) {
                        if (info.remoteUri.equalsIgnoreCase(infoOther.remoteUri)) {
                            addOtherVideoInfos.remove(infoOther);
                            XYToast.showToast(activity.getApplication(), R.string.xy_user_in_meeting, 0);
                            break;
                        }
                    }
                    if (addOtherVideoInfos.size() == 0) {
                        break;
                    }
                }
            }

            //取出remoteUri用于邀请
            ArrayList<String> inviteUriList = new ArrayList<>();
            // URIs come from every remaining model, monitor devices and already-present members
            // included, so the engine receives all of them.
            for (AddMoreDataModel model : modelDataList) {
                inviteUriList.add(model.getRemoteUrl());
            }

            // Appends to the list the view model returns. The setter below republishes it only
            // when at least one normal member was invited.
            ArrayList<VideoInfo> addOtherVideoListInfos = callMeetingViewModel.addOtherVideoInfos();
            addOtherVideoListInfos.addAll(addOtherVideoInfos);

            if (!onlyMonitorDevice) {
                callMeetingViewModel.setAddotherVideoInfo(addOtherVideoListInfos);
            }

            // Picks the number shown to callees: the configured call number when the user hides
            // their phone and has one, else the conference number, else the user's cell phone.
            boolean enable = userInfo.hidePhone && !TextUtils.isEmpty(userInfo.callNumber);
            String sealNumber = enable ? userInfo.callNumber : (!TextUtils.isEmpty(callMeetingViewModel.getConferenceNo()) ? callMeetingViewModel.getConferenceNo() : userInfo.cellPhone);
            XYRTCEngineEx.getInstance().addOtherCallee(sealNumber, inviteUriList);
        } else {
            joinMeeting();
        }
        meetingEngine.getMeetingCallback().onBuriedInviteCall();
    }

    /**
     * Returns the model itself when its URI equals a pending placeholder tile's URI, else null.
     * Objects.equals makes the match case-sensitive and null-tolerant.
     */
    private AddMoreDataModel checkInCalling(AddMoreDataModel model) {
        ArrayList<VideoInfo> addOtherVideoInfos = callMeetingViewModel.addOtherVideoInfos();
        if (addOtherVideoInfos != null && addOtherVideoInfos.size() > 0) {
            for (VideoInfo info : addOtherVideoInfos) {
                if (Objects.equals(model.getRemoteUrl(), info.remoteUri)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Builds one placeholder tile per non-monitor model. Each tile is marked kLayoutStateAddother
     * and uses the local video stream id as its data source.
     */
    private ArrayList<VideoInfo> convertAddOtherVideoInfo(ArrayList<AddMoreDataModel> addMoreDataModels) {
        ArrayList<VideoInfo> extVideoInfos = new ArrayList<>();
        for (AddMoreDataModel model : addMoreDataModels) {
            if (model.isMonitorDevice()) {
                continue;
            }
            RemoteType type = RemoteUri.getRemoteTypeByUri(model.getRemoteUrl());

            VideoInfo extInfo = new VideoInfo();
            extInfo.videoState = "kLayoutStateAddother";
            extInfo.dataSourceID = XYRTCEngineEx.getInstance().getLocalVideoStreamId();
            extInfo.remoteUri = model.getRemoteUrl();
            extInfo.remoteName = model.getDisplayName();
            extInfo.remoteAvatar = model.getPictureUrl();
            extInfo.remoteNumber = model.getDialNumber();
            extInfo.remoteType = type.toString();

            extVideoInfos.add(extInfo);
        }
        return extVideoInfos;
    }

    /**
     * Cancels pending invitations. For each URI, the first matching placeholder tile (ignoring
     * case) is removed, relabelled kLayoutStateAddotherFailed and passed to
     * setCancelInviteVideoInfo. The engine cancel is sent even when no tile matched; null or empty
     * input does nothing.
     */
    public void cancleInvitePeople(ArrayList<String> urilist) {
        logger.info("cancleInvitePeople: " + urilist);
        if (urilist != null && urilist.size() > 0) {

            if (callMeetingViewModel.addOtherVideoInfos() != null &&
                    callMeetingViewModel.addOtherVideoInfos().size() > 0) {
                for (String uri : urilist) {
                    for (VideoInfo infoOther : callMeetingViewModel.addOtherVideoInfos()) {
                        if (infoOther.remoteUri != null && infoOther.remoteUri.equalsIgnoreCase(uri)) {
                            // The removal inside the for-each is followed at once by break, so the
                            // iterator is not advanced after the change.
                            callMeetingViewModel.addOtherVideoInfos().remove(infoOther);
                            infoOther.videoState = "kLayoutStateAddotherFailed";
                            callMeetingViewModel.setCancelInviteVideoInfo(infoOther);
                            break;
                        }
                    }
                }
            }

            XYRTCEngineEx.getInstance().cancelAddCallee(urilist);
        }
    }

    /**
     * Handles a meeting or live request that arrives as an intent while a session is active. It
     * reads the parameters up front, then asks for confirmation. The message is one of four,
     * chosen by whether the user is watching live now and whether the request is for live; for
     * example, in live with watchLive false it asks to leave live for a meeting. Cancelling leaves
     * everything unchanged.
     */
    public void enterMeetingFromSchema(Intent intent) {
        if (isActivityUnusable()) return;
        // 根据intent参数，设置CallMeetingParam
        CallMeetingParam meetingParam = new CallMeetingParam();
        meetingParam.setActionString(intent.getStringExtra("actionString"));
        // These extras arrive as strings, so anything but a case-insensitive "true", including a
        // missing extra, yields false.
        meetingParam.setAudioMute(Boolean.parseBoolean(intent.getStringExtra("autoAudioMute")));
        meetingParam.setVideoMute(Boolean.parseBoolean(intent.getStringExtra("autoVideoMute")));
        meetingParam.setConferenceNo(intent.getStringExtra("roomNumber"));
        meetingParam.setQuitWhenCallFinish(intent.getBooleanExtra("quitWhenCallFinish", false));
        meetingParam.setScheduledEventId(intent.getStringExtra("scheduleMeetingId"));
        meetingParam.setMeetingPwd(intent.getStringExtra("roomPwd"));
        // 判断当前是否在直播间
        boolean beforeInLive = callMeetingViewModel.watchLive();
        boolean watchLive = intent.getBooleanExtra("watchLive", false);
        String title = activity.getString(watchLive ?
                R.string.xy_str_watch_live_title : R.string.xy_dialog_alert_joinmeeting);
        String msg = activity.getString(beforeInLive
                ? (watchLive ? R.string.xy_str_leave_live_to_live : R.string.xy_str_leave_live_to_meeting)
                : (watchLive ? R.string.xy_str_leave_meeting_to_live : R.string.xy_dialog_alert_joinanothermeeting));
        String ok = activity.getString(watchLive ?
                R.string.xy_cmr_action_watch_text : R.string.xy_join);
        String cancel = activity.getString(R.string.xy_string_dialog_cancel);
        DoubleButtonDialog.showDialog(activity.getSupportFragmentManager(), title, msg, ok, cancel, new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                logger.info("leaveMeeting for enterMeetingFromSchema"
                        + " watch live: " + watchLive + ",beforeInLive: " + beforeInLive);
                // 如果当前已经在会议或直播，需要先处理退会或退出直播事件
                if (beforeInLive) {
                    // The current live view or meeting is ended first, before the new session is
                    // set up.
                    XYRTCEngineEx.getInstance().stopWatchLive();
                } else {
                    XYRTCEngineEx.getInstance().leaveMeeting();
                }
                // 重新设置参数，模拟入会或观看直播
                CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
                if (watchLive) {
                    callMeetingParam.setLiveId(intent.getStringExtra("liveId"));
                    callMeetingParam.setAudienceId(intent.getStringExtra("audienceId"));
                    // 重置会议号
                    callMeetingParam.setConferenceNo(intent.getStringExtra("confNum"));
                    callMeetingParam.setWatchLive(true); // 正在观看直播
                    callMeetingViewModel.setCallMeetingParam(callMeetingParam);
                    callMeetingViewModel.setWatchLiveFromInCall(true);
                    callMeetingViewModel.setWatchLive(true);
                    return;
                }
                // 入会业务处理
                Intent intent = new Intent(activity.getPackageName() + ".action.in.meeting.call");
                intent.putExtra("call_param", meetingParam);
                activity.sendBroadcast(intent);
            }

            @Override
            public void onSecondButtonClicked(Button button) {
            }
        }, "showJoinMeetingTip", activity.forbidScreenShot());
    }

    /**
     * Plays the shutter sound, then captures the enlarged video. If received content is on page
     * position 1 and the full-screen tile is that content, it shows the screenshot tip instead.
     * Otherwise the full-screen tile's frame is fetched, decoded, optionally watermarked, written
     * to the gallery and offered in the share dialog. With no full-screen tile or an empty source
     * id, nothing happens after the sound.
     */
    public void userCapture() {
        shootSound();
        if (!callMeetingViewModel.isRecvingVideoContent()
                || callMeetingViewModel.getPagePosition() != 1
                || callMeetingViewModel.getFullVideoInfo() == null
                || !callMeetingViewModel.getFullVideoInfo().isContent) {
            //截取全屏画面
            if (callMeetingViewModel.getFullVideoInfo() != null && !TextUtils.isEmpty(callMeetingViewModel.getFullVideoInfo().dataSourceID)) {
                byte[] rawData = XYRTCEngineEx.getInstance().getVideoPictureData(callMeetingViewModel.getFullVideoInfo().dataSourceID);
                // A null or empty frame shows only the failure toast. The saved toast appears
                // before the bitmap is decoded and written.
                if (null == rawData || rawData.length == 0) {
                    XYToast.showToast(activity.getApplication(), R.string.xy_capture_failed);
                } else {
                    XYToast.showToast(activity.getApplication(), R.string.xy_capture_saved);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
                    // The watermark switch is read on every capture from the engine callback's UI
                    // config, not from the meetingKitUiConfig field.
                    if (meetingEngine.getMeetingCallback().getMeetingKitUiConfig().enableMeetingCaptureWaterMark) {
                        Bitmap waterMarkBitmap = addWaterMark(bitmap);
                        String imagePathWithWaterMark = CommonUtils.writeBitmapToGallery(activity, waterMarkBitmap);
                        NemoCaptureShareDialog.newInstance(activity.getSupportFragmentManager(), imagePathWithWaterMark)
                                .setVisibleListener(() -> {

                                });
                    } else {
                        String imagePath = CommonUtils.writeBitmapToGallery(activity, bitmap);
                        NemoCaptureShareDialog.newInstance(activity.getSupportFragmentManager(), imagePath)
                                .setVisibleListener(() -> {
                                });
                    }
                }
            }
        } else {
            //共享时 截屏操作
            showScreenShotDialog(true);
        }
    }

    /**
     * Composites the watermark drawable onto the frame through toConformBitmap, then recycles both
     * inputs. The bitmap passed in must not be used after this returns.
     */
    private Bitmap addWaterMark(Bitmap bitmap) {
        Bitmap bitmapLogo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.xy_water_mark_360);
        Bitmap bitmapWaterMark = CommonUtils.toConformBitmap(bitmap, bitmapLogo, false);
        bitmapLogo.recycle();
        bitmap.recycle();
        return bitmapWaterMark;
    }

    /**
     * Shows the screenshot tip and replaces any tip already shown. When isShareScrren is true, the
     * button calls userCapture again, which shows this tip again while the same sharing conditions
     * hold.
     */
    public void showScreenShotDialog(boolean isShareScrren) {
        if (screenShotDialog != null) {
            screenShotDialog.dismissAllowingStateLoss();
            screenShotDialog = null;
        }
        SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder()
                .setTitle(activity.getString(R.string.xy_srt_screen_shot_tip))
                .setTopImageVisible(false)
                .setCloseVisible(false)
                .setContentVisible(true)
                .setContent(activity.getString(R.string.xy_srt_screen_shot_action))
                .setButtonText(activity.getString(R.string.xy_str_me_known))
                .setForbidScreenShot(activity.forbidScreenShot());
        screenShotDialog = builder.build();
        screenShotDialog.setCancelable(true);
        screenShotDialog.setCallback(new SingleButtonDialog.OnDialogCallback() {
            @Override
            public void onCloseClicked(ImageView view) {

            }

            @Override
            public void onButtonClicked(Button button) {
                if (isShareScrren) {
                    userCapture();
                }
            }
        });
        // Uses commitAllowingStateLoss, like the dismissals, so a call after the activity saved
        // its state does not throw, though the dialog may be lost on restore.
        activity.getSupportFragmentManager().beginTransaction().add(screenShotDialog, "screenShotDialog").commitAllowingStateLoss();
    }

    /**
     * Does nothing when no dialog is held, and clears the reference after dismissing.
     */
    public void dismissScreenShotDialog() {
        if (screenShotDialog != null) {
            screenShotDialog.dismissAllowingStateLoss();
            screenShotDialog = null;
        }
    }

    /**
     * Applies a meeting-control update. Mute handling runs first. The chairman URI, sync URL and
     * content flag are then stored before the floating video and the buttons are refreshed. Group
     * type 0 means the main venue and type 1 a sub-group; any other type only dismisses the
     * stop-record dialog and stores the group info.
     */
    public void onMeetingControlChanged(MeetingCtrlInfo info, FloatMicView floatMicView) {
        if (isActivityUnusable()) return;
        //处理会控音频
        setConfMgmtAudio(info, floatMicView);
        callMeetingViewModel.setChairmanUri(info.chairmanUri);
        activity.meetingLayoutModule.setChairmanUri(info.chairmanUri);
        if (!StringUtils.equals(info.syncCallUrl, callMeetingViewModel.getSyncCallUrl())) {
            callMeetingViewModel.setSyncCallUrl(info.syncCallUrl);
        }
        callMeetingViewModel.setContentDisable(info.disableContent);
        updateFloatVideoInfo();

        if (!TextUtils.isEmpty(info.chairmanUri) && info.chairmanUri.equals(callMeetingViewModel.getLocalCallUri())) {
            // For the chairman, the mic is muted only if it is open and the mute-mic preference is
            // on.
            if (!XYRTCEngineEx.getInstance().isMicMuted() && meetingPreference.enableMuteMic()) {
                operateAudioMute(false, "MuteByConfMgmt");
            }
            menuBarViewModel.setRequestSpeakingVisible(meetingKitUiConfig.enableApplySpeak);
        } else {
            menuBarViewModel.setRequestSpeakingVisible(false);
        }

        //远遥权限控制
        if (info.disableFecc) {
            menuBarViewModel.setFeccButtonVisible(false);
            menuBarViewModel.setMachineButtonVisible(false);
        } else {
            updateFeccBtn();
        }
        // This block runs after the earlier one and sets the final request-to-speak visibility for
        // this update: hidden for the chairman, and the configured enableApplySpeak value for
        // everyone else.
        if (!TextUtils.isEmpty(info.chairmanUri) && info.chairmanUri.equals(callMeetingViewModel.getLocalCallUri())) {
            menuBarViewModel.setRequestSpeakingVisible(false);
        } else {
            menuBarViewModel.setRequestSpeakingVisible(meetingKitUiConfig.enableApplySpeak);
        }
        setUpdateFeccdisable();
        //开启或关闭上传图片
        menuBarViewModel.setImageButtonEnabled(!info.disablePicture);
        //开启或关闭演示
        menuBarViewModel.setScreenButtonEnabled(!info.disableContent);
        //开启或关闭白板
        menuBarViewModel.setWhiteBoardButtonEnabled(!info.disableWhiteboard);
        //开启或关闭录制
        menuBarViewModel.setRecordButtonEnabled(!info.disableRecord && canRecordButtonEnable());
        //分组会议
        if (info.groupInfos != null && info.groupInfos.size() > 0) {
            MeetingCtrlInfo.GroupInfo groupInfo = info.groupInfos.get(0);
            if (groupInfo.groupType == 0) {
                //主会场
                if (callMeetingViewModel.isInGroupMeeting()) {
                    callMeetingViewModel.setMeetingHost(false);
                    callMeetingViewModel.setConfCtrlCoChairHost(null);
                    callMeetingViewModel.setChairHost(false);
                }
                callMeetingViewModel.setInGroupMeeting(false);
                callMeetingViewModel.setGroupLeader(false);
                // For the two conference numbers tested here, or when no conference number is
                // known, only the number is shown; otherwise the conference name is shown with it.
                if (callMeetingViewModel.getCallMeetingParam() != null &&
                        ("188188".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo())
                                || "288288".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo()))) {
                    menuBarViewModel.setMeetingNumber(getMeetingNumber());
                } else if (!TextUtils.isEmpty(callMeetingViewModel.getConferenceNo())) {
                    setConferenceName(getMeetingNumber(), callMeetingViewModel.getConferenceName());
                } else {
                    menuBarViewModel.setMeetingNumber(getMeetingNumber());
                }
                menuBarViewModel.setInGroupMeeting(false);
                menuBarViewModel.setIsGroupLeader(false);
                dissmisGroupLeaderDialog();
                dismissCloseGroupMeetingDialog();
                // Stored group info means the user was in a sub-group until now. The exit dialog
                // is shown, the chat page is closed, howl detection resumes, and forced mute is
                // applied again when control disables the mic.
                if (callMeetingViewModel.getGroupInfo() != null) {
                    showGroupInOutDialog(groupInfo);
                    activity.finishChatPage();
                    resumeHowlDetect(); //恢复啸叫检测
                    if (info.disableMic) {
                        restUpdateGroupForceMute(floatMicView);
                    }
                }
                menuBarViewModel.setSubtitleEnable(!callMeetingViewModel.isConfCtrlForbidSubtitle());
            } else if (groupInfo.groupType == 1) {
                //分会场
                if (!callMeetingViewModel.isInGroupMeeting()) {
                    callMeetingViewModel.setMeetingHost(false);
                    callMeetingViewModel.setConfCtrlCoChairHost(null);
                    callMeetingViewModel.setChairHost(false);
                }
                callMeetingViewModel.setInGroupMeeting(true);
                if (callMeetingViewModel.isGroupLeader() != groupInfo.groupLeader) {
                    callMeetingViewModel.setGroupLeader(groupInfo.groupLeader);

                    //进入分组后100ms内收到的leader变更视为进入分组时的回调，不是真正的leader变更
                    long now = System.currentTimeMillis();
                    if (now - enterGroupTime < 100) {
                        showGroupInOutDialog(groupInfo);
                    } else {
                        // 当前本身不在分组时, leader变更不提示
                        if (enterGroupTime != 0) {
                            //关闭分组进出提示
                            dissmisGroupInOutDialog();
                            //leader 与member对话框切换
                            showGroupLeaderDialog(groupInfo.groupLeader, groupInfo.groupName);
                        }
                    }
                }
                // The sub-group name replaces the meeting title, and no number is shown.
                setConferenceName("", groupInfo.groupName);
                menuBarViewModel.setInGroupMeeting(true);
                menuBarViewModel.setIsGroupLeader(groupInfo.groupLeader);
                // No stored group info marks the first update inside the group. The entry time is
                // recorded here, after the leader check above, so that check in this same update
                // still sees the previous value.
                if (callMeetingViewModel.getGroupInfo() == null) {
                    //记录进入分组的时间
                    activity.finishChatPage();
                    enterGroupTime = System.currentTimeMillis();
                    showGroupInOutDialog(groupInfo);
                    if (info.disableMic) {
                        restUpdateGroupForceMute(floatMicView);
                    }
                }
                resumeHowlDetect(); //恢复啸叫检测
                menuBarViewModel.setSubtitleEnable(false); //分组会议中禁用字幕
            }
            if (null != showStopRecordDialog) {
                showStopRecordDialog.dismiss();
            }
            // The main venue stores null, which lets later updates detect leaving a sub-group.
            // This must follow the branches above, because they read the previous value.
            callMeetingViewModel.setGroupInfo(groupInfo.groupType == 0 ? null : groupInfo);
        }
        // 会控重命名
        if (info.renameInfo != null) {
            // The temporary name from a control rename becomes the displayed user name.
            callMeetingViewModel.setDisplayUserName(info.renameInfo.tmpName);
        }
        // Any non-empty control operation reports an audio event.
        if (!TextUtils.isEmpty(info.operation)) {
            reportAudioEvent(true);
        }
    }

    /**
     * Routes the control audio operation. Mute and any operation other than unmute go straight to
     * updateConfCtrlMuteState. Unmute first needs audio permission: with it, the audio-start grant
     * is set once; without it, a dialog is shown and the mute state is not updated here.
     */
    public void setConfMgmtAudio(MeetingCtrlInfo info, FloatMicView floatMicView) {
        if (StringUtils.equals("mute", info.operation)) {
            updateConfCtrlMuteState(info, floatMicView);
        } else if (StringUtils.equals("unmute", info.operation)) {
            if (PermissionUtils.isAudioPermission(activity)) {
                if (!callMeetingViewModel.isAudioStartGranted()) {
                    callMeetingViewModel.audioStartGranted(true);
                }
                updateConfCtrlMuteState(info, floatMicView);
            } else {
                showUnMuteNoPermissionDialog(info, floatMicView);
            }
        } else {
            updateConfCtrlMuteState(info, floatMicView);
        }
    }

    /**
     * Sets whether far-end camera control is disabled. On pages after position 1 it is disabled
     * when no pid is locked, when control disables FECC, or in audio-only mode; for example, page
     * 2 with a locked pid, FECC allowed and video on leaves it enabled. On positions 0 and 1 the
     * lock is ignored.
     */
    public void setUpdateFeccdisable() {
        int p = callMeetingViewModel.getPagePosition();
        if (p > 1) {
            boolean unlockedPid = TextUtils.isEmpty(activity.meetingLayoutModule.getLockedPid());
            boolean ctrlDisable = (callMeetingViewModel.getMeetingCtrlInfo() != null && callMeetingViewModel.getMeetingCtrlInfo().disableFecc);
            boolean audioOnlyMode = callMeetingViewModel.isAudioOnlyMode();
            logger.info("setUpdateFeccdisable,unlockedPid: " + unlockedPid + ", ctrlDisable: " + ctrlDisable+ ", audioOnlyMode: " + audioOnlyMode);
            menuBarViewModel.setFeccDisable(unlockedPid || ctrlDisable || audioOnlyMode);
        } else {
            boolean needCtrlPageDisable = (callMeetingViewModel.getMeetingCtrlInfo() != null && callMeetingViewModel.getMeetingCtrlInfo().disableFecc) || callMeetingViewModel.isAudioOnlyMode();
            menuBarViewModel.setFeccDisable(needCtrlPageDisable);
        }
    }

}
