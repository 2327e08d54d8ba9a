/*
 * Receives low-level SDK events and turns them into typed notifications for two listener sets:
 * XYRTCEngineEventHandler instances and XYRTCEngineEx.Callback instances. Each handle method
 * unpacks a Message whose obj is a JSON string, a framework type or a ready model, builds public
 * model objects from it, and passes them to dispatchToHandlers and dispatchToCallbacks; some
 * events go to callbacks only. Business messages are routed by numeric subtype, meeting messages
 * by a string key, and realtime events by action and then type. Scheduled-meeting realtime events
 * are not delivered at once but handed on under what-codes 290009 to 290011, which the main-looper
 * Handler decodes and delivers. The engine is a lazily created, proxy-wrapped singleton that
 * registers itself on the EventBus when built.
 */
package io.jalrovik.rtc.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import app.eventbus.EventBus;
import app.eventbus.EventObserver;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.manager.MeetingManager;
import io.jalrovik.rtc.internal.model.MeetingHost;
import io.jalrovik.rtc.internal.model.MeetingMsgNotification;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.model.crypto.CryptoInitInfo;
import io.jalrovik.rtc.model.crypto.CryptoLoginToken;
import io.jalrovik.rtc.model.crypto.CryptoSecToken;
import io.jalrovik.rtc.model.meeting.ChatPermission;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.MeetingReminder;
import io.jalrovik.rtc.model.meeting.MessageNewsInfo;
import io.jalrovik.rtc.model.meeting.MuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.OriginalMeetingLanage;
import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.ScheduleMeetingDelete;
import io.jalrovik.rtc.model.meeting.ScheduledMeeting;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;
import io.jalrovik.rtc.model.meeting.UnMuteAudioQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;
import io.jalrovik.rtc.model.ws.BusinessNotification;
import io.jalrovik.rtc.model.ws.RealtimeNotification;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import app.logging.MessageLogger;
import app.logging.StringBuilderUtil;

import meeting.MeetingInfo;

import org.json.JSONException;
import org.json.JSONObject;

import evleto.EvleToFactory;

import vulture.module.call.sdk.CallSdkJni;
import vulture.nettool.NNTJni;

/**
 * Acts as the engine implementation and as an EventBus observer, so bus events reach the handle
 * methods of this object.
 */
public class RtcEngineImpl implements XYRTCEngineEx, EventObserver {

    /**
     * Shape of a lambda that fires one event on a single Callback, as passed to
     * dispatchToCallbacks below.
     */
    public interface CallbackAction {
        void invoke(XYRTCEngineEx.Callback callback);
    }

    /**
     * Shape of a lambda that fires one event on a single XYRTCEngineEventHandler, as passed to
     * dispatchToHandlers below.
     */
    public interface HandlerAction {
        void invoke(XYRTCEngineEventHandler handler);
    }

    // sdk内部确保只被外部持有一份
    public static XYRTCEngineEx instance;

    public RealtimeNotification.Notification lastNotification;

    public final Logger logger = Logger.getLogger("XYRTCEngineImpl");

    /**
     * Bound to the main looper, so every case in handleMessage, including the scheduled-meeting
     * events, reaches listeners on the Android main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage (Message msg) {
            // A posted Runnable is run directly; any other message takes the normal Handler path,
            // which ends in handleMessage below.
            if (msg.getCallback() != null){
                msg.getCallback().run();
            }else {
                super.dispatchMessage(msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case expects msg.obj to be the JSON string of the realtime event content, as
            // produced by handleRealtimeMessage for the matching event type.
            switch (msg.what) {
                // 创建预约会议
                case 290009: {
                    // The same parsed object goes to both listener sets, so handlers and callbacks
                    // see one shared instance.
                    ScheduledMeeting meeting = JsonUtil.toObject((String) msg.obj, ScheduledMeeting.class);
                    RtcEngineImpl.this.dispatchToHandlers(handler -> handler.onCreateScheduledMeeting(meeting));
                    RtcEngineImpl.this.dispatchToCallbacks(callback -> callback.onCreateScheduledMeeting(meeting));
                    break;
                }
                // 更新预约会议
                case 290010: {
                    ScheduledMeeting meeting = JsonUtil.toObject((String) msg.obj, ScheduledMeeting.class);
                    RtcEngineImpl.this.dispatchToHandlers(handler -> handler.onUpdateScheduledMeeting(meeting));
                    RtcEngineImpl.this.dispatchToCallbacks(callback -> callback.onUpdateScheduledMeeting(meeting));
                    break;
                }
                // 删除预约会议
                case 290011: {
                    // Deletion is parsed into ScheduleMeetingDelete rather than ScheduledMeeting,
                    // so its payload shape differs from create and update.
                    ScheduleMeetingDelete delete = JsonUtil.toObject((String) msg.obj, ScheduleMeetingDelete.class);
                    RtcEngineImpl.this.dispatchToHandlers(handler -> handler.onDeleteScheduledMeeting(delete));
                    RtcEngineImpl.this.dispatchToCallbacks(callback -> callback.onDeleteScheduledMeeting(delete));
                    break;
                }
                // Unknown what-codes are ignored without any dispatch.
                default:
                    break;
            }
        }
    };

    /**
     * Concurrent maps keyed by listener instance, so registering the same listener twice keeps one
     * entry, and the maps can be changed while another thread iterates them.
     */
    public final ConcurrentHashMap<XYRTCEngineEventHandler, Integer> eventHandlers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<XYRTCEngineEx.Callback, Integer> callbacks = new ConcurrentHashMap<>();
    /**
     * Plain ArrayList and SparseArray, unlike the listener maps, are not synchronized, so callers
     * touching them from several threads must coordinate themselves.
     */
    public final List<Integer> requestIds = new ArrayList<>();
    public final SparseArray<ApiResultCallback<?>> apiCallbacks = new SparseArray<>();

    public RtcEngineImpl() {
        // 接收[底层事件]
        EventBus.getInstance().register(this);
        // Native libraries are loaded during construction, so the first getInstance call carries
        // that cost.
        CallSdkJni.initNativeLibraries(null, null);
        NNTJni.loadLibrary(null, null);
    }

    /**
     * Double-checked creation under the class lock: only the first caller to find instance null
     * builds an engine, and later callers get the same object.
     */
    public static XYRTCEngineEx getInstance() {
        if (instance == null) {
            synchronized (RtcEngineImpl.class) {
                if (instance == null) {
                    // Callers receive the proxy from EvleToFactory wrapping the engine, not the
                    // RtcEngineImpl itself.
                    instance = EvleToFactory.createProxy(new RtcEngineImpl());
                }
            }
        }
        return instance;
    }

    public final void handleSubtitleMessage(final Message msg) {
        // msg.obj must be an XYFWKTypes.SubtitleResult; each field is copied one by one into the
        // public SubtitleInfo model.
        final XYFWKTypes.SubtitleResult subtitleResult = (XYFWKTypes.SubtitleResult)msg.obj;
        final SubtitleInfo subtitleInfo = new SubtitleInfo();
        subtitleInfo.setDn(subtitleResult.getDn());
        subtitleInfo.setEnd(subtitleResult.isEnd());
        subtitleInfo.setPid(subtitleResult.getPid());
        subtitleInfo.setSrc(subtitleResult.getSrc());
        subtitleInfo.setUrl(subtitleResult.getUrl());
        subtitleInfo.setSeTime(subtitleResult.getSeTime());
        subtitleInfo.setIsActive(subtitleResult.isIsActive());
        subtitleInfo.setMeetingId(subtitleResult.getMeetingId());
        subtitleInfo.setStartTime(subtitleResult.getStartTime());
        subtitleInfo.setEndTime(subtitleResult.getEndTime());
        subtitleInfo.setSrcLang(subtitleResult.getSrcLang());
        subtitleInfo.setTarget(subtitleResult.getTarget());
        subtitleInfo.setTargetLang(subtitleResult.getTargetLang());
        subtitleInfo.setCallNumber(subtitleResult.getCallNumber());
        // The typed caption reaches both handlers and callbacks.
        dispatchToHandlers(handler -> handler.onAiCaptionInfo(subtitleInfo));
        dispatchToCallbacks(callback -> callback.onAiCaptionInfo(subtitleInfo));
        // 原始字幕 json 也一并回调
        String jsonStr = msg.getData().getString("subtitle_result");
        dispatchToCallbacks(callback -> callback.onAiCaptionInfo(jsonStr));
    }

    public final void handleCryptoInitMessage(final Message msg) {
        final CryptoInitInfo cryptoInitInfo = (CryptoInitInfo) msg.obj;
        // Crypto init results, like the crypto token events below, go to callbacks only and never
        // to event handlers.
        dispatchToCallbacks(callback -> callback.onCryptoInitResult(cryptoInitInfo));
    }

    public final void handleUpdateCapability(final Message msg) {
        // The mergeCapability array from the ReportMergeCaps payload is handed on as the same
        // reference.
        final int[] ints = ((XYFWKTypes.ReportMergeCaps) msg.obj).mergeCapability;
        dispatchToCallbacks(callback -> callback.onUpdateCapability(ints));
    }

    public final void handleParticipantAudio(final Message msg) {
        // Converts each framework audio entry into a public ParticipantAudioInfo, keeping list
        // order; an empty input list yields an empty list for listeners.
        List<XYFWKTypes.ParticipantAudioInfoPut> participantAudios = ((XYFWKTypes.ParticipantAudioChanged) msg.obj).participantAudios;
        final List<ParticipantAudioInfo> participantAudioInfos = new ArrayList<>();
        for(XYFWKTypes.ParticipantAudioInfoPut participantAudioInfo : participantAudios) {
            ParticipantAudioInfo audioInfo = new ParticipantAudioInfo();
            audioInfo.participantId = participantAudioInfo.participantId;
            audioInfo.callUri = participantAudioInfo.callUri;
            audioInfo.energy = participantAudioInfo.energy;
            participantAudioInfos.add(audioInfo);
        }
        dispatchToHandlers(handler -> handler.onParticipantAudioChanged(participantAudioInfos));
        dispatchToCallbacks(callback -> callback.onParticipantAudioChanged(participantAudioInfos));
    }

    public final void handleCryptoV2LoginToken(final Message msg) {
        final CryptoLoginToken cryptoLoginToken = (CryptoLoginToken) msg.obj;
        dispatchToCallbacks(callback -> callback.onCryptoV2LoginToken(cryptoLoginToken));
    }

    /**
     * Parses the JSON into a BusinessNotification, then branches on its subtype; every branch
     * works on the requestContent string inside content, and each branch catches its own parse
     * error so one bad payload cannot stop the final onBusinessNotified call.
     */
    public final void handleBusinessMessage(final Message msg) {
        String message = (String) msg.obj;
        logger.info("handleReceiveBusinessMsg: " + message);
        final BusinessNotification bRest = JsonUtil.toObject(message, BusinessNotification.class);
        // Subtype 35 carries a DanMuKuInfo and is dispatched as onCaptionNotification.
        if (bRest.getSubType() == 35) {
            // 会议弹幕
            try {
                String dmi = bRest.getContent().getRequestContent();
                final DanMuKuInfo info = JsonUtil.toObject(dmi, DanMuKuInfo.class);
                logger.info("dispatch onCaptionNotification content: " + dmi);
                dispatchToHandlers(handler -> handler.onCaptionNotification(info));
                dispatchToCallbacks(callback -> callback.onCaptionNotification(info));
            } catch (Exception e) {
                logger.info("danmu parse got an error");
            }
        } else if (bRest.getSubType() == 46) {
            // 会议锁定
            String rcs = bRest.getContent().getRequestContent();
            try {
                // Lock state is read with optString, so only the exact value on counts as locked;
                // for example meetingLocked off, a missing key (empty string) or ON all give
                // false.
                JSONObject meetingLock = new JSONObject(rcs);
                String meetingId = meetingLock.optString("meetingId");
                String ml = meetingLock.optString("meetingLocked");
                dispatchToHandlers(handler -> handler.onMeetingLocked(meetingId, "on".equals(ml)));
                dispatchToCallbacks(callback -> callback.onMeetingLocked(meetingId, "on".equals(ml)));
            } catch (JSONException e) {
                logger.info("meeting lock parse got an error");
            }
        } else if (bRest.getSubType() == 52) {
            // 主持人变更
            try {
                // The host flag follows the same exact on rule, read from the host field.
                MeetingHost meetingHost = JsonUtil.toObject(bRest.getContent().getRequestContent(), MeetingHost.class);
                boolean isHost = "on".equals(meetingHost.getHost());
                MeetingInfo meetingInfo = MeetingManager.getInstance().getCurrentCall();
                // The current call is updated only when the event names a non-empty meeting id
                // equal to the current call's; listeners are notified either way.
                if ((!TextUtils.isEmpty(meetingHost.getMeetingId())) && meetingHost.getMeetingId().equals(meetingInfo.getMeetingId())) {
                    meetingInfo.setMeetingHost(isHost);
                }
                dispatchToHandlers(handler -> handler.onMeetingHostChanged(meetingHost.getMeetingId(), isHost));
                dispatchToCallbacks(callback -> callback.onMeetingHostChanged(meetingHost.getMeetingId(), isHost));
            } catch (Exception e) {
                logger.info("meeting host parse got an error");
            }
        } else if (bRest.getSubType() == 53) {
            // 联席主持人变更
            try {
                MeetingHost meetingHost = JsonUtil.toObject(bRest.getContent().getRequestContent(), MeetingHost.class);
                // Same flow as the host branch, but reads coChair and updates the chair-host flag
                // on the current call.
                boolean isChairHost = "on".equals(meetingHost.getCoChair());
                MeetingInfo meetingInfo = MeetingManager.getInstance().getCurrentCall();
                if ((!TextUtils.isEmpty(meetingHost.getMeetingId())) && meetingHost.getMeetingId().equals(meetingInfo.getMeetingId())) {
                    meetingInfo.setMeetingChairHost(isChairHost);
                }

                dispatchToHandlers(handler -> handler.onMeetingChairHostChanged(meetingHost.getMeetingId(), isChairHost));
                dispatchToCallbacks(callback -> callback.onMeetingChairHostChanged(meetingHost.getMeetingId(), isChairHost));
            } catch (Exception e) {
                logger.info("meeting chair host parse got an error");
            }
        } else if (bRest.getSubType() == 54) {
            // 会议重命名权限
            try {
                MeetingHost meetingHost = JsonUtil.toObject(bRest.getContent().getRequestContent(), MeetingHost.class);
                // Rename permission follows the exact on rule from enableRename and touches no
                // local meeting state.
                boolean isRename = "on".equals(meetingHost.getEnableRename());
                dispatchToHandlers(handler -> handler.onMeetingRenameChanged(meetingHost.getMeetingId(), isRename));
                dispatchToCallbacks(callback -> callback.onMeetingRenameChanged(meetingHost.getMeetingId(), isRename));
            } catch (Exception e) {
                logger.info("meeting rename parse got an error");
            }
        } else if (bRest.getSubType() == 44) {
            // 会议聊天框权限
            try {
                ChatPermission chatPermission = JsonUtil.toObject(bRest.getContent().getRequestContent(), ChatPermission.class);
                dispatchToHandlers(handler -> handler.onMeetingChatPermission(chatPermission));
                dispatchToCallbacks(callback -> callback.onMeetingChatPermission(chatPermission));
            } catch (Exception e) {
                logger.info("meeting chat permission parse got an error");
            }
        } else if (bRest.getSubType() == 47) {
            // 设置会议语言
            MeetingLanguage meetingLanguage = null;
            try {
                meetingLanguage = JsonUtil.toObject(bRest.getContent().getRequestContent(), MeetingLanguage.class);
            } catch (Exception e) {
                logger.info("meeting language parse got an error");
            }
            // Copied into a final local because the lambdas below need an effectively final
            // variable, and meetingLanguage is reassigned inside the try.
            final MeetingLanguage finalMeetingLanguage = meetingLanguage;
            dispatchToHandlers(handler -> handler.onMeetingLanguage(finalMeetingLanguage));
            dispatchToCallbacks(callback -> callback.onMeetingLanguage(finalMeetingLanguage));
        } else if (bRest.getSubType() == 55) {
            // 更新会议语言
            try {
                UpdateMeetingLanguage updateMeetingLanguage = JsonUtil.toObject(bRest.getContent().getRequestContent(), UpdateMeetingLanguage.class);
                dispatchToHandlers(handler -> handler.onMeetingUpdateLanguage(updateMeetingLanguage));
                dispatchToCallbacks(callback -> callback.onMeetingUpdateLanguage(updateMeetingLanguage));
            } catch (Exception e) {
                logger.info("meeting update language parse got an error");
            }
        } else if (bRest.getSubType() == 36) {
            // 强制放下手
            dispatchToHandlers(handler -> handler.onMeetingForceHandDown());
            dispatchToCallbacks(callback -> callback.onMeetingForceHandDown());
        } else if (bRest.getSubType() == 43) {
            // 画面排序信息
            MeetingManager.getInstance().receiveSoftWsData(message);
            try {
                SortLayoutInfo sortLayout = JsonUtil.toObject(bRest.getContent().getRequestContent(), SortLayoutInfo.class);
                dispatchToHandlers(handler -> handler.onMeetingSortLayoutInfo(sortLayout));
                dispatchToCallbacks(callback -> callback.onMeetingSortLayoutInfo(sortLayout));
            } catch (Exception e) {
                logger.info("meeting sort parse got an error");
            }
        } else if (bRest.getSubType() == 26) {
            // 预约会议提醒
            try {
                MeetingReminder meetingReminder = JsonUtil.toObject(bRest.getContent().getRequestContent(), MeetingReminder.class);
                dispatchToHandlers(handler -> handler.onScheduledMeetingReminder(meetingReminder));
                dispatchToCallbacks(callback -> callback.onScheduledMeetingReminder(meetingReminder));
            } catch (Exception e) {
                logger.info("scheduled meeting reminder parse got an error");
            }
        } else if (bRest.getSubType() == 38) {
            // 消息通知
            try {
                MessageNewsInfo messageNews = JsonUtil.toObject(bRest.getContent().getRequestContent(), MessageNewsInfo.class);
                dispatchToHandlers(handler -> handler.onMessageNewsResponse(messageNews));
                dispatchToCallbacks(callback -> callback.onMessageNewsResponse(messageNews));
            } catch (Exception e) {
                logger.info("message news parse got an error");
            }
        } else if (bRest.getSubType() == 58) {
            // 设置原声
            try {
                OriginalMeetingLanage originalMeetingLanage = JsonUtil.toObject(bRest.getContent().getRequestContent(), OriginalMeetingLanage.class);
                dispatchToHandlers(handler -> handler.onMeetingOriginalLanguage(originalMeetingLanage));
                dispatchToCallbacks(callback -> callback.onMeetingOriginalLanguage(originalMeetingLanage));
            } catch (Exception e) {
                logger.info("meeting set original language parse got an error");
            }
        }
        // Runs for every business message, including subtypes with no branch above, so callbacks
        // always see the raw BusinessNotification; handlers get no generic equivalent.
        dispatchToCallbacks(callback -> callback.onBusinessNotified(bRest));
    }

    public final void handleCryptoV2SecToken(final Message msg) {
        final CryptoSecToken cryptoSecToken = (CryptoSecToken) msg.obj;
        dispatchToCallbacks(callback -> callback.onCryptoV2SecToken(cryptoSecToken));
    }

    /**
     * Chat and DM register state arrive as raw strings and go to callbacks only.
     */
    public final void handleChatMessage(final Message msg) {
        String rcs = (String) msg.obj;
        dispatchToCallbacks(callback -> callback.onReceiveChatMessage(rcs));
    }

    public final void handleDMRegisterState(Message msg) {
        String rcs = (String) msg.obj;
        // Boolean.parseBoolean makes only a case-insensitive true string yield true; any other
        // text, or null, yields false.
        dispatchToCallbacks(callback -> callback.onDMRegisterStateChanged(Boolean.parseBoolean(rcs)));
    }

    public final void handleMeetingMessage(final Message msg) {
        String rcs = (String) msg.obj;
        logger.info("handleReceiveMeetingMsg: " + rcs);
        // Meeting messages are a key plus a value object; the key picks which query type is built
        // from the value fields.
        final MeetingMsgNotification mn = JsonUtil.toObject(rcs, MeetingMsgNotification.class);
        MeetingMsgNotification.Data data = mn.value;
        String key = mn.key;
        // Audio unmute queries carry no requestId; the two video queries below add requestId, and
        // the video unmute query also adds force.
        if ("unmuteQuery".equals(key)) {
            UnMuteAudioQueryInfo unMuteAudioQueryInfo = new UnMuteAudioQueryInfo(data.encryption, data.confUri, data.meetingId, data.uri);
            dispatchToHandlers(handler -> handler.onMeetingAudioUnMuteQuery(unMuteAudioQueryInfo));
            dispatchToCallbacks(callback -> callback.onMeetingAudioUnMuteQuery(unMuteAudioQueryInfo));
        } else if ("muteVideoQuery".equals(key)) {
            MuteVideoQueryInfo muteVideoQueryInfo = new MuteVideoQueryInfo(data.encryption, data.confUri, data.meetingId, data.uri, data.requestId);
            dispatchToHandlers(handler -> handler.onMeetingVideoMuteQuery(muteVideoQueryInfo));
            dispatchToCallbacks(callback -> callback.onMeetingVideoMuteQuery(muteVideoQueryInfo));
        } else if ("unMuteVideoQuery".equals(key)) {
            UnMuteVideoQueryInfo unMuteVideoQueryInfo = new UnMuteVideoQueryInfo(data.encryption, data.confUri, data.meetingId, data.uri, data.requestId, data.force);
            dispatchToHandlers(handler -> handler.onMeetingVideoUnMuteQuery(unMuteVideoQueryInfo));
            dispatchToCallbacks(callback -> callback.onMeetingVideoUnMuteQuery(unMuteVideoQueryInfo));
        }
    }

    public final void handleDMTaskChangedInSlave(final Message msg) {
        String rcs = (String) msg.obj;
        // The extracted isStart value is cast and unboxed to a primitive boolean before it reaches
        // callbacks.
        boolean isStart= (boolean) JsonUtil.extractValueFromSingleJson(rcs, "isStart");
        dispatchToCallbacks(callback -> callback.onDMTaskChangedInSlave(isStart));
    }

    public final void handleRealtimeMessage(final Message msg) {
        // msg.obj is already a RealtimeNotification; nothing is parsed here.
        final RealtimeNotification rRest = (RealtimeNotification) msg.obj;
        logger.info(StringBuilderUtil.newBuilder("handleReceiveRealtimeMsg: ").append(rRest.toString()).toString());
        // Callbacks get the whole notification before the events check, so they see it even when
        // it has no events.
        dispatchToCallbacks(callback -> callback.onRealtimeNotified(rRest));
        // A null or empty event list ends processing after that single callback.
        if (rRest.getEvents() == null || rRest.getEvents().isEmpty()) {
            logger.info("realtimeNotification no deal event");
            return;
        }

        for (RealtimeNotification.Notification event : rRest.getEvents()) {
            // 互动类消息单独处理
            if ("VOTE_SIGNATURE_START".equals(event.getAction()) || "VOTE_SIGNATURE_STOP".equals(event.getAction()) || "RESULT_SHOW_CLOSE".equals(event.getAction()) || "VOTE_ANSWER_PUBLISH".equals(event.getAction()) || "VOTE_SIGNATURE_SACN_USER".equals(event.getAction())) {
                handleInteractiveMessage(event);
            } else {
                // Events that are not interactive are routed by type; a type matching none of the
                // branches is ignored.
                if ("DEVICE_UIDISPLAY_CHANGED".equals(event.getType())) {
                    final String content = event.getContent();
                    MessageLogger.logMessage("onMeetingUiDisplayChanged: ", content, logger);
                    // UI display and user config changes pass the raw content string to both
                    // listener sets at once.
                    dispatchToHandlers(handler -> handler.onMeetingUiDisplayChanged(content));
                    dispatchToCallbacks(callback -> callback.onMeetingUiDisplayChanged(content));
                } else if ("USER_CONFIG_CHANGE".equals(event.getType())) {
                    final String content = event.getContent();
                    MessageLogger.logMessage("onMeetingUserConfigChanged: ", content, logger);
                    dispatchToHandlers(handler -> handler.onMeetingUserConfigChanged(content));
                    dispatchToCallbacks(callback -> callback.onMeetingUserConfigChanged(content));
                } else if ("SCHEDULED_EVENT_CREATED".equals(event.getType())) {
                    final String content = event.getContent();
                    MessageLogger.logMessage("onCreateScheduledMeeting: ", content, logger);
                    // Scheduled-event content is not parsed here; it is passed on with 290009, the
                    // code whose case in handleMessage parses it as ScheduledMeeting and
                    // dispatches onCreateScheduledMeeting.
                    sendDelayedMessage(content, 290009);
                } else if ("SCHEDULED_EVENT_UPDATED".equals(event.getType())) {
                    final String content = event.getContent();
                    MessageLogger.logMessage("onUpdateScheduledMeeting: ", content, logger);
                    // Paired with the 290010 case in handleMessage, which dispatches
                    // onUpdateScheduledMeeting.
                    sendDelayedMessage(content, 290010);
                } else if ("SCHEDULED_EVENT_DELETED".equals(event.getType())) {
                    final String content = event.getContent();
                    MessageLogger.logMessage("onDeleteScheduledMeeting: ", content, logger);
                    // Paired with the 290011 case in handleMessage, which parses the content as
                    // ScheduleMeetingDelete instead.
                    sendDelayedMessage(content, 290011);
                }
            }
        }

    }

    public final void handleDMVideoSourceBeginInSlave(final Message msg) {
        String rcs = (String) msg.obj;
        // Reads dataSourceID from the single-object JSON and casts it to String; only callbacks
        // receive it.
        String  videoId= (String) JsonUtil.extractValueFromSingleJson(rcs, "dataSourceID");
        dispatchToCallbacks(callback -> callback.onDMVideoSourceBeginInSlave(videoId));
    }
}
