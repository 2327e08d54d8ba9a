/*
 * Runs the pre-join preview screen, where the user sets camera, microphone and speaker before
 * joining a meeting. Every choice is written into the CallMeetingParam taken from
 * CallMeetingViewModel, and the join button passes that object back before joining. When the view
 * is created, an asynchronous call-URL lookup fills the parameter and sets two flags that
 * joinMeeting reads to pick a route: a direct XYRTCEngineEx.joinMeeting, a MakeCallManager call
 * when a password is enabled, or a second lookup if the first did not succeed. The host must be
 * JalrovikMeetingActivity, because onAttach stores it and onCreate reads view models from it before
 * any view exists. A screen listener pauses the camera preview while the screen is off, and
 * onDestroyView clears the preview flags.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.view.XYRoundCheckBox;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.utils.ScreenListener;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.MakeCallManager;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.meeting.MeetingData;

import java.util.logging.Logger;

public class VideoPreviewFragment extends Fragment {

  private static final String LOGGER_NAME = "VideoPreviewFragment";
  public ImageLoader imageLoader;
  private RelativeLayout titleBar;
  private TextView tvTitle;
  private View lineDivide;
  private TextView tvMeetingPreviewTip;
  private RelativeLayout layoutNoVideo;
  private BlueButton btJoinMeeting;
  private TextView tvMeetingTopic;
  private ImageView imageVideo;
  private TextView tvVideo;
  private ImageView imageAudio;
  private TextView tvAudio;
  private ImageView imageSpeaker;
  private TextView tvSpeaker;
  private ConstraintLayout llSpeaker;
  private CallMeetingParam callMeetingParam;
  private LinearLayout llLeaveWaitingRoom;
  private CallMeetingViewModel callMeetingViewModel;
  private MenuBarViewModel menuBarViewModel;
  private MeetingKitEngine meetingEngine;
  private boolean forbidScreenShot;
  /**
   * Local speaker state. onViewCreated sets it from the speaker device in MenuBarViewModel, and
   * the speaker button toggles it and copies it into callMeetingParam, which the join paths then
   * read.
   */
  private boolean meetingSpeakerDeviceOff;
  private XYRoundCheckBox checkAllowPreview;
  private Group gvVideoMuteTip;
  private JalrovikMeetingActivity jalrovikMeetingActivity;
  private MeetingPreference meetingPreference;
  private final Logger logger = Logger.getLogger(LOGGER_NAME);
  /**
   * Set only by getCallUrlInfo from the lookup result. When true, joinMeeting goes straight to
   * makeCallJoinMeeting without building MeetingData.
   */
  private boolean isEnablePwd;
  /**
   * INVALID_NUMBER and INVALID_CODE are compared as strings against a RestMessage error code in
   * joinMeeting's fallback lookup. Either one shows the invalid-number toast, and any other code
   * shows the generic query error.
   */
  private final String INVALID_NUMBER = "4115";
  private final String INVALID_CODE = "400";
  /**
   * Becomes true only when the initial lookup returns CallUrlInfoRestData, and any other result
   * sets it to false. If join is tapped before that callback arrives, it is still false and
   * joinMeeting runs the lookup again.
   */
  private boolean isQueryCallUriInfoSuccess;
  private ImageView ivMeetingRight;
  private ImageView ivMeetingLeft;
  private TextView tvMeetingTheme;
  private ScreenListener screenListener;

  /**
   * Passed to both PermissionUtils request calls, so it takes effect only for requests made after
   * it is set.
   */
  public void setForbidScreenShot(boolean forbidScreenShot) {
    this.forbidScreenShot = forbidScreenShot;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException under any other activity type. onCreate and every join or
    // leave path depend on this reference.
    this.jalrovikMeetingActivity = (JalrovikMeetingActivity) activity;
    imageLoader = ImageLoader.getInstance();
  }

  public VideoPreviewFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    callMeetingViewModel =
            jalrovikMeetingActivity.getViewModelProvider().get(CallMeetingViewModel.class);
    menuBarViewModel =
            jalrovikMeetingActivity.getViewModelProvider().get(MenuBarViewModel.class);
    // Marks the preview as active in the shared view model. onDestroyView sets it back to false.
    callMeetingViewModel.setVideopreview(true);
    meetingEngine = new MeetingFactory().get(jalrovikMeetingActivity);
    // Preferences are keyed by the current user's id. joinMeeting stores the guide-call state
    // there.
    meetingPreference = new MeetingPreference(jalrovikMeetingActivity,
                                              String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.xy_fragment_video_preview, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Returning true consumes every touch on the root view, so touches on empty areas do not pass
    // to views underneath this fragment.
    view.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });
    tvMeetingTheme = view.findViewById(R.id.tv_meeting_theme);
    ivMeetingLeft = view.findViewById(R.id.iv_meeting_left);
    ivMeetingRight = view.findViewById(R.id.iv_meeting_right);
    imageVideo = view.findViewById(R.id.image_video);
    imageAudio = view.findViewById(R.id.image_audio);
    titleBar = view.findViewById(R.id.title_bar);
    lineDivide = view.findViewById(R.id.line_divide);
    checkAllowPreview = view.findViewById(R.id.check_allow_preview);
    tvMeetingPreviewTip = view.findViewById(R.id.tv_meeting_preview_tip);
    gvVideoMuteTip = view.findViewById(R.id.gv_video_mute_tip);
    layoutNoVideo = view.findViewById(R.id.layout_no_video);
    btJoinMeeting = view.findViewById(R.id.bt_join_meeting);
    llLeaveWaitingRoom = view.findViewById(R.id.ll_leave_waiting_room);
    tvMeetingTopic = view.findViewById(R.id.tv_meeting_topic);
    tvTitle = view.findViewById(R.id.tv_title);
    tvVideo = view.findViewById(R.id.tv_video);
    tvAudio = view.findViewById(R.id.tv_audio);
    llSpeaker = view.findViewById(R.id.ll_speaker);
    imageSpeaker = view.findViewById(R.id.image_speaker);
    tvSpeaker = view.findViewById(R.id.tv_speaker);
    tvMeetingTheme.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
    ivMeetingLeft.setImageDrawable(XYDrawable.getThemeLeftDrawable(getContext()));
    ivMeetingRight.setImageDrawable(XYDrawable.getThemeRightDrawable(getContext()));
    // Uses the reference returned by the view model. The toggles below change this object, and the
    // join button hands it back with setCallMeetingParam.
    callMeetingParam = callMeetingViewModel.getCallMeetingParam();
    screenListener = new ScreenListener(getContext());
    observeScreenListener(true);
    // When isNoEnterMeetingVideoMute is true, the title bar shows and the divider, allow-preview
    // checkbox and preview tip hide. The video-mute tip group shows only if video is also muted.
    // For example, that mode with video muted shows both the title bar and the tip.
    titleBar.setVisibility(callMeetingViewModel.isNoEnterMeetingVideoMute() ? View.VISIBLE : View.GONE);
    lineDivide.setVisibility(callMeetingViewModel.isNoEnterMeetingVideoMute() ? View.GONE : View.VISIBLE);
    checkAllowPreview.setVisibility(callMeetingViewModel.isNoEnterMeetingVideoMute() ? View.GONE : View.VISIBLE);
    tvMeetingPreviewTip.setVisibility(callMeetingViewModel.isNoEnterMeetingVideoMute() ? View.GONE : View.VISIBLE);
    gvVideoMuteTip.setVisibility(callMeetingViewModel.isNoEnterMeetingVideoMute() && callMeetingParam.isVideoMute() ? View.VISIBLE : View.GONE);
    // The result arrives asynchronously. It fills callMeetingParam, sets isEnablePwd and
    // isQueryCallUriInfoSuccess, and refreshes the topic and title through updateMeetingInfo.
    getCallUrlInfo();
    // Defaults to off. A speaker device of -1 takes the stored value from callMeetingParam, 0
    // forces the speaker on, and any other value leaves it off. For example, a device value of 2
    // gives speakerDeviceOff = true.
    boolean speakerDeviceOff = true;

    switch (menuBarViewModel.getSpeakerDevice()) {
      case -1:
        speakerDeviceOff = callMeetingParam.isMeetingSpeakerDeviceOff();
        break;
      case 0:
        speakerDeviceOff = false;
        break;
      default:
        break;
    }
    meetingSpeakerDeviceOff = speakerDeviceOff;
    callMeetingParam.setMeetingSpeakerDeviceOff(meetingSpeakerDeviceOff);

    // The initial icons and labels mirror the current mute state. When video is muted,
    // layoutNoVideo gets the waiting-room drawable; otherwise its background is transparent.
    if (callMeetingParam.isVideoMute()) {
      imageVideo.setImageResource(R.drawable.xy_ic_preview_video_mute);
      layoutNoVideo.setBackground(getResources().getDrawable(R.drawable.xy_bg_waiting_room));
      tvVideo.setText(R.string.xy_meeting_button_text_video_unmute);
    } else {
      imageVideo.setImageResource(R.drawable.xy_ic_preview_video);
      layoutNoVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
      tvVideo.setText(R.string.xy_meeting_button_text_video_mute);
    }

    if (callMeetingParam.isAudioMute()) {
      imageAudio.setImageResource(R.drawable.xy_ic_preview_audio_mute);
      tvAudio.setText(R.string.xy_meeting_button_text_mute_cancel);
    } else {
      imageAudio.setImageResource(R.drawable.xy_ic_preview_audio);
      tvAudio.setText(R.string.xy_meeting_button_text_mute);
    }

    // Tablets hide the speaker control, but meetingSpeakerDeviceOff is still computed and passed
    // on by makeCallJoinMeeting.
    llSpeaker.setVisibility(DeviceUtis.isTabletDevice(jalrovikMeetingActivity) ? View.GONE : View.VISIBLE);
    imageSpeaker.setImageResource(meetingSpeakerDeviceOff ? R.drawable.xy_ic_preview_speaker_off : R.drawable.xy_ic_preview_speaker);
    tvSpeaker.setText(meetingSpeakerDeviceOff ? R.string.xy_meeting_button_text_speaker_off : R.string.xy_meeting_button_text_speaker);

    imageVideo.setOnClickListener(view12 -> {

      // Any tap on the camera button dismisses the video-mute tip, even when the toggle is later
      // refused.
      if (gvVideoMuteTip.getVisibility() == View.VISIBLE) {
        gvVideoMuteTip.setVisibility(View.GONE);
      }

      // Without camera permission, the video notice flag is raised before the request and cleared
      // in the callback whether or not access is granted. The toggle runs only on a grant, and the
      // return stops the toggle below from running before the user answers.
      if (!PermissionUtils.isCameraPermission(getActivity())) {
        callMeetingViewModel.setVideoNotice(true);
        PermissionUtils.requestCamera(getActivity(), aBoolean -> {
          if (aBoolean) {
            // In the no-enter-with-video-off mode, turning the camera off is refused with a toast,
            // while turning it on is allowed.
            if (!callMeetingParam.isVideoMute() && callMeetingViewModel.isNoEnterMeetingVideoMute()) {
              XYToast.showToast(jalrovikMeetingActivity.getApplication(), R.string.xy_no_join_meeting_video_close_tip);
              return;
            }
            callMeetingParam.setVideoMute(!callMeetingParam.isVideoMute());
            //关闭摄像头
            if (callMeetingParam.isVideoMute()) {
              layoutNoVideo.setBackground(getResources().getDrawable(R.drawable.xy_bg_waiting_room));
            } else {
              layoutNoVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            // Preview is enabled exactly when video is unmuted, and the camera manager's mute
            // state matches. The layout module is then told, with the reason "MuteByUser".
            CameraPreviewManager.getCameraManager().setPreviewEnabled(!callMeetingParam.isVideoMute());
            CameraPreviewManager.getCameraManager().setVideoMute(callMeetingParam.isVideoMute());
            imageVideo.setImageResource(callMeetingParam.isVideoMute() ? R.drawable.xy_ic_preview_video_mute : R.drawable.xy_ic_preview_video);
            tvVideo.setText(callMeetingParam.isVideoMute() ? R.string.xy_meeting_button_text_video_unmute : R.string.xy_meeting_button_text_video_mute);
            jalrovikMeetingActivity.meetingLayoutModule.setMuteLocalVideo(callMeetingParam.isVideoMute(), "MuteByUser");
            updateMeetingInfo();
            if (callMeetingViewModel.isNoEnterMeetingVideoMute()) {
              if (!callMeetingParam.isVideoMute()) {
                btJoinMeeting.setEnabled(true);
              }
            }

            if (callMeetingViewModel.isNoEnterMeetingVideoMute() && callMeetingParam.isVideoMute()) {
              //将进入会议置灰
              btJoinMeeting.setEnabled(false);
            }
          }
          callMeetingViewModel.setVideoNotice(false);
        }, forbidScreenShot);
        return;
      }
      // This is the same refusal rule as in the permission callback: with video on and
      // isNoEnterMeetingVideoMute set, the camera cannot be switched off here.
      if (!callMeetingParam.isVideoMute() &&
              callMeetingViewModel.isNoEnterMeetingVideoMute()) {
        XYToast.showToast(jalrovikMeetingActivity.getApplication(), R.string.xy_no_join_meeting_video_close_tip);
        return;
      }
      // This toggle repeats the granted-permission branch step for step, so a change to one should
      // be made to both.
      callMeetingParam.setVideoMute(!callMeetingParam.isVideoMute());
      //关闭摄像头
      if (callMeetingParam.isVideoMute()) {
        layoutNoVideo.setBackground(getResources().getDrawable(R.drawable.xy_bg_waiting_room));
      } else {
        layoutNoVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
      }
      CameraPreviewManager.getCameraManager().setPreviewEnabled(!callMeetingParam.isVideoMute());
      CameraPreviewManager.getCameraManager().setVideoMute(callMeetingParam.isVideoMute());
      imageVideo.setImageResource(callMeetingParam.isVideoMute() ? R.drawable.xy_ic_preview_video_mute : R.drawable.xy_ic_preview_video);
      tvVideo.setText(callMeetingParam.isVideoMute() ? R.string.xy_meeting_button_text_video_unmute : R.string.xy_meeting_button_text_video_mute);
      jalrovikMeetingActivity.meetingLayoutModule.setMuteLocalVideo(callMeetingParam.isVideoMute(), "MuteByUser");
      updateMeetingInfo();
      // The join button is re-enabled only in the no-enter mode once video is on, and it is
      // disabled in that mode whenever video ends up muted.
      if (callMeetingViewModel.isNoEnterMeetingVideoMute()) {
        if (!callMeetingParam.isVideoMute()) {
          btJoinMeeting.setEnabled(true);
        }
      }

      if (callMeetingViewModel.isNoEnterMeetingVideoMute() && callMeetingParam.isVideoMute()) {
        //将进入会议置灰
        btJoinMeeting.setEnabled(false);
      }

    });

    imageAudio.setOnClickListener(view1 -> {
      // Follows the camera's permission pattern: the audio notice flag is raised before the
      // request and cleared after it, and mute toggles only on a grant.
      if (!PermissionUtils.isAudioPermission(getActivity())) {
        callMeetingViewModel.setAudioNotice(true);
        PermissionUtils.requestAudio(getActivity(), aBoolean -> {
          if (aBoolean) {
            callMeetingParam.setAudioMute(!callMeetingParam.isAudioMute());
            imageAudio.setImageResource(callMeetingParam.isAudioMute() ? R.drawable.xy_ic_preview_audio_mute : R.drawable.xy_ic_preview_audio);
            tvAudio.setText(callMeetingParam.isAudioMute() ? R.string.xy_meeting_button_text_mute_cancel : R.string.xy_meeting_button_text_mute);
          }
          callMeetingViewModel.setAudioNotice(false);
        }, forbidScreenShot);
        return;
      }
      callMeetingParam.setAudioMute(!callMeetingParam.isAudioMute());
      imageAudio.setImageResource(callMeetingParam.isAudioMute() ? R.drawable.xy_ic_preview_audio_mute : R.drawable.xy_ic_preview_audio);
      tvAudio.setText(callMeetingParam.isAudioMute() ? R.string.xy_meeting_button_text_mute_cancel : R.string.xy_meeting_button_text_mute);
    });

    // The speaker needs no permission. OnSingleClickListener filters the taps, and each accepted
    // tap flips the state and stores it in callMeetingParam.
    imageSpeaker.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        meetingSpeakerDeviceOff = !meetingSpeakerDeviceOff;
        callMeetingParam.setMeetingSpeakerDeviceOff(meetingSpeakerDeviceOff);
        imageSpeaker.setImageResource(meetingSpeakerDeviceOff ? R.drawable.xy_ic_preview_speaker_off : R.drawable.xy_ic_preview_speaker);
        tvSpeaker.setText(meetingSpeakerDeviceOff ? R.string.xy_meeting_button_text_speaker_off : R.string.xy_meeting_button_text_speaker);
      }
    });
    // Sets the starting state of the join button: it is disabled in the no-enter mode while video
    // is muted, until the camera is turned on.
    if (callMeetingViewModel.isNoEnterMeetingVideoMute() && callMeetingParam.isVideoMute()) {
      //将进入会议置灰
      btJoinMeeting.setEnabled(false);
    }

    btJoinMeeting.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        // Writes the locally changed parameters back into the view model before joining, so later
        // meeting screens see the preview choices.
        callMeetingViewModel.setCallMeetingParam(callMeetingParam);
        joinMeeting();
      }
    });
    llLeaveWaitingRoom.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {

        endLeave();
      }
    });
  }

  /**
   * The checks below do not exclude each other, so one leave can trigger several callbacks in
   * turn. Every path finishes the activity except the "scheduledPage" return, which goes to the
   * main activity instead.
   */
  private void endLeave() {
    boolean isFromSchema = getActivity().getIntent().getBooleanExtra("fromSchema", false);
    logger.info("meetingDisconnect fromSchema: " + isFromSchema);
    // For calls from "anonymousConfirPhone" or "pushCall", a user whose flag is "random" is logged
    // out and push stops. Other users go to the main activity, which receives the launch intent
    // only when fromSchema was set.
    if ("anonymousConfirPhone".equals(callMeetingViewModel.getCallMeetingParam().getIntentFrom()) || "pushCall".equals(callMeetingViewModel.getCallMeetingParam().getIntentFrom())) {
      if ("random".equals(callMeetingViewModel.getUserInfo().userFlag)) {
        meetingEngine.getMeetingCallback().logOut(getActivity(), false);
        XYRTCEngineEx.getInstance().stopPush();
      } else {
        meetingEngine.getMeetingCallback().goMainActivity(getActivity(), isFromSchema ? getActivity().getIntent() : null);
      }
    }

    if (callMeetingViewModel.getCallMeetingParam().isQuitWhenCallFinish()) {
      meetingEngine.getMeetingCallback().quitWhenCallFinish(getActivity());
      XYRTCEngineEx.getInstance().stopPush();
    }

    // Anonymous calls always log out. When launched from a schema they restart through
    // anonymousCall with the same intent; otherwise push stops.
    if (callMeetingViewModel.getCallMeetingParam() != null && callMeetingViewModel.getCallMeetingParam().isAnonymousCall()) {
      meetingEngine.getMeetingCallback().logOut(getActivity(), false);
      if (isFromSchema) {
        meetingEngine.getMeetingCallback().anonymousCall(getActivity(), getActivity().getIntent());
      } else {
        XYRTCEngineEx.getInstance().stopPush();
      }
    }

    // Returns early so finish() is skipped and navigation is left to goMainActivity.
    if ("scheduledPage".equals(callMeetingViewModel.getCallMeetingParam().getIntentFrom())) {
      meetingEngine.getMeetingCallback().goMainActivity(getActivity(), null);
      return;
    }

    getActivity().finish();
  }

  /**
   * Picks one of three routes. A password-enabled conference goes through MakeCallManager, a
   * successful earlier lookup builds MeetingData and joins directly, and otherwise the lookup runs
   * again before choosing between the first two.
   */
  private void joinMeeting() {
    // Tracking for joining the guide meeting
    if ("188188".equals(callMeetingParam.getConferenceNo())
            && "intent_guide".equals(callMeetingParam.getIntentFrom())) {
      meetingEngine.getMeetingCallback().onBuriedJoinGuideMeeting(jalrovikMeetingActivity);
      meetingPreference.saveGuideCallState(true);
    }
    if (isEnablePwd) {
      makeCallJoinMeeting();
      return;
    }
    if (isQueryCallUriInfoSuccess) {
      XYUserInfo userInfo = meetingEngine.getMeetingCallback().getUserInfo();
      boolean hidePhone = userInfo.hidePhone;
      String callNumber = userInfo.callNumber;
      String cellPhone = userInfo.cellPhone;
      // The display number is callNumber when hidePhone is true and callNumber is non-empty, and
      // cellPhone otherwise. For example, hidePhone true with an empty callNumber falls back to
      // cellPhone. The last argument is 1 for call-center calls and 0 otherwise.
      MeetingData meetingData = new MeetingData(callMeetingParam.getRemoteUri(), null,
              hidePhone && !TextUtils.isEmpty(callNumber) ? callNumber : cellPhone,
              callMeetingParam.getMeetingMode(),
              callMeetingParam.isAudioMute(),
              callMeetingParam.isVideoMute(),
              callMeetingParam.getLiveId(),
              callMeetingParam.getScheduledEventId(),
              callMeetingParam.getAlias(),
              callMeetingParam.isCallCenterType() ? 1 : 0);

      meetingData.setNumber(callMeetingParam.getConferenceNo());
      // Any number type other than "CONFERENCE" shows the outgoing-call view before the join
      // request is sent.
      if (!callMeetingParam.getNumberType().equals("CONFERENCE")) {
        jalrovikMeetingActivity.getCallStateManager().showOutGoingView();
      }
      meetingData.setHostPwd(callMeetingParam.getHostPwd());
      meetingData.setMeetingName(callMeetingParam.getConferenceName());
      logger.info("joinMeeting.");
      XYRTCEngineEx.getInstance().joinMeeting(meetingData);
      return;
    }
    // Fallback lookup used when the initial one has not succeeded. Success fills the parameters
    // and chooses the password or direct route. A RestMessage or any other result shows a toast
    // and finishes the activity, and the callback returns null because it must return a value.
    jalrovikMeetingActivity.mApiRepository.getCallUrlInfoApi(callMeetingParam.getConferenceNo(), object -> {
      if (object instanceof CallUrlInfoRestData) {
        CallUrlInfoRestData callUrlData = (CallUrlInfoRestData) object;
        if (callUrlData != null) {
          setCallParamData(callUrlData);
          if (callUrlData.isEnablePwd()) {
            makeCallJoinMeeting();
          } else {
            XYUserInfo userInfo = meetingEngine.getMeetingCallback().getUserInfo();
            boolean hidePhone = userInfo.hidePhone;
            String callNumber = userInfo.callNumber;
            String cellPhone = userInfo.cellPhone;
            MeetingData meetingData = new MeetingData(callMeetingParam.getRemoteUri(), null,
                    hidePhone && !TextUtils.isEmpty(callNumber) ? callNumber : cellPhone,
                    callMeetingParam.getMeetingMode(),
                    callMeetingParam.isAudioMute(),
                    callMeetingParam.isVideoMute(),
                    callMeetingParam.getLiveId(),
                    callMeetingParam.getScheduledEventId(),
                    callMeetingParam.getAlias(),
                    callMeetingParam.isCallCenterType() ? 1 : 0);

            meetingData.setNumber(callMeetingParam.getConferenceNo());
            if (!callMeetingParam.getNumberType().equals("CONFERENCE")) {
              jalrovikMeetingActivity.getCallStateManager().showOutGoingView();
            }
            meetingData.setHostPwd(callMeetingParam.getHostPwd());
            meetingData.setMeetingName(callMeetingParam.getConferenceName());
            logger.info("joinMeeting.");
            XYRTCEngineEx.getInstance().joinMeeting(meetingData);
          }
        }
      } else if (object instanceof RestMessage) {
        RestMessage restMessage = (RestMessage) object;
        // Either listed error code shows the invalid-number message. For example, a RestMessage
        // with code "4115" shows that message, and any other code shows the generic query error.
        if (restMessage.getErrorCode().equals(INVALID_NUMBER) || restMessage.getErrorCode().equals(INVALID_CODE)) {
          XYToast.showToast(jalrovikMeetingActivity.getApplication(), R.string.xy_dial_error_invalid_nemo_number);
        } else {
          XYToast.showToast(jalrovikMeetingActivity.getApplication(), R.string.xy_query_dial_number_error);
        }
        if (getActivity() != null) {
          getActivity().finish();
        }
      } else {
        XYToast.showToast(jalrovikMeetingActivity.getApplication(), R.string.xy_query_dial_number_error);
        if (getActivity() != null) {
          getActivity().finish();
        }
      }
      return null;
    });
  }

  /**
   * Returns quietly if the fragment is detached, and shows a toast instead of dialing when the
   * conference number is empty. The call carries the preview's mute, speaker and password settings
   * along with the intent source, while the other flags are fixed to false or null.
   */
  private void makeCallJoinMeeting() {
    logger.info("makeCallJoinMeeting.");
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    if (TextUtils.isEmpty(callMeetingParam.getConferenceNo())) {
      XYToast.showToast(activity.getApplication(), R.string.xy_confluence_error_msg);
      return;
    }
    new MakeCallManager(requireActivity()).callWithSettings(callMeetingParam.getConferenceNo(),
            callMeetingParam.isAudioMute(), callMeetingParam.isVideoMute(),
            callMeetingParam.isMeetingSpeakerDeviceOff(), false,
            callMeetingParam.getLiveId(), callMeetingParam.getScheduledEventId(),
            callMeetingParam.getMeetingPwd(), null,
            callMeetingParam.getIntentFrom(), false);
  }

  /**
   * Runs once from onViewCreated. updateMeetingInfo runs whether or not the lookup succeeds, so on
   * failure the view shows whatever conference name callMeetingParam already holds.
   */
  private void getCallUrlInfo() {
    jalrovikMeetingActivity.mApiRepository.getCallUrlInfoApi(callMeetingParam.getConferenceNo(), object -> {
      if (object instanceof CallUrlInfoRestData) {
        CallUrlInfoRestData callUrlData = (CallUrlInfoRestData) object;
        if (callUrlData != null) {
          setCallParamData(callUrlData);
          isEnablePwd = callUrlData.isEnablePwd();
          isQueryCallUriInfoSuccess = true;
        }
      } else {
        isQueryCallUriInfoSuccess = false;
      }
      updateMeetingInfo();
      return null;
    });
  }

  /**
   * Copies the lookup result into callMeetingParam. The display name becomes both the remote name
   * and the conference name, and meeting mode is always reset to 0.
   */
  private void setCallParamData(CallUrlInfoRestData callUrlData) {
    callMeetingParam.setRemoteType(callUrlData.getDeviceType());
    callMeetingParam.setRemoteUri(callUrlData.getCallUrl());
    callMeetingParam.setAlias(callUrlData.getAlias());
    callMeetingParam.setRemoteAvator(callUrlData.getAvatar());
    callMeetingParam.setNumberType(callUrlData.getNumberType());
    callMeetingParam.setRemoteName(callUrlData.getDisplayName());
    callMeetingParam.setConferenceName(callUrlData.getDisplayName());
    callMeetingParam.setMeetingMode(0);
  }

  // Shows the conference name as topic and title
  private void updateMeetingInfo() {
    tvMeetingTopic.setText(callMeetingParam.getConferenceName());
    tvTitle.setText(callMeetingParam.getConferenceName());
  }


  /**
   * Passing true registers the listener: screen off disables the preview, and onUserPresent, which
   * follows unlocking, enables it again. Screen-on alone does nothing. Passing false unregisters
   * it and sets the field to null, so a second false call does nothing.
   */
  private void observeScreenListener(boolean isObserve) {
    if (isObserve) {
      screenListener.begin(new ScreenListener.ScreenStateListener() {
        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
          if (CameraPreviewManager.getCameraManager() != null) {
            CameraPreviewManager.getCameraManager().setPreviewEnabled(false);
          }
        }

        @Override
        public void onUserPresent() {
          if (CameraPreviewManager.getCameraManager() != null) {
            CameraPreviewManager.getCameraManager().setPreviewEnabled(true);
          }
        }
      });
    } else {
      if (screenListener != null && screenListener.isRegisted()) {
        screenListener.unregisterListener();
        screenListener = null;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Resets the preview and no-enter flags in the shared view model, so a later preview starts in
    // normal mode unless the flag is set again.
    callMeetingViewModel.setVideopreview(false);
    observeScreenListener(false);
    callMeetingViewModel.setNoEnterMeetingVideoMute(false);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }
}
