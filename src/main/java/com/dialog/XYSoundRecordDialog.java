/*
 * Bottom-sheet dialog that drives sound recording through the shared XYSoundEnhanceViewModel of
 * the hosting XYSoundEnhanceActivity. Observers added in handleLiveDataObserve keep the mic
 * button, level drawable, progress ring, state text and reading tips in step with the view model.
 * They stop recording when recording is disabled or a phone call arrives, and onMeetingInvited
 * does the same for an invitation. User actions go out through the callback: tapping the mic asks
 * to start, a finished progress ring reports onFinishRecordingSound, and the close icon reports
 * onClose.
 */
package com.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.activity.XYSoundEnhanceActivity;
import com.dorreria.XYSoundEnhanceViewModel;
import com.widget.XYSoundCircleProgressView;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.InvitationInfo;

import java.util.logging.Logger;

public class XYSoundRecordDialog extends XYBaseSoundDialog<XYSoundEnhanceViewModel> {

    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private static final String LOGGER_NAME = "XYSoundRecordDialog";

    private ImageView imageClose;
    private TextView tvRecordState;
    private TextView tvContentTip1;
    private TextView tvContentTip2;
    private TextView tvContentTip3;
    private TextView tvChange;
    private ImageView imageAudioSound;
    private XYSoundCircleProgressView soundProgress;

    private XYSoundEnhanceActivity mActivity;

    // Observers are active only while this dialog is shown, and are released with the activity.
    private final LifecycleOwner dialogOwner = new LifecycleOwner() {
        @Override
        public Lifecycle getLifecycle() {
            return dialogLifecycle;
        }
    };
    private final LifecycleRegistry dialogLifecycle = new LifecycleRegistry(dialogOwner);

    private void moveDialogLifecycle(Lifecycle.State state) {
        if (dialogLifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            dialogLifecycle.setCurrentState(state);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        moveDialogLifecycle(Lifecycle.State.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        moveDialogLifecycle(Lifecycle.State.CREATED);
    }


    public XYSoundRecordDialog(Context context) {
        super(context);
        if (context instanceof XYSoundEnhanceActivity) {
            mActivity = (XYSoundEnhanceActivity) context;
        }
        setCancelable(true);
        // Outside touches do not close this dialog, but the back key still cancels it and so sends
        // onClose through the base class.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_sound_record_dialog;
    }


    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        imageClose = contentView.findViewById(R.id.image_close);
        tvRecordState = contentView.findViewById(R.id.tv_record_state);
        tvContentTip1 = contentView.findViewById(R.id.tv_content_tip1);
        tvContentTip2 = contentView.findViewById(R.id.tv_content_tip2);
        tvContentTip3 = contentView.findViewById(R.id.tv_content_tip3);
        tvChange = contentView.findViewById(R.id.tv_change);
        imageAudioSound = contentView.findViewById(R.id.image_audio_sound);
        soundProgress = contentView.findViewById(R.id.sound_progress);
    }

    @Override
    protected void initData() {
        // The view model is only fetched here. The base onCreate calls handleLiveDataObserve right
        // after this, and that method needs it.
        viewModel = new ViewModelProvider(mActivity).get(XYSoundEnhanceViewModel.class);
        mActivity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                moveDialogLifecycle(Lifecycle.State.DESTROYED);
            }
        });
    }

    @Override
    protected void handleLiveDataObserve() {
        super.handleLiveDataObserve();
        viewModel.getMicEnergyLiveData().observe(dialogOwner, micEnergy -> {
            if (null != imageAudioSound && null != soundProgress) {
                Drawable drawable = imageAudioSound.getDrawable();
                if (null != drawable) {
                    // Maps the energy value onto the drawable level at 50 per unit from a base of
                    // 3000. For example, 0 gives 3000 and 40 gives 5000.
                    drawable.setLevel(3000 + (50 * micEnergy));
                }
                // Each update of 40 or more advances the ring once; quieter values leave it
                // unchanged.
                if (micEnergy >= 40) {
                    soundProgress.refreshProgress();
                }
            }
        });
        MutableLiveData<Boolean> recordingObserve = viewModel.getRecordingObserve();
        recordingObserve.observe(dialogOwner, (Observer<Boolean>) isRecording -> {
            // Leaving the recording state resets the ring, so the next recording starts from
            // empty.
            if (!isRecording) {
                soundProgress.resetProgress();
            }
            soundProgress.setVisibility(isRecording ? View.VISIBLE : View.GONE);
            tvRecordState.setText(isRecording ? R.string.xy_str_recording_audio : R.string.xy_str_start_record_audio);
            // While recording, the circular background is removed and the recording style image is
            // shown. Otherwise the idle background and normal image return.
            imageAudioSound.setBackgroundDrawable(isRecording ? null : ContextCompat.getDrawable(mActivity, R.drawable.xy_sound_init_background));
            imageAudioSound.setImageResource(isRecording ? R.drawable.xy_audio_sound_style : R.drawable.xy_sound_normal);
        });
        viewModel.getEnableRecordSoundLiveData()
            .observe(dialogOwner, isEnable -> {
                if (!isEnable) {
                    // recording disabled: suggest another mic if nothing was recorded yet, and stop any ongoing recording
                    if (!viewModel.getHasRecordSound()) {
                        mActivity.showChangeMicRetryRecordTipDialog();
                    }
                    if (recordingObserve.getValue()) {
                        viewModel.stopSoundRecording();
                    }
                }
                // Background choice: enabled and recording gives none, enabled and idle gives the
                // normal circle, and disabled gives the unable circle.
                imageAudioSound.setBackground(isEnable
                    ? recordingObserve.getValue() ? null : getContext().getResources().getDrawable(R.drawable.xy_sound_init_background)
                    : getContext().getResources().getDrawable(R.drawable.xy_sound_init_unable_background));
                imageAudioSound.setEnabled(isEnable);
            });
        viewModel.phoneCallLiveData()
            .observe(dialogOwner, isPhoneCall -> {
                // Only a true value is handled, so a false value does not re-enable the button
                // here.
                if (isPhoneCall) {
                    if (recordingObserve.getValue()) {
                        viewModel.stopSoundRecording();
                    }
                    imageAudioSound.setBackground(getContext().getResources().getDrawable(R.drawable.xy_sound_init_unable_background));
                    imageAudioSound.setEnabled(false);
                }
            });

        // The dialog only relays this event to the callback and does not change recording state
        // itself.
        soundProgress.setSoundCircleCallback(() -> {
            if (null == mCallback) {
                return;
            }
            mCallback.onFinishRecordingSound();
        });
        viewModel.soundRecordGroup1.observe(dialogOwner, isGroup1 -> {
            tvContentTip1.setText(isGroup1 ? R.string.xy_str_record_titile_group1 : R.string.xy_str_record_titile_group2);
            tvContentTip2.setText(isGroup1 ? R.string.xy_str_record_author_group1 : R.string.xy_str_record_author_group2);
            tvContentTip3.setText(isGroup1 ? R.string.xy_str_record_content_group1 : R.string.xy_str_record_content_group2);
        });

        // Tips 1 and 2 are both hidden for English and both shown otherwise. Tip 3 is not touched
        // here.
        viewModel.englishLanguage.observe(dialogOwner, isEnglish -> {
            tvContentTip1.setVisibility(isEnglish ? View.GONE : View.VISIBLE);
            tvContentTip2.setVisibility(!isEnglish ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void handleListenerEvent() {
        super.handleListenerEvent();
        // Unlike cancel, this path sends onClose itself and then dismisses. With no callback the
        // icon does nothing.
        imageClose.setOnClickListener(view -> {
            if (null == mCallback) {
                return;
            }
            mCallback.onClose();
            dismiss();
        });
        tvChange.setOnClickListener(view -> {
            // Flips between the two tip groups, and the soundRecordGroup1 observer then swaps all
            // three texts.
            Boolean soundRecordGroup1 = viewModel.soundRecordGroup1.getValue();
            viewModel.soundRecordGroup1.setValue(!soundRecordGroup1);
        });
        imageAudioSound.setOnClickListener(view -> {
            if (null == mCallback) {
                return;
            }
            // The button's look is changed only by the recording and enable observers, not by this
            // click.
            mCallback.onStartRecordingSound();
        });
    }

    /**
     * Stops any ongoing recording and disables the mic button with the unable background, the same
     * way a phone call does.
     */
    public void onMeetingInvited(InvitationInfo invitationInfo) {
        logger.info("onMeetingInvited: " + invitationInfo);

        Boolean isRecording = viewModel.getRecordingObserve().getValue();
        if (isRecording) {
            viewModel.stopSoundRecording();
        }
        imageAudioSound.setBackground(getContext().getResources().getDrawable(R.drawable.xy_sound_init_unable_background));
        imageAudioSound.setEnabled(false);
    }
}
