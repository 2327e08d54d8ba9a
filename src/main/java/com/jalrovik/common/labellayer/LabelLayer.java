/*
 * Builds the topmost overlay of a meeting screen: it inflates one layout holding status labels,
 * subtitle, danmaku, reminder and notification views. It then keeps their visibility, text and
 * margins in step with LiveData from view models scoped to the activity. Observers registered in
 * initView recompute positions through updateLableLocation, updateSubtitleUxLocation and
 * updateNotifyUxLocation. These read menu-bar, PiP, orientation and subtitle state and write
 * layout margins, some after a short delay. Clicks on the unlock, exit-audio, invite and
 * show-reminder views go to the callback from LabelLayerEngine. The view needs a FragmentActivity
 * context, and the view models and engine must exist before initView runs.
 */
package com.jalrovik.common.labellayer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.common.labellayer.api.LabelLayerEngine;
import com.jalrovik.common.labellayer.api.LabelLayerFactory;
import com.jalrovik.common.labellayer.widget.DanmakuView;
import com.jalrovik.common.labellayer.widget.RecordingBar;
import com.jalrovik.common.labellayer.widget.RemiderDanmuView;
import com.jalrovik.common.labellayer.widget.RequestSpeakBar;
import com.jalrovik.common.labellayer.widget.SubtitleLayout;
import com.jalrovik.common.labellayer.widget.VideoStatusBar;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * 最上层标签Layer
 */
public class LabelLayer extends FrameLayout {

    /**
     * Hosting activity cast from the constructor context. It is the lifecycle owner for every
     * observer and the scope for the view models, so those models are shared with anything else
     * that asks the same activity.
     */
    private final FragmentActivity activity;

    public TextView tvLockedLabel;
    private TextView tvUnlockLabel;
    public LinearLayout lockPeopleView;

    private TextView tvLiveTxt;
    public LinearLayout liveContainer;

    /**
     * 音频模式文案
     */
    private TextView tvAudioExplain;
    /**
     * 退出音频模式
     */
    private TextView exitVoiceMode;
    /**
     * 音频模式布局
     */
    public LinearLayout audioOnlyModeView;
    public TextView tvSpeakers;
    public TextView tvChairmanMode;   //主持人模式标签
    /**
     * 开启静音
     */
    public TextView tvMuteSpeaker;



    /**
     * Subtitle visibility remembered so that leaving drive mode can restore it. It is set when the
     * language changes and again just before drive mode hides the subtitle.
     */
    private boolean beforeSubtitleVisible;


    /**
     * 字幕组件
     */
    public SubtitleLayout subtitleView;

    /**
     * 弹幕
     */
    public DanmakuView danmakuView;

    /**
     * Only used to delay the audio-only visibility change. It is set to null on detach, after
     * which that change is applied at once.
     */
    private LabelHandler mLabelHandler;


    private final CallMeetingViewModel callMeetingViewModel;
    private final MenuBarViewModel menuBarViewModel;
    private final WhiteboardViewModel whiteboardViewModel;
    private final ShareContentViewModel shareContentViewModel;

    private final LabelLayerEngine labelLayerEngine;


    /**
     * 录制状态条
     */
    public RecordingBar recordingBar;


    /**
     * 申请发言条
     */
    public RequestSpeakBar requestSpeakBar;

    /**
     * 呼叫邀请状态
     */
    public LinearLayout inviteCallingLayout;
    public TextView inviteCallNum;
    private TextView viewInviteCall;
    public RemiderDanmuView inOutReminder;
    public LinearLayout llNotifyUx;
    public LinearLayout notificationContainer;
    public TextView tvShowReminder;

    /**
     * Full-screen top offset read from the label layer callback and refreshed on every
     * updateLableLocation call.
     */
    private int fullTop;
    /**
     * 平板设备
     */
    private boolean isDevicePad;
    private LinearLayout layoutMelneTro;

    /**
     * Only this programmatic constructor attaches the sign-answer bar through the callback and
     * reads fullTop. It runs after the three-argument constructor has inflated the layout, so
     * sign_answer_bar can already be found; the XML constructors skip both steps.
     */
    public LabelLayer(@NonNull Context context) {
        this(context, null);

        labelLayerEngine.getLabelLayerCallback().addMelneTroBar(activity, findViewById(R.id
                .sign_answer_bar));

        fullTop = labelLayerEngine.getLabelLayerCallback().getFullScreenTop();


    }

    public LabelLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fields are assigned before initView because the observers registered there read the view
     * models, the engine and mLabelHandler. Casting the context throws ClassCastException for any
     * context that is not a FragmentActivity.
     */
    public LabelLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.activity = (FragmentActivity) context;
        this.callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        this.menuBarViewModel = new ViewModelProvider(activity).get(MenuBarViewModel.class);
        this.whiteboardViewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
        this.shareContentViewModel = new ViewModelProvider(activity).get(ShareContentViewModel.class);

        this.labelLayerEngine = new LabelLayerFactory().get(activity);

        mLabelHandler = new LabelHandler(this);
        isDevicePad = DeviceUtis.isTabletDevice(getContext());

        initView();
    }


    /**
     * Inflates the layout into this frame, binds the child views, applies initial positions and
     * then subscribes to LiveData. Every observer is bound to the activity lifecycle, so a second
     * call would inflate another copy and register duplicate observers.
     */
    public void initView() {

        View.inflate(getContext(), R.layout.xy_layout_label_layer, this);

        tvLiveTxt = findViewById(R.id.tv_live_text);
        liveContainer = findViewById(R.id.live_container);
        VideoStatusBar videoStatusBar = findViewById(R.id.videostatus_bar);
        this.videoStatusBar = videoStatusBar;

        tvSpeakers = findViewById(R.id.tv_speakers);
        subtitleView = findViewById(R.id.subtitle_view);
        lockPeopleView = findViewById(R.id.layout_lock_people);
        tvLockedLabel = findViewById(R.id.tv_locked);
        tvUnlockLabel = findViewById(R.id.tv_unlock_people);
        tvUnlockLabel.setBackground(XYDrawable.getBlueRoundDrawable(getContext(), SizeConvert.dp2px(2)));
        danmakuView = findViewById(R.id.meeting_ctrl_danmaku);
        tvMuteSpeaker = findViewById(R.id.tvMuteSpeaker);
        tvChairmanMode = findViewById(R.id.tvChairmanMode);
        recordingBar = findViewById(R.id.recording_bar);
        requestSpeakBar = findViewById(R.id.request_speak_bar);
        audioOnlyModeView = findViewById(R.id.layout_voice_mode);
        tvAudioExplain = findViewById(R.id.tv_voice_explain);

        exitVoiceMode = findViewById(R.id.exit_voice_mode);
        exitVoiceMode.setBackground(XYDrawable.getBlueRoundDrawable
                (getContext(), SizeConvert.dp2px(2)));

        inviteCallingLayout = findViewById(R.id.layout_calling_status);
        inviteCallNum = findViewById(R.id.inviteCallNum);
        viewInviteCall = findViewById(R.id.viewInviteCall);
        viewInviteCall.setBackground(XYDrawable.getBlueRoundDrawable
                (getContext(), SizeConvert.dp2px(2)));
        inOutReminder = findViewById(R.id.inOutReminder);
        llNotifyUx = findViewById(R.id.ll_notify_ux);

        //提醒消息容器
        notificationContainer = findViewById(R.id.layout_notification_container);
        //显示提示按钮
        tvShowReminder = findViewById(R.id.tv_show_reminder);

        tvContentShare = findViewById(R.id.tv_content_share);
        layoutMelneTro = findViewById(R.id.sign_answer_bar);
        updateLableLocation();
        updatePadUI();

        // Passes the live count to the menu bar model and picks the label text. A count of 3 shows
        // the count-tips string with "3"; a count of 0 or less falls back to the plain living
        // tips.
        callMeetingViewModel.liveVideoCountLiveData().observe(activity, (count) -> {
            menuBarViewModel.setMeetingEpCount(count);
            if (count > 0) {
                tvLiveTxt.setText(activity.getString(R.string.xy_living_count_tips, String.valueOf(count)));
            } else {
                tvLiveTxt.setText(activity.getString(R.string.xy_living_tips));
            }
        });
        exitVoiceMode.setOnClickListener(clickListener);
        tvUnlockLabel.setOnClickListener(clickListener);
        viewInviteCall.setOnClickListener(clickListener);
        tvShowReminder.setOnClickListener(clickListener);
        // A change in subtitle visibility and a finished subtitle layout both move the subtitle
        // margin, which in turn repositions the notification block.
        callMeetingViewModel.subtitleVisibleLiveData().observe(activity, (enable) -> {
            updateSubtitleUxLocation();
        });

        callMeetingViewModel.subtitleLayoutedLiveData().observe(activity, (enable) -> {
            updateSubtitleUxLocation();
        });

        // Menu bar toggles shift every bottom-anchored view. In audio-only mode the explanation
        // layout is hidden while the bar is shown or drive mode is on. The notification container
        // is always the inverse of the bar.
        menuBarViewModel.menuBarVisibleLiveData().observe(activity,
                (visible) -> {

                    updateNotifyUxLocation();
                    updateInoutReminderSwitch();
                    updateSubtitleUxLocation();
                    if (callMeetingViewModel.isAudioOnlyMode()) {
                        audioOnlyModeView.setVisibility((visible || callMeetingViewModel.isDriveMode()) ? GONE : VISIBLE);
                    }
                    notificationContainer.setVisibility(visible ? GONE : VISIBLE);

                });

        // PiP visibility only affects the notification block, because the PiP branch there anchors
        // to the thumbnail top.
        callMeetingViewModel.callPipShowingLiveData().observe(activity, (visible) -> {

            updateNotifyUxLocation();

        });
        callMeetingViewModel.inoutReminderVisibleLiveData().observe(activity, (visible) -> {
            updateNotifyUxLocation();
            updateInoutReminderSwitch();

        });
        callMeetingViewModel.inoutReminderChangedLiveData().observe(activity, (needUpdate) -> {

            updateInoutReminderSwitch();
            updateNotifyUxLocation();
        });
        // The speakers label needs both the visible flag and a mode other than content-only.
        callMeetingViewModel.uiSpeakersVisibleLiveData().observe(activity,
                (visible) -> {
                    tvSpeakers.setVisibility(visible && !callMeetingViewModel.isContentOnlyMode()
                            ? VISIBLE : GONE);
                });
        //是否开启了字幕功能
        callMeetingViewModel.subtitleLanguageLiveData().observe(activity,
                (language) -> {
                    // NO_LANGUAGE means subtitles are off, and any other language shows the view.
                    // The resulting visibility is remembered so drive mode can restore it.
                    subtitleView.setVisibility(!"NO_LANGUAGE".equals(language));
                    subtitleView.setSubtitleLanguage(language);
                    beforeSubtitleVisible = subtitleView.isVisibility();
                });
        // Drive mode hides the speakers, mute, audio-only, danmaku, chairman-mode, reminder,
        // recording and live labels, and saves the subtitle visibility before hiding it. Leaving
        // drive mode rebuilds each label from view model state and restores subtitles from
        // beforeSubtitleVisible. Chairman mode and the in-out reminder are not restored in that
        // branch.
        callMeetingViewModel.driveModeLiveData().observe(activity, (driveMode) -> {

            tvSpeakers.setVisibility(!driveMode && callMeetingViewModel.isUiSpeakersVisible()
                    && !callMeetingViewModel.isContentOnlyMode() ? VISIBLE : GONE);

            if (driveMode) {
                tvMuteSpeaker.setVisibility(GONE);
                audioOnlyModeView.setVisibility(GONE);
                danmakuView.hide();

                // Reapplies the bar's own stored visibility instead of forcing it hidden.
                requestSpeakBar.setVisible(requestSpeakBar.getIsVisible());
                tvChairmanMode.setVisibility(GONE);
                inOutReminder.setVisible(false);
                recordingBar.setVisibility(GONE);
                liveContainer.setVisibility(GONE);
                beforeSubtitleVisible = subtitleView.isVisibility();
                subtitleView.setVisibility(false);

            } else {
                tvMuteSpeaker.setVisibility(callMeetingViewModel.isForbidListen() ? VISIBLE : GONE);
                audioOnlyModeView.setVisibility(callMeetingViewModel.isAudioOnlyMode() ? VISIBLE : GONE);
                danmakuView.showAndRestoreState();

                requestSpeakBar.setVisible(requestSpeakBar.getIsVisible());
                recordingBar.setVisible(recordingBar.isVisible());
                liveContainer.setVisibility(callMeetingViewModel.living() ? VISIBLE : GONE);
                subtitleView.setVisibility(beforeSubtitleVisible);
            }
        });

        // Entering audio-only mode first refreshes label positions. The visibility change is then
        // posted 20 ms later through the handler, or applied directly once the handler has been
        // cleared on detach.
        callMeetingViewModel.audioOnlyLiveData().observe(activity, (enable) -> {
            if (enable) {
                updateLableLocation();
            }
            if (mLabelHandler == null) {
                this.audioOnlyModeView.setVisibility(enable ? VISIBLE : GONE);
            } else {
                mLabelHandler.postDelayed(() -> {
                    this.audioOnlyModeView.setVisibility(enable ? VISIBLE : GONE);

                }, 20);
            }
        });

        // Null video info is ignored, so positions are only recomputed for real full-video info.
        callMeetingViewModel.fullVideoInfoLiveData(). observe(activity, videoInfo -> {
            if (videoInfo == null) {
                return;
            }
            updateLableLocation();
        });

        callMeetingViewModel.pagePositionLiveData().observe(activity, position -> {
            updateLableLocation();
        });

        shareContentViewModel.isSharingContentLiveData().observe(activity, sharing -> {
            updateLableLocation();
        });

    }

    /**
     * Orientation changes switch the notification block between the landscape and portrait margin
     * rules.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSubtitleUxLocation();
        updateNotifyUxLocation();
    }

    /**
     * 更新标签View的位置
     */
    private void updateLableLocation() {

        // The null checks let the method run without the engine or its callback; in that case
        // fullTop keeps its last value.
        if (labelLayerEngine != null && labelLayerEngine.getLabelLayerCallback() != null) {
            fullTop = labelLayerEngine.getLabelLayerCallback().getFullScreenTop();
        }
        LayoutParams layoutParams = (LayoutParams) notificationContainer.getLayoutParams();

        if (callMeetingViewModel.getPagePosition() == 1) {
            isPortrait();
        }
        // The notification container top margin always ends up at 36dp, whatever the page position
        // or fullTop.
        layoutParams.topMargin = SizeConvert.dp2px(36);
        notificationContainer.setLayoutParams(layoutParams);

    }

    /**
     * 滚动字幕底部提示
     */
    private void updateSubtitleUxLocation() {

        // The subtitle bottom margin is the danmaku item height when danmaku is visible and
        // anchored at "bottom". Otherwise it is 48dp while the menu bar is visible, else 0, with
        // 10dp added in every case; a shown bar and no bottom danmaku gives 58dp.
        boolean menuBarVisible = menuBarViewModel.isMenuBarVisible();
        boolean danmuInBottom = danmakuView.getVisibility() == View.VISIBLE && callMeetingViewModel.getDanmuCommand() != null &&
                !TextUtils.isEmpty(callMeetingViewModel.getDanmuCommand().location) && callMeetingViewModel.getDanmuCommand().location.equals("bottom");
        //更新subtitleView
        LayoutParams subtitleLayoutParams =
                (LayoutParams) subtitleView.getLayoutParams();

        int margin = danmuInBottom ? (int) danmakuView.getDanmakuItemHeight() : (menuBarVisible ? SizeConvert.dp2px(48) : 0);
        margin += SizeConvert.dp2px(10);
        subtitleLayoutParams.bottomMargin = margin;

        // The new margin is written into the params object now but applied 30 ms later.
        // updateNotifyUxLocation below already reads the updated bottomMargin from that same
        // object.
        subtitleView.postDelayed(() -> {
            subtitleView.setLayoutParams(subtitleLayoutParams);
        }, 30);
        updateNotifyUxLocation();

    }

    /**
     * 重要提醒和弹框提醒View 更新位置
     */
    private void updateNotifyUxLocation() {
        // The notify block bottom margin is chosen in order. PiP in landscape anchors it to the
        // thumbnail. Otherwise landscape or hidden subtitles give 51dp with the menu bar or 10dp
        // without, and portrait with visible subtitles overrides that to sit just above the
        // subtitle.
        final boolean menuBarVisible = menuBarViewModel.isMenuBarVisible();
        boolean landscape =
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean showingPip =
                callMeetingViewModel.isShowingPip() && landscape;
        boolean reminderVisible =
                callMeetingViewModel.isInoutReminderVisible();
        LayoutParams uxParams = (LayoutParams) llNotifyUx.getLayoutParams();

        // The previous margin decides the apply delay at the end of the method.
        int oldMargin = uxParams.bottomMargin;
        if (showingPip) {
            int thumbnailTop = labelLayerEngine.getLabelLayerCallback().getThumbnailTop();

            if (reminderVisible) {
                int reminderHeight = SizeConvert.dp2px(26);
                int danmuCount = inOutReminder.getDanmuCount();
                // Each visible reminder takes 26dp above the thumbnail top, with a 3dp floor. With
                // thumbnailTop 400, 26dp as 78px and three reminders, the margin is max(400-234,
                // 3dp) = 166.
                uxParams.bottomMargin = Math.max(thumbnailTop - reminderHeight * danmuCount,
                        SizeConvert.dp2px(3));
            } else {
                uxParams.bottomMargin = thumbnailTop + SizeConvert.dp2px(3);
            }
        } else {
            if (!subtitleView.isVisibility() || landscape) {//横屏或者字幕不可见
                uxParams.bottomMargin = SizeConvert.dp2px(menuBarVisible ? 51 : 10);
            }
        }

        LayoutParams subtitleLayoutParams =
                (LayoutParams) subtitleView.getLayoutParams();
        //调整提醒框的位置
        if (subtitleView.isVisibility() && !landscape) {
            int subtitleViewHeight = subtitleView.getHeight();

            // An unmeasured subtitle reports height 0, so a one-shot global layout listener reruns
            // this method once the height is positive. Until then the margin uses only the
            // subtitle's own bottom margin.
            if (subtitleViewHeight == 0) {
                subtitleView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (subtitleView.getHeight() > 0) {
                                    subtitleView.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                    updateNotifyUxLocation();
                                }
                            }
                        });
            }
            uxParams.bottomMargin = subtitleViewHeight + subtitleLayoutParams.bottomMargin;
        }

        // Moving the block down (a smaller margin) waits 350 ms, while moving it up applies at
        // once. For example, hiding the menu bar drops 51dp to 10dp and is delayed.
        llNotifyUx.postDelayed(()->{
            llNotifyUx.setLayoutParams(uxParams);
        },oldMargin > uxParams.bottomMargin? 350:0);

    }

    /**
     * 进出会提醒切换
     */
    private void updateInoutReminderSwitch() {
        // Drive mode hides both the reminder and its show button and skips the rest.
        if (callMeetingViewModel.isDriveMode()) {
            tvShowReminder.setVisibility(GONE);
            inOutReminder.setVisibility(GONE);
            return;
        }

        inOutReminder.setVisible(inOutReminder.getVisible());
        // The show button appears only while the menu bar is visible, reminders are not yet
        // allowed, and at least one reminder is shown or cached.
        if (menuBarViewModel.isMenuBarVisible() && !inOutReminder.isAllowShowReminder()
                && (inOutReminder.getDanmuCount() > 0 || inOutReminder.hasCached())) {
            tvShowReminder.setVisibility(VISIBLE);
        } else {
            tvShowReminder.setVisibility(GONE);
        }
    }

    /**
     * Routes clicks by view id. Three actions go to the engine callback; the show-reminder button
     * is handled here by allowing and showing the in-out reminder.
     */
    final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (R.id.exit_voice_mode == v.getId()) {
                labelLayerEngine.getLabelLayerCallback().onExitAudioOnlyMode();
            } else if (R.id.tv_unlock_people == v.getId()) {
                labelLayerEngine.getLabelLayerCallback().onUnlockPeople();
            } else if (R.id.viewInviteCall == v.getId()){
                labelLayerEngine.getLabelLayerCallback().onViewInviteDetail();
            } else if (R.id.tv_show_reminder == v.getId()) {
                //显示重要提醒
                inOutReminder.setAllowShowReminder(true);
                inOutReminder.setVisible(true);
            }
        }
    };


    /**
     * Static class that holds the layer through a weak reference. It adds nothing to message
     * handling and is used here only to post delayed runnables.
     */
    public static class LabelHandler extends Handler {
        WeakReference<LabelLayer> labelLayerWeakReference;

        LabelHandler(LabelLayer labelLayer) {
            labelLayerWeakReference = new WeakReference<>(labelLayer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public TextView tvContentShare;

    /**
     * With no conference info the label is hidden whatever the flag. With forced content,
     * Objects.equals compares the content URI with the local call URI to choose the own-share or
     * remote-name text, and two nulls count as equal. Otherwise a waiting text is set.
     */
    public void setContentShare(boolean visiable) {
        ConferenceInfo info = callMeetingViewModel.getConferenceInfo();
        if (info == null) {
            tvContentShare.setVisibility(GONE);
        } else {
            tvContentShare.setVisibility(visiable ? VISIBLE : GONE);
            if (info.isForceContent()) {
                tvContentShare.setText(Objects.equals(info.getContentUri(), callMeetingViewModel.getLocalCallUri()) ? getContext().getString(R.string.xy_str_your_content_share) :
                        getContext().getString(R.string.xy_str_content_remote_view, info.getContentName()));
            } else {
                tvContentShare.setText(R.string.xy_str_your_content_waite);
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending delayed posts so none run after detach. The null then makes later
        // audio-only updates apply directly.
        if (mLabelHandler != null) {
            mLabelHandler.removeCallbacksAndMessages(null);
            mLabelHandler = null;
        }
    }

    public VideoStatusBar videoStatusBar;

    /**
     * True only for portrait; landscape and undefined orientations return false.
     */
    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    private void updatePadUI() {
    }
}
