/*
 * Runs the meeting screen's server follow-ups and its teardown on disconnect. It sends member and
 * IPC invitations, loads subtitle, watermark and host-ownership settings into the view models, and
 * points chat at a freshly built websocket URL. Every network call goes through the activity's
 * mApiRepository, and each callback writes into callMeetingViewModel or menuBarViewModel or shows
 * a toast on failure. meetingDisconnect is the main path: it records the reason, keeps the
 * activity open for a few reasons, and otherwise tears down chat, the float window and first-run
 * flags before choosing where to navigate. getLiveAudienceCount re-posts liveCountQueryRunnable
 * every five seconds.
 */
package com.jalrovik.meetingkit.call.repository;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.dialog.MeetingConflictDialog;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.ConflictInfo;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.InviteMemberResponse;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.model.http.MemberInviteSelect;
import io.jalrovik.rtc.model.http.WaterMarkResponse;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CallMeetingRepository {

  /**
   * Each of these four values is compared with CallMeetingParam.getIntentFrom() in
   * meetingDisconnect to pick the screen to go to after the call ends.
   */
  private final static String INTENT_FROM_ANONYMOUS_CONFIR_PHONE = "anonymousConfirPhone";
  private final static String INTENT_FROM_PUSH_CALL = "pushCall";
  private final static String INTENT_FROM_SCHEDULED_PAGE = "scheduledPage";
  private final static String INTENT_FROM_SPLASH_INVITE = "SplashInvite";
  private final Logger logger = Logger.getLogger("CallMeetingRepository");

  /**
   * Holds the meeting id, conference number, display name and the CallMeetingParam, which most
   * requests here read and most callbacks write back into.
   */
  private CallMeetingViewModel callMeetingViewModel;
  private final MenuBarViewModel menuBarViewModel;
  private final InviteConfViewModel inviteConfViewModel;
  /**
   * Supplies mApiRepository, meetingKitHandler, the fragment manager and the application context
   * used by every callback, so the dialog paths first check isActivityUnusable().
   */
  private JalrovikMeetingActivity activity;

  private final MeetingKitUiConfig meetingKitUiConfig;
  private final XYUserInfo userInfo;
  private final MeetingKitEngine meetingEngine;
  private final MeetingPreference meetingPreference;
  /**
   * Posted on the activity handler by getLiveAudienceCount, which removes any earlier pending post
   * first.
   */
  private final Runnable liveCountQueryRunnable;



  /**
   * Invites through meeting control only when the engine supports it and the parameter list has at
   * least one entry. A null or empty list logs the same "not support" message as an unsupported
   * engine.
   */
  private void checkInviteMeetingMember() {
    List<AddMoreDataModel> list = callMeetingViewModel.getCallMeetingParam().getInviteMeetingMember();
    if (XYRTCEngineEx.getInstance().isSupportMeetingControlInviteMember()) {
      if (list != null && list.size() > 0) {
        meetingControlInviteMember(list);
        return;
      }
    }
    logger.info("not support InviteMeetingMember");
  }


  /**
   * Builds one MemberInviteSelect request from the mixed list. Monitor devices go into the ipcs
   * list with their IpcFormData ids copied over, and every other entry goes into users. Both lists
   * are set even when empty.
   */
  private void meetingControlInviteMember(List<AddMoreDataModel> list) {
    MemberInviteSelect memberInviteSelect = new MemberInviteSelect();
    MemberInviteSelect.UserSelectedDTO userSelectedDTO = new MemberInviteSelect.UserSelectedDTO();
    List<MemberInviteSelect.UserSelectedDTO.UsersDTO> usersDTOS = new ArrayList<>();
    List<MemberInviteSelect.UserSelectedDTO.IpcsDTO> ipcsDTOS = new ArrayList<>();

    for (AddMoreDataModel addMoreDataModel : list) {
      if (addMoreDataModel.isMonitorDevice()) {
        MemberInviteSelect.UserSelectedDTO.IpcsDTO ipcsDTO = new MemberInviteSelect.UserSelectedDTO.IpcsDTO();
        ipcsDTO.setDeviceID(addMoreDataModel.getIpcFormData().getDeviceID());
        ipcsDTO.setDisplayName(addMoreDataModel.getIpcFormData().getDisplayName());
        ipcsDTO.setEnterpriseID(addMoreDataModel.getIpcFormData().getEnterpriseID());
        ipcsDTO.setPlatformID(addMoreDataModel.getIpcFormData().getPlatformID());
        ipcsDTO.setPlaybackID(addMoreDataModel.getIpcFormData().getPlaybackID());
        ipcsDTO.setShuttleID(addMoreDataModel.getIpcFormData().getShuttleID());
        ipcsDTO.setExtPlatformID(addMoreDataModel.getIpcFormData().getExtPlatformID());
        ipcsDTOS.add(ipcsDTO);
      } else {
        MemberInviteSelect.UserSelectedDTO.UsersDTO usersDTO = new MemberInviteSelect.UserSelectedDTO.UsersDTO();
        usersDTO.setAvatar(addMoreDataModel.getPictureUrl());
        usersDTO.setCallUri(addMoreDataModel.getRemoteUrl());
        usersDTO.setName(addMoreDataModel.getDisplayName());
        usersDTO.setId(addMoreDataModel.getId());
        usersDTO.setPhone(addMoreDataModel.getPhone());
        // SOFT and DESK remote types map to user type 1 and every other device type maps to 2. For
        // example, an entry whose deviceType equals RemoteType.DESK.getValue() is sent as type 1.
        usersDTO.setType((addMoreDataModel.getDeviceType() == RemoteType.SOFT.getValue()
          || addMoreDataModel.getDeviceType() == RemoteType.DESK.getValue()) ? 1 : 2);
        usersDTOS.add(usersDTO);
      }
    }
    userSelectedDTO.setUsers(usersDTOS);
    userSelectedDTO.setIpcs(ipcsDTOS);
    memberInviteSelect.setUserSelected(userSelectedDTO);
    activity.mApiRepository.inviteMeetingMember(
      callMeetingViewModel.getMeetingId(),
      callMeetingViewModel.getConferenceNo(),
      false,
      memberInviteSelect,
      new Function<Object, Void>() {
        @Override
        public Void apply(Object input) {
          if (input instanceof InviteMemberResponse) {

            InviteMemberResponse inviteMemberResponse = (InviteMemberResponse) input;
            // A successful API response reports its status through getCode() and a failed one
            // through getErrorCode(), so the code is read from whichever field applies. Zero is
            // the only value treated as success.
            int code = inviteMemberResponse.isApiSuccess() ?
              inviteMemberResponse.getCode() : inviteMemberResponse.getErrorCode();
            if (code != 0) {
              // Codes 195 and 132 to 135 each show their own message string. Any other non-zero
              // code shows the generic invite-failure toast. For example, 134 shows
              // xy_string_invite_member_host_page_temp_close.
              switch (code) {
                case 195:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_hoster, Toast.LENGTH_SHORT);
                  break;

                case 132:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_not_support_meeting, Toast.LENGTH_SHORT);
                  break;

                case 133:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_host_page, Toast.LENGTH_SHORT);
                  break;

                case 134:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_host_page_temp_close, Toast.LENGTH_SHORT);
                  break;

                case 135:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_host_page_admin_close, Toast.LENGTH_SHORT);
                  break;
                default:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_fail, Toast.LENGTH_SHORT);
                  break;

              }
            } else {
              // On success the notice layer shows the meeting-control invite indicator.
              activity.noticeLayerModule.setMeetingControlInviteMemberVisible(true);
            }

          } else {
            // A result that is not an InviteMemberResponse, including null, counts as a failure.
            XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_fail, Toast.LENGTH_SHORT);
          }

          return null;
        }
      }
    );
  }

  /**
   * Subtitles are shown only when both the meeting config and the display config enable them, and
   * a missing config object counts as disabled. For example, config.isSubtitle() true with a null
   * display config stores subtitleDefault false and hides subtitles. Both flags are also saved
   * into CallMeetingParam.
   */
  private void getSubtitleConfig(String conferenceNo) {
    activity.mApiRepository.getCallUrlInfoApi(conferenceNo, result -> {
      if (result instanceof CallUrlInfoRestData) {
        CallUrlInfoRestData callUrlInfoRestData = (CallUrlInfoRestData) result;
        CallMeetingParam currentCallParam = callMeetingViewModel.getCallMeetingParam();
        currentCallParam.setSubtitle(callUrlInfoRestData.getConfig() != null && callUrlInfoRestData.getConfig().isSubtitle());
        currentCallParam.setSubtitleDefault(callUrlInfoRestData.getDisplayConfig() != null && callUrlInfoRestData.getDisplayConfig().isSubtitle());
        logger.info("getSubtitleConfig setSubtitleVisible " + (currentCallParam.isSubtitle() && currentCallParam.isSubtitleDefault()));
        menuBarViewModel.setSubtitleVisible(currentCallParam.isSubtitle() && currentCallParam.isSubtitleDefault());
      } else {
        // Any other response, including a failed request, hides the subtitle control.
        menuBarViewModel.setSubtitleVisible(false);
      }

      return null;
    });
  }

  /**
   * Builds the chat websocket URL from the meeting id, conference number, mpvc, waiting-room flag,
   * app version name and display name, then hands it to the engine.
   */
  private void updateChatAddress() {
    String url = XYRTCEngineEx.getInstance().getChatWsUrl(callMeetingViewModel.getMeetingId(),
      callMeetingViewModel.getConferenceNo(),
      callMeetingViewModel.getMpvc(),
      callMeetingViewModel.isWaitingRoom(),
      VersionUtil.getCodeVersionName(),
      callMeetingViewModel.getDisplayUserName());
    XYRTCEngineEx.getInstance().updateChatAddress(url);

  }


  private void getWaterMarkContent() {
    // Only watermark values 1 and 3 trigger a request. For any other value the stored watermark
    // content is left unchanged.
    if (1 == callMeetingViewModel.getWatermark() || 3 == callMeetingViewModel.getWatermark()) {
      activity.mApiRepository.getWaterMarkContent(callMeetingViewModel.getConferenceNo(), result -> {
        String watermarkContent;
        if (result instanceof WaterMarkResponse) {
          WaterMarkResponse waterMarkResponse = (WaterMarkResponse) result;

          // Server content is used only when the code is 200 and the text is non-empty. An empty
          // text, any other code, or a non-WaterMarkResponse result all fall back to
          // initDefaultWatermark(). Every branch then re-sets the display name to its current
          // value after the watermark.
          if (waterMarkResponse.getCode() == 200) {
            watermarkContent = waterMarkResponse.getWatermarkContent();
            logger.info("getWaterMarkContent: " + watermarkContent);

            if (TextUtils.isEmpty(watermarkContent)) {
              // no content from the server: fall back to the default watermark
              String defaultWatermark = initDefaultWatermark();
              callMeetingViewModel.setWaterMarkContent(defaultWatermark);

              callMeetingViewModel.setDisplayUserName(callMeetingViewModel.getDisplayUserName());
            } else {
              callMeetingViewModel.setWaterMarkContent(watermarkContent);

              callMeetingViewModel.setDisplayUserName(callMeetingViewModel.getDisplayUserName());
            }
          } else {
            String defaultWatermark = initDefaultWatermark();
            callMeetingViewModel.setWaterMarkContent(defaultWatermark);

            callMeetingViewModel.setDisplayUserName(callMeetingViewModel.getDisplayUserName());
          }
        } else {
          String defaultWatermark = initDefaultWatermark();
          callMeetingViewModel.setWaterMarkContent(defaultWatermark);

          callMeetingViewModel.setDisplayUserName(callMeetingViewModel.getDisplayUserName());
        }

        return null;
      });
    }
  }

  /**
   * Builds the fallback watermark as the display name followed by the email when the user has a
   * virtual cell phone, and otherwise followed by the cell phone.
   */
  @NonNull
  private String initDefaultWatermark() {
    String defaultWatermark;
    if (userInfo.virtualCellPhone) {
      defaultWatermark = callMeetingViewModel.getDisplayUserName() + userInfo.email;
    } else {
      if (!TextUtils.isEmpty(userInfo.cellPhone) && userInfo.cellPhone.contains("-")) {
        // Only the text after the first hyphen is kept. For example, "12-345" becomes "345" and
        // "1-2-3" becomes "2-3".
        String phone = userInfo.cellPhone.substring(userInfo.cellPhone.indexOf("-") + 1);
        defaultWatermark = callMeetingViewModel.getDisplayUserName() + phone;
      } else {
        defaultWatermark = callMeetingViewModel.getDisplayUserName() + userInfo.cellPhone;
      }
    }

    logger.info("initDefaultWatermark: " + defaultWatermark);
    return defaultWatermark;
  }


  /**
   * Wraps the single IPC in a list and sends it with the signed-in user's enterprise id.
   */
  private void inviteIpcToMeeting(IpcFormListData ipcFormData) {
    String enterpriseId = userInfo.enterpriseId;
    List<IpcFormListData> ipcList = new ArrayList<>();
    ipcList.add(ipcFormData);

    logger.info("inviteIpcToMeeting: " + ipcList);
    activity.mApiRepository.inviteIpcToMeetingApi(callMeetingViewModel.getConferenceNo(), enterpriseId, ipcList, result -> {
      // A null result or any data other than "success" counts as a failure.
      if (result == null || !"success".equals(((IpcResponse) result).getData())) {
        // The meeting is left only when it was started with IPC data, there is no invitation info,
        // and there are no videoInfos entries. The failure toast is shown in every failure case.
        if (callMeetingViewModel.getCallMeetingParam().getIpcFormListData() != null
          && callMeetingViewModel.getInvitationInfo() == null && (callMeetingViewModel.getVideoInfos() == null || callMeetingViewModel.getVideoInfos().size() < 1)) {
          logger.info("leaveMeeting for inviteIpcToMeeting");
          XYRTCEngineEx.getInstance().leaveMeeting();
        }

        XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_ipc_fail, Toast.LENGTH_SHORT);
      }
      return null;
    });
  }

  private void getMeetingHostOwner() {
    activity.mApiRepository.meetingHostOwner(callMeetingViewModel.getConferenceNo(), inviteConfViewModel.getScheduledEventId(), result -> {
      if (result instanceof HostResponse) {
        HostResponse hostResponse = (HostResponse) result;
        // The server can only turn host status on: if the user is already host, the response is
        // ignored and the menu bar is not updated.
        if (!callMeetingViewModel.isMeetingHost()) {
          callMeetingViewModel.setMeetingHost(hostResponse.isHost());
          menuBarViewModel.setMeetingHostOwner(isMeetingHostOwner());
        }
      }
      return null;
    });
  }


  public void meetingDisconnect(MeetingStateInfo meetingStateInfo) {
    // Returns before the reason is saved or any state changes.
    if (isActivityUnusable()) {
      return;
    }

    // The reason is saved before any branch, so it is kept even on the early-return paths below.
    callMeetingViewModel.saveMeetingDisconnectReason(meetingStateInfo.reason);
    // The stored call parameters are cleared unless this is a kick-out leave, which keeps them.
    if (!callMeetingViewModel.isKickOutLeaveMeeting()) {
      //清除meetingPreference中保存的当前会议参数
      meetingPreference.saveCallMeetingParam(null);
    }

    //收费相关错误码
    if ("CHARGE:670".equals(meetingStateInfo.reason)) {
      // Fetches conflict details and returns without tearing down chat or navigating, so the
      // activity stays open for the conflict dialog. A non-ConflictInfo result shows a
      // connection-failure toast instead.
      activity.mApiRepository.conflictInfoApi(result -> {
        if (result instanceof ConflictInfo) {
          showConflictInfoDialog((ConflictInfo) result);
        } else {
          XYToast.showToast(activity.getApplicationContext(), R.string.xy_http_connect_failure_exception, Toast.LENGTH_SHORT);
        }
        return null;
      });
      return;
    }

    // Shows the not-started dialog, marks permission as requested, and leaves the activity open.
    // Its button finishes the activity.
    if ("CHARGE:671".equals(meetingStateInfo.reason)) {
      showMeetingNotStartDialog();
      if (!callMeetingViewModel.isRequestPermission()) {
        callMeetingViewModel.setRequestPermission(true);
      }
      return;
    }

    // Marks video as muted for not entering the meeting and returns, so nothing below runs for
    // this reason.
    if ("SIG:402".equals(meetingStateInfo.reason)) {
      callMeetingViewModel.setNoEnterMeetingVideoMute(true);
      if (!callMeetingViewModel.isRequestPermission()) {
        callMeetingViewModel.setRequestPermission(true);
      }
      return;
    }


    // From here on the meeting is treated as finished for good.
    activity.finishChatPage();
    if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
      // When isJalrovikApp() is true, SIG:424 on the user's own conference number shows nothing.
      // SIG:424 or SIG:422 otherwise sends a "show_prompt_dialog" broadcast carrying the reason,
      // and every other reason shows a toast.
      if (callMeetingViewModel.isMyConferenceNo() && "SIG:424".equals(meetingStateInfo.reason)) {
        // own meeting ended: no prompt and no toast

      } else if ("SIG:424".equals(meetingStateInfo.reason) || "SIG:422".equals(meetingStateInfo.reason)) {
        Intent intent = new Intent("show_prompt_dialog");
        intent.putExtra("reason", meetingStateInfo.reason);
        activity.sendBroadcast(intent);

      } else {
        callToastText(meetingStateInfo.reason);
      }
    } else {
      callToastText(meetingStateInfo.reason);
    }

    XYRTCEngineEx.getInstance().disconnectChat();
    // Flags that a meeting password should be asked for next time, but only when SIG:440 arrives
    // on the user's own conference number.
    if (callMeetingViewModel.isMyConferenceNo() && "SIG:440".equals(meetingStateInfo.reason)) {
      //询问会议密码
      meetingPreference.setShouldQueryMeetingPwd(true);
    }

    // The float window is hidden before the host callback hears about the disconnect, and the
    // first-run flags are set afterwards.
    hideFloatWindow();
    meetingEngine.getMeetingCallback().onMeetingDisconnect(meetingStateInfo);

    setFirtEnterMeeting();
    setFirtRequestCameraAudioPermission();

    // Live-watching modes return here, so none of the navigation below runs and the activity is
    // not finished here.
    if (callMeetingViewModel.watchLiveFromInCall()) {

      return;
    }

    if (callMeetingViewModel.watchLive()) {

      return;
    }

    boolean fromSchema = activity.getIntent().getBooleanExtra("fromSchema", false);
    logger.info("meetingDisconnect fromSchema: " + fromSchema);
    // A pending guide-call state takes priority over every intent source and is cleared once it
    // has been used.
    if (meetingPreference.getGuideCallState()) {
      //引导入会
      meetingEngine.getMeetingCallback().goMainActivity(activity, null);

      meetingPreference.saveGuideCallState(false);
    } else {
      CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
      if (INTENT_FROM_ANONYMOUS_CONFIR_PHONE.equals(callMeetingParam.getIntentFrom()) || INTENT_FROM_PUSH_CALL.equals(callMeetingParam.getIntentFrom())) {
        // Users whose userFlag is "random" are logged out and push is stopped. Other users go to
        // the main screen, which receives the launching intent only when it came from a schema.
        if ("random".equals(userInfo.userFlag)) {
          //logOut
          meetingEngine.getMeetingCallback().logOut(activity, false);
          XYRTCEngineEx.getInstance().stopPush();
        } else {
          meetingEngine.getMeetingCallback().goMainActivity(activity, fromSchema ? activity.getIntent() : null);
        }
      } else {
        // When the call is marked to quit on finish, that callback runs and push is stopped, and
        // the anonymous and intent-source checks below are skipped.
        if (callMeetingParam.isQuitWhenCallFinish()) {
          meetingEngine.getMeetingCallback().quitWhenCallFinish(activity);
          XYRTCEngineEx.getInstance().stopPush();
        } else {
          boolean isNeedLogin = meetingEngine.getMeetingCallback().isLogin();
          logger.info("meetingDisconnect isNeedLogin: " + isNeedLogin);
          boolean isAnonymousCall = callMeetingParam.isAnonymousCall();

          logger.info("meetingDisconnect isAnonymousCall: " + isAnonymousCall);
          if (isAnonymousCall) {
            // The register-success dialog is requested only on a private-cloud build and only when
            // the reason is not CHARGE:627, 628 or 629. For example, a private-cloud build with
            // reason CHARGE:628 passes false.
            boolean needShowRegisterSuccessDialog = (meetingKitUiConfig.privateCloudApp
              && !("CHARGE:627".equals(meetingStateInfo.reason) || "CHARGE:628".equals(meetingStateInfo.reason) || "CHARGE:629".equals(meetingStateInfo.reason) ));
            meetingEngine.getMeetingCallback().logOut(activity, needShowRegisterSuccessDialog);
            // Anonymous calls launched from a schema are restarted with the same intent. Otherwise
            // push is stopped. The activity is finished in both cases.
            if (fromSchema) {
              meetingEngine.getMeetingCallback().anonymousCall(activity, activity.getIntent());
            } else {
              XYRTCEngineEx.getInstance().stopPush();
            }
            activity.finish();
          } else if (INTENT_FROM_SCHEDULED_PAGE.equals(callMeetingParam.getIntentFrom()) || INTENT_FROM_SPLASH_INVITE.equals(callMeetingParam.getIntentFrom())) {
            meetingEngine.getMeetingCallback().goMainActivity(activity, null);
          } else {
            activity.finish();
          }
        }
      }
    }
  }


  /**
   * Sets the first camera/audio permission flag to true, writing it only when it is still false.
   * Calling it again changes nothing.
   */
  public void setFirtRequestCameraAudioPermission() {
    boolean firstRequestPermission = meetingPreference.getFirstRequestCameraAudioPermission();
    if (!firstRequestPermission) {
      meetingPreference.saveFirstRequestCameraAudioPermission(true);
    }

  }

  /**
   * Sets the first-meeting flag to true, writing it only when it is still false. It also logs
   * isPeopleFirstEnterRoom for comparison.
   */
  public void setFirtEnterMeeting() {
    boolean hasFitst = meetingPreference.getFirstMeeting();
    logger.info("callActivity hasFitst: " + hasFitst + ",isFirstMeeting: " + callMeetingViewModel.isPeopleFirstEnterRoom());
    if (!hasFitst) {
      meetingPreference.saveFirstMeeting(true);
    }
  }


  /**
   * 会议未开始
   */
  private void showMeetingNotStartDialog() {
    // Skips the dialog when the activity is unusable, which also means the meeting is not left
    // here.
    if (isActivityUnusable()) {
      return;
    }

    String title = activity.getString(R.string.xy_dialog_meeting_not_start_title);
    String content = activity.getString(R.string.xy_dialog_meeting_not_start);
    SingleButtonDialog.showDialog(activity.getSupportFragmentManager(), title, content, activity.getString(R.string.xy_str_me_known), new SingleButtonDialog.OnDialogCallback() {

      @Override
      public void onCloseClicked(ImageView closeButton) {
      }

      // Only the confirm button leaves the meeting and finishes the activity. The close icon does
      // nothing.
      @Override
      public void onButtonClicked(Button confirm) {
        logger.info("leaveMeeting for meetingNotStartDialogClick");
        XYRTCEngineEx.getInstance().leaveMeeting();
        activity.finish();
      }
    }, "showMeetingNotStartDialog", activity.forbidScreenShot());
  }

  private void showConflictInfoDialog(final ConflictInfo conflictInfo) {
    if (isActivityUnusable()) {
      return;
    }

    String tipStr = activity.getString(R.string.xy_dialog_conflict_content);
    // The dialog shows the conflicting meeting's number and display name, each after its label and
    // a colon.
    String conflictId = activity.getString(R.string.xy_dialog_conflict_id) + ":" + conflictInfo.getMeetingNumber();
    String conflictName = activity.getString(R.string.xy_dialog_conflict_name) + ":" + conflictInfo.getDisplayName();
    MeetingConflictDialog.showDialog(activity.getSupportFragmentManager(),
      activity.getString(R.string.xy_dialog_conflict_title),
      tipStr,
      conflictId,
      conflictName,
      activity.getString(R.string.xy_string_dialog_ok),
      activity.getString(R.string.xy_string_dialog_cancel),
      new MeetingConflictDialog.OnDialogCallback() {

        @Override
        public void onPrimaryButtonClicked(Button confirm) {
          // Confirming ends the conflicting meeting by id and calls joinMeeting() only when the
          // callback returns true. On false nothing else happens and the dialog's result is
          // silent.
          activity.mApiRepository.finishConflictMeetingApi(conflictInfo.getMeetingId(), result -> {
            boolean isSuccess = (boolean) result;
            if (isSuccess) {
              joinMeeting();
            }
            return null;
          });
        }

        @Override
        public void onSecondButtonClicked(Button cancel) {
          logger.info("leaveMeeting for conflict meeting");
          XYRTCEngineEx.getInstance().leaveMeeting();
          activity.finish();
        }
      }, "ConflictInfoDialog");

  }

  public void getLiveAudienceCount() {
    // Without a live id the method returns before scheduling, so polling stops.
    if (callMeetingViewModel.getCallMeetingParam() == null || TextUtils.isEmpty(callMeetingViewModel.getCallMeetingParam().getLiveId())) {
      return;
    }

    // The result is cast straight to int and stored as the live audience count.
    activity.mApiRepository.queryLiveAudienceCountApi(callMeetingViewModel.getCallMeetingParam().getLiveId(), result -> {
      int audienceCount = (int) result;
      callMeetingViewModel.setLiveVideoCout(audienceCount);
      return null;
    });

    if (activity.meetingKitHandler != null) {
      // Removing pending callbacks first keeps at most one query queued. The next one runs 5 *
      // 1000 = 5000 ms later. With no handler, nothing is rescheduled.
      activity.meetingKitHandler.removeCallbacks(liveCountQueryRunnable);
      activity.meetingKitHandler.postDelayed(liveCountQueryRunnable, 5 * 1000);
    }
  }
}
