/*
 * Gives every NemoSDKListener callback an empty body, so a subclass overrides only the events it
 * needs and the rest are silently ignored. Nothing is stored and no state is shared between
 * methods; each returns at once.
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
 * 简单版NemoSDKListener实现, 开发者可以选择继承之，然后实现需要实现的方法即可
 */
public class SimpleNemoSDkListener implements NemoSDKListener {
    /**
     * Left empty, a connection change goes unhandled; override it to react to the service link
     * going up or down.
     */
    @Override
    public void onConnectStateChanged(boolean isServicePlateActive) {

    }

    @Override
    public void onCallStateChange(CallState callState, String meetingNumber, String callMeetingName) {

    }

    /**
     * This flat-argument form and the CallInviteInfo form below are separate overloads, so
     * overriding one leaves the other a no-op.
     */
    @Override
    public void onCallInvite(CallState state, int callIndex, String callDisplayName, String callDeviceType) {

    }

    @Override
    public void onCallInvite(CallState state, CallInviteInfo callInviteInfo) {

    }

    @Override
    public void onDualStreamStateChange(NemoDualState nemoDualState, String mediaType, int deviceId) {

    }

    @Override
    public void onInOutReminder(List<InOutMeetingInfo> inOutMeetingInfos) {

    }

    /**
     * Per-member roster updates arrive here, while whole-roster deltas go to onBulkRosterChange
     * below; handling both needs two overrides.
     */
    @Override
    public void onRosterChange(RosterWrapper rosterResult) {

    }

    /**
     * The BulkRosterWrapper lists start as empty ArrayLists, so an override can iterate them
     * without a null check unless the sender reassigned them.
     */
    @Override
    public void onBulkRosterChange(BulkRosterWrapper bulkRosterWrapper) {

    }

    /**
     * Receives the ConfMgmtState field snapshot, including all the per-feature disable flags.
     */
    @Override
    public void onConfMgmtStateChanged(ConfMgmtState confMgmtState) {

    }

    @Override
    public void onVideoDataSourceChange(List<VideoInfo> videoInfo, boolean automatic) {

    }

    @Override
    public void onAiFace(AIParam faceEntities,boolean localFaceSet) {

    }

    @Override
    public void onAiCaption(AICaptionInfo aiCaption) {

    }

    /**
     * Empty by default, so a kick-out produces no visible reaction unless a subclass handles it.
     */
    @Override
    public void onKickOut(String reason, String terminateInfo) {

    }



    @Override
    public void onIMNotification(int type, String contentType, String content) {

    }

    @Override
    public void onHowlingDetected(boolean isHowling) {

    }

    @Override
    public void onNetworkIndicatorLevel(int level) {

    }

    @Override
    public void onMeetingLocked(String locked, boolean muted) {

    }

    @Override
    public void onMeetingOwnerChanged(String accessToken, boolean isOwner) {

    }

    @Override
    public void onMeetingHostChanged(String accessToken, boolean isMeetingHost) {

    }

    @Override
    public void onMeetingCoHostChanged(String accessToken, boolean isCoHost) {

    }

    @Override
    public void onMeetingMuteQuery(String caller, String uri) {

    }

    @Override
    public void onMeetingForceHandDown() {

    }

    @Override
    public void onSpeakerDeviceChanged(int speakerState) {

    }

    /**
     * All nine caption attributes, including size, colours and transparency, arrive as strings,
     * leaving any number parsing to the override.
     */
    @Override
    public void onCaptionNotification(
        String text, String position, String type, String isShow, String textSize, String textColor,
        String showStyle, String transparentDegree, String color) {

    }

    @Override
    public void onVideoStreamInfo(VideoStreamInfo videoStreamInfo) {

    }

    /**
     * This is one of two onRecordStatusNotification overloads; the other takes a ConfRecordState,
     * and each needs its own override.
     */
    @Override
    public void onRecordStatusNotification(int status, boolean sponsor, String name) {

    }

    @Override
    public void onSpeakerChanged(List<Speaker> speakers) {

    }

    @Override
    public void onEndMeetingResult(EndMeetingResponse endMeetingResult) {

    }

    @Override
    public void onVideoStatusChange(int videoStatus) {

    }

    /**
     * 用户端收到录制的信息
     */
    @Override
    public void onRecordStatusNotification(ConfRecordState confRecordState) {

    }


}
