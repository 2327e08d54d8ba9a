/*
 * Bridges the shared XYRTCEngineEx singleton's callback-style REST calls to per-request Function
 * callbacks. Each request method stores the caller's function in functionCallbacks under the Event
 * value for that API, then asks the engine to run the request. The matching overridden on...
 * method later passes the engine's result through dispatApiResult to whatever function is stored
 * under the same key. addApiCallback must run before any request, or this object is not registered
 * with the engine and results never reach the stored functions; removeApiCallback detaches it and
 * drops every stored function. Results reach callbacks as a plain Object, so each caller casts to
 * the type its override passes.
 */
package com.jalrovik.meetingkit.call.rest;

import android.text.TextUtils;

import androidx.arch.core.util.Function;

import com.chat.enity.PreFileUploadResponse;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.model.http.CallCenterInfo;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingStorageResponse;
import io.jalrovik.rtc.model.http.ConflictInfo;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.IllegalKeyResponse;
import io.jalrovik.rtc.model.http.InviteMemberResponse;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.model.http.MemberInviteSelect;
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.http.SubtitleResponse;
import io.jalrovik.rtc.model.http.WaterMarkResponse;
import io.jalrovik.rtc.model.meeting.ConfigCombined;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Subclasses the engine's callback so one instance both issues requests and receives their
 * responses. Every override calls super first, so base-class handling runs before the caller's
 * function is invoked.
 */
public class MeetingKitRest extends XYRTCEngineEx.Callback {
  private static final String LOGGER_NAME = "RestApiRepository";

  private final Logger logger = Logger.getLogger(LOGGER_NAME);

  /**
   * Holds at most one function per Event value. A second request of the same kind overwrites the
   * first function, so if both are in flight both responses go to the newer one. Entries are not
   * removed after dispatch, only by removeApiCallback, so a stored function also receives any
   * later response of that kind. As a ConcurrentHashMap, its put and get calls from different
   * threads do not corrupt it.
   */
  private ConcurrentHashMap<Integer, Function<Object, Void>> functionCallbacks =
      new ConcurrentHashMap<>();

  /**
   * Must be called before any request method. Until then this object's overrides are not
   * registered with the engine, and results for stored functions are never dispatched.
   */
  public void addApiCallback() {
    XYRTCEngineEx.getInstance().addCallback(this);
  }

  /**
   * Unregisters from the engine first, then clears the map, so pending requests never reach their
   * functions. After this, request methods still store functions, but nothing dispatches to them
   * until addApiCallback runs again.
   */
  public void removeApiCallback() {
    XYRTCEngineEx.getInstance().removeCallback(this);
    functionCallbacks.clear();
  }

  /**
   * Looks the function up without removing it and calls it with the raw result; the function's
   * return value is ignored. When no function is stored for the event, the result is dropped. For
   * example, an onHandUp response that arrives before any handUpApi call does nothing here.
   */
  private void dispatApiResult(int event, Object result) {
    Function<Object, Void> callback = functionCallbacks.get(event);
    if (callback != null) {
      callback.apply(result);
    }
  }

  public void getCallUrlInfoApi(String number, Function<Object, Void> callback) {
    // An empty or null number ends the request here without storing or calling the callback, so
    // the caller gets no result at all for that case.
    if (TextUtils.isEmpty(number)) {
      logger.info("getCallUrlInfoApi number is null");
      return;
    }

    functionCallbacks.put(Event.API_PATH_CALL_URL_INFO.getValue(), callback);
    XYRTCEngineEx.getInstance().getCallUrlInfoApi(number);
  }

  /**
   * The answer arrives through onMeetingControlIMSwitch, and the callback receives it as a
   * Boolean.
   */
  public void meetingControlIMSwitch(
      String meetingId, String userId, String conferenceNo, Function<Object, Void> callback) {
    functionCallbacks.put(Event.API_PATH_MEETING_CONTROL_IM_SWITCH.getValue(), callback);
    XYRTCEngineEx.getInstance().meetingControlIMSwitchApi(meetingId, userId, conferenceNo);
  }

  public void getScheduledMeetingInfo(
      String scheduledEventId, Function<Object, Void> function) {
    // Uses a different key from meetingIsSchedule even though both answer with
    // ScheduledMeetingsInfo, so the two requests can be pending together without one function
    // getting the other's answer.
    functionCallbacks.put(Event.API_PATH_SCHEDULED_MEETING_INFO.getValue(), function);
    XYRTCEngineEx.getInstance().getScheduledMeetingInfo(scheduledEventId);
  }

  public void shareConferenceApi(
      String conferenceNo,
      String expiredTime,
      String meetingId,
      String scheduledId,
      String customized_key,
      Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_SHARECONFERENCE.getValue(), function);
    // The engine call always receives a final argument of 1 from this method; callers cannot
    // change it here.
    XYRTCEngineEx.getInstance()
        .shareConferenceApi(conferenceNo, expiredTime, meetingId, scheduledId, customized_key, 1);
  }

  public void meetingIsSchedule(
      String meetingId, String scheduledEventId, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_MEETING_IS_SCHEDULE.getValue(), function);
    XYRTCEngineEx.getInstance().meetingIsSchedule(meetingId, scheduledEventId);
  }

  public void illegalKeywords(Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_ILLEGAL_KEYWORDS.getValue(), function);
    XYRTCEngineEx.getInstance().illegalKeywordsApi();
  }

  public void getWaterMarkContent(String meetingNumber, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_WATERMARK_CONTENT.getValue(), function);
    XYRTCEngineEx.getInstance().getWaterMarkContent(meetingNumber);
  }

  public void inviteIpcToMeetingApi(
      String conferenceNo,
      String enterpriseId,
      List<IpcFormListData> ipcFormListData,
      Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_INVITE_IPC_TO_MEETING.getValue(), function);
    XYRTCEngineEx.getInstance().inviteIpcToMeetingApi(conferenceNo, enterpriseId, ipcFormListData);
  }

  public void meetingHostOwner(
      String conferenceNo, String scheduleMeetingId, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_MEETING_HOST_OWNER.getValue(), function);
    XYRTCEngineEx.getInstance().meetingHostOwner(conferenceNo, scheduleMeetingId);
  }

  public void conflictInfoApi(Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_CONFLICT_MEETING_INFO.getValue(), function);
    XYRTCEngineEx.getInstance().conflictInfoApi();
  }

  public void finishConflictMeetingApi(String meetingId, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_FINISH_CONFLICT_MEETING.getValue(), function);
    XYRTCEngineEx.getInstance().finishConflictMeetingApi(meetingId);
  }

  /**
   * The audience count comes back from onQueryLiveAudienceCount as an int boxed to Integer.
   */
  public void queryLiveAudienceCountApi(String liveId, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_LIVE_COUNT.getValue(), function);
    XYRTCEngineEx.getInstance().queryLiveAudienceCountApi(liveId);
  }

  public void getQueryUserCmr(long userId) {
  }

  public void getChatPermissionApi(
      String meetingId,
      String confNo,
      String mpvc,
      String source,
      String version,
      Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_CHAT_PERMISSION.getValue(), function);
    XYRTCEngineEx.getInstance().getChatPermissionApi(meetingId, confNo, mpvc, source, version);
  }

  public void checkRecordingPermissionApi(
      String conferenceNo, Function<Object, Void> function) {
    functionCallbacks.put(
        Event.API_PATH_CHECK_RECORDING_PERMISSION.getValue(), function);
    XYRTCEngineEx.getInstance().checkRecordingPermissionApi(conferenceNo);
  }

  public void checkRecordingStorageApi(
      String recordingUrl, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_CHECK_RECORDING_STORAGE.getValue(), function);
    XYRTCEngineEx.getInstance().checkRecordingStorageApi(recordingUrl);
  }

  /**
   * The response comes back through onIncommingCallUrlInfo as a CallUrlInfoRestData, not as a URL
   * string, so the callback must read what it needs from that object.
   */
  public void getProfileImageUrl(String remoteUrl, Function<Object, Void> callback) {
    functionCallbacks.put(Event.API_PATH_INCOMING_CALLURLINFO.getValue(), callback);
    XYRTCEngineEx.getInstance().getInComingCallUrlInfo(remoteUrl);
  }

  public void endDynamicGroupApi(String meetingId, String conferenceNo, String callUri,
      Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_END_DYNAMIC_GROUP.getValue(), function);
    XYRTCEngineEx.getInstance().endDynamicGroupApi(meetingId, conferenceNo, callUri);
  }

  public void setMeetingLanguage(String meetingId, int languageId, Boolean originalEnable, String deviceUri
      , String conferenceNo, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_SET_MEETING_LANGUAGE.getValue(), function);
    XYRTCEngineEx.getInstance().setMeetingLanguage(meetingId, languageId, originalEnable, deviceUri, conferenceNo);
  }

  public void changeDisplayNameInMeeting(String meetingId, String deviceUri, String newName,
      String conferenceNo, String mpvc, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_CHANGE_DISPLAY_NAME_MEETING.getValue(), function);
    XYRTCEngineEx.getInstance().changeDisplayNameInMeeting(meetingId, deviceUri, newName, conferenceNo, mpvc);
  }

  public void  agreeUnMute(String meetingId, String deviceUri, String encryption, String conferenceNo, String mpvc, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_AGREE_UNMUTE.getValue(), function);
    XYRTCEngineEx.getInstance().agreeUnMuteApi(meetingId, deviceUri, encryption, conferenceNo, mpvc);
  }

  public void requestSignApi(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType,
      String sourceName, String url, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_SIGN.getValue(), function);
    XYRTCEngineEx.getInstance().requestSignApi(questionnaireId, deviceId, deviceType, sourceId, sourceType, sourceName, url);
  }

  /**
   * Hand-up, hand-down and end-speech each use their own key, so all three can be pending at once
   * without overwriting each other's function; each answer arrives as a String.
   */
  public void handUpApi(String meetingId, long userId, String deviceType,
      String conferenceNo, String mpvc, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_HAND_UP.getValue(), function);
    XYRTCEngineEx.getInstance().handUpApi(meetingId, userId, deviceType, conferenceNo, mpvc);
  }

  public void handDownApi(String meetingId, long userId, String deviceType,
      String conferenceNo, String mpvc, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_HAND_DOWN.getValue(), function);
    XYRTCEngineEx.getInstance().handDownApi(meetingId, userId, deviceType, conferenceNo, mpvc);
  }

  public void endSpeechApi(String meetingId, long userId, String deviceType,
      String conferenceNo, String mpvc, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_END_SPEECH.getValue(), function);
    XYRTCEngineEx.getInstance().endSpeechApi(meetingId, userId, deviceType, conferenceNo, mpvc);
  }

  /**
   * The answer is passed on as the engine's String and is not parsed here.
   */
  public void getMultiFaceInfoApi(long[] faceIds, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_MULTI_FACE_INFO.getValue(), function);
    XYRTCEngineEx.getInstance().getMultiFaceInfoApi(faceIds);
  }

  public void getDataCallBack(String callbackUrl, String action, int voteType, String version,
      String enterpriseId, String environment, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_DATA_CALL_BACK.getValue(), function);
    XYRTCEngineEx.getInstance().getDataCallBack(callbackUrl, action, voteType, version, enterpriseId,
        environment);
  }

  /**
   * The engine's answer is an untyped Object that is forwarded unchanged, so the callback must
   * check its runtime type.
   */
  public void checkConferencePwd(String number, String pwd, String scheduledEventId, String validationType,
      Function<Object, Void> function) {
    functionCallbacks.put(Event.API_CHECK_CONFERENCE_PWD.getValue(), function);
    XYRTCEngineEx.getInstance().checkConferencePwd(number, pwd, scheduledEventId, validationType);
  }

  public void imHasControlPwdApi(String meetingNumber, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_CHAT_HAS_CONTROL_PWD.getValue(), function);
    XYRTCEngineEx.getInstance().imHasControlPwdApi(meetingNumber);
  }

  public void callCenterCreateSession(String callUri, String number, String uri,
      Function<Object, Void> function) {
    functionCallbacks.put(Event.API_CALL_CENTER_CREATE_SESSION.getValue(), function);
    XYRTCEngineEx.getInstance().callCenterCreateSession(callUri, number, uri);
  }

  public void checkMeetingControlPwdApi(String numbers, String pwd,
      Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_CHECK_CONTROL_PWD.getValue(), function);
    XYRTCEngineEx.getInstance().checkMeetingControlPwdApi(numbers, pwd);
  }

  /**
   * Stored under its own key. However, onCheckMeetingControlPwdApi sends the same boolean to this
   * key and to the control-password key, so when checkMeetingControlPwdApi also has a stored
   * function, both functions receive each result.
   */
  public void checkMeetingEncryptPwdApi(String numbers, String pwd, String s,
      Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_CHECK_CONTROL_ENCRYPT_PWD.getValue(), function);
    XYRTCEngineEx.getInstance().checkMeetingControlEncryptPwdApi(numbers, pwd, s);
  }

  public void preUploadFile(List<String> filesPath, List<String> mimeType, String storeType,
      String meetingId, Function<Object, Void> function) {
    // With no files, the function is called at once with null on the caller's thread and no
    // request is sent. The callback must therefore handle null.
    if (CollectionUtils.isEmpty(filesPath)) {
      function.apply(null);
      return;
    }
    functionCallbacks.put(Event.API_PATH_PRE_UPLOAD_FILE.getValue(), function);
    XYRTCEngineEx.getInstance().preUploadFile(filesPath, mimeType, storeType, meetingId);
  }

  public void getFileDownLoadPath(String meetingId, String id,
      Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_FILE_DOWNLOAD_URL.getValue(), function);
    XYRTCEngineEx.getInstance().getFileDownLoadPath(meetingId, id);
  }

  /**
   * Only reports the user's answer to a mute-video query. No function is stored, so nothing is
   * dispatched back; reportUnMuteVideoQuery below works the same way.
   */
  public void reportMuteVideoQuery(boolean agree, String reason, String requestId) {
    XYRTCEngineEx.getInstance().reportMuteVideoQuery(agree, reason, requestId);
  }

  public void reportUnMuteVideoQuery(boolean agree, String reason, String requestId) {
    XYRTCEngineEx.getInstance().reportUnMuteVideoQuery(agree, reason, requestId);
  }

  public void configCombinedApi(long userId, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_CONFIG_COMBINED.getValue(), function);
    XYRTCEngineEx.getInstance().configCombinedApi(userId);
  }

  public void getRSAPubKey(Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_RSA_PUBKEY.getValue(), function);
    XYRTCEngineEx.getInstance().getRSAPubKey();
  }

  public void getEnterpriseAiConfig(String enterpriseId, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_ENTERPRISE_AI_CONFIG.getValue(), function);
    XYRTCEngineEx.getInstance().getEnterpriseAiConfig(enterpriseId);
  }

  /**
   * onGetCallUrlListSuccess and onGetCallUrlListFail both dispatch a String to this key, so the
   * callback receives either the result or the error message and cannot tell them apart by type
   * alone.
   */
  public void getCallUrlInfos(String[] numbers, String areaCode,
      Function<Object, Void> callback) {
    functionCallbacks.put(Event.API_GET_CALL_URI_LIST.getValue(), callback);
    XYRTCEngineEx.getInstance().getCallUrlInfos(numbers, areaCode);
  }

  public void inviteMeetingMember(String meetingId, String conferenceNo, boolean isOnlyDeviceChecked,
      MemberInviteSelect memberInviteSelect, Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_INVITE_MEETING_MEMBER.getValue(), function);
    XYRTCEngineEx.getInstance().inviteMeetingMember(meetingId, conferenceNo, isOnlyDeviceChecked,
        memberInviteSelect);
  }

  /**
   * Open and close answers both arrive through the single onSubtitleStateRsult override, which
   * picks this key or the close key from the response type.
   */
  public void openSubtitle(String meetingId, String conferenceNo, String callUri, String srcLang,
      Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_OPEN_SUBTITLE.getValue(), function);
    XYRTCEngineEx.getInstance().openSubtitle(meetingId, conferenceNo, callUri, srcLang);
  }

  public void closeSubtitle(String meetingId, String conferenceNo, String callUri,
      Function<Object,
          Void> function) {
    functionCallbacks.put(Event.API_PATH_CLOSE_SUBTITLE.getValue(), function);
    XYRTCEngineEx.getInstance().closeSubtitle(meetingId, conferenceNo, callUri);
  }

  /**
   * The domain arrives through onChatDomainResult as a String.
   */
  public void getChatHostDomain(Function<Object, Void> function) {
    functionCallbacks.put(Event.API_PATH_CHAT_DOMAIN.getValue(), function);
    XYRTCEngineEx.getInstance().getChatHostDomain();
  }

  @Override
  public void onGetCallUrlListSuccess(String result) {
    super.onGetCallUrlListSuccess(result);
    // A successful result and a failure message (next override) go to the same stored function.
    dispatApiResult(Event.API_GET_CALL_URI_LIST.getValue(), result);
  }

  @Override
  public void onGetCallUrlListFail(String errorMsg) {
    super.onGetCallUrlListFail(errorMsg);
    dispatApiResult(Event.API_GET_CALL_URI_LIST.getValue(), errorMsg);
  }

  @Override
  public void onCallUrlInfoResponse(Object response) {
    super.onCallUrlInfoResponse(response);
    dispatApiResult(Event.API_PATH_CALL_URL_INFO.getValue(), response);
  }

  @Override
  public void onMeetingControlIMSwitch(Boolean response) {
    super.onMeetingControlIMSwitch(response);
    dispatApiResult(Event.API_PATH_MEETING_CONTROL_IM_SWITCH.getValue(), response);
  }

  @Override
  public void onScheduleMeetingInfo(ScheduledMeetingsInfo response) {
    super.onScheduleMeetingInfo(response);
    dispatApiResult(Event.API_PATH_SCHEDULED_MEETING_INFO.getValue(), response);
  }

  @Override
  public void onShareConference(ShareConfResponse response) {
    super.onShareConference(response);
    dispatApiResult(Event.API_PATH_SHARECONFERENCE.getValue(), response);
  }

  @Override
  public void onIllegalKeyResponse(IllegalKeyResponse illegalKeyResponse) {
    super.onIllegalKeyResponse(illegalKeyResponse);
    dispatApiResult(Event.API_PATH_ILLEGAL_KEYWORDS.getValue(), illegalKeyResponse);
  }

  @Override
  public void onWaterMarkContent(WaterMarkResponse response) {
    super.onWaterMarkContent(response);
    dispatApiResult(Event.API_PATH_WATERMARK_CONTENT.getValue(), response);
  }

  @Override
  public void onInviteIpcToMeeting(IpcResponse response) {
    super.onInviteIpcToMeeting(response);
    dispatApiResult(Event.API_PATH_INVITE_IPC_TO_MEETING.getValue(), response);
  }

  @Override
  public void onMeetingHostOwner(HostResponse response) {
    super.onMeetingHostOwner(response);
    dispatApiResult(Event.API_PATH_MEETING_HOST_OWNER.getValue(), response);
  }

  @Override
  public void onConflictMeetingInfo(ConflictInfo response) {
    super.onConflictMeetingInfo(response);
    dispatApiResult(Event.API_PATH_CONFLICT_MEETING_INFO.getValue(), response);
  }

  @Override
  public void onFinishConflictMeeting(boolean response) {
    super.onFinishConflictMeeting(response);
    // The primitive boolean is boxed to Boolean when passed as Object, so the callback casts to
    // the wrapper type.
    dispatApiResult(Event.API_PATH_FINISH_CONFLICT_MEETING.getValue(), response);
  }

  @Override
  public void onQueryLiveAudienceCount(int response) {
    super.onQueryLiveAudienceCount(response);
    // Delivered as an Integer after boxing.
    dispatApiResult(Event.API_PATH_LIVE_COUNT.getValue(), response);
  }

  @Override
  public void onChatPermission(ChatPermissionResponse response) {
    super.onChatPermission(response);
    dispatApiResult(Event.API_PATH_CHAT_PERMISSION.getValue(), response);
  }

  @Override
  public void onCheckRecordingPermission(CheckRecordingPermissionResponse response) {
    super.onCheckRecordingPermission(response);
    dispatApiResult(Event.API_PATH_CHECK_RECORDING_PERMISSION.getValue(), response);
  }

  @Override
  public void onCheckRecordingStorage(CheckRecordingStorageResponse response) {
    super.onCheckRecordingStorage(response);
    dispatApiResult(Event.API_PATH_CHECK_RECORDING_STORAGE.getValue(), response);
  }

  @Override
  public void onIncommingCallUrlInfo(CallUrlInfoRestData response) {
    super.onIncommingCallUrlInfo(response);
    // The key matches the one getProfileImageUrl stores, not the one used by getCallUrlInfoApi.
    dispatApiResult(Event.API_PATH_INCOMING_CALLURLINFO.getValue(), response);
  }

  @Override
  public void onEndDynamicGroup(String response) {
    super.onEndDynamicGroup(response);
    dispatApiResult(Event.API_PATH_END_DYNAMIC_GROUP.getValue(), response);
  }

  @Override
  public void onSetMeetingLanguage(String response) {
    super.onSetMeetingLanguage(response);
    dispatApiResult(Event.API_PATH_SET_MEETING_LANGUAGE.getValue(), response);
  }

  @Override
  public void onChangeNameInMeeting(ReNameResponse response) {
    super.onChangeNameInMeeting(response);
    dispatApiResult(Event.API_PATH_CHANGE_DISPLAY_NAME_MEETING.getValue(), response);
  }

  @Override
  public void onAgreeUnmute(boolean response) {
    super.onAgreeUnmute(response);
    dispatApiResult(Event.API_PATH_AGREE_UNMUTE.getValue(), response);
  }

  @Override
  public void onSignResultResponse(SignResultResponse response) {
    super.onSignResultResponse(response);
    dispatApiResult(Event.API_PATH_SIGN.getValue(), response);
  }

  @Override
  public void onHandUp(String response) {
    super.onHandUp(response);
    dispatApiResult(Event.API_PATH_HAND_UP.getValue(), response);
  }

  @Override
  public void onHandDown(String response) {
    super.onHandDown(response);
    dispatApiResult(Event.API_PATH_HAND_DOWN.getValue(), response);
  }

  @Override
  public void onEndSpeech(String response) {
    super.onEndSpeech(response);
    dispatApiResult(Event.API_PATH_END_SPEECH.getValue(), response);
  }

  @Override
  public void onMultiFaceInfo(String response) {
    super.onMultiFaceInfo(response);
    dispatApiResult(Event.API_PATH_MULTI_FACE_INFO.getValue(), response);
  }

  @Override
  public void onDataCallBack(DataCallBack response) {
    super.onDataCallBack(response);
    dispatApiResult(Event.API_PATH_DATA_CALL_BACK.getValue(), response);
  }

  @Override
  public void onCheckConferencePwd(Object response) {
    super.onCheckConferencePwd(response);
    dispatApiResult(Event.API_CHECK_CONFERENCE_PWD.getValue(), response);
  }

  @Override
  public void onImHasControlPwdApi(boolean response) {
    super.onImHasControlPwdApi(response);
    dispatApiResult(Event.API_PATH_CHAT_HAS_CONTROL_PWD.getValue(), response);
  }

  @Override
  public void callCenterCreateSession(CallCenterInfo response) {
    super.callCenterCreateSession(response);
    // This overload, with a CallCenterInfo, is the engine's response. The overload with String
    // arguments above is the request that stores the function under the same key.
    dispatApiResult(Event.API_CALL_CENTER_CREATE_SESSION.getValue(), response);
  }

  @Override
  public void onCheckMeetingControlPwdApi(boolean response) {
    super.onCheckMeetingControlPwdApi(response);
    // The engine reports both password checks through this one callback, so the result is sent to
    // both keys. Any key that has a stored function receives it.
    dispatApiResult(Event.API_PATH_CHECK_CONTROL_PWD.getValue(), response);
    dispatApiResult(Event.API_PATH_CHECK_CONTROL_ENCRYPT_PWD.getValue(), response);
  }

  @Override
  public void onPreUploadFile(String response, Map<Integer, String> pathMap) {
    super.onPreUploadFile(response, pathMap);

    // Parsed before dispatch so callers get a typed object instead of raw JSON. Whatever
    // JsonUtil.toObject returns is dispatched even when the request failed, so the callback must
    // check for null and for success itself.
    PreFileUploadResponse preUploadData =
        JsonUtil.toObject(response, PreFileUploadResponse.class);
    // Only a successful response that has a data list is filtered. Otherwise the parsed object is
    // dispatched as is, and pathMap is left untouched.
    if (preUploadData != null && preUploadData.success && preUploadData.data != null) {
      // Keep only entries with a known local path and attach that path to them
      Iterator<PreFileUploadResponse.UploadData> iterator =
          preUploadData.data.iterator();
      // Iterator.remove lets entries be dropped during the loop without a
      // ConcurrentModificationException. Example: data with fileIds 3 and 4 and pathMap {3:
      // "/sdcard/a.png"} leaves one entry, fileId 3, whose filePath becomes "/sdcard/a.png"; the
      // entry for 4 is removed because its path is missing.
      while (iterator.hasNext()) {
        PreFileUploadResponse.UploadData next = iterator.next();
        if (!TextUtils.isEmpty(pathMap.get(next.fileId))) {
          next.filePath = pathMap.get(next.fileId);
        } else {
          iterator.remove();
        }
      }
      // Emptied once its paths are copied into the entries, so this map object no longer holds
      // these file-id pairs; on the failure path it keeps them.
      pathMap.clear();
    }

    dispatApiResult(Event.API_PATH_PRE_UPLOAD_FILE.getValue(), preUploadData);
  }

  @Override
  public void onFileDownloadPath(String downloadPath) {
    super.onFileDownloadPath(downloadPath);
    dispatApiResult(Event.API_PATH_FILE_DOWNLOAD_URL.getValue(), downloadPath);
  }

  @Override
  public void onConfigCombined(ConfigCombined response) {
    super.onConfigCombined(response);
    dispatApiResult(Event.API_CONFIG_COMBINED.getValue(), response);
  }

  @Override
  public void onRSAPubKey(String response) {
    super.onRSAPubKey(response);
    dispatApiResult(Event.API_PATH_RSA_PUBKEY.getValue(), response);
  }

  @Override
  public void onAiConfig(boolean intelligence) {
    super.onAiConfig(intelligence);
    // The callback gets only the intelligence flag, boxed to Boolean, rather than a full
    // configuration object.
    dispatApiResult(Event.API_PATH_ENTERPRISE_AI_CONFIG.getValue(), intelligence);
  }

  @Override
  public void onMeetingIsSchedule(ScheduledMeetingsInfo response) {
    super.onMeetingIsSchedule(response);
    // Same response type as onScheduleMeetingInfo, but a separate key, so the two answers never
    // cross.
    dispatApiResult(Event.API_MEETING_IS_SCHEDULE.getValue(), response);
  }

  @Override
  public void onInviteMeetingMember(InviteMemberResponse response) {
    super.onInviteMeetingMember(response);
    dispatApiResult(Event.API_PATH_INVITE_MEETING_MEMBER.getValue(), response);
  }

  @Override
  public void onSubtitleStateRsult(SubtitleResponse response) {
    super.onSubtitleStateRsult(response);
    // Any type other than these two strings dispatches nothing, and the stored subtitle function
    // stays waiting. The response must not be null, because getType is called on it.
    if ("OPEN_SUBTITLE".equals(response.getType())) {
      //申请开启字幕回调
      dispatApiResult(Event.API_PATH_OPEN_SUBTITLE.getValue(), response);
    } else if ("CLOSE_SUBTITLE".equals(response.getType())) {
      //申请关闭字幕回调
      dispatApiResult(Event.API_PATH_CLOSE_SUBTITLE.getValue(), response);
    }
  }

  @Override
  public void onChatDomainResult(String domain) {
    super.onChatDomainResult(domain);
    // The domain string is forwarded exactly as the engine supplies it, after base handling in
    // super.
    dispatApiResult(Event.API_PATH_CHAT_DOMAIN.getValue(), domain);
  }
}
