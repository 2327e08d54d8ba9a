/*
 * Shows a simplified drive-mode screen with one large microphone button, mic and listen-forbidden
 * status text, and the name of the current speaker. LiveData observers on the call and menu-bar
 * view models push mute, hand-raise, mic energy, host mute control and speaker updates into the
 * views. The button click goes back through the layout callback to mute, unmute or raise a hand. A
 * single ConstraintSet is cloned from the root once, then edited and re-applied on orientation and
 * visibility changes. A private handler clears the speaker name one second after the last update.
 */
package com.dalralia.unify.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.dalralia.unify.viewmodel.XYLayoutViewModel;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;

import java.util.logging.Logger;

public class XYDriveModeFragment extends XYMeetingFragment<XYLayoutViewModel> {

    private static final String LOGGER_NAME = "XYDriveModeFragment";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private ConstraintLayout rootView;

    /**
     * Posts the delayed speaker-clear message; it is created in bindLayoutView, and both the
     * speaker observer and onDestroy dereference it.
     */
    private XYDriveHandler mXYDriveHandler;

    //遮罩视图
    private View viewShade;
    //静音状态
    private TextView tvAudioState;
    //禁听状态
    private TextView tvFobidListen;
    //静音图
    private ImageView imageAudio;
    //静音视图
    private ConstraintLayout layoutAudio;
    // 发言人
    private TextView tvSpeaker;

    //静音提示
    private TextView tvAudio;

    private ConstraintLayout layoutState;

    /**
     * Last host "disable self-unmute" value seen by the observer. It starts false, so a first
     * emission of false does nothing, and only true or a later flip has an effect.
     */
    private boolean disableMute;

    /**
     * Icon and button-background pairs, loaded once in initData and swapped by mute state; mic
     * energy updates set the level of whichever icon drawable is currently shown.
     */
    private Drawable muteDrawable;
    private Drawable unmuteDrawable;
    private Drawable muteBgDrawable;
    private Drawable unmuteBgDrawable;

    /**
     * Every orientation and visibility edit accumulates on this one set, which is why each layout
     * pass clears a view's sides before reconnecting them.
     */
    private final ConstraintSet mConstraintSet = new ConstraintSet();


    /**
     * Receives the fragment with each message; the only message wipes the speaker label, and it is
     * skipped when the label is not bound.
     */
    private static final class XYDriveHandler extends SafeHandler<XYDriveModeFragment> {

        //清空发言人
        private final static int WHAT_AUDIO_SPEAKER = 10001;

        private XYDriveHandler(XYDriveModeFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(XYDriveModeFragment fragment, Message msg) {
            if (WHAT_AUDIO_SPEAKER == msg.what && fragment.tvSpeaker != null) {
                fragment.tvSpeaker.setText("");
            }
        }
    }


    @Override
    protected void bindLayoutView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.bindLayoutView(inflater, parent, savedInstanceState);

        mXYDriveHandler = new XYDriveHandler(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_call_fragment_drive;
    }

    @Override
    public void setFragmentUserVisible(boolean visible,int position) {
        super.setFragmentUserVisible(visible,position);
        logger.info("setFragment visible: " + visible+",position: "+position);
        if (visible) {
            // Hides the shade overlay by editing the shared set and applying it. It then asks the
            // layout view model for the DriveMode layout at this page position, with no locked
            // participant, the current audio-only and whiteboard-sharing flags and a trailing 0.
            mConstraintSet.setVisibility(viewShade.getId(), View.GONE);
            mConstraintSet.applyTo(rootView);

            viewModel.requestLayout("DriveMode", position,null,callMeetingViewModel.isAudioOnlyMode(), whiteboardViewModel.isShareWhiteBoard(),0);
        }
    }

    @Override
    protected void initView(View root) {
        // initData, handleListener and configurationChangedLayout all read these fields and assume
        // the lookups found their views.
        rootView = root.findViewById(R.id.rootView);
        viewShade = rootView.findViewById(R.id.view_shade);
        tvAudioState = root.findViewById(R.id.tv_audio_state);
        tvFobidListen = root.findViewById(R.id.tv_fobid_listen);
        imageAudio = root.findViewById(R.id.image_audio);
        layoutAudio = root.findViewById(R.id.layout_audio);
        tvSpeaker = root.findViewById(R.id.tv_speaker);
        tvAudio = root.findViewById(R.id.tv_audio);
        layoutState = root.findViewById(R.id.layout_state);
    }

    @Override
    protected void initData() {
        super.initData();
        // Cached so the observers swap references instead of reloading; the unmuted icon comes
        // from XYDrawable rather than from a resource id.
        muteDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.xy_call_icon_drive_mute, getContext().getTheme());
        unmuteDrawable = XYDrawable.getMicDriveModeDrawable(getContext());

        muteBgDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_icon_drive_mode_mute, getContext().getTheme());
        unmuteBgDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_icon_drive_mode_unmute, getContext().getTheme());

        // Copies the inflated constraints into the shared set, so the orientation edits in
        // configurationChangedLayout build on them.
        mConstraintSet.clone(rootView);

        configurationChangedLayout();

        // Seeds the status text, forbid-listen label, icon and background from the view models'
        // current values.
        tvAudioState.setText(menuBarViewModel.getMuteAudioState() ? getResources().getString(R.string.xy_call_str_mic_already_mute) : getResources().getString(R.string.xy_call_str_mic_already_unmute));
        tvAudioState.setTextColor(menuBarViewModel.getMuteAudioState() ? getResources().getColor(R.color.xy_white_60) : XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        tvFobidListen.setVisibility(callMeetingViewModel.isForbidListen() ? View.VISIBLE : View.GONE);
        imageAudio.setImageDrawable(menuBarViewModel.getMuteAudioState() ? muteDrawable : unmuteDrawable);
        layoutAudio.setBackground(menuBarViewModel.getMuteAudioState() ? muteBgDrawable : unmuteBgDrawable);

    }

    @Override
    protected void handleListener() {
        super.handleListener();
        //点击显示控制栏
        rootView.setOnClickListener(v -> {

            // A tap anywhere on the root is reported as a cell-group click with no cell.
            meetingLayoutEngine.getMeetingLayoutCallback().onCellGroupClicked(null);

        });

        // Microphone permission is requested through the layout callback first, and a denial does
        // nothing. If the host disables self-unmute, the press raises a hand; otherwise it sends
        // the opposite of the current mute state under key_audio_state. For example, when muted
        // (true) it sends false, which asks to unmute.
        layoutAudio.setOnClickListener(v -> meetingLayoutEngine.getMeetingLayoutCallback().requestAudioPermission(isGranted -> {
            if (!isGranted) return;
            if(callMeetingViewModel.meetingCtrlDisableMute()){
                meetingLayoutEngine.getMeetingLayoutCallback().handUp();
            }else {
                boolean isMute = !menuBarViewModel.getMuteAudioState();
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_audio_state", isMute);
                meetingLayoutEngine.getMeetingLayoutCallback().operateAudio(bundle);
            }
        }));
    }

    @Override
    protected void subscribeLiveDataObserve() {
        callMeetingViewModel.whoSpeakerLiveData().observe(this, speaker -> {
            //1秒后清空发言人
            mXYDriveHandler.removeMessages(XYDriveHandler.WHAT_AUDIO_SPEAKER);
            if (tvSpeaker!=null) {
                tvSpeaker.setText(speaker);
            }
            mXYDriveHandler.sendEmptyMessageDelayed(XYDriveHandler.WHAT_AUDIO_SPEAKER, 1000);
        });
        //静音状态
        menuBarViewModel.muteAudioStateLiveData().observe(this, mute -> {
            // The null checks in these observers only log and return, leaving the views as they
            // were.
            if (tvAudioState==null) {
                logger.info("muteAudioStateLiveData driveBinding is null");
                return;
            }
            tvAudioState.setText(mute ? getResources().getString(R.string.xy_call_str_mic_already_mute) : getResources().getString(R.string.xy_call_str_mic_already_unmute));
            tvAudioState.setTextColor(mute ? getResources().getColor(R.color.xy_white_60) : XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
            imageAudio.setImageDrawable(mute ? muteDrawable : unmuteDrawable);
            layoutAudio.setBackground(mute ? muteBgDrawable : unmuteBgDrawable);
            // The caption always offers the opposite action to the current mute state.
            tvAudio.setText(mute ? R.string.xy_call_str_click_unmute : R.string.xy_call_str_click_mute);
        });
        //麦克风能量
        callMeetingViewModel.micEnergyLiveData().observe(this, energy -> {
            if (imageAudio!=null) {
                // The energy value goes straight to setLevel on whatever icon is shown, including
                // a hand-up icon after a hand-state change.
                imageAudio.getDrawable().setLevel(energy);
            }
        });
        //主持人禁止自行解除静音状态
        callMeetingViewModel.meetingCtrlDisableMuteLiveData().observe(this,disableMute -> {
            // Acts only when the value differs from the last one seen.
            if(this.disableMute != disableMute) {
                this.disableMute = disableMute;

                // When the restriction turns on, the icons are left untouched. A toast is shown
                // only when the user is muted, this page is visible and the call is not in
                // super-chair mode.
                if (disableMute) {
                    if(menuBarViewModel.getMuteAudioState() && getUserVisibleHint() && !callMeetingViewModel.isSuperChairMode()){
                        //设置主持人禁言，如果当前处于静音状态，需要toast文案
                        XYToast.showToast(getActivity().getApplication(),R.string.xy_str_mute_host_handup);
                    }
                    return;
                }
                if (imageAudio==null) {
                    logger.info("meetingCtrlDisableMuteLiveData driveBinding is null");
                    return;
                }
                // When the restriction is lifted, the icon, background and caption are rebuilt
                // from the mute state, replacing any hand-raise visuals.
                imageAudio.setImageDrawable(menuBarViewModel.getMuteAudioState() ? muteDrawable : unmuteDrawable);
                layoutAudio.setBackground(menuBarViewModel.getMuteAudioState() ? muteBgDrawable : unmuteBgDrawable);
                tvAudio.setText(menuBarViewModel.getMuteAudioState() ? R.string.xy_call_str_click_unmute : R.string.xy_call_str_click_mute);
            }
        });

        menuBarViewModel.handUpStateLiveData().observe(this, st -> {
            if (imageAudio == null) {
                logger.info("handUpStateLiveData driveBinding is null");
                return;
            }
            // Only the three known states change the views, and any other value leaves them
            // unchanged with no toast; hand up and hand down both use the muted background.
            boolean isSpeakingState = false;
            if ("meeting_hand_up".equals(st)) {
                imageAudio.setImageResource(R.drawable.xy_call_icon_drive_handup);
                layoutAudio.setBackground(muteBgDrawable);
                tvAudio.setText(R.string.xy_call_button_text_handup);
            }
            if ("meeting_hand_down".equals(st)) {
                imageAudio.setImageResource(R.drawable.xy_call_icon_drive_handdown);
                layoutAudio.setBackground(muteBgDrawable);
                tvAudio.setText(R.string.xy_call_button_text_handdown);
            }
            if ("meeting_hand_end_speech".equals(st)) {
                imageAudio.setImageDrawable(menuBarViewModel.getMuteAudioState() ? muteDrawable : unmuteDrawable);
                layoutAudio.setBackground(menuBarViewModel.getMuteAudioState() ? muteBgDrawable : unmuteBgDrawable);
                tvAudio.setText(menuBarViewModel.getMuteAudioState() ? R.string.xy_call_str_click_unmute : R.string.xy_call_str_click_mute);
                isSpeakingState = true;
            }

            //允许用户发言，演讲模式以及纯内容模式下不toast
            if(isSpeakingState && !menuBarViewModel.getMuteAudioState() && !isConferenceSpeechMode() && !callMeetingViewModel.isContentOnlyMode()){
                XYToast.showToast(getActivity().getApplication(),R.string.xy_call_str_host_allow_speak);
            }

        });
        //禁听状态
        callMeetingViewModel.forbidListenLiveData().observe(this, fobidListen -> {
            if (tvFobidListen == null) {
                logger.info("forbidListenLiveData driveBinding is null");
                return;
            }
            tvFobidListen.setVisibility(fobidListen ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * True only when control info exists and its conferenceMode is speech; missing info counts as
     * not speech.
     */
    private boolean isConferenceSpeechMode() {
        MeetingCtrlInfo ctrlInfo = callMeetingViewModel.getMeetingCtrlInfo();
        if(ctrlInfo == null) {
            return false;
        }

        return "speech".equals(ctrlInfo.conferenceMode);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the orientation layout on rotation; initData also calls it, so the first layout
        // already matches the starting orientation.
        configurationChangedLayout();
    }

    /**
     * Portrait places the status block 90 dp below the top and the audio button 40 dp above the
     * bottom, both centred horizontally. Landscape puts them side by side as a packed horizontal
     * chain: the audio button on the left and the status block 10 dp to its right, both centred
     * vertically. Each branch first clears all four sides because the shared set still holds the
     * other orientation's connections.
     */
    private void configurationChangedLayout() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mConstraintSet.clear(layoutState.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.clear(layoutState.getId(), ConstraintSet.LEFT);
            mConstraintSet.clear(layoutState.getId(), ConstraintSet.TOP);
            mConstraintSet.clear(layoutState.getId(), ConstraintSet.RIGHT);

            mConstraintSet.connect(layoutState.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, SizeConvert.dp2px(90f));
            mConstraintSet.connect(layoutState.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            mConstraintSet.connect(layoutState.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);

            mConstraintSet.clear(layoutAudio.getId(), ConstraintSet.TOP);
            mConstraintSet.clear(layoutAudio.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.clear(layoutAudio.getId(), ConstraintSet.LEFT);
            mConstraintSet.clear(layoutAudio.getId(), ConstraintSet.RIGHT);

            mConstraintSet.connect(layoutAudio.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, SizeConvert.dp2px(40f));
            mConstraintSet.connect(layoutAudio.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            mConstraintSet.connect(layoutAudio.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        } else {
            mConstraintSet.clear(layoutAudio.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.clear(layoutAudio.getId(), ConstraintSet.TOP);
            mConstraintSet.clear(layoutAudio.getId(), ConstraintSet.LEFT);
            mConstraintSet.clear(layoutAudio.getId(), ConstraintSet.RIGHT);
            // The style goes on the chain head; the chain itself comes from the
            // audio-right-to-status-left and status-left-to-audio-right links.
            mConstraintSet.setHorizontalChainStyle(layoutAudio.getId(), ConstraintSet.CHAIN_PACKED);
            mConstraintSet.connect(layoutAudio.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            mConstraintSet.connect(layoutAudio.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            mConstraintSet.connect(layoutAudio.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            mConstraintSet.connect(layoutAudio.getId(), ConstraintSet.RIGHT, layoutState.getId(), ConstraintSet.LEFT);

            mConstraintSet.clear(layoutState.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.clear(layoutState.getId(), ConstraintSet.LEFT);
            mConstraintSet.clear(layoutState.getId(), ConstraintSet.TOP);
            mConstraintSet.clear(layoutState.getId(), ConstraintSet.RIGHT);

            mConstraintSet.connect(layoutState.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            mConstraintSet.connect(layoutState.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

            mConstraintSet.connect(layoutState.getId(), ConstraintSet.LEFT, layoutAudio.getId(), ConstraintSet.RIGHT, SizeConvert.dp2px(10f));
            mConstraintSet.connect(layoutState.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        }
        // applying the modifications to the actual layout
        mConstraintSet.applyTo(rootView);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("onDestroy");
        // Drops any pending speaker-clear message so it cannot run after the fragment is
        // destroyed.
        mXYDriveHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void unityRequestLayout() {
        // Makes the same DriveMode request as setFragmentUserVisible, skipped while the view model
        // is unset.
        if(this.viewModel != null){
            this.viewModel.requestLayout("DriveMode", position,null,callMeetingViewModel.isAudioOnlyMode(), whiteboardViewModel.isShareWhiteBoard(),0);
        }
    }

}
