/*
 * Turns framework messages into listener events. Each dispatch method unpacks an
 * android.os.Message from its obj, arg1 or Bundle, builds a public model object, and passes it to
 * dispatchToHandlers and/or dispatchToCallbacks, usually handlers first. Request/response calls
 * take a separate route: a pending ApiResultCallback waits in apiCallbacks under a fixed integer
 * key, and the matching dispatch method takes it out, converts the JSON payload and hands the
 * result to postTask. Login, logout and disconnect handling share session state held by
 * UserManager, and disabled media features are written to XYSDKManager before listeners are told.
 */
package io.jalrovik.rtc.internal;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import com.google.gson.JsonArray;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.http.model.UserProfile;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.model.http.AiUserInfoResponse;
import io.jalrovik.rtc.model.http.FaceInfo;
import io.jalrovik.rtc.model.http.NetSitePaths;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.http.SitePathInfo;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.LiveVideoLayoutInfo;
import io.jalrovik.rtc.model.meeting.MediaSyncStatus;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.meeting.UserInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.meeting.VideoStreamInfo;
import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import io.jalrovik.rtc.utils.Base64Utils;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;
import app.eventbus.EventObserver;
import evleto.SdkMethodPermission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Engine implementation that receives framework messages as an EventObserver and fans them out to
 * two listener kinds, XYRTCEngineEventHandler handlers and XYRTCEngineEx.Callback callbacks. Some
 * events reach both kinds, some only one, so check each dispatch method before assuming a listener
 * will hear an event.
 */
public class RtcEngineImpl implements XYRTCEngineEx, EventObserver {
    public final Logger logger = Logger.getLogger("XYRTCEngineImpl");

    /**
     * Registered XYRTCEngineEx.Callback listeners are the keys. A ConcurrentHashMap lets listeners
     * be added or removed while another thread iterates it without a
     * ConcurrentModificationException.
     */
    public final ConcurrentHashMap<Callback, Integer> callbacks = new ConcurrentHashMap<>();
    /**
     * One-shot result callbacks keyed by fixed slots: 100 receives a FaceInfo, 101 a List of
     * FaceInfo, 102 a SitePathInfo. A slot holds at most one pending callback, and each dispatch
     * method removes its slot before delivering, so a second response with no new registration is
     * ignored.
     */
    public final SparseArray<ApiResultCallback<?>> apiCallbacks = new SparseArray<>();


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
                if (videoInfo.sessionId > 1) {
                    continue;
                }
                // remoteID joins the call URI and session id with '#'. For example, callUri "abc"
                // with sessionId 2 gives "abc#2", so two streams from the same URI get distinct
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
            // The remote name is the only field that passes through Base64Utils.decode; the other
            // names, such as confName, are copied as received.
            invitationInfo.remoteName = Base64Utils.decode(incomingCall.getCallInfo().getRemoteName(), "");
            invitationInfo.remoteType = incomingCall.getCallInfo().getRemoteDeviceType();
            invitationInfo.displayNum = incomingCall.getCallInfo().getDisplayNum();
            invitationInfo.confUri = incomingCall.getCallInfo().getConfUri();
            invitationInfo.confName = incomingCall.getCallInfo().getConfName();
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
        XYSDKManager.getInstance().setDisabledFeatures(disabledFeature.disableFeatures);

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
        userInfo.externalEnterpriseId = XYSDKManager.getInstance().getSdkConfig().getExtId();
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
                if(mediaListBean.getProcId() == 0){
                    mediaSyncStatus.syncAudioMute = mediaListBean.isMute();
                }
            }
        }
        dispatchToHandlers(handler -> handler.onMediaSyncStatus(mediaSyncStatus));
        dispatchToCallbacks(cb -> cb.onMediaSyncStatus(mediaSyncStatus));
    }

    /**
     * Single-method interface, so a lambda such as handler -> handler.onX(...) can implement it.
     */
    public interface HandlerAction {
        void accept(XYRTCEngineEventHandler handler);
    }

    /**
     * Callback-side counterpart of HandlerAction with the same one-method shape, taking an
     * XYRTCEngineEx.Callback.
     */
    public interface CallbackAction {
        void accept(XYRTCEngineEx.Callback callback);
    }
}
