/*
 * Builds the in-call toolbar view and keeps it in step with the call. It requires a
 * FragmentActivity host, looks up its child views once inflation finishes, and then updates them
 * from activity-scoped menu, call and share view models by observing their live data. Taps go
 * through one shared single-click listener. That listener checks network state and runtime
 * permissions, then hands each request to the menu bar callback of the MeetingMenuEngine, which
 * does the meeting work. A configurable list of toolbar actions is drawn into the bottom row: at
 * most four, followed by a trailing more button. A main-looper handler advances the call-duration
 * clock once a second until the view is detached.
 */
package com.jalrovik.common.meetingmenu.toolbar;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.dialog.CustomAlertDialog;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.common.meetingmenu.api.MeetingMenuEngine;
import com.jalrovik.common.meetingmenu.api.MeetingMenuFactory;
import com.jalrovik.common.meetingmenu.menu.CallMoreDialog;
import com.jalrovik.common.meetingmenu.menu.CallShareDialog;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Every view model, observer and dialog here is bound to the hosting FragmentActivity. The view
 * therefore shares state with any other component that asks the same activity for these view
 * models, and its observers follow the activity's lifecycle rather than the view's own attachment.
 */
public class CallToolbar extends RelativeLayout {

    private final String TAG = CallToolbar.class.getSimpleName();
    private final Logger logger = Logger.getLogger(TAG);
    private RelativeLayout moreContainer;
    private FrameLayout microphoneActionContainer;
    private RelativeLayout videoActionContainer;
    private RelativeLayout shareContainer;
    private ImageView shareIcon;
    private TextView shareText;
    private Button stats_btn, roster_btn, saveDump, audioDump, videoDump;
    private ImageButton ivCopyMeetingNumber;
    private TextView tvChatCount;
    private ImageButton exchangeOrientation;
    private ImageView imgLevel;
    private TextView tvSoundState;
    /**
     * One second in milliseconds. It is both the delay between clock ticks and the amount added to
     * the duration on each tick, so the shown time counts posted ticks rather than reading a wall
     * clock.
     */
    private static final int TIME_DELAY = 1 * 1000;
    /**
     * Set only through setCallCenterCCC. When true, the more button, the action row and the bottom
     * button layout are all hidden.
     */
    private boolean callCenter;
    /**
     * Starts as an empty list so renderToolbarActions can run before initialization. It is later
     * replaced by an unmodifiable copy of the callback's list, so changes the callback makes to
     * its own list afterwards do not reach the toolbar.
     */
    private List<ToolbarActionItem> configuredToolbarActions = Collections.emptyList();
    /**
     * Caches custom action views by stable key. Each render re-adds the same instance instead of
     * building a new view, which keeps the view and its click listener stable across renders.
     */
    private final Map<String, View> customActionViews = new HashMap<>();
    /**
     * Recomputed from two live values, shareMenuVisible and cccShowHall. It is read only by
     * isToolbarActionVisible.
     */
    private boolean shareActionVisible = true;
    /**
     * Set to the inverse of the call-center flag, from either the live data or setCallCenterCCC.
     * It hides the participants preset in that mode.
     */
    private boolean participantsActionVisible = true;
    /**
     * Counts speaker-device values that arrived outside content-only mode. The device tip toast is
     * shown only from the second value on, so the first value delivered when observation starts
     * stays silent.
     */
    private int speakerDeviceCount = 0;

    /**
     * 成员
     */
    private final MeetingMenuEngine menuManager;
    /**
     * Serves as the lifecycle owner for every observer, the source of strings and the fragment
     * manager for dialogs. It is assigned only when the inflating context is itself a
     * FragmentActivity.
     */
    private final FragmentActivity mActivity;
    private final MenuBarViewModel menuBarViewModel;
    private final CallMeetingViewModel callMeetingViewModel;
    private final ShareContentViewModel shareContentViewModel;
    private ImageButton mSwitchCameraBtn, mSwitchSpeakerBtn, mShowFloatCellBtn, ivCallDetail;
    private TextView mTextCallTime, mCallNumber;
    /**
     * True when tapping the call number or the detail icon should open conference details. Only
     * updateConferenceTitle changes it.
     */
    private boolean mCallDetailTip;

    private RelativeLayout mMicMuteView, mEndCallBtnContainer, mHandupView;
    private ImageView mMuteBtn, mMuteVideoBtn, mHandupBtn;
    private TextView audioMuteText, mHandupText, mVideoMuteText;
    private LinearLayout mMediaSwitchContainer, mConferenceDetailGuide, contentOnlyBottom, bottomLayout;

    private RelativeLayout holdMeetingContainer;
    private TextView holdMeetingText;
    private ImageView icSecureLock, hold_meeting_icon;
    private ConstraintLayout bottomButtonLayout;
    private TextView tvContentOnlyPhoto;
    private TextView tvContentOnlyScreen;
    private TextView tvContentOnlyWhiteboard;
    private TextView tvEndMeeting;
    private ImageView imageContentOnlyPhoto;
    private ImageView imageContentOnlyScreen;
    private ImageView imageContentOnlyWhiteboard;
    private TextView tvWaiteRoomCount;
    private ConstraintLayout layoutSoundLabel;
    private ImageView iconSound;
    private TextView tvSoundExplain;

    /**
     * Counts long presses on the mute button. The third press reveals the debug buttons and resets
     * the count to zero; audioOperate also resets it, so a normal mute toggle starts the count
     * over.
     */
    private int mMuteBtnLongPress;

    /**
     * Runs on the main looper and carries the clock runnable and the delayed hide of the detail
     * guide. It becomes null after the view is detached and is created again on re-attach.
     */
    private CallToobarHandler mHandler;

    /**
     * Created on first use and then reused. showSpeakerDeviceSelectDialog toggles it, and any
     * speaker-device change dismisses it.
     */
    private SpeakerDeviceDialog deviceDialog;

    /**
     * Elapsed call time in milliseconds. Each tick adds TIME_DELAY and setMeetingResetState sets
     * it back to zero.
     */
    private long mCallDuration;

    /**
     * Local copy of the voiceprint switch. It starts from the view model, is overwritten by the
     * voiceprint live data, and is flipped by a tap on the sound-state label or by
     * updateVoicePseState.
     */
    private boolean onSoundSwitch;

    /**
     * One shared instance shown while unmuted. The microphone level live data sets the level of
     * whatever drawable the mute button holds at that moment.
     */
    private final Drawable micDrawable;

    /**
     * A 20dp dot in the R3 theme color. The waiting-room badge and the chat badge both use it as
     * their background.
     */
    private final Drawable msgBgDrawable;

    /**
     * Replaces the chat badge background when the count is above 99, in which case the badge shows
     * no digits.
     */
    private final Drawable msgMoreBgDrawable;

    private final Drawable netFourDrawable;

    private final Drawable shieldDrawable;

    private boolean isDevicePad;

    /**
     * Programmatic construction delegates to the attribute constructor with no attributes, so the
     * FragmentActivity check applies here too.
     */
    public CallToolbar(Context context) {
        this(context, null);
    }

    public CallToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The toolbar cannot work without an activity-scoped fragment manager and lifecycle owner,
        // so any other context type fails fast with IllegalStateException.
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
            isDevicePad = DeviceUtis.isTabletDevice(getContext());
        } else {
            throw new IllegalStateException("can't load meeting menu bar. should be loaded to FragmentActivity");
        }
        // The engine for this activity is obtained once. Its menu bar callback is told the menu is
        // being set up before any child view exists.
        menuManager = new MeetingMenuFactory().get(mActivity);
        menuManager.getMenuBarCallback().onMeetingMenuInit();

        // Passing the activity to ViewModelProvider returns the instances scoped to that activity.
        // State set here is therefore visible to other screens of the same activity, and the
        // reverse holds as well.
        menuBarViewModel = new ViewModelProvider(mActivity).get(MenuBarViewModel.class);
        callMeetingViewModel = new ViewModelProvider(mActivity).get(CallMeetingViewModel.class);
        shareContentViewModel = new ViewModelProvider(mActivity).get(ShareContentViewModel.class);
        mHandler = new CallToobarHandler();

        micDrawable = XYDrawable.getMicToolbarDrawable(getContext());
        msgBgDrawable = XYDrawable.getDotDrawable(SizeConvert.dp2px(20), XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.R3));
        msgMoreBgDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_msg_more, context.getTheme());

        netFourDrawable = XYVectorDrawableCompat.create(getContext().getResources(), R.drawable.xy_network_state_four, getContext().getTheme());
        shieldDrawable = XYVectorDrawableCompat.create(getContext().getResources(), R.drawable.xy_icon_shield, getContext().getTheme());
        // Seeds the voiceprint switch from the current view model value before any observer fires.
        onSoundSwitch = callMeetingViewModel.isVoicePrintOpen();
    }

    /**
     * Child views exist only after inflation completes, so lookups, listeners and observers are
     * set up here rather than in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initToolbarButtons();
    }

    /**
     * Order matters here: views are looked up first, then shared drawables and listeners are
     * attached, then the clock starts, then observers are registered, and finally the toolbar
     * actions are rendered. LiveData delivers any value it already holds once the activity is at
     * least started, so the observers also apply the current state on their first run.
     */
    private void initToolbarButtons() {
        contentOnlyBottom = (LinearLayout) findViewById(R.id.toolbar_bottom_layout_content_only);
        bottomLayout = findViewById(R.id.toolbar_top_layout);
        bottomButtonLayout = findViewById(R.id.tool_bottom_button);
        contentOnlyShareImage = findViewById(R.id.content_only_share_image);
        contentOnlyShareScreen = findViewById(R.id.content_only_share_screen);
        contentOnlyShareWhiteboard = findViewById(R.id.contet_only_share_whiteboard);
        contentOnlyFinishShare = findViewById(R.id.content_only_finish_share);
        tvContentOnlyPhoto = findViewById(R.id.tv_content_only_share_image);
        imageContentOnlyPhoto = findViewById(R.id.iv_content_only_share_image);
        tvContentOnlyScreen = findViewById(R.id.tv_content_only_screen);
        imageContentOnlyScreen = findViewById(R.id.image_content_only_screen);
        tvContentOnlyWhiteboard = (TextView) findViewById(R.id.tv_content_only_share_whiteboard);
        imageContentOnlyWhiteboard = findViewById(R.id.iv_content_only_share_whiteboard);
        stats_btn = (Button) findViewById(R.id.stats_btn);
        roster_btn = (Button) findViewById(R.id.roster_btn);
        saveDump = (Button) findViewById(R.id.save_dump);
        audioDump = (Button) findViewById(R.id.audio_dump);
        videoDump = (Button) findViewById(R.id.video_dump);
        audioMuteText = (TextView) findViewById(R.id.audio_mute_text);
        mConferenceDetailGuide = (LinearLayout) findViewById(R.id.ll_conference_detail_guide);
        ivCallDetail = (ImageButton) findViewById(R.id.iv_call_detail);
        ivCopyMeetingNumber = (ImageButton) findViewById(R.id.iv_copy_meeting_number);
        shareText = findViewById(R.id.share_text);
        shareIcon = findViewById(R.id.share_icon);
        moreContainer = findViewById(R.id.more);
        microphoneActionContainer = findViewById(R.id.microphone_action_container);
        videoActionContainer = findViewById(R.id.rl_video_mute);
        shareContainer = findViewById(R.id.share_lab);
        tvChatCount = findViewById(R.id.tv_item_message_count);
        exchangeOrientation = findViewById(R.id.ib_exchange_orientation);
        imgLevel = findViewById(R.id.network_state);
        mSwitchCameraBtn = (ImageButton) findViewById(R.id.switch_camera);
        mShowFloatCellBtn = (ImageButton) findViewById(R.id.float_cell_iv);
        mSwitchSpeakerBtn = (ImageButton) findViewById(R.id.switch_speaker);
        mMicMuteView = (RelativeLayout) findViewById(R.id.mic_mute_view);
        mMuteBtn = (ImageView) findViewById(R.id.mute_btn);
        mMuteVideoBtn = (ImageView) findViewById(R.id.video_mute_btn);
        mVideoMuteText = (TextView) findViewById(R.id.video_mute_text);
        mHandupView = (RelativeLayout) findViewById(R.id.handup_view);
        mHandupBtn = (ImageView) findViewById(R.id.handup_btn);
        mHandupText = (TextView) findViewById(R.id.handup_text);
        mEndCallBtnContainer = (RelativeLayout) findViewById(R.id.endcall_btn_layout);
        mMediaSwitchContainer = (LinearLayout) findViewById(R.id.ll_media_switch_container);
        mTextCallTime = (TextView) findViewById(R.id.toolbar_call_time);
        mCallNumber = (TextView) findViewById(R.id.toolbar_call_number);
        holdMeetingContainer = findViewById(R.id.hold_meeting);
        holdMeetingText = findViewById(R.id.hold_meeting_text);
        hold_meeting_icon = findViewById(R.id.hold_meeting_icon);
        tvEndMeeting = findViewById(R.id.tv_end_meeting);
        icSecureLock = findViewById(R.id.ic_secure_lock);
        tvWaiteRoomCount = findViewById(R.id.tv_item_wait_room_count);
        layoutSoundLabel = findViewById(R.id.layout_sound_label);
        iconSound = findViewById(R.id.icon_sound);
        tvSoundExplain = findViewById(R.id.tv_sound_explain);
        tvSoundState = findViewById(R.id.tv_sound_state);

        // Both badges start with the same dot drawable. updateChatMessageCount may later swap the
        // chat badge over to the over-99 drawable.
        tvWaiteRoomCount.setBackground(msgBgDrawable);
        tvChatCount.setBackground(msgBgDrawable);

        // The shared mic drawable goes in before the level observer is registered, so the first
        // level update has a drawable to act on.
        mMuteBtn.setImageDrawable(micDrawable);
        updatePadUI();

        icSecureLock.setImageDrawable(shieldDrawable);
        mShowFloatCellBtn.setVisibility(VISIBLE);

        // Most controls share one listener that branches on the view id. Adding a control
        // therefore needs both a listener here and a matching id branch in
        // callMenuBarClickListener.
        holdMeetingContainer.setOnClickListener(callMenuBarClickListener);
        shareContainer.setOnClickListener(callMenuBarClickListener);
        imgLevel.setOnClickListener(callMenuBarClickListener);
        moreContainer.setOnClickListener(callMenuBarClickListener);
        // The microphone and camera containers go through dispatchToolbarAction. That way a tap on
        // the container follows the same path as a toolbar action, including the choice between
        // hand-up and mute.
        microphoneActionContainer.setOnClickListener(v -> dispatchToolbarAction(PRESET_MICROPHONE));
        videoActionContainer.setOnClickListener(v -> dispatchToolbarAction(PRESET_CAMERA));
        stats_btn.setOnClickListener(callMenuBarClickListener);
        roster_btn.setOnClickListener(callMenuBarClickListener);
        saveDump.setOnClickListener(callMenuBarClickListener);
        audioDump.setOnClickListener(callMenuBarClickListener);
        videoDump.setOnClickListener(callMenuBarClickListener);
        mEndCallBtnContainer.setOnClickListener(callMenuBarClickListener);
        mMuteBtn.setOnClickListener(callMenuBarClickListener);
        mHandupBtn.setOnClickListener(callMenuBarClickListener);
        mMuteVideoBtn.setOnClickListener(callMenuBarClickListener);
        mSwitchCameraBtn.setOnClickListener(callMenuBarClickListener);
        mShowFloatCellBtn.setOnClickListener(callMenuBarClickListener);
        mSwitchSpeakerBtn.setOnClickListener(callMenuBarClickListener);
        ivCallDetail.setOnClickListener(callMenuBarClickListener);
        ivCopyMeetingNumber.setOnClickListener(callMenuBarClickListener);
        contentOnlyShareScreen.setOnClickListener(callMenuBarClickListener);
        contentOnlyShareImage.setOnClickListener(callMenuBarClickListener);
        contentOnlyShareWhiteboard.setOnClickListener(callMenuBarClickListener);
        contentOnlyFinishShare.setOnClickListener(callMenuBarClickListener);
        exchangeOrientation.setOnClickListener(callMenuBarClickListener);
        tvSoundState.setOnClickListener(callMenuBarClickListener);
        mCallNumber.setOnClickListener(callMenuBarClickListener);

        // 长按静音按钮三次后显示调试按钮
        mMuteBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mMuteBtnLongPress += 1;
                if (mMuteBtnLongPress >= 3) {
                    stats_btn.setVisibility(View.VISIBLE);
                    roster_btn.setVisibility(View.VISIBLE);
                    saveDump.setVisibility(View.VISIBLE);
                    audioDump.setVisibility(View.VISIBLE);
                    videoDump.setVisibility(View.VISIBLE);
                    mMuteBtnLongPress = 0;
                }

                return true;
            }
        });

        // The first tick fires one second after inflation. The runnable reposts itself on every
        // run.
        mHandler.postDelayed(callDurationRunnable, TIME_DELAY); //每隔1s执行

        // A true state means video is muted, so the button offers unmute. The camera-switch button
        // is recomputed first because it is hidden whenever video is muted.
        menuBarViewModel.videoStateLiveData().observe(mActivity, state -> {
            updateSwitchCameraView();
            if (state) {
                mMuteVideoBtn.setImageResource(R.drawable.xy_meeting_video_mute);
                mVideoMuteText.setText(getContext().getResources().getString(R.string.xy_meeting_button_text_video_unmute));
            } else {
                mVideoMuteText.setText(getContext().getResources().getString(R.string.xy_meeting_button_text_video_mute));
                mMuteVideoBtn.setImageResource(R.drawable.xy_meeting_video);
            }
        });

        // When the video toggle is disabled, the camera button is dimmed and disabled, and its
        // label stops taking clicks and uses the faded text color.
        menuBarViewModel.videoButtonEnableLiveData().observe(mActivity, flag -> {
            mMuteVideoBtn.setAlpha(flag ? 250 : 50);
            mMuteVideoBtn.setEnabled(flag);
            mVideoMuteText.setClickable(flag);
            mVideoMuteText.setTextColor(flag ? getResources().getColor(R.color.xy_white_90) : getResources().getColor(R.color.xy_white_30));
        });
        // A null value is treated the same as unmuted, which restores the shared level drawable
        // and the mute label.
        menuBarViewModel.muteAudioStateLiveData().observe(mActivity, flag -> {
            if (flag == null || !flag) {
                mMuteBtn.setImageDrawable(micDrawable);
                audioMuteText.setText(mActivity.getString(R.string.xy_meeting_button_text_mute));
            } else {
                mMuteBtn.setImageResource(R.drawable.xy_meeting_cancle_audio_mute);
                audioMuteText.setText(mActivity.getString(R.string.xy_meeting_button_text_mute_cancel));
            }
        });
        // The level applies to whatever drawable the mute button currently shows, which after
        // unmuting is the shared mic drawable again.
        menuBarViewModel.audioMicStateLiveData().observe(mActivity, level -> mMuteBtn.getDrawable().setLevel(level));
        // The none and end-speech states show the normal mic control. Any other state swaps in the
        // hand button: the hand-down state shows the hand-down image and text, and every other
        // value shows hand-up.
        menuBarViewModel.handUpStateLiveData().observe(mActivity, handState -> {
            if (META_STATE_NONE.equals(handState) || META_HAND_END_SPEECH.equals(handState)) {
                mMicMuteView.setVisibility(View.VISIBLE);
                mHandupView.setVisibility(View.GONE);
            } else {
                mMicMuteView.setVisibility(GONE);
                mHandupView.setVisibility(VISIBLE);
                switch (handState) {
                    case META_HAND_DOWN:
                        mHandupBtn.setImageResource(R.drawable.xy_meeting_ic_handdown);
                        mHandupText.setText(R.string.xy_meeting_button_text_handdown);
                        break;
                    default:
                        mHandupBtn.setImageResource(R.drawable.xy_meeting_ic_hand_up);
                        mHandupText.setText(R.string.xy_meeting_button_text_handup);
                        break;
                }
            }
        });

        // The network icon depends on both the indicator level and the connection state, so both
        // live values lead to the same update.
        menuBarViewModel.networkIndicatorLiveData().observe(mActivity, level -> {
            updateNetLevel();
        });
        callMeetingViewModel.networkConnectLiveData().observe(mActivity, connect -> {
            updateNetLevel();
        });

        // In content-only mode the speaker button is hidden and the value is not counted.
        // Otherwise the icon and a tip built from the lowercased device name are chosen by type. A
        // type outside the four constants keeps the old icon and leaves the tip null. Any counted
        // change dismisses the device dialog.
        menuBarViewModel.getSpeakerDeviceLiveData().observe(mActivity, speakerDeviceType -> {
            String tip = null;
            if (menuBarViewModel.isContentOnlyMode()) {
                mSwitchSpeakerBtn.setVisibility(View.GONE);
                return;
            }
            if (mSwitchSpeakerBtn.getVisibility() != View.VISIBLE) mSwitchSpeakerBtn.setVisibility(View.VISIBLE);
            speakerDeviceCount++;
            switch (speakerDeviceType) {
                case SPEAKER_TYPE_SPEAKER: {
                    mSwitchSpeakerBtn.setImageResource(R.drawable.xy_meeting_ic_speaker_spk);
                    tip = mActivity.getString(R.string.xy_meeting_str_speaker_device_tip, mActivity.getString(R.string.xy_meeting_str_speaker_device_speaker).toLowerCase());
                    break;
                }
                case SPEAKER_TYPE_PHONE_EAR: {
                    mSwitchSpeakerBtn.setImageResource(R.drawable.xy_meeting_ic_speaker_ear);
                    tip = mActivity.getString(R.string.xy_meeting_str_speaker_device_tip, mActivity.getString(R.string.xy_meeting_str_speaker_device_ear).toLowerCase());
                    break;
                }
                case SPEAKER_TYPE_BLUETOOTH_HEADSET: {
                    mSwitchSpeakerBtn.setImageResource(R.drawable.xy_meeting_ic_speaker_bluetooth);
                    tip = mActivity.getString(R.string.xy_meeting_str_speaker_device_tip, mActivity.getString(R.string.xy_meeting_str_speaker_device_bt).toLowerCase());
                    break;
                }
                case SPEAKER_TYPE_WIRED_HEADSET: {
                    mSwitchSpeakerBtn.setImageResource(R.drawable.xy_meeting_ic_speaker_earphone);
                    tip = mActivity.getString(R.string.xy_meeting_str_speaker_device_tip, mActivity.getString(R.string.xy_meeting_str_speaker_device_wired_headset).toLowerCase());
                    break;
                }
            }
            // The tip appears only from the second counted value on. For example, the first value
            // observed sets the icon silently, and a later switch to Bluetooth shows the toast.
            if (!TextUtils.isEmpty(tip) && speakerDeviceCount > 1)
                XYToast.showToast(mActivity, tip);
            dismissSpeakerDeviceDialog();
        });
        // Camera switching is enabled or dimmed in place; its visibility is left to
        // updateSwitchCameraView.
        menuBarViewModel.switchCameraButtonEnableLiveData().observe(mActivity, flag -> {
            mSwitchCameraBtn.setEnabled(flag);
            mSwitchCameraBtn.setAlpha(flag ? 250 : 50);
        });

        menuBarViewModel.inGroupMeetingLiveData().observe(mActivity, flag -> updateHangupView());
        menuBarViewModel.groupLeaderLiveData().observe(mActivity, flag -> updateHangupView());
        // Entering content-only mode swaps in the content-only share row, hides the float-cell and
        // speaker buttons, and recomputes the hang-up text, the camera switch and the bottom bars.
        menuBarViewModel.isContentOnlyModeLiveData().observe(mActivity, isContentOnly -> {
            updateHangupView();
            updateSwitchCameraView();
            updateBottomLayoutBar();
            contentOnlyBottom.setVisibility(isContentOnly ? View.VISIBLE : View.GONE);
            mShowFloatCellBtn.setVisibility(isContentOnly ? View.GONE : View.VISIBLE);
            if (isContentOnly) {
                mSwitchSpeakerBtn.setVisibility(View.GONE);
            }
        });

        menuBarViewModel.audioOnlyLiveData().observe(mActivity, isAudioOnly -> {
            updateSwitchCameraView();
        });

        // The orientation button is hidden during whiteboard sharing. When whiteboard sharing
        // ends, the own-whiteboard flag is cleared too, so updateShareButton stops offering to
        // finish it.
        menuBarViewModel.whiteBoardSharingLiveData().observe(mActivity, isWhiteBoard -> {
            updateShareButton();
            updateBottomButton();
            exchangeOrientation.setVisibility(isWhiteBoard ? GONE : VISIBLE);
            if (!isWhiteBoard) menuBarViewModel.setMineWhiteBoardSharing(false);
        });
        menuBarViewModel.mineWhiteBoardLiveData().observe(mActivity, isWhiteBoard -> updateShareButton());
        menuBarViewModel.screenSharingLiveData().observe(mActivity, isScreenSharing -> updateShareButton());
        menuBarViewModel.imgSharingLiveData().observe(mActivity, isImgSharing -> updateShareButton());
        // When disabled, both the participants container and its label stop responding, and the
        // icon and text switch to their disabled look.
        menuBarViewModel.holdMeetingEnableLiveData().observe(mActivity, flag -> {
            if (flag) {
                holdMeetingText.setEnabled(true);
                holdMeetingContainer.setEnabled(true);
                hold_meeting_icon.setImageResource(R.drawable.xy_meeting_hold_meeting);
                holdMeetingText.setTextColor(getResources().getColor(R.color.xy_white_90));
            } else {
                holdMeetingText.setEnabled(false);
                holdMeetingContainer.setEnabled(false);
                hold_meeting_icon.setImageResource(R.drawable.xy_meeting_hold_meeting_dis_enable);
                holdMeetingText.setTextColor(getResources().getColor(R.color.xy_white_30));
            }
        });

        // The waiting-room badge shows the on-hold count only to the host and only when the count
        // is above zero. A null conference info hides it.
        callMeetingViewModel.conferenceInfoLiveData().observe(mActivity, conferenceInfo -> {
            if (conferenceInfo != null && conferenceInfo.getOnHoldCount() > 0 && callMeetingViewModel.isHoster()) {
                tvWaiteRoomCount.setVisibility(VISIBLE);
                tvWaiteRoomCount.setText(String.valueOf(conferenceInfo.getOnHoldCount()));
            } else {
                tvWaiteRoomCount.setVisibility(GONE);
            }
        });

        // Meeting number, conference name and the show-number flag all feed the same title
        // computation.
        menuBarViewModel.meetingNumberLiveData().observe(mActivity, meetingNumber -> updateConferenceTitle());
        menuBarViewModel.conferenceNameLiveData().observe(mActivity, conferenceName -> updateConferenceTitle());
        menuBarViewModel.showMeetingNumberLiveData().observe(mActivity, isShow -> updateConferenceTitle());

        menuBarViewModel.shareScreenVisibleLiveData().observe(mActivity, isVisible -> {
            contentOnlyShareScreen.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        });

        menuBarViewModel.imageBtnVisibleLiveData().observe(mActivity, isVisible -> {
            contentOnlyShareImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        });

        menuBarViewModel.whiteBoardVisibleLiveData().observe(mActivity, isVisible -> {
            contentOnlyShareWhiteboard.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        });

        // This observer and the next one compute the same expression from both values, so
        // whichever changes, the share action's visibility stays consistent.
        menuBarViewModel.shareMenuVisibleLiveData().observe(mActivity, isVisible -> {
            shareActionVisible = isVisible && !menuBarViewModel.cccShowHall();
            renderToolbarActions();
        });

        menuBarViewModel.cccShowHallLiveData().observe(mActivity, isShow -> {
            shareActionVisible = menuBarViewModel.shareMenuVisible() && !isShow;
            renderToolbarActions();
        });

        // Turning chat off clears the stored message count instead of hiding the badge directly.
        // Turning it back on redraws the badge from the stored count.
        menuBarViewModel.chatButtonEnabledLiveData().observe(mActivity, enabled -> {
            if (enabled) {
                updateChatMessageCount(menuBarViewModel.getChatMessageCount());
            } else {
                menuBarViewModel.setChatMessageCount(0);
            }
        });

        menuBarViewModel.chatMessageCountLiveData().observe(mActivity, this::updateChatMessageCount);

        // The participants label is the host or participant string followed by the endpoint count
        // in parentheses. For example, a host with 5 endpoints sees the hold-meeting text followed
        // by (5). The waiting-room badge follows the same host and positive-count rule as the
        // conference-info observer.
        menuBarViewModel.hostOwnerLiveData().observe(mActivity, isHosterOwner -> {
            updateHangupView();
            int stringRes = isHosterOwner ? R.string.xy_call_hold_meeting : R.string.xy_string_participant;
            holdMeetingText.setText(getContext().getString(stringRes) + "(" + menuBarViewModel.getMeetingEpCount() + ")");
            ConferenceInfo conferenceInfo = callMeetingViewModel.getConferenceInfo();
            if (isHosterOwner && conferenceInfo != null && conferenceInfo.getOnHoldCount() > 0) {
                tvWaiteRoomCount.setVisibility(VISIBLE);
                tvWaiteRoomCount.setText(String.valueOf(conferenceInfo.getOnHoldCount()));
            } else {
                tvWaiteRoomCount.setVisibility(GONE);
            }
            updateConferenceTitle();
        });

        // Call-center mode hides the participants action. The camera switch is recomputed only
        // when entering that mode, because updateSwitchCameraView hides it there.
        menuBarViewModel.callCenterCCCLiveData().observe(mActivity, isCCC -> {
            participantsActionVisible = !isCCC;
            if (isCCC) updateSwitchCameraView();
            renderToolbarActions();
        });

        // The bottom button margin depends on annotation, content receiving, layout, lock, page
        // position and menu visibility, so any of these values triggers a recompute.
        menuBarViewModel.annotationLiveData().observe(mActivity, isAnnotation -> updateBottomButton());
        callMeetingViewModel.recvingVideoContentLiveData().observe(mActivity, it -> updateBottomButton());
        callMeetingViewModel.mutilContentLayoutLiveData().observe(mActivity, it -> updateBottomButton());
        shareContentViewModel.lockContentLiveData().observe(mActivity, it -> updateBottomButton());
        menuBarViewModel.driveModeLiveData().observe(mActivity, this::updateDriveMode);
        callMeetingViewModel.fullVideoInfoLiveData().observe(mActivity, it -> updateBottomButton());
        menuBarViewModel.shareExpandAnnotationShowLiveData().observe(mActivity, it -> updateBottomButton());
        menuBarViewModel.whiteboardExpandAnnotationShowLiveData().observe(mActivity, it -> updateBottomButton());
        menuBarViewModel.markToolbarVisibleLiveData().observe(mActivity, isShow -> updateBottomButton());
        // A null enable value is treated as disabled for each of the three content-only share
        // buttons.
        menuBarViewModel.screenBtnEnabledLiveData().observe(mActivity, enabled -> setContentOnlyScreenButtonEnable(enabled != null && enabled));
        menuBarViewModel.imageBtnEnabledLiveData().observe(mActivity, enabled -> setContentOnlyImageButtonEnable(enabled != null && enabled));
        menuBarViewModel.whiteBoardBtnEnabledLiveData().observe(mActivity, enabled -> setContentOnlyWhiteboardButtonEnable(enabled != null && enabled));
        menuBarViewModel.menuBarVisibleLiveData().observe(mActivity, it -> updateBottomButton());
        callMeetingViewModel.pagePositionLiveData().observe(mActivity, it -> updateBottomButton());

        // The label row is visible only while voiceprint is open. The local switch is overwritten
        // rather than toggled, so this live value wins over earlier taps.
        callMeetingViewModel.voicePrintOpenLiveData().observe(mActivity, isOpen -> {
            onSoundSwitch = isOpen;
            layoutSoundLabel.setVisibility(isOpen ? VISIBLE : GONE);
            setVoiceprintState(onSoundSwitch);
        });

        // Closing the waiting room while in drive mode hides the bottom buttons again.
        callMeetingViewModel.waitingRoomLiveData().observe(mActivity, open -> {
            if (!open && callMeetingViewModel.isDriveMode()) bottomButtonLayout.setVisibility(GONE);
        });

        // A null list from the callback becomes empty, so no actions are drawn and only the more
        // button remains.
        configuredToolbarActions = menuManager.getMenuBarCallback().getMeetingToolbarActions();
        if (configuredToolbarActions == null) {
            configuredToolbarActions = Collections.emptyList();
        } else {
            configuredToolbarActions = Collections.unmodifiableList(new ArrayList<>(configuredToolbarActions));
        }
        // The visibility flags are seeded from the current view model values, so the first render
        // is correct even before their observers deliver anything.
        shareActionVisible = menuBarViewModel.shareMenuVisible() && !menuBarViewModel.cccShowHall();
        participantsActionVisible = !menuBarViewModel.callCenterCCC();
        renderToolbarActions();
    }

    /**
     * Stable keys for the four preset actions. The toolbar action configuration and
     * dispatchToolbarAction both use them.
     */
    static final String PRESET_MICROPHONE = "preset.microphone";
    static final String PRESET_CAMERA = "preset.camera";
    static final String PRESET_SHARE = "preset.share";
    static final String PRESET_PARTICIPANTS = "preset.participants";
    /**
     * Custom action keys carry this prefix. Only the part after it is passed to the callback.
     */
    private static final String CUSTOM_PREFIX = "custom:";
    /**
     * Limit on action cells, not counting the more button, so the row holds at most five cells.
     */
    private static final int MAX_ACTION_COUNT = 4;

    /**
     * Hand states arrive as strings and are compared by equals against these values.
     */
    private static final String META_STATE_NONE = "meeting_none";
    private static final String META_HAND_END_SPEECH = "meeting_hand_end_speech";
    private static final String META_HAND_DOWN = "meeting_hand_down";

    /**
     * Speaker device types as delivered by the speaker-device live data. Any other value leaves
     * the speaker icon unchanged.
     */
    private static final int SPEAKER_TYPE_SPEAKER = 0;
    private static final int SPEAKER_TYPE_PHONE_EAR = 1;
    private static final int SPEAKER_TYPE_BLUETOOTH_HEADSET = 2;
    private static final int SPEAKER_TYPE_WIRED_HEADSET = 3;

    /**
     * Preset keys simulate a click on the matching control, so the listener's network and
     * permission checks still apply. A custom key closes the menu bar and the more dialog, then
     * passes the key without its prefix, so a key of custom:abc reaches the callback as abc. Null
     * or unknown keys do nothing.
     */
    public void dispatchToolbarAction(String stableKey) {
        if (PRESET_MICROPHONE.equals(stableKey)) {
            // While the hand-up control is showing in place of the mic, the microphone action
            // raises or lowers the hand instead of muting.
            if (mHandupView.getVisibility() == View.VISIBLE) mHandupBtn.performClick();
            else mMuteBtn.performClick();
        } else if (PRESET_CAMERA.equals(stableKey)) {
            mMuteVideoBtn.performClick();
        } else if (PRESET_SHARE.equals(stableKey)) {
            shareContainer.performClick();
        } else if (PRESET_PARTICIPANTS.equals(stableKey)) {
            holdMeetingContainer.performClick();
        } else if (stableKey != null && stableKey.startsWith(CUSTOM_PREFIX)) {
            menuBarViewModel.setMenuBarVisible(false);
            dismissMeetingMoreMenu();
            menuManager.getMenuBarCallback().onMeetingToolbarCustomAction(mActivity, stableKey.substring(CUSTOM_PREFIX.length()));
        }
    }

    /**
     * Returns early before inflation, since setCallCenterCCC may run first. It filters the
     * configured actions, clears the row, adds the first four visible ones with equal weight, and
     * appends the more button. For example, six configured actions with share hidden leave five
     * visible; four are placed and the fifth is dropped.
     */
    private void renderToolbarActions() {
        if (bottomLayout == null || moreContainer == null) return;
        List<ToolbarActionItem> visibleActions = new ArrayList<>();
        for (ToolbarActionItem action : configuredToolbarActions) {
            if (isToolbarActionVisible(action)) visibleActions.add(action);
        }

        bottomLayout.removeAllViews();
        int visibleActionCount = Math.min(MAX_ACTION_COUNT, visibleActions.size());
        for (int i = 0; i < visibleActionCount; i++) {
            ToolbarActionItem action = visibleActions.get(i);
            View actionView = getActionView(action);
            // A view can have only one parent, and the preset views start inside the inflated
            // layout. Detaching them first avoids the exception that adding a view which already
            // has a parent would throw.
            detachFromParent(actionView);
            actionView.setVisibility(VISIBLE);
            actionView.setEnabled(action.isEnabled());
            // Disabled actions stay in the row but are drawn at 30% opacity and do not respond.
            actionView.setAlpha(action.isEnabled() ? 1.0f : 0.3f);
            actionView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            bottomLayout.addView(actionView);
        }

        detachFromParent(moreContainer);
        // The more button is still added in call-center mode but set to GONE, so it takes no width
        // and the visible actions share the row.
        moreContainer.setVisibility(callCenter ? GONE : VISIBLE);
        moreContainer.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        bottomLayout.addView(moreContainer);
    }

    /**
     * Only the share and participants presets can be filtered out. Microphone, camera and every
     * custom action always count as visible.
     */
    private boolean isToolbarActionVisible(ToolbarActionItem action) {
        if (PRESET_SHARE.equals(action.getStableKey())) return shareActionVisible;
        if (PRESET_PARTICIPANTS.equals(action.getStableKey())) return participantsActionVisible;
        return true;
    }

    /**
     * Preset keys map to the inflated containers. Any other key gets a view built once and then
     * cached, so the order and click wiring stay stable across renders.
     */
    private View getActionView(ToolbarActionItem action) {
        switch (action.getStableKey()) {
            case PRESET_MICROPHONE:
                return microphoneActionContainer;
            case PRESET_CAMERA:
                return videoActionContainer;
            case PRESET_SHARE:
                return shareContainer;
            case PRESET_PARTICIPANTS:
                return holdMeetingContainer;
            default:
                View customView = customActionViews.get(action.getStableKey());
                if (customView == null) {
                    customView = createCustomActionView(action);
                    customActionViews.put(action.getStableKey(), customView);
                }
                return customView;
        }
    }

    /**
     * The custom cell is a 32 by 26 dp icon with a single-line, ellipsized 10sp title below it.
     * The click listener is attached only at creation, and the view is cached, so clickability
     * follows the action's enabled state when the view was first built.
     */
    private View createCustomActionView(ToolbarActionItem action) {
        RelativeLayout container = new RelativeLayout(getContext());
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setClickable(action.isEnabled());
        container.setFocusable(action.isEnabled());

        ImageView iconView = new ImageView(getContext());
        // A generated id gives the title a sibling to anchor its BELOW rule to.
        int iconViewId = View.generateViewId();
        iconView.setId(iconViewId);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageResource(action.getIconRes());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(SizeConvert.dp2px(32), SizeConvert.dp2px(26));
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(iconView, iconParams);

        TextView textView = new TextView(getContext());
        textView.setText(action.getTitleRes());
        textView.setTextColor(getResources().getColor(R.color.xy_white_90));
        textView.setTextSize(10);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, iconViewId);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(textView, textParams);

        if (action.isEnabled()) {
            container.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dispatchToolbarAction(action.getStableKey());
                }
            });
        }
        return container;
    }

    /**
     * Views with no parent, or a parent that is not a ViewGroup, are left as they are.
     */
    private static void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Zero hides the badge. Counts from 1 to 99 show the number on the dot; larger counts show the
     * over-99 drawable with no text. For example, 120 shows no digits and 42 shows 42.
     */
    private void updateChatMessageCount(int count) {
        if (count == 0) {
            tvChatCount.setVisibility(GONE);
            return;
        }
        tvChatCount.setVisibility(VISIBLE);
        if (count > 99) {
            tvChatCount.setText("");
            tvChatCount.setBackground(msgMoreBgDrawable);
        } else {
            tvChatCount.setText(String.valueOf(count));
            tvChatCount.setBackground(msgBgDrawable);
        }
    }

    private void updatePadUI() {
    }

    /**
     * Syncs the switch with an outside state. When the state already matches, nothing happens.
     * Otherwise the switch is flipped, the labels are updated and the callback is told. For
     * example, with the switch off and a state of true, the callback receives true.
     */
    public void updateVoicePseState(boolean state) {
        logger.info("updateVoicePseState state = " + state + ",onSoundSwitch=" + onSoundSwitch);
        if (state == onSoundSwitch) return;
        onSoundSwitch = !onSoundSwitch;

        //界面
        setVoiceprintState(onSoundSwitch);

        menuManager.getMenuBarCallback().onVoiceprintAction(onSoundSwitch);
    }

    /**
     * The state label shows the action it offers: the off string while voiceprint is on, and the
     * on string while it is off.
     */
    private void setVoiceprintState(boolean on) {
        iconSound.setImageResource(on ? R.drawable.xy_icon_sound_record_meeting_open : R.drawable.xy_icon_sound_record_meeting_close);
        tvSoundExplain.setText(on ? R.string.xy_str_sound_record_open : R.string.xy_str_sound_record_close);
        tvSoundState.setText(on ? R.string.xy_str_off : R.string.xy_str_on);
    }

    /**
     * A second tap while the dialog is added dismisses it, so the speaker button works as a
     * toggle.
     */
    private void showSpeakerDeviceSelectDialog() {
        if (deviceDialog == null) deviceDialog = new SpeakerDeviceDialog();

        if (deviceDialog.isAdded()) deviceDialog.dismissAllowingStateLoss();
        else deviceDialog.show(mActivity.getSupportFragmentManager(), "SpeakerDeviceDialog");
    }

    /**
     * dismissAllowingStateLoss lets this run from observers even after the activity has saved its
     * state.
     */
    private void dismissSpeakerDeviceDialog() {
        if (deviceDialog != null && deviceDialog.isAdded()) deviceDialog.dismissAllowingStateLoss();
    }

    /**
     * One listener for most toolbar controls. It branches on the view id, checks permissions or
     * network state where needed, and forwards the request to the menu bar callback.
     */
    final OnClickListener callMenuBarClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.hold_meeting) {
                menuBarViewModel.setMenuBarVisible(false);
                menuManager.getMenuBarCallback().onMenuHostAction();
            } else if (id == R.id.share_lab) {
                menuBarViewModel.setMenuBarVisible(false);
                menuManager.getMenuBarCallback().onShareMenuAction();
                boolean isInWitheBoard = menuBarViewModel.isMineWhiteBoardSharing();
                boolean mShareImage = menuBarViewModel.isImageSharing();
                boolean mShareScreen = menuBarViewModel.isScreenSharing();
                logger.info("isInWitheBoard::" + isInWitheBoard);
                logger.info("mShareImage::" + mShareImage);
                logger.info("mShareScreen::" + mShareScreen);
                if (isInWitheBoard) {
                    new CustomAlertDialog(getContext()).builder()
                            .setTitle(getContext().getString(R.string.xy_meeting_button_text_whiteboard_stop))
                            .setMsg(getContext().getString(R.string.xy_meeting_exit_white_board_content))
                            .setPositiveButton(getContext().getString(R.string.xy_string_dialog_ok), view -> {
                                menuManager.getMenuBarCallback().onShareWhiteBoardStopAction();
                            }).setNegativeButton(getContext().getString(R.string.xy_string_dialog_cancel), view -> {
                            }).setCancelable(false).show();
                } else if (mShareImage) {
                    menuManager.getMenuBarCallback().onShareImageStopAction();
                } else if (mShareScreen) {
                    menuManager.getMenuBarCallback().onShareScreenStopAction();
                } else {
                    showMeetingShareMenu();
                }
            } else if (id == R.id.network_state) {
                menuManager.getMenuBarCallback().onDebugMediaInfoAction();
            } else if (id == R.id.more) {
                // The menu bar is hidden before the more dialog is shown.
                menuBarViewModel.setMenuBarVisible(false);
                menuManager.getMenuBarCallback().onMoreMenuAction();
                showMeetingMoreMenu();
            } else if (id == R.id.stats_btn) {
                menuManager.getMenuBarCallback().onDebugStatisticsAction();
            } else if (id == R.id.roster_btn) {
                menuManager.getMenuBarCallback().onDebugRosterAction();
            } else if (id == R.id.save_dump) {
                menuManager.getMenuBarCallback().onDebugSaveDumpAction();
            } else if (id == R.id.audio_dump) {
                menuManager.getMenuBarCallback().onDebugAudioDumpAction();
            } else if (id == R.id.video_dump) {
                menuManager.getMenuBarCallback().onDebugVideoDumpAction();
            } else if (id == R.id.endcall_btn_layout) {
                // In a group meeting the hang-up goes to the group handler instead of the normal
                // one.
                if (menuBarViewModel.isInGroup()) {
                    menuManager.getMenuBarCallback().onMenuGroupHangupAction();
                } else {
                    menuManager.getMenuBarCallback().onMenuHangUpAction();
                }
            } else if (id == R.id.mute_btn) {
                // The network check applies only when the callback asks for it. Without microphone
                // permission, the audio notice flag stays set for the duration of the request and
                // is cleared whatever the result.
                if (menuManager.getMenuBarCallback().showNetErrorToastWhenClickToolBar() && !callMeetingViewModel.isNetworkConnect()) {
                    XYToast.showToast(mActivity, R.string.xy_str_meeting_opt_deny_tip);
                } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    audioOperate();
                } else {
                    callMeetingViewModel.setAudioNotice(true);
                    menuManager.getMenuBarCallback().requestAudioPermission(granted -> {
                        if (granted) audioOperate();
                        callMeetingViewModel.setAudioNotice(false);
                    });
                }
            } else if (id == R.id.handup_btn) {
                // Raising a hand needs microphone permission but no network check. After a late
                // grant, audio start is marked as granted before the hand-up is sent.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    menuManager.getMenuBarCallback().onMenuHandUpAction();
                } else {
                    callMeetingViewModel.setAudioNotice(true);
                    menuManager.getMenuBarCallback().requestAudioPermission(granted -> {
                        if (granted) {
                            if (!callMeetingViewModel.isAudioStartGranted()) callMeetingViewModel.audioStartGranted(true);
                            menuManager.getMenuBarCallback().onMenuHandUpAction();
                        }
                        callMeetingViewModel.setAudioNotice(false);
                    });
                }
            } else if (id == R.id.video_mute_btn) {
                // This follows the same order as the mute branch: an optional network check, then
                // the camera permission, then the request. The video notice flag covers only the
                // time of the permission request.
                if (menuManager.getMenuBarCallback().showNetErrorToastWhenClickToolBar() && !callMeetingViewModel.isNetworkConnect()) {
                    XYToast.showToast(mActivity, R.string.xy_str_meeting_opt_deny_tip);
                } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    videoOperate();
                } else {
                    callMeetingViewModel.setVideoNotice(true);
                    menuManager.getMenuBarCallback().requestCameraPermission(granted -> {
                        if (granted) videoOperate();
                        callMeetingViewModel.setVideoNotice(false);
                    });
                }
            } else if (id == R.id.switch_camera) {
                // Switching cameras checks camera permission but not the network.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    menuManager.getMenuBarCallback().onMenuSwitchCameraAction();
                } else {
                    callMeetingViewModel.setVideoNotice(true);
                    menuManager.getMenuBarCallback().requestCameraPermission(granted -> {
                        if (granted) menuManager.getMenuBarCallback().onMenuSwitchCameraAction();
                        callMeetingViewModel.setVideoNotice(false);
                    });
                }
            } else if (id == R.id.float_cell_iv) {
                menuManager.getMenuBarCallback().onMenuFloatCellAction();
            } else if (id == R.id.switch_speaker) {
                // A wired headset takes priority and only shows a toast. On a Bluetooth headset
                // the device dialog opens once Bluetooth permission is held. On the phone speaker
                // or the earpiece, a connected Bluetooth device opens the dialog; otherwise the
                // output toggles between speaker and earpiece. For example, phone speaker with no
                // Bluetooth on a phone switches to the earpiece.
                int speakerDevice = menuBarViewModel.getSpeakerDevice();
                boolean isBT = menuManager.getMenuBarCallback().isBlueToothConnected();
                boolean betPermission = PermissionUtils.isBlueToothConnectPermission(mActivity);
                // 有线耳机优先级最大
                if (menuManager.getMenuBarCallback().isWireHeadSetSpeakerDevice(speakerDevice)) {
                    XYToast.showToast(mActivity, R.string.xy_meeting_str_speaker_device_wired_headset_using);
                } else if (menuManager.getMenuBarCallback().isBlueToothHeadSetSpeakerDevice(speakerDevice)) {
                    if (betPermission) {
                        showSpeakerDeviceSelectDialog();
                    } else {
                        menuManager.getMenuBarCallback().requestBlueToothPermission(agree -> {
                            if (agree) showSpeakerDeviceSelectDialog();
                        });
                    }
                } else if (menuManager.getMenuBarCallback().isPhoneSpeakerDevice(speakerDevice)) {
                    if (isBT) {
                        if (betPermission) {
                            showSpeakerDeviceSelectDialog();
                        } else {
                            menuManager.getMenuBarCallback().requestBlueToothPermission(agree -> {
                                if (agree) showSpeakerDeviceSelectDialog();
                                else {
                                    // When Bluetooth permission is refused, tablets get a tip
                                    // instead of switching, and phones fall back to the earpiece.
                                    if (DeviceUtis.isTabletDevice(mActivity)) {
                                        XYToast.showToast(mActivity, R.string.xy_ipad_speaker_tip);
                                    } else {
                                        menuManager.getMenuBarCallback().onSwitchPhoneEarSpeakerDevice();
                                    }
                                }
                            });
                        }
                    } else {
                        if (DeviceUtis.isTabletDevice(mActivity)) {
                            XYToast.showToast(mActivity, R.string.xy_ipad_speaker_tip);
                        } else {
                            menuManager.getMenuBarCallback().onSwitchPhoneEarSpeakerDevice();
                        }
                    }
                } else if (menuManager.getMenuBarCallback().isPhoneEarSpeakerDevice(speakerDevice)) {
                    if (isBT) {
                        if (betPermission) {
                            showSpeakerDeviceSelectDialog();
                        } else {
                            menuManager.getMenuBarCallback().requestBlueToothPermission(agree -> {
                                if (agree) showSpeakerDeviceSelectDialog();
                                else menuManager.getMenuBarCallback().onSwitchPhoneSpeakerDevice();
                            });
                        }
                    } else {
                        menuManager.getMenuBarCallback().onSwitchPhoneSpeakerDevice();
                    }
                }
            } else if (id == R.id.toolbar_call_number || id == R.id.iv_call_detail) {
                // Tapping the title or the detail icon opens details only when
                // updateConferenceTitle has enabled the detail tip.
                if (mCallDetailTip) {
                    menuManager.getMenuBarCallback().onMenuConferenceDetailAction();
                }
            } else if (id == R.id.iv_copy_meeting_number) {
                copyMeetingNumberToClipboard();
            } else if (id == R.id.content_only_share_screen) {
                menuManager.getMenuBarCallback().onShareScreenStartAction();
            } else if (id == R.id.content_only_share_image) {
                // Image sharing needs read access to external storage. A refused request leaves
                // sharing unstarted.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    menuManager.getMenuBarCallback().onShareImageStartAction();
                } else {
                    menuManager.getMenuBarCallback().requestStoragePermission(granted -> {
                        if (granted) menuManager.getMenuBarCallback().onShareImageStartAction();
                    });
                }
            } else if (id == R.id.contet_only_share_whiteboard) {
                // The same button stops a running whiteboard after confirmation or starts one. The
                // own-whiteboard flag is set before start, so updateShareButton sees it as soon as
                // the sharing state changes.
                if (menuBarViewModel.isWhiteBoardSharing()) {
                    new CustomAlertDialog(getContext()).builder()
                            .setTitle(mActivity.getString(R.string.xy_meeting_button_text_whiteboard_stop))
                            .setMsg(mActivity.getString(R.string.xy_meeting_exit_white_board_content))
                            .setPositiveButton(mActivity.getString(R.string.xy_string_dialog_ok), view -> {
                                menuManager.getMenuBarCallback().onShareWhiteBoardStopAction();
                            }).setNegativeButton(mActivity.getString(R.string.xy_string_dialog_cancel), view -> {
                            }).setCancelable(false).show();
                } else {
                    menuBarViewModel.setMineWhiteBoardSharing(true);
                    menuManager.getMenuBarCallback().onShareWhiteBoardStartAction();
                }
            } else if (id == R.id.content_only_finish_share) {
                // Finish stops whichever share is running, checked as screen, then image, then
                // whiteboard after confirmation. With nothing shared, it does nothing.
                if (menuBarViewModel.isScreenSharing()) {
                    menuManager.getMenuBarCallback().onShareScreenStopAction();
                } else if (menuBarViewModel.isImageSharing()) {
                    menuManager.getMenuBarCallback().onShareImageStopAction();
                } else if (menuBarViewModel.isWhiteBoardSharing()) {
                    new CustomAlertDialog(getContext()).builder()
                            .setTitle(getContext().getString(R.string.xy_meeting_button_text_whiteboard_stop))
                            .setMsg(getContext().getString(R.string.xy_meeting_exit_white_board_content))
                            .setPositiveButton(getContext().getString(R.string.xy_string_dialog_ok), view -> {
                                menuManager.getMenuBarCallback().onShareWhiteBoardStopAction();
                            }).setNegativeButton(getContext().getString(R.string.xy_string_dialog_cancel), view -> {
                            }).setCancelable(false).show();
                }
            } else if (id == R.id.ib_exchange_orientation) {
                menuManager.getMenuBarCallback().onMenuExchangeOrientationAction();
            } else if (id == R.id.tv_sound_state) {
                // A result of "0" shows the model-download toast and leaves the switch as it is.
                // Any other value, null included, flips the switch, updates the labels and
                // notifies the callback.
                String ret = XYRTCEngineEx.getInstance().isAudioPseModelReady();
                logger.info("isAudioPseModelReady ret = " + ret);
                if ("0".equals(ret)) {
                    XYToast.showToast(mActivity, R.string.xy_str_downloading_audio_pse_model);
                } else {
                    onSoundSwitch = !onSoundSwitch;
                    //界面
                    setVoiceprintState(onSoundSwitch);

                    menuManager.getMenuBarCallback().onVoiceprintAction(onSoundSwitch);
                }
            }
        }
    };

    /**
     * Asks for the opposite of the current state. For example, muted video requests unmute, so the
     * callback receives false.
     */
    private void videoOperate() {
        boolean mute = !menuBarViewModel.getMuteVideoState();
        menuManager.getMenuBarCallback().onMenuVideoMuteAction(mute);
    }

    /**
     * Marks audio start as granted on first use. When meeting control blocks self-unmuting, the
     * tap becomes a hand-up request instead. Otherwise the mute state is toggled and the
     * long-press counter is cleared.
     */
    private void audioOperate() {
        if (!callMeetingViewModel.isAudioStartGranted()) callMeetingViewModel.audioStartGranted(true);
        if (callMeetingViewModel.meetingCtrlDisableMute()) menuManager.getMenuBarCallback().onMenuHandUpAction();
        else {
            mMuteBtnLongPress = 0;
            boolean mute = !menuBarViewModel.getMuteAudioState();
            menuManager.getMenuBarCallback().onMenuAudioMuteAction(mute);
        }
    }

    /**
     * Content-only mode always shows leave. Otherwise end is shown only in the user's own
     * conference number, and leave everywhere else.
     */
    private void updateHangupView() {
        if (menuBarViewModel.isContentOnlyMode()) {
            tvEndMeeting.setText(R.string.xy_meeting_button_text_leave);
            return;
        }
        if (callMeetingViewModel.isMyConferenceNo()) {
            tvEndMeeting.setText(R.string.xy_meeting_button_text_end);
        } else {
            tvEndMeeting.setText(R.string.xy_meeting_button_text_leave);
        }
    }

    /**
     * The camera-switch button shows only when video is unmuted and none of audio-only,
     * content-only or call-center mode applies.
     */
    private void updateSwitchCameraView() {
        if (menuBarViewModel.getMuteVideoState()) {
            mSwitchCameraBtn.setVisibility(View.GONE);
        } else {
            if (menuBarViewModel.isAudioOnlyMode() || menuBarViewModel.isContentOnlyMode() || menuBarViewModel.callCenterCCC())
                mSwitchCameraBtn.setVisibility(View.GONE);
            else mSwitchCameraBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The action row hides in content-only, drive or call-center mode. The bottom button layout
     * hides only in drive or call-center mode, so content-only still keeps its share buttons.
     */
    private void updateBottomLayoutBar() {
        boolean isContentOnly = menuBarViewModel.isContentOnlyMode();
        boolean isDriveMode = menuBarViewModel.isDriveMode();
        bottomLayout.setVisibility(isContentOnly || isDriveMode || callCenter ? View.GONE : View.VISIBLE);
        bottomButtonLayout.setVisibility(callCenter || isDriveMode ? View.GONE : View.VISIBLE);
    }

    /**
     * While an image, screen or own whiteboard is shared, content-only mode swaps its share row
     * for the finish button, and normal mode turns the share control into a finish control. With
     * nothing shared, both go back to their start state.
     */
    private void updateShareButton() {
        if (menuBarViewModel.isImageSharing() || menuBarViewModel.isScreenSharing() || menuBarViewModel.isMineWhiteBoardSharing()) {
            if (menuBarViewModel.isContentOnlyMode()) {
                contentOnlyFinishShare.setVisibility(View.VISIBLE);
                contentOnlyBottom.setVisibility(View.GONE);
            } else {
                shareIcon.setImageResource(R.drawable.xy_meeting_finish_share);
                shareText.setText(getResources().getString(R.string.xy_meeting_call_share_finish_text));
            }
        } else if (menuBarViewModel.isContentOnlyMode()) {
            contentOnlyFinishShare.setVisibility(View.GONE);
            contentOnlyBottom.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setImageResource(R.drawable.xy_meeting_share);
            shareText.setText(getResources().getString(R.string.xy_meeting_call_share_text));
        }
    }

    /**
     * 更新会议标题
     */
    private void updateConferenceTitle() {
        // Returns at once in drive mode so the safe-drive label set by updateDriveMode is not
        // overwritten. There are three cases: owner-only invites for a non-host show the name with
        // detail taps on; showing the number, or having no name, or call-center mode shows the
        // formatted number, or the name when the number is empty; any other case shows the name
        // with an optional detail icon.
        if (callMeetingViewModel.isDriveMode()) return;
        boolean showMeetingNumber = menuBarViewModel.isShowMeetingNumber();
        String meetingNumber = menuBarViewModel.getMeetingNumber();
        String conferenceName = menuBarViewModel.getConferenceName();
        ConfPropertyInfo propertyInfo = callMeetingViewModel.getConfPropertyInfo();
        boolean isOnlyOwnerInvite = (propertyInfo != null && propertyInfo.onlyOwnerInvite);
        boolean hoster = callMeetingViewModel.isHoster();
        boolean isP2p = callMeetingViewModel.isP2p();
        if (isOnlyOwnerInvite && !hoster) {
            mCallNumber.setVisibility(VISIBLE);
            ivCallDetail.setVisibility(GONE);
            // The copy button is hidden for point-to-point calls in every case.
            ivCopyMeetingNumber.setVisibility(isP2p ? GONE : VISIBLE);
            mCallNumber.setText(conferenceName);
            mCallDetailTip = true;
        } else if (showMeetingNumber || TextUtils.isEmpty(conferenceName) || callMeetingViewModel.callCenterCCC()) {
            mConferenceDetailGuide.setVisibility(GONE);
            mCallDetailTip = false;
            ivCallDetail.setVisibility(GONE);
            ivCopyMeetingNumber.setVisibility(isP2p ? GONE : VISIBLE);
            mCallNumber.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(meetingNumber) && !TextUtils.isEmpty(conferenceName)) {
                mCallNumber.setText(conferenceName);
            } else {
                mCallNumber.setText(StringUtils.transformToXYMeetingNumberFormat(meetingNumber));
            }
        } else {
            mCallNumber.setVisibility(VISIBLE);
            mCallDetailTip = true;
            boolean needShowDetail = menuManager.getMenuBarCallback() != null && menuManager.getMenuBarCallback().showMeetingDetailInfo();
            ivCallDetail.setVisibility(needShowDetail ? VISIBLE : GONE);
            ivCopyMeetingNumber.setVisibility(needShowDetail || isP2p ? GONE : VISIBLE);
            mCallNumber.setText(conferenceName);
            // The guide appears only when the callback asks for it and the detail icon is shown,
            // and the callback is told so the guide can be limited. The three-second hide is
            // posted either way.
            if (menuManager.getMenuBarCallback().needShowConferenceDetailTip() && needShowDetail) {
                mConferenceDetailGuide.setVisibility(VISIBLE);
                menuManager.getMenuBarCallback().onShowConferenceDetailTip();
            }
            if (mHandler != null) mHandler.postDelayed(() -> mConferenceDetailGuide.setVisibility(GONE), 3000);
        }

    }

    /**
     * 分享弹窗
     */
    private void showMeetingShareMenu() {
        // A new dialog is built on each call. Pending fragment transactions are run first so an
        // earlier add or remove is applied before this one is shown.
        CallShareDialog callMoreDialog = new CallShareDialog();
        callMoreDialog.setCancelable(true);
        callMoreDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.XYMeetingCallMenuDialogStyle);
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        fragmentManager.executePendingTransactions();
        callMoreDialog.show(fragmentManager, "CallShareDialog");
    }

    /**
     * 更多弹窗
     */
    private void showMeetingMoreMenu() {
        // Shown under the tag CallMoreDialog, which dismissMeetingMoreMenu uses to find it.
        CallMoreDialog callMoreDialog = new CallMoreDialog();
        callMoreDialog.setCancelable(true);
        callMoreDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.XYMeetingCallMenuDialogStyle);
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        fragmentManager.executePendingTransactions();
        callMoreDialog.show(fragmentManager, "CallMoreDialog");
    }

    /**
     * Does nothing when no more dialog is attached under that tag.
     */
    public void dismissMeetingMoreMenu() {
        CallMoreDialog callMoreDialog = (CallMoreDialog) ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("CallMoreDialog");
        if (callMoreDialog != null) callMoreDialog.dismiss();
    }


    /**
     * A lost connection always shows the error icon. Levels 1 to 4 select the matching icon, and
     * any other level keeps the icon already shown.
     */
    private void updateNetLevel() {
        if (!callMeetingViewModel.isNetworkConnect()) {
            imgLevel.setImageResource(R.drawable.xy_ic_tool_net_error);
            return;
        }

        int level = menuBarViewModel.getNetworkIndicator();
        switch (level) {
            case 1: {
                imgLevel.setImageResource(R.drawable.xy_meeting_network_state_one);
                break;
            }
            case 2: {
                imgLevel.setImageResource(R.drawable.xy_meeting_network_state_two);
                break;
            }
            case 3: {
                imgLevel.setImageResource(R.drawable.xy_meeting_network_state_three);
                break;
            }
            case 4: {
                imgLevel.setImageDrawable(netFourDrawable);
                break;
            }
        }
    }

    /**
     * 底部按钮
     */
    public void updateBottomButton() {
        // Sets the bottom margin of the button layout in dp. In content-only mode it is 125 with
        // the finish button and annotation, or 125 while receiving content unless the annotation
        // or unlocked multi-content rule applies, and 75 otherwise. In normal mode the expanded
        // annotation gives 134, annotation on page 1 with content gives 123, and everything else
        // gives 75.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomButtonLayout.getLayoutParams();
        if (menuBarViewModel.isContentOnlyMode()) {
            if (contentOnlyFinishShare.getVisibility() == VISIBLE) {
                layoutParams.bottomMargin = SizeConvert.dp2px(callMeetingViewModel.isAnnotationEnable() ? 125 : 75);
            } else {
                if (callMeetingViewModel.isRecvingVideoContent()) {
                    layoutParams.bottomMargin = SizeConvert.dp2px((callMeetingViewModel.annotationConfMgmt() ||
                            (callMeetingViewModel.isMutilContentLayout() && callMeetingViewModel.isContentOnlyMode() && !shareContentViewModel.isLockContent())) ? 75 : 125);
                } else {
                    layoutParams.bottomMargin = SizeConvert.dp2px(75);
                }
            }
        } else {
            VideoInfo videoInfo = callMeetingViewModel.getFullVideoInfo();
            int position = callMeetingViewModel.getPagePosition();
            boolean isRecvVideo = callMeetingViewModel.isRecvingVideoContent();
            // Worked example: with the expanded annotation hidden, annotation on, page position 1
            // and video content being received, the margin is 123dp.
            layoutParams.bottomMargin = SizeConvert.dp2px(menuBarViewModel.isExpandAnnotationShow() ? 134
                    : menuBarViewModel.isAnnotation()
                    && ((position == 1 && videoInfo != null && videoInfo.isContent) || (isRecvVideo && position == 1)) ? 123 : 75);
        }

        bottomButtonLayout.setLayoutParams(layoutParams);
    }

    /**
     * Drive mode hides the network icon, the lock icon, the bottom buttons and the detail icon,
     * and replaces a visible title with the safe-drive text. Leaving drive mode rebuilds the
     * title.
     */
    private void updateDriveMode(Boolean isDrive) {
        updateBottomLayoutBar();
        imgLevel.setVisibility(isDrive ? View.GONE : View.VISIBLE);
        icSecureLock.setVisibility(isDrive ? View.GONE : View.VISIBLE);
        bottomButtonLayout.setVisibility(isDrive || callCenter ? View.GONE : View.VISIBLE);
        if (isDrive) {
            ivCallDetail.setVisibility(View.GONE);
            if (mCallNumber.getVisibility() == View.VISIBLE) {
                mCallNumber.setText(R.string.xy_meeting_str_safe_drive_mode);
            }
        } else {
            updateConferenceTitle();
        }

    }

    /**
     * Each run adds one second, publishes the total to the view model, shows it formatted, and
     * schedules the next run, so the clock keeps going until its callbacks are removed.
     */
    private final Runnable callDurationRunnable = new Runnable() {
        @Override
        public void run() {
            mCallDuration += TIME_DELAY;
            menuBarViewModel.setMeetingDuration(mCallDuration);
            String durationText = BaseUtils.formatDuration(mCallDuration); //重设text,通过格式化
            mTextCallTime.setText(durationText);
            mHandler.postDelayed(callDurationRunnable, TIME_DELAY);
        }
    };

    /**
     * Pending ticks are removed before the new one is posted, so only one chain of clock updates
     * runs and the next tick shows one second.
     */
    public void setMeetingResetState() {
        mCallDuration = 0;
        menuBarViewModel.setMeetingDuration(0);
        if (mHandler != null) {
            mHandler.removeCallbacks(callDurationRunnable);
            mHandler.postDelayed(callDurationRunnable, TIME_DELAY);
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait removes the side margins of the media switch and end-call containers. Landscape
        // sets both to 13dp and swaps the orientation icon to match.
        int ori = newConfig.orientation; //获取屏幕方向

        RelativeLayout.LayoutParams audioParam = (LayoutParams) mMediaSwitchContainer.getLayoutParams();
        RelativeLayout.LayoutParams callParam = (LayoutParams) mEndCallBtnContainer.getLayoutParams();

        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            exchangeOrientation.setImageResource(R.drawable.xy_meeting_ic_ex_orientation_port);
            audioParam.setMarginStart(SizeConvert.dp2px(0));
            callParam.setMarginEnd(SizeConvert.dp2px(0));
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            exchangeOrientation.setImageResource(R.drawable.xy_meeting_ic_ex_orientation_land);
            audioParam.setMarginStart(SizeConvert.dp2px(13));
            callParam.setMarginEnd(SizeConvert.dp2px(13));
        }

        mMediaSwitchContainer.setLayoutParams(audioParam);
        mEndCallBtnContainer.setLayoutParams(callParam);

    }

    /**
     * A static nested handler keeps no reference to the toolbar itself. It is bound to the main
     * looper so posted UI updates run on the UI thread.
     */
    private static class CallToobarHandler extends Handler {

        CallToobarHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Content-only share controls, looked up in initToolbarButtons. Their enabled state is driven
     * by the three enable setters.
     */
    private RelativeLayout contentOnlyShareImage;
    private RelativeLayout contentOnlyShareScreen;
    private RelativeLayout contentOnlyShareWhiteboard;
    private RelativeLayout contentOnlyFinishShare;

    /**
     * The container's enabled and clickable state, its icon state and its label color all follow
     * one flag. A disabled button uses the faded white text color.
     */
    public void setContentOnlyImageButtonEnable(boolean isEnable) {
        contentOnlyShareImage.setEnabled(isEnable);
        contentOnlyShareImage.setClickable(isEnable);
        imageContentOnlyPhoto.setEnabled(isEnable);
        tvContentOnlyPhoto.setTextColor(isEnable ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.xy_white_15));
    }

    public void setContentOnlyScreenButtonEnable(boolean isEnable) {
        contentOnlyShareScreen.setEnabled(isEnable);
        contentOnlyShareScreen.setClickable(isEnable);
        imageContentOnlyScreen.setEnabled(isEnable);
        tvContentOnlyScreen.setTextColor(isEnable ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.xy_white_15));
    }

    public void setContentOnlyWhiteboardButtonEnable(boolean isEnable) {
        contentOnlyShareWhiteboard.setEnabled(isEnable);
        contentOnlyShareWhiteboard.setClickable(isEnable);
        imageContentOnlyWhiteboard.setEnabled(isEnable);
        tvContentOnlyWhiteboard.setTextColor(isEnable ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.xy_white_15));
    }

    /**
     * Applies call-center mode right away: it hides the participants action, re-renders the action
     * row and updates the bottom layout visibility.
     */
    public void setCallCenterCCC(boolean callCCC) {
        this.callCenter = callCCC;
        participantsActionVisible = !callCenter;
        renderToolbarActions();
        if (bottomLayout != null && bottomButtonLayout != null) updateBottomLayoutBar();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again after a detach gets a new handler and its clock resumes.
        if (mHandler == null) {
            mHandler = new CallToobarHandler();
            mHandler.postDelayed(callDurationRunnable, TIME_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All pending clock ticks and guide hides are removed, and the handler is cleared when the
        // view leaves the window.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 复制会议号码到剪贴板
     */
    private void copyMeetingNumberToClipboard() {
        // An empty meeting number copies nothing and shows no toast. A host whose meeting has a
        // password copies the number label and number, a space, then the password label and
        // password. Everyone else copies only the bare number.
        String meetingNumber = menuBarViewModel.getMeetingNumber();
        if (!TextUtils.isEmpty(meetingNumber)) {
            // 获取会议密码
            CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
            String meetingPassword = callMeetingParam != null ? callMeetingParam.getMeetingPwd() : null;
            
            // 判断是否需要复制密码：只有主持人才复制密码
            boolean shouldCopyPassword = callMeetingViewModel.isHoster() && !TextUtils.isEmpty(meetingPassword);
            
            String textToCopy;
            String toastMessage;
            
            if (shouldCopyPassword) {
                // 主持人且设有密码，复制会议号和密码
                textToCopy = mActivity.getString(R.string.xy_meeting_number_label) + meetingNumber + " " + 
                           mActivity.getString(R.string.xy_meeting_password_label) + meetingPassword;
                toastMessage = mActivity.getString(R.string.xy_meeting_copy_number_and_password_success);
            } else {
                // 只复制会议号码
                textToCopy = meetingNumber;
                toastMessage = mActivity.getString(R.string.xy_meeting_copy_number_success);
            }
            
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Meeting Number", textToCopy);
            clipboard.setPrimaryClip(clip);
            XYToast.showToast(mActivity, toastMessage);
        }
    }
}
