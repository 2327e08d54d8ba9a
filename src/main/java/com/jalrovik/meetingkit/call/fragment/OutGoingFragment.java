/*
 * Runs the outgoing-call screen. It reads the shared CallMeetingParam, spins a background image,
 * and plays the outgoing tone through VibratorVolumeManager when the ringtone is enabled. It picks
 * a header picture from the conference, group, number type and remote type, in that order. Cancel
 * records the call, leaves the meeting and finishes the activity. The tone is stopped in both
 * onStop and onDetach, and stopRingCall nulls the manager so only the first of those calls does
 * anything.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.VibratorVolumeManager;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.logging.Logger;

public class OutGoingFragment extends Fragment {

    private static final String LOGGER_NAME = "OutGoingFragment";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private RelativeLayout outgoingRoot;
    private CallMeetingViewModel callMeetingViewModel;
    private MeetingKitUiConfig meetingKitUiConfig;

    public ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;
    /**
     * A rotation with a linear interpolator, so the spin runs at a constant speed; it is started
     * on imageUserBg and cleared in onDetach.
     */
    private Animation operatingAnim;

    private JalrovikMeetingActivity jalrovikMeetingActivity;
    private ImageButton btCancle;
    private TextView tvDisplayName;
    private ImageView imageUserBg, meetingIcon;
    private RoundedImageView userPicture;
    private RelativeLayout layoutProfile;

    /**
     * Null when the ringtone is disabled or after stopRingCall has run.
     */
    private VibratorVolumeManager mVibratorVolumeManager;
    private CallMeetingParam callMeetingParam;

    private MeetingKitEngine meetingEngine;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        jalrovikMeetingActivity = (JalrovikMeetingActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a JalrovikMeetingActivity or this cast throws; onCreate depends on this
        // field.
        jalrovikMeetingActivity = (JalrovikMeetingActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
        operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.xy_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // Reads the activity's view model provider, so onAttach must already have set
        // jalrovikMeetingActivity.
        callMeetingViewModel = jalrovikMeetingActivity.getViewModelProvider().get(CallMeetingViewModel.class);
        MeetingFactory meetingFactory = new MeetingFactory();
        meetingEngine = meetingFactory.get(jalrovikMeetingActivity);
        meetingKitUiConfig = meetingEngine.getMeetingCallback().getMeetingKitUiConfig();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.xy_calloutgoing_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // swallow touches so they don't reach views underneath
        view.setOnTouchListener((view1, motionEvent) -> true);
        imageUserBg = (ImageView) view.findViewById(R.id.image_user_bg);
        outgoingRoot = (RelativeLayout) view.findViewById(R.id.outgoingRoot);
        tvDisplayName = (TextView) view.findViewById(R.id.tv_displayName);
        meetingIcon = (ImageView) view.findViewById(R.id.meeting_icon);
        userPicture = (RoundedImageView) view.findViewById(R.id.user_picture);
        btCancle = (ImageButton) view.findViewById(R.id.bt_cancle);
        layoutProfile = (RelativeLayout) view.findViewById(R.id.layout_profile);

        callMeetingParam = callMeetingViewModel.getCallMeetingParam();

        imageUserBg.startAnimation(operatingAnim);
        // A video-muted call gets the default cell background; otherwise the shadow background is
        // used.
        outgoingRoot.setBackgroundResource(callMeetingParam.isVideoMute() ? R.drawable.xy_call_cell_bg_default : R.drawable.xy_bg_outgoing_shadow);

        if (meetingKitUiConfig.enableCallingRingtone) {
            mVibratorVolumeManager = new VibratorVolumeManager(getActivity());
            mVibratorVolumeManager.startOutgoingCall();
        }

        tvDisplayName.setText(callMeetingViewModel.getCallMeetingParam().getRemoteName());

        // The checks run in a fixed order: own conference, then group, then number type, then
        // remote type. A param that is both isMyConference and isGroup therefore shows the
        // conference picture.
        if (callMeetingParam.isMyConference()) {
            updateLayout(false);
            meetingIcon.setImageResource(R.drawable.xy_ic_conference_pic);
        } else if (callMeetingParam.isGroup()) {
            updateLayout(false);
            meetingIcon.setImageResource(R.drawable.xy_ic_nemo_group);
        } else {
            String remoteType = callMeetingParam.getRemoteType();
            // Unlike the incoming screen, the round profile picture here is chosen by number type
            // "APP", not by remote type.
            if ("APP".equals(callMeetingParam.getNumberType())) {
                updateLayout(true);
                imageLoader.load(callMeetingParam.getRemoteAvator(), userPicture, R.drawable.xy_ic_contact_user_capture_no_border);
            } else {
                updateLayout(false);
                if ("TVBOX".equals(remoteType)) {
                    meetingIcon.setImageResource(R.drawable.xy_ic_ce_big);
                } else if ("H323".equals(remoteType)) {
                    meetingIcon.setImageResource(R.drawable.xy_ic_h323_big);
                } else if ("BRUCE".equals(remoteType)) {
                    meetingIcon.setImageResource(R.drawable.xy_ic_me_big);
                } else if ("PSTN".equals(remoteType)) {
                    meetingIcon.setImageResource(R.drawable.xy_icon_pstngw_outgoing);
                } else if ("CONFNO".equals(remoteType)) {
                    meetingIcon.setImageResource(R.drawable.xy_ic_conference_pic);
                } else {
                    nemoAvatarLoader.loadNemoBigAvatar(getActivity(), callMeetingParam.getRemoteAvator(), meetingIcon,
                            R.drawable.xy_ic_nemo_big, R.drawable.xy_ic_nemo_big);
                }
            }
        }

        // Records the call with (false, true) before leaving the meeting, then closes the
        // activity.
        btCancle.setOnClickListener(view1 -> {
            logger.info("leaveMeeting for outGoing");
            meetingEngine.getMeetingCallback().saveMeetingRecord(requireActivity(), callMeetingParam, false, true);
            XYRTCEngineEx.getInstance().leaveMeeting();
            getActivity().finish();
        });
    }

    /**
     * Keeps exactly one of the profile layout and the meeting icon visible.
     */
    private void updateLayout(boolean isVisibleProfile) {
        layoutProfile.setVisibility(isVisibleProfile ? View.VISIBLE : View.GONE);
        meetingIcon.setVisibility(isVisibleProfile ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStop() {
        // Stops the tone before handing off to the superclass.
        stopRingCall();
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // imageUserBg is null if the view was never created, so the animation is cleared only when
        // it exists.
        if (imageUserBg != null) {
            imageUserBg.clearAnimation();
        }
        stopRingCall();
    }

    private void stopRingCall() {
        if (mVibratorVolumeManager != null) {
            // Setting the field to null makes a repeat call, such as from onDetach after onStop, a
            // no-op.
            mVibratorVolumeManager.stopCall();
            mVibratorVolumeManager = null;
        }
    }

}
