/*
 * Shows the waiting-room screen while the user waits to be admitted to a meeting. It reads the
 * call parameters and shared view models, shows the topic, waiting reason, scheduled time and chat
 * badge, and lets the user toggle camera, microphone and speaker before entry. Lifecycle order
 * matters: onAttach captures the host activity and badge drawables, onCreate resolves view models
 * and the engine from that activity, and onViewCreated binds views, observers and click handlers.
 * Mic and video changes are sent to the host's UserActionListener through one reused Bundle, while
 * the speaker change is written back into the shared CallMeetingParam. onDestroyView stops the
 * local preview.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.dialog.RecordLeaveDialog;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.DateUtils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.LocalVideoManger;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * 等候室
 */
public class WaitingRoomFragment extends Fragment {
    private static final String LOGGER_NAME = "WaitingRoomFragment";
    /**
     * Traces the leave and stop-recording paths.
     */
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    public ImageLoader imageLoader;
    /**
     * Created once in onViewCreated and reused for every user action, so an audio action bundle
     * still carries the last key_video_state and the other way round.
     */
    private Bundle bundle;
    private CallMeetingParam callMeetingParam;
    private InviteConfViewModel inviteConfViewModel;
    private TextView tvWaitingReason;
    private MenuBarViewModel menuBarViewModel;
    /**
     * Seeded from CallMeetingParam in onViewCreated and flipped only by waiteRoomVideo; true hides
     * the preview layout.
     */
    private boolean videoMute;
    private FrameLayout layoutPreview;
    /**
     * Seeded from CallMeetingParam.isAudioMute and flipped on each permitted mic click, then
     * mirrored to the button icon and label.
     */
    private boolean micMute;
    private TextView tvWaitingRoomTitle;
    private TextView tvWaitingTime;
    private LinearLayout layoutTime;
    private TextView tvAudio, tvVideo;
    private TextView tvSpeaker;
    /**
     * True means speaker off; seeded from the menu bar speaker device or the param, then toggled
     * by the speaker button and written back into callMeetingParam.
     */
    private boolean meetingSpeakerDeviceOff;
    private ImageButton ibWaitingRoomSpeaker;
    private ImageButton ibWaitingRoomVideo;
    private ImageButton ibWaitingRoomMic, ibWaitingRoomChat;
    private TextView tvItemMessageCount;
    /**
     * Dot background for counts 1 to 99, 10dp in size, built in onAttach.
     */
    private Drawable msgBgDrawable;
    /**
     * Shown with no text once the count passes 99.
     */
    private Drawable moreMsgBgDrawable;
    private ChatModule chatModule;
    private TextView tvMeetingTheme, tvTitleTime, tvTopic;
    private ImageView ivMeetingLeft;
    private ImageView ivMeetingRight;
    /**
     * Read at click time by the permission requests and when the record dialog is first built; the
     * dialog keeps the value it was built with.
     */
    private boolean forbidScreenShot;
    private LocalVideoManger localVideoManger;
    private CallMeetingViewModel callMeetingViewModel;
    private MeetingKitEngine meetingEngine;
    /**
     * Built lazily on first use, reused after that, and dismissed in onDestroy.
     */
    private RecordLeaveDialog showStopRecordDialog;
    private JalrovikMeetingActivity jalrovikMeetingActivity;
    private UserActionListener mUserActionListener;
    private MeetingPreference meetingPreference;
    private MeetingKitUiConfig meetingKitUiConfig;
    private ImageView ivMeetingTimeLeft;
    private ImageView ivMeetingTimeRight;
    private LinearLayout llLeaveWaitingRoom;
    private ConstraintLayout llAudio, llVideo;
    private ConstraintLayout llChat, llSpeaker;


    /**
     * 禁止录屏
     *
     * @param forbidScreenShot true 禁止录屏
     */
    public void setForbidScreenShot(boolean forbidScreenShot) {
        this.forbidScreenShot = forbidScreenShot;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be JalrovikMeetingActivity; any other host throws
        // ClassCastException here.
        jalrovikMeetingActivity = (JalrovikMeetingActivity) context;
        mUserActionListener = jalrovikMeetingActivity.getUserActionListener();
        // Badge drawables are built before any view exists, so the count observer and
        // showMessageCountVisible only swap backgrounds.
        msgBgDrawable = XYDrawable.getDotDrawable(SizeConvert.dp2px(10.0F), XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.R3));
        moreMsgBgDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_msg_more, context.getTheme());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        // Scoped to the activity, so these are the same view model instances as any other holder
        // scoped to that activity.
        ViewModelProvider viewModelProviders = new ViewModelProvider(requireActivity());
        callMeetingViewModel = viewModelProviders.get(CallMeetingViewModel.class);
        inviteConfViewModel = viewModelProviders.get(InviteConfViewModel.class);
        menuBarViewModel = viewModelProviders.get(MenuBarViewModel.class);
        MeetingFactory factory = new MeetingFactory();
        // Relies on jalrovikMeetingActivity, which is set in onAttach; the framework calls onAttach
        // before onCreate.
        meetingEngine = factory.get(jalrovikMeetingActivity);
        // Preferences are keyed by the current user id converted to a string.
        meetingPreference = new MeetingPreference(jalrovikMeetingActivity, String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId));
        meetingKitUiConfig = meetingEngine.getMeetingCallback().getMeetingKitUiConfig();
        chatModule = new ChatModule(requireActivity());
        localVideoManger = new LocalVideoManger((AppCompatActivity) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.xy_fragment_waiting_room, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //屏蔽触摸事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvMeetingTheme = view.findViewById(R.id.tv_meeting_theme);
        tvTitleTime = view.findViewById(R.id.tv_title_time);
        tvTopic = view.findViewById(R.id.tv_topic);
        ivMeetingLeft = view.findViewById(R.id.iv_meeting_left);
        ivMeetingRight = view.findViewById(R.id.iv_meeting_right);
        ivMeetingTimeLeft = view.findViewById(R.id.iv_meeting_time_left);
        ivMeetingTimeRight = view.findViewById(R.id.iv_meeting_time_right);

        tvWaitingRoomTitle = view.findViewById(R.id.tv_waiting_room_title);
        ibWaitingRoomMic = view.findViewById(R.id.ib_waiting_room_mic);
        tvItemMessageCount = view.findViewById(R.id.tv_item_message_count);
        tvWaitingReason = view.findViewById(R.id.tv_waiting_reason);
        ibWaitingRoomVideo = view.findViewById(R.id.ib_waiting_room_video);
        layoutPreview = view.findViewById(R.id.layout_preview);
        llLeaveWaitingRoom = view.findViewById(R.id.ll_leave_waiting_room);
        ibWaitingRoomChat = view.findViewById(R.id.ib_waiting_room_chat);
        layoutTime = view.findViewById(R.id.layout_time);
        tvWaitingTime = view.findViewById(R.id.tv_waiting_time);
        tvAudio = view.findViewById(R.id.tv_audio);
        tvVideo = view.findViewById(R.id.tv_video);
        ibWaitingRoomSpeaker = view.findViewById(R.id.ib_waiting_room_speaker);
        tvSpeaker = view.findViewById(R.id.tv_speaker);
        llAudio = view.findViewById(R.id.ll_audio);
        llChat = view.findViewById(R.id.ll_chat);
        llVideo = view.findViewById(R.id.ll_video);
        llSpeaker = view.findViewById(R.id.ll_speaker);

        tvMeetingTheme.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        tvTitleTime.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        ivMeetingLeft.setImageDrawable(XYDrawable.getThemeLeftDrawable(getContext()));
        ivMeetingRight.setImageDrawable(XYDrawable.getThemeRightDrawable(getContext()));
        ivMeetingTimeLeft.setImageDrawable(XYDrawable.getThemeLeftDrawable(getContext()));
        ivMeetingTimeRight.setImageDrawable(XYDrawable.getThemeRightDrawable(getContext()));
        bundle = new Bundle();
        callMeetingParam = callMeetingViewModel.getCallMeetingParam();
        //会议主体
        callMeetingViewModel.conferenceNameLiveData().observe(this, conferenceName -> {
            tvTopic.setText(conferenceName);
            tvWaitingRoomTitle.setText(conferenceName);
        });
        //等候室音频静音
        //按钮状态
        menuBarViewModel.muteAudioStateLiveData().observe(this, aBoolean -> {
            micMute = aBoolean;
            if (ibWaitingRoomMic != null) {
                ibWaitingRoomMic.setImageResource(micMute ? R.drawable.xy_ic_preview_audio_mute : R.drawable.xy_ic_preview_audio);
                tvAudio.setText(micMute ? R.string.xy_meeting_button_text_mute_cancel : R.string.xy_meeting_button_text_mute);
            }
        });

        // Badge rules: above 99 shows the more drawable with empty text (120 gives no number); 1
        // to 99 shows the number on the dot (7 gives "7"); 0 or less hides it. Nothing changes
        // while chat is not visible.
        callMeetingViewModel.getChatMessageCount().observe(this, integer -> {
            if (!showMessageCountVisible()) {
                return;
            }
            //等候室显示xinxi
            if (integer > 99) {
                tvItemMessageCount.setText("");
                tvItemMessageCount.setBackground(moreMsgBgDrawable);
                tvItemMessageCount.setVisibility(View.VISIBLE);
            } else if (integer > 0) {
                tvItemMessageCount.setBackground(msgBgDrawable);
                tvItemMessageCount.setText(String.format(Locale.getDefault(), "%d", integer));
                tvItemMessageCount.setVisibility(View.VISIBLE);
            } else {
                tvItemMessageCount.setVisibility(View.GONE);
            }
        });
        // Picks the waiting reason text from the reason code: two codes map to the first message
        // and a third maps to the second. Any other code leaves the layout's default text.
        if (callMeetingViewModel.getWaitingRoomInfo() != null) {
            if ("SIG:720".equals(callMeetingViewModel.getWaitingRoomInfo().reason)
                    || "CHARGE:725".equals(callMeetingViewModel.getWaitingRoomInfo().reason)) {
                tvWaitingReason.setText(R.string.xy_str_waiting_room_reason);
            } else if ("SIG:721".equals(callMeetingViewModel.getWaitingRoomInfo().reason)) {
                tvWaitingReason.setText(R.string.xy_str_waiting_room_reason_two);
            }
        }
        videoMute = callMeetingParam.isVideoMute();
        micMute = callMeetingParam.isAudioMute();
        int deviceOn = menuBarViewModel.getSpeakerDevice();
        //默认从第一次网络字段取值 如果设置过，则以设置内容为准
        meetingSpeakerDeviceOff = deviceOn == -1 ? callMeetingParam.isMeetingSpeakerDeviceOff() : (deviceOn != 0);
        callMeetingParam.setMeetingSpeakerDeviceOff(meetingSpeakerDeviceOff);
        //本地预览
        ibWaitingRoomVideo.setImageResource(videoMute ? R.drawable.xy_ic_preview_video_mute : R.drawable.xy_ic_preview_video);
        tvVideo.setText(videoMute ? R.string.xy_meeting_button_text_video_unmute : R.string.xy_meeting_button_text_video_mute);

        ibWaitingRoomMic.setImageResource(micMute ? R.drawable.xy_ic_preview_audio_mute : R.drawable.xy_ic_preview_audio);
        tvAudio.setText(micMute ? R.string.xy_meeting_button_text_mute_cancel : R.string.xy_meeting_button_text_mute);

        ibWaitingRoomSpeaker.setImageResource(meetingSpeakerDeviceOff ? R.drawable.xy_ic_preview_speaker_off : R.drawable.xy_ic_preview_speaker);
        tvSpeaker.setText(meetingSpeakerDeviceOff ? R.string.xy_meeting_button_text_speaker_off : R.string.xy_meeting_button_text_speaker);
        // Marks the preview as active in the shared view model; onDestroyView resets it.
        callMeetingViewModel.setVideopreview(true);
        // The preview starts only if the camera was not muted on entry.
        if (!videoMute) {
            localVideoManger.startLocalVideo(layoutPreview, false, true, meetingEngine.getMeetingCallback().getUserInfo());
        }

        // 设置扬声器点击事件重新设置监听
        ibWaitingRoomSpeaker.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only local state and the param change here; no user action is sent for the
                // speaker.
                meetingSpeakerDeviceOff = !meetingSpeakerDeviceOff;
                callMeetingParam.setMeetingSpeakerDeviceOff(meetingSpeakerDeviceOff);
                ibWaitingRoomSpeaker.setImageResource(meetingSpeakerDeviceOff ? R.drawable.xy_ic_preview_speaker_off : R.drawable.xy_ic_preview_speaker);
                tvSpeaker.setText(meetingSpeakerDeviceOff ? R.string.xy_meeting_button_text_speaker_off : R.string.xy_meeting_button_text_speaker);
            }
        });

        ibWaitingRoomVideo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without camera permission the system prompt is shown first, and the toggle runs
                // only if permission is granted; the video notice flag is set for the length of
                // the prompt.
                if (!PermissionUtils.isCameraPermission(jalrovikMeetingActivity)) {
                    callMeetingViewModel.setVideoNotice(true);
                    PermissionUtils.requestCamera(jalrovikMeetingActivity, isGranted -> {
                        if (isGranted) {
                            waiteRoomVideo();
                        }
                        callMeetingViewModel.setVideoNotice(false);
                    }, forbidScreenShot);
                } else {
                    waiteRoomVideo();
                }
                meetingEngine.getMeetingCallback().onBuriedWaitingRoomPageVideo(videoMute);
            }
        });
        //点击麦克风
        ibWaitingRoomMic.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With permission already held the toggle runs at once; audioStartGranted is
                // raised to true if the view model had it false.
                if (PermissionUtils.isAudioPermission(jalrovikMeetingActivity)) {
                    //之前的权限状态不是已开启的话，设置开启权限状态
                    if (!callMeetingViewModel.isAudioStartGranted()) {
                        callMeetingViewModel.audioStartGranted(true);
                    }
                    //录音权限已开启
                    micMute = !micMute;
                    ibWaitingRoomMic.setImageResource(micMute ? R.drawable.xy_ic_preview_audio_mute : R.drawable.xy_ic_preview_audio);
                    tvAudio.setText(micMute ? R.string.xy_meeting_button_text_mute_cancel : R.string.xy_meeting_button_text_mute);
                    // Action 232 carries the new mute value under key_audio_state.
                    bundle.putBoolean("key_audio_state", micMute);
                    mUserActionListener.onUserAction(UserActionListener.AUDIO_COMMON_OPERATE, bundle);
                } else {
                    //点击行为引起系统权限弹框
                    callMeetingViewModel.setAudioNotice(true);
                    callMeetingViewModel.audioStartGranted(false);
                    // On grant the same toggle and action 232 run as in the granted branch; on
                    // denial the state stays unchanged, but the notice flag is still cleared.
                    PermissionUtils.requestAudio(jalrovikMeetingActivity, isGranted -> {
                        if (isGranted) {
                            micMute = !micMute;
                            ibWaitingRoomMic.setImageResource(micMute ? R.drawable.xy_ic_preview_audio_mute : R.drawable.xy_ic_preview_audio);
                            tvAudio.setText(micMute ? R.string.xy_meeting_button_text_mute_cancel : R.string.xy_meeting_button_text_mute);
                            bundle.putBoolean("key_audio_state", micMute);
                            mUserActionListener.onUserAction(UserActionListener.AUDIO_COMMON_OPERATE, bundle);
                            callMeetingViewModel.audioStartGranted(true);
                        }
                        //权限申请动作完整结束，置为false
                        callMeetingViewModel.setAudioNotice(false);
                    }, forbidScreenShot);
                }
                meetingEngine.getMeetingCallback().onBuriedWaitingRoomPageAudio(micMute);
            }
        });

        llLeaveWaitingRoom.setOnClickListener(v -> {
            logger.info("leaveMeeting for waitingRoom");
            // If the user is recording and at least one displayable endpoint exists, the dialog
            // decides what happens to the recording; otherwise the engine leaves and the activity
            // finishes at once.
            if (callMeetingViewModel.userSelfRecording() && callMeetingViewModel.getConferenceInfo() != null && callMeetingViewModel.getConferenceInfo().getDisplayableEpCount() > 0) {
                showStopRecordDialog();
            } else {
                XYRTCEngineEx.getInstance().leaveMeeting();
                getActivity().finish();
            }
            // Reported on both paths, including when only the dialog opens.
            meetingEngine.getMeetingCallback().onBuriedWaitingRoomPageLeave();
        });

        ibWaitingRoomChat.setOnClickListener(v -> {//等候室聊天
            callMeetingViewModel.enterChatPage();
            meetingEngine.getMeetingCallback().onBuriedWaitingRoomPageChat();
        });


        /**
         * 预安排会议ID
         */
        inviteConfViewModel.scheduledEventIdLiveData().observe(this, aBoolean -> {
            //获取预安排的信息
            scheduledMeeting(inviteConfViewModel.getScheduledEventId());
        });

        // Re-runs the chat visibility rules when chat control changes; the returned flag is not
        // needed here.
        callMeetingViewModel.onChatMeetingControlDisableLiveData().observe(this, it -> {
            showMessageCountVisible();
        });

        // Content-only mode hides the audio and video controls, and tablets also hide the speaker
        // control. llChat here depends only on showWaitIm, and showMessageCountVisible can hide it
        // again later.
        llAudio.setVisibility(callMeetingViewModel.isContentOnlyMode() ? View.GONE : View.VISIBLE);
        llVideo.setVisibility(callMeetingViewModel.isContentOnlyMode() ? View.GONE : View.VISIBLE);
        llChat.setVisibility(meetingKitUiConfig.showWaitIm ? View.VISIBLE : View.GONE);
        llSpeaker.setVisibility(DeviceUtis.isTabletDevice(jalrovikMeetingActivity) || callMeetingViewModel.isContentOnlyMode() ? View.GONE : View.VISIBLE);
    }


    /**
     *  发起视频
     *  强制开启视频时不能关闭视频
     */
    private void waiteRoomVideo() {
        // When video is forced on and currently on, turning it off is refused with a toast.
        // Turning it on is always allowed.
        if (callMeetingViewModel.isForceVideoOn() && !videoMute) {
            XYToast.showToast(jalrovikMeetingActivity.getApplication(),
                    R.string.xy_no_join_meeting_video_close_tip);
            return;
        }
        videoMute = !videoMute;
        ibWaitingRoomVideo.setImageResource(videoMute ? R.drawable.xy_ic_preview_video_mute : R.drawable.xy_ic_preview_video);
        tvVideo.setText(videoMute ? R.string.xy_meeting_button_text_video_unmute : R.string.xy_meeting_button_text_video_mute);

        //开关摄像头
        CameraPreviewManager.getCameraManager().setPreviewEnabled(!videoMute);
        //非纯音频模式下同步视频状态
        if(!callMeetingViewModel.isAudioOnlyMode()) {
            bundle.putBoolean("key_video_state", videoMute);
            mUserActionListener.onUserAction(UserActionListener.VIDEO_COMMON_OPERATE, bundle);
        }
        layoutPreview.setVisibility(videoMute ? View.GONE : View.VISIBLE);
        // Muting pauses the local video rather than stopping it; it is fully stopped only in
        // onDestroyView.
        if (videoMute) {
            localVideoManger.pauseLocalVideo();
        } else {
            localVideoManger.startLocalVideo(layoutPreview, false, true, meetingEngine.getMeetingCallback().getUserInfo());
        }
    }

    /**
     * 等候室聊天offChat
     *
     * @return isVisiable
     */
    private boolean showMessageCountVisible() {
        // Returns false without touching any view when waiting-room chat is turned off in the UI
        // config.
        if (!meetingKitUiConfig.showWaitIm) {
            return false;
        }
        // A null permission counts as chat not turned off and chat to the host not allowed.
        ChatPermission chatPermission = chatModule.chatPermission();
        boolean offChat = false;
        if (chatPermission != null) {
            offChat = chatPermission.isOffChat();
        }
        boolean allowChat = false;
        if (chatPermission != null) {
            allowChat = ChatPermission.isOn(chatPermission.getWaiterChatToHost());
        }
        // Visible only when chat is not off, either chat to the host is allowed or messages
        // already exist, the mode is not content-only and menu chat is enabled. For example, chat
        // allowed but content-only mode gives hidden.
        boolean visible = !(offChat || (!allowChat && !CollectionUtils.isNotEmpty(chatModule.getMessageInfoList())) || callMeetingViewModel.isContentOnlyMode() || !meetingEngine.getMeetingCallback().getMeetingKitUiConfig().showMenuChat);
        llChat.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only the badge background is refreshed here; the count observer sets the number, and the
        // text is cleared when the count is 0 or less.
        if (callMeetingViewModel.chatMsgCount() > 99) {
            tvItemMessageCount.setBackground(moreMsgBgDrawable);
        } else if (callMeetingViewModel.chatMsgCount() > 0) {
            tvItemMessageCount.setBackground(msgBgDrawable);
        } else {
            tvItemMessageCount.setBackground(null);
            tvItemMessageCount.setText("");
        }
        // Badge visibility follows the chat entry's visibility.
        tvItemMessageCount.setVisibility(visible ? View.VISIBLE : View.GONE);
        return visible;
    }

    /**
     * 显示停止录制dialog
     */
    private void showStopRecordDialog() {
        // Built once; later calls only rebind the callback and show the dialog again.
        if (showStopRecordDialog == null) {
            showStopRecordDialog = new RecordLeaveDialog.Builder()
                    .setContent(getString(R.string.xy_str_leave_meeting_record))
                    .setPrimaryButton(getString(R.string.xy_str_text_contion_record_leave))
                    .setSecondButton(getString(R.string.xy_str_text_stop_record_leave))
                    .setThirdButton(getString(R.string.xy_str_text_not_leave))
                    .setTitleVisibility(false)
                    .setForbidScreenShot(forbidScreenShot)
                    .build();
        }
        // Not cancelable, so the user must pick one of the three buttons.
        showStopRecordDialog.setCancelable(false);
        showStopRecordDialog.setOnDialogCallback(new RecordLeaveDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(TextView button) {
                logger.info("leaveMeeting for showStopRecordDialog");
                ArrayList<Integer> ids = new ArrayList<>();
                // The primary button leaves through the engine overload that takes an id list,
                // passing the single id 0; no recording call is made on this path.
                ids.add(0);
                XYRTCEngineEx.getInstance().leaveMeeting(ids);
            }

            @Override
            public void onSecondButtonClicked(TextView button) {
                // Recording is stopped, with a toast, before leaving. Neither dialog path finishes
                // the activity; only the direct leave does.
                stopRecording(true);
                logger.info("leaveMeeting for showStopRecordDialog");
                XYRTCEngineEx.getInstance().leaveMeeting();
            }

            @Override
            public void onThirdButtonClicked(TextView button) {
            }
        });
        showStopRecordDialog.show(jalrovikMeetingActivity.getSupportFragmentManager(), "showStopRecordDialog");
    }

    /**
     * show controls only the toast; the recording flag is cleared before the stop request is sent
     * for the stored recording URI.
     */
    private void stopRecording(boolean show) {
        logger.info("stopRecording: " + show);
        if (show) {
            XYToast.showToast(jalrovikMeetingActivity.getApplication(), R.string.xy_third_conf_record_notice, Toast.LENGTH_SHORT);
        }
        callMeetingViewModel.setUserSelfRecording(false);
        XYRTCEngineEx.getInstance().requestStopRecording(callMeetingViewModel.getRecordingUri());
    }


    /**
     * 预安排会议信息
     *
     * @param scheduledEventId 预安排会议ID
     */
    private void scheduledMeeting(String scheduledEventId) {
        // The result arrives untyped, and anything other than ScheduledMeetingsInfo is ignored.
        // The callback must return a value, which is null here.
        jalrovikMeetingActivity.mApiRepository.getScheduledMeetingInfo(scheduledEventId, model -> {
            if (model instanceof ScheduledMeetingsInfo) {
                ScheduledMeetingsInfo info = (ScheduledMeetingsInfo) model;
                // An empty title keeps the conference name already set by the live data observer.
                if (StringUtils.isNotEmpty(info.getTitle())) {
                    tvTopic.setText(info.getTitle());
                    tvWaitingRoomTitle.setText(info.getTitle());
                }
                //预安排会议
                if (info.getEndTime() != 0 && info.getStartTime() != 0) {
                    layoutTime.setVisibility(View.VISIBLE);
                    tvWaitingTime.setVisibility(View.VISIBLE);
                    // The format depends on the span: different years use the full form on both
                    // ends, the same day uses a shorter end form, and the same year on different
                    // days uses a third end form.
                    if (!DateUtils.isSampleYear(info.getStartTime(), info.getEndTime())) {
                        //不同一年
                        tvWaitingTime.setText(DateUtils.stringToDate(info.getStartTime()) + "-" + DateUtils.stringToDate(info.getEndTime()));
                    } else {
                        if (DateUtils.isSampleDay(info.getStartTime(), info.getEndTime())) {
                            //同一天
                            tvWaitingTime.setText(DateUtils.stringToDate(info.getStartTime()) + "-" + DateUtils.stampToDate(info.getEndTime()));
                        } else {
                            //同一年
                            tvWaitingTime.setText(DateUtils.stringToDate(info.getStartTime()) + "-" + DateUtils.longToDate(info.getEndTime()));
                        }
                    }
                }
            }
            return null;
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the preview flag set in onViewCreated and stops the local video started for the
        // preview.
        callMeetingViewModel.setVideopreview(false);
        localVideoManger.stopLocalVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog only if it was ever built.
        if (showStopRecordDialog != null) {
            showStopRecordDialog.dismiss();
        }
    }
}
