/*
 * Sends REST requests to the conferencing server and turns each response into callbacks or bus
 * messages. Request methods build an OkHttp request, tag it with an Event value and enqueue it.
 * Each handle method takes an Android Message whose what is ON_API_SUCCESS, with obj holding the
 * response body as a String, or ON_API_ERROR, with obj holding a RestMessage; any other what value
 * is ignored. Success bodies are parsed with JsonUtil, and errors are logged with the same
 * "errorCode: ... ,message: ..." layout. Results go to the registered XYRTCEngineEx callbacks
 * through notifyCallbacks, or to "rtc_engine_module" on the MessageBus. The attributes map must be
 * filled before joinCallWithStoredParams or handleLoginPubkeyResponse runs, because both read
 * their inputs from it.
 */
package io.jalrovik.rtc.internal.manager;

import android.os.Message;
import com.google.gson.reflect.TypeToken;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.GateWayInfo;
import io.jalrovik.rtc.internal.http.model.LoginPubkey;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.contact.CmrContactComposeInfo;
import io.jalrovik.rtc.model.contact.NetDepartmentStruct;
import io.jalrovik.rtc.model.contact.NetGroupMembers;
import io.jalrovik.rtc.model.contact.SearchDeviceInfo;
import io.jalrovik.rtc.model.http.AiMeetingResponse;
import io.jalrovik.rtc.model.http.EntrancesBean;
import io.jalrovik.rtc.model.http.GuideVideoBean;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.http.ShareFolderPlayer;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.http.ThirdVideoResponse;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements okhttp3.Callback as well as the bus handler interface, so one object can be given as
 * the completion callback for enqueued calls and also receive the routed result messages.
 */
public class ApiManager implements MessageBus.ModuleHandler, okhttp3.Callback {

  /**
   * Content type for every JSON request body built here, such as the PUT body in requestLogout.
   */
  public static final MediaType JSON_MEDIA_TYPE =
      MediaType.parse("application/json; charset=utf-8");

  public final Logger logger = Logger.getLogger("ApiManager");
  /**
   * Values stored for a later step, keyed by fixed strings such as "call_uri" or "xy_login_pwd".
   * Readers cast each value to String, Integer or Boolean, so each key must hold a value of that
   * type.
   */
  public final HashMap<String, Object> attributes = new HashMap<>();
  /**
   * Registered engine callbacks are the keys. A ConcurrentHashMap can be iterated while another
   * thread adds or removes a callback without a ConcurrentModificationException.
   */
  public final ConcurrentHashMap<XYRTCEngineEx.Callback, Integer> callbacks =
      new ConcurrentHashMap<>();

  public String apiVersion = "2.0";

  public void requestHandsDown() {
    // With no current session there is nothing to build the URL from, so the call does nothing and
    // no request is sent.
    AudioFrames.CallSession session = SessionManager.getInstance().getCurrentSession();
    if (null != session) {
      // The URL is built from three values of the current session: its meeting id, conference
      // number and mpvc.
      String url = ServerUrls.ServerUrlHelper.getHandDownUrl(session.getMeetingId(),
          session.getConfNum(), session.getMpvc());
      ServerUrls.ApiRequestTag apiRequestTag =
          buildRequestTag(Event.API_HANDS_DOWN.getValue());

      Request request = new Request.Builder()
          .url(url)
          .post(Util.EMPTY_REQUEST)
          .tag(apiRequestTag)
          .build();
      enqueueRequest(request);
    }
  }

  public final void handleSearchDeviceResponse(Message msg) {
    // A success body is mapped straight onto SearchDeviceInfo. A failure passes the whole
    // RestMessage on to onSearchDeviceFail, so callers can read its error code.
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      SearchDeviceInfo contactList =
          JsonUtil.toObject((String) msg.obj, SearchDeviceInfo.class);
      notifyCallbacks((callback) -> callback.onSearchDeviceSuccess(contactList));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("searchDevice errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onSearchDeviceFail(errorMsg));
    }
  }

  public final void handleChatDomainResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      String domain;
      try {
        // Reads data.host from the body. optString gives "" when "host" is absent, and a missing
        // "data" object or bad JSON also ends as "" through the catch.
        domain = new JSONObject((String) msg.obj).getJSONObject("data").optString("host");
      } catch (JSONException e) {
        e.printStackTrace();
        domain = "";
      }
      LogUtil.InfoLogger.logMessage("handleGetChatDomain host: ", domain, logger);
      // The value is copied into an effectively final local so that the lambda can capture it.
      final String host = domain;
      notifyCallbacks((callback) -> callback.onChatDomainResult(host));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("handleGetChatDomain errorCode: "),
              ",message: "),
          logger);
      // On failure the callback gets null, which callers can tell apart from the "" given for a
      // success body without a host.
      notifyCallbacks((callback) -> callback.onChatDomainResult(null));
    }
  }

  public final void handleSetMeetingLanguageResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      // On success obj is passed on unparsed as the language string.
      String language = (String) msg.obj;
      notifyCallbacks((callback) -> callback.onSetMeetingLanguage(language));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      // A failure is only logged; no callback fires, so callers get no result for a failed
      // request.
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("setMeetingLanguageApi errorCode: "),
              ",message: "),
          logger);
    }
  }

  public void requestLogout() {
    // The params map stays empty, so the PUT body is the JSON form of an empty map and the user is
    // identified only by the ext id in the URL.
    Map<String, Object> params = new HashMap<>();
    String userId = XYSDKManager.getInstance().getSettings().getExtId();
    String url = ServerUrls.ServerUrlHelper.getLogoutUrl(userId);
    RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
    ServerUrls.ApiRequestTag apiRequestTag =
        buildRequestTag(Event.API_LOGOUT.getValue());

    Request request = new Request.Builder()
        .url(url)
        .put(body)
        .tag(apiRequestTag)
        .build();

    enqueueRequest(request);
  }

  public final void handleShareConferenceResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      ShareConfResponse response =
          JsonUtil.toObject((String) msg.obj, ShareConfResponse.class);
      notifyCallbacks((callback) -> callback.onShareConference(response));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("shareConferenceApi errorCode: "),
              ",message: "),
          logger);
      // On failure onShareConference gets null, so one callback covers both outcomes and null
      // means failure.
      notifyCallbacks((callback) -> callback.onShareConference(null));
    }
  }

  public final void joinCallWithStoredParams() {
    // The join-success event is posted to "rtc_engine_module" before joinCall starts, so that
    // module is told first.
    Message message = Message.obtain();
    message.what = Event.ON_API_JOIN_MEETING_SUCCESS.getValue();
    MessageBus.DispatcherHolder.getInstance().post("rtc_engine_module", message);
    // Every attribute read here must be present with the right type. Unboxing a missing
    // "call_mode", "call_mic_mute", "call_video_mute", "call_monitor", "newCallType" or
    // "meeting_support_subtitle_language" throws a NullPointerException. The fixed true, "", ""
    // and null arguments are passed the same way on every call.
    MeetingManager.getInstance().joinCall((String) attributes.get("call_uri"),
        (String) attributes.get("password"),
        (String) attributes.get("caller_number"),
        ((Integer) attributes.get("call_mode")).intValue(),
        ((Boolean) attributes.get("call_mic_mute")).booleanValue(),
        ((Boolean) attributes.get("call_video_mute")).booleanValue(),
        true,
        "",
        "",
        null,
        ((Boolean) attributes.get("call_monitor")).booleanValue(),
        ((Integer) attributes.get("newCallType")).intValue(),
        null,
        (String) attributes.get("meeting_name"),
        (String) attributes.get("meeting_local_display_name"),
        ((Boolean) attributes.get("meeting_support_subtitle_language")).booleanValue()
    );
  }

  public final void handleShareFolderToShareResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      // Both outcomes carry no payload and pass null. Only which callback fires tells success from
      // failure.
      notifyCallbacks((callback) -> callback.onShareToShareSuccess(null));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getShareFolderToShareApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onShareToShareFail(null));
    }
  }

  public final void handleDepartmentStructV2Response(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      NetDepartmentStruct netDepartmentStruct =
          JsonUtil.toObject((String) msg.obj, NetDepartmentStruct.class);
      notifyCallbacks((callback) ->
          callback.onGetDepartmentStructSuccessV2(netDepartmentStruct));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getDepartmentStructV2 errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetDepartmentStructFailV2(errorMsg));
    }
  }

  public final void handleShareFolderVideoResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      ShareFolderPlayer shareFolderPlayer =
          JsonUtil.toObject((String) msg.obj, ShareFolderPlayer.class);
      notifyCallbacks((callback) -> callback.onShareFolderVideoSuccess(shareFolderPlayer));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getShareFolderVideoApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onShareFolderVideoFail(errorMsg));
    }
  }

  @SuppressWarnings("unchecked")
  public final void handleEnterpriseTypeResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      // A TypeToken is needed because a Map<String, Integer> target cannot be expressed as a
      // Class, since generic types are erased.
      Map<String, Integer> response =
          (Map<String, Integer>) JsonUtil.toObject((String) msg.obj,
              new TypeToken<Map<String, Integer>>() {
              }.getType());
      // Defaults to 1 when the server gives no enterprise type
      int enterpriseType = 1;
      // For example, {"enterpriseType":3} gives 3, while a null parse result, a missing key or
      // {"enterpriseType":null} keeps the default of 1.
      if (null != response && response.containsKey("enterpriseType")) {
        Integer temp = response.get("enterpriseType");
        if (null != temp) {
          enterpriseType = temp;
        }
      }
      // The value is copied into a final local so that the lambda can capture it.
      final int type = enterpriseType;
      notifyCallbacks((callback) -> callback.onGetEnterpriseTypeSuccess(type));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getEnterpriseType errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetEnterpriseTypeFail(null));
    }
  }

  public final void handleSignResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      SignResultResponse signResultResponse =
          JsonUtil.toObject((String) msg.obj, SignResultResponse.class);
      notifyCallbacks((callback) -> callback.onSignResultResponse(signResultResponse));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("requestSignApi errorCode: "),
              ",message: "),
          logger);
      // On failure onSignResultResponse gets null, so callers check for null to detect an error.
      notifyCallbacks((callback) -> callback.onSignResultResponse(null));
    }
  }

  public final void handleEntranceInfoResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      EntrancesBean entrancesBean = JsonUtil.toObject((String) msg.obj, EntrancesBean.class);
      notifyCallbacks((callback) -> callback.onGetEntranceInfoSuccess(entrancesBean));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getEntranceInfoApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetEntranceInfoFail(errorMsg));
    }
  }

  public final void handleSignInResult(Message msg) {
    // Stays null unless the request succeeded, so a failed request is sent on as a null obj.
    SignResultResponse signResultResponse = null;
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      signResultResponse =
          JsonUtil.toObject((String) msg.obj, SignResultResponse.class);
    }

    // Instead of calling the callbacks directly, the result is posted to "rtc_engine_module" as
    // ON_SIGN_IN_RESULT, and that module decides what to do with it.
    Message message = Message.obtain();
    message.what = Event.ON_SIGN_IN_RESULT.getValue();
    message.obj = signResultResponse;
    MessageBus.DispatcherHolder.getInstance().post("rtc_engine_module", message);
  }

  public final void handleFavouriteContactListResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      CmrContactComposeInfo info =
          JsonUtil.toObject((String) msg.obj, CmrContactComposeInfo.class);
      notifyCallbacks((callback) -> callback.onGetFavouriteContactListSuccess(info));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getFavouriteContactList errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetFavouriteContactListFail(errorMsg));
    }
  }

  public final void handleStartAiMeetingResponse(Message msg) {
    // A failure is reported through the same AiMeetingResponse type as a success, so
    // onAiMeetingResult is the only callback for both outcomes.
    AiMeetingResponse aiMeetingResponse = new AiMeetingResponse();
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      AiMeetingResponse successResponse =
          JsonUtil.toObject((String) msg.obj, AiMeetingResponse.class);
      notifyCallbacks((callback) -> callback.onAiMeetingResult(successResponse));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      // Copies each error field of the RestMessage into the response, so callers can read the
      // error code, messages, HTTP code and HTTP data from the object they receive.
      aiMeetingResponse.setDeveloperMessage(errorMsg.getDeveloperMessage());
      aiMeetingResponse.setErrorCode(errorMsg.getErrorCode());
      aiMeetingResponse.setUserMessage(errorMsg.getUserMessage());
      aiMeetingResponse.setMoreInfo(errorMsg.getMoreInfo());
      aiMeetingResponse.setUserMessage(errorMsg.getUserMessage());
      aiMeetingResponse.setHttpCode(errorMsg.getHttpCode());
      aiMeetingResponse.setHttpData(errorMsg.getHttpData());
      aiMeetingResponse.setVersion(errorMsg.getVersion());

      // This path logs through logger.info with the copied fields rather than through
      // RestMessageLogger.
      logger.info(LogUtil.LogBuilder.newBuilder("handleStartAiMeeting errorCode: ")
          .append(aiMeetingResponse.getErrorCode())
          .append(",message: ")
          .append(aiMeetingResponse.getUserMessage())
          .toString());
      notifyCallbacks((callback) -> callback.onAiMeetingResult(aiMeetingResponse));
    }
  }

  public final void handleFavouriteContactStateResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      // On success obj is passed on unparsed as the state string.
      String type = (String) msg.obj;
      notifyCallbacks((callback) -> callback.onGetFavouriteContactStateSuccess(type));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getFavouriteContactState errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetFavouriteContactStateFail(errorMsg));
    }
  }

  public final void handleGateWayInfoResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      String response = (String) msg.obj;
      GateWayInfo gateWayInfo = JsonUtil.toObject(response, GateWayInfo.class);
      GateWayInfo.Data data = gateWayInfo.data;
      if (data != null) {
        logger.info(
            LogUtil.LogBuilder.newBuilder("syncGateWayInfo: ").append(data.toString()).toString());
        // The server time and the local time are recorded together in the same handler call, so
        // the two values refer to the same moment.
        setServerInitTimestamp(data.serverTimestamp);
        setLocalInitTimestamp(System.currentTimeMillis());
        List<String> signatureVersionList = data.signatureVersion;
        // When the list is null or empty, the method returns after the timestamps are stored and
        // the gateway version is left unchanged.
        if (signatureVersionList == null || signatureVersionList.isEmpty()) {
          return;
        }
        // 优先使用3.0
        if (signatureVersionList.contains("3.0")) {
          setGatewayVersion("3.0");
        } else if (signatureVersionList.contains("2.0")) {
          setGatewayVersion("2.0");
        }
      }
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      // A failure is only logged. No callback fires, and the timestamps and gateway version keep
      // their earlier values.
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          LogUtil.LogBuilder.newBuilder("syncGateWayInfo fail: "),
          logger);
    }
  }

  public final void handleGroupMembersResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      NetGroupMembers netGroupMembers =
          JsonUtil.toObject((String) msg.obj, NetGroupMembers.class);
      notifyCallbacks((callback) -> callback.onGetGroupMembersSuccess(netGroupMembers));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getDepartmentMembers errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetGroupMembersFail(errorMsg));
    }
  }

  public final void handleThirdPartPlayResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      ThirdVideoResponse thirdVideoResponse =
          JsonUtil.toObject((String) msg.obj, ThirdVideoResponse.class);
      notifyCallbacks(callback -> callback.onShareThirdPlayerSuccess(thirdVideoResponse));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getThirdPartyPlayApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks(callback -> callback.onShareThirdPlayerFail(errorMsg));
    }
  }

  public final void handleLoginPubkeyResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      final String response = (String) msg.obj;
      // The account, password and country code are read from attributes, which must be filled
      // before the public key request is sent. The fetched pubkey is then passed to login together
      // with them, which is the next step of the login.
      LoginPubkey loginPubkey = JsonUtil.toObject(response, LoginPubkey.class);
      String account = (String) attributes.get("xy_login_account");
      String password = (String) attributes.get("xy_login_pwd");
      String countryCode = (String) attributes.get("xy_login_country_code");
      login(account, password, countryCode, loginPubkey.pubkey);
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      XYSDKManager sdkManager = XYSDKManager.getInstance();
      // A failed key fetch is reported as a login failure with the FUN_LOGIN_PUBKEY_ERROR code and
      // message, so callers see it on the same path as other login errors.
      sdkManager.reportError(Event.ON_API_LOGIN_FAIL.getValue(),
          NemoSDKErrorCode.FUN_LOGIN_PUBKEY_ERROR.getCode(),
          NemoSDKErrorCode.FUN_LOGIN_PUBKEY_ERROR.getMsg());
    }
  }

  public final void handleTopCallRecordResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      String response = (String) msg.obj;
      // Success is reported only as true, and the response body is not passed on.
      notifyCallbacks((callback) -> callback.onTopCallRecord(true));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("topCallRecordApi errorCode: "),
              ",message: "),
          logger);
      // On failure the callback gets false, the same callback used for success.
      notifyCallbacks((callback) -> callback.onTopCallRecord(false));
    }
  }

  public final void handleOperateVideoResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      GuideVideoBean guideVideoBean =
          JsonUtil.toObject((String) msg.obj, GuideVideoBean.class);
      notifyCallbacks((callback) -> callback.onGetOperateVideoSuccess(guideVideoBean));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getOperationGuideVideoApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetOperateVideoFail(errorMsg));
    }
  }

  public final void handleUpdateShareCenterVideoResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      ThirdVideoResponse thirdVideoResponse =
          JsonUtil.toObject((String) msg.obj, ThirdVideoResponse.class);
      notifyCallbacks((callback) -> callback.onUpdateShareCenterVideoSuccess(thirdVideoResponse));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;

      // On failure the HTTP data of the error is also parsed as a ThirdVideoResponse, so the fail
      // callback receives whatever body the server returned with the error.
      ThirdVideoResponse thirdVideoResponse =
          JsonUtil.toObject(errorMsg.getHttpData(), ThirdVideoResponse.class);
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getUpdateShareCenterVideoNameApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onUpdateShareCenterVideoFail(thirdVideoResponse));
    }
  }

  public final void handlePersonalFolderResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      // On success obj is passed on unparsed.
      String meetingId = (String) msg.obj;
      notifyCallbacks((callback) -> callback.onGetPersonalFolderSuccess(meetingId));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("getPersonalFolderListApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetPersonalFolderFail(errorMsg));
    }
  }

  public final void handleUploadCallHistoryResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      String response = (String) msg.obj;
      // On success the raw body is passed on unparsed.
      notifyCallbacks((callback) -> callback.onUploadCallRecordHistory(response));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              LogUtil.LogBuilder.newBuilder("uploadCallHistoryToServer errorCode: "),
              ",message: "),
          logger);
      // Both outcomes use the same callback. On failure it gets the toString form of the
      // RestMessage instead of a response body.
      notifyCallbacks((callback) -> callback.onUploadCallRecordHistory(errorMsg.toString()));
    }
  }
}
