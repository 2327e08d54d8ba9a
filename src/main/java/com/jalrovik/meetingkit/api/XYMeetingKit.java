/*
 * Provides static entry points for joining a meeting, saving per-user meeting settings and reading
 * back a stored meeting param. Every joinMeeting overload builds or accepts a CallMeetingParam and
 * passes it to joinMeetingInternal. That method gets an engine from MeetingFactory, installs a
 * callback and starts the meeting. Settings live in a MeetingPreference keyed by the current RTC
 * user id, so the invitation path reads the same mute defaults that updateXYSettingConfig writes.
 */
package com.jalrovik.meetingkit.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.preference.XYSettingConfig;
import com.jalrovik.meetingkit.call.utils.MKDataUtil;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.utils.JsonUtil;

public class XYMeetingKit {

    /**
     * Plain join by number and password; the mute flags keep CallMeetingParam's defaults.
     */
    public static void joinMeeting(Activity context, String conferenceNo, String password) {
        CallMeetingParam callParam = new CallMeetingParam();
        callParam.setConferenceNo(conferenceNo);
        callParam.setMeetingPwd(password);
        joinMeetingInternal(context, callParam);
    }

    public static void joinMeeting(Activity context, String conferenceNo, String password,
                                   boolean isMuteVideo, boolean isMuteAudio) {
        CallMeetingParam callParam = new CallMeetingParam();
        callParam.setAudioMute(isMuteAudio);
        callParam.setVideoMute(isMuteVideo);
        callParam.setConferenceNo(conferenceNo);
        callParam.setMeetingPwd(password);
        joinMeetingInternal(context, callParam);
    }

    /**
     * Audio and video are both forced muted whatever isMonitorCall is; the flag is only stored on
     * the param.
     */
    public static void joinMeeting(Activity context, String conferenceNo, String password, boolean isMonitorCall) {
        CallMeetingParam callParam = new CallMeetingParam();
        callParam.setAudioMute(true);
        callParam.setVideoMute(true);
        callParam.setConferenceNo(conferenceNo);
        callParam.setMeetingPwd(password);
        callParam.setMonitorCall(isMonitorCall);
        joinMeetingInternal(context, callParam);
    }

    public static void joinMeeting(Activity context, CallMeetingParam callMeetingParam) {
        joinMeetingInternal(context, callMeetingParam);
    }

    public static void joinMeeting(Activity context, CallMeetingParam callMeetingParam, MeetingKitCallback callback) {
        joinMeetingInternal(context, callMeetingParam, callback);
    }

    public static void joinMeeting(Activity context, InvitationInfo invitationInfo) {
        joinMeeting(context, invitationInfo, null);
    }

    /**
     * Builds an INCOMING-action param by copying the invitation's fields one by one. Camera and
     * mic mute come from the current user's saved preferences, not from the invitation.
     */
    public static void joinMeeting(Activity context, InvitationInfo invitationInfo, MeetingKitCallback callback) {
        // Preferences are per user: the store is opened with the RTC user id converted to text.
        long userId = XYRTCEngine.getInstance().getUserInfo().userId;
        MeetingPreference mPref = new MeetingPreference(context, String.valueOf(userId));

        CallMeetingParam callMeetingParam = new CallMeetingParam();
        callMeetingParam.setAction(IntentActions.Call.INCOMING);
        callMeetingParam.setConferenceName(invitationInfo.confName);
        callMeetingParam.setConferenceNo(invitationInfo.remoteNumber);
        callMeetingParam.setGroupvc(invitationInfo.groupvc);
        callMeetingParam.setDisplayNum(invitationInfo.displayNum);
        callMeetingParam.setRemoteName(invitationInfo.remoteName);
        callMeetingParam.setRemoteUri(invitationInfo.remoteUri);
        callMeetingParam.setRemoteAvator(invitationInfo.remoteAvatar);
        callMeetingParam.setRemoteType(invitationInfo.remoteType);
        callMeetingParam.setMeetingMode(invitationInfo.meetingMode);
        callMeetingParam.setMeetingState(invitationInfo.meetingState);
        callMeetingParam.setConferenceUri(invitationInfo.confUri);
        callMeetingParam.setVideoMute(mPref.enableCloseCamera());
        callMeetingParam.setAudioMute(mPref.enableMuteMic());

        XYMeetingKit.joinMeetingInternal(context, callMeetingParam, callback);
    }

    private static void joinMeetingInternal(final Activity context, CallMeetingParam callParam) {
        joinMeetingInternal(context, callParam, null);
    }

    /**
     * Creates a new MeetingFactory on each call. A null callback is replaced by a fresh
     * InternalMeetingKitCallback, so a callback set on the engine earlier is overwritten either
     * way. Setting it before startMeeting means it is already in place when the meeting starts.
     */
    public static void joinMeetingInternal(final Activity context, CallMeetingParam callParam,
                                           MeetingKitCallback meetingKitCallback) {
        MeetingFactory meetingFactory = new MeetingFactory();
        MeetingKitEngine engine = meetingFactory.get(context);
        MeetingKitCallback callback = meetingKitCallback != null ? meetingKitCallback : new MeetingKitImpl.InternalMeetingKitCallback();
        engine.setMeetingCallback(callback);
        engine.startMeeting(context, callParam);
    }


    /**
     * Each setting is written only when its field is non-null, so a partly filled config changes
     * just those settings. The storage is initialized first. The method always returns 1.
     */
    public static int updateXYSettingConfig(Context context, XYSettingConfig settingConfig) {
        MKDataUtil.get().makeSureInitMMKV(context);

        long userId = XYRTCEngine.getInstance().getUserInfo().userId;
        MeetingPreference mPref = new MeetingPreference(context, String.valueOf(userId));

        if (settingConfig.enableLocalVideoFlip != null) {
            mPref.saveLocalVideoFlip(settingConfig.enableLocalVideoFlip);
        }
        if (settingConfig.enableForbidScreenShot != null) {
            mPref.saveForbidScreenshotRecording(settingConfig.enableForbidScreenShot);
        }
        if (settingConfig.enableVideoPreview != null) {
            mPref.setPreviewBeforeJoin(settingConfig.enableVideoPreview);
        }
        if (settingConfig.enableMuteMic != null) {
            mPref.setEnableMuteMic(settingConfig.enableMuteMic);
        }
        if (settingConfig.enableMuteCamera != null) {
            mPref.setEnableCloseCamera(settingConfig.enableMuteCamera);
        }

        return 1;
    }

    /**
     * Hands out the stored param once. When JSON is present, both the stored value and the
     * abnormal flag are cleared before parsing, so a second call returns null. When nothing is
     * stored, the flag is left untouched.
     */
    public static CallMeetingParam getAbnormalProcessMeeting(Context context) {

        MKDataUtil.get().makeSureInitMMKV(context);

        MeetingPreference mPref = new MeetingPreference(context, "");
        String callMeetingParamJson = mPref.getCallMeetingParam();
        if (TextUtils.isEmpty(callMeetingParamJson)) return null;

        mPref.saveCallMeetingParam(null);
        mPref.setAbnormalProcess(false);

        return JsonUtil.toObject(callMeetingParamJson, CallMeetingParam.class);
    }

}
