/*
 * Turns engine event messages into public meeting models and passes them to two kinds of
 * listeners. Each handle method reads an android Message (its obj, or its Bundle data for AI face
 * events) and casts it to the type it expects. It copies the fields into a new model object,
 * decoding Base64 names through Base64Utils, logs, then hands a lambda to dispatchToHandlers for
 * XYRTCEngineEventHandler listeners and to dispatchToCallbacks for XYRTCEngineEx.Callback
 * listeners. A few handlers also change shared singleton state: the MediaManager transcription
 * flag, the host flag on MeetingManager's current call, the AnnotationManager share flag, and a
 * host-owner request through ApiManager.
 */
package io.jalrovik.rtc.internal;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import app.eventbus.EventObserver;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.internal.manager.AnnotationManager;
import io.jalrovik.rtc.internal.manager.MediaManager;
import io.jalrovik.rtc.internal.manager.MeetingManager;
import io.jalrovik.rtc.internal.model.RosterElement;
import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.RosterInfoEx;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.CommonJson;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.MemberInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.RenameInfo;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.utils.Base64Utils;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import app.logging.StringBuilderUtil;
import meeting.model.MeetingInfo2;
import meeting.model.WavData;

/**
 * Implements both the engine API and EventObserver. The handlers below build a fresh model object
 * for every message and never keep one between calls, so listeners can hold the object they
 * receive.
 */
public class RtcEngineImpl implements XYRTCEngineEx, EventObserver {

    /**
     * java.util.logging logger under the fixed name "XYRTCEngineImpl". Every handler that logs its
     * dispatch uses it, and it writes the whole model's toString for state and control events.
     */
    public final Logger logger = Logger.getLogger("XYRTCEngineImpl");


    /**
     * Single-method interface, so a lambda of the form callback -> callback.onX(...) fits it. It
     * describes one action applied to a single XYRTCEngineEx.Callback.
     */
    public interface CallbackAction {
        void accept(XYRTCEngineEx.Callback callback);
    }

    /**
     * Same shape as CallbackAction, but the action is applied to one XYRTCEngineEventHandler.
     */
    public interface HandlerAction {
        void accept(XYRTCEngineEventHandler handler);
    }

    /**
     * Precondition: message.obj must be a ConfMgmtStateChanged, or the cast throws
     * ClassCastException. The method flattens the conference-management state into one
     * MeetingCtrlInfo, then dispatches it to handlers first and callbacks second.
     */
    public final void handleMeetingControl(Message message) {
        XYFWKTypes.ConfMgmtStateChanged temp = (XYFWKTypes.ConfMgmtStateChanged) message.obj;
        MeetingCtrlInfo info = new MeetingCtrlInfo();
        info.operation = temp.getOperation();
        info.confRole = temp.getConfRole();
        info.meetingIndex = temp.getCallIndex();
        info.chairmanUri = temp.getChairmanUri();
        info.muteMic = temp.getOperation();
        info.muteSpk = temp.isMuteSpeaker();
        info.disableContent = temp.isContentIsDisabled();
        info.disableFecc = temp.isFeccIsDisabled();
        info.disableMic = temp.isMuteIsDisabled();
        info.disablePicture = temp.isPictureIsDisabled();
        info.disableRecord = temp.isRecordIsDisabled();
        info.disableWhiteboard = temp.isWhiteboardIsDisabled();
        info.disableAnnotation = temp.isAnnotationIsDisabled();
        info.conferenceMode = temp.getConferenceMode();

        // groupInfos is assigned only when the source list is non-null and non-empty, so listeners
        // see it unset rather than as an empty list when there are no groups.
        if (temp.getGroupInfoList() != null && temp.getGroupInfoList().size() > 0) {
            ArrayList<MeetingCtrlInfo.GroupInfo> infoList = new ArrayList<>();
            for (XYFWKTypes.GroupInfo groupInfo : temp.getGroupInfoList()) {
                MeetingCtrlInfo.GroupInfo info1 = new MeetingCtrlInfo.GroupInfo();
                info1.groupLeader = groupInfo.isGroupLeader();
                // Group names arrive Base64-encoded and are decoded before listeners see them.
                // groupLeader and groupType are copied unchanged.
                info1.groupName = Base64Utils.decode(groupInfo.getGroupName(), "");
                info1.groupType = groupInfo.getGroupType();

                infoList.add(info1);
            }
            info.groupInfos = infoList;
        }

        // The common JSON is parsed only when the string is non-empty. syncCallUrl is copied
        // whenever that happens, even when no rename block is present.
        if (!TextUtils.isEmpty(temp.getCommonJson())) {
            CommonJson commonJson = JsonUtil.toObject(temp.getCommonJson(), CommonJson.class);
            if (commonJson.rename != null) {
                // The rename field holds a nested JSON document, so it goes through JsonUtil a
                // second time. Its tmpName is also Base64-encoded and is decoded in place before
                // being attached.
                RenameInfo renameInfo = JsonUtil.toObject(commonJson.rename, RenameInfo.class);
                renameInfo.tmpName = Base64Utils.decode(renameInfo.tmpName, "");
                info.renameInfo = renameInfo;
            }
            info.syncCallUrl = commonJson.syncCallUrl;
        }

        logger.info("dispatch onMeetingControlChanged " + info);
        dispatchToHandlers(handler -> handler.onMeetingControlChanged(info));
        dispatchToCallbacks(callback -> callback.onMeetingControlChanged(info));

    }

    /**
     * Turns an engine exception into the same onMeetingStateChanged event a normal state change
     * produces. Listeners therefore handle a failed call through one path: the state is always
     * CALL_STATE_DISCONNECTED and the exception text is carried as the reason.
     */
    public final void handleCallException(Message message) {
        XYFWKTypes.CallException temp = (XYFWKTypes.CallException) message.obj;

        MeetingStateInfo stateInfo = new MeetingStateInfo();
        stateInfo.meetingIndex = temp.callIndex;
        stateInfo.meetingState = "CALL_STATE_DISCONNECTED";
        stateInfo.reason = temp.exception;

        logger.info(StringBuilderUtil.newBuilder("dispatch onMeetingStateChanged ").append(stateInfo.toString()).toString());
        dispatchToHandlers(handler -> handler.onMeetingStateChanged(stateInfo));
        dispatchToCallbacks(callback -> callback.onMeetingStateChanged(stateInfo));
    }

    /**
     * Goes only to callbacks. No XYRTCEngineEventHandler listener is told about holding, and obj
     * must be a Boolean.
     */
    public final void handleMeetingHolding(Message message) {
        Boolean isHolding = (Boolean) message.obj;

        dispatchToCallbacks(callback -> callback.onMeetingHolding(isHolding));
    }

    /**
     * Dispatches nothing when the response says not host, or when MeetingManager has no current
     * call.
     */
    public final void handleHostOwner(Message message) {
        HostResponse hostResponse = (HostResponse) message.obj;

        if (hostResponse.isHost()) {
            MeetingInfo2 meetingInfo = MeetingManager.getInstance().getCurrentCall();
            if (meetingInfo != null) {
                // The host flag is set on the shared current-call object before dispatch, so a
                // listener that reads the current call during the callback already sees it as
                // host.
                meetingInfo.setMeetingHost(true);
                logger.info(StringBuilderUtil.newBuilder("dispatch handleMeetingHostOwner. ").append(hostResponse.isHost()).toString());
                dispatchToHandlers(handler -> handler.onMeetingOwnerChanged(meetingInfo.getMeetingId(), hostResponse.isHost()));
                dispatchToCallbacks(callback -> callback.onMeetingOwnerChanged(meetingInfo.getMeetingId(), hostResponse.isHost()));
            }
        }
    }

    /**
     * Incoming calls take one of two paths. Calls marked as transcription sessions are accepted at
     * once with no listener event. Every other call becomes an InvitationInfo that is dispatched
     * to both listener kinds.
     */
    public final void handleIncomingCall(Message message) {
        XYFWKTypes.IncomingCall temp = (XYFWKTypes.IncomingCall) message.obj;
        XYFWKTypes.CallInfo callInfo = temp.getCallInfo();
        // The marker may be in either the conference message id or the triggerBy field. Each is
        // null-checked before equals, so a call that has neither falls through to a normal
        // invitation.
        if ((callInfo.getConfMsgId() != null && callInfo.getConfMsgId().equals("ai-dtrans"))
                || (callInfo.getTriggerBy() != null && callInfo.getTriggerBy().equals("ai-dtrans"))) {
            // The transcription flag is set on MediaManager before accepting, so the accept
            // already runs with transcription on. The early return means no onMeetingInvited event
            // is sent for this call.
            MediaManager.getInstance().setTranscription(true);
            acceptInvitation(true, true);
            return;
        }

        InvitationInfo info = new InvitationInfo();
        info.meetingIndex = temp.getCallIndex();
        // Converts the call-mode name to its enum position through valueOf(...).ordinal(), so
        // listeners get an int. A name that is not a MeetingMode constant makes valueOf throw
        // IllegalArgumentException.
        info.meetingMode = XYFWKTypes.MeetingMode.valueOf(temp.getCallInfo().getCallMode()).ordinal();
        info.meetingState = temp.getCallInfo().getCallState();
        info.remoteNumber = temp.getCallInfo().getRemoteNumber();
        info.remoteUri = temp.getCallInfo().getRemoteURI();
        info.remoteName = Base64Utils.decode(temp.getCallInfo().getRemoteName(), "");
        info.remoteType = temp.getCallInfo().getRemoteDeviceType();
        info.displayNum = temp.getCallInfo().getDisplayNum();
        info.confUri = temp.getCallInfo().getConfUri();
        info.confName = Base64Utils.decode(temp.getCallInfo().getConfName(), "");
        info.groupvc = temp.getCallInfo().getGroupvc();
        // extUserId is worked out from the remote number through BaseUtil, not read from the call
        // info.
        info.extUserId = BaseUtil.getExternalUserId(info.remoteNumber);
        logger.info(StringBuilderUtil.newBuilder("dispatch onMeetingInvited ").append(info.toString()).toString());
        dispatchToHandlers(handler -> handler.onMeetingInvited(info));
        dispatchToCallbacks(callback -> callback.onMeetingInvited(info));
    }

    /**
     * Builds a MeetingMemberInfo from a RosterInfo in which content and people rosters are kept as
     * two separate lists. Both lists are always created, so listeners get empty lists rather than
     * null when the roster has no entries.
     */
    public final void handleRosterInfo(Message message) {
        RosterInfo info = (RosterInfo) message.obj;
        MeetingMemberInfo memberInfo = new MeetingMemberInfo();
        memberInfo.contentId = info.getContentSenderPid();
        memberInfo.activeSpeakerId = info.getActiveSpeakerPid();
        memberInfo.contentCount = info.getContentTotalNum();
        memberInfo.participantsNum = info.getParticipantsNum();
        memberInfo.memberCount = info.getParticipantsPeopleNum();
        memberInfo.meetingMode = XYFWKTypes.MeetingMode.valueOf(info.getCallMode()).ordinal();
        memberInfo.subscribeSequence = info.getSubscribeSequence();
        memberInfo.hasOtherParticipants = info.isHasOtherParticipants();
        memberInfo.recvingPictureContent = info.isRecvingPictureContent();
        memberInfo.recvingVideoContent = info.isRecvingVideoContent();

        memberInfo.contentInfos = new ArrayList<>();
        if (info.getContentRosterElements() != null && info.getContentRosterElements().size() > 0) {
            for (RosterElement rosterElement : info.getContentRosterElements()) {
                // Each content element is copied field by field. The device name is
                // Base64-decoded, and the active-speaker and content flags come from the element
                // itself, not from the top-level pids.
                MemberInfo memberInfo1 = new MemberInfo();
                memberInfo1.feccOri = rosterElement.getFeccOri();
                memberInfo1.participantId = rosterElement.getParticipantId();
                memberInfo1.isAudioMute = rosterElement.isIsAudioMute();
                memberInfo1.isVideoMute = rosterElement.isIsVideoMute();
                memberInfo1.isRequested = rosterElement.isIsRequested();
                memberInfo1.isAudioOnly = rosterElement.isIsAudioOnly();
                memberInfo1.isTelephone = rosterElement.isIsTelephone();
                memberInfo1.isMarkEnable = rosterElement.isAnnotationEnable();
                memberInfo1.remoteUri = rosterElement.getDeviceId();
                memberInfo1.remoteName = Base64Utils.decode(rosterElement.getDeviceName(), "");
                memberInfo1.remoteNumber = rosterElement.getDeviceAlias();
                memberInfo1.remoteType = rosterElement.getDeviceType();
                memberInfo1.isActiveSpeaker = rosterElement.isActiveSpeaker();
                memberInfo1.isContent = rosterElement.isContent();

                memberInfo.contentInfos.add(memberInfo1);
            }
        }

        memberInfo.memberInfos = new ArrayList<>();
        if (info.getRosterElements() != null && info.getRosterElements().size() > 0) {
            for (RosterElement rosterElement : info.getRosterElements()) {
                // The same mapping as the content loop, applied to the people roster. Both loops
                // must stay in step when MemberInfo gains a field.
                MemberInfo memberInfo1 = new MemberInfo();
                memberInfo1.feccOri = rosterElement.getFeccOri();
                memberInfo1.participantId = rosterElement.getParticipantId();
                memberInfo1.isAudioMute = rosterElement.isIsAudioMute();
                memberInfo1.isVideoMute = rosterElement.isIsVideoMute();
                memberInfo1.isRequested = rosterElement.isIsRequested();
                memberInfo1.isAudioOnly = rosterElement.isIsAudioOnly();
                memberInfo1.isTelephone = rosterElement.isIsTelephone();
                memberInfo1.isMarkEnable = rosterElement.isAnnotationEnable();
                memberInfo1.remoteUri = rosterElement.getDeviceId();
                memberInfo1.remoteName = Base64Utils.decode(rosterElement.getDeviceName(), "");
                memberInfo1.remoteNumber = rosterElement.getDeviceAlias();
                memberInfo1.remoteType = rosterElement.getDeviceType();
                memberInfo1.isActiveSpeaker = rosterElement.isActiveSpeaker();
                memberInfo1.isContent = rosterElement.isContent();

                memberInfo.memberInfos.add(memberInfo1);
            }
        }
        logger.info("dispatch onMeetingMemberChanged ");
        dispatchToHandlers(handler -> handler.onMeetingMemberChanged(memberInfo));
        dispatchToCallbacks(callback -> callback.onMeetingMemberChanged(memberInfo));
    }


    /**
     * Handles a roster grouped by session rather than by list. Members of session 0 and session 1
     * both go into memberInfos and are told apart only by isContent, so contentInfos always stays
     * an empty list on this path.
     */
    public final void handleRosterInfoEx(Message message) {
        RosterInfoEx info = (RosterInfoEx) message.obj;
        MeetingMemberInfo memberInfo = new MeetingMemberInfo();
        memberInfo.contentId = info.getContentSenderPid();
        memberInfo.activeSpeakerId = info.getActiveSpeakerPid();
        memberInfo.contentCount = info.getContentTotalNum();
        memberInfo.participantsNum = info.getParticipantsNum();
        memberInfo.memberCount = info.getParticipantsPeopleNum();
        memberInfo.meetingMode = XYFWKTypes.MeetingMode.valueOf(info.getCallMode()).ordinal();
        memberInfo.subscribeSequence = info.getSubscribeSequence();
        memberInfo.hasOtherParticipants = info.isHasOtherParticipants();
        memberInfo.recvingPictureContent = info.isRecvingPictureContent();
        memberInfo.recvingVideoContent = info.isRecvingVideoContent();

        memberInfo.contentInfos = new ArrayList<>();
        memberInfo.memberInfos = new ArrayList<>();
        List<RosterInfoEx.SessionRosterElement> sessionRosterElementList = info.sessionRosterElements;
        // A null or empty session list still sends a member event, with counts filled and both
        // lists empty, so listeners are told the roster emptied.
        if (sessionRosterElementList == null || sessionRosterElementList.isEmpty()) {
            logger.info("dispatch onMeetingMemberChanged ");
            dispatchToHandlers(handler -> handler.onMeetingMemberChanged(memberInfo));
            dispatchToCallbacks(callback -> callback.onMeetingMemberChanged(memberInfo));
            return;
        }

        for (RosterInfoEx.SessionRosterElement sessionRosterElement : sessionRosterElementList) {
            int sessionId = sessionRosterElement.sessionId;
            // Session 0 entries get isContent false. Sessions other than 0 and 1 are skipped
            // entirely, and a session with no elements is skipped through continue without
            // stopping the loop.
            if (sessionId == 0) {
                //main stream
                List<RosterInfoEx.SessionRosterElement.RosterElement> rosterElements = sessionRosterElement.getRosterElements();
                if (rosterElements == null || rosterElements.isEmpty()) {
                    continue;
                }
                for (RosterInfoEx.SessionRosterElement.RosterElement rosterElement : rosterElements) {
                    MemberInfo memberInfo1 = new MemberInfo();
                    memberInfo1.feccOri = rosterElement.getFeccOri();
                    memberInfo1.participantId = rosterElement.getParticipantId();
                    memberInfo1.isAudioMute = rosterElement.isAudioMute();
                    memberInfo1.isVideoMute = rosterElement.isVideoMute();
                    memberInfo1.isRequested = rosterElement.isRequested();
                    memberInfo1.isAudioOnly = rosterElement.isAudioOnly();
                    memberInfo1.isTelephone = rosterElement.isTelephone();
                    memberInfo1.isMarkEnable = rosterElement.isAnnotationEnable();
                    memberInfo1.remoteUri = rosterElement.getDeviceId();
                    memberInfo1.remoteName = Base64Utils.decode(rosterElement.getDeviceName(), "");
                    memberInfo1.remoteNumber = rosterElement.getDeviceAlias();
                    memberInfo1.remoteType = rosterElement.getDeviceType();
                    // Unlike handleRosterInfo, active speaker is worked out here by comparing the
                    // element's participant id with activeSpeakerId. For example, activeSpeakerId
                    // 7 marks only the element whose participantId is 7.
                    memberInfo1.isActiveSpeaker = memberInfo.activeSpeakerId == rosterElement.getParticipantId();
                    memberInfo1.isContent = false;
                    memberInfo.memberInfos.add(memberInfo1);
                }

            } else if (sessionId == 1) {
                //content stream
                List<RosterInfoEx.SessionRosterElement.RosterElement> rosterElements = sessionRosterElement.getRosterElements();
                if (rosterElements == null || rosterElements.isEmpty()) {
                    continue;
                }
                for (RosterInfoEx.SessionRosterElement.RosterElement rosterElement : rosterElements) {
                    MemberInfo memberInfo1 = new MemberInfo();
                    memberInfo1.feccOri = rosterElement.getFeccOri();
                    memberInfo1.participantId = rosterElement.getParticipantId();
                    memberInfo1.isAudioMute = rosterElement.isAudioMute();
                    memberInfo1.isVideoMute = rosterElement.isVideoMute();
                    memberInfo1.isRequested = rosterElement.isRequested();
                    memberInfo1.isAudioOnly = rosterElement.isAudioOnly();
                    memberInfo1.isTelephone = rosterElement.isTelephone();
                    memberInfo1.isMarkEnable = rosterElement.isAnnotationEnable();
                    memberInfo1.remoteUri = rosterElement.getDeviceId();
                    memberInfo1.remoteName = Base64Utils.decode(rosterElement.getDeviceName(), "");
                    memberInfo1.remoteNumber = rosterElement.getDeviceAlias();
                    memberInfo1.remoteType = rosterElement.getDeviceType();
                    memberInfo1.isActiveSpeaker = memberInfo.activeSpeakerId == rosterElement.getParticipantId();
                    memberInfo1.isContent = true;
                    memberInfo.memberInfos.add(memberInfo1);
                }

            }
        }

        // Reached after every session has been walked, so a single event carries all sessions
        // together.
        logger.info("dispatch onMeetingMemberChanged ");
        dispatchToHandlers(handler -> handler.onMeetingMemberChanged(memberInfo));
        dispatchToCallbacks(callback -> callback.onMeetingMemberChanged(memberInfo));
    }


    /**
     * obj must be an Integer. It is unboxed and forwarded unchanged, with no enum conversion, to
     * both listener kinds.
     */
    public final void handleMeetingMode(Message message) {
        int mode = (Integer) message.obj;
        logger.info("dispatch onMeetingModeChanged meetingMode: " + mode);
        dispatchToHandlers(handler -> handler.onMeetingModeChanged(mode));
        dispatchToCallbacks(callback -> callback.onMeetingModeChanged(mode));
    }

    /**
     * One message can raise up to two events, labelled "transcription" and "meetingNote". Each is
     * sent only when its text is non-empty, and both carry the same recordPromoter. Unlike most
     * handlers, callbacks are notified before handlers here.
     */
    public final void handleMeetingNote(Message message) {
        XYFWKTypes.MeetingNote.TransMnBean meetingNote = (XYFWKTypes.MeetingNote.TransMnBean) message.obj;
        String transcription = meetingNote.transcription;
        if (!TextUtils.isEmpty(transcription)) {
            logger.info("dispatch onMeetingNoteChanged TRANSCRIPTION");
            dispatchToCallbacks(callback -> callback.onMeetingNoteChanged("transcription", transcription, meetingNote.recordPromoter));
            dispatchToHandlers(handler -> handler.onMeetingNoteChanged("transcription", transcription, meetingNote.recordPromoter));
        }
        String meetingNote1 = meetingNote.meetingNote;
        if (!TextUtils.isEmpty(meetingNote1)) {
            logger.info("dispatch onMeetingNoteChanged MEETING_NOTE");
            dispatchToCallbacks(callback -> callback.onMeetingNoteChanged("meetingNote", meetingNote1, meetingNote.recordPromoter));
            dispatchToHandlers(handler -> handler.onMeetingNoteChanged("meetingNote", meetingNote1, meetingNote.recordPromoter));
        }

    }

    /**
     * Raw audio goes only to XYRTCEngineEventHandler listeners. The buffer and its format, rate,
     * channel count and bit depth are read from the WavData and passed on without conversion.
     */
    public final void handleAudioData(Message message) {
        WavData wavData = (WavData) message.obj;
        dispatchToHandlers(handler -> handler.onAEAudioDataReady(wavData.getData(),
                wavData.getLength(),
                wavData.getFormatType(),
                wavData.getSamplesPerSec(),
                wavData.getNumChannels(),
                wavData.getBitsPerSample()));
    }

    /**
     * Forwards every call state change as given, with extra taken from the common string.
     * Listeners are notified before the connected-state follow-up below, so they see CONNECTED
     * before any host-owner request is made.
     */
    public final void handleCallStateChanged(Message message) {
        XYFWKTypes.CallStateChanged information = (XYFWKTypes.CallStateChanged) message.obj;
        MeetingStateInfo stateInfo = new MeetingStateInfo();
        stateInfo.meetingIndex = information.getCallIndex();
        stateInfo.meetingId = information.getMeetingId();
        stateInfo.meetingState = information.getState();
        stateInfo.virtualNumber = information.getVcnumber();
        stateInfo.remoteUri = information.getRemoteURI();
        stateInfo.extra = information.getCommonStr();
        stateInfo.reason = information.getReason();

        logger.info(StringBuilderUtil.newBuilder("dispatch onMeetingStateChanged ").append(stateInfo.toString()).toString());
        dispatchToHandlers(handler -> handler.onMeetingStateChanged(stateInfo));
        dispatchToCallbacks(callback -> callback.onMeetingStateChanged(stateInfo));

        // Only on CALL_STATE_CONNECTED, it asks ApiManager for the host owner of the current call
        // using its conference number and scheduled meeting id.
        if ("CALL_STATE_CONNECTED".equals(information.getState())) {
            MeetingInfo2 meetingInfo = MeetingManager.getInstance().getCurrentCall();
            ApiManager.getInstance().requestMeetingHostOwner(meetingInfo.getConfNum(), meetingInfo.getScheduledMeetingId());
        }
    }

    /**
     * The ability list is passed on raw and untyped, with the same List instance going to both
     * listener kinds.
     */
    public final void handleAbilityResult(Message message) {
        logger.info("onAbilityResult");
        List abilityList = (List) message.obj;
        dispatchToHandlers(handler -> handler.onAbilityResult(abilityList));
        dispatchToCallbacks(callback -> callback.onAbilityResult(abilityList));
    }

    /**
     * Rebuilds the stream layout as a StreamInfo whose videoInfos list is always non-null. Layouts
     * whose session id is above 1 are skipped.
     */
    public final void handleLayoutChanged(Message message) {
        XYFWKTypes.LayoutChanged information = (XYFWKTypes.LayoutChanged) message.obj;

        StreamInfo streamInfo = new StreamInfo();
        streamInfo.hasContent = information.isHasContent();
        streamInfo.videoInfos = new ArrayList<>();
        if (information.getLayoutInfos() != null && information.getLayoutInfos().size() > 0) {
            for (SDKLayoutInfo info : information.getLayoutInfos()) {
                // The VideoInfo is created before the session check, so a skipped layout just
                // leaves an unused object. Only entries that pass the check are added.
                VideoInfo videoInfo = new VideoInfo();
                // only the main (0) and content (1) sessions are reported
                if (info.getSessionId() > 1) {
                    continue;
                }
                videoInfo.participantId = info.getParticipantId();
                videoInfo.dataSourceID = info.getDataSourceID();
                videoInfo.feccOri = info.getFeccOri();
                videoInfo.videoWidth = info.getVideoWidth();
                videoInfo.videoHeight = info.getVideoHeight();
                videoInfo.isActiveSpeaker = info.isActiveSpeaker();
                videoInfo.isAudioMute = info.isAudioMute();
                videoInfo.isVideoMute = info.isVideoMute();
                videoInfo.isAudioOnly = info.isAudioOnly();
                videoInfo.isContent = info.isContent();
                videoInfo.oriWidth = info.getOriWidth();
                videoInfo.oriHeight = info.getOriHeight();
                videoInfo.sessionId = info.getSessionId();

                videoInfo.remoteUri = info.getRemoteID();
                videoInfo.remoteName = Base64Utils.decode(info.getRemoteName(), "");
                // When no remote type is given, it is taken from the text after the first '@' in
                // the remote id. For example, "1001@phone" splits into ["1001","phone"] and gives
                // "phone". An id with no '@' splits into one part and leaves remoteType unset. An
                // empty remote id takes the else branch and copies the empty type.
                if (TextUtils.isEmpty(info.getRemoteType()) && !TextUtils.isEmpty(info.getRemoteID())) {
                    String[] remoteIDs = info.getRemoteID().split("@");
                    if (remoteIDs.length > 1) {
                        videoInfo.remoteType = remoteIDs[1];
                    }
                } else {
                    videoInfo.remoteType = info.getRemoteType();
                }
                // The phone number is preferred. If it is empty, the alias is used instead, which
                // is also the value extUserId is worked out from below.
                videoInfo.remoteNumber = TextUtils.isEmpty(info.getRemotePhone()) ? info.getRemoteAlias() : info.getRemotePhone();
                videoInfo.remoteAvatar = info.getRemotePicture();
                videoInfo.videoState = info.getLayoutVideoState();
                videoInfo.videoMuteReason = info.getVideoMuteReason();
                videoInfo.remoteID = info.getRemoteID();
                videoInfo.isAnnotationEnable = info.isAnnotationEnable();
                // A layout with no UI resource reports render window 0. Otherwise the view id of
                // that resource is used.
                videoInfo.renderWnd = info.getUiResource() == null ? 0 : info.getUiResource().getViewId();
                videoInfo.extUserId = BaseUtil.getExternalUserId(info.getRemoteAlias());
                streamInfo.videoInfos.add(videoInfo);
            }
        }


        logger.info("dispatch onMeetingStreamChanged ");
        dispatchToHandlers(handler -> handler.onMeetingStreamChanged(streamInfo));
        dispatchToCallbacks(callback -> callback.onMeetingStreamChanged(streamInfo));
    }

    /**
     * Unlike the other handlers, the payload is a JSON string read from the message's Bundle under
     * "aiface_recv", not from obj. It is parsed into AIParam once and the same instance is sent to
     * both listener kinds.
     */
    public final void handleAiFace(Message message) {
        Bundle bundle = message.getData();
        String msg = bundle.getString("aiface_recv");
        final AIParam param = JsonUtil.toObject(msg, AIParam.class);

        dispatchToHandlers(handler -> handler.onAiFace(param));
        dispatchToCallbacks(callback -> callback.onAiFace(param));
    }

    /**
     * Goes only to callbacks. The instanceof guard means a null or differently typed obj is
     * dropped silently instead of throwing.
     */
    public final void handleRemoteNetwork(Message message) {
        if (message.obj instanceof ReceiveRemoteNetwork) {
            ReceiveRemoteNetwork network = (ReceiveRemoteNetwork) message.obj;
            dispatchToCallbacks(callback -> callback.onReceiveRemoteNetwork(network));
        }
    }

    /**
     * Reports the content-share state to both listener kinds first. It then updates the
     * AnnotationManager share flag, so listeners run before the flag changes.
     */
    public final void handleDualStreamState(Message message) {
        XYFWKTypes.DualStreamStateChanged extraInfo = (XYFWKTypes.DualStreamStateChanged) message.obj;
        int state = extraInfo.getDualStreamState();
        int streamMode = extraInfo.getDualStreamMode();
        int dualStreamType = extraInfo.getDualStreamType();
        String streamSource = extraInfo.getDualStreamReason();

        logger.info("dispatch onContentShareStateChanged state: " + state + ", streamMode: " + streamMode + ", dualStreamType: " + dualStreamType + ", dualStreamReason: " + streamSource);
        dispatchToHandlers(handler -> handler.onContentShareStateChanged(state, streamMode, dualStreamType, streamSource));
        dispatchToCallbacks(callback -> callback.onContentShareStateChanged(state, streamMode, dualStreamType, streamSource));

        // Only dual-stream types 3 and 0 touch the annotation flag, and both branches follow the
        // same rule: state 2 turns sharing on, state 0 turns it off. Any other state, for example
        // 1, leaves the flag as it was, and other stream types never change it.
        if (3 == dualStreamType) {
            if (state == 2)
                AnnotationManager.getInstance().setShareEnabled(true);
            else if ((state == 0))
                AnnotationManager.getInstance().setShareEnabled(false);
        } else if (0 == dualStreamType) {
            if (state == 2)
                AnnotationManager.getInstance().setShareEnabled(true);
            else if ((state == 0))
                AnnotationManager.getInstance().setShareEnabled(false);
        }
    }


}
