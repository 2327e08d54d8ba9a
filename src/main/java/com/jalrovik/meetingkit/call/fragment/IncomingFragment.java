/*
 * Runs the incoming-invitation screen. It reads the shared CallMeetingParam from
 * CallMeetingViewModel, shows the caller's name and picture, and optionally rings. It then either
 * accepts at once (auto-answer) or wires the accept and reject buttons to XYRTCEngineEx. A
 * getCallUrlInfoApi lookup enriches the param with avatar, number type and subtitle flags, writes
 * it back to the view model and redraws the header. If the engine reports no call in progress when
 * the view is built, the activity is closed after one second, unless the view is torn down first.
 * onAttach must run before onCreate, because onCreate reads view models and the engine through
 * jalrovikMeetingActivity.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding4.view.RxView;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.CallRingShockManager;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;

import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class IncomingFragment extends Fragment {

    private static final String LOGGER_NAME = "IncomingFragment";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private CallMeetingViewModel callMeetingViewModel;
    private MeetingKitUiConfig meetingKitUiConfig;

    public ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;
    private Animation operatingAnim;

    private JalrovikMeetingActivity jalrovikMeetingActivity;
    private TextView tvDisplayName, tvRejectCall, tvAcceptCall;

    private ImageView meetingIcon;
    private RoundedImageView userPicture;
    private RelativeLayout layoutProfile;

    private CallRingShockManager callRingShockManager;
    private Handler handler;

    /**
     * Stays null until the lookup callback delivers a CallUrlInfoRestData; while null,
     * updateUserPicture falls back to the param-based header.
     */
    private CallUrlInfoRestData callUrlInfoRestData;
    private CallMeetingParam callMeetingParam;
    /**
     * Copied from the param once in onViewCreated; setDefaultHeaderMsg picks the header icon from
     * it.
     */
    private String remoteType;

    private MenuBarViewModel menuBarViewModel;
    private MeetingPreference meetingPreference;
    private MeetingKitEngine meetingEngine;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a JalrovikMeetingActivity or this cast throws ClassCastException; both
        // onAttach overloads set the same field.
        jalrovikMeetingActivity = (JalrovikMeetingActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        jalrovikMeetingActivity = (JalrovikMeetingActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models come from the host activity's provider, so this needs
        // jalrovikMeetingActivity already set by onAttach.
        callMeetingViewModel = jalrovikMeetingActivity.getViewModelProvider().get(CallMeetingViewModel.class);
        menuBarViewModel = jalrovikMeetingActivity.getViewModelProvider().get(MenuBarViewModel.class);
        MeetingFactory meetingFactory = new MeetingFactory();
        meetingEngine = meetingFactory.get(jalrovikMeetingActivity);
        meetingKitUiConfig = meetingEngine.getMeetingCallback().getMeetingKitUiConfig();
        // Preferences are keyed by the current user's id as a string, so the auto-answer and
        // inviting flags are kept per user.
        meetingPreference = new MeetingPreference(jalrovikMeetingActivity, String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId));
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
        operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.xy_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // The no-argument Handler binds to the looper of the thread running onCreate, so the
        // delayed finish posted in onViewCreated runs on that same thread.
        handler = new Handler();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_callincoming_fragment, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // swallow touches so they don't reach views underneath
        view.setOnTouchListener((view1, motionEvent) -> true);
        tvDisplayName = (TextView) view.findViewById(R.id.tv_displayName);
        tvRejectCall = (TextView) view.findViewById(R.id.tv_reject_call);
        tvAcceptCall = (TextView) view.findViewById(R.id.tv_accept_call);
        meetingIcon = (ImageView) view.findViewById(R.id.meeting_icon);
        userPicture = (RoundedImageView) view.findViewById(R.id.user_picture);
        layoutProfile = (RelativeLayout) view.findViewById(R.id.layout_profile);
        // The manager is created only when the ringtone is enabled; otherwise the field stays
        // null, which stopCallRingShock checks for.
        if (meetingKitUiConfig.enableCallingRingtone){
            callRingShockManager = new CallRingShockManager(getActivity());
        }


        callMeetingParam = callMeetingViewModel.getCallMeetingParam();

        remoteType = callMeetingParam.getRemoteType();

        tvDisplayName.setText(callMeetingParam.getRemoteName());

        // The lookup key prefers the display number and falls back to the conference number when
        // it is null or empty. For example, displayNum "" and conferenceNo "9001" looks up "9001".
        jalrovikMeetingActivity.mApiRepository.getCallUrlInfoApi(TextUtils.isEmpty(callMeetingParam.getDisplayNum()) ? callMeetingParam.getConferenceNo() : callMeetingParam.getDisplayNum(), result -> {
            // The callback can arrive after the fragment has left its activity; returning here
            // keeps it from touching the param or the views.
            if (!isAdded()) {
                return null;
            }
            // Any other result type skips the param update but still reaches updateUserPicture,
            // which then draws the defaults because callUrlInfoRestData stays null.
            if (result instanceof CallUrlInfoRestData) {
                callUrlInfoRestData = (CallUrlInfoRestData) result;
                callMeetingParam.setRemoteAvator(callUrlInfoRestData.getAvatar());
                callMeetingParam.setNumberType(callUrlInfoRestData.getNumberType());
                // Each subtitle flag becomes false when its config block is absent, rather than
                // failing on null.
                callMeetingParam.setSubtitle(callUrlInfoRestData.getConfig() != null && callUrlInfoRestData.getConfig().isSubtitle());
                callMeetingParam.setSubtitleDefault(callUrlInfoRestData.getDisplayConfig() != null && callUrlInfoRestData.getDisplayConfig().isSubtitle());
                callMeetingViewModel.setCallMeetingParam(callMeetingParam);
                // The subtitle bar is shown only when subtitles are both enabled and on by
                // default; for example, enabled true and default false keeps it hidden.
                menuBarViewModel.setSubtitleVisible(callMeetingParam.isSubtitle() && callMeetingParam.isSubtitleDefault());
            }
            updateUserPicture();
            return null;
        });

        // In auto-answer mode the invitation is accepted at once with the param's mute flags, and
        // no click handlers are attached, so the accept and reject buttons do nothing.
        if (meetingPreference.isAutoAnswer()) {
            XYRTCEngineEx.getInstance().acceptInvitation(callMeetingParam.isVideoMute(), callMeetingParam.isAudioMute());
            setDebugConfig(false);
        } else {
            // throttleFirst passes the first click and drops any others within the next second, so
            // a double tap cannot accept twice.
            RxView.clicks(tvAcceptCall)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(unit -> {
                        // The conference name is preferred over the remote name, and the number is
                        // chosen the same way as the lookup key.
                        String inviteDisplayName = TextUtils.isEmpty(callMeetingParam.getConferenceName()) ? callMeetingParam.getRemoteName() : callMeetingParam.getConferenceName();
                        String inviteDisplayNum = TextUtils.isEmpty(callMeetingParam.getDisplayNum()) ? callMeetingParam.getConferenceNo() : callMeetingParam.getDisplayNum();
                        meetingEngine.getMeetingCallback().onMeetingInviteAction(true, inviteDisplayName, inviteDisplayNum);
                        // The accept path records with (false, false); the reject path differs
                        // only in passing true as the third argument.
                        meetingEngine.getMeetingCallback().saveMeetingRecord(requireActivity(), callMeetingParam, false, false);
                        XYRTCEngineEx.getInstance().acceptInvitation(callMeetingParam.isVideoMute(), callMeetingParam.isAudioMute());
                        setDebugConfig(false);
                        // The inviting flag is cleared only after the engine has been told to
                        // accept.
                        meetingPreference.saveMeetingInviting(false);
                    });

            RxView.clicks(tvRejectCall)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(unit -> {
                        String inviteDisplayName = TextUtils.isEmpty(callMeetingParam.getConferenceName()) ? callMeetingParam.getRemoteName() : callMeetingParam.getConferenceName();
                        String inviteDisplayNum = TextUtils.isEmpty(callMeetingParam.getDisplayNum()) ? callMeetingParam.getConferenceNo() : callMeetingParam.getDisplayNum();
                        meetingEngine.getMeetingCallback().onMeetingInviteAction(false, inviteDisplayName, inviteDisplayNum);
                        // The rejection is marked in the shared view model before the record is
                        // saved and before the engine is told.
                        callMeetingViewModel.setRejectCall(true);
                        meetingEngine.getMeetingCallback().saveMeetingRecord(requireActivity(), callMeetingParam, true, false);
                        XYRTCEngineEx.getInstance().rejectInvitation();
                        meetingPreference.saveMeetingInviting(false);
                    });
        }

        // Guarded by the same flag that created the manager in onViewCreated, so
        // callRingShockManager is non-null here.
        if (meetingKitUiConfig.enableCallingRingtone){
            callRingShockManager.startCallRingShock();
        }

        logger.info("incomingFragmennt is InCall: " + XYRTCEngineEx.getInstance().isInCall());
        // When the engine has no call in progress there is nothing to answer, so ringing stops and
        // the activity closes after 1000 ms.
        if (!XYRTCEngineEx.getInstance().isInCall()) {
            handler.postDelayed(() -> {
                stopCallRingShock();
                getActivity().finish();
            }, 1000);
        }
    }

    /**
     * When lookup data exists, it replaces the shown name with the lookup's display name. With an
     * avatar, the icon view is used: GROUP devices get the conference picture, and others load the
     * avatar circle-cropped with the contact drawable as placeholder and error. Without an avatar,
     * or without lookup data, the header falls back to the param-based defaults.
     */
    private void updateUserPicture() {
        if (callUrlInfoRestData != null) {
            tvDisplayName.setText(callUrlInfoRestData.getDisplayName());
            if (!TextUtils.isEmpty(callUrlInfoRestData.getAvatar())) {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.xy_ic_contact_big)
                        .error(R.drawable.xy_ic_contact_big)
                        .transform(new CircleCrop());
                updateLayout(false);
                if ("GROUP".equals(callUrlInfoRestData.getDeviceType())) {
                    meetingIcon.setImageResource(R.drawable.xy_ic_conference_pic);
                } else {
                    imageLoader.load(callUrlInfoRestData.getAvatar(), meetingIcon, requestOptions);
                }
            } else {
                setDefaultHeaderMsg();
            }
        } else {
            setDefaultHeaderMsg();
        }
    }

    /**
     * Software-client types (SOFT, DESK, WEBRTC, WECHAT) show the profile layout with the remote
     * avatar. Every other type shows meetingIcon with a type-specific drawable, and unmatched
     * types load through nemoAvatarLoader with the nemo drawable for both placeholder and error.
     */
    private void setDefaultHeaderMsg() {
        if ("SOFT".equals(remoteType) || "DESK".equals(remoteType)
                || "WEBRTC".equals(remoteType) || "WECHAT".equals(remoteType)) {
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

    /**
     * Keeps exactly one of the profile layout and the meeting icon visible; the other is GONE, so
     * it takes no space.
     */
    private void updateLayout(boolean isVisibleProfile) {
        layoutProfile.setVisibility(isVisibleProfile ? View.VISIBLE : View.GONE);
        meetingIcon.setVisibility(isVisibleProfile ? View.GONE : View.VISIBLE);
    }

    private void setDebugConfig(boolean isSkipActivity){
        // Both accept paths pass false here.
        meetingEngine.getMeetingCallback().onSetDebugConfig(requireActivity(), isSkipActivity);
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

    /**
     * Ringing stops, and a pending delayed close is dropped, whenever the view is torn down,
     * whichever way the screen is left.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopCallRingShock();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void stopCallRingShock(){
        // The null check covers the case where the ringtone is disabled and no manager was ever
        // created.
        if (callRingShockManager != null){
            callRingShockManager.stopCallRingShock();
        }
    }
}
