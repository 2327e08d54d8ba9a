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
import org.json.JSONException;
import org.json.JSONObject;
import evleto.EvleToFactory;
import vulture.module.call.sdk.CallSdkJni;
import vulture.nettool.NNTJni;
import android.content.Context;
import android.os.Build;
import com.valvirex.sdk.otf.mode.ConfRecordState;
import com.valvirex.sdk.otf.mode.define.RecordingState;
import com.valvirex.sdk.otf.mode.define.VoteType;
import common.CommonUtils;
import diagnose.DiagnoseParams;
import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.NetServerResponse;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.internal.manager.ImManager;
import io.jalrovik.rtc.internal.manager.MediaManager;
import io.jalrovik.rtc.internal.manager.SdkConfigManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.MeetingParams;
import io.jalrovik.rtc.model.meeting.AnnotationStateInfo;
import io.jalrovik.rtc.model.meeting.RecordInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.unity.SDKUnityLayout;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import java.util.HashMap;
import java.util.Map;
import okhttp3.RequestBody;
import evleto.SdkMethodPermission;
import vulture.nettool.DiagnoseManager;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.http.model.LoginResponse.UserProfile;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.HttpsVerifier;
import io.jalrovik.rtc.model.http.FaceInfo;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.ServerAddress;
import io.jalrovik.rtc.model.http.SitePathInfo;
import io.jalrovik.rtc.model.meeting.AudioMeter;
import io.jalrovik.rtc.model.meeting.MeetingInfo;
import io.jalrovik.rtc.model.meeting.Statistics;
import io.jalrovik.rtc.model.meeting.UserInfo;
import io.jalrovik.rtc.utils.SignUtil;
import java.net.URLEncoder;
import okhttp3.HttpUrl;
import app.reflect.FileManager;
import api.ApiUrls;
import meeting.model.MeetingInfo2;
import io.jalrovik.rtc.internal.model.define.AbilityKey;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.MemberInviteSelect;
import android.log.LogFormData;
import app.camera.AudioDumper;
import io.jalrovik.rtc.internal.manager.AnnotationManager;
import io.jalrovik.rtc.internal.manager.PushManager2;
import io.jalrovik.rtc.internal.manager.WhiteboardManager;
import io.jalrovik.rtc.internal.manager.RtcLogManager;
import io.jalrovik.rtc.internal.media.AudioCapture;
import io.jalrovik.rtc.internal.model.ContentCaptureCallback;
import io.jalrovik.rtc.model.annotation.ClearAllLineMessage;
import io.jalrovik.rtc.model.annotation.ReceiptMessage;
import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.http.ScheduleMeetingParams;
import io.jalrovik.rtc.model.meeting.ConfCtrlSubtitleInfo;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.LayoutElement;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.NemoCallConfig;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import io.jalrovik.rtc.utils.BaseUtil;
import vulture.nettool.NNTJniListener;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import com.google.gson.reflect.TypeToken;
import io.jalrovik.rtc.internal.model.VoteStartResponse;
import io.jalrovik.rtc.internal.model.define.CapabilityConstants;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.SignParams;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.UnityConfig;
import io.jalrovik.rtc.model.sharescreen.SlaveParamWrap;
import io.jalrovik.rtc.model.unity.UnityLayoutConfig;
import app.prefs.Readiness;
import app.rtc.RtcSettings;
import com.google.gson.JsonArray;
import io.jalrovik.rtc.model.http.AiUserInfoResponse;
import io.jalrovik.rtc.model.http.NetSitePaths;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.LiveVideoLayoutInfo;
import io.jalrovik.rtc.model.meeting.MediaSyncStatus;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.meeting.VideoStreamInfo;
import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;
import io.jalrovik.rtc.utils.Base64Utils;
import io.jalrovik.rtc.internal.model.RosterElement;
import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.RosterInfoEx;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;
import io.jalrovik.rtc.model.meeting.CommonJson;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.MemberInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.RenameInfo;
import meeting.model.WavData;
import android.log.upload.UploadCallback;
import android.util.ArrayMap;
import io.jalrovik.rtc.internal.model.PublicAnswerResponse;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.internal.model.VoteStopResponse;
import io.jalrovik.rtc.model.meeting.MeetingData;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import java.io.File;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;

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
        void accept(XYRTCEngineEx.Callback callback);
    }

    /**
     * Shape of a lambda that fires one event on a single XYRTCEngineEventHandler, as passed to
     * dispatchToHandlers below.
     */
    public interface HandlerAction {
        void accept(XYRTCEngineEventHandler handler);
    }

    // sdk内部确保只被外部持有一份
    public static volatile XYRTCEngineEx instance;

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
                MeetingInfo2 meetingInfo = MeetingManager.getInstance().getCurrentCall();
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
                MeetingInfo2 meetingInfo = MeetingManager.getInstance().getCurrentCall();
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

    /*
     * Exposes the RTC engine API and turns internal events into listener calls. Most public methods
     * forward their arguments directly to singleton managers for meetings, REST calls, media, chat and
     * SDK setup. Two concurrent listener sets are kept: event handlers and callbacks. Each handle*
     * method unpacks an Android Message (obj, arg1 or its Bundle), builds the event values, and passes
     * them through dispatchToHandlers, dispatchToCallbacks or both. The methods also share failTags,
     * the tag-keyed apiCallbacks and the pending lastNotification. create must run first, because
     * methods such as cryptoInit read the context and settings held by XYSDKManager.
     */

    /**
     * Request tags whose failures are reported through onApiFail; handleApiError removes one
     * occurrence of a tag after reporting it, so each entry yields at most one report.
     */
    public final List<Integer> failTags = new ArrayList<>();

    @Override
    public void addHandler(XYRTCEngineEventHandler handler) {
        // The null check is required because ConcurrentHashMap rejects null keys with a
        // NullPointerException.
        if (handler != null) {
            eventHandlers.put(handler, 0);
        }
    }

    @Override
    public void addCallback(Callback callback) {
        // The callback is stored locally for event dispatch and also given to ApiManager, so it
        // can be reached from both paths.
        if (callback != null) {
            callbacks.put(callback, 0);
            ApiManager.getInstance().addCallback(callback);
        }
    }

    @Override
    public void create(Context context, Settings settings, XYRTCEngineEventHandler handler) {
        // The handler is registered before the SDK is created, so events raised during creation
        // can find it.
        addHandler(handler);
        XYSDKManager.getInstance().init(context, settings);
    }


    @Override
    public void destroy() {
        // Empties all local listener and tag state before SDK teardown; a site-path callback still
        // pending in apiCallbacks is dropped without being called.
        eventHandlers.clear();
        callbacks.clear();
        failTags.clear();
        apiCallbacks.clear();
        XYSDKManager.getInstance().destroy();
    }

    @Override
    public void acceptInvitation(boolean videoMute, boolean audioMute) {
        // Always passes call index 0 to the meeting manager.
        MeetingManager.getInstance().acceptCall(0, videoMute, audioMute);
    }

    @Override
    public void endMeeting() {
        MeetingInfo2 call = MeetingManager.getInstance().getCurrentCall();
        // With no current call, no request is sent; handlers get onEndMeetingResult(null) at once,
        // so callers always receive a result.
        if(call == null){
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onEndMeetingResult(null);
                }
            });
            return;
        }
        // Meeting id, URI, conference number and mpvc all come from the current call, not from
        // caller arguments.
        ApiManager.getInstance().endMeeting(call.getMeetingId(), call.getUri(), call.getConfNum(), call.getMpvcValue());
    }

    @Override
    public void endSpeech() {
        ApiManager.getInstance().sendEndSpeechRequest();
    }

    @Override
    public void endSpeechApi(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        ApiManager.getInstance().endSpeech(meetingId, userId, deviceType, conferenceNo, mpvc);
    }

    @Override
    public void addOtherCallee(String callerNumber, ArrayList<String> urilist) {
        MeetingManager.getInstance().addOtherCallee(callerNumber, urilist);
    }

    @Override
    public void cancelAddCallee(ArrayList<String> urilist) {
        MeetingManager.getInstance().cancelAddCallee(urilist);
    }

    @Override
    public void changeDisplayNameInMeeting(String meetingId, String deviceUri, String newName, String conferenceNo, String mpvc) {
        ApiManager.getInstance().changeDisplayName(meetingId, deviceUri, newName, conferenceNo, mpvc);
    }

    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public String calcAudioPseEmbedOffline(boolean record, boolean calcAudio) {
        return MediaManager.getInstance().recordAudio(record, calcAudio);
    }

    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public void deleteAudioPseEmbed(String pseCaptureDevice) {
        MeetingManager.getInstance().deleteAudioPseEmbed(pseCaptureDevice);
    }

    @Override
    public void configSitePath(String sitePathId, ApiResultCallback<Integer> callback){
        // The callback is stored under tag 104 before the request starts, so a result that arrives
        // quickly can still find it.
        apiCallbacks.put(104, callback);
        // Chains getSecurityKey on the stored login response, so a login must have completed
        // first; a null response would throw here.
        String securityKey = UserManager.getInstance().getLoginResponse().getSecurityKey();
        ApiManager.getInstance().requestConfigSitePath(sitePathId, securityKey);
    }

    @Override
    public void deleteSitePath(ApiResultCallback<Integer> callback) {
        // Registers under tag 103; handleDeleteSitePathSuccess later takes this entry out and
        // calls it once.
        apiCallbacks.put(103, callback);
        ApiManager.getInstance().deleteSitePath();
    }

    @Override
    public void clearLocalH5File() {
        XYSDKManager.getInstance().clearH5File();
    }

    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    @Override
    public void enableFaceRecognize(boolean enable) {
        // Writes the flag into the shared Settings as well as applying it to the meeting, so later
        // reads of the settings see the same value.
        XYSDKManager.getInstance().getRuntimeConfig().setEnableFaceRecognize(enable);
        MeetingManager.getInstance().enableFaceRecognize(enable);
    }

    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    @Override
    public void enableLocalFD(boolean enable) {
        MeetingManager.getInstance().setLocalFd(enable);
    }

    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    @Override
    public void enabledFaceDetectType(int type, boolean enable) {
        MeetingManager.getInstance().setFaceDetect(type, enable);
    }

    @Override
    public void enableUnmuteQuery(boolean enable) {
        MeetingManager.getInstance().enableUnmuteQuery(enable);
    }

    @Override
    public void addOrCancelFavourite(RequestBody requestBody) {
        ApiManager.getInstance().addOrCancelFavourite(requestBody);
    }

    @Override
    public void deleteCMRVodFile(String cmrId, long fileId, long favoriteId, String transcriptionId, String enterpriseId,
                                 boolean supportUnsafeHttpMethod) {
        ApiManager.getInstance().deleteCmrVod(cmrId, fileId, favoriteId, transcriptionId, enterpriseId, supportUnsafeHttpMethod);
    }

    @Override
    public void agreeUnMuteApi(String meetingId, String deviceUri, String encryption, String conferenceNo, String mpvc) {
        ApiManager.getInstance().agreeUnmute(meetingId, deviceUri, encryption, conferenceNo, mpvc);
    }


    @Override
    public void eventReport(String category, String eventName, String eventValue) {
        MeetingManager.getInstance().reportEvent(category, eventName, eventValue);
    }


    @Override
    public void changeLayoutMode(List<SDKUnityLayout> unityLayoutList) {
        MeetingManager.getInstance().changeLayoutMode(unityLayoutList);
    }

    @Override
    public void checkMeetingControlPwdApi(String numbers, String pwd) {
        ApiManager.getInstance().checkControlPassword(numbers, pwd);
    }

    @Override
    public void checkMeetingControlEncryptPwdApi(String numbers, String pwd, String enableE2e) {
        ApiManager.getInstance().checkControlEncryptPwd(numbers, pwd, enableE2e);
    }

    @Override
    public void conflictInfoApi() {
        ApiManager.getInstance().getConflictMeetingInfo();
    }

    @Override
    public void finishConflictMeetingApi(String meetingId) {
        ApiManager.getInstance().finishConflictMeeting(meetingId);
    }

    @Override
    public void endDynamicGroupApi(String meetingId, String conferenceNo, String callUri) {
        ApiManager.getInstance().endDynamicGroup(meetingId, conferenceNo, callUri);
    }

    @Override
    public void checkConferencePwd(String number, String pwd, String scheduledEventId, String validationType) {
        ApiManager.getInstance().checkConferencePassword(number, pwd, scheduledEventId, validationType);
    }

    @Override
    public void checkRecordingPermissionApi(String conferenceNo) {
        ApiManager.getInstance().checkRecordingPermission(conferenceNo);
    }

    @Override
    public void checkRecordingStorageApi(String recordingUrl) {
        ApiManager.getInstance().checkRecordingStorage(recordingUrl);
    }

    @Override
    public void closeSubtitle(String meetingId, String conferenceNo, String callUri) {
        ApiManager.getInstance().closeSubtitle(meetingId, conferenceNo, callUri);
    }

    @Override
    public void farEndCameraControl(long participantId, String command, int angle) {
        // Passes an empty string as the second argument; only the participant id, command and
        // angle come from the caller.
        MeetingManager.getInstance().feccRemoteControl(participantId, "", command, angle);
    }

    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    @Override
    public void enableElectronicBadge(boolean enable) {
        MeetingManager.getInstance().setLocalNameplate(enable);
    }

    @Override
    public void cryptoInit() {
        // Reads the context and settings that create stored, so create must have run before this.
        Context context = XYSDKManager.getInstance().getAppContext();
        Settings settings = XYSDKManager.getInstance().getRuntimeConfig();
        Map<String, Object> params = new HashMap<>();
        // Host and port are joined with a colon; for example, host h with port 443 gives "h:443".
        params.put("host", settings.getHost() + ":" + settings.getPort());
        params.put("wstPath", CommonUtils.getLogDir(context).getPath());
        params.put("packageName", context.getPackageName());
        params.put("cap", XYSDKManager.getInstance().getAbilities());
        // The four entries are serialised into one JSON string, which initCrypto receives together
        // with the device serial number and an empty third argument.
        String json = JsonUtil.toJson(params);
        MeetingManager.getInstance().initCrypto(settings.getDeviceSn(), json, "");
    }

    @Override
    public void callCenterCreateSession(String callUri, String number, String uri) {
        ApiManager.getInstance().createCallCenterSession(callUri, number, uri);
    }

    @Override
    public void deleteFavoriteFile(long nemoId, long fileId, long operatorId) {
        ApiManager.getInstance().deleteFavorite(nemoId, fileId, operatorId);
    }

    @Override
    public void configCombinedApi(long userId) {
        ApiManager.getInstance().getCombinedConfig(userId);
    }


    @Override
    public void createCloudMeetingRoomApi(MeetingParams params) {
        ApiManager.getInstance().createMeetingRoom(params);
    }

    @Override
    public void batchExternalUserApi(List<String> externalUserIdList, String enterpriseId) {
        ApiManager.getInstance().batchExternUser(externalUserIdList, enterpriseId);
    }

    @Override
    public void deleteShareCenterFolder(String shareItemId, String transcriptionId, String enterpriseId) {
        ApiManager.getInstance().deleteShareCenter(shareItemId, transcriptionId, enterpriseId);
    }

    @Override
    public void deleteAlbumFromNemo(long deviceId, String recordid, long operator) {
        ApiManager.getInstance().deleteAlbumNemo(deviceId, recordid, operator);
    }

    @Override
    public void deleteCallRecordApi(String number, long userId, int deviceType) {
        ApiManager.getInstance().deleteCallRecord(number, userId, deviceType);
    }

    @Override
    public void disconnectChat() {
        // Disconnecting chat is a reset of the IM manager; connectChat with a new address is
        // needed to chat again.
        ImManager.getInstance().reset();
    }

    @Override
    public void connectChat(String address) {
        ImManager.getInstance().connect(address);
    }

    @Override
    public void deleteVodPubUrl(long fileId, long operator) {
        ApiManager.getInstance().deleteFolderVod(fileId, operator);
    }

    @Override
    public void contentShareToApUpdateParam(String content) {
        MeetingManager.getInstance().updateShareParam(content);
    }

    @Override
    public void contentShareToApStart(String content) {
        MeetingManager.getInstance().startContentShareToAp(content);
    }

    @Override
    public void contentShareToApStop() {
        MeetingManager.getInstance().stopContentShareToAp();
    }

    @Override
    public void closeExtraMediaSession() {
        MediaManager.getInstance().closeExtraAudioSession();
    }

    @Override
    public void clearConfigOnLogout() {
        MeetingManager.getInstance().clearConfigOnLogout();
    }

    @Override
    public void clearLocalPreview() {
        MediaManager.getInstance().clearLocalPreview();
    }


    public final void handleRefreshTokenFail(Message msg) {
        logger.info("dispatch handleRefreshTokenFail ");
        // msg.obj must be an ErrorInfo; its code and reason are sent unchanged to both listener
        // sets.
        ErrorInfo errorInfo = (ErrorInfo)msg.obj;
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onRefreshTokenFail(errorInfo.errorCode, errorInfo.reason);
            }
        });
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onRefreshTokenFail(errorInfo.errorCode,
                        errorInfo.reason);
            }
        });
    }

    public final void handleRefreshTokenSuccess(Message msg) {
        // The token is read from UserManager, not from the message, so the stored token data must
        // already hold the refreshed values; msg is not used.
        final LoginResponse.TokenData loginResponse = UserManager.getInstance().getTokenData();
        final TokenInfo tokenInfo = new TokenInfo(loginResponse.getAccess_token(),
                loginResponse.getRefresh_token(), loginResponse.getExpires_in());
        // The sign secret and update time are set separately because the TokenInfo constructor
        // takes only the access token, refresh token and expiry.
        tokenInfo.setSignSecret(loginResponse.getSignSecret());
        tokenInfo.setUpdateTokenTime(loginResponse.getUpdateTokenTime());
        logger.info(StringBuilderUtil.newBuilder("dispatch onRefreshTokenSuccess ").append(tokenInfo.toString()).toString());
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onRefreshTokenSuccess(tokenInfo);
            }
        });
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onRefreshTokenSuccess(tokenInfo);
            }
        });
    }

    public final void handleApiError(Message msg) {
        logger.info(StringBuilderUtil.newBuilder("handleApiError, tag : ")
                .append(msg.arg1)
                .append(", message : ")
                .append(msg.obj)
                .toString());
        // msg.obj must be a RestMessage; arg1 carries the request tag that is checked against
        // failTags below.
        RestMessage httpMessage = (RestMessage)msg.obj;
        // Only the first matching branch runs. HTTP 401 is checked by HTTP status, and every other
        // case by the business error code.
        if(TextUtils.equals("401", String.valueOf(httpMessage.getHttpCode()))){
            // A 401 triggers a reaction only while logged in: listeners are told first, then the
            // session is logged out. A 401 while logged out dispatches nothing from this chain.
            if (UserManager.loggedIn) {
                dispatchToHandlers(new HandlerAction() {
                    @Override
                    public void accept(XYRTCEngineEventHandler handler) {
                        handler.onUnauthorized(String.valueOf(httpMessage.getHttpCode()));
                    }
                });
                dispatchToCallbacks(new CallbackAction() {
                    @Override
                    public void accept(Callback callback) {
                        callback.onUnauthorized(String.valueOf(httpMessage.getHttpCode()));
                    }
                });
                UserManager.getInstance().logoutIfLoggedIn();
            }
        }else if(TextUtils.equals("10002000", httpMessage.getErrorCode())){
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onTokenExpired();
                }
            });
            dispatchToCallbacks(new CallbackAction() {
                @Override
                public void accept(Callback callback) {
                    callback.onTokenExpired();
                }
            });
        }else if(TextUtils.equals("10004037", httpMessage.getErrorCode())){
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onError(NemoSDKErrorCode.SDK_API_UNAUTHORIZED.getCode(), NemoSDKErrorCode.SDK_API_UNAUTHORIZED.getMsg());
                }
            });
            dispatchToCallbacks(new CallbackAction() {
                @Override
                public void accept(Callback callback) {
                    callback.onError(NemoSDKErrorCode.SDK_API_UNAUTHORIZED.getCode(), NemoSDKErrorCode.SDK_API_UNAUTHORIZED.getMsg());
                }
            });
        }else if(TextUtils.equals("10002015", httpMessage.getErrorCode())){
            // For 10002015, gateway information is synced again and no listener is notified.
            ApiManager.getInstance().syncGatewayInfo();
        }else if(TextUtils.equals("10004520", String.valueOf(httpMessage.getErrorCode()))){
            // The four crypto codes either request a new crypto token (10004520 for login,
            // 10004540 for sec) or switch crypto downgrade on (10004530, 10004550).
            getCryptoLoginToken();
        }else if(TextUtils.equals("10004530", String.valueOf(httpMessage.getErrorCode()))){
            setCryptDownGrade(true);
        }else if(TextUtils.equals("10004540", String.valueOf(httpMessage.getErrorCode()))) {
            getCryptoSecToken();
        }else if(TextUtils.equals("10004550", String.valueOf(httpMessage.getErrorCode()))) {
            setCryptDownGrade(true);
        }
        // This check runs after the error-code chain whatever branch matched, and onApiFail goes
        // to handlers only, not to callbacks.
        final int tag = msg.arg1;
        if(failTags.contains(tag)){
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onApiFail(tag, httpMessage.getErrorCode(), httpMessage.getUserMessage());
                }
            });
            // remove the tag value, not the element at that index
            failTags.remove(Integer.valueOf(tag));
        }
    }

    public final void handleRecordingStateChanged(Message msg) {
        // msg.obj is expected to be a Map of string values; every field read below may be missing
        // and is then null.
        Map params = (Map) msg.obj;
        int arg1 = msg.arg1;
        String state = (String) params.get("state");
        final String reason = (String) params.get("reason");
        String controlUri = (String) params.get("controlUri");
        String recordInfoJson = (String) params.get("recordInfo");
        String callUri = (String) params.get("callUri");
        String callIndex = (String) params.get("callIndex");
        // An empty or missing call index becomes 0; any non-numeric text throws
        // NumberFormatException.
        int index = Integer.parseInt(TextUtils.isEmpty(callIndex) ? "0" : callIndex);
        String selfUri = RemoteUri.generateUri(String.valueOf(
                UserManager.getInstance().getLoginResponse().getUserProfile().getUserId()), "SOFT");
        String displayName = null;
        // The record info JSON is parsed only when present; otherwise listeners receive a null
        // RecordInfo.
        final RecordInfo recordInfo = !TextUtils.isEmpty(recordInfoJson)
                ? JsonUtil.toObject(recordInfoJson, RecordInfo.class) : null;
        // Display name defaults to the logged-in user's name and is replaced below by the "uri"
        // value only when no status can be found.
        if (UserManager.getInstance().getLoginResponse() != null
                && UserManager.getInstance().getLoginResponse().getUserProfile() != null) {
            displayName = UserManager.getInstance().getLoginResponse().getUserProfile().getDisplayName();
        }
        String operType = (String) params.get("operType");
        String remoteUri = (String) params.get("remoteUri");
        String status = (String) params.get("status");
        // Boolean.parseBoolean gives false for null or any text other than "true", ignoring case,
        // so a missing flag means not started.
        final boolean isStart = Boolean.parseBoolean((String) params.get("isStart"));
        if (TextUtils.isEmpty(controlUri)) {
            TextUtils.isEmpty(remoteUri);
        }
        // the state falls back to operType, then to status
        if (TextUtils.isEmpty(state) && !TextUtils.isEmpty(operType)) {
            state = operType;
        }
        // A non-empty state always overrides status. For example, state "A" with status "B" gives
        // "A", while an empty state leaves "B" unchanged.
        if (!TextUtils.isEmpty(state) || TextUtils.isEmpty(status)) {
            status = state;
        }
        // With no state, operType or status, the status is derived from isStart: "true" gives
        // RECORDING_STATE_ACTING and anything else gives RECORDING_STATE_IDLE.
        if (TextUtils.isEmpty(status)) {
            displayName = (String) params.get("uri");
            if (isStart) {
                status = "RECORDING_STATE_ACTING";
            } else {
                status = "RECORDING_STATE_IDLE";
            }
        }
        if (!TextUtils.isEmpty(status)) {
            logger.info("dispatch onRecordingStateChanged remoteRecording: " + isStart + ", displayName:" + displayName
                    + ", state: " + status + ", reason: " + reason);
            final String finalDisplayName = displayName;
            final String finalStatus = status;
            // Listeners get the event twice: first as separate values, then as a ConfRecordState.
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onRecordingStateChanged(isStart, finalDisplayName, finalStatus, reason, recordInfo);
                }
            });
            dispatchToCallbacks(new CallbackAction() {
                @Override
                public void accept(Callback callback) {
                    callback.onRecordingStateChanged(isStart, finalDisplayName, finalStatus, reason, recordInfo);
                }
            });
            final ConfRecordState recordState = new ConfRecordState();
            recordState.callIndex = index;
            recordState.callUri = callUri;
            // The local user owns the recording when the call URI equals the user's own SOFT URI,
            // or when message arg1 is 521.
            recordState.isRecordingOwner = selfUri.equals(callUri) || arg1 == 521;
            recordState.displayName = displayName;
            // Enum.valueOf throws IllegalArgumentException unless status exactly matches a
            // RecordingState constant name.
            recordState.state = RecordingState.valueOf(status);
            recordState.reason = reason;
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onRecordingStateChanged(recordState);
                }
            });
            dispatchToCallbacks(new CallbackAction() {
                @Override
                public void accept(Callback callback) {
                    callback.onRecordingStateChanged(recordState);
                }
            });
        }
        // Sent to callbacks every time, even when no status was dispatched above; the value comes
        // from the message Bundle and may be null.
        final String recordResult = msg.getData().getString("record_result");
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onRecordingStateChanged(recordResult);
            }
        });
    }

    public final void handleDMVideoSourceEndInSlave(Message msg) {
        // msg.obj must be a JSON string; only its top-level "dataSourceID" value is passed on, and
        // only to callbacks.
        final String dataSourceId = (String) JsonUtil.extractValueFromSingleJson((String) msg.obj, "dataSourceID");
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onDMVideoSourceEndInSlave(dataSourceId);
            }
        });
    }

    public final void handleDataCallBack(Message msg) {
        DataCallBack dataCallBack = (DataCallBack) msg.obj;
        if (dataCallBack != null) {
            // The copy-writing map is emptied and rebuilt before it is stored, so entries from an
            // earlier payload do not remain.
            dataCallBack.copyWritingsDTO.contentMap.clear();
            dataCallBack.copyWritingsDTO.setContentMap();
            SdkConfigManager.getInstance().setVoteCopyMap(dataCallBack.copyWritingsDTO.contentMap);
            logger.info(StringBuilderUtil.newBuilder("handleDataCallBack nReset: ").append(this.lastNotification).toString());
            // A pending notification is replayed only when the payload reports support; otherwise
            // lastNotification stays as it is for a later call.
            if (dataCallBack.isSupport()) {
                RealtimeNotification.Notification notification = this.lastNotification;
                if (notification != null) {
                    // A vote-signature start is routed to its own handler and returns early, so
                    // handleVoteResult is not also called for it.
                    if ("VOTE_SIGNATURE_START".equals(notification.getAction())) {
                        handleVoteStart(this.lastNotification);
                        return;
                    }
                    handleVoteResult(this.lastNotification);
                }
            }
        }
    }

    public final void handleDeleteSitePathSuccess(Message msg) {
        final ApiResultCallback callback = apiCallbacks.get(103);
        if (callback != null) {
            // The entry is removed before dispatch, so each stored callback gets at most one
            // success, with the fixed value 200.
            apiCallbacks.remove(103);
            postTask(() -> callback.onApiSuccess(200));
        }
    }

    public final void handleReportMergeCaps(Message msg) {
        // Only the merge-capability array is taken from the message, and it goes to callbacks
        // only.
        final int[] mergeCapability = ((XYFWKTypes.ReportMergeCaps) msg.obj).mergeCapability;
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onReportMergeCaps(mergeCapability);
            }
        });
    }

    public final void handleWhiteboardError(Message msg) {
        final String reason = (String) msg.obj;
        // The log line appends the enum value itself, while listeners receive its numeric code
        // with the reason from msg.obj.
        logger.info(StringBuilderUtil.newBuilder("dispatch onError errorCode: ")
                .append(NemoSDKErrorCode.FUN_MEETING_WHITEBOARD_ERROR)
                .append(", reason: ")
                .append(reason)
                .toString());
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onError(NemoSDKErrorCode.FUN_MEETING_WHITEBOARD_ERROR.getCode(), reason);
            }
        });
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onError(NemoSDKErrorCode.FUN_MEETING_WHITEBOARD_ERROR.getCode(), reason);
            }
        });
    }

    public final void handleAnnotationMsgReceived(Message msg) {
        final WhiteBoardInfo whiteBoardInfo = (WhiteBoardInfo) msg.obj;
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onAnnotationMsgReceived(whiteBoardInfo);
            }
        });
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onAnnotationMsgReceived(whiteBoardInfo);
            }
        });
    }

    public final void handleMicAudioDataReady(Message msg) {
        // Delivered to handlers only; the callbacks set never sees microphone audio frames.
        final WavData audioData = (WavData) msg.obj;
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onMicAudioDataReady(audioData.getData(), audioData.getLength(), audioData.getFormatType(),
                        audioData.getSamplesPerSec(), audioData.getNumChannels(), audioData.getBitsPerSample());
            }
        });
    }

    public final void handleAnnotationStateChanged(Message msg) {
        final XYFWKTypes.AnnotationStateChanged stateChanged = (XYFWKTypes.AnnotationStateChanged) msg.obj;
        // Callbacks get every field of the state change, including call index, URL and both start
        // and global reasons.
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onAnnotationStateChanged(stateChanged.getCallIndex(), stateChanged.getState(),
                        stateChanged.getUrl(), stateChanged.getReason(), stateChanged.isStart(),
                        stateChanged.getGlobalReason(), stateChanged.getAnnotationReason());
            }
        });
        // Handlers get a reduced AnnotationStateInfo holding only the state, reason and annotation
        // reason.
        final AnnotationStateInfo info = new AnnotationStateInfo();
        info.state = stateChanged.getState();
        info.reason = stateChanged.getReason();
        info.annotationReason = stateChanged.getAnnotationReason();
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onAnnotationStateChanged(info);
            }
        });
    }

    public final void handleNetTestServer(Message msg) {
        // msg.obj must be JSON that parses to a NetServerResponse.
        NetServerResponse response = JsonUtil.toObject((String) msg.obj, NetServerResponse.class);
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        // net test server is given as "host:port"
        String[] hostAndPort = response.getNetTestServer().split(":");
        // The text before the first colon is the host and the next part the port; for example,
        // "h:8080" gives host h and port 8080. Without a colon the index access throws, and a
        // non-numeric port throws NumberFormatException.
        DiagnoseParams params = DiagnoseParams.create(hostAndPort[0], Integer.parseInt(hostAndPort[1]),
                loginResponse.getUserDevice().getId(), "", Build.VERSION.RELEASE);
        // The SDK config is attached before start, so the diagnosis runs with the current
        // configuration.
        params.setSdkConfigInfo(SdkConfigManager.getInstance().getSdkConfigInfo());
        DiagnoseManager.getInstance().startDiagnose(params);
    }

    /*
     * Acts as the engine facade: nearly every method forwards to a singleton manager, with ApiManager
     * for server requests, MediaManager for capture and audio, MeetingManager for the current call,
     * UserManager for login state and XYSDKManager for settings. The request methods return nothing.
     * Three of them first store a result callback in apiCallbacks under a fixed code, so that a later
     * answer can be matched to it. Android Messages reach the two dispatch methods, which read the
     * tag, payload or value from the message and pass it on to event handlers and callbacks. failTags
     * is shared state: while a tag is listed, a success for that tag goes to the handlers once and the
     * tag is then removed. Snapshot getters build new MeetingInfo and UserInfo objects from manager
     * state and return them unfilled when there is no state to copy.
     */

    /**
     * Only starts the request and returns. Like the other void getters that call ApiManager, no
     * result comes back through this method.
     */
    @Override
    public void getFileDownLoadPath(String meetingId, String id) {
        ApiManager.getInstance().getFileDownloadUrl(meetingId, id);
    }

    @Override
    public void getCallUrlInfoApi(String number){
         ApiManager.getInstance().requestCallUrlInfo(number) ;
    }

    @Override
    public void getGroupMembers(String groupId, int page, int pageSize) {
        ApiManager.getInstance().getGroupMember(groupId, page, pageSize);
    }

    @Override
    public void getVodPubUrl(long fileId, long operator) {
        ApiManager.getInstance().getVod(fileId, operator);
    }

    @Override
    public void getFavouriteContactList() {
        ApiManager.getInstance().requestFavouriteContactList();
    }

    /**
     * Returns null for a null or empty thumbnail, and also when ApiUrls gives no URL. Otherwise
     * the album thumbnail URL, built on the clear-prefix album server from the current server
     * config, is passed through SignUtil.sign with a null second argument, and the signed result's
     * string form is returned.
     */
    @Override
    public String getSignAlbumUrl(String thumbnail) {
        if (TextUtils.isEmpty(thumbnail)) {
            return null;
        }
        ServerConfig serverConfig = getServerConfig();
        String url = ApiUrls.getAlbumThumbnailUrl(serverConfig.getAlbumServerClearPrefix(), thumbnail);
        if (url != null) {
            return SignUtil.sign(url, null).toString();
        } else {
            return null;
        }
    }

    @Override
    public void getScheduledMeetingInfo(String scheduledEventId) {
        ApiManager.getInstance().requestScheduledMeetingInfo(scheduledEventId);
    }

    @Override
    public void getBannerList() {
        ApiManager.getInstance().requestBannerList();
    }

    @Override
    public void getChatHostDomain() {
        ApiManager.getInstance().requestChatDomain();
    }

    /**
     * Builds the chat WebSocket address by appending query parameters to the IM web server URL.
     * The user id is sent as "android:" followed by the numeric id. For example, meetingId "m1"
     * and user id 42 give "...?meetingId=m1&userId=android:42&source=android...". Only
     * localDisplayName is percent-encoded; every other value goes in exactly as given. An empty
     * string is returned when there is no server config, but the login response is read before
     * that check.
     */
    @Override
    public String getChatWsUrl(String meetingId, String conferenceNo, String mpvc, boolean waitingRoom,
                               String codeVersionName, String localDisplayName) {
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        long userId = loginResponse.getUserProfile().getId();
        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
        if (serverConfig == null) {
            return "";
        }
        String serverHost = serverConfig.getImWebServerUrl();
        return serverHost + "/im/ws/chat?meetingId=" + meetingId + "&userId=android:" + userId  + "&source=android" +
                "&securityKey=" + loginResponse.getSecurityKey() + "&conferenceNo=" + conferenceNo + "&mpvc=" + mpvc + "&onHold="
                + waitingRoom + "&version=" + codeVersionName + "&username=" + URLEncoder.encode(localDisplayName);
    }

    @Override
    public void getChatPermissionApi(String meetingId, String confNo, String mpvc, String source,
                                     String version) {
        ApiManager.getInstance().checkChatPermission(meetingId, confNo, mpvc, source, version);
    }

    @Override
    public void getExtensionVideo(int pageIndex, int pageSize) {
        ApiManager.getInstance().getFolderExtensionVideo(pageIndex,  pageSize);
    }

    @Override
    public void getOperationGuideVideo(int pageIndex, int pageSize) {
        ApiManager.getInstance().getOperateVideo(pageIndex, pageSize);
    }

    /**
     * Returns the picture bytes that MediaManager takes for the given video source id, with no
     * further processing here.
     */
    @Override
    public byte[] getVideoPictureData(String sourceId) {
        return MediaManager.getInstance().takePicture(sourceId);
    }

    @Override
    public byte[] getAudioData(int sessionId, int length, int sampleRate) {
        return MediaManager.getInstance().takeAudioData(sessionId, length, sampleRate);
    }

    @Override
    public ArrayList<AudioMeter> getAudioPeakMeters() {
        return MediaManager.getInstance().getAudioPeakMeters();
    }

    @Override
    public void getDepartmentStruct() {
        ApiManager.getInstance().requestDepartmentStruct();
    }

    @Override
    public void getDepartmentMembers(long pid, int page, int pageSize) {
        ApiManager.getInstance().getDepartmentMember(pid, page, pageSize);
    }

    @Override
    public void getDepartmentStructV2(long deptId, boolean isLoadMG) {
        ApiManager.getInstance().getDepartmentStructV2(deptId, isLoadMG);
    }

    @Override
    public void getCallUrlInfos(String[] numbers, String areaCode) {
        ApiManager.getInstance().getCallUriList(numbers, areaCode);
    }

    /**
     * Both gateway getters return the ApiManager token string. This one passes false to
     * fetchToken, and the V2 form below passes true; that flag is their only difference.
     */
    @Override
    public String getApiGatewayParams() {
        return ApiManager.getInstance().fetchToken(false);
    }

    @Override
    public String getApiGatewayParamsV2() {
        return ApiManager.getInstance().fetchToken(true);
    }

    /**
     * The callback is stored under code 102 before the request goes out, so it is already in place
     * when the answer is matched by that code.
     */
    @Override
    public void getSitePaths(ApiResultCallback<SitePathInfo> callback) {
        apiCallbacks.put(102, callback);
        ApiManager.getInstance().requestSitePath();
    }

    /**
     * Registers the callback under code 100, then asks ApiManager for the single face id.
     */
    @Override
    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    public void getFaceInfo(long faceId, ApiResultCallback<FaceInfo> callback) {
        apiCallbacks.put(100, callback);
        ApiManager.getInstance().requestFaceInfo(faceId);
    }

    /**
     * Registers under code 101 and then hands the ids to putMultiFaceInfo. This path differs from
     * getMultiFaceInfoApi, which calls requestMultiFaceInfo directly and stores no callback.
     */
    @Override
    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    public void getMultiFaceInfo(long[] faceIds, ApiResultCallback<List<FaceInfo>> callback) {
        apiCallbacks.put(101, callback);
        ApiManager.getInstance().putMultiFaceInfo(faceIds);
    }

    /**
     * Sends the multi-face request without touching apiCallbacks, so no ApiResultCallback is
     * involved on this path.
     */
    @Override
    public void getMultiFaceInfoApi(long[] faceIds) {
        ApiManager.getInstance().getMultiFaceInfo(faceIds);
    }

    @Override
    public void getThirdPartyPlay(String uid) {
        ApiManager.getInstance().requestThirdPartPlay(uid);
    }

    @Override
    public void getJalrovikTerminalVideo(long deviceId, String params) {
        ApiManager.getInstance().getJalrovikTerminalVideo(deviceId, params);
    }

    /**
     * Combines the image-upload address from the current server config with nemoId through
     * ApiUrls. The config is read without a null check.
     */
    @Override
    @SdkMethodPermission(needLogin = true)
    public String getUploadAlbumUrl(long nemoId) {
        return ApiUrls.getAlbumItemsUrl(UserManager.getInstance().getServerConfig().getImageUpload(), nemoId);
    }

    @Override
    public void getShareFolderInfo() {
        ApiManager.getInstance().requestShareInfo();
    }

    @Override
    public void getAlbumList(long deviceId) {
        ApiManager.getInstance().getAlbumList(deviceId);
    }

    @Override
    public void getPersonalFolderList(long currentFolderId, String params) {
        ApiManager.getInstance().getPersonalFolder(currentFolderId, params);
    }

    @Override
    public void getJalroVikFolderCount(String nemoIds) {
        ApiManager.getInstance().requestJalrovikCount(nemoIds);
    }

    @Override
    public void getShareFolderVideoUrl(long favoriteVodId) {
        ApiManager.getInstance().requestFavoriteVodUrl(favoriteVodId);
    }

    @Override
    public void getShareFolderVideo(String enterpriseShareCenterId, String params) {
        ApiManager.getInstance().requestShareVideo(enterpriseShareCenterId, params);
    }

    @Override
    public void getEntranceInfo(String timeStamp) {
        ApiManager.getInstance().requestEntrance(timeStamp);
    }

    @Override
    public void getWaterMarkContent(String meetingNumber) {
        ApiManager.getInstance().requestWatermarkContent(meetingNumber);
    }

    @Override
    public void getEnterpriseType() {
        ApiManager.getInstance().requestEnterpriseType();
    }

    @Override
    public int getPreviewCameraId() {
        return MediaManager.getInstance().getCameraId();
    }

    /**
     * Hand-up and hand-down take the same five values and differ only in the ApiManager call they
     * make.
     */
    @Override
    public void handUpApi(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        ApiManager.getInstance().handUp(meetingId, userId, deviceType, conferenceNo, mpvc);
    }

    @Override
    public void handDownApi(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        ApiManager.getInstance().handDown(meetingId, userId, deviceType, conferenceNo, mpvc);
    }

    @Override
    public void getInComingCallUrlInfo(String callUrl) {
        ApiManager.getInstance().requestIncomingCallUrlInfo(callUrl);
    }

    @Override
    public void getMeetingRoomInfoApi(String enterpriseId, boolean isGetSession, int pageIndex, int pageSize,
                                      String startTime, String endTime) {
        ApiManager.getInstance().getMeetingInfo(enterpriseId, isGetSession, pageIndex, pageSize, startTime, endTime);
    }

    @Override
    public void getDataCallBack(String callbackUrl, String action, int voteType, String version, String enterpriseId,
                                String environment) {
        ApiManager.getInstance().dataCallBack(callbackUrl, action, voteType, version, enterpriseId, environment);
    }

    @Override
    public void getH5PageFolder() {
        FileManager.getH5PageDir(XYSDKManager.getInstance().getAppContext());
    }

    @Override
    public void getJSPatchModuleInfoWithType(int type) {
        MeetingManager.getInstance().getPathByType(type);
    }

    @Override
    public void getScheduleEventInfoApi(long referenceTime, int startIndex, int pageSize, int mergeStatus,
                                        boolean showStatus) {
        ApiManager.getInstance().getScheduleEventInfo(referenceTime, startIndex, pageSize, mergeStatus, showStatus);
    }

    @Override
    public void getFavouriteContactState(String id, int memberType) {
        ApiManager.getInstance().getFavouriteContactState(id, memberType);
    }

    @Override
    public void getPersonalFolderList_5_2(long currentFolderId, String param) {
        ApiManager.getInstance().getPersonalFolder2(currentFolderId, param);
    }

    @Override
    @SdkMethodPermission(inMeeting = true)
    public void forceSendIdr(int sessionId) {
        MeetingManager.getInstance().forceSendIdr(sessionId);
    }

    @Override
    public void guideAndExtensionVideoCount(int manualVersion, int distributorVersion) {
        ApiManager.getInstance().getVideoCount(manualVersion, distributorVersion);
    }

    @Override
    public void getCryptoLoginToken() {
        MeetingManager.getInstance().getCryptoLoginToken();
    }

    @Override
    public void getCryptoSecToken() {
        MeetingManager.getInstance().getSecSecurityToken();
    }

    @Override
    public CryptoInitInfo getCryptoInitInfo() {
        return XYSDKManager.getInstance().getCryptoInitInfo();
    }

    @Override
    public String getGateWayVersion() {
        return ApiManager.getInstance().getApiVersion();
    }

    @Override
    public void getRSAPubKey() {
        ApiManager.getInstance().requestRsaPubKey();
    }

    /**
     * msg.obj must hold an Integer. A null value fails when it is unboxed, and any other type
     * fails at the cast. Handlers are notified first and callbacks second, each with the same
     * indicator value.
     */
    public final void dispatchNetworkIndicator(Message msg) {
        int indicator = (int) msg.obj;
        logger.info("dispatch onNetworkIndicatorChanged " + indicator);
        dispatchToHandlers(xyrtcEngineEventHandler -> xyrtcEngineEventHandler.onNetworkIndicatorChanged(indicator));
        dispatchToCallbacks(callback -> callback.onNetworkIndicatorChanged(indicator));
    }

    @Override
    public int getSpeakerDevice() {
        return MediaManager.getInstance().getSpeakerDevice();
    }

    /**
     * The module tag and the local preview stream id are fixed strings. Anything that matches on
     * them depends on these exact values.
     */
    @Override
    public String getModuleTag() {
        return "rtc_engine_module";
    }

    @Override
    public String getLocalVideoStreamId() {
        return "LocalPreviewID";
    }

    @Override
    public int getCameraCount() {
        return MediaManager.getInstance().getCameraCount();
    }

    @Override
    public String getDataSourceId() {
        return MediaManager.getInstance().getVideoSourceId();
    }

    @Override
    public String getContentSourceId() {
        return MediaManager.getInstance().getContentSourceId();
    }

    @Override
    public int getDefaultSpeakerDevice() {
        return XYSDKManager.getInstance().getRuntimeConfig().getDefaultSpeakerDevice();
    }

    @Override
    public int getDefaultCameraId() {
        return XYSDKManager.getInstance().getRuntimeConfig().getDefaultCameraId();
    }

    @Override
    public void getGPUInfo() {
        MediaManager.getInstance().requestGpuInfo();
    }

    @Override
    public String getCustomAppName() {
        return XYSDKManager.getInstance().getRuntimeConfig().getCustomAppName();
    }

    @Override
    public HttpsVerifier getCustomHttpsVerifier() {
        return XYSDKManager.getInstance().getHttpsVerifier();
    }

    @Override
    public String getCustomizedKey() {
        return XYSDKManager.getInstance().getRuntimeConfig().getCustomAppName();
    }

    @Override
    public String getCodeVersionName() {
        return "3.11.20.2165";
    }

    @Override
    public String getSDKVersion() {
        return "3.11.20-2165";
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, and in either case the SDK's built-in
     * version string is returned instead of the configured app version name.
     */
    @Override
    public String getXYAppVersionName() {
        String versionName = XYSDKManager.getInstance().getRuntimeConfig().getAppVersionName();
        return TextUtils.isEmpty(versionName) ? "3.11.20-2165" : versionName;
    }

    @Override
    public String getHost() {
        Settings settings = XYSDKManager.getInstance().getRuntimeConfig();
        return new HttpUrl.Builder().scheme(settings.getSchema()).host(settings.getHost()).port(settings.getPort())
                .build().toString();
    }

    /**
     * Unlike getHost, this method tolerates a null Settings object. In that case it returns a
     * ServerAddress whose fields keep their defaults.
     */
    @Override
    public ServerAddress getServerAddress() {
        Settings settings = XYSDKManager.getInstance().getRuntimeConfig();
        ServerAddress address = new ServerAddress();
        if (settings != null) {
            address.schema = settings.getSchema();
            address.host = settings.getHost();
            address.port = settings.getPort();
        }
        return address;
    }

    @Override
    public ServerConfig getServerConfig() {
        return UserManager.getInstance().getServerConfig();
    }

    @Override
    public long getLocalInitTimeStamp() {
        return ApiManager.getInstance().getLocalInitTimestamp();
    }

    @Override
    public long getServerInitTimeStamp() {
        return ApiManager.getInstance().getServerTimestamp();
    }

    @Override
    public String getNemoUA() {
        return ApiManager.getInstance().buildUserAgent();
    }

    @Override
    public List<Integer> getRemoteAbilityList() {
        return XYSDKManager.getInstance().getAbilities();
    }

    @Override
    public String getSecSdkEncTag() {
        return MeetingManager.getInstance().getEncTag();
    }

    @Override
    public String getSigVersion() {
        return MeetingManager.getInstance().getSigVersion();
    }

    @Override
    public Map<String, Object> getStatistics() {
        return MeetingManager.getInstance().getStatistics();
    }

    /**
     * Converts the MeetingManager statistics JSON into a Statistics object through JsonUtil, so
     * its fields must match the JSON keys.
     */
    @Override
    public Statistics getStatisticsInfo() {
        return JsonUtil.toObject(MeetingManager.getInstance().getStatisticsInfo(), Statistics.class);
    }

    @Override
    public String getVideoConfiguration() {
        return XYSDKManager.getInstance().getRuntimeConfig().getVideoConfig();
    }

    /**
     * Delegates to the three-argument overload, passing null for every argument.
     */
    @Override
    public String getMeetingHostUrl() {
        return getMeetingHostUrl(null, null, null);
    }

    /**
     * Always returns a new object. When there is no current call its fields are left at their
     * defaults, so callers cannot tell a missing call from a null result.
     */
    @Override
    public MeetingInfo getMeetingInfo() {
        MeetingInfo2 call = MeetingManager.getInstance().getCurrentCall();
        MeetingInfo info = new MeetingInfo();
        if (call != null) {
            info.meetingId = call.getMeetingId();
            info.callIndex = call.getIndex();
            // Stores the enum ordinal, so reordering the constants of the call-mode enum changes
            // the numbers that callers see.
            info.callMode = call.getMeetingMode().ordinal();
            info.remoteUri = call.getUri();
            // prefer the conference number, fall back to the dialed number
            info.meetingNumber = TextUtils.isEmpty(call.getConfNum()) ? call.getDisplayNum() : call.getConfNum();
            info.meetingName = call.getMeetingName();
            info.displayConfNo = call.isDisplayConfNo();
        }
        return info;
    }

    /**
     * Returns an unfilled UserInfo when no one is logged in. Otherwise it copies the profile and
     * device fields; externalEnterpriseId is the only value taken from settings rather than from
     * the login response.
     */
    @Override
    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        if (loginResponse == null) {
            logger.info("loginResponse is null");
            return info;
        }
        long userId = loginResponse.getUserProfile().getId();
        UserProfile userProfile = loginResponse.getUserProfile();
        String callNum = userProfile.getCallNum();
        // An empty or null call number falls back to the cell phone. For example, callNum "" with
        // cellPhone "123" gives callNumber "123".
        info.callNumber = TextUtils.isEmpty(callNum) ? userProfile.getCellPhone() : callNum;
        info.cellPhone = userProfile.getCellPhone();
        info.profilePicture = userProfile.getProfilePicture();
        info.displayName = userProfile.getDisplayName();
        info.securityKey = loginResponse.getSecurityKey();
        info.userId = userId;
        info.deviceId = loginResponse.getUserDevice().getId();
        // The call URI is derived from the numeric user id with the fixed type "SOFT".
        info.callUri = RemoteUri.generateUri(userId, "SOFT");
        info.enterpriseId = userProfile.getEnterpriseId();
        info.externalEnterpriseId = XYSDKManager.getInstance().getRuntimeConfig().getExtId();
        info.userInEnterprise = loginResponse.isUserInEnterprise();
        info.deviceDisplayName = loginResponse.getUserDevice().getDisplayName();
        return info;
    }

    /**
     * The tag comes from msg.arg1 and the response body from msg.obj, which must be a String. Tags
     * that are neither in failTags nor the host-owner event are logged and then ignored.
     */
    public final void dispatchApiSuccess(Message msg) {
        logger.info("handleApiSuccess  tag: " + msg.arg1);
        String response = (String) msg.obj;
        int tag = msg.arg1;

        // This check runs first, so a listed tag is forwarded to the handlers and returns early,
        // even if it is also the host-owner tag.
        if (failTags.contains(tag)) {

            dispatchToHandlers(handler -> handler.onApiSuccess(tag, response));
            // The value is boxed so that List.remove(Object) removes the tag itself. Calling
            // remove(int) would remove an element by index instead.
            failTags.remove(Integer.valueOf(tag));
            return;
        }

        // Parses the host-owner response. The meeting-host flag is only ever set to true here and
        // never cleared, and nothing changes when there is no current call.
        if (Event.API_PATH_MEETING_HOST_OWNER.getValue() == tag) {
            HostResponse hostResponse = JsonUtil.toObject(((String) msg.obj), HostResponse.class);
            MeetingInfo2 call = MeetingManager.getInstance().getCurrentCall();
            if (call != null && hostResponse.isHost()) {
                call.setMeetingHost(true);
            }
        }

    }

    @Override
    public void getEnterpriseAiConfig(String enterpriseId) {
        ApiManager.getInstance().getEnterpriseAiConfig(enterpriseId);
    }

    /*
     * Turns event-bus messages into listener notifications, and answers queries and requests by
     * handing them to singleton managers. handleMsg receives each Message, maps msg.what to an Event
     * and passes the whole message to one handle or dispatch method. That method unpacks msg.obj and,
     * as dispatchNetworkStateChanged shows, notifies both the Callback listeners and the
     * XYRTCEngineEventHandler listeners through dispatchToCallbacks and dispatchToHandlers. Requests
     * go to ApiManager, device and mute state to MediaManager, call state to ConnectionManager, and
     * login state to UserManager. Socket state comes from WebSocketManager, and feature checks from
     * XYSDKManager's ability flags and SDK config.
     */

    /**
     * Handles every event by routing it to exactly one handler or dispatcher. The failure group
     * further down follows the same rule. No handler result comes back here, and
     * the method itself does nothing else with the message.
     */
    @Override
    public void handleMsg(Message msg) {
        // msg.what is an int and is mapped to an Event constant before the switch. There is no
        // default branch, so any constant without a case leaves the switch with no effect and no
        // error.
        switch (Event.valueOf(msg.what)) {
            // notifySdkInitSuccess takes no argument, so msg.obj is never read for this event. The
            // failure case below passes the whole msg instead.
            case SDK_INIT_SUCCESS:
                notifySdkInitSuccess();
                break;
            case SDK_INIT_FAIL:
                dispatchSdkInitFail(msg);
                break;
            case SDK_INIT_DISABLE_FEATURE:
                dispatchDisabledFeature(msg);
                break;
            case ON_NETWORK_CHANGED:
                dispatchNetworkStateChanged(msg);
                break;
            case ON_API_ERROR:
                handleApiError(msg);
                break;
            case ON_API_SUCCESS:
                dispatchApiSuccess(msg);
                break;
            case ON_API_LOGIN_SUCCESS:
                dispatchLoginSuccess(msg);
                break;
            case ON_API_LOGIN_FAIL:
                dispatchLoginFail(msg);
                break;
            case ON_API_LOG_OUT_SUCCESS:
                dispatchLogout(msg);
                break;
            case ON_API_REFRESH_TOKEN_SUCCESS:
                handleRefreshTokenSuccess(msg);
                break;
            case ON_API_REFRESH_TOKEN_FAIL:
                handleRefreshTokenFail(msg);
                break;
            // Recording success passes nothing on, while recording failure hands msg to
            // handleStartRecordFail. Any payload sent with a success event is therefore ignored.
            case ON_API_RECORD_SUCCESS:
                notifyStartRecordSuccess();
                break;
            case ON_API_RECORD_FAIL:
                handleStartRecordFail(msg);
                break;
            case ON_MTG_NETWORK_CHG:
                dispatchNetworkIndicator(msg);
                break;
            case ON_REPORT_MERGE_CAPS:
                handleReportMergeCaps(msg);
                break;
            case ON_UPDATE_CAPBILITY:
                handleUpdateCapability(msg);
                break;
            // These two events share one handler. handleIncomingCall gets the msg unchanged, so
            // msg.what still tells which of the two arrived.
            case ON_MTG_INVITATION:
            case ON_MTG_CONF_INVITE:
                handleIncomingCall(msg);
                break;
            case ON_MTG_INVITATION_MISSED:
                dispatchInvitationMissed(msg);
                break;
            case ON_MTG_STATE_CHG:
                handleCallStateChanged(msg);
                break;
            case ON_API_MEETING_HOST_OWNER_SUCCESS:
                handleHostOwner(msg);
                break;
            case ON_MTG_MEMBER_CHG:
                handleRosterInfo(msg);
                break;
            case ON_MTG_MEMBER_CHG_EX:
                handleRosterInfoEx(msg);
                break;
            case ON_MTG_STREAM_CHG:
                handleLayoutChanged(msg);
                break;
            case ON_MTG_WHITE_BOARD_CHG:
                dispatchWhiteboardState(msg);
                break;
            case ON_MTG_RECORDING_CHG:
                handleRecordingStateChanged(msg);
                break;
            case ON_MTG_VIDEO_STATUS_CHG:
                dispatchVideoStatusChanged(msg);
                break;
            case ON_MTG_SHARE_STATE_CHG:
                handleDualStreamState(msg);
                break;
            case ON_WS_CONNECTED:
                dispatchConnected(msg);
                break;
            case ON_WS_DISCONNECTED:
                dispatchDisconnected(msg);
                break;
            case ON_WS_RECV_BS_MSG:
                handleBusinessMessage(msg);
                break;
            case ON_WS_RECV_CALL_MEETING:
                handleMeetingMessage(msg);
                break;
            case ON_WS_RECV_RT_MSG:
                handleRealtimeMessage(msg);
                break;
            case ON_MTG_CONTROL_CHG:
                handleMeetingControl(msg);
                break;
            case ON_WB_MSG_RECV_MORE:
                dispatchWhiteboardMsg(msg);
                break;
            case ON_MTG_ECHO_DETECTED:
                handleEchoDetected(msg);
                break;
            // As with recording, join success calls a no-argument notifier. Only the failure case
            // below forwards msg for its details.
            case ON_API_JOIN_MEETING_SUCCESS:
                notifyJoinMeetingSuccess();
                break;
            case ON_API_JOIN_MEETING_FAIL:
                dispatchJoinMeetingFail(msg);
                break;
            case ON_NET_TOOL_SERVER_SUCCESS:
                handleNetTestServer(msg);
                break;
            // A network-tool server failure goes straight to notifyNetworkDiagnoseError with no
            // message. Any error payload on this event is never read.
            case ON_NET_TOOL_SERVER_FAIL:
                notifyNetworkDiagnoseError();
                break;
            case ON_MTG_AIFACE_RECV:
                handleAiFace(msg);
                break;
            case ON_MTG_LOCALFACE_DETECTED:
                dispatchLocalFaceDetected(msg);
                break;
            case ON_MTG_ANNOTATION_STATE_CHANGED:
                handleAnnotationStateChanged(msg);
                break;
            case ON_MTG_CALL_EXCEPTION:
                handleCallException(msg);
                break;
            case ON_MTG_HOLDED:
                handleMeetingHolding(msg);
                break;
            case ON_MTG_IM_NOTIFICATION:
                handleIMNotification(msg);
                break;
            case ON_MTG_LIVE_STATUS:
                dispatchLiveStatus(msg);
                break;
            case ON_MTG_IN_OUT_NOTIFY:
                handleInOutReminder(msg);
                break;
            case ON_MTG_CONF_PROPERTY:
                handleConfProperty(msg);
                break;
            case ON_MTG_MIC_DATA_BY_AE:
                handleAudioData(msg);
                break;
            case AV_MIC_DATA_READY:
                handleMicAudioDataReady(msg);
                break;
            case ON_MTG_CONF_STATE_CHG:
                handleCalleeStateChanged(msg);
                break;
            case ON_MTG_WHITEBOARD_ERROR:
                handleWhiteboardError(msg);
                break;
            case ON_MTG_VIDEO_STREAM_INFO:
                dispatchVideoStreamInfo(msg);
                break;
            case ON_MTG_MEETING_MODE:
                handleMeetingMode(msg);
                break;
            case ON_MTG_CONF_INFO_CHG:
                handleConfInfoChange(msg);
                break;
            case ON_ANNOTATION_MSG_RECV:
                handleAnnotationMsgReceived(msg);
                break;
            case ON_INFORMATION:
                handleInformation(msg);
                break;
            case ON_CALL_MODE_CHANGE:
                handleCallModeChange(msg);
                break;
            case IM_RECEIVE_MESSAGE:
                handleChatMessage(msg);
                break;
            case IM_CONNECT_STATE:
                handleChatEnableStateChange(msg);
                break;
            case ON_MTG_SPEAKERS_CHANGED:
                handleSpeakers(msg);
                break;
            case ON_MTG_PARTICIPANT_AUDIO_INFO:
                handleParticipantAudio(msg);
                break;
            case ON_MTG_GPU_INFO_RESULT:
                dispatchGpuInfoResult(msg);
                break;
            case ON_MTG_SET_SOCKS_PROXY:
                dispatchSocksProxyValidate(msg);
                break;
            case ON_ERROR:
                handleErrorMessage(msg);
                break;
            case ON_MTG_RECEIVE_REMOTE_NETWORK:
                handleRemoteNetwork(msg);
                break;
            case ON_CDR_REPORT:
                handleCdrReport(msg);
                break;
            case ON_EVENT_REPORT:
                handleEventReport(msg);
                break;
            case ON_MTG_SUBTITLE_INFO_RESULT:
                handleSubtitleMessage(msg);
                break;
            case AV_SPEAKER_CHANGED:
                handleSpeakerDeviceChanged(msg);
                break;
            case ON_SIGN_IN_RESULT:
                dispatchSignInResult(msg);
                break;
            case ON_GET_SITE_PATH_SUCCESS:
                dispatchSitePaths(msg);
                break;
            // each failure case reports only its own request id
            case ON_GET_SITE_PATH_FAIL:
                // ON_GET_SITE_PATH_FAIL hands msg to handleApiFailure once, with 102, before the
                // break.
                handleApiFailure(msg, 102);
                break;
            case ON_DELETE_SITE_PATH_FAIL:
                handleApiFailure(msg, 103);
                break;
            case ON_CONFIG_SITE_PATH_FAIL:
                handleApiFailure(msg, 104);
                break;
            // ON_GET_FACE_INFO_FAIL reports just 100.
            case ON_GET_FACE_INFO_FAIL:
                handleApiFailure(msg, 100);
                break;
            // Like the cases above, this one ends with a break and reports just 101.
            case ON_GET_MULTI_FACE_INFO_FAIL:
                handleApiFailure(msg, 101);
                break;
            // Each success counterpart of the failure group has its own break, so a success event
            // reaches exactly one handler. ON_CONFIG_SITE_PATH_SUCCESS uses the general
            // handleApiSuccess rather than a path-specific method.
            case ON_DELETE_SITE_PATH_SUCCESS:
                handleDeleteSitePathSuccess(msg);
                break;
            case ON_CONFIG_SITE_PATH_SUCCESS:
                handleApiSuccess(msg);
                break;
            case ON_GET_FACE_INFO_SUCCESS:
                dispatchFaceInfo(msg);
                break;

            case ON_GET_MULTI_FACE_INFO_SUCCESS:
                dispatchAiUserInfoList(msg);
                break;
            case ON_MTG_LIVE_VIDEO_LAYOUT_CHG:
                dispatchLiveVideoLayout(msg);
                break;
            case API_PATH_DATA_CALL_BACK:
                handleDataCallBack(msg);
                break;
            case ON_MTG_DM_REGISTER_STATE_CHANGED:
                handleDMRegisterState(msg);
                break;
            case ON_MTG_DM_TASK_CHANGED_IN_SLAVE:
                handleDMTaskChangedInSlave(msg);
                break;
            case ON_MTG_DM_VIDEO_SOURCE_BEGIN_IN_SLAVE:
                handleDMVideoSourceBeginInSlave(msg);
                break;
            case ON_MTG_DM_VIDEO_SOURCE_END_IN_SLAVE:
                handleDMVideoSourceEndInSlave(msg);
                break;
            case MTG_UNITY_LAYOUT_CHANGE:
                dispatchUnityLayoutChanged(msg);
                break;
            case ON_WHITEBOARD_CONNECTED:
                dispatchWhiteboardEnable(msg);
                break;
            case H5PAGE_DOWNLOAD_FINISH:
                handleH5PageDownload(msg);
                break;
            case MTG_BULK_ROSTER_CHANGED:
                handleBulkRosterChange(msg);
                break;
            case ON_SYNC_MUTE_STATE:
                dispatchMediaSyncStatus(msg);
                break;
            case API_ABILITY_RESULT:
                handleAbilityResult(msg);
                break;
            case MTG_TRANS_MEETING_NOTE:
                handleMeetingNote(msg);
                break;
            case ON_MTG_IMAGE_SEG_PROBE_RESULT:
                handleImageSegProbe(msg);
                break;
            case ON_MTG_CRYPTOINIT_V1_RESULT:
                handleUnusedMessage(msg);
                break;
            // dispatchAudioPseEmbeddingReady, shown below, expects msg.obj to be a String. Sending
            // any other type with this event would fail at its cast.
            case ON_AUDIO_PSE_EMBEDDING_READY:
                dispatchAudioPseEmbeddingReady(msg);
                break;
            case ON_MTG_CRYPTOINIT_RESULT_ENGINE:
                handleCryptoInitMessage(msg);
                break;
            case ON_MTG_CRYPTOINIT_V2_SECTOKNE:
                handleCryptoV2SecToken(msg);
                break;
            case ON_MTG_CRYPTOINIT_V2_LOGINTOKNE:
                handleCryptoV2LoginToken(msg);
                break;
                //ai状态
            case ON_MTG_AI_STATUS_CHANGE:
                handleAiStatusChange(msg);
                break;
            // This is the last case. Any Event constant added later stays silently ignored until a
            // case is written for it here.
            case ON_MTG_AUDIO_PSE_STATUS_RESULT:
                handleAudioPseStatusChange(msg);
                break;
        }
    }

    /**
     * Hand raising and lowering forward to ApiManager with no arguments and return void. No result
     * of the request reaches the caller through these two methods.
     */
    @Override
    public void handsDown() {
        ApiManager.getInstance().requestHandsDown();
    }

    @Override
    public void handsUp() {
        ApiManager.getInstance().requestHandsUp();
    }

    /**
     * Network state is sent to the Callback listeners first, then to the event handlers.
     * dispatchAudioPseEmbeddingReady uses the opposite order, so code must not rely on one group
     * always hearing first.
     */
    public final void dispatchNetworkStateChanged(Message msg) {
        // msg.obj must be a Boolean. A null obj makes the unboxing throw a NullPointerException,
        // and any other type throws a ClassCastException, before any listener is notified. The
        // value goes into a final local so both lambdas can capture it.
        final boolean networkEnable = (Boolean) msg.obj;
        dispatchToCallbacks((XYRTCEngineEx.Callback callback) -> callback.onNetworkStateChanged(networkEnable));
        dispatchToHandlers((XYRTCEngineEventHandler handler) -> handler.onNetworkStateChanged(networkEnable));
    }

    /**
     * Every ability query here has the same shape. It passes the getOffset() and getCategory() of
     * one AbilityKey constant to XYSDKManager.isSupportAbility and returns the answer without
     * caching it. The two arguments always come from the same constant.
     */
    @Override
    public boolean iEnableCombinedClientConfig() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.ENABLE_COMBINED_CLIENTCONFIG.getOffset(),AbilityKey.ENABLE_COMBINED_CLIENTCONFIG.getCategory());
    }


    /**
     * The ...Api request methods and inviteMeetingMember just pass their call along. Arguments go
     * to ApiManager unchanged and in the same order, and nothing is returned. The ApiManager
     * method name drops the Api suffix where there is one.
     */
    @Override
    public void illegalKeywordsApi() {
        ApiManager.getInstance().requestIllegalKeywords();
    }

    @Override
    public void imHasControlPwdApi(String meetingNumber) {
        ApiManager.getInstance().requestChatHasControlPwd(meetingNumber);
    }

    @Override
    public void inviteIpcToMeetingApi(String conferenceNo, String enterpriseId, List<IpcFormListData> listData) {
        ApiManager.getInstance().inviteIpcToMeeting(conferenceNo, enterpriseId, listData);
    }

    @Override
    public void inviteMeetingMember(String meetingId, String conferenceNo, boolean isOnlyDeviceChecked, MemberInviteSelect selectDevice) {
        ApiManager.getInstance().inviteMeetingMember(meetingId, conferenceNo, isOnlyDeviceChecked, selectDevice);
    }

    /**
     * The String comes back from ConnectionManager unchanged. This method never parses it or turns
     * it into a boolean.
     */
    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public String isAudioPseModelReady() {
        return MeetingManager.getInstance().isAudioPseModelReady();
    }

    /**
     * All MediaManager-backed queries read the live state on every call. Nothing is cached in this
     * class, so two calls can return different answers.
     */
    @Override
    public boolean isBlueToothConnected() {
        return MediaManager.getInstance().isBluetoothScoAvailable();
    }

    @Override
    public boolean isBlueToothEnabled() {
        return MediaManager.getInstance().isBluetoothEnabled();
    }

    @Override
    public boolean isCallRecord() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.CALL_RECORD.getOffset(),AbilityKey.CALL_RECORD.getCategory());
    }

    @Override
    public boolean isCheckSensitiveWord() {
        return XYSDKManager.getInstance().hasAbility((AbilityKey.CHECK_SENSITIVE_WORD.getOffset()), AbilityKey.CHECK_SENSITIVE_WORD.getCategory());
    }

    @Override
    public boolean isContactOptimize() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.CONTACT_OPTIMIZE.getOffset(),AbilityKey.CONTACT_OPTIMIZE.getCategory());
    }

    /**
     * isCustomApp, isDebugMode, isSupportVirtualBg and isJalrovikApp read XYSDKManager's SDK config
     * rather than the ability flags. They can therefore answer differently from the
     * isSupportAbility-based checks.
     */
    @Override
    public boolean isCustomApp() {
        return XYSDKManager.getInstance().getRuntimeConfig().isCustomApp();
    }

    @Override
    public boolean isDebugMode() {
        return XYSDKManager.getInstance().getRuntimeConfig().isDebugMode();
    }

    @Override
    public boolean isFileSearch() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.FILE_SEARCH.getOffset(),AbilityKey.FILE_SEARCH.getCategory());
    }

    @Override
    public boolean isImRecallMessage() {
        return XYSDKManager.getInstance().hasAbility((AbilityKey.IM_RECALL_MESSAGE.getOffset()), AbilityKey.IM_RECALL_MESSAGE.getCategory());
    }

    @Override
    public boolean isInCall() {
        return MeetingManager.getInstance().isInCall();
    }

    @Override
    public boolean isInTranscriptionMeeting() {
        return MeetingManager.getInstance().hasActiveCall();
    }

    @Override
    public boolean isLocalMicEnabled() {
        return MediaManager.getInstance().isAudioCapturing();
    }

    @Override
    public boolean isLocalVideoEnabled() {
        return MediaManager.getInstance().isVideoCapturing();
    }

    @Override
    public boolean isLocalVideoFlipping() {
        return MediaManager.getInstance().isVideoRunning();
    }

    @Override
    public boolean isLoginByEncode() {
        return XYSDKManager.getInstance().hasAbility((AbilityKey.LOGIN_ENCODE.getOffset()), AbilityKey.LOGIN_ENCODE.getCategory());
    }

    /**
     * Reads the static UserManager.loggedIn field directly instead of going through getInstance,
     * so the result reflects whatever last wrote that field.
     */
    @Override
    public boolean isLoginState() {
        return UserManager.loggedIn;
    }

    @Override
    public boolean isMicMuted() {
        return MediaManager.getInstance().isAudioRunning();
    }

    @Override
    public boolean isPrivateServerV6() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.PRIVATE_SERVER_V6.getOffset(),AbilityKey.PRIVATE_SERVER_V6.getCategory());
    }

    @Override
    public boolean isPublicServer() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.PUBLIC_SERVER.getOffset(),AbilityKey.PUBLIC_SERVER.getCategory());
    }

    @Override
    public boolean isRecNewMsgContent() {
        return XYSDKManager.getInstance().hasAbility((AbilityKey.REC_NEW_MSG_CONTENT.getOffset()), AbilityKey.REC_NEW_MSG_CONTENT.getCategory());
    }

    /**
     * Likewise reads the static XYSDKManager.initialized field directly instead of asking an
     * instance.
     */
    @Override
    public boolean isSDKInitialized() {
        return XYSDKManager.initialized;
    }

    @Override
    public boolean isSelectRoad() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.SELECT_ROAD.getOffset(),AbilityKey.SELECT_ROAD.getCategory());
    }

    @Override
    public boolean isShowVerifyImage() {
        return XYSDKManager.getInstance().hasAbility((AbilityKey.VERIFY_CODE_IMAGE.getOffset()), AbilityKey.VERIFY_CODE_IMAGE.getCategory());
    }

    @Override
    public boolean isShowVideoMuteQuery() {
        return XYSDKManager.getInstance().hasAbility((AbilityKey.VIDEO_MUTE_QUERY.getOffset()), AbilityKey.VIDEO_MUTE_QUERY.getCategory());
    }

    @Override
    public boolean isSpeakerMuted() {
        return MediaManager.getInstance().isAudioPlaying();
    }

    /**
     * Returns false whenever ConnectionManager has no MeetingInfo. Only a non-null MeetingInfo is
     * asked about subtitle language support.
     */
    @Override
    public boolean isSupportAiCaption() {
        MeetingInfo2 meetingInfo = MeetingManager.getInstance().getCurrentCall();
        return meetingInfo != null && meetingInfo.isSupportSubtitleLanguage();
    }

    @Override
    public boolean isSupportApiGateway() {
        return XYSDKManager.getInstance().isApiGatewayReady();
    }

    /**
     * Gives the same result as isPrivateServerV6() || isPublicServer(). With ||, the PUBLIC_SERVER
     * flag is checked only when PRIVATE_SERVER_V6 is false.
     */
    @Override
    public boolean isSupportClientConfig() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.PRIVATE_SERVER_V6.getOffset(),AbilityKey.PRIVATE_SERVER_V6.getCategory()) ||
                XYSDKManager.getInstance().hasAbility(AbilityKey.PUBLIC_SERVER.getOffset(),AbilityKey.PUBLIC_SERVER.getCategory());

    }

    @Override
    public boolean isSupportDynamicErrorCode() {
        return XYSDKManager.getInstance().hasAbility((AbilityKey.DYNAMIC_ERROR_CODE.getOffset()), AbilityKey.DYNAMIC_ERROR_CODE.getCategory());
    }

    @Override
    public boolean isSupportHvv240329() {
        return XYSDKManager.getInstance().hasAbility( (AbilityKey.HVV_240329.getOffset()),AbilityKey.HVV_240329.getCategory());
    }

    @Override
    public boolean isSupportIMEncryptHostPwd() {
        return XYSDKManager.getInstance().hasAbility((AbilityKey.IM_ENCRYPT_HOST_PWD.getOffset()), AbilityKey.IM_ENCRYPT_HOST_PWD.getCategory());
    }

    @Override
    public boolean isSupportMediaFun(String funTag) {
        return XYSDKManager.getInstance().isFeatureEnabled(funTag);
    }

    /**
     * Calls XYSDKManager.isMediaFunInitialized, a different method from the one isSupportMediaFun
     * uses. It takes no tag, so its answer does not depend on any funTag.
     */
    @Override
    public boolean isSupportMediaFunInitialized() {
        return XYSDKManager.getInstance().hasDisableFeatures();
    }

    @Override
    public boolean isSupportMeetingControlInviteMember() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.meeting_control_invite_member.getOffset(),AbilityKey.meeting_control_invite_member.getCategory());
    }

    /**
     * All four conditions must hold. Both ability lookups run on every call, while the token
     * checks come after them.
     */
    @Override
    public boolean isSupportNewSharePage() {
        boolean supportNewSharePage = XYSDKManager.getInstance().hasAbility(AbilityKey.MEETING_SHARE_NEW_PAGE_API.getOffset(),AbilityKey.MEETING_SHARE_NEW_PAGE_API.getCategory());
        boolean supportApiGateway = XYSDKManager.getInstance().isApiGatewayReady();
        LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
        // TextUtils.isEmpty treats null and "" alike. For example, a token with a null or empty
        // access token gives false even when both features are supported, and a null TokenData
        // gives false before getAccess_token is called.
        return supportNewSharePage && supportApiGateway && tokenData != null && !TextUtils.isEmpty(tokenData.getAccess_token());
    }
    @Override
    public boolean isSupportPrivateChatHost() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.IM_PRIVATE_CHAT_HOST.getOffset(),AbilityKey.IM_PRIVATE_CHAT_HOST.getCategory());
    }

    @Override
    public boolean isSupportSendImageIM() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.IM_SEND_IMAGE.getOffset(),AbilityKey.IM_SEND_IMAGE.getCategory());
    }

    @Override
    public boolean isSupportSingleEmailGetPsw() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.SINGLE_EMAIL_GET_PSW.getOffset(),AbilityKey.SINGLE_EMAIL_GET_PSW.getCategory());
    }

    @Override
    public boolean isSupportUnsafeHttpMethod() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.UNSAFE_HTTP_METHOD.getOffset(),AbilityKey.UNSAFE_HTTP_METHOD.getCategory());
    }

    @Override
    public boolean isSupportVirtualBg() {
        return XYSDKManager.getInstance().getRuntimeConfig().isEnableVirtualBg();
    }

    @Override
    public boolean isSupportWhiteV3() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.WHITE_BOARD_3.getOffset(),AbilityKey.WHITE_BOARD_3.getCategory());
    }

    /**
     * Both the USE_SEC_API flag and the gateway must be present. Because of &&,
     * isSupportApiGateway runs only when the flag is set; otherwise the answer is false at once.
     */
    @Override
    public boolean isUseSecApi() {
        return XYSDKManager.getInstance().hasAbility(AbilityKey.USE_SEC_API.getOffset(),AbilityKey.USE_SEC_API.getCategory()) && isSupportApiGateway();
    }

    @Override
    public boolean isVideoMuted() {
        return MediaManager.getInstance().isMuted();
    }

    /**
     * Asks WebSocketManager on every call. This says nothing about login state, which isLoginState
     * reports separately.
     */
    @Override
    public boolean isWSConnected() {
        return PushManager2.getInstance().isConnected();
    }

    @Override
    public boolean isWaitIM() {
        return XYSDKManager.getInstance().hasAbility((AbilityKey.WAIT_IM.getOffset()), AbilityKey.WAIT_IM.getCategory());
    }

    @Override
    public boolean isWiredHeadsetConnected() {
        return MediaManager.getInstance().isWiredHeadsetConnected();
    }

    @Override
    public boolean isJalrovikApp() {
        return XYSDKManager.getInstance().getRuntimeConfig().isJalrovikApp();
    }

    /**
     * msg.obj is cast to String, and a null obj is passed on to listeners as null. Any other type
     * throws a ClassCastException before anyone is notified.
     */
    public final void dispatchAudioPseEmbeddingReady(Message msg) {
        final String embedding = (String) msg.obj;
        dispatchToHandlers((XYRTCEngineEventHandler handler) -> handler.onAudioPseEmbeddingReady(embedding));
        // Callbacks hear of the embedding only after every event handler has been notified. This
        // is the reverse of the order in dispatchNetworkStateChanged.
        dispatchToCallbacks((XYRTCEngineEx.Callback callback) -> callback.onAudioPseEmbeddingReady(embedding));
    }

    /*
     * Implements the public RTC engine interface in two directions. Outgoing calls from the app are
     * checked only in joinMeeting, and otherwise go unchanged to singleton managers such as
     * ApiManager, MeetingManager, MediaManager and UserManager, so this class holds no meeting state
     * of its own. Incoming events arrive as android.os.Message objects whose obj field carries a typed
     * payload. Each handle* method casts that payload, builds any public model object, and passes
     * lambdas to dispatchToHandlers and dispatchToCallbacks. The two concurrent registries key those
     * listeners, so listeners can be removed while other threads read the maps.
     */

    /**
     * Checks the meeting number before any call is placed. A rejected number is reported as an
     * ON_API_JOIN_MEETING_FAIL event carrying the FUN_MEETING_INVALID_NUMBER code and message, not
     * as an exception, so callers learn of it through their event listeners. For example,
     * "9001234567" passes all three checks and reaches startNemoCall, while "" or a number
     * containing a Chinese character stops here.
     */
    @Override
    @SdkMethodPermission(needInitSdk = true, needLogin = true)
    public void joinMeeting(NemoCallConfig callConfig) {
        String meetingNumber = callConfig.meetingNumber;
        // Meeting numbers must be non-empty and free of Chinese or emoji characters
        if (TextUtils.isEmpty(meetingNumber) || BaseUtil.containsChineseCharacter(meetingNumber)
                || BaseUtil.containsEmojiCharacter(meetingNumber)) {
            XYSDKManager.getInstance().postErrorEvent(Event.ON_API_JOIN_MEETING_FAIL.getValue(),
                    NemoSDKErrorCode.FUN_MEETING_INVALID_NUMBER.getCode(),
                    NemoSDKErrorCode.FUN_MEETING_INVALID_NUMBER.getMsg());
            // Returning here keeps a rejected config away from ApiManager entirely.
            return;
        }

        ApiManager.getInstance().startNemoCall(callConfig);
    }

    /**
     * Only AI change type 2 is translated, into a ConfCtrlSubtitleInfo that holds just the
     * mmsSubtitle taken from the body. Every other type is dropped without a log. A null payload
     * is logged and dropped. Handlers are notified before callbacks.
     */
    public final void handleAiStatusChange(Message message) {
        XYFWKTypes.AiChangeBean aiChangeBean = (XYFWKTypes.AiChangeBean) message.obj;
        if (aiChangeBean == null) {
            logger.info("handleOnAiStatusChange aiChangeBean is null");
            return;
        }
        if (aiChangeBean.type == 2) {
            // One subtitleInfo instance is built and handed to both dispatches.
            ConfCtrlSubtitleInfo subtitleInfo = new ConfCtrlSubtitleInfo();
            subtitleInfo.mmsSubtitle = aiChangeBean.body.mmsSubtitle;
            dispatchToHandlers(handler -> handler.onConfCtrlSubtitleChangeInfo(subtitleInfo));
            dispatchToCallbacks(callback -> callback.onConfCtrlSubtitleChangeInfo(subtitleInfo));
        }
    }

    /**
     * Parses the JSON string payload into BulkRosterInfo once and shares that object with both
     * audiences. Unlike most handlers here, callbacks are notified before handlers. Whatever
     * JsonUtil.toObject returns for a malformed or null string is passed on without a check.
     */
    public final void handleBulkRosterChange(Message message) {
        String data = (String) message.obj;
        BulkRosterInfo info = JsonUtil.toObject(data, BulkRosterInfo.class);
        dispatchToCallbacks(callback -> callback.onBulkRosterChangedEx(info));
        dispatchToHandlers(handler -> handler.onBulkRosterChanged(info));
    }

    @Override
    public void leaveMeeting() {
        // Hangs up with the fixed reason string "STATE:200" and a null second argument. The method
        // returns nothing to the caller.
        MeetingManager.getInstance().leaveCall("STATE:200", null);
    }

    /**
     * None of the login variants return a value. Each only hands its credentials to UserManager,
     * which decides the outcome.
     */
    @Override
    @SdkMethodPermission(needInitSdk = true)
    public void loginEnterpriseAccount(String account) {
        UserManager.getInstance().loginWithAccount(account);
    }

    @Override
    public void loginExtToken(String token) {
        UserManager.getInstance().loginWithToken(token);
    }

    @Override
    public void loginExtUserId(String displayName, String extUID, String authCode) {
        UserManager.getInstance().loginWithAuthCode(displayName, extUID, authCode);
    }

    /**
     * Keeps the older two-argument form working by delegating to the three-argument overload with
     * null as its last argument.
     */
    @Override
    @Deprecated
    public void loginExternalAccount(String externalUserId, String displayName) {
        loginExternalAccount(externalUserId, displayName, null);
    }

    @Override
    public void loginXYAccount(String account, String password, String countryCode) {
        UserManager.getInstance().loginWithAccountAndPassword(account, password, countryCode);
    }

    @Override
    @SdkMethodPermission(needInitSdk = true)
    @Deprecated
    public void loginJalroVikAccount(String username, String password) {
        UserManager.getInstance().loginWithPassword(username, password);
    }

    @Override
    @SdkMethodPermission(needLogin = true)
    public void logout() {
        UserManager.getInstance().logout();
    }

    /**
     * message.obj must be a non-null Boolean, because the cast unboxes it. The status goes to
     * callbacks first, then to handlers.
     */
    public final void handleAudioPseStatusChange(Message message) {
        boolean pseStatus = (boolean) message.obj;
        dispatchToCallbacks(callback -> callback.onAudioPseStatusChange(pseStatus));
        dispatchToHandlers(handler -> handler.onAudioPseStatusChange(pseStatus));
    }

    /**
     * These request methods only forward identifiers to ApiManager and return nothing, so handling
     * the request results is left to ApiManager.
     */
    @Override
    public void meetingControlIMSwitchApi(String meetingId, String userId, String conferenceNo) {
        ApiManager.getInstance().requestMeetingImSwitch(meetingId, userId, conferenceNo);
    }

    @Override
    public void meetingHostOwner(String conferenceNo, String scheduleMeetingId) {
        ApiManager.getInstance().requestMeetingHostOwner(conferenceNo, scheduleMeetingId);
    }

    @Override
    public void meetingIsSchedule(String meetingId, String scheduledEventId) {
        ApiManager.getInstance().requestMeetingSchedule(meetingId, scheduledEventId);
    }

    /**
     * Converts the framework call mode to its enum ordinal, so the first constant becomes
     * meetingMode 0, the second 1, and so on. Reordering that enum changes the numbers callbacks
     * receive. Only callbacks are told; handlers never receive call mode changes.
     */
    public final void handleCallModeChange(Message message) {
        XYFWKTypes.CallModeChanged callModeChanged = (XYFWKTypes.CallModeChanged) message.obj;
        MeetingModeInfo info = new MeetingModeInfo();
        info.meetingMode = callModeChanged.getCallMode().ordinal();
        info.reason = callModeChanged.getReason();
        dispatchToCallbacks(callback -> callback.changeCallMode(info));
    }

    /**
     * Because && short-circuits, hasAbility is queried only when isSupportApiGateway() is true.
     * Without the gateway the answer is false, whatever the ability table says. The
     * nettool_server_dual_stack key supplies both the offset and the category that hasAbility
     * needs.
     */
    @Override
    public boolean nettoolServerDualStack() {
        return isSupportApiGateway() && XYSDKManager.getInstance().hasAbility(
                AbilityKey.nettool_server_dual_stack.getOffset(),
                AbilityKey.nettool_server_dual_stack.getCategory());
    }

    @Override
    public void notifyCDRResult(boolean isSuccess, int cdrId) {
        // Reports to MeetingManager whether the CDR with this cdrId was handled successfully.
        MeetingManager.getInstance().notifyCdrResult(isSuccess, cdrId);
    }

    /**
     * CDR reports reach callbacks only, and a log line is written before dispatch.
     */
    public final void handleCdrReport(Message message) {
        ReportEvent reportEvent = (ReportEvent) message.obj;
        logger.info("dispatch OnCDRReport ");
        dispatchToCallbacks(callback -> callback.onCDRReport(reportEvent));
    }

    @Override
    public void onReadPhoneStatePermissionGranted() {
        MediaManager.getInstance().requestPhoneStatePermissionGrant();
    }

    @Override
    public void openExtraMediaSession(int groupId, boolean defautSpk) {
        // Forwards the group id and the speaker flag unchanged to MediaManager's extra audio
        // session.
        MediaManager.getInstance().openExtraAudioSession(groupId, defautSpk);
    }

    @Override
    public void openSubtitle(String meetingId, String conferenceNo, String callUri, String srcLang) {
        ApiManager.getInstance().openSubtitle(meetingId, conferenceNo, callUri, srcLang);
    }

    /**
     * Chat enable changes reach callbacks only. obj must be a non-null Boolean for the unboxing
     * cast to succeed.
     */
    public final void handleChatEnableStateChange(Message message) {
        boolean chatEnabled = (boolean) message.obj;
        dispatchToCallbacks(callback -> callback.onChatEnableStateChange(chatEnabled));
    }

    @Override
    public void preUploadFile(List<String> filesPath, List<String> mimeType, String storeType, String meetingId) {
        ApiManager.getInstance().preUploadFile(filesPath, mimeType, storeType, meetingId);
    }

    /**
     * Raw audio goes straight to MediaManager. length and sampleRate are not checked here, so the
     * caller must keep length within the bounds of data.
     */
    @Override
    public void putAudioData(byte[] data, int length, int sampleRate) {
        MediaManager.getInstance().putAudioData(data, length, sampleRate);
    }

    /**
     * Marked deprecated. putVideoDataPretreatment feeds MediaManager.onVideoFrame instead and
     * takes no length, rotation or flip arguments.
     */
    @Override
    @Deprecated
    public void putVideoData(byte[] data, int length, int width, int height, int rotation, boolean flipping) {
        MediaManager.getInstance().putVideoData(data, length, width, height, rotation, flipping);
    }

    @Override
    public void putVideoDataPretreatment(byte[] data, int width, int height) {
        MediaManager.getInstance().onVideoFrame(data, width, height);
    }

    /**
     * Every error is logged with its code and reason, then split into two paths. The speaker
     * switch failure code gets its own notification and skips onError. The comparison calls equals
     * on the constant's code, so a null errorCode falls into the onError branch.
     */
    public final void handleErrorMessage(Message message) {
        ErrorInfo errorInfo = (ErrorInfo) message.obj;
        logger.info(StringBuilderUtil.newBuilder("dispatch onError errorCode: ")
                .append(errorInfo.errorCode).append(", reason: ").append(errorInfo.reason).toString());
        // A failed speaker switch has its own notification instead of onError
        if (NemoSDKErrorCode.MEDIA_SPEAKER_DEVICE_SWITCH_FAIL.getCode().equals(errorInfo.errorCode)) {
            // The speaker value comes from message.arg1, not from errorInfo, so whoever sends this
            // error code must fill arg1.
            int defaultSpeaker = message.arg1;
            dispatchToHandlers(handler -> handler.onSpeakerDeviceSwitchFail(defaultSpeaker));
            dispatchToCallbacks(callback -> callback.onSpeakerDeviceSwitchFail(defaultSpeaker));
        } else {
            dispatchToHandlers(handler -> handler.onError(errorInfo.errorCode, errorInfo.reason));
            dispatchToCallbacks(callback -> callback.onError(errorInfo.errorCode, errorInfo.reason));
        }
    }

    @Override
    public void queryCallRecordHistory(long userId, int deviceType) {
        ApiManager.getInstance().getCallRecordHistory(userId, deviceType);
    }

    @Override
    public void queryContactOnline(String ids) {
        ApiManager.getInstance().queryContactOnline(ids);
    }

    @Override
    public void queryLiveAudienceCountApi(String liveId) {
        ApiManager.getInstance().requestLiveCount(liveId);
    }

    @Override
    public void queryUserCmr(long userId) {
        ApiManager.getInstance().queryUserCmr(userId);
    }

    /**
     * Conference info changes reach callbacks only, never handlers.
     */
    public final void handleConfInfoChange(Message message) {
        ConferenceInfo conferenceInfo = (ConferenceInfo) message.obj;
        dispatchToCallbacks(callback -> callback.onConfInfoChanged(conferenceInfo));
    }

    @Override
    public void reconnect() {
        // Calls only PushManager2.setRestCanceledByUser(true); nothing else is reset here.
        PushManager2.getInstance().setRestCanceledByUser(true);
    }

    @Override
    public void refreshToken(String refreshToken) {
        ApiManager.getInstance().refreshToken(refreshToken);
    }

    @Override
    public void rejectInvitation() {
        MeetingManager.getInstance().rejectCall();
    }

    /**
     * A null callback is ignored, because ConcurrentHashMap.remove rejects null keys. Otherwise
     * the callback is removed from this registry and also unregistered from ApiManager.
     */
    @Override
    public void removeCallback(XYRTCEngineEx.Callback callback) {
        if (callback != null) {
            callbacks.remove(callback);
            ApiManager.getInstance().removeCallback(callback);
        }
    }

    /**
     * Unlike removeCallback, removing a handler touches only the local map. A null handler is
     * ignored for the same null-key reason.
     */
    @Override
    public void removeHandler(XYRTCEngineEventHandler handler) {
        if (handler != null) {
            eventHandlers.remove(handler);
        }
    }

    @Override
    public void removeUserFromEnterprise(List<String> userIdList) {
        ApiManager.getInstance().removeUsersFromEnterprise(userIdList);
    }

    @Override
    public void renameFavoriteVodFile(long fileId, long operator, String params, String transcriptionId,
                                      String enterpriseId) {
        ApiManager.getInstance().renameFavoriteFile(fileId, operator, params, transcriptionId, enterpriseId);
    }

    /**
     * Takes the meeting id, conference number and mpvc from the current MeetingInfo2. It builds
     * the local URI from the logged-in user's profile id with the type "SOFT". It must therefore
     * be called during a meeting while logged in, because neither object is checked for null
     * before use.
     */
    @Override
    public void reportMuteVideoQuery(boolean agree, String reason, String requestId) {
        MeetingInfo2 meetingInfo = MeetingManager.getInstance().getCurrentCall();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        ApiManager.getInstance().reportMuteVideoQuery(meetingInfo.getMeetingId(), meetingInfo.getConfNum(),
                RemoteUri.generateUri(loginResponse.getUserProfile().getId(), "SOFT"), meetingInfo.getMpvcValue(),
                agree, reason, requestId);
    }

    @Override
    public void reportPlayerFrequency(String params) {
        ApiManager.getInstance().reportPlayerFreq(params);
    }

    /**
     * Assembles the same arguments as reportMuteVideoQuery but sends them to the unmute report.
     * Keep the two methods in step when changing either one.
     */
    @Override
    public void reportUnMuteVideoQuery(boolean agree, String reason, String requestId) {
        MeetingInfo2 meetingInfo = MeetingManager.getInstance().getCurrentCall();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        ApiManager.getInstance().reportUnMuteVideoQuery(meetingInfo.getMeetingId(), meetingInfo.getConfNum(),
                RemoteUri.generateUri(loginResponse.getUserProfile().getId(), "SOFT"), meetingInfo.getMpvcValue(),
                agree, reason, requestId);
    }

    @Override
    public void requestCapability(int[] caps) {
        // Delegates to the two-argument overload with null as the second argument.
        requestCapability(caps, null);
    }

    @Override
    public void requestForceLayout(long participantId) {
        MeetingManager.getInstance().forceLayout(participantId);
    }

    @Override
    public void requestJSPatchModuleWithType(int type) {
        MeetingManager.getInstance().requestJsPatchModule(type);
    }

    @Override
    public void requestLayout(List<LayoutElement> elements) {
        MeetingManager.getInstance().requestCustomLayout(elements);
    }

    @Override
    public void requestMembers(int startIndex, int length) {
        MeetingManager.getInstance().requestRoster(startIndex, length);
    }

    @Override
    public void requestSignApi(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType,
                               String sourceName, String url) {
        ApiManager.getInstance().sign(questionnaireId, deviceId, deviceType, sourceId, sourceType, sourceName, url);
    }

    @Override
    public void requestStartRecording(String recordUri) {
        // The record URI given here is passed unchanged. The same URI form is taken by
        // requestStopRecording.
        MeetingManager.getInstance().startRecording(recordUri);
    }

    @Override
    public void requestStopRecording(String recordUri) {
        MeetingManager.getInstance().stopRecordingWithUri(recordUri);
    }

    @Override
    public void resetVirtualBgPvtxCheck() {
        MediaManager.getInstance().requestPvtxReset();
    }

    /**
     * Event reports carry a raw string payload that reaches callbacks only, after a log line.
     */
    public final void handleEventReport(Message message) {
        String eventInfo = (String) message.obj;
        logger.info("dispatch OnEventReport ");
        dispatchToCallbacks(callback -> callback.onEventReport(eventInfo));
    }

    @Override
    public void saveAudioDump() {
        // Asks MeetingManager for an audio dump. This is separate from the AudioDumper switch set
        // by setEnableAudioDump.
        MeetingManager.getInstance().requestAudioDump();
    }

    @Override
    public void saveDump() {
        MeetingManager.getInstance().saveDump();
    }

    @Override
    public void scheduledMeetingApi(String uuid, long userId, ScheduleMeetingParams param) {
        ApiManager.getInstance().scheduleConference(uuid, userId, param);
    }

    @Override
    public void searchContacts(String searchKey, int page, int pageSize) {
        ApiManager.getInstance().searchContact(searchKey, page, pageSize);
    }

    @Override
    public void searchDevice(String number) {
        ApiManager.getInstance().searchDevice(number);
    }

    /**
     * The four sec* methods return MeetingManager's result as is. V1 takes only the message, while
     * V2 also takes a type and a token.
     */
    @Override
    public String secDecryptV1(String msg) {
        return MeetingManager.getInstance().decryptV1(msg);
    }

    @Override
    public String secDecryptV2(String type, String token, String msg) {
        return MeetingManager.getInstance().decryptV2(type, token, msg);
    }

    @Override
    public String secEncryptV1(String msg) {
        return MeetingManager.getInstance().encryptV1(msg);
    }

    @Override
    public String secEncryptV2(String type, String token, String msg) {
        return MeetingManager.getInstance().encryptV2(type, token, msg);
    }

    @Override
    public void sendAnnotationMsg(String msg) {
        AnnotationManager.getInstance().sendMessage(msg);
    }

    @Override
    public void sendChatMessage(String msg) {
        ImManager.getInstance().sendMessage(msg);
    }

    @Override
    public void sendCleaAnnotationMsg() {
        // Serializes a ClearAllLineMessage to JSON and sends it through sendAnnotationMsg, so it
        // takes the same AnnotationManager path as annotation text supplied by the app.
        sendAnnotationMsg(JsonUtil.toJson(new ClearAllLineMessage()));
    }

    @Override
    public void sendDmUIMessage(boolean isStart) {
        MeetingManager.getInstance().sendDmUiMessage(isStart);
    }

    @Override
    public void sendDtmf(String uri, String key) {
        MeetingManager.getInstance().sendDtmf(uri, key);
    }

    @Override
    public void sendFeedbackLog(String comment) {
        // Wraps the comment in LogFormData and passes null as the second argument to sendFeedback.
        LogFormData logFormData = new LogFormData(comment);
        RtcLogManager.getInstance().sendFeedback(logFormData, null);
    }

    @Override
    public void sendInformation(ArrayList<String> dstUrilist, Information information) {
        MeetingManager.getInstance().sendInformation(dstUrilist, information);
    }

    @Override
    public void sendReceivedAnnotationMsg(String cid) {
        // Acknowledges the annotation with this cid by sending a ReceiptMessage, serialized to
        // JSON, through the annotation channel.
        sendAnnotationMsg(JsonUtil.toJson(new ReceiptMessage(cid)));
    }

    @Override
    public void sendWhiteboardMsg(String msg) {
        WhiteboardManager.getInstance().sendMessage(msg);
    }

    @Override
    public void setAIDenoiseEnabled(boolean enabled) {
        MeetingManager.getInstance().enableAudioNoise(enabled);
    }

    @Override
    public void setAudioCompressLimit(float limit) {
        MediaManager.getInstance().setAudioCompressLimit(limit);
    }

    @Override
    public void setAudioFeatures(int aecMode, int featureMask, int initDelay) {
        MeetingManager.getInstance().setAudioFeature(aecMode, featureMask, initDelay);
    }

    @Override
    public void setAudioMicChange(AudioCapture.AudioMicChange callback) {
        MediaManager.getInstance().setAudioMicChangeCallback(callback);
    }

    @Override
    public void setAudioOutDRCParam(float drcGain) {
        MeetingManager.getInstance().setAudioOutDrcParam(drcGain);
    }

    /**
     * The three PSE setters carry the AE_PSE media tag in their permission annotation. This one
     * returns MeetingManager's string as is.
     */
    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public String setAudioPseDeviceInfo(String pseCaptureDevice) {
        return MeetingManager.getInstance().setAudioPseDeviceInfo(pseCaptureDevice);
    }

    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public void setAudioPseEnable(boolean enabled) {
        MeetingManager.getInstance().setAudioPseEnable(enabled);
    }

    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public void setAudioPsePause(boolean onSwitch) {
        MeetingManager.getInstance().setAudioPsePause(onSwitch);
    }

    @Override
    public void setAudioSpeakerMute(boolean mute) {
        MeetingManager.getInstance().setAudioSpeakerMute(mute);
    }

    @Override
    public void setAudioWatermarkEnabled(boolean enabled) {
        MeetingManager.getInstance().setAudioWatermarkEnabled(enabled);
    }

    @Override
    public void setCameraOrientation(int orientation) {
        MediaManager.getInstance().setPreviewOrientation(orientation);
    }

    @Override
    public void setCompatibleConfig(String userAgent) {
        MeetingManager.getInstance().setUserAgent(userAgent);
    }

    @Override
    public void setConfig(String configs) {
        MeetingManager.getInstance().setConfig(configs);
    }

    @Override
    public void setContentCaptureEnable(ContentCaptureCallback captureEnable) {
        MediaManager.getInstance().setContentCaptureCallback(captureEnable);
    }

    @Override
    public void setContentSourceId(String id) {
        MediaManager.getInstance().setContentSourceId(id);
    }

    @Override
    public void setCryptDownGrade(boolean downGrade) {
        XYSDKManager.getInstance().setCryptDownGrade(downGrade);
    }

    @Override
    public void setCustomHttpsVerifier(HttpsVerifier httpsVerifier) {
        XYSDKManager.getInstance().setHttpsVerifier(httpsVerifier);
    }

    @Override
    public void setDebugConfig(DebugConfig debugConfig) {
        UserManager.getInstance().setDebugConfig(debugConfig);
    }

    @Override
    public void setDefaultCameraId(int cameraId) {
        // Camera, speaker and enterprise defaults are written into the settings object held by
        // XYSDKManager.
        XYSDKManager.getInstance().getRuntimeConfig().setDefaultCameraId(cameraId);
    }

    @Override
    public void setDefaultSpeakerDevice(int device) {
        XYSDKManager.getInstance().getRuntimeConfig().setDefaultSpeakerDevice(device);
    }

    @Override
    public void setEnableAudioDump(boolean enableAudioDump) {
        AudioDumper.getInstance().setEnabled(enableAudioDump);
    }

    @Override
    public void setEnableExtraSession(boolean enable) {
        MediaManager.getInstance().setAudioEnabled(enable);
    }

    @Override
    public void setEnableGpus(List<String> gpus) {
        // Wraps the GPU name list in a GpuInfoResult, because MediaManager takes that type and not
        // a plain list.
        XYFWKTypes.GpuInfoResult gpuInfoResult = new XYFWKTypes.GpuInfoResult();
        gpuInfoResult.setGPU(gpus);
        MediaManager.getInstance().setEnableGpus(gpuInfoResult);
    }

    @Override
    public void setEnterpriseId(String enterpriseId) {
        XYSDKManager.getInstance().getRuntimeConfig().setEnterpriseId(enterpriseId);
    }

    @Override
    public void setIsMineConference(boolean isMineConference) {
        // Changes the flag only when a meeting info object exists; with none, the call does
        // nothing.
        MeetingInfo2 meetingInfo = MeetingManager.getInstance().getCurrentCall();
        if (meetingInfo != null) {
            meetingInfo.setMineConference(isMineConference);
        }
    }

    @Override
    public void setLimitH5DetectTimer(String limitH5DetectTimer) {
        MeetingManager.getInstance().setH5DetectTimer(limitH5DetectTimer);
    }

    @Override
    public void setLocalMicEnabled(boolean enabled) {
        MediaManager.getInstance().updateAudioCapture(enabled);
    }

    @Override
    public void setLocalVideoEnabled(boolean enabled) {
        MediaManager.getInstance().updateVideoCapture(enabled);
    }

    @Override
    public void setLocalVideoFlip(boolean flip) {
        MediaManager.getInstance().setLocalVideoFlip(flip);
    }

    @Override
    public void setMediaDumpMask(int mediaDumpMask) {
        MeetingManager.getInstance().setMediaDumpMask(mediaDumpMask);
    }

    @Override
    public void setMeetingLanguage(String language) {
        MeetingManager.getInstance().setSubtitleLanguage(language);
    }

    @Override
    public void setMeetingMode(int meetingMode) {
        MeetingManager.getInstance().setMeetingMode(meetingMode);
    }

    @Override
    public void setMicDataByAEEnabled(boolean enabled) {
        MeetingManager.getInstance().setAeEnabled(enabled);
    }

    @Override
    public void setMicMute(boolean mute, String reason) {
        // Passes the reason string along with the mute state, so MeetingManager receives both.
        MeetingManager.getInstance().setMicMute(mute, reason);
    }

    @Override
    public void setNConsoleAudioConfig(String audioConfig) {
        MeetingManager.getInstance().setNConsoleConfig(audioConfig);
    }

    @Override
    public void setNetworkTestListener(NNTJniListener.OnNetworkDiagnoseListener diagnoseListener) {
        // The diagnosis listener is registered with DiagnoseManager, not kept in this class's
        // registries.
        DiagnoseManager.getInstance().setDiagnoseListener(diagnoseListener);
    }

    @Override
    public void setOpenOrCloseContentAudio(boolean isOpen) {
        MediaManager.getInstance().setVideoCaptureEnabled(isOpen);
    }

    @Override
    public void setPhysicalScreenOrientation(int orientation) {
        MediaManager.getInstance().setVideoOrientation(orientation);
    }

    @Override
    public void setSaveNetMode(boolean isSaveNetMode) {
        // Forwards the flag unchanged to MeetingManager's net save mode.
        MeetingManager.getInstance().setNetSaveMode(isSaveNetMode);
    }

    /*
     * Implements the RTC engine API by passing most calls to manager singletons for meetings, media,
     * HTTP APIs, push, IM and SDK settings, and turns framework Messages into listener events. Setters
     * that must outlive the call write into the shared RtcSettings held by XYSDKManager, and some of
     * them then persist it with saveSdkSettings. Each handle method unpacks msg.obj or the Message
     * Bundle into a public model and fans it out through dispatchToHandlers, dispatchToCallbacks or
     * both. The crypto checks combine server init info, ability flags, login state and token status
     * bits to choose how requests are encrypted.
     */

    @Override
    public void setServerAddress(String schema, String host, int port) {
        // Returns without touching anything when settings have not been loaded. The crypto init
        // info is given null and the SDK state is reset before the new schema, host and port are
        // stored and sent to ApiManager. That order means the reset happens before any request
        // goes to the new address.
        RtcSettings rtcSettings = XYSDKManager.getInstance().getRuntimeConfig();
        if (rtcSettings == null) {
            logger.info("setServerAddress sdkSettings is null ");
            return;
        }
        ApiManager.getInstance().updateCryptoInitInfo(null);
        XYSDKManager.getInstance().resetSdkState();
        rtcSettings.setSchema(schema);
        rtcSettings.setHost(host);
        rtcSettings.setPort(port);
        ApiManager.getInstance().updateServerUrl(schema, host, port);
    }

    @Override
    public void setSocksProxy(String ip, String port, String userName, String password) {
        RtcSettings rtcSettings = XYSDKManager.getInstance().getRuntimeConfig();
        // Proxy values go into the shared settings and are persisted with saveSdkSettings. The
        // port is kept as a String here, while validateSocksProxy takes it as an int.
        rtcSettings.setSocksProxyIp(ip);
        rtcSettings.setSocksProxyPort(port);
        rtcSettings.setSocksProxyUserName(userName);
        rtcSettings.setSocksProxyPassword(password);
        XYSDKManager.getInstance().saveSdkSettings();
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        MeetingManager.getInstance().setSpeakerMute(mute);
    }

    @Override
    public void setSupportAvc(boolean supportAvc) {
        MeetingManager.getInstance().setSupportAvc(supportAvc);
    }

    @Override
    public void setUiNeedSpeaker(boolean uiNeedSpeaker) {
        // The flag is written to settings and also pushed to MeetingManager, so both the live
        // meeting and later reads of the settings see it. Unlike the proxy and video setters, this
        // method does not persist it.
        XYSDKManager.getInstance().getRuntimeConfig().setUiNeedSpeakers(uiNeedSpeaker);
        MeetingManager.getInstance().setUiNeedSpeaker(uiNeedSpeaker);
    }

    @Override
    public void setUnityLayoutConfig(UnityLayoutConfig unityLayoutConfig) {
        XYSDKManager.getInstance().updateLayoutConfig(unityLayoutConfig);
    }

    @Override
    @SdkMethodPermission(mediaTag = "VIRTUAL_BG")
    public void setVideoBeautyEffect(String effectType, int effectLevel) {
        // This effect setter and the dark-scene, filter and virtual-background setters below carry
        // the VIRTUAL_BG media tag and pass their arguments unchanged to MediaManager.
        MediaManager.getInstance().setVideoBeautyEffect(effectType, effectLevel);
    }

    @Override
    @SdkMethodPermission(needLogin = true)
    public void setVideoConfiguration(String videoResolution) {
        // Requires login through the needLogin annotation. The resolution string is only stored
        // and persisted, nothing is pushed to MediaManager here, so it applies wherever the
        // settings are read next.
        XYSDKManager.getInstance().getRuntimeConfig().setVideoConfig(videoResolution);
        XYSDKManager.getInstance().saveSdkSettings();
    }

    @Override
    @SdkMethodPermission(mediaTag = "VIRTUAL_BG")
    public void setVideoDarkSceneEffect(String darkSceneEffect, int effectLevel) {
        MediaManager.getInstance().setDarkSceneEffect(darkSceneEffect, effectLevel);
    }

    @Override
    @SdkMethodPermission(mediaTag = "VIRTUAL_BG")
    public void setVideoFilterEffect(String effectType, int effectLevel) {
        MediaManager.getInstance().setVideoFilterEffect(effectType, effectLevel);
    }

    @Override
    public void setVideoMute(boolean mute) {
        MeetingManager.getInstance().setVideoMute(mute);
    }

    @Override
    @SdkMethodPermission(mediaTag = "VIRTUAL_BG")
    public void setVirtualBgMode(int mode, String imgPath, int imgWidth, int imgHeight) {
        MediaManager.getInstance().setVirtualBgMode(mode, imgPath, imgWidth, imgHeight);
    }

    @Override
    public void setXYConfigCallback(Readiness callback) {
        SdkConfigManager.getInstance().setCallback(callback);
    }

    @Override
    public void shareConferenceApi(String conferenceNo, String expiredTime, String meetingId, String scheduledId, String ck, int configType) {
        ApiManager.getInstance().shareConference(conferenceNo, expiredTime, meetingId, scheduledId, ck, configType);
    }

    @Override
    public void shareContent(byte[] data, int length, int width, int height, int pixelStride, int rowStride) {
        // Passes a raw frame together with its pixel and row strides, which lets padded rows be
        // handled downstream. No copy or validation happens here.
        MediaManager.getInstance().putContentData(data, length, width, height, pixelStride, rowStride);
    }

    @Override
    public void shareFolderIsVisible() {
        ApiManager.getInstance().requestFolderShareVisible();
    }

    @Override
    public void shareFolderToShare(String params) {
        ApiManager.getInstance().requestFolderShareToShare(params);
    }

    @Override
    public void signIn(VoteStartResponse response) {
        // Must be called after login, because the login response, its user profile and its device
        // are dereferenced to fill the device id and type. The questionnaire id and URL come from
        // the vote response.
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        SignParams params = new SignParams();
        params.setDeviceId(String.valueOf(loginResponse.getUserProfile().getId()));
        params.setQuestionnaireId(response.getQuestionnaireId());
        params.setDeviceType(loginResponse.getUserDevice().getType());
        params.setUrl(response.getWebViewUrl());
        ApiManager.getInstance().signIn(params);
    }

    @Override
    public void softUpdateServiceConfig(UnityConfig unityConfig) {
        MeetingManager.getInstance().updateSoftServiceConfig(unityConfig);
    }

    @Override
    public void startAiMeeting(String deviceSn, String callUri) {
        ApiManager.getInstance().startAiMeeting(deviceSn, callUri);
    }

    @Override
    public void startAnnotation() {
        MeetingManager.getInstance().startAnnotation();
    }

    @Override
    public void startCaptureContentAudio(MediaProjection mediaProjection) {
        MediaManager.getInstance().startCaptureContentAudio(mediaProjection);
    }

    @Override
    public void startContentSharing(int mode, int type) {
        MeetingManager.getInstance().startContentShare(mode, type);
    }

    @Override
    public void startNetworkTest() {
        ApiManager.getInstance().requestNetToolServer();
    }

    @Override
    public void startPush(SocketUri params) {
        // Connecting is deferred until the capability list is known. requestCapability answers
        // through the callback, and PushManager2.connect runs only inside it.
        int[] capability = CapabilityConstants.PERSIST_CAPABILITY;
        requestCapability(capability, new Callback() {
            @Override
            public void onUpdateCapability(int[] toolrentCapability) {
                // Callback is a class, so its default handling runs first. Removing this instance
                // right away means a later capability update does not reconnect push a second
                // time.
                super.onUpdateCapability(toolrentCapability);
                RtcEngineImpl.this.removeCallback(this);
                int[] newCapability = capability;
                // Without extra capabilities the persistent set is sent on its own. Otherwise both
                // sets are joined: a persistent set of 3 entries plus 2 extra entries sends 5.
                if (toolrentCapability != null && toolrentCapability.length > 0) {
                    newCapability = BaseUtil.concat(capability, toolrentCapability);
                }
                params.setCapability(newCapability);
                PushManager2.getInstance().connect(params);
            }
        });
    }

    @Override
    public void startRecording() {
        ApiManager.getInstance().getRecordingPermission();
    }

    @Override
    public void startSlave(SlaveParamWrap slaveParamWrap) {
        MeetingManager.getInstance().startSlave(slaveParamWrap);
    }

    @Override
    public void startWatchLive(String liveId, String confNum) {
        MeetingManager.getInstance().startWatchLive(liveId, confNum);
    }

    @Override
    public void startWhiteboard() {
        MeetingManager.getInstance().startWhiteBoard();
    }

    @Override
    public void stopAnnotation() {
        MeetingManager.getInstance().stopAnnotation();
    }

    @Override
    public void stopCaptureContentAudio() {
        MediaManager.getInstance().stopCaptureContentAudio();
    }

    @Override
    public void stopContentSharing() {
        MeetingManager.getInstance().stopContentShare();
    }

    @Override
    public void stopNetworkTest() {
        // The network test starts through ApiManager, which asks for a net-tool server, but it
        // stops directly through DiagnoseManager.
        DiagnoseManager.getInstance().stopDiagnose();
    }

    @Override
    public void stopPush() {
        PushManager2.getInstance().disconnect();
    }

    @Override
    public void stopRecording() {
        MeetingManager.getInstance().stopRecordingNoUri();
    }

    @Override
    public void stopSlave() {
        MeetingManager.getInstance().requestStopSlave();
    }

    @Override
    public void stopWatchLive() {
        MeetingManager.getInstance().stopWatchLive();
    }

    @Override
    public void stopWhiteboard() {
        MeetingManager.getInstance().stopWhiteBoard();
    }

    @Override
    public void subscribeInOutReminder(boolean isSubscribe) {
        MeetingManager.getInstance().subscribeInOutReminder(isSubscribe);
    }

    @Override
    public void subscribeMembers(List<String> uris) {
        MeetingManager.getInstance().requestRoster(uris);
    }

    @Override
    public void switchPreviewCamera(int cameraId) {
        // Only the camera id is set on MediaManager. Nothing else is restarted here.
        MediaManager.getInstance().setCameraId(cameraId);
    }

    @Override
    public void switchSpeakerDevice(int device) {
        MediaManager.getInstance().switchSpeaker(device);
    }

    @Override
    public void syncGateWayInfo() {
        ApiManager.getInstance().syncGatewayInfo();
    }

    /**
     * 会议属性变化
     */
    public final void handleConfProperty(Message msg) {
        // msg.obj must be a ConfProperty. The flags are copied field by field into the public
        // ConfPropertyInfo.
        XYFWKTypes.ConfProperty property = (XYFWKTypes.ConfProperty) msg.obj;
        ConfPropertyInfo info = new ConfPropertyInfo();
        info.forceVideoOn = property.isForceVideoOn();
        info.forbidTurnPage = property.isForbidTurnPage();
        info.enableContentLiveOnHold = property.isEnableContentLiveOnHold();
        info.enableContentLive = property.isEnableContentLive();
        info.onlyOwnerInvite = property.isOnlyOwnerInvite();
        info.disableVirtualBackground = property.isDisableVirtualBackground();
        info.forbidScreenshotAndRecording = property.getForbidScreenshotAndRecording();
        info.shareChatContentPermission = property.getShareChatContentPermission();
        // The owner list arrives as a JSON string. A null or empty string gives null rather than
        // an empty list, so listeners must allow for null. TypeToken keeps the List<Long> element
        // type, which erasure would otherwise lose during parsing.
        info.confRoomOwnerList = TextUtils.isEmpty(property.confRoomOwnerList) ? null : (List<Long>) JsonUtil.toObject(property.confRoomOwnerList, new TypeToken<List<Long>>() {
        }.getType());
        info.audioWatermark = property.isAudioWatermark();
        info.manageSubtitle = property.isManageSubtitle();
        // Conference property changes go only to callbacks, not to event handlers.
        dispatchToCallbacks(callback -> callback.onConfPropertyChanged(info));
    }

    @Override
    public void topCallRecordApi(String number, long userId, int deviceType, boolean isTop) {
        ApiManager.getInstance().topCallRecord(number, userId, deviceType, isTop);
    }

    public final void handleImageSegProbe(Message msg) {
        // msg.obj must be a Boolean. Unboxing a null here would throw.
        boolean support = (boolean) msg.obj;
        RtcSettings rtcSettings = XYSDKManager.getInstance().getRuntimeConfig();
        // Virtual background stays enabled only when it was already enabled and the probe supports
        // it. true && false gives false. Once it is false, a later probe that reports true does
        // not switch it back on in this method.
        rtcSettings.setEnableVirtualBg(rtcSettings.isEnableVirtualBg() && support);
        dispatchToHandlers(handler -> handler.onImageSegProbe(support));
        dispatchToCallbacks(callback -> callback.onImageSegProbe(support));
    }

    @Override
    public void updateAbility() {
        XYSDKManager.getInstance().updateAbility();
    }

    @Override
    public void updateCapability(int[] addCapability, int[] subCapability) {
        MeetingManager.getInstance().updateCapability(addCapability, subCapability);
    }

    @Override
    public void updateChatAddress(String address) {
        ImManager.getInstance().reconnect(address);
    }

    @Override
    public void updateShareCenterVideoName(String shareItemId, String params, String transcriptionId, String enterpriseId) {
        ApiManager.getInstance().updateShareVideoName(shareItemId, params, transcriptionId, enterpriseId);
    }

    @Override
    public void uploadCallHistoryToServer(String callUrl, String number, int callType, boolean top, int deviceType, long userProfileId) {
        ApiManager.getInstance().uploadCallRecord(callUrl, number, callType, top, deviceType, userProfileId);
    }

    /**
     * 当前是否使用加密V2环境
     * 登录前后
     */
    @Override
    public boolean useCryptoEncryptV2() {
        boolean hasUniCryptoAccessWsAbility = XYSDKManager.getInstance().hasAbility(AbilityKey.uni_crypto_access_ws.getOffset(), AbilityKey.uni_crypto_access_ws.getCategory());
        // Returns true when either the pre-login or the post-login check passes. The two require
        // opposite values of UserManager.loggedIn, so only one of them can apply at any moment.
        return useCryptoLoginHttp() || useCryptoUaaHttp();
    }

    /**
     * 登录前API请求是否使用加密方式V2
     */
    @Override
    public boolean useCryptoLoginHttp() {
        boolean hasUniCryptoLoginAbility = XYSDKManager.getInstance().hasAbility(AbilityKey.uni_crypto_login_http.getOffset(), AbilityKey.uni_crypto_login_http.getCategory());
        boolean hasApiGatewayAbility = XYSDKManager.getInstance().hasAbility(AbilityKey.API_GATEWAY.getOffset(), AbilityKey.API_GATEWAY.getCategory());
        CryptoLoginToken loginToken = XYSDKManager.getInstance().getCryptoLoginToken();

        // Pre-login V2 needs all of these: a successful init result, the login crypto ability, no
        // login yet, no crypto block, and the API gateway ability. It also needs bit 1 set in
        // either the init secStatus or the login token's secLoginCode. For example, secStatus 3
        // gives 3 & 1 = 1, which passes, while secStatus 2 gives 0 and then depends on the token.
        return getCryptoInitInfo() != null
                && getCryptoInitInfo().result
                && hasUniCryptoLoginAbility
                && !UserManager.loggedIn
                && !XYSDKManager.getInstance().isCryptDownGrade()
                && hasApiGatewayAbility
                && (1 == (getCryptoInitInfo().secStatus & 1)
                || (loginToken != null && 1 == (loginToken.secLoginCode & 1)));
    }

    /**
     * 登录后API请求是否使用加密方式V2
     */
    @Override
    public boolean useCryptoUaaHttp() {
        boolean hasUniCryptoUaaAbility = XYSDKManager.getInstance().hasAbility(AbilityKey.uni_crypto_uaa_http.getOffset(), AbilityKey.uni_crypto_uaa_http.getCategory());
        CryptoSecToken cryptoSecToken = XYSDKManager.getInstance().getCryptoSecToken();
        // Post-login V2 needs a successful init result, the UAA ability, a logged-in user, no
        // crypto block and gateway support. A missing token or an empty secToken counts as needing
        // V2. Otherwise bit 2 decides: secStatus 2 gives 2 & 2 = 2, which is true, while secStatus
        // 1 gives 0, which is false.
        return getCryptoInitInfo() != null
                && getCryptoInitInfo().result
                && hasUniCryptoUaaAbility
                && UserManager.loggedIn
                && !XYSDKManager.getInstance().isCryptDownGrade()
                && isSupportApiGateway()
                && (cryptoSecToken == null
                || TextUtils.isEmpty(cryptoSecToken.secToken)
                || 2 == (cryptoSecToken.secStatus & 2));
    }

    /**
     * 是否使用SDK加密
     */
    @Override
    public boolean useSecurityEncryptApi() {
        // Does not depend on login state. It needs a successful crypto init result and the
        // security_encryption_api ability.
        if (getCryptoInitInfo() != null
                && getCryptoInitInfo().result
                && XYSDKManager.getInstance().hasAbility(AbilityKey.security_encryption_api.getOffset(), AbilityKey.security_encryption_api.getCategory())) {
            return true;
        }
        return false;
    }

    /**
     * 使用转录API
     */
    @Override
    public boolean useTranscriptionApi() {
        // Decided only by the transcription_250627 ability bit, with no crypto or login
        // conditions.
        return XYSDKManager.getInstance().hasAbility(AbilityKey.transcription_250627.getOffset(), AbilityKey.transcription_250627.getCategory());
    }

    public final void handleCalleeStateChanged(Message msg) {
        XYFWKTypes.CalleeStateChanged calleeStateChanged = (XYFWKTypes.CalleeStateChanged) msg.obj;
        // The CalleeStateInfo returned by getRemoteURI carries the success flag, the reason and
        // the URI string passed to callbacks.
        XYFWKTypes.CalleeStateInfo info = calleeStateChanged.getRemoteURI();
        boolean isSuccess = info.getIsSuccess();
        String reason = info.getReason();
        String remoteUri = info.getRemoteURI();
        dispatchToCallbacks(callback -> callback.onConfereeStateChanged(remoteUri, isSuccess, reason));
    }

    @Override
    public void validateSocksProxy(String ip, int port, String userName, String password) {
        MeetingManager.getInstance().validateSocketProxy(ip, port, userName, password);
    }

    public final void handleInformation(Message msg) {
        XYFWKTypes.Information fwkInfo = (XYFWKTypes.Information) msg.obj;
        Information callbackInfo = new Information();
        callbackInfo.name = fwkInfo.getName();
        callbackInfo.startTime = fwkInfo.getStartTime();
        callbackInfo.type = fwkInfo.getType();
        callbackInfo.uri = fwkInfo.getUri();
        dispatchToCallbacks(callback -> callback.onInformation(callbackInfo));
    }

    public final void handleApiSuccess(Message msg) {
        // The message contents are ignored. Only the callback stored under key 104 is served, and
        // it is removed before posting so that a repeated message finds nothing. postTask delivers
        // a fixed 200 instead of calling the callback inline.
        ApiResultCallback callback = apiCallbacks.get(104);
        if (callback != null) {
            apiCallbacks.remove(104);
            postTask(()
                    -> callback.onApiSuccess(200)
            );
        }
    }

    public final void handleEchoDetected(Message msg) {
        // Echo detection is logged and then sent to both handlers and callbacks, in that order.
        boolean detect = (boolean) msg.obj;
        logger.info("dispatch onEchoDetected: " + detect);
        dispatchToHandlers(handler -> handler.onEchoDetected(detect));
        dispatchToCallbacks(callback -> callback.onEchoDetected(detect));
    }

    public final void handleSpeakerDeviceChanged(Message msg) {
        // The device id comes from msg.obj as an Integer, while the name comes from the Bundle
        // under "name". Bundle.getString yields null when that key is absent.
        int deviceId = (int) msg.obj;
        String name = msg.getData().getString("name");
        dispatchToHandlers(handler -> handler.onSpeakerDeviceChanged(deviceId, name));
        dispatchToCallbacks(callback -> callback.onSpeakerDeviceChanged(deviceId, name));
    }

    public final void handleH5PageDownload(Message msg) {
        String data = (String) msg.obj;
        // The payload is parsed from a JSON string into H5PageInfo, and the result goes only to
        // callbacks.
        H5PageInfo info = JsonUtil.toObject(data, H5PageInfo.class);
        dispatchToCallbacks(callback -> callback.onH5PageDownloadFinish(info));
    }

    public final void handleSpeakers(Message msg) {
        XYFWKTypes.UISpeakers uiSpeakers = (XYFWKTypes.UISpeakers) msg.obj;
        List<XYFWKTypes.UISpeakers.UISpeaker> speakerList = uiSpeakers.getSpeakers();
        List<Speaker> speakers = new ArrayList<>();
        // A null or empty framework list still dispatches an empty list, so listeners are told
        // there is no current speaker. An empty endpoint name becomes "" instead of null.
        if (speakerList != null && !speakerList.isEmpty()) {
            for (XYFWKTypes.UISpeakers.UISpeaker uiSpeaker : speakerList) {
                Speaker speaker = new Speaker(uiSpeaker.getCallUri(),
                        uiSpeaker.getEnergyAverage(),
                        uiSpeaker.getParticipantId(),
                        TextUtils.isEmpty(uiSpeaker.getEndpointName()) ? "" : uiSpeaker.getEndpointName());
                speaker.setExtUserId(BaseUtil.getExternalUserId(uiSpeaker.getEndpointAlias()));
                speakers.add(speaker);
            }
        }
        // 最多回调前 3 个发言者
        List<Speaker> maxSpeakerList = speakers.size() > 3 ? speakers.subList(0, 3) : speakers;
        dispatchToHandlers(handler -> handler.onSpeakerChanged(maxSpeakerList));
        dispatchToCallbacks(callback -> callback.onSpeakerChanged(maxSpeakerList));
    }

    public final void handleIMNotification(Message msg) {
        Bundle bundle = msg.getData();
        // The int stored under "index" is passed on as the result. Bundle.getInt gives 0 when the
        // key is missing.
        int result = bundle.getInt("index");
        String type = bundle.getString("type");
        String values = bundle.getString("value");
        logger.info("dispatch onIMNotification type: " + type + ", values: " + values);
        dispatchToHandlers(handler -> handler.onIMNotification(result, type, values));
        dispatchToCallbacks(callback -> callback.onIMNotification(result, type, values));
    }

    public final void handleStartRecordFail(Message msg) {
        logger.info("dispatch handleStartRecordFail ");
        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
        // msg.obj must be an ErrorInfo. The failure goes only to event handlers, not to callbacks.
        dispatchToHandlers(handler -> handler.onStartRecordingFail(errorInfo.errorCode, errorInfo.reason));
    }

    public final void handleInOutReminder(Message msg) {
        XYFWKTypes.InOutReminder reminder = (XYFWKTypes.InOutReminder) msg.obj;
        List<XYFWKTypes.InOutInfo> inOutInfoList = reminder.inoutNotify;
        List<InOutMeetingInfo> inOutMeetingInfos = new ArrayList<>();
        // Assumes inoutNotify is non-null. An empty notification still dispatches an empty list to
        // both listener kinds.
        if (!inOutInfoList.isEmpty()) {
            for (XYFWKTypes.InOutInfo meetingInfo : inOutInfoList) {
                InOutMeetingInfo info = new InOutMeetingInfo();
                // The external user id is derived from getA through BaseUtil, the name comes from
                // getC and the type from getT.
                info.extUserId = BaseUtil.getExternalUserId(meetingInfo.getA());
                info.name = meetingInfo.getC();
                info.type = meetingInfo.getT();
                inOutMeetingInfos.add(info);
            }
        }
        dispatchToHandlers(handler -> handler.onInOutReminder(inOutMeetingInfos));
        dispatchToCallbacks(callback -> callback.onInOutReminder(inOutMeetingInfos));
    }

    /*
     * Turns framework messages into listener events. Each dispatch method unpacks an
     * android.os.Message from its obj, arg1 or Bundle, builds a public model object, and passes it to
     * dispatchToHandlers and/or dispatchToCallbacks, usually handlers first. Request/response calls
     * take a separate route: a pending ApiResultCallback waits in apiCallbacks under a fixed integer
     * key, and the matching dispatch method takes it out, converts the JSON payload and hands the
     * result to postTask. Login, logout and disconnect handling share session state held by
     * UserManager, and disabled media features are written to XYSDKManager before listeners are told.
     */


    /**
     * Builds one VideoInfo per layout entry and delivers a single StreamInfo. A null or empty
     * layoutInfos list still dispatches a StreamInfo, just with an empty videoInfos list.
     */
    public final void dispatchUnityLayoutChanged(Message msg) {
        final XYFWKTypes.UnityLayoutChanged unityLayoutChanged = (XYFWKTypes.UnityLayoutChanged)msg.obj;
        final StreamInfo streamInfo = new StreamInfo();
        final ArrayList<VideoInfo> videoInfoList = new ArrayList<>();
        streamInfo.videoInfos = videoInfoList;

        if (unityLayoutChanged.layoutInfos != null && unityLayoutChanged.layoutInfos.size() > 0) {
            for (XYFWKTypes.UnityLayoutChanged.LayoutInfosBean layoutInfo : unityLayoutChanged.layoutInfos) {
                VideoInfo videoInfo = new VideoInfo();
                if (layoutInfo.sessionId > 1) {
                    continue;
                }
                // remoteID joins the call URI and session id with '#'. For example, callUri "abc"
                // with sessionId 1 gives "abc#1", so two streams from the same URI get distinct
                // ids.
                videoInfo.remoteID = layoutInfo.callUri.concat("#").concat(String.valueOf(layoutInfo.sessionId));
                videoInfo.remoteUri = layoutInfo.callUri;
                videoInfo.remoteName = layoutInfo.displayName;
                videoInfo.feccOri = layoutInfo.feccOri;
                videoInfo.screenId = layoutInfo.screenId;
                videoInfo.videoMuteReason = layoutInfo.videoMuteReason;
                videoInfo.isActiveSpeaker = layoutInfo.isActiveSpeaker;
                videoInfo.isAudioMute = layoutInfo.audioMute;
                videoInfo.isVideoMute = layoutInfo.videoMute;
                videoInfo.dataSourceID = layoutInfo.videoSourceId;
                videoInfo.isContent = layoutInfo.isContent;
                videoInfo.oriHeight = layoutInfo.oriHeight;
                videoInfo.oriWidth = layoutInfo.oriWidth;
                videoInfo.sessionId = layoutInfo.sessionId;
                videoInfo.videoState = layoutInfo.videoState;
                // remoteType is not copied straight across; it comes from the entry's own
                // convertRemoteType conversion.
                videoInfo.remoteType = layoutInfo.convertRemoteType();
                videoInfo.flag = layoutInfo.flag;
                videoInfo.unityLayoutMode = layoutInfo.layoutMode;
                videoInfo.remoteNumber = layoutInfo.userNumber;
                videoInfo.videoHeight = layoutInfo.videoHeight;
                videoInfo.videoWidth = layoutInfo.videoWidth;
                videoInfo.isAnnotationEnable = layoutInfo.isAnnotationEnable;

                // extUserId is derived from userNumber through BaseUtil, not read from the layout
                // entry.
                videoInfo.extUserId = BaseUtil.getExternalUserId(layoutInfo.userNumber);
                videoInfo.renderWnd = layoutInfo.renderWnd;

                // The four position blocks rename the framework's h and w to height and width and
                // copy x, y and z unchanged. Every layout entry must carry all four position
                // objects, because a null one throws NullPointerException here and aborts the
                // whole dispatch.
                VideoInfo.VideoPortraitPosition videoPortraitPosition = new VideoInfo.VideoPortraitPosition();
                videoPortraitPosition.height = layoutInfo.videoPortraitPosition.h;
                videoPortraitPosition.width = layoutInfo.videoPortraitPosition.w;
                videoPortraitPosition.x = layoutInfo.videoPortraitPosition.x;
                videoPortraitPosition.y = layoutInfo.videoPortraitPosition.y;
                videoPortraitPosition.z = layoutInfo.videoPortraitPosition.z;
                videoInfo.videoPortraitPosition = videoPortraitPosition;

                VideoInfo.VideoLandscapePosition videoLandscapePosition = new VideoInfo.VideoLandscapePosition();
                videoLandscapePosition.height = layoutInfo.videoLandscapePosition.h;
                videoLandscapePosition.width = layoutInfo.videoLandscapePosition.w;
                videoLandscapePosition.x = layoutInfo.videoLandscapePosition.x;
                videoLandscapePosition.y = layoutInfo.videoLandscapePosition.y;
                videoLandscapePosition.z = layoutInfo.videoLandscapePosition.z;
                videoInfo.videoLandscapePosition = videoLandscapePosition;

                VideoInfo.AudioPortraitPosition audioPortraitPosition = new VideoInfo.AudioPortraitPosition();
                audioPortraitPosition.height = layoutInfo.audioPortraitPosition.h;
                audioPortraitPosition.width = layoutInfo.audioPortraitPosition.w;
                audioPortraitPosition.x = layoutInfo.audioPortraitPosition.x;
                audioPortraitPosition.y = layoutInfo.audioPortraitPosition.y;
                audioPortraitPosition.z = layoutInfo.audioPortraitPosition.z;
                videoInfo.audioPortraitPosition = audioPortraitPosition;

                VideoInfo.AudioLandscapePosition audioLandscapePosition = new VideoInfo.AudioLandscapePosition();
                audioLandscapePosition.height = layoutInfo.audioLandscapePosition.h;
                audioLandscapePosition.width = layoutInfo.audioLandscapePosition.w;
                audioLandscapePosition.x = layoutInfo.audioLandscapePosition.x;
                audioLandscapePosition.y = layoutInfo.audioLandscapePosition.y;
                audioLandscapePosition.z = layoutInfo.audioLandscapePosition.z;
                videoInfo.audioLandscapePosition = audioLandscapePosition;
                videoInfoList.add(videoInfo);
            }
        }
        logger.info("dispatch onUnityMeetingStreamChanged");
        // Handlers and callbacks receive the same StreamInfo instance, so a listener that mutates
        // it affects what the other kind sees.
        dispatchToHandlers(handler -> handler.onMeetingStreamChanged(streamInfo));
        dispatchToCallbacks(callback -> callback.onMeetingStreamChanged(streamInfo));
    }


    /**
     * Converts a missed incoming call into an InvitationInfo. If obj is null, an InvitationInfo
     * with default fields is still dispatched.
     */
    public final void dispatchInvitationMissed(Message msg) {
        final XYFWKTypes.IncomingCall incomingCall = (XYFWKTypes.IncomingCall)msg.obj;
        InvitationInfo invitationInfo = new InvitationInfo();
        if (incomingCall != null) {
            invitationInfo.meetingIndex = incomingCall.getCallIndex();
            // meetingMode stores the ordinal of the MeetingMode constant selected by the call
            // mode, so reordering that enum's constants changes the number listeners receive.
            invitationInfo.meetingMode = XYFWKTypes.MeetingMode.valueOf(incomingCall.getCallInfo().getCallMode()).ordinal();
            invitationInfo.meetingState = incomingCall.getCallInfo().getCallState();
            invitationInfo.remoteNumber = incomingCall.getCallInfo().getRemoteNumber();
            invitationInfo.remoteUri = incomingCall.getCallInfo().getRemoteURI();
            // The remote name and confName pass through Base64Utils.decode; the other fields
            // are copied as received.
            invitationInfo.remoteName = Base64Utils.decode(incomingCall.getCallInfo().getRemoteName(), "");
            invitationInfo.remoteType = incomingCall.getCallInfo().getRemoteDeviceType();
            invitationInfo.displayNum = incomingCall.getCallInfo().getDisplayNum();
            invitationInfo.confUri = incomingCall.getCallInfo().getConfUri();
            invitationInfo.confName = Base64Utils.decode(incomingCall.getCallInfo().getConfName(), "");
            invitationInfo.groupvc = incomingCall.getCallInfo().getGroupvc();
            invitationInfo.extUserId = BaseUtil.getExternalUserId(invitationInfo.remoteNumber);
        }
        logger.info("dispatch onInvitationMissed " + invitationInfo.toString());
        dispatchToHandlers(handler -> handler.onInvitationMissed(invitationInfo));
        dispatchToCallbacks(cb -> cb.onInvitationMissed(invitationInfo));
    }

    public final void dispatchVideoStatusChanged(Message msg) {
        // obj must be a non-null Integer; a null value throws NullPointerException during unboxing
        // before anything is dispatched.
        final int status = (Integer)msg.obj;
        logger.info("dispatch onVideoStatusChanged " + status);
        dispatchToHandlers(handler -> handler.onVideoStatusChanged(status));
        dispatchToCallbacks(cb -> cb.onVideoStatusChanged(status));
    }

    public final void dispatchJoinMeetingFail(Message msg) {
        logger.info("dispatch onJoinMeetingFail");
        // errorInfo is read inside each lambda, so its code and reason are taken at delivery time.
        final ErrorInfo errorInfo = (ErrorInfo)msg.obj;
        dispatchToHandlers(handler -> handler.onJoinMeetingFail(errorInfo.errorCode, errorInfo.reason));
        dispatchToCallbacks(cb -> cb.onJoinMeetingFail(errorInfo.errorCode, errorInfo.reason));
    }

    public final void dispatchDisabledFeature(Message msg) {
        XYFWKTypes.DisabledFeature disabledFeature = (XYFWKTypes.DisabledFeature)msg.obj;
        // The disabled-feature set is stored before listeners are told, so a listener that reads
        // it from XYSDKManager inside onSupportMediaFunInitialize gets the new set. The event
        // itself carries no arguments.
        XYSDKManager.getInstance().setDisableFeatures(disabledFeature.disableFeatures);

        dispatchToHandlers(XYRTCEngineEventHandler::onSupportMediaFunInitialize);
        dispatchToCallbacks(XYRTCEngineEventHandler::onSupportMediaFunInitialize);
    }

    public final void dispatchVideoStreamInfo(Message msg) {
        final XYFWKTypes.XYVideoStreamInfo streamInfo = (XYFWKTypes.XYVideoStreamInfo)msg.obj;
        final VideoStreamInfo videoStreamInfo = new VideoStreamInfo(streamInfo.getSsrc(), streamInfo.getCsrc(),
                streamInfo.getParticipantId(), streamInfo.getWidth(), streamInfo.getHeight(),
                streamInfo.getOriginalWidth(), streamInfo.getOriginalHeight());
        logger.info("dispatch onVideoStreamInfo ");
        // Stream info goes only to handlers; callbacks never receive it.
        dispatchToHandlers(callback -> callback.onVideoStreamInfo(videoStreamInfo));
    }

    public final void dispatchFaceInfo(Message msg) {
        // Slot 100 is consumed only if a request registered it. Without a pending callback the
        // message is dropped, and the JSON is parsed inside the posted task rather than on the
        // dispatching thread.
        ApiResultCallback callback = apiCallbacks.get(100);
        if (callback != null) {
            final String faceInfoResponse = (String)msg.obj;
            apiCallbacks.remove(100);
            postTask(() -> {
                final FaceInfo faceInfo = JsonUtil.toObject(faceInfoResponse, FaceInfo.class);
                callback.onApiSuccess(faceInfo);
            });
        }
    }

    public final void dispatchSdkInitFail(Message msg) {
        final ErrorInfo errorInfo = (ErrorInfo)msg.obj;
        logger.info("dispatch handleSDKInitFail " + errorInfo.toString());
        dispatchToHandlers(callback -> callback.onSDKInitFail(errorInfo.errorCode, errorInfo.reason));
        dispatchToCallbacks(callback -> callback.onSDKInitFail(errorInfo.errorCode, errorInfo.reason));
    }

    public final void dispatchGpuInfoResult(Message msg) {
        final List gpuInfo = ((XYFWKTypes.GpuInfoResult)msg.obj).getGPU();
        // GPU info is delivered only to callbacks, as the raw list from GpuInfoResult.
        dispatchToCallbacks(callback -> callback.onGetGpuInfoResult(gpuInfo));
    }

    public final void dispatchSignInResult(Message msg) {
        final SignResultResponse result = (SignResultResponse)msg.obj;
        // Sign-in results are passed through unchanged and only to handlers.
        dispatchToHandlers(handler -> handler.onSignInResult(result));
    }

    public final void dispatchAiUserInfoList(Message msg) {
        // Unlike slot 100, this JSON array is parsed on the dispatching thread, and only the
        // finished list is posted.
        ApiResultCallback callback = apiCallbacks.get(101);
        if (callback != null) {
            final String userInfoList = (String)msg.obj;
            JsonArray jsonArray = JsonUtil.toObject(userInfoList, JsonArray.class);
            List<FaceInfo> faceInfos = new ArrayList<>();
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each array element is serialized back to JSON and parsed as
                    // AiUserInfoResponse. Its userId, userName and userTitle become faceId, name
                    // and position. A null or empty array delivers an empty list rather than
                    // nothing.
                    AiUserInfoResponse aiUserInfo = JsonUtil.toObject(JsonUtil.toJson(jsonArray.get(i).getAsJsonObject()),
                            AiUserInfoResponse.class);
                    FaceInfo faceInfo = new FaceInfo();
                    faceInfo.setFaceId(aiUserInfo.getUserId());
                    faceInfo.setName(aiUserInfo.getUserName());
                    faceInfo.setPosition(aiUserInfo.getUserTitle());
                    faceInfos.add(faceInfo);
                }
            }
            apiCallbacks.remove(101);
            postTask(() -> callback.onApiSuccess(faceInfos));
        }
    }

    public final void dispatchSocksProxyValidate(Message msg) {
        final String errorMessage = (String)msg.obj;
        dispatchToHandlers(handler -> handler.onSocksProxyValidateCompleted(errorMessage));
        dispatchToCallbacks(callback -> callback.onSocksProxyValidateCompleted(errorMessage));
    }

    public final void dispatchSitePaths(Message msg) {
        // Flattens the site list into one SitePath per path. A site with three paths yields three
        // entries that share its display name, and sites with no paths contribute nothing.
        ApiResultCallback callback = apiCallbacks.get(102);
        if (callback != null) {
            final String sitePathsResponse = (String)msg.obj;
            final NetSitePaths response = JsonUtil.toObject(sitePathsResponse, NetSitePaths.class);
            SitePathInfo sitePathInfo = new SitePathInfo();
            ArrayList<SitePath> sitePaths = new ArrayList<>();
            List<NetSitePaths.NetSiteInfo> siteInfoList = response.getSiteList();
            if (siteInfoList != null && !siteInfoList.isEmpty()) {
                for (NetSitePaths.NetSiteInfo siteInfo : siteInfoList) {
                    List<NetSitePaths.NetSitePath> netSitePathList = siteInfo.getPathList();
                    if (netSitePathList != null && !netSitePathList.isEmpty()) {
                        for (NetSitePaths.NetSitePath netSitePath : netSitePathList) {
                            SitePath sitePath = new SitePath();
                            sitePath.setDisplayName(siteInfo.getDisplayName());
                            sitePath.setNetworkType(netSitePath.getNetworkType());
                            sitePath.setSitePathId(netSitePath.getSitePathId());
                            // The path type depends only on the site's enterprise id: exactly
                            // "default" gives 0, and any other value, including null, gives 1.
                            sitePath.setSitePathType("default".equals(siteInfo.getEnterpriseId()) ? 0 : 1);
                            sitePaths.add(sitePath);
                        }
                    }
                }
            }
            sitePathInfo.sitePathList = sitePaths;
            // currentSitePathId is copied from the response as is and is not checked against the
            // flattened list.
            sitePathInfo.currentSitePathId = response.getCurrentSitePathId();
            apiCallbacks.remove(102);
            postTask(() -> callback.onApiSuccess(sitePathInfo));
        }
    }

    @SdkMethodPermission(needInitSdk = true)
    @Override
    public void xyLogin(LoginResponse loginResponse, ServerConfig serverConfig) {
        // Login hands already-obtained login and server data to UserManager; no login request is
        // made here. Success is reported separately through dispatchLoginSuccess.
        UserManager.getInstance().injectLoginData(loginResponse, serverConfig);
    }

    @Override
    public void xyLogout() {
        UserManager.getInstance().logout();
    }

    public final void dispatchLiveStatus(Message msg) {
        // Live status reaches only callbacks. A null obj throws NullPointerException on unboxing.
        final boolean liveStatus = (Boolean) msg.obj;
        dispatchToCallbacks(cb -> cb.onLiveStatusNotification(liveStatus));
    }

    public final void dispatchWhiteboardEnable(Message msg) {
        final boolean status = (Boolean)msg.obj;
        dispatchToHandlers(h -> h.onWhiteboardEnable(status));
        dispatchToCallbacks(cb -> cb.onWhiteboardEnable(status));
    }

    public final void dispatchLiveVideoLayout(Message msg) {
        final XYFWKTypes.LiveVideoLayoutInfo liveLayout = (XYFWKTypes.LiveVideoLayoutInfo) msg.obj;
        LiveVideoLayoutInfo liveVideoLayoutInfo = new LiveVideoLayoutInfo();
        // layoutType is 1 when the layout contains record-live and 2 otherwise; there is no third
        // value.
        liveVideoLayoutInfo.layoutType = liveLayout.containsRecordLive() ? 1 : 2;
        liveVideoLayoutInfo.requestLayout = liveLayout.requestLayout;

        // The live layout event is delivered to callbacks only.
        dispatchToCallbacks((cb) -> cb.onLiveVideoLayoutChange(liveVideoLayoutInfo));
    }

    public final void dispatchWhiteboardMsg(Message msg) {
        final WhiteBoardInfo whiteBoardInfo = (WhiteBoardInfo)msg.obj;
        logger.info("dispatch onWhiteboardMsgReceived " + whiteBoardInfo);
        dispatchToHandlers(handler -> handler.onWhiteboardMsgReceived(whiteBoardInfo));
        dispatchToCallbacks(cb -> cb.onWhiteboardMsgReceived(whiteBoardInfo));
    }

    public final void dispatchLocalFaceDetected(Message msg) {
        // This payload comes from the message Bundle under "localface_detected" rather than from
        // obj, and it is parsed as an AIParam before dispatch.
        String faceInfoResponse = msg.getData().getString("localface_detected");
        final AIParam aiParam = JsonUtil.toObject(faceInfoResponse, AIParam.class);
        dispatchToHandlers(handler -> handler.onLocalFaceDetected(aiParam));
        dispatchToCallbacks(cb -> cb.onLocalFaceDetected(aiParam));
    }

    public final void dispatchWhiteboardState(Message msg) {
        final XYFWKTypes.WhiteboardState boardState = (XYFWKTypes.WhiteboardState)msg.obj;
        // Whiteboard state is dispatched only when the state carries whiteboard data. Without it
        // the message is silently dropped and no listener is told.
        if (boardState.getWhiteboardData() != null) {
            WhiteboardStateInfo whiteboardStateInfo = new WhiteboardStateInfo();
            whiteboardStateInfo.reason = boardState.getWhiteboardReason();
            whiteboardStateInfo.ownerName = boardState.getWhiteboardData().getOwnerName();
            whiteboardStateInfo.ownerUri = boardState.getWhiteboardData().getOwnerUri();
            whiteboardStateInfo.state = boardState.getWhiteboardData().getAction();

            logger.info("dispatch onWhiteboardStateChanged " + boardState.getWhiteboardData().getAction());
            dispatchToHandlers(handler -> handler.onWhiteboardStateChanged(whiteboardStateInfo));
            dispatchToCallbacks(cb -> cb.onWhiteboardStateChanged(whiteboardStateInfo));
        }
    }

    public final void dispatchLoginFail(Message msg) {
        final ErrorInfo errorInfo = (ErrorInfo)msg.obj;
        logger.info("dispatch handleLoginFail " + errorInfo.toString());
        // Login failure is reported to handlers only.
        dispatchToHandlers(handler -> handler.onLoginFail(errorInfo.errorCode, errorInfo.reason));
    }


    public final void dispatchConnected(Message msg) {
        logger.info("dispatch onConnectionStateChanged CONNECTED");
        // Handlers get the bare state 1, while callbacks get a ConnectState with code 0 and an
        // empty reason.
        dispatchToHandlers(handler -> handler.onConnectionStateChanged(1));

        final String xyAddress = (String)msg.obj;
        ConnectState connectState = new ConnectState();
        connectState.ipAddress = xyAddress;
        connectState.code = 0;
        connectState.reason = "";
        connectState.enable = !TextUtils.isEmpty(xyAddress);
        dispatchToCallbacks(cb -> cb.onMeetingEnableStateChange(connectState));
    }


    /**
     * Ignores msg and builds UserInfo from the login response already held by UserManager. That
     * response, its user profile and its user device must all be present, or a
     * NullPointerException is thrown.
     */
    public final void dispatchLoginSuccess(Message msg) {
        UserInfo userInfo = new UserInfo();
        final LoginResponse loginInfo = UserManager.getInstance().getLoginResponse();
        final UserProfile userProfile = loginInfo.getUserProfile();
        long userId = userProfile.getId();
        String callNum = userProfile.getCallNum();
        // callNumber falls back to the cell phone when the profile's call number is null or empty;
        // cellPhone is still set separately below.
        userInfo.callNumber = TextUtils.isEmpty(callNum) ? userProfile.getCellPhone() : callNum;
        userInfo.cellPhone = userProfile.getCellPhone();
        userInfo.displayName = userProfile.getDisplayName();
        userInfo.userId = userId;
        userInfo.deviceId = loginInfo.getUserDevice().getId();
        userInfo.securityKey = loginInfo.getSecurityKey();

        // callUri is generated from the numeric user id with the "SOFT" type rather than taken
        // from the profile.
        userInfo.callUri = RemoteUri.generateUri(userId, "SOFT");
        userInfo.userInEnterprise = loginInfo.isUserInEnterprise();
        userInfo.enterpriseId = userProfile.getEnterpriseId();
        userInfo.externalEnterpriseId = XYSDKManager.getInstance().getRuntimeConfig().getExtId();
        userInfo.securityKey = loginInfo.getSecurityKey();

        LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
        // tokenInfo is filled only when UserManager holds token data; otherwise the field keeps
        // its default in UserInfo.
        if (tokenData != null) {
            TokenInfo tokenInfo = new TokenInfo(tokenData.getAccess_token(), tokenData.getRefresh_token(), tokenData.getExpires_in());
            userInfo.tokenInfo = tokenInfo;
        }
        logger.info("dispatch onLoginSuccess " + userInfo.toString());
        // Login success is delivered to handlers only.
        dispatchToHandlers(h -> h.onLoginSuccess(userInfo));
    }


    public final void dispatchDisconnected(Message msg) {
        logger.info("dispatch onConnectionStateChanged DISCONNECTED");
        dispatchToHandlers(handler -> handler.onConnectionStateChanged(0));

        // A disconnect message carries three pieces of data: the address in the Bundle under "ip",
        // the numeric code in arg1 and the reason text in obj.
        final String xyAddress = msg.getData().getString("ip");
        ConnectState connectState = new ConnectState();
        connectState.ipAddress = xyAddress;
        connectState.code = msg.arg1;
        connectState.reason = (String)msg.obj;
        connectState.enable = !TextUtils.isEmpty(xyAddress);
        dispatchToCallbacks(cb -> cb.onMeetingEnableStateChange(connectState));


        // arg1 is compared as text. For example, arg1 4006 becomes "4006" and takes the kick-out
        // branch, 4022 takes the unauthorized branch, and any other code only produces the two
        // connection events above.
        String disconnecedCode = String.valueOf(msg.arg1);
        // Kick-out codes
        if ("4001".equals(disconnecedCode) || "4006".equals(disconnecedCode) || "4000".equals(disconnecedCode)) {
            logger.info("dispatch onKickOut");
            // Kick-out is reported only while UserManager.loggedIn is set. Listeners are notified
            // first and the session is ended afterwards, so a repeated disconnect after logout
            // produces no second notification.
            if (UserManager.loggedIn) {
                dispatchToHandlers(handler -> handler.onKickOut(disconnecedCode));
                dispatchToCallbacks(cb -> cb.onKickOut(disconnecedCode));
                UserManager.getInstance().logoutIfLoggedIn();
            }

        // Unauthorized codes
        } else if ("4003".equals(disconnecedCode) || "4010".equals(disconnecedCode) || "4004".equals(disconnecedCode) ||"4022".equals(disconnecedCode)) {
            logger.info("dispatch onUnauthorized");
            // Same order as the kick-out branch: the loggedIn check, then notification, then
            // logoutIfLoggedIn.
            if (UserManager.loggedIn) {
                dispatchToHandlers(handler -> handler.onUnauthorized(disconnecedCode));
                dispatchToCallbacks(cb -> cb.onUnauthorized(disconnecedCode));
                UserManager.getInstance().logoutIfLoggedIn();
            }
        }
    }

    public final void dispatchLogout(Message msg) {
        logger.info("dispatch handleLogout ");
        // A logout is reported through onUnauthorized with a null code, which sets it apart from
        // the server-code cases in dispatchDisconnected.
        dispatchToHandlers(handler -> handler.onUnauthorized(null));
        dispatchToCallbacks(cb -> cb.onUnauthorized(null));
    }

    public final void dispatchMediaSyncStatus(Message msg) {
        final XYFWKTypes.MuteSyncStatus muteSyncStatus = (XYFWKTypes.MuteSyncStatus)msg.obj;
        MediaSyncStatus mediaSyncStatus = new MediaSyncStatus();
        if (muteSyncStatus.getMediaList() != null) {
            for (XYFWKTypes.MuteSyncStatus.MediaListBean mediaListBean : muteSyncStatus.getMediaList()) {
                // Only entries with procId 0 affect syncAudioMute. If several match, the last one
                // wins; if none match, the field keeps MediaSyncStatus's default.
                if(mediaListBean.getProcId() == XYFWKTypes.ProcId.PROCID_ATX){
                    mediaSyncStatus.syncAudioMute = mediaListBean.isMute();
                }
            }
        }
        dispatchToHandlers(handler -> handler.onMediaSyncStatus(mediaSyncStatus));
        dispatchToCallbacks(cb -> cb.onMediaSyncStatus(mediaSyncStatus));
    }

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

    /**
     * Precondition: message.obj must be a ConfMgmtStateChanged, or the cast throws
     * ClassCastException. The method flattens the conference-management state into one
     * MeetingCtrlInfo, then dispatches it to handlers first and callbacks second.
     */
    public final void handleMeetingControl(Message message) {
        XYFWKTypes.ConfMgmtStateChanged stateChanged = (XYFWKTypes.ConfMgmtStateChanged) message.obj;
        MeetingCtrlInfo info = new MeetingCtrlInfo();
        info.operation = stateChanged.getOperation();
        info.confRole = stateChanged.getConfRole();
        info.meetingIndex = stateChanged.getCallIndex();
        info.chairmanUri = stateChanged.getChairmanUri();
        info.muteMic = stateChanged.getOperation();
        info.muteSpk = stateChanged.isMuteSpeaker();
        info.disableContent = stateChanged.isContentIsDisabled();
        info.disableFecc = stateChanged.isFeccIsDisabled();
        info.disableMic = stateChanged.isMuteIsDisabled();
        info.disablePicture = stateChanged.isPictureIsDisabled();
        info.disableRecord = stateChanged.isRecordIsDisabled();
        info.disableWhiteboard = stateChanged.isWhiteboardIsDisabled();
        info.disableAnnotation = stateChanged.isAnnotationIsDisabled();
        info.conferenceMode = stateChanged.getConferenceMode();

        // groupInfos is assigned only when the source list is non-null and non-empty, so listeners
        // see it unset rather than as an empty list when there are no groups.
        if (stateChanged.getGroupInfoList() != null && stateChanged.getGroupInfoList().size() > 0) {
            ArrayList<MeetingCtrlInfo.GroupInfo> infoList = new ArrayList<>();
            for (XYFWKTypes.GroupInfo groupInfo : stateChanged.getGroupInfoList()) {
                MeetingCtrlInfo.GroupInfo groupItem = new MeetingCtrlInfo.GroupInfo();
                groupItem.groupLeader = groupInfo.isGroupLeader();
                // Group names arrive Base64-encoded and are decoded before listeners see them.
                // groupLeader and groupType are copied unchanged.
                groupItem.groupName = Base64Utils.decode(groupInfo.getGroupName(), "");
                groupItem.groupType = groupInfo.getGroupType();

                infoList.add(groupItem);
            }
            info.groupInfos = infoList;
        }

        // The common JSON is parsed only when the string is non-empty. syncCallUrl is copied
        // whenever that happens, even when no rename block is present.
        if (!TextUtils.isEmpty(stateChanged.getCommonJson())) {
            CommonJson commonJson = JsonUtil.toObject(stateChanged.getCommonJson(), CommonJson.class);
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
        XYFWKTypes.CallException callException = (XYFWKTypes.CallException) message.obj;

        MeetingStateInfo stateInfo = new MeetingStateInfo();
        stateInfo.meetingIndex = callException.callIndex;
        stateInfo.meetingState = "CALL_STATE_DISCONNECTED";
        stateInfo.reason = callException.exception;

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
        XYFWKTypes.IncomingCall incomingCall = (XYFWKTypes.IncomingCall) message.obj;
        XYFWKTypes.CallInfo callInfo = incomingCall.getCallInfo();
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
        info.meetingIndex = incomingCall.getCallIndex();
        // Converts the call-mode name to its enum position through valueOf(...).ordinal(), so
        // listeners get an int. A name that is not a MeetingMode constant makes valueOf throw
        // IllegalArgumentException.
        info.meetingMode = XYFWKTypes.MeetingMode.valueOf(incomingCall.getCallInfo().getCallMode()).ordinal();
        info.meetingState = incomingCall.getCallInfo().getCallState();
        info.remoteNumber = incomingCall.getCallInfo().getRemoteNumber();
        info.remoteUri = incomingCall.getCallInfo().getRemoteURI();
        info.remoteName = Base64Utils.decode(incomingCall.getCallInfo().getRemoteName(), "");
        info.remoteType = incomingCall.getCallInfo().getRemoteDeviceType();
        info.displayNum = incomingCall.getCallInfo().getDisplayNum();
        info.confUri = incomingCall.getCallInfo().getConfUri();
        info.confName = Base64Utils.decode(incomingCall.getCallInfo().getConfName(), "");
        info.groupvc = incomingCall.getCallInfo().getGroupvc();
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
                MemberInfo member = new MemberInfo();
                member.feccOri = rosterElement.getFeccOri();
                member.participantId = rosterElement.getParticipantId();
                member.isAudioMute = rosterElement.isIsAudioMute();
                member.isVideoMute = rosterElement.isIsVideoMute();
                member.isRequested = rosterElement.isIsRequested();
                member.isAudioOnly = rosterElement.isIsAudioOnly();
                member.isTelephone = rosterElement.isIsTelephone();
                member.isMarkEnable = rosterElement.isAnnotationEnable();
                member.remoteUri = rosterElement.getDeviceId();
                member.remoteName = Base64Utils.decode(rosterElement.getDeviceName(), "");
                member.remoteNumber = rosterElement.getDeviceAlias();
                member.remoteType = rosterElement.getDeviceType();
                member.isActiveSpeaker = rosterElement.isActiveSpeaker();
                member.isContent = rosterElement.isContent();

                memberInfo.contentInfos.add(member);
            }
        }

        memberInfo.memberInfos = new ArrayList<>();
        if (info.getRosterElements() != null && info.getRosterElements().size() > 0) {
            for (RosterElement rosterElement : info.getRosterElements()) {
                // The same mapping as the content loop, applied to the people roster. Both loops
                // must stay in step when MemberInfo gains a field.
                MemberInfo member = new MemberInfo();
                member.feccOri = rosterElement.getFeccOri();
                member.participantId = rosterElement.getParticipantId();
                member.isAudioMute = rosterElement.isIsAudioMute();
                member.isVideoMute = rosterElement.isIsVideoMute();
                member.isRequested = rosterElement.isIsRequested();
                member.isAudioOnly = rosterElement.isIsAudioOnly();
                member.isTelephone = rosterElement.isIsTelephone();
                member.isMarkEnable = rosterElement.isAnnotationEnable();
                member.remoteUri = rosterElement.getDeviceId();
                member.remoteName = Base64Utils.decode(rosterElement.getDeviceName(), "");
                member.remoteNumber = rosterElement.getDeviceAlias();
                member.remoteType = rosterElement.getDeviceType();
                member.isActiveSpeaker = rosterElement.isActiveSpeaker();
                member.isContent = rosterElement.isContent();

                memberInfo.memberInfos.add(member);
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
            if (sessionId == XYFWKTypes.SessionType.PEOPLE) {
                //main stream
                List<RosterInfoEx.SessionRosterElement.RosterElement> rosterElements = sessionRosterElement.getRosterElements();
                if (rosterElements == null || rosterElements.isEmpty()) {
                    continue;
                }
                for (RosterInfoEx.SessionRosterElement.RosterElement rosterElement : rosterElements) {
                    MemberInfo member = new MemberInfo();
                    member.feccOri = rosterElement.getFeccOri();
                    member.participantId = rosterElement.getParticipantId();
                    member.isAudioMute = rosterElement.isAudioMute();
                    member.isVideoMute = rosterElement.isVideoMute();
                    member.isRequested = rosterElement.isRequested();
                    member.isAudioOnly = rosterElement.isAudioOnly();
                    member.isTelephone = rosterElement.isTelephone();
                    member.isMarkEnable = rosterElement.isAnnotationEnable();
                    member.remoteUri = rosterElement.getDeviceId();
                    member.remoteName = Base64Utils.decode(rosterElement.getDeviceName(), "");
                    member.remoteNumber = rosterElement.getDeviceAlias();
                    member.remoteType = rosterElement.getDeviceType();
                    // Unlike handleRosterInfo, active speaker is worked out here by comparing the
                    // element's participant id with activeSpeakerId. For example, activeSpeakerId
                    // 7 marks only the element whose participantId is 7.
                    member.isActiveSpeaker = memberInfo.activeSpeakerId == rosterElement.getParticipantId();
                    member.isContent = false;
                    memberInfo.memberInfos.add(member);
                }

            } else if (sessionId == XYFWKTypes.SessionType.CONTENT) {
                //content stream
                List<RosterInfoEx.SessionRosterElement.RosterElement> rosterElements = sessionRosterElement.getRosterElements();
                if (rosterElements == null || rosterElements.isEmpty()) {
                    continue;
                }
                for (RosterInfoEx.SessionRosterElement.RosterElement rosterElement : rosterElements) {
                    MemberInfo member = new MemberInfo();
                    member.feccOri = rosterElement.getFeccOri();
                    member.participantId = rosterElement.getParticipantId();
                    member.isAudioMute = rosterElement.isAudioMute();
                    member.isVideoMute = rosterElement.isVideoMute();
                    member.isRequested = rosterElement.isRequested();
                    member.isAudioOnly = rosterElement.isAudioOnly();
                    member.isTelephone = rosterElement.isTelephone();
                    member.isMarkEnable = rosterElement.isAnnotationEnable();
                    member.remoteUri = rosterElement.getDeviceId();
                    member.remoteName = Base64Utils.decode(rosterElement.getDeviceName(), "");
                    member.remoteNumber = rosterElement.getDeviceAlias();
                    member.remoteType = rosterElement.getDeviceType();
                    member.isActiveSpeaker = memberInfo.activeSpeakerId == rosterElement.getParticipantId();
                    member.isContent = true;
                    memberInfo.memberInfos.add(member);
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
        String noteText = meetingNote.meetingNote;
        if (!TextUtils.isEmpty(noteText)) {
            logger.info("dispatch onMeetingNoteChanged MEETING_NOTE");
            dispatchToCallbacks(callback -> callback.onMeetingNoteChanged("meetingNote", noteText, meetingNote.recordPromoter));
            dispatchToHandlers(handler -> handler.onMeetingNoteChanged("meetingNote", noteText, meetingNote.recordPromoter));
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

    @Override
    public void onBlueToothPermissionGranted() {
    }


    @Override
    public void joinMeeting(final MeetingData data) {
        MeetingManager.getInstance().joinCall(data.getUri(), data.getPwd(), data.getNumber(), data.getMeetingMode(), data.isAudioMute(), data.isVideoMute(), data.isMeetingSpeakerDevice(), data.getLiveId(), data.getScheduledEventId(), data.getAlias(), data.isMonitor(), data.getNewCallType(), data.getHostPwd(), data.getMeetingName(), data.getLocalDisplayName(), true);
    }

    @Override
    public void acceptInvitation(int meetingMode, boolean isMuteVideo, boolean isMuteSp) {
        MeetingManager.getInstance().acceptCall(meetingMode, isMuteVideo, isMuteSp);
    }

    @Override
    public void leaveMeeting(boolean leaveOther) {

        ArrayList<Integer> nDestroyIds = null;
        if (!leaveOther) {
            nDestroyIds = new ArrayList<Integer>();
            nDestroyIds.add(0);
        }

        MeetingManager.getInstance().leaveCall("STATE:200", nDestroyIds);
    }

    @Override
    public void leaveMeeting(ArrayList<Integer> idList) {
        MeetingManager.getInstance().leaveCall("STATE:200", idList);

    }

    @Override
    public void farEndCameraControl(String callUri, String action, int data) {
        MeetingManager.getInstance().feccRemoteControl(0L, callUri, action, data);
    }

    @Override
    public String getMeetingHostUrl(H5PageInfo h5PageInfo, String entry, String hostPageType) {
        String localPath = "";
        String pageHost = "";
        if (h5PageInfo != null) {
            localPath = h5PageInfo.getFilePath();
        }

        String apiServer;
        String conferenceNum = "";
        String meetingId = "";
        String tokenKey = "";
        boolean isMeetingControl = false;

        RtcSettings rtcSettings = XYSDKManager.getInstance().getRuntimeConfig();


        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        MeetingInfo2 currentMeeting = MeetingManager.getInstance().getCurrentCall();
        if (currentMeeting != null) {
            conferenceNum = currentMeeting.getConfNum();
        }
        if (loginResponse != null) {
            tokenKey = loginResponse.getSecurityKey();
        }

        if (currentMeeting != null && (currentMeeting.isMeetingHost() || currentMeeting.isMeetingChairHost() || currentMeeting.isMineConference())) {
            isMeetingControl = true;
        }

        logger.info("getJSPatchModuleInfoWithType :isMeetingControl = " + isMeetingControl);
        logger.info("getJSPatchModuleInfoWithType :serverConfig = " + serverConfig);

        if (serverConfig == null) {
            return "";
        }
        apiServer = isMeetingControl ? serverConfig.getConferenceControlUrl() : serverConfig.getMeetingControlMemebersUrl();

        if (h5PageInfo != null && !TextUtils.isEmpty(localPath)) {
            pageHost = "file:///";
            if (localPath.contains(pageHost)) {
                pageHost = localPath;
            } else {
                pageHost += localPath;
            }
            StringBuilder hostSb = StringBuilderUtil.newBuilder(pageHost);
            hostSb.append(File.separator);
            if (TextUtils.isEmpty(entry)) {
                entry = isMeetingControl ? "mobile" : "mobileMembers";
            }
            hostSb.append(h5PageInfo.getEntryByKey(entry));
            apiServer = hostSb.toString();
        }

        Map<Object, Object> map = new HashMap<>();

        if (currentMeeting != null) {
            meetingId = currentMeeting.getMeetingId();
        }

        map.put("conferenceNo", conferenceNum);
        map.put("meetingId", meetingId);
        map.put("securityKey", tokenKey);
        map.put("r", String.valueOf(new Random().nextInt(9999)));
        map.put("locale", BaseUtil.getSystemLanguage());
        map.put("platform", "app");

        String tempHost = UserManager.getInstance().getServerConfig().getWebServerUrl();
        if (TextUtils.isEmpty(tempHost)) {
            tempHost = XYSDKManager.getInstance().getRuntimeConfig().getHost();
        }
        map.put("host", URLEncoder.encode(tempHost));

        if (!rtcSettings.isSdkReady()) {
            map.put("from", "sdk");
        }

        String customizedkey = rtcSettings.getProxyHost();
        if (!TextUtils.isEmpty(customizedkey)) {
            map.put("customizedkey", customizedkey);
        }

        String version = getCodeVersionName();
        if (!TextUtils.isEmpty(version)) {
            map.put("version", version);
        }

        if ("WaiteRoom ".equals(hostPageType)) {
            map.put("tab", "waited");
        } else if ("MeetingControlInvieMember".equals(hostPageType)) {
            map.put("tab", "invited");
        }

        String mpvc = currentMeeting != null ? currentMeeting.getMpvcValue() : "";
        if (!TextUtils.isEmpty(mpvc)) {
            map.put("mpvc", mpvc);
        }

        String hostPassword = currentMeeting != null ? currentMeeting.getHostPassword() : "";
        if (!TextUtils.isEmpty(hostPassword)) {
            map.put("hostPwd", hostPassword);
        }

        String scheduledMeetingId = currentMeeting != null ? currentMeeting.getScheduledMeetingId() : "";
        if (!TextUtils.isEmpty(scheduledMeetingId)) {
            map.put("scheduledMeetingId", scheduledMeetingId);
        }

        Iterator<Object> iter = map.keySet().iterator();
        StringBuilder buf = new StringBuilder();
        Object key;
        Object val;
        while (iter.hasNext()) {
            key = iter.next();
            val = map.get(key) != null ? Objects.requireNonNull(map.get(key)).toString() : "";
            buf.append("&").append(key).append("=").append(val);
        }

        String queryParam = buf.substring(1).toString();
        return apiServer + "?" + queryParam;
    }


    @Override
    public void refreshToken(LoginResponse.TokenData token) {
        UserManager.getInstance().injectTokenData(token);
    }

    @Override
    public void loginJalroVikAccount(String account, String pwd, String enhancePwd) {
        ApiManager.getInstance().sendLoginToSdk(account, pwd, enhancePwd);
    }

    @Deprecated
    @SdkMethodPermission(needInitSdk = true)
    @Override
    public void loginExternalAccount(String extId, String externalUserId, String displayName, String countryCode) {
        XYSDKManager.getInstance().getRuntimeConfig().setExtId(extId);
        UserManager.getInstance().loginWithExternalUser(extId, externalUserId, displayName, countryCode);
    }

    @Deprecated
    @SdkMethodPermission(needInitSdk = true)
    @Override
    public void loginExternalAccount(String externalUserId, String displayName, String countryCode) {
        String extId = XYSDKManager.getInstance().getRuntimeConfig().getExtId();
        UserManager.getInstance().loginWithExternalUser(extId, externalUserId, displayName, countryCode);

    }

    @Override
    public void sendFeedbackLog(LogFormData data, UploadCallback callback) {
        RtcLogManager.getInstance().sendFeedback(data, callback);
    }

    @Override
    public void requestCapability(int[] caps, Callback callback) {
        addCallback(callback);
        MeetingManager.getInstance().requestCapability(caps);
    }

    @Override
    public void requestLayout(LayoutRequest layoutRequest) {
        MeetingManager.getInstance().requestNewLayout(layoutRequest);
    }

    @Override
    public void setMeetingLanguage(String meetingId, int languageId, Boolean originalEnable, String deviceUri, String conferenceNo) {
        ApiManager.getInstance().setMeetingLanguage(meetingId,languageId,originalEnable,deviceUri,conferenceNo);
    }

    public final void notifySdkInitSuccess() {
        logger.info("dispatch onSDKInitSuccess ");

        dispatchToHandlers(XYRTCEngineEventHandler::onSDKInitSuccess);
        dispatchToCallbacks(callback -> callback.onSDKInitSuccess());
    }

    public final void notifyJoinMeetingSuccess() {
        logger.info("dispatch onJoinMeetingSuccess");
        dispatchToHandlers(XYRTCEngineEventHandler::onJoinMeetingSuccess);
        dispatchToCallbacks(callback -> callback.onJoinMeetingSuccess());
    }

    public final void notifyStartRecordSuccess() {
        logger.info("dispatch handleStartRecordSuccess ");

        dispatchToHandlers(XYRTCEngineEventHandler::onStartRecordingSuccess);
    }

    public final void notifyNetworkDiagnoseError() {
        NNTJniListener.OnNetworkDiagnoseListener listener = DiagnoseManager.getInstance().getListener();
        if(listener != null){
            listener.onError();
        }
    }

    public final void handleApiFailure(Message msg, int requestId) {
        ApiResultCallback<?> callback = apiCallbacks.get(requestId);
        if (callback != null) {
            RestMessage result = (RestMessage) msg.obj;
            apiCallbacks.remove(requestId);
            postTask(() -> callback.onApiFail(result.getErrorCode(), result.getUserMessage()));
        }

    }

    public final void handleVoteResult(RealtimeNotification.Notification nReset) {
        if ("VOTE_SIGNATURE_STOP".equals(nReset.getAction())) {
            VoteStopResponse result = JsonUtil.toObject(nReset.getContent(), VoteStopResponse.class);
            if (result.getVoteType() == VoteType.VOTE_TYPE_SIGN) {
                SignResponse response = new SignResponse(result.getVoteType(), result.getEndUtcTime(), result.getQuestionnaireId(),
                        result.getMeetingId());
                response.setContentMap(SdkConfigManager.getInstance().getVoteCopyMap());
                dispatchToHandlers(handler -> handler.onSignInStop(response));

                dispatchToCallbacks(callback -> callback.onSignInStop(response));
            } else {
                QuestionResponse response = new QuestionResponse(result.getVoteType(), result.getEndUtcTime(), result.getQuestionnaireId(),
                        result.getMeetingId());
                response.setContentMap(SdkConfigManager.getInstance().getVoteCopyMap());
                dispatchToHandlers(handler -> handler.onQuestionStop(response));

                dispatchToCallbacks(callback -> callback.onQuestionStop(response));
            }

        } else if ("RESULT_SHOW_CLOSE".equals(nReset.getAction())) {
            dispatchToHandlers(handler -> handler.onAnswerResultShowClose());

            dispatchToCallbacks(callback -> callback.onAnswerResultShowClose());
        } else if ("VOTE_ANSWER_PUBLISH".equals(nReset.getAction())) {
            PublicAnswerResponse response = JsonUtil.toObject(nReset.getContent(), PublicAnswerResponse.class);
            String url = response.getNewWebViewUrl();
            String propKey = response.getNewWebViewUrlProp();
            String propValue = (String) UserManager.getInstance().getServerConfig().getServerConfigMap().get(propKey);
            if (!TextUtils.isEmpty(propValue)) {
                url = propValue;
            }
            String serverUrl = UserManager.getInstance().getServerConfig().getWebServerUrl();
            if (TextUtils.isEmpty(serverUrl)) {
                serverUrl = XYSDKManager.getInstance().getRuntimeConfig().getHost();
            } else {
                serverUrl = serverUrl.replace("http://", "").replace("https://", "");
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(url);
            stringBuffer.append("?");
            stringBuffer.append(StringBuilderUtil.newBuilder("questionnaireId=").append(response.getQuestionnaireId()).toString());
            stringBuffer.append("&h=" + serverUrl);
            stringBuffer.append("&uid=" + UserManager.getInstance().getLoginResponse().getUserProfile().getId());
            stringBuffer.append("&sk=" + UserManager.getInstance().getLoginResponse().getSecurityKey());
            stringBuffer.append("&deviceId=" + UserManager.getInstance().getLoginResponse().getUserDevice().getId());
            stringBuffer.append("&deviceType=" + RemoteType.SOFT.getValue());
            stringBuffer.append("&direction=vertical");
            stringBuffer.append("&locale=" + BaseUtil.getSystemLanguage());
            stringBuffer.append("&version=" + getCodeVersionName());
            stringBuffer.append("&scene=calling");

            PublicAnswer answerResponse = new PublicAnswer(response.getVoteType(), response.getPublishTimestamp(),
                    stringBuffer.toString(), response.getQuestionnaireId(),
                    response.getMeetingId(), response.getConferenceNo());
            answerResponse.setProcessType("ANSWER");
            answerResponse.setVoteType(5);
            answerResponse.setContentMap(SdkConfigManager.getInstance().getVoteCopyMap());
            dispatchToHandlers(handler -> handler.onPublicAnswer(answerResponse));

            dispatchToCallbacks(callback -> callback.onPublicAnswer(answerResponse));
        }
    }


    public final void handleInteractiveMessage(RealtimeNotification.Notification nReset) {
        logger.info(StringBuilderUtil.newBuilder("handleInteractiveMessage: ").append(nReset.toString()).toString());
        this.lastNotification = nReset;

        String nResetAction = nReset.getAction();
        String callbackUrl = nReset.getDataCallbackUrl();
        if ("VOTE_SIGNATURE_START".equals(nResetAction)) {
            VoteStartResponse result = JsonUtil.toObject(nReset.getContent(), VoteStartResponse.class);
            if (!TextUtils.isEmpty(result.getUrlPropv3())) {
                callbackUrl = "api/rest/vote/v2/business/dataCallback";
            }
        }

        int voteType = 5;
        try {
            Map dataMap = JsonUtil.toObject(nReset.getContent(), new TypeToken<Map<String, String>>() {
            }.getType());
            String vT = (String) dataMap.get("voteType");
            voteType = Integer.parseInt(vT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("VOTE_SIGNATURE_START".equals(nReset.getAction())) {
            getDataCallBack(callbackUrl, nResetAction, voteType, getCodeVersionName(), XYSDKManager.getInstance().getRuntimeConfig().getExtId(), BaseUtil.getVoteSystemLanguage());
        } else {
            ArrayMap<String, String> map = SdkConfigManager.getInstance().getVoteCopyMap();
            if (map != null && map.size() > 0) {
                handleVoteResult(nReset);
            } else {
                getDataCallBack(callbackUrl, nResetAction, voteType, getCodeVersionName(), XYSDKManager.getInstance().getRuntimeConfig().getExtId(), BaseUtil.getVoteSystemLanguage());
            }
        }
    }

    public final void handleVoteStart(RealtimeNotification.Notification nReset) {
        if (nReset == null) {
            logger.info("handleVoteStart nReset is null");
            return;
        }
        VoteStartResponse result = JsonUtil.toObject(nReset.getContent(), VoteStartResponse.class);
        ArrayMap<String, String> contentMap = SdkConfigManager.getInstance().getVoteCopyMap();
        if ("CHECK_IN".equals(result.getProcessType()) || VoteType.VOTE_TYPE_SIGN == result.getVoteType()) {
            String url = null;
            if (!TextUtils.isEmpty(result.getUrlPropv3())) {
                url = (String) UserManager.getInstance().getServerConfig().getServerConfigMap().get(result.getUrlPropv3());
            }

            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(result.getUrlProp())) {
                url = (String) UserManager.getInstance().getServerConfig().getServerConfigMap().get(result.getUrlProp());
            }
            // Fall back to the plain url when no configured url was found
            if (TextUtils.isEmpty(url)) {
                url = result.getUrl();
            }

            SignResponse response = new SignResponse(result.getVoteType(), result.getDuration(), url,
                    result.getQuestionnaireId(), result.getMeetingId(), result.getProcessType());
            response.setContentMap(contentMap);
            response.setEndAuto(result.isEndAuto());
            response.setConferenceName(result.getConferenceName());
            response.setSupportFace(result.isSupportFace());
            response.setConferenceNo(result.getConferenceNo());

            dispatchToHandlers(handler -> handler.onSignInStart(response));
            dispatchToCallbacks(callback -> callback.onSignInStart(response));
            return;
        }

        String url = (String) UserManager.getInstance().getServerConfig().getServerConfigMap().get(result.getNewWebViewUrlProp());
        if (TextUtils.isEmpty(url)) {
            url = result.getNewWebViewUrl();
        }
        String serverUrl = UserManager.getInstance().getServerConfig().getWebServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = XYSDKManager.getInstance().getRuntimeConfig().getHost();
        } else {
            serverUrl = serverUrl.replace("http://", "").replace("https://", "");
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        stringBuffer.append("?");
        stringBuffer.append(StringBuilderUtil.newBuilder("questionnaireId=").append(result.getQuestionnaireId()).toString());
        stringBuffer.append("&h=" + serverUrl);
        stringBuffer.append("&uid=" + UserManager.getInstance().getLoginResponse().getUserProfile().getId());
        stringBuffer.append("&sk=" + UserManager.getInstance().getLoginResponse().getSecurityKey());
        stringBuffer.append("&deviceId=" + UserManager.getInstance().getLoginResponse().getUserDevice().getId());
        stringBuffer.append("&deviceType=" + RemoteType.SOFT.getValue());
        stringBuffer.append("&direction=across");
        stringBuffer.append("&locale=" + BaseUtil.getSystemLanguage());
        stringBuffer.append("&version=" + getCodeVersionName());
        stringBuffer.append("&scene=calling");
        if (result.getVoteType() == 0 && result.getDuration() > 0) {
            stringBuffer.append(StringBuilderUtil.newBuilder("&localEndtime=").append(result.getDuration()).toString());
        }
        QuestionResponse questionResponse = new QuestionResponse(result.getVoteType(), result.getDuration(), stringBuffer.toString(),
                result.getQuestionnaireId(), result.getMeetingId(), result.getProcessType());
        questionResponse.setContentMap(SdkConfigManager.getInstance().getVoteCopyMap());
        questionResponse.setEndAuto(result.isEndAuto());
        questionResponse.setConferenceName(result.getConferenceName());
        questionResponse.setSupportFace(result.isSupportFace());
        questionResponse.setConferenceNo(result.getConferenceNo());

        dispatchToHandlers(handler -> handler.onQuestionStart(questionResponse));
        dispatchToCallbacks(callback -> callback.onQuestionStart(questionResponse));
    }


    public final void dispatchToHandlers(HandlerAction callBack) {
        if (!eventHandlers.isEmpty()) {
            final Iterator<XYRTCEngineEventHandler> iterator = eventHandlers.keySet().iterator();
            while (iterator.hasNext()) {
                XYRTCEngineEventHandler handler = iterator.next();
                if (handler == null) {
                    iterator.remove();
                    continue;
                }

                this.handler.post(() -> callBack.accept(handler));
            }
        }
    }

    public final void dispatchToCallbacks(CallbackAction callBack) {

        if (!callbacks.isEmpty()) {
            final Iterator<Callback> iterator = callbacks.keySet().iterator();
            while (iterator.hasNext()) {
                Callback handler = iterator.next();
                if (handler == null) {
                    iterator.remove();
                    continue;
                }
                this.handler.post(() -> callBack.accept(handler));
            }
        }
    }

    public final void postTask(Task callback) {
        handler.post(callback::run);
    }

    // Replaces any pending message of the same kind with this one, delivered after three seconds.
    public final void sendDelayedMessage(String questionnaireId, int what) {
        handler.removeMessages(what);

        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = questionnaireId;
        handler.sendMessageDelayed(msg, 3000L);
    }

    public final void handleUnusedMessage(Message msg) {
    }

    public interface Task {
        void run();
    }
}
