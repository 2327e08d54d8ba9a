package io.jalrovik.rtc.internal;
import android.log.LogFormData;
import android.log.upload.UploadCallback;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import com.google.gson.reflect.TypeToken;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.manager.MeetingManager;
import io.jalrovik.rtc.internal.manager.RtcLogManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.manager.SdkConfigManager;
import io.jalrovik.rtc.internal.model.PublicAnswerResponse;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.internal.model.VoteStartResponse;
import io.jalrovik.rtc.internal.model.VoteStopResponse;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.meeting.MeetingData;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.ws.RealtimeNotification;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;
import app.logging.StringBuilderUtil;
import app.rtc.RtcSettings;
import meeting.model.MeetingInfo2;
import evleto.SdkMethodPermission;
import vulture.nettool.DiagnoseManager;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import vulture.nettool.NNTJniListener;

import app.eventbus.EventObserver;

// Engine implementation: turns SDK notifications such as votes, sign-in,
// questions and interactive messages into callbacks, and holds the helpers that dispatch
// them to registered handlers and callbacks. It also wraps a few meeting and login calls.
public class RtcEngineImpl implements XYRTCEngineEx, EventObserver {

    public RealtimeNotification.Notification lastNotification;
    public final Logger logger = Logger.getLogger("XYRTCEngineImpl");
    public final ConcurrentHashMap<XYRTCEngineEventHandler, Integer> eventHandlers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Callback, Integer> callbacks = new ConcurrentHashMap<>();
    public final SparseArray<ApiResultCallback<?>> apiCallbacks = new SparseArray<>();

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
        MeetingManager.getInstance().farEndControl(0L, callUri, action, data);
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

        RtcSettings rtcSettings = XYSDKManager.getInstance().getRtcSettings();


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
            tempHost = XYSDKManager.getInstance().getRtcSettings().getHost();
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

        String mpvc = currentMeeting != null ? currentMeeting.getMpvc() : "";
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
        XYSDKManager.getInstance().getRtcSettings().setExtId2(extId);
        UserManager.getInstance().loginWithExternalUser(extId, externalUserId, displayName, countryCode);
    }

    @Deprecated
    @SdkMethodPermission(needInitSdk = true)
    @Override
    public void loginExternalAccount(String externalUserId, String displayName, String countryCode) {
        String extId = XYSDKManager.getInstance().getRtcSettings().getExtId();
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
        if ("VOTE_SIGNATURE_STOP".equals(nReset.getType())) {
            VoteStopResponse result = JsonUtil.toObject(nReset.getContent(), VoteStopResponse.class);
            if (result.getVoteType() == 2) {
                SignResponse response = new SignResponse(result.getVoteType(), result.getEndUtcTime(), result.getQuestionnaireId(),
                        result.getMeetingId());
                response.setContentMap(SdkConfigManager.getInstance().getContentMap());
                dispatchToHandlers(handler -> handler.onSignInStop(response));

                dispatchToCallbacks(callback -> callback.onSignInStop(response));
            } else {
                QuestionResponse response = new QuestionResponse(result.getVoteType(), result.getEndUtcTime(), result.getQuestionnaireId(),
                        result.getMeetingId());
                response.setContentMap(SdkConfigManager.getInstance().getContentMap());
                dispatchToHandlers(handler -> handler.onQuestionStop(response));

                dispatchToCallbacks(callback -> callback.onQuestionStop(response));
            }

        } else if ("RESULT_SHOW_CLOSE".equals(nReset.getType())) {
            dispatchToHandlers(handler -> handler.onAnswerResultShowClose());

            dispatchToCallbacks(callback -> callback.onAnswerResultShowClose());
        } else if ("VOTE_ANSWER_PUBLISH".equals(nReset.getType())) {
            PublicAnswerResponse response = JsonUtil.toObject(nReset.getContent(), PublicAnswerResponse.class);
            String url = response.getNewWebViewUrl();
            String propKey = response.getNewWebViewUrlProp();
            String propValue = (String) UserManager.getInstance().getServerConfig().getServerConfigMap().get(propKey);
            if (!TextUtils.isEmpty(propValue)) {
                url = propValue;
            }
            String serverUrl = UserManager.getInstance().getServerConfig().getWebServerUrl();
            if (TextUtils.isEmpty(serverUrl)) {
                serverUrl = XYSDKManager.getInstance().getRtcSettings().getHost();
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
            answerResponse.setContentMap(SdkConfigManager.getInstance().getContentMap());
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
            getDataCallBack(callbackUrl, nResetAction, voteType, getCodeVersionName(), XYSDKManager.getInstance().getRtcSettings().getExtId(), BaseUtil.getVoteSystemLanguage());
        } else {
            ArrayMap<String, String> map = SdkConfigManager.getInstance().getContentMap();
            if (map != null && map.size() > 0) {
                handleVoteResult(nReset);
            } else {
                getDataCallBack(callbackUrl, nResetAction, voteType, getCodeVersionName(), XYSDKManager.getInstance().getRtcSettings().getExtId(), BaseUtil.getVoteSystemLanguage());
            }
        }
    }

    public final void handleVoteStart(RealtimeNotification.Notification nReset) {
        if (nReset == null) {
            logger.info("handleVoteStart nReset is null");
            return;
        }
        VoteStartResponse result = JsonUtil.toObject(nReset.getContent(), VoteStartResponse.class);
        ArrayMap<String, String> contentMap = SdkConfigManager.getInstance().getContentMap();
        if ("CHECK_IN".equals(result.getProcessType()) || 2 == result.getVoteType()) {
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
            serverUrl = XYSDKManager.getInstance().getRtcSettings().getHost();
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
        questionResponse.setContentMap(SdkConfigManager.getInstance().getContentMap());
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

    // Replaces any pending report message with this one, delivered after three seconds.
    public final void sendDelayedMessage(String questionnaireId, int what) {
        handler.removeMessages(290009);
        handler.removeMessages(290010);
        handler.removeMessages(290011);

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

    public interface CallbackAction {
        void accept(Callback handler);
    }

    public interface HandlerAction {
        void accept(XYRTCEngineEventHandler handler);
    }

}
