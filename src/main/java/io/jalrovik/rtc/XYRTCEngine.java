/*
 * Declares the whole public surface of the RTC SDK as one interface: engine lifecycle, login and
 * token handling, joining and leaving meetings, audio and video device control, layouts, content
 * sharing, whiteboard and annotation, raw media input and output, and network diagnostics. The
 * static getInstance hands out the implementation, so callers depend only on this type.
 * Configuration arrives as a Settings through create, and some values can later be changed through
 * setters here, such as the server address, SOCKS proxy and video configuration. Events go to
 * XYRTCEngineEventHandler objects, passed to create or added later, and a few queries answer
 * through ApiResultCallback.
 */
package io.jalrovik.rtc;

import android.content.Context;
import android.media.projection.MediaProjection;

import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.model.HttpsVerifier;
import io.jalrovik.rtc.internal.model.VoteStartResponse;
import io.jalrovik.rtc.internal.RtcEngineImpl;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.http.FaceInfo;
import io.jalrovik.rtc.model.http.ServerAddress;
import io.jalrovik.rtc.model.http.SitePathInfo;
import io.jalrovik.rtc.model.meeting.AudioMeter;
import io.jalrovik.rtc.model.meeting.LayoutElement;
import io.jalrovik.rtc.model.meeting.MeetingInfo;
import io.jalrovik.rtc.model.meeting.NemoCallConfig;
import io.jalrovik.rtc.model.meeting.Statistics;
import io.jalrovik.rtc.model.meeting.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vulture.nettool.NNTJniListener;

public interface XYRTCEngine {

    /**
     * Delegates to RtcEngineImpl.getInstance, so every caller gets whatever that method returns;
     * the interface itself keeps no state.
     */
    static XYRTCEngine getInstance() {
        return RtcEngineImpl.getInstance();
    }

    /**
     * Takes the Settings produced by Settings.Builder plus a first event handler of the same type
     * that addHandler and removeHandler manage.
     */
    void create(Context context, Settings settings, XYRTCEngineEventHandler handler);
    boolean isSDKInitialized();
    void destroy();

    UserInfo getUserInfo();
    void loginJalroVikAccount(String username, String password);
    void loginXYAccount(String username, String password, String domain);
    void loginEnterpriseAccount(String thirdPartyToken);
    /**
     * Three loginExternalAccount overloads take two, three or four Strings, so the number of
     * arguments alone picks which one runs.
     */
    void loginExternalAccount(String userId, String username, String thirdPartyTenant);
    void loginExternalAccount(String ci, String cc, String userId, String thirdPartyTenant);

    void loginExtUserId(String extId, String nickname, String secretKey);

    void loginExternalAccount(String externalId, String thirdPartyToken);

    void loginExtToken(String accessToken);

    void refreshToken(String accessToken);

    boolean isLoginState();

    void logout();

    void signIn(VoteStartResponse data);

    void setMeetingLanguage(String language);
    String getMeetingHostUrl();
    String getMeetingHostUrl(H5PageInfo h5PageInfo, String language, String routePath);
    MeetingInfo getMeetingInfo();
    void sendFeedbackLog(String description);
    void joinMeeting(NemoCallConfig nemoCallConfig);
    void leaveMeeting();
    /**
     * The no-argument leaveMeeting is a separate method and not documented here as a default for
     * this flag.
     */
    void leaveMeeting(boolean needEndByMaster);
    void endMeeting();
    void endSpeech();

    void setUiNeedSpeaker(boolean needSpeaker);

    /**
     * Takes the proxy port as a String, matching the Settings proxy fields.
     */
    void setSocksProxy(String ip, String port, String userName, String password);

    /**
     * Unlike setSocksProxy, this takes the port as an int, so a caller holding the String form
     * must convert it first.
     */
    void validateSocksProxy(String ip, int port, String userName, String password);

    /**
     * Takes the same three values as the schema, host and port fields in Settings;
     * getServerAddress returns them as a ServerAddress.
     */
    void setServerAddress(String schema, String host, int port);

    void setCustomHttpsVerifier(HttpsVerifier verifier);

    void setSaveNetMode(boolean enabled);

    void setVideoConfiguration(String config);
    String getVideoConfiguration();
    Map<String, Object> getStatistics();
    Statistics getStatisticsInfo();
    boolean isInCall();
    boolean isMicMuted();
    /**
     * The only mute setter that also takes a device id.
     */
    void setMicMute(boolean muted, String deviceId);
    boolean isVideoMuted();
    void setVideoMute(boolean muted);

    void setLocalVideoEnabled(boolean enabled);
    void setLocalVideoFlip(boolean enabled);
    void setLocalMicEnabled(boolean enabled);

    void setVideoFilterEffect(String filterName, int intensityRatio);

    void setVideoBeautyEffect(String beautyName, int intensityRatio);

    void setVideoDarkSceneEffect(String darkScene, int intensity);

    /**
     * enable is an int and not a boolean; vWidth and vHeight go with virtualBgPath.
     */
    void setVirtualBgMode(int enable, String virtualBgPath, int vWidth, int vHeight);
    void resetVirtualBgPvtxCheck();
    void setCameraOrientation(int orientation);
    void setPhysicalScreenOrientation(int orientation);


    boolean isLocalVideoEnabled();

    boolean isLocalVideoFlipping();

    boolean isLocalMicEnabled();

    void setDefaultCameraId(int defaultCameraId);
    int getDefaultCameraId();
    int getCameraCount();
    void switchPreviewCamera(int cameraId);
    int getPreviewCameraId();
    int getDefaultSpeakerDevice();
    /**
     * The parameter is named volume, but the getter pair and the Settings field call this the
     * default speaker device, which starts at -1.
     */
    void setDefaultSpeakerDevice(int volume);

    void setSpeakerMute(boolean mute);
    boolean isSpeakerMuted();
    void setMeetingMode(int mode);
    void switchSpeakerDevice(int flag);
    int getSpeakerDevice();
    boolean isWSConnected();
    void reconnect();

    boolean isBlueToothConnected();
    boolean isBlueToothEnabled();
    void onBlueToothPermissionGranted();

    boolean isSupportVirtualBg();
    boolean isSupportMediaFunInitialized();
    boolean isSupportMediaFun(String featureName);
    boolean isSupportAiCaption();

    ArrayList<AudioMeter> getAudioPeakMeters();

    /**
     * 主持人申请分布
     */
    void requestLayout(List<LayoutElement> layoutList);

    /**
     * Targets one participant by a long id, while requestLayout takes a whole list of
     * LayoutElement.
     */
    void requestForceLayout(long participantId);

    /**
     * 申请云台控制控制
     *
     * @param degrees       方向角度
     */
    void farEndCameraControl(String userId, String directionType, int degrees);

    /**
     * 申请云台控制控制
     *
     * @param degrees       方向角度
     */
    void farEndCameraControl(long uid, String directionType, int degrees);

    /**
     * 请求所有会控成员列表
     * @param page  第几页
     * @param size  分页大小
     */
    void requestMembers(int page, int size);

    /**
     * 订阅会控成员列表中部分成员
     * @param members   成员id列表
     */
    void subscribeMembers(List<String> members);

    /**
     * 添加事件回调
     */
    void addHandler(XYRTCEngineEventHandler eventHandler);

    /**
     *移除事件回调
     */
    void removeHandler(XYRTCEngineEventHandler eventHandler);
    ServerAddress getServerAddress();
    /**
     * 设置网络测试回调接口
     */
    void setNetworkTestListener(NNTJniListener.OnNetworkDiagnoseListener listener);

    /**
     * 进行网络诊断
     */
    void startNetworkTest();

    /**
     * 停止网络诊断
     */
    void stopNetworkTest();

    /**
     *  启动本地录像
     */
    void startRecording();

    void stopRecording();

    String getLocalVideoStreamId();

    /**
     * 呼叫设备 DTMF
     * @param key 呼叫过程中获取用户输入的数字
     * @param callId	呼叫ID
     */
    void sendDtmf(String key, String callId);

    /**
     * 是否启用人脸识别
     */
    void enableFaceRecognize(boolean isChecked);

    /**
     * Results come back through the callback and not as a return value; the multi-face variant
     * below takes an array of flags and yields a List.
     */
    void getFaceInfo(long faceFlag, ApiResultCallback<FaceInfo> callback);
    void getMultiFaceInfo(long[] faceFlags, ApiResultCallback<List<FaceInfo>> callback);

    /**
     * 设置预部署访问地址
     */
    void configSitePath(String accessDns, ApiResultCallback<Integer> callback);

    /**
     * Along with configSitePath and deleteSitePath, reports its outcome only through the callback.
     */
    void getSitePaths(ApiResultCallback<SitePathInfo> callback);

    void deleteSitePath(ApiResultCallback<Integer> callback);
    void setMicDataByAEEnabled(boolean isChecked);
    void enableElectronicBadge(boolean isChecked);

    /**
     * 发送电子白板消息到服务器
     */
    void sendWhiteboardMsg(String msg);

    /**
     * 启动白板
     */
    void startWhiteboard();

    /**
     * 关闭白板
     */
    void stopWhiteboard();
    /**
     * 发送电子标注消息到服务器
     */
    void sendAnnotationMsg(String msg);

    /**
     * 启动电子标注功能
     */
    void startAnnotation();

    /**
     * 关闭电子标注功能
     */
    void stopAnnotation();

    /**
     * Together with getContentSourceId and getDataSourceId, these expose stream identifiers as
     * plain Strings.
     */
    void setContentSourceId(String id);

    String getContentSourceId();

    String getDataSourceId();

    /**
     * Sharing size is given in width and height; stopContentSharing takes no arguments.
     */
    void startContentSharing(int width, int height);

    void stopContentSharing();

    /**
     * The caller must supply an Android MediaProjection; stopCaptureContentAudio takes none.
     */
    void startCaptureContentAudio(MediaProjection mediaProjection);

    void stopCaptureContentAudio();

    String getSDKVersion();

    /**
     * 审核user 请求打开麦克风视频申请
     */
    void reportUnMuteVideoQuery(boolean isAgree, String callId, String applyType);
    /**
     * The counterpart of reportUnMuteVideoQuery, with the same three parameters.
     */
    void reportMuteVideoQuery(boolean isAgree, String callId, String applyType);

    void handsUp();
    void handsDown();

    void acceptInvitation(boolean needOpenCamera, boolean isFrontCamera);
    /**
     * Same as the two-argument form, with an extra streamIndex in front.
     */
    void acceptInvitation(int streamIndex, boolean needOpenCamera, boolean isFrontCamera);
    void rejectInvitation();

    /**
     * The frame layout is given by format, stride, width and height; isPortrait gives the frame's
     * orientation.
     */
    void putVideoData(byte[] data, int width, int height, int format, int stride, boolean isPortrait);


    void putAudioData(byte[] data,int dataSize,int sampleSize);

    /**
     * The opposite direction to putAudioData: it returns a byte array chosen by index, lens and
     * sampleSize.
     */
    byte[] getAudioData(int index, int lens, int sampleSize);

    byte[] getVideoPictureData(String userId);

    /**
     *  信息共享
     */
    void shareContent(byte[] data, int width, int height, int format, int stride,int mirrored);

    /**
     * A separate switch from enableFaceRecognize, and the per-type control is
     * enabledFaceDetectType below.
     */
    void enableLocalFD(boolean enabled);

    /**
     *
     * @param enabled  是否开启
     *
     */
    void enabledFaceDetectType(int fdType,boolean enabled);
}
