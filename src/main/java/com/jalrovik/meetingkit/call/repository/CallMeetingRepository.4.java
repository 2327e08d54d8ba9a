/*
 * Keeps the meeting screen's view models, layout module, camera, engine and float window in step
 * with stream, conference and mute events. Stream updates enter through onMeetingStreamChanged,
 * which filters the video infos, fills in avatars from an LRU cache or an async lookup, hands the
 * list to the layout module and view model, then recomputes menu state in checkToobarStatus. The
 * mute methods spread one state across camera or engine, menu bar, layout, float window and
 * preferences. The host-meeting methods build a host page URL and pass it to the view model. Most
 * methods use activity and callMeetingViewModel with no null check.
 */
package com.jalrovik.meetingkit.call.repository;

import android.text.TextUtils;
import androidx.collection.LruCache;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class CallMeetingRepository {

    /**
     * 15 * 60 * 1000 = 900000 ms, the delay before autoEndCallRunnable runs once the app is in the
     * background with no other displayable endpoint.
     */
    private static final long AUTO_END_CALL_DURATION = 15 * 60 * 1000;

    private final Logger logger = Logger.getLogger("CallMeetingRepository");
    private final MeetingKitEngine meetingEngine;
    private final MeetingKitUiConfig meetingKitUiConfig;

    private final MeetingPreference meetingPreference;

    /**
     * Upper bound used by checkIPCModeInMeeting: page counts are only adjusted while the
     * displayable endpoint count is between 2 and this value.
     */
    private int CELL_PER_PAGE = 6;

    private final MenuBarViewModel menuBarViewModel;
    private final ShareContentViewModel shareContentViewModel;
    private CallMeetingViewModel callMeetingViewModel;

    private final Runnable autoEndCallRunnable;

    private JalrovikMeetingActivity activity;

    /**
     * Gets every URI whose profile lookup has finished, whether it succeeded or failed.
     */
    private List<String> cacheAvatarUriList;
    /**
     * Maps a remote URI to one of three sentinel strings (lookup in progress, empty, failed) or to
     * "avatar@bgAvatar", where either side may be empty.
     */
    private final LruCache<String, String> profileImageLruCache;
    private final XYUserInfo userInfo;

    /**
     * Both flags are set back to false whenever the user's mute operation is applied.
     */
    private boolean savedMicState;
    private boolean saveVideoState;


    private void automaticDisconnectCall() {
        // Skipped with no handler or while watching a live stream (liveId set).
        if (activity.meetingKitHandler != null && TextUtils.isEmpty(callMeetingViewModel.getCallMeetingParam().getLiveId())) {
            // The minus one removes the local endpoint: a count of 1 gives 0, so the timer may
            // start; a count of 3 gives 2, which cancels it.
            int displayableEpCount = callMeetingViewModel.getDisplayableEpCount() - 1;
            if (displayableEpCount > 0) {
                activity.meetingKitHandler.removeCallbacks(autoEndCallRunnable);
            } else {
                // 如果在后台，启动对自动结束功能
                if (callMeetingViewModel.isBackstage()) {
                    // Posted only when no one else is displayable and the app is in the
                    // background; coming back to the foreground removes it in the next branch.
                    activity.meetingKitHandler.postDelayed(autoEndCallRunnable, AUTO_END_CALL_DURATION);
                } else {
                    activity.meetingKitHandler.removeCallbacks(autoEndCallRunnable);
                }
            }
        }
    }

    private void receiveVideoContent(ConferenceInfo conferenceInfo) {
        boolean recvingVideoContent;
        ConferenceInfo.SessionInfo videoSessionInfo = null;
        if (conferenceInfo.getSessionList() != null && conferenceInfo.getSessionList().size() > 0) {
            // No break, so when several sessions have type 1, the last one wins.
            for (ConferenceInfo.SessionInfo sessionInfo : conferenceInfo.getSessionList()) {
                if (sessionInfo.getSessionType() == 1) {
                    videoSessionInfo = sessionInfo;
                }
            }
        }

        // Counts as receiving when that session has endpoints or the conference lists any content
        // URI; an empty or null session list with no content URIs gives false.
        if ((videoSessionInfo != null && videoSessionInfo.getEndpointCount() > 0)
                || (conferenceInfo.getContentUris() != null && conferenceInfo.getContentUris().size() > 0)) {
            recvingVideoContent = true;
        } else {
            recvingVideoContent = false;
        }

        // The view model is written only when the value changes.
        if (recvingVideoContent != callMeetingViewModel.isRecvingVideoContent()) {
            callMeetingViewModel.setRecvingVideoContent(recvingVideoContent);
        }

        if (!callMeetingViewModel.isRecvingVideoContent() && menuBarViewModel.isAnnotation() && !shareContentViewModel.isSharingContent()) {
            // 不再接收远端内容且本地未共享时，关闭标注
            menuBarViewModel.setAnnotation(false);
        }
    }

    private void checkIPCModeInMeeting(ConferenceInfo conferenceInfo) {
        // 除自己外的所有终端均为IPC时，视为仅有IPC设备
        boolean onlyIpc = conferenceInfo.getDisplayableEpCount() > 0 && conferenceInfo.getIpcEpCount() > 0 && conferenceInfo.getTotalEpCount() - 1 == conferenceInfo.getIpcEpCount();
        if (onlyIpc != callMeetingViewModel.isOnlyIPCDevice()) {
            callMeetingViewModel.setOnlyIPCDevice(onlyIpc);
        }

        // Uses the view model's displayable count, not the conferenceInfo passed in.
        if (callMeetingViewModel.getDisplayableEpCount() > 1 && callMeetingViewModel.getDisplayableEpCount() <= CELL_PER_PAGE) {
            // Two displayable endpoints with only IPC devices give 2 end pages; any other count
            // from 2 to CELL_PER_PAGE gives 3.
            int endPageCount = callMeetingViewModel.getDisplayableEpCount() == 2 && callMeetingViewModel.isOnlyIPCDevice() ? 2 : 3;
            activity.meetingLayoutModule.updateLayoutPageCount(endPageCount);
        }
    }

    public void operateVideoMute(boolean state) {
        // Defaults reportMuteState to true, so the camera manager is told of the mute.
        operateVideoMute(state, true);
    }

    public void operateVideoMute(boolean state, boolean reportMuteState) {
        logger.info("operateVideoMute: " + state + ",toolbarVideoState: " + menuBarViewModel.getMuteVideoState() + ",isOnlyIpc: " + callMeetingViewModel.isOnlyIPCDevice());

        // In content-only mode the call returns at once, so nothing below changes, the preference
        // included.
        if (callMeetingViewModel.isContentOnlyMode()) return;

        if (callMeetingViewModel.getCallMeetingParam() != null) {
            callMeetingViewModel.getCallMeetingParam().setVideoMute(state);
        }

        if (CameraPreviewManager.getCameraManager() != null) {
            if (reportMuteState && !callMeetingViewModel.isPeopleFirstEnterRoom()) {
                // 首次进入会议室时不变更 videoMute 状态
                CameraPreviewManager.getCameraManager().setVideoMute(state);
            }
            // Preview follows the mute state even when the mute itself is not reported, e.g. on
            // first entry to the room.
            CameraPreviewManager.getCameraManager().setPreviewEnabled(!state);
        }

        menuBarViewModel.setMuteVideoState(state);
        if (activity != null && activity.meetingLayoutModule != null) {
            activity.meetingLayoutModule.setMuteLocalVideo(state, "MuteByUser");
        }

        // With only IPC devices, the user's own mute choice is not recorded, so the toolbar state
        // can differ from it.
        if (!callMeetingViewModel.isOnlyIPCDevice()) {
            callMeetingViewModel.setUserMuteVideo(state);
        }

        saveVideoState = false;
        // The chosen state is persisted in every non-content-only call.
        meetingPreference.muteVideo(state);
    }

    public void operateAudioMute(boolean audioState, String muteReason) {
        logger.info("operatAudio audioState: " + audioState + ",toolbarAudioState: " + menuBarViewModel.getMuteAudioState() + ",isOnlyIpc: " + callMeetingViewModel.isOnlyIPCDevice() + " muteReason: " + muteReason);

        if (callMeetingViewModel.isContentOnlyMode()) return;

        // Conference-management mutes are ignored entirely in the waiting room, so no state
        // changes there.
        if ("MuteByConfMgmt".equals(muteReason) && callMeetingViewModel.isWaitingRoom()) {
            return;
        }
        // The conditions only decide whether a toast is shown; the state below is applied either
        // way.
        if (!callMeetingViewModel.isOnlyIPCDevice() && !callMeetingViewModel.isWaitingRoom() && !callMeetingViewModel.watchLive() && !callMeetingViewModel.isNoEnterMeetingVideoMute()
                && PermissionUtils.isAudioPermission(activity) && !callMeetingViewModel.isDriveMode()) {
            // A host gets the host-specific message for every management mute, even when the state
            // does not change.
            if (callMeetingViewModel.isHoster() && "MuteByConfMgmt".equals(muteReason)) {
                XYToast.showToast(activity.getApplication(), audioState ? R.string.xy_audio_hoster_mute_tip : R.string.xy_audio_hoster_unmute_tip);
            } else if (audioState != menuBarViewModel.getMuteAudioState() && !StringUtils.equals("MuteByMediaSync", muteReason)) {
                XYToast.showToast(activity.getApplication(), audioState ? R.string.xy_audio_mute_tip : R.string.xy_audio_unmute_tip);
            }
        }
        // Unlike operateVideoMute, getCallMeetingParam is used here with no null check.
        callMeetingViewModel.getCallMeetingParam().setAudioMute(audioState);
        XYRTCEngineEx.getInstance().setMicMute(audioState, muteReason);
        menuBarViewModel.setMuteAudioState(audioState);
        activity.meetingLayoutModule.setMuteLocalAudio(audioState, muteReason);
        FloatWindowExManager.getInstance().updateAudioMuteState(audioState);

        if (!callMeetingViewModel.isOnlyIPCDevice()) {
            callMeetingViewModel.setUserMuteAudio(audioState);
        }

        savedMicState = false;
    }

    public void reportVideoEvent() {
        // Reports the menu bar's current state, so it should be called after the mute operation
        // has updated it.
        meetingEngine.getMeetingCallback().onBuriedVideoMute(menuBarViewModel.getMuteVideoState());
    }

    public void reportAudioEvent(boolean meetingControlAudio) {
        meetingEngine.getMeetingCallback().onBuriedAudioMute(meetingControlAudio, menuBarViewModel.getMuteAudioState());
    }


    public void onMeetingStreamChanged(StreamInfo streamInfo) {
        if (isActivityUnusable()) {
            return;
        }
        List<VideoInfo> videoInfos = new ArrayList<>();
        // Any non-empty stream list clears the CCC hall flag; the loop below sets it again if a
        // remote URI contains "@IVR".
        if (streamInfo != null && streamInfo.videoInfos != null && streamInfo.videoInfos.size() > 0) {
            if (menuBarViewModel.cccShowHall()) {
                menuBarViewModel.setCCCCShowHall(false);
            }
            // This is the same list object as streamInfo.videoInfos, so removeAll below changes
            // the caller's list too.
            videoInfos = streamInfo.videoInfos;
            List<VideoInfo> removeVideos = new ArrayList<>();
            for (VideoInfo info : videoInfos) {
                //移除多组音视频（sessionId>=2）
                if (info.sessionId >= 2) {
                    removeVideos.add(info);
                    logger.info("onMeetingStreamChanged, remove media mutil-group: " + info);
                }
            }
            // Removal happens after the loop; removing inside the for-each would throw
            // ConcurrentModificationException.
            videoInfos.removeAll(removeVideos);
        }

        boolean isRecvingContent = false;
        for (VideoInfo info : videoInfos) {
            if (info.isContent) {
                isRecvingContent = true;
            }

            if (!TextUtils.isEmpty(info.remoteUri) && info.remoteUri.contains("@IVR")) {
                if (!menuBarViewModel.cccShowHall()) {
                    menuBarViewModel.setCCCCShowHall(true);
                }
            }

            // Fills in avatars from the cache right away, or starts an async lookup that updates
            // the picture later.
            setRemoteProfileImage(info);
        }

        // In content-only mode the annotation view is shown only while some stream carries
        // content.
        if (callMeetingViewModel.isContentOnlyMode() && !callMeetingViewModel.watchLive()) {
            activity.annotationModule.setShowingAnnotation(isRecvingContent);
        }

        if (!callMeetingViewModel.watchLive()) {
            // layoutModule 更新视频流
            activity.meetingLayoutModule.setRemoteVideoInfos(videoInfos, isRecvingContent, false);
        }

        // The layout count includes content streams, not only people.
        callMeetingViewModel.setLayoutCount(videoInfos.size());

        callMeetingViewModel.setVideoInfoList(videoInfos);

        if (!callMeetingViewModel.watchLive()) {
            // 处理顶部和底部菜单栏信息
            checkToobarStatus();
            // Skipped while watching live, like the layout update above.
            updateFloatVideoInfo(isRecvingContent);
        }
    }

    private void setRemoteProfileImage(VideoInfo videoInfo) {
        String remoteUri = videoInfo.remoteUri;
        if (!TextUtils.isEmpty(remoteUri)) {
            // Cache states: null starts a lookup; a sentinel string returns; anything else is
            // "avatar@bgAvatar".
            String cacheProfileImage = profileImageLruCache.get(remoteUri);

            // 正在获取、已知为空或获取失败时不处理
            if (Objects.equals(cacheProfileImage, "get_profile_image_ing") || Objects.equals(cacheProfileImage, "get_profile_image_empty")
                    || Objects.equals(cacheProfileImage, "get_profile_image_fail")) {
                // Empty and failed results stay cached, so a URI is not looked up again until the
                // LRU evicts it.
                return;
            }

            if (TextUtils.isEmpty(cacheProfileImage)) {
                // Marking the URI first keeps repeated stream updates from starting a second
                // request.
                profileImageLruCache.put(remoteUri, "get_profile_image_ing");

                activity.mApiRepository.getProfileImageUrl(remoteUri, httpRestData -> {
                    String callUri = remoteUri;
                    if (httpRestData instanceof CallUrlInfoRestData) {

                        CallUrlInfoRestData callUrlInfo = (CallUrlInfoRestData) httpRestData;

                        // When the server returns a different call URL, the result is cached under
                        // that URL instead of the requested one.
                        if (!StringUtils.equals(remoteUri, callUrlInfo.getCallUrl())) {
                            callUri = callUrlInfo.getCallUrl();
                        }

                        profileImageLruCache.put(callUri, TextUtils.isEmpty(callUrlInfo.getAvatar()) && TextUtils.isEmpty(callUrlInfo.getBgAvatar())
                                ? "get_profile_image_empty" : ((TextUtils.isEmpty(callUrlInfo.getAvatar()) ? "" : callUrlInfo.getAvatar()) + "@" + (TextUtils.isEmpty(callUrlInfo.getBgAvatar()) ? "" : callUrlInfo.getBgAvatar())));

                        // Changes the VideoInfo captured when the request started, which may
                        // already have been replaced by a newer stream list.
                        videoInfo.remoteAvatar = callUrlInfo.getAvatar();
                        videoInfo.bgAvatar = callUrlInfo.getBgAvatar();

                        updateRemoteProfilePicture(callUri, callUrlInfo.getAvatar(), callUrlInfo.getBgAvatar(), videoInfo);
                    } else {
                        profileImageLruCache.put(callUri, "get_profile_image_fail");
                    }

                    cacheAvatarUriList.add(callUri);
                    return null;
                });

            } else {
                // Example: "a@" splits to ["a"] because trailing empties are dropped, hence the
                // length check; "@b" gives ["", "b"].
                String[] split = cacheProfileImage.split("@");
                videoInfo.remoteAvatar = split[0];
                if (split.length > 1) {
                    videoInfo.bgAvatar = split[1];
                }
            }
        }
    }

    private void updateRemoteProfilePicture(String remoteUri, String avatarUri, String bgImageUri, VideoInfo videoInfo) {
        // While watching live, the view model's copy is updated instead of the layout module.
        if (callMeetingViewModel.watchLive()) {
            callMeetingViewModel.updateVideoInfo(videoInfo);
        } else {
            activity.meetingLayoutModule.updateRemoteProfilePicture(remoteUri, avatarUri, bgImageUri);
        }

        // The float window is updated as well, but only while it is showing.
        if (FloatWindowExManager.getInstance().isFloatWindowShowing()) {
            FloatWindowExManager.getInstance().updateRemoteProfilePicture(remoteUri, avatarUri, bgImageUri);
        }
    }

    public void checkToobarStatus() {
        // 会议号为空 就是1对1的视频呼叫
        boolean isP2P = false;
        // An empty conference number is the first condition for point-to-point.
        if (TextUtils.isEmpty(callMeetingViewModel.getConferenceNo())) {
            // 判断被叫URI的结束符
            String remoteUri = callMeetingViewModel.getRemoteUri();
            if (remoteUri != null) {
                String[] sourceStrArray = remoteUri.split("@");
                if (sourceStrArray != null && sourceStrArray.length >= 2) {
                    // Takes the text after the first "@": "123@SOFT" gives "SOFT" and marks the
                    // call as point-to-point.
                    String domain = remoteUri.split("@")[1];
                    if ("SOFT".equals(domain)
                            || "DESK".equals(domain)
                            || "H323".equals(domain)
                            || "WECHAT".equals(domain)
                    ) {
                        // 对端为这些终端类型时视为点对点
                        isP2P = true;
                    }
                }
            }
        }
        // Content and the local user are removed in place from the list the view model returns.
        List<VideoInfo> remotes = callMeetingViewModel.getVideoInfos();
        if (isP2P) {
            if (remotes != null) {
                // 移除内容和自己
                Iterator<VideoInfo> iterator = remotes.iterator();
                while (iterator.hasNext()) {
                    VideoInfo remote = iterator.next();
                    if (remote.isContent) {
                        iterator.remove();
                        continue;
                    }
                    if (!TextUtils.isEmpty(remote.remoteUri) && remote.remoteUri.equals(userInfo.callUri)) {
                        iterator.remove();
                    }
                }
                // With zero remotes left, hold-meeting enablement is not changed at all.
                if (remotes.size() == 1) { // 点对点只有一方
                    // 无主席且对端为上述终端类型时禁用主持会议
                    VideoInfo remote = remotes.get(0);
                    // Example: no chairman and remote type "H323" gives false; a chairman URI, or
                    // another type, gives true.
                    setHoldMeetingEnable(
                            TextUtils.isEmpty(callMeetingViewModel.getChairmanUri()) && (
                                    remote.remoteType.equals("SOFT") ||
                                            remote.remoteType.equals("DESK") ||
                                            remote.remoteType.equals("H323") ||
                                            remote.remoteType.equals("WECHAT")
                            ) ? false : true
                    );
                } else if (remotes.size() > 1) {
                    setHoldMeetingEnable(true);
                }
            }
        } else {
            setHoldMeetingEnable(true);
        }

        // Updated on every pass, whether or not the call is point-to-point.
        menuBarViewModel.setMeetingHostOwner(isMeetingHostOwner());

        //是否进行匿名login
        CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
        // A "SchemaSDK" anonymous way is not treated as anonymous here, so invites can stay
        // enabled.
        boolean anonymousCall = callMeetingParam.isAnonymousCall() && !"SchemaSDK".equals(callMeetingParam.getAnonymousWay());
        // 匿名呼叫或点对点时不允许邀请
        menuBarViewModel.setCanInviteCall(anonymousCall || isP2P ? false : true);
        // The same flag goes to both view models so they stay in agreement.
        callMeetingViewModel.setIsP2p(isP2P);
        menuBarViewModel.setP2pMeeting(isP2P);
        logger.info("checkToobarStatus isP2P: " + isP2P);
    }

    /**
     * 是否显示邀请按钮
     */
    public boolean showInviteCallBtn() {
        // Both branches need a conference number, the menu config flag and a non-temporary user;
        // onlyOwnerInvite is checked only for non-hosts whose properties are known.
        ConfPropertyInfo confPropertyInfo = callMeetingViewModel.getConfPropertyInfo();
        String conferenceNo = callMeetingViewModel.getConferenceNo();
        if (confPropertyInfo == null || callMeetingViewModel.isHoster()) {
            // 主持人或未获取到会议属性：会议号不为空，showMenuInviteCall为true，非临时用户
            return (!TextUtils.isEmpty(conferenceNo)) && meetingKitUiConfig.showMenuInviteCall && !userInfo.tempUser;
        }

        // 非主持人：会议号不为空，未开启只有创建者邀请，showMenuInviteCall为true，非临时用户
        return (!TextUtils.isEmpty(conferenceNo)) && !confPropertyInfo.onlyOwnerInvite && meetingKitUiConfig.showMenuInviteCall && !userInfo.tempUser;
    }

    /**
     * 根据菜单配置和主持人身份决定是否启用主持会议
     *
     * @param enable 是否启用主持会议菜单
     */
    public void setHoldMeetingEnable(boolean enable) {
        // Example: enable true with the attendee menu hidden gives true only for the host; enable
        // false always gives false.
        boolean showMenuAttendee = meetingKitUiConfig.showMenuAttendee;
        boolean myHost = callMeetingViewModel.isHoster();
        menuBarViewModel.setHoldMeetingEnable(enable && (showMenuAttendee || myHost));
    }

    /***
     * 打开主持人页面
     * @param pageInfo 页面信息
     * @param hostPageType 主持人页面类型
     * @param bIsOwnerJoinMeetingFirst 是否第一次打开主持人页面
     */
    public void showHostMeeting(H5PageInfo pageInfo, String hostPageType, boolean bIsOwnerJoinMeetingFirst) {
        // 获取主持人页面的URL
        try {
            // The engine URL is always built, even when the custom URL replaces it below.
            String roomNumber = callMeetingViewModel.getHostMeetingControlEntryKey();
            String hostMeetingUrl = XYRTCEngineEx.getInstance().getMeetingHostUrl(pageInfo, roomNumber, hostPageType);
            // 优先使用自定义的 hostMeetingUrl
            String customNativeHostMeetingUrl = meetingKitUiConfig.customNativeHostMeetingUrl;
            if (!TextUtils.isEmpty(customNativeHostMeetingUrl)) {
                hostMeetingUrl = customNativeHostMeetingUrl;
            }
            meetingEngine.getMeetingCallback().onBuriedMeetingHost();

            logger.info("hostMeetingUrl: " + hostMeetingUrl);

            callMeetingViewModel.setHostMeetingUrl(hostMeetingUrl);
            // Preview is skipped only on the owner's first join with preloading off.
            if (!bIsOwnerJoinMeetingFirst || meetingKitUiConfig.enablePreloadMMsWebView) {
                callMeetingViewModel.setCallHostPreview(true);
            }
        } catch (UndeclaredThrowableException e) {
            // On this exception nothing is set in the view model; the failure is only logged.
            logger.info("showHostMeeting UndeclaredThrowableException:" + e.getMessage());
        }
    }

    public void refreshMeetingHostUrlIfNeed(String hostPageType, H5PageInfo pageInfo) {
        logger.info("refreshMeetingHostUrlIfNeed called. enablePreloadMMsWebView: " + meetingKitUiConfig.enablePreloadMMsWebView + ", hostPageType: " + hostPageType);
        // Rebuilds the URL only for "NormalHost" pages and only when the web view is not
        // preloaded.
        if ("NormalHost".equals(hostPageType) && !meetingKitUiConfig.enablePreloadMMsWebView) {
            String roomNumber = callMeetingViewModel.getHostMeetingControlEntryKey();
            String hostMeetingUrl = XYRTCEngineEx.getInstance().getMeetingHostUrl(pageInfo, roomNumber, hostPageType);
            callMeetingViewModel.setHostMeetingUrl(hostMeetingUrl);
        }
    }

    public void refreshHostMeeting(H5PageInfo pageInfo, String hostPageType) {
        try {
            String roomNumber = callMeetingViewModel.getHostMeetingControlEntryKey();
            String hostMeetingUrl = XYRTCEngineEx.getInstance().getMeetingHostUrl(pageInfo, roomNumber, hostPageType);
            // Goes through the force-update setter rather than setHostMeetingUrl, so the host web
            // page reloads.
            callMeetingViewModel.setForceUpdateCallHostWeb(hostMeetingUrl);
        } catch (UndeclaredThrowableException e) {
            logger.info("refreshHostMeeting UndeclaredThrowableException:" + e.getMessage());
        }
    }

    public void onConfereeStateChanged(String uri, boolean successed, String reason) {
        logger.info("onConfereeStateChanged: " + uri + ",success: " + successed + ",reason: " + reason);
        // Results for URIs that are not in the pending add-other list are ignored.
        if (callMeetingViewModel.addOtherVideoInfos() == null || callMeetingViewModel.addOtherVideoInfos().size() <= 0) {
            return;
        }

        for (VideoInfo videoInfo : callMeetingViewModel.addOtherVideoInfos()) {
            // Matching ignores case, e.g. "ABC@SOFT" matches "abc@soft".
            if (videoInfo.remoteUri.equalsIgnoreCase(uri)) {
                // Removing during the for-each is allowed only because of the break below, which
                // ends the loop before the iterator is used again.
                callMeetingViewModel.addOtherVideoInfos().remove(videoInfo);
                // 失败时标记状态并提示原因
                if (!successed) {
                    // Failure marks the entry and shows the reason via callToastText; success
                    // passes the entry on unchanged.
                    videoInfo.videoState = "kLayoutStateAddotherFailed";
                    callToastText(reason);
                }

                callMeetingViewModel.setCancelInviteVideoInfo(videoInfo);
                break;
            }
        }
    }

    public void floatBackToCallActivity() {
        // Does nothing unless the float window is showing and the app is in the background.
        if (FloatWindowExManager.getInstance().isFloatWindowShowing() && callMeetingViewModel.isBackstage()) {
            FloatWindowExManager.getInstance().backToMeeting(activity);
        }
    }

}
