/*
 * Turns replies to REST calls into events for the SDK's listeners, and routes some replies on to
 * other modules over MessageBus. Each handler reads a Message whose what is either
 * Event.ON_API_SUCCESS, with the raw response body String in obj, or Event.ON_API_ERROR, with a
 * RestMessage in obj. Messages with any other what are ignored, except in handleWaterMarkContent.
 * Success bodies are passed on as strings or parsed with JsonUtil into model objects. Errors are
 * logged with a request-specific prefix and usually passed to a fail callback, while the two
 * forward methods hand messages to the "user_module" and "xy_sdk_module" handlers instead.
 */
package io.jalrovik.rtc.internal.manager;
import android.os.Message;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import io.jalrovik.rtc.internal.http.model.PreFileUpload;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.contact.CmrRestData;
import io.jalrovik.rtc.model.contact.ContactOnlineDevice;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.http.FolderCount;
import io.jalrovik.rtc.model.http.ShareCenterInfo;
import io.jalrovik.rtc.model.http.ShareFolderCenterBean;
import io.jalrovik.rtc.model.http.SubtitleResponse;
import io.jalrovik.rtc.model.http.WaterMarkResponse;
import io.jalrovik.rtc.utils.JsonUtil;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import okhttp3.Callback;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identifies itself to MessageBus by the tag from getModuleTag, "api_module", and also implements
 * okhttp3's Callback interface.
 */
public class ApiManager implements MessageBus.ModuleHandler, Callback {

    public final Logger logger = Logger.getLogger("ApiManager");

    /**
     * Read by handlePreUploadFile to map each upload key to its local file path. When it is null,
     * the success callback receives an empty map instead.
     */
    public Map<Integer, PreFileUpload> preFileUploads = null;

    /**
     * 开启字幕
     */
    public final void handleOpenSubtitle(Message message) {
        // The type is set before branching, so both the success and the error response name the
        // action they answer.
        SubtitleResponse response = new SubtitleResponse();
        response.setType("OPEN_SUBTITLE");
        // On success only the error code "0" and the open flag are set. The body does not affect
        // the response.
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String body = (String) message.obj;
            response.setErrorCode("0");
            response.setOpen(true);
            notifyCallback(callback -> callback.onSubtitleStateRsult(response));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;

            //error
            response.setDeveloperMessage(restMessage.getDeveloperMessage());
            response.setErrorCode(restMessage.getErrorCode());
            response.setUserMessage(restMessage.getUserMessage());
            response.setMoreInfo(restMessage.getMoreInfo());
            response.setUserMessage(restMessage.getUserMessage());
            response.setHttpCode(restMessage.getHttpCode());
            response.setHttpData(restMessage.getHttpData());
            response.setVersion(restMessage.getVersion());

            // Logs the prefix, the error code, ",message: " and the user message. Other handlers
            // build the same line through RestErrorFormatter and RestErrorLogger.
            logger.info(LogUtils.LogBuilder.newBuilder("handleOpenSubtitle errorCode: ").append(response.getErrorCode()).append(",message: ").append(response.getUserMessage()).toString());
            notifyCallback(callback -> callback.onSubtitleStateRsult(response));
        }

    }

    public final void handleDeleteCallRecord(Message message) {
        // Listeners get only a boolean: true on success, and false on error after the error is
        // logged.
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String body = (String) message.obj;
            notifyCallback(callback -> callback.onDeleteCallRecord(true));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            // RestErrorFormatter adds the error code and the ",message: " separator after the
            // request-specific prefix, and RestErrorLogger logs the result with the user message.
            // The other error branches follow this pattern with their own prefix.
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("deleteCallRecordApi errorCode: "), ",message: "), logger);
            notifyCallback(callback -> callback.onDeleteCallRecord(false));
        }
    }
    /**
     * 获取个人空间信息
     */
    public final void handleGetPersonalFolder(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String body = (String) message.obj;
            // The raw body goes to the listener unparsed, so decoding it is left to the receiver.
            notifyCallback(callback -> callback.onGetPersonalFolder_5_2_Success(body));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("getPersonalFolderListApi_5_2 errorCode: "), ",message: "), logger);
            // The whole RestMessage is passed on, so the listener can read the code, the user
            // message and the HTTP details.
            notifyCallback(callback -> callback.onGetPersonalFolder_5_2_Fail(restMessage));
        }
    }
    /**
     * 预上传文件
     */
    public final void handlePreUploadFile(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            // Built from the upload entries, not from the response body. For example, an entry 3 →
            // PreFileUpload with filePath "/a.png" becomes 3 → "/a.png".
            Map<Integer, String> fileUrls = new HashMap<>();
            //成功赋值
            if (null != preFileUploads) {
                for (Map.Entry<Integer, PreFileUpload> preFileUploadEntry : preFileUploads.entrySet()) {
                    fileUrls.put(preFileUploadEntry.getKey(), preFileUploadEntry.getValue().filePath);
                }
            }
            String body = (String) message.obj;
            // The listener receives the server body together with the key-to-path map, so it can
            // match upload slots to local files.
            notifyCallback(callback -> callback.onPreUploadFile(body, fileUrls));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            // This branch only logs. No callback fires, so onPreUploadFile is never called when
            // the request fails.
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("preUploadFile errorCode: "), ",message: "), logger);
        }
    }

    public final void handleWaterMarkContent(Message message) {
        WaterMarkResponse response = new WaterMarkResponse();
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            try {
                String body = (String) message.obj;
                // optString returns an empty string when "watermarkContent" is absent. A body that
                // is not a JSON object throws, and the catch leaves the response without code or
                // content.
                String watermarkContent = new JSONObject(body).optString("watermarkContent");
                response.setCode(200);
                response.setWatermarkContent(watermarkContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            try {
                // An empty error code maps to -1, and "403" maps to 403. A non-numeric code such
                // as "E1" throws in parseInt, which is caught and logged, so the code is left
                // unset.
                response.setCode(TextUtils.isEmpty(restMessage.getErrorCode()) ? -1 : Integer.parseInt(restMessage.getErrorCode()));
            } catch (Exception e) {
                LogUtils.ExceptionLogger.logException(e, LogUtils.LogBuilder.newBuilder("handleWaterMarkContent exception: "), logger);
            }
            response.setUserMessage(restMessage.getUserMessage());
            response.setDeveloperMessage(restMessage.getDeveloperMessage());
        }
        // Sits outside both branches, so the listener is notified for every message, including
        // ones whose what matches neither event.
        notifyCallback(callback -> callback.onWaterMarkContent(response));
    }

    /**
     * 删除收藏文件
     */
    public final void handleDeleteFavorite(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            // Success carries no payload, so null is passed.
            notifyCallback(callback -> callback.onDeleteFavoriteSuccess(null));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("getDeleteFavoriteFileApi errorCode: "), ",message: "), logger);
            notifyCallback(callback -> callback.onDeleteFavoriteFail(restMessage));
        }
    }

    public final void forwardUserModuleMessage(Message message){
        if(message.what == Event.ON_API_ERROR.getValue()){
            // An API error on a user-module request is also reported SDK-wide as
            // FUN_LOGIN_USER_CONFIG_FAIL under the ON_API_LOGIN_FAIL event. The message is then
            // forwarded anyway.
            NemoSDKErrorCode error = NemoSDKErrorCode.FUN_LOGIN_USER_CONFIG_FAIL;
            XYSDKManager.getInstance().notifyError(Event.ON_API_LOGIN_FAIL.getValue(), error.getCode(), error.getMsg());
        }
        // Message.obtain(message) gives a new Message with the same what, arguments and obj. The
        // bus receives its own instance rather than the one being handled here.
        Message temp = Message.obtain(message);
        MessageBus.DispatcherHolder.getInstance().post("user_module",temp);
    }

    /**
     * 查询联系人在线状态
     */
    public final void handleQueryContactOnline(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String body = (String) message.obj;

            // The parsed response object is reused. Only its presence list is replaced below, so
            // the other fields reach the listener as parsed.
            ContactOnlineResponse response = JsonUtil.toObject(body, ContactOnlineResponse.class);
            List<ContactOnlineDevice> presenceInfoList = response.getPresenceInfoList();
            List<ContactOnlineDevice> onlineList = new ArrayList<>();
            // Keeps only devices whose state is "idle" or "incall", ignoring case. Every other
            // state is treated as offline and dropped.
            for (int i = 0; i < presenceInfoList.size(); i++) {
                ContactOnlineDevice info = presenceInfoList.get(i);
                if ("idle".equalsIgnoreCase(info.getState()) || "incall".equalsIgnoreCase(info.getState())) {
                    onlineList.add(info);
                }
            }
            // Sorts by compareTo on the raw state, which is case-sensitive. For example, "idle"
            // sorts before "incall" because 'd' < 'n', and "IDLE" sorts before both because
            // uppercase letters compare lower.
            Collections.sort(onlineList, (device1, device2) -> device1.getState().compareTo(device2.getState()));
            response.setPresenceInfoList(onlineList);

            notifyCallback(callback -> callback.onQueryContactOnlineSuccess(response));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("queryContactOnline errorCode: "), ",message: "), logger);
            // Unlike most fail callbacks here, this one receives null, so the error details reach
            // only the log.
            notifyCallback(callback -> callback.onQueryContactOnlineFail(null));
        }
    }

    /**
     * 获取文件夹数量
     */
    public final void handleGetJalrovikFolderCount(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String body = (String) message.obj;
            // Parses the body into a FolderCount before notifying. The listener never sees the raw
            // JSON.
            FolderCount folderCount = JsonUtil.toObject(body, FolderCount.class);
            notifyCallback(callback -> callback.onGetJalrovikFolderCountSuccess(folderCount));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("getJalroVikFolderCountApi errorCode: "), ",message: "), logger);
            notifyCallback(callback -> callback.onGetJalrovikFolderCountFail(restMessage));
        }
    }

    /**
     * 删除分享中心文件
     */
    public final void handleDeleteShareCenterFolder(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            // Like the favourite deletion, success carries no payload and the listener gets null.
            notifyCallback(callback -> callback.onDeleteShareCenterSuccess(null));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("getDeleteShareCenterFolderApi errorCode: "), ",message: "), logger);
            notifyCallback(callback -> callback.onDeleteShareCenterFail(restMessage));
        }
    }

    public final void handleGetShareFolderInfo(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String body = (String) message.obj;
            // Parses the body into a ShareCenterInfo, and the error branch forwards the
            // RestMessage unchanged.
            ShareCenterInfo shareCenterInfo = JsonUtil.toObject(body, ShareCenterInfo.class);
            notifyCallback(callback -> callback.onGetShareFolderInfoSuccess(shareCenterInfo));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("getShareFolderInfoApi errorCode: "), ",message: "), logger);
            notifyCallback(callback -> callback.onGetShareFolderInfoFail(restMessage));
        }
    }

    /**
     * 查询会议室
     */
    public final void handleQueryUserCmr(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String body = (String) message.obj;
            // The anonymous TypeToken subclass keeps the generic List<CmrRestData> type at
            // runtime, which List.class would lose. This lets each array element be parsed as a
            // CmrRestData.
            Type type = new TypeToken<List<CmrRestData>>() {
            }.getType();
            List<CmrRestData> list = JsonUtil.toObject(body, type);
            notifyCallback(callback -> callback.onQueryUserCmrSuccess(list));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("queryUserCmr errorCode: "), ",message: "), logger);
            // The fail callback receives null, and the error is recorded only in the log.
            notifyCallback(callback -> callback.onQueryUserCmrFail(null));
        }
    }

    public final void forwardXySdkMessage(Message message){
        // Posts the same Message object unchanged, unlike forwardUserModuleMessage, which posts a
        // copy and may first report an error.
        MessageBus.DispatcherHolder.getInstance().post("xy_sdk_module",message);
    }

    /**
     * 获取分享的Video
     */
    public final void handleGetShareVideo(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String body = (String) message.obj;
            // The body is parsed as a ShareFolderCenterBean, the same shape used for the share
            // center's folder listing.
            ShareFolderCenterBean shareFolderCenterBean = JsonUtil.toObject(body, ShareFolderCenterBean.class);
            notifyCallback(callback -> callback.onGetShareVideoSuccess(shareFolderCenterBean));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("getShareFolderVideoApi errorCode: "), ",message: "), logger);
            notifyCallback(callback -> callback.onGetShareVideoFail(restMessage));
        }
    }

    @Override
    public String getModuleTag() {
        // This tag is the key the bus uses to address this handler, as "user_module" and
        // "xy_sdk_module" address the targets of the forward methods.
        return "api_module";
    }

    public final void handleAddOrCancelFavourite(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String body = (String) message.obj;
            // The raw body is passed on unparsed for both adding and cancelling. The listener has
            // to tell the two apart from the body.
            notifyCallback(callback -> callback.onAddOrCancelFavouriteSuccess(body));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestErrorLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtils.LogBuilder.newBuilder("addOrCancelFavourite errorCode: "), ",message: "), logger);
            notifyCallback(callback -> callback.onAddOrCancelFavouriteFail(restMessage));
        }
    }
}
