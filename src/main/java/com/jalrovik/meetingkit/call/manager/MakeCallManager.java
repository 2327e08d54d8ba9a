/*
 * Joins a meeting by number. Each public entry point stores the call settings in fields and then
 * calls checkPermission. checkPermission may first show a one-time camera and microphone dialog,
 * after which execute looks the number up over REST. The lookup result picks the route: rejection
 * for PSTN numbers or screen-share limits, a call-center session, the user's own room, or password
 * verification through checkPwd and a password dialog. Every route that succeeds ends in
 * tryMakeCall, which polls the websocket every 2 s and passes a CallMeetingParam to the meeting
 * engine. Asynchronous callbacks read these shared fields, so starting another call on the same
 * instance overwrites the state of one still in progress.
 */
package com.jalrovik.meetingkit.call.manager;

import android.content.Intent;
import android.log.L;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.arch.core.util.Function;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.dialog.PasswordDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialog;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.database.entity.MeetingRoom;
import com.jalrovik.base.xyapp.database.repository.XYStatefulDataManager;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitCallback;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.VideoPreviewActivity;
import com.jalrovik.meetingkit.call.rest.MeetingKitRest;
import com.jalrovik.meetingkit.call.utils.DialogUtil;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.http.CallCenterInfo;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extends the engine callback so that onMeetingStateChanged can finish the launching activity once
 * the call connects.
 */
public class MakeCallManager extends XYRTCEngineEx.Callback {
    private String TAG = MakeCallManager.class.getSimpleName();
    private final Logger logger = java.util.logging.Logger.getLogger(TAG);
    /**
     * An intentFrom value that makes checkPermission mark the first-run media dialog as shown
     * without displaying it.
     */
    public static final String VIDEO_PREVIEW = "videoPreview";
    /**
     * A value of -1 means no mode was given. In that case executeMakeCall sends mode 0, or 6 when
     * intentFrom is "contentOnly".
     */
    private int callMode = -1;

    /**
     * REST wrapper. Its API callback is added each time the waiting dialog is shown and removed in
     * dismissWaitingDialog.
     */
    private MeetingKitRest mApiRepository;

    private final MeetingKitEngine meetingKitEngine;
    private final MeetingKitCallback meetingKitCallback;

    /**
     * The number that is looked up and dialled. If it is null or empty, execute fails at once with
     * the invalid-number code.
     */
    private String number;
    /**
     * Meeting password. It can later be replaced by the user's saved own-room password or by
     * dialog input, and it is sent both to checkConferencePwd and in the call parameters.
     */
    private String pwd;
    private boolean audioMute = false;
    private boolean videoMute = false;
    /**
     * Copied into setQuitWhenCallFinish. It is separate from finishWhenStartCall, which the
     * CallMeetingParam overload fills from isQuitWhenCallFinish.
     */
    private boolean quitWhenCallFinish = false;

    /**
     * Read from preferences at construction and passed to every dialog this class shows.
     */
    private boolean forbidScreenShot;
    private boolean meetingSpeakerDeviceOff;

    private FragmentActivity activity;
    /**
     * The result of the number lookup. executeMakeCall and isConference dereference it, so they
     * can run only after a lookup has succeeded.
     */
    private CallUrlInfoRestData data;
    /**
     * Counts wrong passwords typed into the dialog. The third one shows the limit prompt, and a
     * successful check resets it to 0.
     */
    private int errorTimes;
    /**
     * Holds the interval subscription from tryMakeCall so retryMakeCall can stop it once the call
     * has been placed.
     */
    private Disposable disposable;
    private ProgressDialog waitingDialog;
    private final XYUserInfo userInfo;
    private final MeetingPreference meetingPreference;
    private final MeetingKitUiConfig meetingKitUiConfig;
    private String intentFrom;
    private String scheduledEventId;
    private String hostPwd;
    private String liveId;
    /**
     * The user's own meeting-room number, or "" when the database is not initialised or has no
     * room. It is compared with number to detect the user's own room.
     */
    private String mineCmrNumber;
    private IpcFormListData ipcFormListData;
    /**
     * When true, dismissWaitingDialog keeps this instance registered with the engine so that
     * onMeetingStateChanged can still finish the activity on connect.
     */
    private boolean finishWhenStartCall = false;
    private boolean isMonitorCall;
    private String localDisplayName;
    /**
     * Holds the lookup's original call URL for call-center numbers. It is captured before the
     * session response replaces data's call URL with a conference number.
     */
    private String cccRemoteUri;

    /**
     * Binds to the activity and fetches the engine, callback, user info and UI config from
     * MeetingFactory. It then builds per-user preferences, reads the own room and registers as an
     * engine callback.
     */
    public MakeCallManager(FragmentActivity activity) {
        this.activity = activity;
        mApiRepository = new MeetingKitRest();
        meetingKitEngine = new MeetingFactory().get(activity);
        meetingKitCallback = meetingKitEngine.getMeetingCallback();
        userInfo = meetingKitEngine.getMeetingCallback().getUserInfo();
        meetingKitUiConfig = meetingKitEngine.getMeetingCallback().getMeetingKitUiConfig();
        // Preferences are keyed by the user id, so flags such as the first-run permission prompt
        // are kept separately for each user.
        meetingPreference = new MeetingPreference(activity, String.valueOf(userInfo.userId));
        MeetingRoom meetingRoom = null;
        // The own room is read only after the stateful database has been initialised. Otherwise
        // meetingRoom stays null and mineCmrNumber becomes "".
        if (XYStatefulDataManager.getInstance().hasInitDatabase()) {
            meetingRoom = XYStatefulDataManager.getInstance().getMeetingRoom();
        }
        mineCmrNumber = (meetingRoom == null) ? "" : meetingRoom.getMeetingNumber();
        forbidScreenShot = ActivityUtils.forbidScreenShot(meetingPreference);
        meetingSpeakerDeviceOff = meetingPreference.isMeetingDeviceSpeakerOff();
        // This is the only place the instance registers. dismissWaitingDialog and
        // onMeetingStateChanged unregister it.
        XYRTCEngineEx.getInstance().addCallback(this);
    }

    /**
     * Shorthand for an unmuted call with no password. It goes through the three-argument overload,
     * which clears liveId and pwd.
     */
    public void call(String number) {
        callWithSettings(number, false, false);
    }

    /**
     * Copies every setting from the parameter object, including the meeting mode and the monitor
     * flag. Note that isQuitWhenCallFinish is stored in finishWhenStartCall, not in
     * quitWhenCallFinish.
     */
    public void callWithSettings(CallMeetingParam callMeetingParam){
        this.number = callMeetingParam.getConferenceNo();
        this.callMode = callMeetingParam.getMeetingMode();
        this.liveId = callMeetingParam.getLiveId();
        this.pwd = callMeetingParam.getMeetingPwd();
        this.audioMute = callMeetingParam.isAudioMute();
        this.videoMute = callMeetingParam.isVideoMute();
        this.scheduledEventId = callMeetingParam.getScheduledEventId();
        this.finishWhenStartCall = callMeetingParam.isQuitWhenCallFinish();
        this.intentFrom = callMeetingParam.getIntentFrom();
        this.hostPwd = callMeetingParam.getHostPwd();
        this.isMonitorCall = callMeetingParam.isMonitorCall();
        this.localDisplayName = callMeetingParam.getLocalDisplayName();
        logger.info("execute: call 168");
        checkPermission();
    }

    /**
     * Sets only number, liveId, password and mute flags. Fields such as intentFrom,
     * scheduledEventId and hostPwd keep whatever earlier calls on this instance left in them.
     */
    public void callWithSettings(String number, boolean audioMute, boolean videoMute, String password, String liveId) {
        this.number = number;
        this.liveId = liveId;
        this.pwd = password;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        logger.info("execute: call 168");
        checkPermission();
    }

    /**
     * liveId is cleared to "", so executeMakeCall leaves the parameter's live id unset.
     */
    public void callWithSettings(String number, boolean audioMute, boolean videoMute, String password) {
        this.number = number;
        this.liveId = "";
        this.pwd = password;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        logger.info("execute: call 168");
        checkPermission();
    }

    public void callWithSettings(String number, boolean audioMute, boolean videoMute) {
        this.number = number;
        this.liveId = "";
        // A null password means execute will open the password dialog when the room requires one,
        // unless the scheduled no-secret route applies.
        this.pwd = null;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        logger.info("execute: call 168");
        checkPermission();
    }

    public void callWithSettings(String number, boolean audioMute, boolean videoMute, boolean savedPwd, String intentFrom) {
        logger.info("execute: call 196");
        // Delegates with null scheduled event id, password and host password, and with
        // finishWhenStartCall set to false.
        callWithSettings(number, audioMute, videoMute, savedPwd, null, null, null, intentFrom, false);
    }

    public void callWithSettings(String number, boolean audioMute, boolean videoMute, boolean savedPwd, String scheduledEventId, String password, String hostPwd, String intentFrom, boolean finishWhenStartCall) {
        this.number = number;
        // This overload always clears liveId. The savedPwd argument is not read here.
        this.liveId = "";
        this.pwd = password;
        this.hostPwd = hostPwd;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.scheduledEventId = scheduledEventId;
        this.intentFrom = intentFrom;
        this.finishWhenStartCall = finishWhenStartCall;
        logger.info("execute: call 197");
        checkPermission();
    }

    public void callWithSettings(String number, boolean audioMute, boolean videoMute, boolean meetingSpeakerDeviceOff,
                                 boolean savedPwd, String liveId, String scheduledEventId, String pwd, String hostPwd, String intentFrom, boolean finishWhenStartCall) {
        this.number = number;
        this.liveId = liveId;
        this.pwd = pwd;
        this.hostPwd = hostPwd;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        // Overrides meetingSpeakerDeviceOff, which the constructor had read from preferences.
        this.meetingSpeakerDeviceOff = meetingSpeakerDeviceOff;
        this.scheduledEventId = scheduledEventId;
        this.intentFrom = intentFrom;
        this.finishWhenStartCall = finishWhenStartCall;
        logger.info("execute: call 198");
        checkPermission();
    }

    public void callWithSettings(String number, boolean audioMute, boolean videoMute, boolean meetingSpeakerDeviceOff,
                                 boolean savedPwd, String liveId, String scheduledEventId, String pwd, String hostPwd, String intentFrom, boolean finishWhenStartCall, String localDisplayName) {
        this.number = number;
        this.liveId = liveId;
        this.pwd = pwd;
        this.hostPwd = hostPwd;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.meetingSpeakerDeviceOff = meetingSpeakerDeviceOff;
        this.scheduledEventId = scheduledEventId;
        this.intentFrom = intentFrom;
        this.finishWhenStartCall = finishWhenStartCall;
        // The only difference from the overload above is localDisplayName, which is later copied
        // into the call parameters.
        this.localDisplayName = localDisplayName;
        logger.info("execute: call 199");
        checkPermission();
    }

    /**
     * 自定义IPC呼叫
     */
    public void callIPCToMeeting(String number, boolean audioMute, boolean videoMute, IpcFormListData ipcFormListData) {
        L.i(TAG, "callIPCToMeeting number : " + number
                + ", audioMute : " + audioMute
                + ", videoMute : " + videoMute
                + ",ipcFormListData: " + ipcFormListData);
        this.number = number;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        // Passed unchanged to the call parameters in executeMakeCall. Fields this method does not
        // set keep their earlier values.
        this.ipcFormListData = ipcFormListData;
        L.i(TAG, "execute: call 113");
        checkPermission();
    }

    /**
     * Replaces any dialog that is already shown, so at most one waiting dialog exists. The key is
     * used only for logging, and any exception from the fragment manager is logged and swallowed.
     */
    private void showWaitingDialog(String key) {
        if (meetingKitUiConfig.showJoinMeetingLoading) {
            logger.info("showWaitingDialog called.");
            try {
                if (waitingDialog != null && waitingDialog.isAdded()) {
                    logger.info("dismissWaitingDialog, key : " + waitingDialog.getKey());
                    waitingDialog.dismissAllowingStateLoss();
                }
                logger.info("showWaitingDialog, key : " + key);
                waitingDialog = ProgressDialog.showDialog(activity.getSupportFragmentManager(),
                        activity.getString(R.string.xy_waiting_connecting), key, forbidScreenShot);
                waitingDialog.setCancelable(false);
            } catch (Exception exe) {
                logger.info("showWaitingDialog, exe : " + exe.getMessage());
            }
        }
        // The API callback is registered even when the loading UI is turned off, which pairs it
        // with the unconditional removeApiCallback in dismissWaitingDialog.
        mApiRepository.addApiCallback();
    }

    /**
     * Runs on nearly every exit path, often more than once. After the first call waitingDialog is
     * null, so later calls skip the dismiss.
     */
    private void dismissWaitingDialog() {
        if (meetingKitUiConfig.showJoinMeetingLoading) {
            logger.info("dismissWaitingDialog called.");
            try {
                if (waitingDialog != null) {
                    logger.info("dismissWaitingDialog, key : " + waitingDialog.getKey());
                    waitingDialog.dismissAllowingStateLoss();
                }
                waitingDialog = null;
            } catch (Exception exe) {
                logger.info("dismissWaitingDialog, exe : " + exe.getMessage());
            }
        }
        mApiRepository.removeApiCallback();
        // Stays registered when finishWhenStartCall is set so that the CALL_STATE_CONNECTED
        // handler can still close the activity.
        if (!finishWhenStartCall) {
            XYRTCEngineEx.getInstance().removeCallback(this);
        }
    }

    /**
     * Starts the REST lookup. The callback branches on the type of the result: CallUrlInfoRestData
     * is success, RestMessage is an HTTP error, and anything else, including null, is treated as
     * an exception.
     */
    private void execute() {
        if (TextUtils.isEmpty(number)) {
            XYToast.showToast(activity.getApplication(), R.string.xy_invalid_dial_number);
            dismissWaitingDialog();
            meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_INVALID_NUMBER.getCode(), NemoSDKErrorCode.FUN_MEETING_INVALID_NUMBER.getMsg());
            return;
        }
        showWaitingDialog("getCallUrl");
        // The start time is captured so the callback can save how long the lookup took.
        long startTime = System.currentTimeMillis();
        logger.info("start getCallUrlInfo number: " + number);
        mApiRepository.getCallUrlInfoApi(number, new Function<Object, Void>() {
            @Override
            public Void apply(Object o) {
                if (o instanceof CallUrlInfoRestData) {
                    meetingPreference.saveCallDuration(System.currentTimeMillis() - startTime);
                    try {
                        data = (CallUrlInfoRestData) o;
                        if(data.isCallCenterType()){
                            // The original URL must be copied here because a successful
                            // call-center session later replaces it with the conference number.
                            cccRemoteUri = data.getCallUrl();
                        }
                        logger.info("onDone: data:" + data.toString());
                        // Screen-share-only entry cannot join a SOFT endpoint and fails with the
                        // call-error code.
                        if ("contentOnly".equals(intentFrom) && data.getDeviceType().equals("SOFT")) {//共享屏幕模式不支持客户端入会
                            dismissWaitingDialog();
                            XYToast.showToast(activity, R.string.xy_str_share_screen_join_error);
                            meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getMsg());
                            return null;
                        }

                        if ("contentOnly".equals(intentFrom) && data.isCallCenterType()) {//分享屏幕不支持联系客服模式
                            dismissWaitingDialog();
                            XYToast.showToast(activity, R.string.xy_str_content_only_ccc);
                            meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getMsg());
                            return null;
                        }

                        // Checks whether the dialled number is the user's own room.
                        boolean isMyCMRNumber = number.equals(mineCmrNumber);
                        // Routes are tried in order: PSTN, then own room or no password required,
                        // then a known password or a scheduled no-secret entry, and finally the
                        // password dialog.
                        if ("PSTN".equals(data.getNumberType())) {
                            // Only shows the toast and failure callback on the main thread. The
                            // dialog is dismissed right after.
                            showPSTNHint(activity);
                            dismissWaitingDialog();
                        } else if (isMyCMRNumber || !data.isEnablePwd()) {
                            logger.info("isMyCMRNumber:" + isMyCMRNumber + " isEnablePwd:" + data.isEnablePwd());
                            // For call-center numbers a session is created first, and only a
                            // "STATE:200" response continues to the no-password route.
                            if (data.isCallCenterType()) {
                                mApiRepository.callCenterCreateSession(data.getCallUrl(), data.getCallNumber(), userInfo.callUri, resp -> {
                                    dismissWaitingDialog();
                                    if (resp instanceof CallCenterInfo) {
                                        CallCenterInfo callCenterInfo = (CallCenterInfo) resp;
                                        if ("STATE:200".equals(callCenterInfo.getStatus())) {
                                            // The session's conference number becomes the URL that
                                            // is dialled, and its mode is passed along to the call
                                            // parameters.
                                            data.setCallUrl(callCenterInfo.getConfNo());
                                            data.setCallCenterMode(callCenterInfo.getMode());
                                            myCloudMeetingCallOrNoPwd(isMyCMRNumber, data.isEnablePwd());
                                            if(callCenterInfo.getCccUserConfig() != null){
                                                meetingPreference.saveCCCSharePower(callCenterInfo.getCccUserConfig().getSharedPower());
                                            }
                                        } else {
                                            // Any other status string is turned into a localized
                                            // message for the toast.
                                            String code = meetingKitEngine.getMeetingCallback().getErrorCodeByLanguage(activity, callCenterInfo.getStatus());
                                            XYToast.showToast(activity, code);
                                            meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getMsg());
                                        }
                                    } else {
                                        meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getMsg());
                                        dismissWaitingDialog();
                                    }
                                    return null;
                                });
                            } else {
                                myCloudMeetingCallOrNoPwd(isMyCMRNumber, data.isEnablePwd());
                            }
                        } else if (StringUtils.isNotEmpty(pwd) || (StringUtils.isNotEmpty(scheduledEventId) && isNoSecret())) {
                            checkPwd(true);
                        } else {
                            showEnterPwd();
                        }
                    } catch (Exception e) {
                        logger.info("call url date parse error : " + e.getMessage() + "， data : " +
                                (o == null ? "is null" : o.toString()));
                        XYToast.showToast(activity, "数据异常，请重试");
                        dismissWaitingDialog();
                        meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getMsg());
                    }
                } else if (o instanceof RestMessage) {
                    RestMessage gsonMessage = (RestMessage) o;
                    logger.info("getCallUrlInfo onHttpError: " + gsonMessage.getUserMessage() + " errorData: " + gsonMessage.getErrorCode());
                    dismissWaitingDialog();

                    // restCode stays 0 when the error code is not numeric, so only the HTTP code
                    // can then select the invalid-number message.
                    int restCode = 0;
                    try {
                        restCode = Integer.parseInt(gsonMessage.getErrorCode());
                    } catch (Exception e) {
                        logger.info("parse errorCode fail: " + e.getMessage());
                    }
                    // Example: HTTP 400, or an error code of "400" or "4115", shows the
                    // invalid-number text. An error code of "500" with HTTP 500 shows the generic
                    // query error.
                    String message = gsonMessage.getHttpCode() == 400 || restCode
                            == 400 || restCode == 4115 ? activity.getString(R.string.xy_dial_error_invalid_nemo_number) : activity.getString(R.string.xy_query_dial_number_error);
                    // A positive version means the server sent a message for the user, and it
                    // replaces the local text.
                    if (gsonMessage.getVersion() > 0) {
                        message = gsonMessage.getUserMessage();
                    }
                    XYToast.showToast(activity, message);
                    meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getMsg());
                } else {
                    logger.info("getCallUrlInfo onException: ");
                    dismissWaitingDialog();
                    XYToast.showToast(activity, R.string.xy_query_dial_number_error);
                    meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getMsg());
                }
                return null;
            }
        });
    }

    /**
     * For numbers other than the user's own room, no password is needed here, so the call goes
     * straight to tryMakeCall. For the own room the saved password is used, or the room number and
     * password are queried again and this attempt fails.
     */
    private void myCloudMeetingCallOrNoPwd(boolean isMyCMRNumber, boolean isEnablePwd) {
        if (isMyCMRNumber) {
            // When the preference asks for a re-query and the room has a password, getQueryUserCmr
            // is started and this join is reported as failed.
            if (meetingPreference.getShouldQueryMeetingPwd() && isEnablePwd) {
                logger.info("query user meeting no & pwd, uid : " + userInfo.userId);
                mApiRepository.getQueryUserCmr(userInfo.userId);
                dismissWaitingDialog();
                meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_ERROR.getMsg());
                return;
            } else {
                // Takes the password saved for the own room. If it is present it is verified like
                // a caller-supplied password, which counts no retries on failure.
                pwd = meetingPreference.getMineMeetingPassword();
                if (StringUtils.isNotEmpty(pwd)) {
                    checkPwd(true);
                } else {//没保密码也要放行，校验密码已是打开的状态
                    tryMakeCall();
                }
            }
        } else {
            tryMakeCall();
        }
        logger.info("execute call");
    }

    /**
     * Observable.just(0) observed on the main scheduler runs the toast and failure callback on the
     * main thread, whatever thread calls this method.
     */
    private void showPSTNHint(FragmentActivity activity) {
        Observable
                .just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    XYToast.showToast(activity, R.string.xy_dial_error_invalid_nemo_number);
                    meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_INVALID_NUMBER.getCode(), NemoSDKErrorCode.FUN_MEETING_INVALID_NUMBER.getMsg());
                });
    }

    /**
     * checkForSavedPwd is true when pwd came from the caller, preferences or the no-secret route.
     * A failure then only opens the dialog and is not counted. No-secret entries send the
     * scheduled event id with mode "dating", and all others send null with "passwd".
     */
    private void checkPwd(boolean checkForSavedPwd) {
        logger.info("check pwd:******,number:" + number);
        mApiRepository.checkConferencePwd(number, pwd, isNoSecret() ? scheduledEventId : null, isNoSecret() ? "dating" : "passwd", new Function<Object, Void>() {
            @Override
            public Void apply(Object o) {
                dismissWaitingDialog();
                if (o instanceof RestMessage) {
                    // A failed check on the user's own room starts a re-query of its number and
                    // password and stops here. No failure callback is sent.
                    if (number.equals(mineCmrNumber)) {
                        mApiRepository.getQueryUserCmr(userInfo.userId);
                        return null;
                    }
                    if (checkForSavedPwd) {
                        showEnterPwd();
                    } else {
                        // Example: the third wrong manual entry sets errorTimes to 3 and shows the
                        // limit prompt. The first and second entries show the retry prompt.
                        errorTimes++;

                        Observable
                                .just(errorTimes)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> {
                                    if (integer == 3) {
                                        showMaxRetryTimesPrompt();
                                    } else {
                                        // If the activity is gone, a password failure is reported
                                        // instead of showing a dialog.
                                        if (activity == null || activity.isFinishing()) {
                                            logger.log(Level.WARNING, "activity is null or is finishing.");
                                            dismissWaitingDialog();
                                            meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getMsg());
                                            return;
                                        }
                                        showErrorPwdPrompt();
                                    }
                                });
                    }
                } else {
                    logger.info("checkPwd code success");
                    errorTimes = 0;
                    tryMakeCall();
                }
                return null;
            }
        });
    }

    /**
     * Banner and scheduled-page entries are verified with the scheduled event id instead of a
     * typed password.
     */
    private boolean isNoSecret() {
        return "bannerPage".equals(intentFrom) || "scheduledPage".equals(intentFrom);
    }

    /**
     * Needs data to be set. CONFERENCE and VIRTUALNEMO select conference wording, and every other
     * number type selects device wording.
     */
    private boolean isConference() {
        return data.getNumberType().equals("CONFERENCE") || data.getNumberType().equals("VIRTUALNEMO");
    }

    /**
     * The password failure is reported as soon as the dialog appears. Both buttons only dismiss
     * the waiting state.
     */
    private void showMaxRetryTimesPrompt() {
        dismissWaitingDialog();

        String message = isConference() ? activity.getString(R.string.xy_conf_password_validation_limit) : activity.getString(R.string.xy_nemo_password_validation_limit);
        SingleButtonDialog.OnDialogCallback singleButtonDialogCallback = new SingleButtonDialog.OnDialogCallback() {
            @Override
            public void onButtonClicked(Button buttonCommit) {
                dismissWaitingDialog();
            }

            @Override
            public void onCloseClicked(ImageView ivClose) {
                dismissWaitingDialog();
            }
        };

        String title = activity.getString(R.string.xy_dialog_alert_title);

        SingleButtonDialog.showDialog(activity.getSupportFragmentManager(), title,
                message, activity.getString(R.string.xy_sure), singleButtonDialogCallback, message, forbidScreenShot);
        meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getMsg());
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: retry reopens the password dialog,
     * and cancel reports a password failure.
     */
    private void showErrorPwdPrompt() {
        dismissWaitingDialog();
        String message = isConference() ? activity.getString(R.string.xy_conference_pwd_error) : activity.getString(R.string.xy_xiaoyu_pwd_error);

        DoubleButtonDialog dialog = new DoubleButtonDialog.Builder()
                .setTitle(activity.getString(R.string.xy_dialog_alert_title))
                .setContent(message)
                .setPrimaryButton(activity.getString(R.string.xy_retry))
                .setSecondButton(activity.getString(R.string.xy_string_dialog_cancel))
                .setForbidScreenShot(forbidScreenShot)
                .build();

        dialog.setCancelable(false);
        dialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button buttonPrimary) {
                showEnterPwd();
            }

            @Override
            public void onSecondButtonClicked(Button buttonSecond) {
                dismissWaitingDialog();
                meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getMsg());
            }
        });
        // showNow commits the dialog synchronously instead of scheduling it.
        dialog.showNow(activity.getSupportFragmentManager(), "errorPwdPromptDialog");
    }

    private void showEnterPwd() {
        dismissWaitingDialog();
        // When the activity is null or finishing, no dialog is shown and this method returns
        // without sending a failure callback.
        if (activity == null || activity.isFinishing()) {
            logger.info("activity state is not allow popup dialog!");
            dismissWaitingDialog();
            return;
        }
        DialogUtil.showPasswordDialog(activity, activity.getSupportFragmentManager(), activity.getString(R.string.xy_input_room_pwd), false, null, new PasswordDialog.OnDialogCallback() {
            @Override
            public void onPassword(String password) {
                // The typed password replaces pwd and is checked as a manual entry, so wrong
                // answers add to errorTimes.
                pwd = password;
                if (pwd != null) {
                    logger.info("input pwd.length = " + pwd.length());
                }
                showWaitingDialog("EnterPwd");
                checkPwd(false);
            }

            @Override
            public void onCloseClicked(ImageView ivClose) {
                // Hides the soft keyboard the password field may have opened before reporting the
                // failure.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dismissWaitingDialog();
                meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getMsg());
            }
        }, "roomPassword", forbidScreenShot);
    }

    /**
     * takes is the tick value, 1 to 8, from tryMakeCall. On ticks 1 to 7 the call is placed and
     * the timer stopped if the websocket is connected; otherwise a reconnect is requested and the
     * next tick, 2 s later, checks again. Tick 8 places the call whatever the connection state.
     */
    private void retryMakeCall(long takes) {
        logger.info("retryMakeCall : " + takes);
        if (takes >= 8) {
            executeMakeCall();
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                return;
            }
        } else {
            try {
                // Example: if the socket connects during tick 2's reconnect, tick 3 at about 4 s
                // sees it connected and places the call once.
                if (!XYRTCEngineEx.getInstance().isWSConnected()) {
                    logger.info("retryMakeCall, reconnect Websocket");
                    XYRTCEngineEx.getInstance().reconnect();
                } else {
                    logger.info("retryMakeCall, Websocket conected");
                    executeMakeCall();
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * intervalRange(1, 8, 0, 2000) emits 1 through 8, the first at once and then every 2 s, so the
     * last tick comes at about 14 s. Ticks are delivered on the main thread.
     */
    private void tryMakeCall() {
        disposable = Observable.intervalRange(1, 8, 0, 2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::retryMakeCall);
    }

    /**
     * Builds the outgoing-call parameters from the lookup result and the stored settings, then
     * saves a meeting record and starts the meeting. After that it reports success and may finish
     * the preview activity.
     */
    private void executeMakeCall() {
        boolean isMyCMRNumber = number.equals(mineCmrNumber);
        data.getCallUrl();
        Intent broadcastIntent = new Intent();
        // A CALL_STATE_CHANGE broadcast is sent before the parameters are built and before the
        // meeting starts.
        broadcastIntent.setAction(IntentActions.Receiver.CALL_STATE_CHANGE);
        activity.sendBroadcast(broadcastIntent);
        CallMeetingParam param = new CallMeetingParam();
        param.setAction(IntentActions.Call.OUTGOING);
        param.setRemoteType(data.getDeviceType());
        param.setRemoteUri(data.getCallUrl());
        param.setAlias(data.getAlias());
        param.setRemoteAvator(data.getAvatar());
        param.setNumberType(data.getNumberType());
        param.setRemoteName(data.getDisplayName());
        param.setConferenceName(data.getDisplayName());
        param.setAudioMute(audioMute);
        param.setVideoMute(videoMute);
        param.setMeetingSpeakerDeviceOff(meetingSpeakerDeviceOff);
        param.setAnonymousCall(false);
        param.setCallJoinType("initiativeJoin");
        param.setQuitWhenCallFinish(quitWhenCallFinish);
        // Example: "contentOnly" always gives mode 6, a callMode of 2 gives 2, and the default of
        // -1 gives 0.
        if ("contentOnly".equals(intentFrom)) {
            param.setMeetingMode(6);
        } else if (callMode != -1) {
            param.setMeetingMode(callMode);
        } else {
            param.setMeetingMode(0);
        }
        param.setConferenceNo(number);
        // A null or empty liveId leaves the parameter's live id untouched.
        if (StringUtils.isNotEmpty(liveId)) {
            param.setLiveId(liveId);
        }
        //ccc对话的远程uri
        param.setCccRemoteUri(cccRemoteUri);
        param.setMyConference(isMyCMRNumber);
        param.setIntentFrom(intentFrom);
        param.setScheduledEventId(scheduledEventId);
        param.setHostPwd(hostPwd);
        param.setMeetingPwd(pwd);
        param.setIpcFormListData(ipcFormListData);
        //会议字幕状态
        param.setSubtitle(data.getConfig() != null && data.getConfig().isSubtitle());
        //会议字幕是否默认开启
        param.setSubtitleDefault(data.getDisplayConfig() != null && data.getDisplayConfig().isSubtitle());
        param.setCallCenterType(data.isCallCenterType());
        param.setCallCenterMode(data.getCallCenterMode());
        param.setMonitorCall(isMonitorCall);
        param.setLocalDisplayName(localDisplayName);
        param.setQueryNumber(data.getQueryNumber());
        // The meeting record is saved before startMeeting is called.
        meetingKitEngine.getMeetingCallback().saveMeetingRecord(activity,param,false,true);
        meetingKitEngine.startMeeting(activity,param);

        logger.info("[END] make call, number: " + number + ":myCMRNumber:" + isMyCMRNumber + ",audioMute: " + audioMute + ",videoMute: " + videoMute);
        dismissWaitingDialog();
        // Success is reported as soon as startMeeting returns, not when the call connects.
        meetingKitCallback.onJoinMeetingSuccess();
        // Only a VideoPreviewActivity is finished here. Other activities are finished later in
        // onMeetingStateChanged on CALL_STATE_CONNECTED.
        if (finishWhenStartCall && activity instanceof VideoPreviewActivity) {
            activity.finish();
        }
    }

    /**
     * The first-run dialog appears only when the per-user flag is unset, intentFrom is not
     * "contentOnly" and the UI config enables it. The flag is saved before the dialog opens, so
     * declining does not bring it back. A videoPreview entry sets the flag but goes straight to
     * execute.
     */
    private void checkPermission() {
        if (!meetingPreference.getFirstRequestCameraAudioPermission()
                && !"contentOnly".equals(intentFrom) && meetingKitUiConfig.showFirstRequestCameraAudio) {
            meetingPreference.saveFirstRequestCameraAudioPermission(true);
            if (VIDEO_PREVIEW.equals(intentFrom)) {
                execute();
                return;
            }
            executeShowDialogMakeCall();
            meetingPreference.saveFirstRequestCameraAudioPermission(true);
        } else {
            execute();
        }
    }

    /**
     * Lets the user change the mute states before joining. Confirming overwrites audioMute and
     * videoMute and runs execute. Note that the lambda's argument order is videoMute first, then
     * audioMute.
     */
    private void executeShowDialogMakeCall() {
        DialogUtil.showAudioCameraStateDialog(activity, audioMute, videoMute, (videoMute, audioMute, isYes) -> {
            if (isYes) {
                this.audioMute = audioMute;
                this.videoMute = videoMute;
                execute();
            } else {
                // Declining from the guide entry point also sends the user back to the main
                // activity before the abort is reported.
                if ("188188_guide".equals(intentFrom)) {
                    meetingKitEngine.getMeetingCallback().goMainActivity(activity, null);
                }
                meetingKitCallback.onJoinMeetingFail(NemoSDKErrorCode.FUN_MEETING_CALL_ABORT.getCode(), NemoSDKErrorCode.FUN_MEETING_CALL_ABORT.getMsg());
            }
        }, forbidScreenShot);
    }

    /**
     * Drops the activity reference. onMeetingStateChanged, showEnterPwd and checkPwd's retry path
     * check for a null activity.
     */
    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        activity = null;
    }

    @Override
    public void onMeetingStateChanged(MeetingStateInfo meetingStateInfo) {
        super.onMeetingStateChanged(meetingStateInfo);
        // The activity is finished on connect only when finishWhenStartCall is set and the entry
        // is not the scheduled page.
        if ("CALL_STATE_CONNECTED".equals(meetingStateInfo.meetingState)) {
            if (activity != null && activity instanceof FragmentActivity && finishWhenStartCall && !"scheduledPage".equals(intentFrom)) {
                activity.finish();
            }
        }
        logger.info("onMeetingStateChanged finishWhenStartCall：" + finishWhenStartCall);
        // Unregisters after the first state change of any kind, so only one notification is ever
        // handled.
        XYRTCEngineEx.getInstance().removeCallback(this);
    }
}
