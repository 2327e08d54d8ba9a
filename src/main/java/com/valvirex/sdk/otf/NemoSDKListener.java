/*
 * Listener of the legacy meeting SDK surface: call, roster, conference-management, media and
 * notification events. SimpleNemoSDkListener gives every one an empty body.
 */
package com.valvirex.sdk.otf;

import com.valvirex.sdk.otf.mode.BulkRosterWrapper;
import com.valvirex.sdk.otf.mode.CallInviteInfo;
import com.valvirex.sdk.otf.mode.ConfRecordState;
import com.valvirex.sdk.otf.mode.RosterWrapper;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.meeting.AICaptionInfo;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.meeting.VideoStreamInfo;
import java.util.List;

/**
 * None of the methods has a default body, so an implementer must define every one. ConfMgmtState
 * is used without an import, so it belongs to com.valvirex.sdk.otf.
 */
public interface NemoSDKListener {
    void onConnectStateChanged(boolean isServicePlateActive);
    void onCallStateChange(CallState callState, String meetingNumber, String callMeetingName);
    /**
     * onCallInvite is overloaded. This form takes the call index, display name and device type as
     * separate values, and the next one takes a CallInviteInfo. An implementer must give both a
     * body.
     */
    void onCallInvite(CallState state, int callIndex, String callDisplayName, String callDeviceType);
    void onCallInvite(CallState state, CallInviteInfo callInviteInfo);
    /**
     * The dual stream state comes with a media type string and an int device id.
     */
    void onDualStreamStateChange(NemoDualState nemoDualState, String mediaType, int deviceId);
    void onInOutReminder(List<InOutMeetingInfo> inOutMeetingInfos);
    void onRosterChange(RosterWrapper rosterResult);
    void onBulkRosterChange(BulkRosterWrapper bulkRosterWrapper);
    void onConfMgmtStateChanged(ConfMgmtState confMgmtState);
    void onVideoDataSourceChange(List<VideoInfo> videoInfo, boolean automatic);
    void onAiFace(AIParam faceEntities,boolean localFaceSet);
    void onAiCaption(AICaptionInfo aiCaption);
    void onKickOut(String reason, String terminateInfo);
    void onIMNotification(int type, String contentType, String content);
    void onHowlingDetected(boolean isHowling);
    void onNetworkIndicatorLevel(int level);
    void onMeetingLocked(String locked, boolean muted);
    void onMeetingOwnerChanged(String accessToken, boolean isOwner);
    void onMeetingHostChanged(String accessToken, boolean isMeetingHost);
    void onMeetingCoHostChanged(String accessToken, boolean isCoHost);
    void onMeetingMuteQuery(String caller, String uri);
    void onMeetingForceHandDown();
    void onSpeakerDeviceChanged(int speakerState);
    /**
     * All nine caption settings arrive as strings, including isShow, textSize and
     * transparentDegree, so a listener must convert them itself.
     */
    void onCaptionNotification(String text, String position, String type, String isShow, String textSize, String textColor, String showStyle, String transparentDegree, String color);
    void onVideoStreamInfo(VideoStreamInfo videoStreamInfo);
    /**
     * onRecordStatusNotification is overloaded. This form takes an int status, a sponsor flag and
     * a name, and the form at the end takes a ConfRecordState. Both must be implemented.
     */
    void onRecordStatusNotification(int status, boolean sponsor, String name);
    void onSpeakerChanged(List<Speaker> speakers);
    void onEndMeetingResult(EndMeetingResponse endMeetingResult);
    void onVideoStatusChange(int videoStatus);
    /**
     * This is the ConfRecordState overload of the recording notification.
     */
    void onRecordStatusNotification(ConfRecordState confRecordState);
}
