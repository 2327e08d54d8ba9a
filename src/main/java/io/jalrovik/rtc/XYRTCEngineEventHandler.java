/*
 * Defines a callback base class with one method per kind of event or result, many of them in
 * success and failure pairs, start and stop pairs or state-change notices. Every method body is
 * empty and the class holds no fields. A subclass overrides only the callbacks it needs, and any
 * event without an override is silently dropped. Nothing here fixes an order of calls or shares
 * state between callbacks, so any pairing of related events is left to the subclass.
 */
package io.jalrovik.rtc;

import com.valvirex.sdk.otf.mode.ConfRecordState;

import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.http.ExternalUserResponse;
import io.jalrovik.rtc.model.http.InviteMemberResponse;
import io.jalrovik.rtc.model.http.MeetingResponse;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.AnnotationStateInfo;
import io.jalrovik.rtc.model.meeting.ChatPermission;
import io.jalrovik.rtc.model.meeting.ConfCtrlSubtitleInfo;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.MediaSyncStatus;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;
import io.jalrovik.rtc.model.meeting.MeetingReminder;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.MessageNewsInfo;
import io.jalrovik.rtc.model.meeting.MuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.OriginalMeetingLanage;
import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.RecordInfo;
import io.jalrovik.rtc.model.meeting.ScheduleMeetingDelete;
import io.jalrovik.rtc.model.meeting.ScheduledMeeting;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.meeting.UnMuteAudioQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;
import io.jalrovik.rtc.model.meeting.UserInfo;
import io.jalrovik.rtc.model.meeting.VideoStreamInfo;
import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.List;

/**
 * The class is abstract even though it has no abstract methods, so it cannot be instantiated
 * directly. It must be subclassed, even if only as an anonymous class with a single override.
 */
public abstract class XYRTCEngineEventHandler {
    /**
     * Error codes arrive as strings here and in the other failure callbacks, unlike the int values
     * used for states and indicators, so a subclass has to compare codes as strings.
     */
    public void onError(String code, String msg) {
    }

    /**
     * The failure variant carries a code and a reason, while onSDKInitSuccess below carries
     * nothing, so no data comes with a successful start.
     */
    public void onSDKInitFail(String errorCode, String reason) {
    }

    public void onSDKInitSuccess() {
    }

    /**
     * Only the success callback delivers a UserInfo. Because the base class stores nothing, a
     * subclass that needs the user details later has to keep this object itself.
     */
    public void onLoginSuccess(UserInfo userInfo) {
    }

    public void onLoginFail(String errorCode, String reason) {
    }

    public void onJoinMeetingSuccess() {
    }

    public void onJoinMeetingFail(String errorCode, String msg) {
    }

    public void onMeetingStateChanged(MeetingStateInfo info) {
    }

    public void onStartRecordingFail(String code, String reason) {
    }

    public void onStartRecordingSuccess() {
    }

    /**
     * The five-argument onRecordingStateChanged further down overloads this method. Overriding one
     * does not override the other, so a subclass must choose which signature to implement, or
     * implement both.
     */
    public void onRecordingStateChanged(ConfRecordState confRecordState) {
    }

    public void onSpeakerChanged(List<Speaker> speakerList) {
    }

    public void onMeetingMemberChanged(MeetingMemberInfo meetingInfo) {
    }

    /**
     * This has the same signature as onMeetingChairHostChanged, but they are separate methods.
     * Overriding only this one leaves onMeetingChairHostChanged as a no-op.
     */
    public void onMeetingHostChanged(String meetingId, boolean host) {
    }


    public void onMeetingOwnerChanged(String meetingId, boolean owner) {
    }


    public void onAnnotationStateChanged(AnnotationStateInfo annotationStateInfo) {
    }


    public void onMeetingRenameChanged(String meetingId, boolean enableRename) {
    }


    public void onMeetingInvited(InvitationInfo info) {
    }


    public void onMeetingStreamChanged(StreamInfo streamInfo) {
    }


    public void onMeetingVideoUnMuteQuery(UnMuteVideoQueryInfo queryInfo) {
    }


    public void onMeetingAudioUnMuteQuery(UnMuteAudioQueryInfo queryInfo) {
    }


    public void onMeetingLocked(String meetingId, boolean locked) {
    }

    public void onMeetingControlChanged(MeetingCtrlInfo info) {
    }

    public void onMeetingUserConfigChanged(String userConfig) {
    }


    public void onTokenExpired() {
    }

    /**
     * onKickOut and onUnauthorized both take a wsHttpCode string but stay distinct callbacks, so a
     * subclass that reacts to both must override each.
     */
    public void onKickOut(String wsHttpCode) {
    }


    public void onNetworkIndicatorChanged(int indicator) {
    }


    /**
     * Success and failure of an API call share only the requestId parameter. A subclass tracking
     * several calls at once can pair each outcome with its request by this value.
     */
    public void onApiSuccess(int requestId, String result) {
    }


    public void onApiFail(int requestId, String code, String reason) {
    }

    /**
     * Raw audio arrives as a byte array together with a separate length and format fields. The
     * signature does not tie length to data.length, so an override that relies on both should
     * check them against each other.
     */
    public void onMicAudioDataReady(byte[] data, int length, int formatType, int samplesPerSec, int numChannels, int bitsPerSample) {
    }


    public void onAEAudioDataReady(byte[] data, int length, int formatType, int samplesPerSec, int numChannels, int bitsPerSample) {
    }


    public void onVideoStatusChanged(int status) {
    }


    public void onMeetingModeChanged(int meetingMode) {
    }


    public void onConnectionStateChanged(int state) {
    }


    public void onContentShareStateChanged(int state, int mode, int type, String reason) {
    }

    public void onUnauthorized(String wsHttpCode) {
    }


    public void onWhiteboardEnable(boolean enable) {
    }


    /**
     * Whiteboard and annotation messages share the WhiteBoardInfo type. For a subclass, the only
     * thing that tells them apart is which callback fires.
     */
    public void onWhiteboardMsgReceived(WhiteBoardInfo whiteBoardInfo) {
    }


    public void onAnnotationMsgReceived(WhiteBoardInfo whiteBoardInfo) {
    }


    public void onWhiteboardStateChanged(WhiteboardStateInfo stateInfo) {
    }


    public void onImageSegProbe(boolean enable) {
    }


    public void onMeetingNoteChanged(String noteType, String reason, String callUri) {
    }


    public void onAiFace(AIParam aiParam) {
    }


    public void onAiCaptionInfo(SubtitleInfo subtitleInfo) {
    }


    public void onCaptionNotification(DanMuKuInfo danMuKuInfo) {
    }


    public void onConfCtrlSubtitleChangeInfo(ConfCtrlSubtitleInfo info) {
    }

    /**
     * Start and stop take the same QuestionResponse type, and sign-in start and stop both take
     * SignResponse. No state is kept, so a subclass that needs to know whether one is in progress
     * must track it across the start and stop calls.
     */
    public void onQuestionStart(QuestionResponse response) {
    }


    public void onQuestionStop(QuestionResponse response) {
    }


    public void onMeetingChatPermission(ChatPermission chatPermission) {
    }


    public void onSignInStart(SignResponse response) {
    }


    public void onSignInStop(SignResponse response) {
    }


    /**
     * The sign-in result uses SignResultResponse from the http model package, not the SignResponse
     * type used by the sign-in start and stop callbacks.
     */
    public void onSignInResult(SignResultResponse signResponse) {
    }


    public void onScheduledMeetingReminder(MeetingReminder reminder) {
    }


    public void onAnswerResultShowClose() {
    }


    public void onAiConfig(boolean aiConfig) {
    }


    public void onSupportMediaFunInitialize() {
    }


    /**
     * This richer recording overload adds a remote flag, a name, a string state and reason, and a
     * RecordInfo. The ConfRecordState variant receives none of these.
     */
    public void onRecordingStateChanged(boolean remoteRecording, String name, String state, String reason, RecordInfo recordInfo) {
    }


    public void onVideoStreamInfo(VideoStreamInfo videoStreamInfo) {
    }


    public void onIMNotification(int callIndex, String type, String values) {
    }


    public void onPublicAnswer(PublicAnswer publicAnswer) {
    }


    public void onBatchExternalUser(ExternalUserResponse response) {
    }


    public void onRSAPubKey(String pubKey) {
    }


    public void onInviteMeetingMember(InviteMemberResponse response) {
    }


    public void onCreateMeetingRoom(MeetingResponse response) {
    }


    public void onEndMeetingResult(EndMeetingResponse response) {
    }


    public void onDeleteScheduledMeeting(ScheduleMeetingDelete scheduleMeetingDelete) {
    }


    /**
     * Creation and update both deliver a ScheduledMeeting, so a shared handler cannot tell them
     * apart from the argument alone.
     */
    public void onCreateScheduledMeeting(ScheduledMeeting scheduledMeeting) {
    }


    public void onUpdateScheduledMeeting(ScheduledMeeting scheduledMeeting) {
    }


    public void onSpeakerDeviceChanged(int device, String name) {
    }


    public void onSpeakerDeviceSwitchFail(int device) {
    }


    /**
     * Token refresh follows the same pattern as login: success brings a TokenInfo, and failure
     * brings a code and a reason.
     */
    public void onRefreshTokenSuccess(TokenInfo tokenInfo) {
    }


    public void onRefreshTokenFail(String code, String reason) {
    }


    public void onEchoDetected(boolean hasEcho) {
    }


    public void onMessageNewsResponse(MessageNewsInfo info) {
    }


    public void onAudioPseStatusChange(boolean lowPerformance) {
    }


    public void onMeetingSortLayoutInfo(SortLayoutInfo layoutInfo) {
    }


    public void onAudioPseEmbeddingReady(String msg) {
    }


    public void onBulkRosterChanged(BulkRosterInfo info) {
    }


    public void onMeetingVideoMuteQuery(MuteVideoQueryInfo queryInfo) {
    }


    public void onParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfoList) {
    }

    public void onInOutReminder(List<InOutMeetingInfo> inOutMeetingInfos){
    }

    public void onSocksProxyValidateCompleted(String reason) {
    }

    public void onMediaSyncStatus(MediaSyncStatus status) {
    }


    public void onMeetingUiDisplayChanged(String content) {
    }


    /**
     * This takes the same InvitationInfo type as onMeetingInvited, so a subclass can compare a
     * missed invitation with the ones received through that callback.
     */
    public void onInvitationMissed(InvitationInfo info) {
    }

    public void onMeetingChairHostChanged(String meetingId, boolean host) {
    }

    public void onMeetingForceHandDown() {
    }

    public void onNetworkStateChanged(boolean connect){
    }

    public void onAbilityResult(List<Integer> abilityList) {
    }

    /**
     * Local face detection and onAiFace both receive an AIParam, and a separate override is needed
     * to handle each.
     */
    public void onLocalFaceDetected(AIParam aiParam) {
    }

    /**
     * The three language callbacks take three unrelated parameter types, so each needs its own
     * override and there is no common argument to share a handler on.
     */
    public void onMeetingOriginalLanguage(OriginalMeetingLanage originalMeetingLanage) {
    }

    public void onMeetingLanguage(MeetingLanguage meetingLanguage) {
    }

    public void onMeetingUpdateLanguage(UpdateMeetingLanguage updateMeetingLanguage){
    }

}
