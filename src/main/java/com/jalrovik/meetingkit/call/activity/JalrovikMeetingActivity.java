/*
 * Hosts a video meeting screen and holds the pieces it is built from: feature modules for chat,
 * layers, whiteboard, sharing and layout, plus view models, repositories and state managers, all
 * stored as fields. Small runnables hide or reset individual notices and labels, so a handler can
 * run them later. Device orientation reaches the engine two ways: a listener coalesces raw
 * rotation events into one delayed handler message, and an observer maps screen orientation values
 * to a camera orientation. A broadcast receiver ends the meeting from outside, either through the
 * repository with a state object or by leaving through the engine.
 */
package com.jalrovik.meetingkit.call.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.OrientationEventListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.core.content.ContextCompat;

import com.chat.enity.MessageInfo;
import com.chat.manager.ColorFrontManner;
import com.jalrovik.base.uikit.photo.TakeConstant;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.xyapp.livedata.ScreenOrientationLiveData;
import com.jalrovik.base.xyapp.manager.PhoneStateManager;
import com.jalrovik.base.xyapp.utils.ScreenListener;
import com.jalrovik.base.xyapp.view.NoticePermissionView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.AnnotationModule;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.ContentLayerModule;
import com.jalrovik.meetingkit.FaceModule;
import com.jalrovik.meetingkit.FullLayerModule;
import com.jalrovik.meetingkit.LabelLayerModule;
import com.jalrovik.meetingkit.LanguageModule;
import com.jalrovik.meetingkit.LiveModule;
import com.jalrovik.meetingkit.MenuModule;
import com.jalrovik.meetingkit.NoticeLayerModule;
import com.jalrovik.meetingkit.ShareContentModule;
import com.jalrovik.meetingkit.MelneTroModule;
import com.jalrovik.meetingkit.WhiteboardModule;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.fragment.CameraPreviewFragment;
import com.jalrovik.meetingkit.call.manager.CallStateManager;
import com.jalrovik.meetingkit.call.manager.VolumeStateManager;
import com.jalrovik.meetingkit.call.meetinglayout.MeetingLayoutModule;
import com.jalrovik.meetingkit.call.repository.CallMeetingRepository;
import com.jalrovik.meetingkit.call.repository.ConfCtrlRepository;
import com.jalrovik.meetingkit.call.repository.WhiteboardRepository;
import com.jalrovik.meetingkit.call.rest.MeetingKitRest;
import com.jalrovik.meetingkit.call.utils.BulkRosterUtils;
import com.jalrovik.meetingkit.call.widget.call.AddOtherConference;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.define.ContentType;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import java.util.logging.Logger;
import android.text.TextUtils;
import androidx.lifecycle.Lifecycle;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.meetingkit.api.MeetingKitCallback;
import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.ChatPermission;
import io.jalrovik.rtc.model.meeting.ConfCtrlSubtitleInfo;
import io.jalrovik.rtc.model.meeting.ConfigCombined;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.LiveVideoLayoutInfo;
import io.jalrovik.rtc.model.meeting.MediaSyncStatus;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.MuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.OriginalMeetingLanage;
import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.RecordInfo;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.meeting.UnMuteAudioQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;
import io.jalrovik.rtc.model.meeting.UserConfigChange;
import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import android.content.pm.ActivityInfo;
import android.hardware.SensorEvent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import android.Manifest;
import android.widget.Toast;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.view.StatusBarUtils;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import android.os.Build;
import android.view.MotionEvent;
import android.view.Surface;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.utils.UUIDUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.meetingkit.call.service.JalrovikMeetingService;
import io.jalrovik.rtc.internal.model.ContentCaptureCallback;
import java.util.HashMap;
import java.util.Map;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.jalrovik.base.xyapp.callback.XYCallback;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import android.view.KeyEvent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.webkit.JavascriptInterface;
import io.jalrovik.rtc.model.meeting.Statistics;
import java.lang.ref.WeakReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Composes the meeting from modules; it is registered as the user action listener and as a sensor
 * listener, the latter matching the proximity sensor and sensor manager fields.
 */
public class JalrovikMeetingActivity extends BaseMeetingActivity implements UserActionListener,
        SensorEventListener {

    public ChatModule chatModule;

    public FaceModule faceModule;

    public AnnotationModule annotationModule;

    public MelneTroModule melneTroModule;

    public LanguageModule languageModule;

    public MenuModule menuModuleModule;

    public NoticeLayerModule noticeLayerModule;

    public FullLayerModule fullLayerModule;

    /**
     * May be null: onWhiteboardMsgReceived checks it before forwarding whiteboard messages.
     */
    public WhiteboardModule whiteboardModule;

    public ShareContentModule shareContentModule;

    public MeetingLayoutModule meetingLayoutModule;

    private LiveModule liveModule;

    /**
     * LOGGER_NAME is declared further down, but as a static final String literal it is a
     * compile-time constant, so this forward reference compiles and always sees the value.
     */
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Switches the main screen between live, waiting room, video preview and ongoing-call views.
     */
    private CallStateManager callStateManager;

    /**
     * Public and possibly null; the orientation listener checks it before posting, so rotation
     * events that arrive before it is set are ignored rather than queued.
     */
    public MeetingKitHandler meetingKitHandler;

    private InviteConfViewModel inviteConfViewModel;
    private ViewModelProvider viewModelProvider;
    private AddOtherConference confInviteOther;
    private AddOtherConference addOtherConference;

    /**
     * Whiteboard state; its share flag is checked by several other observers to force landscape,
     * hide danmaku or keep the layout from scrolling.
     */
    private WhiteboardViewModel whiteboardViewModel;
    /**
     * Message ids for meetingKitHandler; each kind has its own value, so removeMessages with one
     * id cancels only pending messages of that kind.
     */
    private final static int MSG_ORIENTATION_CHANGED = 60001;
    private final static int MSG_SHOW_FLOAT_WINDOW = 60002;
    private final static int MSG_HIDE_FLOAT_WINDOW = 60003;
    private final static int MSG_WHITEBOARD = 60004;
    private final static int MSG_MIC_RESTART = 60005;
    public static final String CALL_MEETING_PARAM = "callMeetingParam";
    public static final String KEY_CONTENT_SHARE_CANCELL_FLAG = "content_share_cancell_flag";
    public static final String CALL_EVENT_ADDOTHER = "CALL_EVENT_ADDOTHER";
    public static final String JALROVIK_CALL_EVENT_CANCEL_ADDOTHER = "JALROVIK_CALL_EVENT_CANCEL_ADDOTHER";

    /**
     * Orientation listener that is re-enabled when the QR share view closes outside the waiting
     * room and when the waiting room is left.
     */
    private ScreenOrientationListener screenOrientationListener;
    private ScreenListener screenListener;

    /**
     * May be null, and onActivityResume registers for sensor updates only when it is not.
     */
    private Sensor proximitySensor;
    private SensorManager sensorManager;
    private Intent callService;

    /**
     * Holds the receiver built by registerCallMeetingReceiver, and each call to that method
     * replaces it with a new instance.
     */
    private MeetingCallReceiver callReceiver;
    public MeetingKitRest mApiRepository;
    public CallMeetingRepository meetingRepository;
    private PowerManager.WakeLock wakeLock;
    private RelativeLayout layoutCall, rootView;
    private FrameLayout fragmentContainer;

    //viewModels
    private CallMeetingViewModel callMeetingViewModel;
    private ConfCtrlRepository confCtrlRepository;

    // 设备通话声音管理
    private VolumeStateManager volumeStateManager;
    private PowerManager.WakeLock batteryWakeLock;
    private FrameLayout callToolbar;

    /**
     * Last FECC state read from menuBarViewModel in case 227. While true, case 227 skips its
     * remote-device checks.
     */
    private boolean feccIsOpen;
    /**
     * Caps how often the orientation tip is shown: orientationTipCount counts from 0 and is
     * compared against this limit of 2.
     */
    private final static int ORIENTATION_TIP_MAX_COUNT = 2;

    /**
     * Counts the orientation tip toasts shown; handleOrientationChanged stops showing them once
     * this reaches 2.
     */
    private int orientationTipCount = 0;
    /**
     * Starts as portrait, independent of the real device rotation held in screenRotation.
     */
    private int fakeOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Must be true for a tip toast to be shown; isRotateOff sets it to false whenever auto-rotate
     * is on.
     */
    private boolean needShowOrientationTips = false;
    /**
     * Holds the raw angle most recently reported by ScreenOrientationListener; it is written on
     * every callback, even when no handler exists yet.
     */
    private int screenRotation;
    private ScreenOrientationLiveData screenOrientationLiveData;

    /**
     * Set only when a screen-off event muted the video here, so onUserPresent undoes only a mute
     * it made itself and leaves a mute the user chose.
     */
    boolean isScreenLockMuteVideo = false;

    /**
     * Set when drive mode is entered, and snapshotted on entering the waiting room; on leaving
     * drive mode it decides whether the camera state must be restored.
     */
    private boolean beforeDriveMode;

    /**
     * True only while this screen itself muted the camera because audio-only mode began; leaving
     * audio-only mode unmutes the camera only when it is set.
     */
    private boolean beforeAudioOnlySetVideo;

    /**
     * Target orientation compared against the zone the device reaches; if they differ, the view
     * model's change-orientation flag is cleared so sensor handling resumes.
     */
    private int beforeScreenDirectionSet;

    /**
     * Holds the string resource id of the last speech-mode toast that should not be repeated, or
     * -1 once the meeting leaves speech mode so the next entry shows the toast again. Its initial
     * value is 0.
     */
    private int speechToast;

    /**
     * Set when the chair-mode toast has been shown and cleared once chair mode ends, so the toast
     * appears once per chair-mode period rather than on every meeting-control update.
     */
    private boolean chairModeToast;
    private BulkRosterUtils mBulkRosterUtils;
    /**
     * Limits camera error retries to one, counted by cameraErrorRetryCount from zero.
     */
    public final static int CAMERA_ERROR_RETRY_MAX_COUNT = 1;

    /**
     * Counts camera-error recoveries in onError; only one is attempted for the life of this
     * activity instance, since the shown code never resets it.
     */
    private int cameraErrorRetryCount = 0;

    /**
     * Lets the drive-mode toast appear only the first time drive mode is entered during this
     * activity's life.
     */
    private boolean firstDriveMode = true;

    /**
     * Set when the waiting room is left in drive mode with the camera on, so the camera was muted
     * for driving; leaving drive mode then turns the camera back on.
     */
    private boolean waiteRoomToDrive;

    /**
     * Read with waiteRoomToDrive on leaving drive mode; while it is true the waiting-room path
     * does not force the camera on.
     */
    private boolean waiteRoomvideoMute;

    /**
     * Starts true and becomes false only when inviteMemberRunnable runs, so after that first
     * timeout updateCallCenterState no longer shows the quick-meeting invite hint.
     */
    private boolean inviteMemberVisible = true;

    /**
     * Passed to refreshHostMeeting and compared against two page types in onH5PageDownloadFinish
     * to decide whether a downloaded host page must be reloaded; it starts as NormalHost.
     */
    private String hostPageType = "NormalHost";
    private MenuBarViewModel menuBarViewModel;

    /*host页面是否第一次获取*/
    private boolean isFirstOpenCallHost = true;

    /*h5页面信息*/
    private H5PageInfo currentH5PageInfo = null;
    private Observer<Boolean> audioNoticeObserver;
    private Observer<Boolean> blueToothNoticeObserver;
    private Observer<Boolean> readPhoneNoticeObserver;
    private Observer<Boolean> storageNoticeObserver;

    /**
     * Kept in fields because these six observers are registered with observeForever; LiveData
     * removes such an observer only when given the same instance.
     */
    private Observer<Boolean> videoNoticeObserver;
    private Observer<ConfPropertyInfo> confPropertyInfoObserver;
    private WebView callCenterWebview;

    /**
     * Created lazily the first time the video preview dialog is shown and then reused for every
     * later show or hide.
     */
    private CameraPreviewFragment cameraPreviewFragment;

    /**
     * Passed unchanged to the meeting callback together with the lock-screen state whenever that
     * state changes.
     */
    private String clickSqeId;
    private ContentLayerModule contentLayerModule;
    private LabelLayerModule labelLayerModule;
    private FrameLayout flContentLayer;
    private FrameLayout flLabelLayer;
    private FrameLayout flMeetingLayout;
    private FrameLayout flNoticeLayer;
    private FrameLayout fullLayer;

    /**
     * Floating microphone indicator, hidden in device-only mode and the waiting room and otherwise
     * refreshed through updateFlotMic whenever the menu bar or a preview changes.
     */
    private FloatMicView floatMicView;
    private ColorFrontManner mColorFrontManner;
    private NoticePermissionView noticePermission;

    // 电话状态管理
    public PhoneStateManager phoneStateManager;

    /**
     * Share-content state; its screen and image sharing streams drive the toolbar timer and
     * annotation button, and its content flags gate annotation changes.
     */
    private ShareContentViewModel shareContentViewModel;

    /**
     * Compared with "image" and "Content" (and one more value) so that a change in the matching
     * share button's enablement dismisses the pending share confirmation dialog.
     */
    private String shareType;

    /**
     * Camera mute state saved on entering drive mode or the waiting room and on leaving audio-only
     * mode, used to put the camera back when drive mode ends.
     */
    private boolean videoMuteState;
    private WhiteboardRepository whiteboardRepository;

    /**
     * Pending chat message for the bubble; setChatMessageContent reads it once and then clears it
     * to null, so each message is counted once.
     */
    private MessageInfo tempMessageInfo = null;

    /**
     * Kept as one final instance, since Android's unbindService must receive the same connection
     * object that was bound.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * These runnables read their module fields only when run, not when created, so they may only
     * run after those modules have been assigned; holding them as fields lets the same instance be
     * removed from a handler and posted again.
     */
    private final Runnable cancelBubbleRunnable = () -> noticeLayerModule.setMessageBubbleVisible(false);

    /**
     * Hides the video status label. startVideoStatusVisibleTimer posts it after five seconds, and
     * stopVideoStatusVisibleTimer cancels it.
     */
    private final Runnable videoStatusRunnable = () -> labelLayerModule.setVideoStatusLabelVisible(false);

    /**
     * Protected and not final, unlike the others, so a subclass can replace it; it asks the layout
     * module to lay out again when run.
     */
    protected Runnable reqLayoutRunnable = () -> meetingLayoutModule.unityRequestLayout();

    /**
     * Hides the lock screen notice and then shows the notification label in its place.
     */
    private final Runnable lockScreenRunnable = () -> {
        noticeLayerModule.setLockScreenVisible(false);
        labelLayerModule.setNotificationLabelVisible(true);
    };

    /**
     * Besides hiding the invite notice, clears inviteMemberVisible, so after this runs the field
     * reads false even though it starts as true.
     */
    private final Runnable inviteMemberRunnable = () -> {
        noticeLayerModule.setInviteMemberVisible(false);
        inviteMemberVisible = false;
    };

    /**
     * Resets the speaker label to the "none" string instead of leaving the last speaker's name.
     */
    private final Runnable speakerChangedRunnable =
            () -> labelLayerModule.setSpeakerLabelText(getString(R.string.xy_call_str_none));

    /**
     * Uses the application context for the toast, so it does not hold a reference to this
     * activity.
     */
    private final Runnable contentAudioCaptureToastRunnable =
            () -> XYToast.showToast(getApplication(), R.string.xy_str_content_audio_capture);

    // Maps the screen orientation value to the camera orientation used by the engine
    private final Observer<Integer> screenOrientationObserver = integer -> {
        // Unboxes the value, so a null update would throw here; value 1 maps to camera orientation
        // 3, 0 to 0 and 8 to 2, and any other value leaves the camera orientation unchanged.
        if (integer.intValue() == 1) {
            XYRTCEngineEx.getInstance().setCameraOrientation(3);
            return;
        }
        if (integer.intValue() == 0) {
            XYRTCEngineEx.getInstance().setCameraOrientation(0);
            return;
        }
        if (integer.intValue() == 8) {
            XYRTCEngineEx.getInstance().setCameraOrientation(2);
        }
    };

    /**
     * 重力感应传感器，UI界面旋转方向变化
     */
    class ScreenOrientationListener extends OrientationEventListener {
        /**
         * Orientation events flow only after enable() is called on an instance; the constructor
         * alone registers nothing.
         */
        public ScreenOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The angle is in degrees, 0 to 359, or ORIENTATION_UNKNOWN (-1) when the device lies
            // flat, as OrientationEventListener defines.
            JalrovikMeetingActivity.this.screenRotation = orientation;
            if (meetingKitHandler == null) return;
            // Coalesces bursts: each event cancels the pending message and posts a new one 50 ms
            // later, so events at 0, 20 and 40 ms yield one message carrying the 40 ms angle,
            // delivered at about 90 ms.
            meetingKitHandler.removeMessages(MSG_ORIENTATION_CHANGED);
            // The angle travels in arg1 and arg2 is unused, so the handler does not need to read
            // screenRotation.
            Message msg = meetingKitHandler.obtainMessage(MSG_ORIENTATION_CHANGED, orientation, 0);
            meetingKitHandler.sendMessageDelayed(msg, 50);
        }
    }

    private final static String LOGGER_NAME = "JalrovikMeetingActivity";

    /**
     * Reacts to two action strings only; any other broadcast it receives is ignored.
     */
    private class MeetingCallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.finish.meeting".equals(action)) {
                Bundle extras = intent.getExtras();
                // Takes the meeting state from the intent extras under "meetingStateInfo" and
                // hands it to the repository, which performs the disconnect.
                MeetingStateInfo stateInfo = (MeetingStateInfo) extras.getSerializable("meetingStateInfo");
                meetingRepository.meetingDisconnect(stateInfo);
                return;
            }

            if ("action.meeting.ui.config.hangup".equals(action)) {
                // Hangup goes straight to the engine singleton without any state object, unlike
                // the finish action above.
                XYRTCEngineEx.getInstance().leaveMeeting();
            }
        }
    }

    /*
     * Receives the real-time meeting engine's events through one anonymous callback and routes each to
     * the activity's view models, repositories and UI modules, so those objects stay in step with the
     * server-side meeting. Nearly every handler first asks isActivityUnusable() and drops the event if
     * so; the exceptions are noted where they occur. CallMeetingViewModel is the shared state most
     * handlers read and write: flags such as waiting room, drive mode, content-only mode and network
     * connectivity decide which labels, toasts and dialogs appear. Instance fields such as
     * chairModeToast, speechToast and cameraErrorRetryCount carry state between calls, so a toast or a
     * retry is not repeated on every event. Connection-state events drive the main lifecycle:
     * connecting resets chat, labels and menu state, and disconnecting hides the invitation panel and
     * may save a call record.
     */

    /**
     * Each override usually calls the super implementation first, then returns early when the
     * activity can no longer be used, and only then touches UI state. Handlers that skip super or
     * the usability check are marked below, since removing either would change when events reach
     * the UI.
     */
    private final XYRTCEngineEx.Callback xyRTCEngineExCallback = new XYRTCEngineEx.Callback() {
        // Leaves the meeting only if the engine still reports an active call. The kick-out flag is
        // written to the view model before leaveMeeting so it is already set when the leave
        // begins.
        @Override
        public void onKickOut(String httpCode) {
            super.onKickOut(httpCode);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                boolean inCall = XYRTCEngine.getInstance().isInCall();
                JalrovikMeetingActivity.this.logger.info("onKickOut leave meeting. isInCall: " + inCall);
                if (inCall) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setKickOutLeaveMeeting(true);
                    XYRTCEngine.getInstance().leaveMeeting();
                }
            }
        }

        // Has no usability check. Handles only the connected and disconnected states, and for
        // every state, including any others, the info is stored in the view model at the end,
        // after the state-specific UI work is done.
        @Override
        public void onMeetingStateChanged(MeetingStateInfo info) {
            super.onMeetingStateChanged(info);
            if ("CALL_STATE_CONNECTED".equals(info.meetingState)) {
                // A connected event resets per-meeting UI: chat history, the in/out reminder
                // label, the unread chat count and the message bubble are all cleared, because the
                // engine can deliver a connected event again within the same activity.
                JalrovikMeetingActivity.this.getJSPatchModuleInfoWithType();
                JalrovikMeetingActivity.this.callMeetingViewModel.setWatchLive(false);
                JalrovikMeetingActivity activity = JalrovikMeetingActivity.this;
                // The lock view is refreshed from the layout module's current locked participant
                // id so the lock indicator matches the layout after connecting.
                activity.updateLockView(activity.meetingLayoutModule.getLockedPid());
                JalrovikMeetingActivity.this.chatModule.clearAll();
                JalrovikMeetingActivity.this.meetingRepository.meetingConnected(info);
                // In the waiting room the menu bar, lock screen and orientation listener are left
                // alone; they are only set up once the user is actually in the meeting.
                if (!JalrovikMeetingActivity.this.callMeetingViewModel.isWaitingRoom()) {
                    // A fresh meeting clears a leftover lock screen. If the screen is not locked,
                    // the menu bar is shown and its auto-hide timer started. A locked screen in a
                    // meeting that is not new stays locked and the menu bar stays hidden.
                    if (JalrovikMeetingActivity.this.callMeetingViewModel.isNewMeeting()
                            && JalrovikMeetingActivity.this.callMeetingViewModel.isLockScreen()) {
                        JalrovikMeetingActivity.this.noticeLayerModule.setLockScreenVisible(false);
                        JalrovikMeetingActivity.this.callMeetingViewModel.setLockScreen(false);
                    } else if (!JalrovikMeetingActivity.this.callMeetingViewModel.isLockScreen()) {
                        JalrovikMeetingActivity.this.menuBarViewModel.setMenuBarVisible(true);
                        JalrovikMeetingActivity.this.startToolbarVisibleTimer();
                    }
                    JalrovikMeetingActivity.this.screenOrientationListener.enable();
                }
                JalrovikMeetingActivity.this.labelLayerModule.inOutReminderLabelRelease();
                JalrovikMeetingActivity.this.callMeetingViewModel.setChatMsgCount(0);
                JalrovikMeetingActivity.this.noticeLayerModule.setMessageBubbleVisible(false);
                // If the phone is in use when the meeting connects and the microphone is open, the
                // mic is muted with the same reason a user mute uses, so call audio is not
                // captured.
                if (JalrovikMeetingActivity.this.phoneStateManager.phoneIsInUse()
                        && !XYRTCEngineEx.getInstance().isMicMuted()) {
                    JalrovikMeetingActivity.this.meetingRepository.operateAudioMute(true, "MuteByUser");
                }
                JalrovikMeetingActivity.this.labelLayerModule.setNotifyUxLabelVisible(true);
                JalrovikMeetingActivity.this.labelLayerModule.setSpeakerLabelText(JalrovikMeetingActivity.this.getString(R.string.xy_call_str_none));
                // The new-meeting flag is cleared only outside the waiting room, so while waiting
                // it stays set and the lock-screen check above still treats the next connected
                // event as a new meeting.
                if (!JalrovikMeetingActivity.this.callMeetingViewModel.isWaitingRoom()) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setNewMeeting(false);
                    JalrovikMeetingActivity.this.meetingPreference.saveContentAudioCaptureToast(true);
                }
                JalrovikMeetingActivity.this.callMeetingViewModel.setCallSettingPreview(false);
                JalrovikMeetingActivity.this.callCenterCCC();
                JalrovikMeetingActivity.this.callMeetingViewModel.setUserInfoLiveData(JalrovikMeetingActivity.this.userInfo);
                JalrovikMeetingActivity.this.meetingLayoutModule.meetingConnected();
            } else if ("CALL_STATE_DISCONNECTED".equals(info.meetingState)) {
                // On disconnect the repository is notified first, then the invitation panel is
                // hidden and downloaded IM files are deleted from app storage.
                JalrovikMeetingActivity.this.meetingRepository.meetingDisconnect(info);
                JalrovikMeetingActivity.this.addOtherConference.setVisible(false);
                FileUtils.deleteIMDownLoadFile(JalrovikMeetingActivity.this.getApplicationContext());
                // A call record is saved only for an incoming call that never got a meeting id,
                // was not rejected and did not end with reason SIG:402. The last argument is true
                // when no invitation info was stored.
                if (TextUtils.isEmpty(JalrovikMeetingActivity.this.callMeetingViewModel.getMeetingId())
                        && !JalrovikMeetingActivity.this.callMeetingViewModel.isRejectCall()
                        && !"SIG:402".equals(info.reason)
                        && IntentActions.Call.INCOMING.equals(JalrovikMeetingActivity.this.callMeetingViewModel.getCallMeetingParam()
                        .getAction())) {
                    MeetingKitCallback meetingCallback = JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback();
                    JalrovikMeetingActivity activity = JalrovikMeetingActivity.this;
                    meetingCallback.saveMeetingRecord(activity, activity.callMeetingViewModel.getCallMeetingParam(),
                            true, JalrovikMeetingActivity.this.callMeetingViewModel.getInvitationInfo() == null);
                }
                JalrovikMeetingActivity.this.labelLayerModule.setNotifyUxLabelVisible(false);
            }
            // Stored for every state, so observers of the meeting state see it only after the
            // connected or disconnected handling above has run.
            JalrovikMeetingActivity.this.callMeetingViewModel.setMeetingStateInfo(info);
        }

        @Override
        public void onMeetingStreamChanged(StreamInfo streamInfo) {
            super.onMeetingStreamChanged(streamInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onMeetingStreamChanged(streamInfo);
            // The toolbar's more-menu is recomputed after every stream change because its items
            // depend on the current stream state.
            JalrovikMeetingActivity.this.updatToobarMoreMenuState();
        }

        @Override
        public void onMeetingMemberChanged(MeetingMemberInfo meetingInfo) {
            super.onMeetingMemberChanged(meetingInfo);
        }

        @Override
        public void onContentShareStateChanged(int state, int mode, int type, String reason) {
            super.onContentShareStateChanged(state, mode, type, reason);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.shareContentModule.onContentShareStateChanged(state, mode, type, reason);
        }

        // Danmaku labels are hidden when whiteboard sharing starts and restored when it stops,
        // except in drive mode where they stay hidden. Any other state value only reaches the
        // repository.
        @Override
        public void onWhiteboardStateChanged(WhiteboardStateInfo stateInfo) {
            super.onWhiteboardStateChanged(stateInfo);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.whiteboardRepository.onWhiteboardStateChanged(stateInfo);
                String state = stateInfo.state;
                if (state.equals("stop")) {
                    if (!JalrovikMeetingActivity.this.callMeetingViewModel.isDriveMode()) {
                        JalrovikMeetingActivity.this.labelLayerModule.showDanmakuLabelAndRestoreState();
                    }
                } else if (state.equals("start")) {
                    JalrovikMeetingActivity.this.labelLayerModule.hideDanmakuLabelAndSaveState();
                }
            }
        }

        @Override
        public void onWhiteboardMsgReceived(WhiteBoardInfo whiteBoardInfo) {
            super.onWhiteboardMsgReceived(whiteBoardInfo);
            // Whiteboard messages are dropped when the module has not been created.
            if (!JalrovikMeetingActivity.this.isActivityUnusable() && JalrovikMeetingActivity.this.whiteboardModule != null) {
                JalrovikMeetingActivity.this.whiteboardModule.onWhiteboardMsgReceived(whiteBoardInfo);
            }
        }

        // Does not call super. A null message is ignored before the annotation module sees it.
        @Override
        public void onAnnotationMsgReceived(WhiteBoardInfo whiteBoardInfo) {
            if (JalrovikMeetingActivity.this.isActivityUnusable() || whiteBoardInfo == null) {
                return;
            }
            JalrovikMeetingActivity.this.annotationModule.onAnnotationMsgReceived(whiteBoardInfo);
        }

        // The control info is stored and forwarded first; annotation, chair/speech-mode labels and
        // speaker mute are then derived from it, and the more-menu and lock screen are always
        // refreshed at the end, even in the waiting room.
        @Override
        public void onMeetingControlChanged(MeetingCtrlInfo info) {
            super.onMeetingControlChanged(info);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (info == null) {
                JalrovikMeetingActivity.this.logger.info("onMeetingControlChanged info null");
                return;
            }
            JalrovikMeetingActivity.this.callMeetingViewModel.setMeetingCtrlInfo(info);
            JalrovikMeetingActivity.this.meetingRepository.onMeetingControlChanged(info,
                    JalrovikMeetingActivity.this.floatMicView);
            // The annotation state is only touched when the disable flag differs from the stored
            // one. The button then shows when video content is being received or images are
            // shared, annotation is allowed, and either the layout is not multi-content or the
            // content is locked. Example: receiving content, annotation allowed, multi-content
            // layout with unlocked content gives a hidden button.
            if (info.disableAnnotation != JalrovikMeetingActivity.this.callMeetingViewModel.annotationConfMgmt()) {
                JalrovikMeetingActivity.this.callMeetingViewModel.setAnnotationConfMgmt(info.disableAnnotation);
                // An annotation session in progress is switched off when the server disables
                // annotation, so the menu bar cannot stay in annotation mode with the feature
                // blocked.
                if (JalrovikMeetingActivity.this.menuBarViewModel.isAnnotation() && info.disableAnnotation) {
                    JalrovikMeetingActivity.this.menuBarViewModel.setAnnotation(false);
                }
                JalrovikMeetingActivity.this.menuBarViewModel.setAnnotationButtonVisible((JalrovikMeetingActivity.this.callMeetingViewModel.isRecvingVideoContent()
                        || JalrovikMeetingActivity.this.shareContentViewModel.isSharingImages())
                        && !info.disableAnnotation
                        && (!JalrovikMeetingActivity.this.callMeetingViewModel.isMutilContentLayout()
                        || JalrovikMeetingActivity.this.shareContentViewModel.isLockContent()));
                JalrovikMeetingActivity.this.callMeetingViewModel.setAnnotationEnable(!info.disableAnnotation);
            }
            if (!JalrovikMeetingActivity.this.callMeetingViewModel.isWaitingRoom()) {
                // Any conference mode other than the two speech modes counts as non-speech: the
                // chairman label shows for chair or super-chair mode, the chair-mode toast shows
                // once per chair period, and speechToast is reset so a later speech mode announces
                // itself again.
                if (!StringUtils.equals("speech", info.conferenceMode)
                        && !StringUtils.equals("general_speech", info.conferenceMode)) {
                    JalrovikMeetingActivity.this.labelLayerModule.setChairmanModeLabelVisible(JalrovikMeetingActivity.this.showCharirModeLabel()
                            || JalrovikMeetingActivity.this.showSuperChairModeLabel());
                    if (JalrovikMeetingActivity.this.showCharirModeLabel() && !JalrovikMeetingActivity.this.chairModeToast) {
                        JalrovikMeetingActivity.this.chairModeToast = true;
                        XYToast.showToast(JalrovikMeetingActivity.this.getApplication(), R.string.xy_set_hold_model);
                    } else if (!JalrovikMeetingActivity.this.showCharirModeLabel()) {
                        JalrovikMeetingActivity.this.chairModeToast = false;
                    }
                    JalrovikMeetingActivity.this.speechToast = -1;
                } else {
                    JalrovikMeetingActivity.this.labelLayerModule.setChairmanModeLabelVisible(false);
                    int speechToastRes;
                    // Picks the speech-mode toast: if no chairman uri is given or it differs from
                    // the local uri the user hears that speech mode began, otherwise that they
                    // were made speaker.
                    if (TextUtils.isEmpty(info.chairmanUri)
                            || !info.chairmanUri.equals(JalrovikMeetingActivity.this.callMeetingViewModel.getLocalCallUri())) {
                        speechToastRes = R.string.xy_str_enter_speech_mode;
                    } else {
                        speechToastRes = R.string.xy_str_you_set_speecher;
                    }
                    // Only the enter-speech-mode toast is remembered. Trace: another chairman
                    // gives a toast and speechToast is set; the local user becoming chairman
                    // differs from it, so that toast shows and speechToast stays unchanged; each
                    // further update with the local chairman shows it again; a later update naming
                    // another chairman matches speechToast and stays silent.
                    if (JalrovikMeetingActivity.this.speechToast != speechToastRes) {
                        XYToast.showToast(JalrovikMeetingActivity.this.getApplication(), speechToastRes);
                        if (speechToastRes == R.string.xy_str_enter_speech_mode) {
                            JalrovikMeetingActivity.this.speechToast = speechToastRes;
                        }
                    }
                }
                // Only the values on and off act; an empty or other value leaves the listen state
                // untouched. In drive mode the forbid-listen flag is still set but the
                // mute-speaker label stays hidden.
                if (!TextUtils.isEmpty(info.muteSpk)) {
                    String muteSpk = info.muteSpk;
                    if (muteSpk.equals("on")) {
                        JalrovikMeetingActivity.this.callMeetingViewModel.setForbidListen(true);
                        JalrovikMeetingActivity.this.labelLayerModule.setMuteSpeakerLabelVisible(!JalrovikMeetingActivity.this.callMeetingViewModel.isDriveMode());
                        XYToast.showToast(JalrovikMeetingActivity.this.getApplication(),
                                R.string.xy_call_conf_mute_speaker);
                    } else if (muteSpk.equals("off")) {
                        JalrovikMeetingActivity.this.callMeetingViewModel.setForbidListen(false);
                        JalrovikMeetingActivity.this.labelLayerModule.setMuteSpeakerLabelVisible(false);
                        XYToast.showToast(JalrovikMeetingActivity.this.getApplication(),
                                R.string.xy_call_conf_unmute_speaker);
                    }
                }
            }
            JalrovikMeetingActivity.this.updatToobarMoreMenuState();
            JalrovikMeetingActivity.this.checkLockScreen();
        }

        @Override
        public void onMeetingInvited(InvitationInfo info) {
            super.onMeetingInvited(info);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onMeetingInvited info: " + info);
            if (JalrovikMeetingActivity.this.callMeetingViewModel.isContentOnlyMode()) {
                JalrovikMeetingActivity.this.onUserAction(USER_ACTION_ADD_OTHER_REJECT, null);
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.floatBackToCallActivity();
            JalrovikMeetingActivity.this.callMeetingViewModel.setInvitationInfo(info);
            JalrovikMeetingActivity.this.addOtherConference.setInvitationInfo(info);
            JalrovikMeetingActivity.this.addOtherConference.showAddOtherConference(JalrovikMeetingActivity.this.rootView);
            JalrovikMeetingActivity.this.addOtherConference.setVisible(true);
        }

        @Override
        public void onInvitationMissed(InvitationInfo info) {
            super.onInvitationMissed(info);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.addOtherConference.setVisible(false);
                if (!JalrovikMeetingActivity.this.addOtherConference.isClickButton()) {
                    MeetingKitCallback meetingCallback = JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback();
                    JalrovikMeetingActivity activity = JalrovikMeetingActivity.this;
                    meetingCallback.saveMeetingRecord(activity, activity.callMeetingViewModel.getInvitationInfo(), true);
                }
            }
        }

        @Override
        public void onEndMeetingResult(EndMeetingResponse response) {
            super.onEndMeetingResult(response);
            JalrovikMeetingActivity.this.meetingRepository.handleEndMeeting(response);
        }

        @Override
        public void onIMNotification(int callIndex, String type, String value) {
            super.onIMNotification(callIndex, type, value);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if ("[]".equals(value)) {
                XYToast.showToast(JalrovikMeetingActivity.this.getApplication(), R.string.xy_call_enter_service);
                return;
            }
            String queueText = value.replace("[", "").replace("]", "").replace('"', ' ').replace('"', ' ');
            String toastText = String.format("%s%s%s",
                    JalrovikMeetingActivity.this.getResources().getString(R.string.xy_queen_top_part),
                    queueText,
                    JalrovikMeetingActivity.this.getResources().getString(R.string.xy_queen_bottom_part));
            XYToast.showToast(JalrovikMeetingActivity.this.getApplication(), toastText);
        }

        @Override
        public void onRecordingStateChanged(boolean remoteRecording, String name, String state, String reason,
                RecordInfo recordInfo) {
            super.onRecordingStateChanged(remoteRecording, name, state, reason, recordInfo);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.callMeetingViewModel.setRecordInfo(recordInfo);
                // The someone-is-recording flag follows remoteRecording unless the state is paused
                // or acting and the local user is the recorder, in which case it is false.
                // Example: self-recording and paused with remoteRecording true gives false; not
                // self-recording gives true.
                if (!StringUtils.equals(state, "RECORDING_STATE_PAUSED")
                        && !StringUtils.equals(state, "RECORDING_STATE_ACTING")
                        || !JalrovikMeetingActivity.this.callMeetingViewModel.userSelfRecording()) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setSomeoneIsRecording(remoteRecording);
                } else {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setSomeoneIsRecording(false);
                }
                // When someone else is recording, the local record control is disabled instead of
                // being given the state.
                if (remoteRecording && !JalrovikMeetingActivity.this.callMeetingViewModel.userSelfRecording()) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setRecordingEnable(false);
                } else {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setRecordingState(state);
                }
                JalrovikMeetingActivity.this.labelLayerModule.setRecordingLabelVisible(remoteRecording);
                // The success reason STATE:200 is shown unchanged; any other reason is turned into
                // localized text by the host app callback before it reaches the label.
                String reasonText = "STATE:200".equals(reason) ? reason
                        : JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback()
                        .getErrorCodeByLanguage(JalrovikMeetingActivity.this, reason);
                JalrovikMeetingActivity.this.labelLayerModule.setRecordingLabelState(state, reasonText, name);
                // The audio/video record dialog is only shown to the user who is recording, and
                // only when the record mode is 1.
                if (recordInfo != null && JalrovikMeetingActivity.this.callMeetingViewModel.userSelfRecording()
                        && recordInfo.recordMode == 1) {
                    JalrovikMeetingActivity.this.meetingRepository.showRecordAudioVideoDialog(recordInfo.recordMode);
                }
            }
        }

        @Override
        public void onMeetingModeChanged(int meetingMode) {
            super.onMeetingModeChanged(meetingMode);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                boolean audioOnlyMode = JalrovikMeetingActivity.this.callMeetingViewModel.isAudioOnlyMode();
                if (audioOnlyMode != (meetingMode == 1)) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setAudioOnlyMode(meetingMode == 1);
                }
            }
        }

        @Override
        public void onInOutReminder(List<InOutMeetingInfo> inOutMeetingInfos) {
            if (!JalrovikMeetingActivity.this.isActivityUnusable() && inOutMeetingInfos != null
                    && inOutMeetingInfos.size() > 0) {
                JalrovikMeetingActivity.this.labelLayerModule.setInOutReminderInfo(inOutMeetingInfos);
            }
        }

        @Override
        public void onAiCaptionInfo(SubtitleInfo subtitleInfo) {
            super.onAiCaptionInfo(subtitleInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onAiCaptionInfo isWaitingRoom: "
                    + JalrovikMeetingActivity.this.callMeetingViewModel.isWaitingRoom() + " isShareWhiteBoard: "
                    + JalrovikMeetingActivity.this.whiteboardViewModel.isShareWhiteBoard() + " isForbidListen: "
                    + JalrovikMeetingActivity.this.callMeetingViewModel.isForbidListen() + " langBtnVisible: "
                    + JalrovikMeetingActivity.this.menuBarViewModel.langBtnVisible() + " isSubtitleEnable: "
                    + JalrovikMeetingActivity.this.menuBarViewModel.isSubtitleEnable() + " subtitleVisible: "
                    + JalrovikMeetingActivity.this.menuBarViewModel.isSubtitleVisible());
            if (!JalrovikMeetingActivity.this.callMeetingViewModel.isWaitingRoom()
                    && !JalrovikMeetingActivity.this.whiteboardViewModel.isShareWhiteBoard()
                    && !JalrovikMeetingActivity.this.callMeetingViewModel.isForbidListen()
                    && !JalrovikMeetingActivity.this.menuBarViewModel.langBtnVisible()
                    && JalrovikMeetingActivity.this.menuBarViewModel.isSubtitleEnable()
                    && JalrovikMeetingActivity.this.menuBarViewModel.isSubtitleVisible()) {
                JalrovikMeetingActivity.this.labelLayerModule.setSubtitleInfo(subtitleInfo);
                return;
            }
            JalrovikMeetingActivity.this.labelLayerModule.setSubtitleLabelVisible(false);
        }

        @Override
        public void onLocalFaceDetected(AIParam aiParam) {
            super.onLocalFaceDetected(aiParam);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.faceModule.onLocalFaceDetected(aiParam);
        }

        @Override
        public void onAiFace(AIParam aiParam) {
            super.onAiFace(aiParam);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.faceModule.onAiFace(aiParam);
        }

        @Override
        public void onEchoDetected(boolean hasEcho) {
            super.onEchoDetected(hasEcho);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()
                    && JalrovikMeetingActivity.this.meetingPreference.isAutoEchoCancelOpen()
                    && !JalrovikMeetingActivity.this.callMeetingViewModel.meetingCtrlDisableMute() && hasEcho) {
                boolean muteAudioState = JalrovikMeetingActivity.this.menuBarViewModel.getMuteAudioState();
                JalrovikMeetingActivity.this.meetingRepository.operateAudioMute(true, "MuteByUser");
                XYRTCEngineEx.getInstance().setSpeakerMute(true);
                JalrovikMeetingActivity.this.meetingRepository.showHowlDialog(muteAudioState);
            }
        }

        @Override
        public void onVideoStatusChanged(int status) {
            super.onVideoStatusChanged(status);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (!JalrovikMeetingActivity.this.callMeetingViewModel.isNetworkConnect()) {
                status = 6;
            }
            if (status > 0) {
                if (!JalrovikMeetingActivity.this.labelLayerModule.isVideoStatusLabelVisible()
                        && !JalrovikMeetingActivity.this.menuBarViewModel.isMenuBarVisible()) {
                    JalrovikMeetingActivity.this.startVideoStatusVisibleTimer();
                }
            } else if (JalrovikMeetingActivity.this.labelLayerModule.isVideoStatusLabelVisible()) {
                JalrovikMeetingActivity.this.stopVideoStatusVisibleTimer();
            }
            JalrovikMeetingActivity.this.labelLayerModule.setVideoStatus(status);
        }

        @Override
        public void onNetworkIndicatorChanged(int indicator) {
            super.onNetworkIndicatorChanged(indicator);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onNetworkIndicatorChanged(indicator);
        }

        @Override
        public void onNetworkStateChanged(boolean connect) {
            super.onNetworkStateChanged(connect);
            JalrovikMeetingActivity.this.logger.info("onNetworkStateChanged: " + connect);
            JalrovikMeetingActivity.this.callMeetingViewModel.setNetworkConnect(connect);
            if (!connect) {
                JalrovikMeetingActivity.this.labelLayerModule.setVideoStatus(6);
                return;
            }
            JalrovikMeetingActivity.this.labelLayerModule.setVideoStatus(0);
        }

        @Override
        public void onSpeakerChanged(List<Speaker> speakers) {
            super.onSpeakerChanged(speakers);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.callMeetingViewModel.setSpeakerList(speakers);
                if (!speakers.isEmpty() && JalrovikMeetingActivity.this.meetingLayoutModule != null) {
                    if (JalrovikMeetingActivity.this.meetingKitHandler != null) {
                        JalrovikMeetingActivity.this.meetingKitHandler.removeCallbacks(JalrovikMeetingActivity.this.speakerChangedRunnable);
                    }
                    // Loudest speaker first
                    Collections.sort(speakers,
                            (speaker1, speaker2) -> speaker2.getEnergyAverage() - speaker1.getEnergyAverage());
                    // Names are joined by a full-width semicolon, loudest first, and the local
                    // user's entry uses the display name from the view model or, when that is
                    // empty, the user info name. Example: energies 80 for B and 30 for A give
                    // "B；A".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < speakers.size(); i++) {
                        Speaker speaker = speakers.get(i);
                        if (StringUtils.equals(speaker.getCallUri(),
                                JalrovikMeetingActivity.this.callMeetingViewModel.getLocalCallUri())) {
                            builder.append(!TextUtils.isEmpty(JalrovikMeetingActivity.this.callMeetingViewModel.getDisplayUserName())
                                    ? JalrovikMeetingActivity.this.callMeetingViewModel.getDisplayUserName()
                                    : JalrovikMeetingActivity.this.userInfo.displayName);
                        } else {
                            builder.append(speaker.getDisplayName());
                        }
                        // In drive mode the loudest speaker's name, the first built, is handed to
                        // the view model for display.
                        if (JalrovikMeetingActivity.this.callMeetingViewModel.isDriveMode() && i == 0) {
                            JalrovikMeetingActivity.this.callMeetingViewModel.setWhoSpeaker(builder.toString());
                        }
                        // When speaker names are not to be shown, the method returns after the
                        // loudest entry, so the label text is not changed and no reset is posted.
                        if (!JalrovikMeetingActivity.this.callMeetingViewModel.isUiSpeakersVisible()) {
                            return;
                        }
                        if (i != speakers.size() - 1) {
                            builder.append("\uff1b");
                        }
                    }
                    // Drive mode hides the speaker label and returns before any reset is posted.
                    if (JalrovikMeetingActivity.this.callMeetingViewModel.isDriveMode()) {
                        JalrovikMeetingActivity.this.labelLayerModule.setSpeakerLabelVisible(false);
                        return;
                    }
                    // Otherwise the label shows the names and speakerChangedRunnable is posted to
                    // reset it to "none" after 5000 ms unless another speaker event cancels it
                    // first.
                    JalrovikMeetingActivity.this.labelLayerModule.setSpeakerLabelText(builder.toString());
                    if (JalrovikMeetingActivity.this.meetingKitHandler != null) {
                        JalrovikMeetingActivity.this.meetingKitHandler.postDelayed(JalrovikMeetingActivity.this.speakerChangedRunnable,
                                5000L);
                    }
                }
            }
        }

        @Override
        public void onParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfoList) {
            super.onParticipantAudioChanged(participantAudioInfoList);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onParticipantAudioChanged(participantAudioInfoList);
        }

        @Override
        public void onSpeakerDeviceChanged(int device, String name) {
            super.onSpeakerDeviceChanged(device, name);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                CallMeetingParam callMeetingParam = JalrovikMeetingActivity.this.callMeetingViewModel.getCallMeetingParam();
                if (callMeetingParam != null && (device == 0 || device == 1)) {
                    callMeetingParam.setMeetingSpeakerDeviceOff(device == 1);
                }
                if (JalrovikMeetingActivity.this.menuBarViewModel.getSpeakerDevice() != device) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setSpeakerMode(device != 1);
                    JalrovikMeetingActivity.this.menuBarViewModel.setSpeakerDevice(device);
                    JalrovikMeetingActivity.this.meetingRepository.onSpeakerDeviceChanged(device, name);
                }
            }
        }

        @Override
        public void onSpeakerDeviceSwitchFail(int device) {
            super.onSpeakerDeviceSwitchFail(device);
            if (2 == device) {
                XYToast.showToast(JalrovikMeetingActivity.this, R.string.xy_meeting_str_bluetooth_device_switch_fail);
            }
        }

        @Override
        public void onCaptionNotification(DanMuKuInfo danMuKuInfo) {
            super.onCaptionNotification(danMuKuInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.handleDanmakuCommannd(danMuKuInfo);
        }

        @Override
        public void onMeetingLocked(String meetingId, boolean locked) {
            super.onMeetingLocked(meetingId, locked);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.handleMeetingLocked(locked);
        }

        @Override
        public void onMeetingChatPermission(ChatPermission chatPermission) {
            super.onMeetingChatPermission(chatPermission);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.handleChatPermission(chatPermission);
        }

        @Override
        public void onMeetingLanguage(MeetingLanguage meetingLanguage) {
            super.onMeetingLanguage(meetingLanguage);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.languageModule.handleMeetingLanguage(meetingLanguage);
        }

        @Override
        public void onMeetingUpdateLanguage(UpdateMeetingLanguage updateMeetingLanguage) {
            super.onMeetingUpdateLanguage(updateMeetingLanguage);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.languageModule.handleUpdateMeetingLanguage(updateMeetingLanguage);
        }

        @Override
        public void onMeetingOriginalLanguage(OriginalMeetingLanage originalMeetingLanage) {
            super.onMeetingOriginalLanguage(originalMeetingLanage);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.languageModule.handleMeetingOriginalLanguage(originalMeetingLanage);
        }

        @Override
        public void onMeetingForceHandDown() {
            super.onMeetingForceHandDown();
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.handleForceHanddown();
        }

        @Override
        public void onMeetingSortLayoutInfo(SortLayoutInfo layoutInfo) {
            super.onMeetingSortLayoutInfo(layoutInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.sortLayout(layoutInfo);
        }

        @Override
        public void onMeetingHostChanged(String meetingId, boolean host) {
            super.onMeetingHostChanged(meetingId, host);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.meetingHost(host);
        }

        @Override
        public void onMeetingChairHostChanged(String meetingId, boolean host) {
            super.onMeetingChairHostChanged(meetingId, host);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.setChairHost(host);
        }

        @Override
        public void onMeetingRenameChanged(String meetingId, boolean enableRename) {
            super.onMeetingRenameChanged(meetingId, enableRename);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.setEnableRename(enableRename);
        }

        @Override
        public void onMeetingAudioUnMuteQuery(UnMuteAudioQueryInfo notification) {
            super.onMeetingAudioUnMuteQuery(notification);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onMeetingMsgNotified(notification);
        }

        @Override
        public void onMeetingVideoMuteQuery(MuteVideoQueryInfo queryInfo) {
            super.onMeetingVideoMuteQuery(queryInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (!XYRTCEngineEx.getInstance().isShowVideoMuteQuery()) {
                JalrovikMeetingActivity.this.logger.info("un handle onMeetingVideoMuteQuery");
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onMeetingVideoMuteQuery(queryInfo);
        }

        @Override
        public void onMeetingVideoUnMuteQuery(UnMuteVideoQueryInfo queryInfo) {
            super.onMeetingVideoUnMuteQuery(queryInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (!XYRTCEngineEx.getInstance().isShowVideoMuteQuery()) {
                JalrovikMeetingActivity.this.logger.info("un handle onMeetingVideoUnMuteQuery");
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onMeetingVideoUnMuteQuery(queryInfo);
        }

        @Override
        public void onAudioPseStatusChange(boolean lowPerformance) {
            super.onAudioPseStatusChange(lowPerformance);
            JalrovikMeetingActivity.this.meetingRepository.onAudioPseStatusChange(lowPerformance);
        }

        @Override
        public void onError(String code, String msg) {
            super.onError(code, msg);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                if (NemoSDKErrorCode.MEDIA_CAMERA_ERROR.getCode().equals(code)
                        && JalrovikMeetingActivity.this.cameraErrorRetryCount < 1) {
                    // Retry the camera preview once
                    JalrovikMeetingActivity.this.cameraErrorRetryCount++;
                    if (!XYRTCEngineEx.getInstance().isVideoMuted()
                            && JalrovikMeetingActivity.this.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                            && CameraPreviewManager.getCameraManager() != null) {
                        CameraPreviewManager.getCameraManager().setPreviewEnabled(true);
                    }
                } else if (NemoSDKErrorCode.FUN_MEETING_WHITEBOARD_ERROR.getCode().equals(code)) {
                    JalrovikMeetingActivity.this.menuBarViewModel.setWhiteBoardSharing(false);
                    String errorCodeByLanguage = JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback()
                            .getErrorCodeByLanguage(JalrovikMeetingActivity.this, msg);
                    if (!TextUtils.isEmpty(errorCodeByLanguage)) {
                        XYToast.showToast(JalrovikMeetingActivity.this, errorCodeByLanguage);
                    }
                } else if (NemoSDKErrorCode.MEDIA_MIC_ERROR.getCode().equals(code) && "MIC_ERROR_EVICTED".equals(msg)) {
                    JalrovikMeetingActivity.this.logger.info("MIC_ERROR_EVICTED report.");
                    JalrovikMeetingActivity.this.callMeetingViewModel.setMicErrorEvicted(true);
                }
            }
        }

        @Override
        public void onSignInStart(SignResponse response) {
            super.onSignInStart(response);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onSignInStart(response);
        }

        @Override
        public void onSignInStop(SignResponse response) {
            super.onSignInStop(response);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onSignInStop(response);
        }

        @Override
        public void onQuestionStart(QuestionResponse response) {
            super.onQuestionStart(response);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onQuestionStart(response);
        }

        @Override
        public void onQuestionStop(QuestionResponse response) {
            super.onQuestionStop(response);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onQuestionStop(response);
        }

        @Override
        public void onPublicAnswer(PublicAnswer publicAnswer) {
            super.onPublicAnswer(publicAnswer);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onPublicAnswer(publicAnswer);
        }

        @Override
        public void onAnswerResultShowClose() {
            super.onAnswerResultShowClose();
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onAnswerResultShowClose();
        }

        @Override
        public void onMeetingUiDisplayChanged(String content) {
            super.onMeetingUiDisplayChanged(content);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (XYRTCEngineEx.getInstance().isRecNewMsgContent()) {
                JalrovikMeetingActivity.this.mApiRepository.configCombinedApi(JalrovikMeetingActivity.this.userInfo.userId,
                        obj -> {
                    if (obj instanceof ConfigCombined) {
                        ConfigCombined combined = (ConfigCombined) obj;
                        if (combined.getUIDisplayCustomization() != null) {
                            JalrovikMeetingActivity.this.meetingUiDisplayChanged(combined.getUIDisplayCustomization());
                        }
                    }
                    return null;
                });
                return;
            }
            JalrovikMeetingActivity.this.meetingUiDisplayChanged(content);
        }

        @Override
        public void onMeetingEnableStateChange(ConnectState connectState) {
            super.onMeetingEnableStateChange(connectState);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onMeetingEnableStateChange: " + connectState.toString()
                    + ",isOutGoingCall: " + JalrovikMeetingActivity.this.callMeetingViewModel.isOutGoingCall());
            if (JalrovikMeetingActivity.this.callMeetingViewModel.isOutGoingCall()) {
                JalrovikMeetingActivity.this.meetingRepository.joinMeeting();
                JalrovikMeetingActivity.this.callMeetingViewModel.setOutGoingCall(false);
            }
            JalrovikMeetingActivity.this.callMeetingViewModel.setWsConnectState(connectState);
        }

        @Override
        public void onAnnotationStateChanged(int callIndex, String state, String url, String reason, boolean isStart,
                String globalReason, String annotationReason) {
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.whiteboardRepository.onAnnotationStateChanged(callIndex, state, url, reason,
                    isStart, globalReason, annotationReason);
        }

        @Override
        public void onConfereeStateChanged(String remoteUri, boolean success, String reason) {
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onConfereeStateChanged(remoteUri, success, reason);
        }

        @Override
        public void onLiveStatusNotification(boolean isStart) {
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.callMeetingViewModel.setLiving(isStart);
            JalrovikMeetingActivity.this.labelLayerModule.setLiveLabelVisible(isStart);
        }

        @Override
        public void onConfInfoChanged(ConferenceInfo confInfo) {
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            CallMeetingViewModel callMeetingViewModel = JalrovikMeetingActivity.this.callMeetingViewModel;
            boolean multipleContentLayout = confInfo.getContentUris() != null && confInfo.getContentUris().size() >= 2
                    && JalrovikMeetingActivity.this.meetingKitUiConfig.enableMultipleShared
                    && JalrovikMeetingActivity.this.meetingKitUiConfig.multipleSharedCount > 1;
            // The layout flag is stored before the conference info so code reacting to the new
            // info already sees the matching layout flag.
            callMeetingViewModel.setMutilContentLayout(multipleContentLayout);
            JalrovikMeetingActivity.this.callMeetingViewModel.setConferenceInfo(confInfo);
            JalrovikMeetingActivity.this.meetingRepository.onConfInfoChanged(confInfo);
            JalrovikMeetingActivity.this.updateWaitingRoomBubble();
            JalrovikMeetingActivity.this.updateSlideLeft();
            JalrovikMeetingActivity.this.checkLockScreen();
            // After the repository, the waiting-room bubble, slide-left state, lock screen,
            // displayable endpoint count and content-on-hold state are refreshed from the same
            // info.
            JalrovikMeetingActivity.this.meetingLayoutModule.setDisplayableEpCount(confInfo.getDisplayableEpCount());
            JalrovikMeetingActivity.this.updateContentOnHold(confInfo);
        }

        @Override
        public void onInformation(Information information) {
            if (!JalrovikMeetingActivity.this.isActivityUnusable()
                    && JalrovikMeetingActivity.this.meetingKitUiConfig.enableApplySpeak
                    && !JalrovikMeetingActivity.this.callMeetingViewModel.isContentOnlyMode()) {
                List<Information> list = new ArrayList<>();
                if (information != null) {
                    // A request shows the label, adds the information to the label module, then
                    // reads back its list for the preview and the emptiness check.
                    if ("requestSpeak".equals(information.type)) {
                        JalrovikMeetingActivity.this.labelLayerModule.setRequestSpeakerLabelVisible(true);
                        JalrovikMeetingActivity.this.labelLayerModule.setRequestSpeakerInformation(information);
                        list = JalrovikMeetingActivity.this.labelLayerModule.getRequestSpeakList();
                    } else if ("cancelSpeak".equals(information.type)) {
                        list = JalrovikMeetingActivity.this.labelLayerModule.getRequestSpeakList();
                        if (list != null && list.size() > 0) {
                            // Drop the first request from the same uri
                            Iterator<Information> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                Information requested = iterator.next();
                                if (information.uri != null && information.uri.equals(requested.uri)) {
                                    list.remove(requested);
                                    break;
                                }
                            }
                        }
                        JalrovikMeetingActivity.this.labelLayerModule.setRequestSpeakerList(list);
                    }
                    // The full-screen request list is refreshed only while the request preview is
                    // open.
                    if (JalrovikMeetingActivity.this.callMeetingViewModel.isCallRequestSpeakPreview()) {
                        JalrovikMeetingActivity.this.fullLayerModule.setRequestSpeakList(list);
                    }
                    // An empty list hides the request label and closes the preview; a null list
                    // from the label module leaves both as they are.
                    if (list != null && list.size() == 0) {
                        JalrovikMeetingActivity.this.labelLayerModule.setRequestSpeakerLabelVisible(false);
                        JalrovikMeetingActivity.this.callMeetingViewModel.setCallRequestSpeakPreview(false);
                    }
                }
            }
        }

        @Override
        public void changeCallMode(MeetingModeInfo meetingModeChanged) {
            if (!JalrovikMeetingActivity.this.isActivityUnusable() && meetingModeChanged != null) {
                JalrovikMeetingActivity.this.meetingRepository.changeCallMode(meetingModeChanged);
            }
        }

        @Override
        public void onChatEnableStateChange(boolean isEnalbe) {
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            super.onChatEnableStateChange(isEnalbe);
            JalrovikMeetingActivity.this.chatModule.setChatConnectEnable(isEnalbe);
        }

        @Override
        public void onReceiveChatMessage(String message) {
            super.onReceiveChatMessage(message);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.logger.info("onReceiveChatMessage : " + message);
                if (!JalrovikMeetingActivity.this.callMeetingViewModel.isContentOnlyMode()) {
                    if (!JalrovikMeetingActivity.this.callMeetingViewModel.isGoChat()) {
                        JalrovikMeetingActivity.this.meetingRepository.onReceiveChatMessage(message);
                        return;
                    }
                    JalrovikMeetingActivity.this.chatModule.onReceiveChatMessage(message);
                }
            }
        }

        @Override
        public void onConfPropertyChanged(ConfPropertyInfo propertyInfo) {
            super.onConfPropertyChanged(propertyInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onConfPropertyChanged: " + propertyInfo);
            JalrovikMeetingActivity.this.meetingRepository.onConfPropertyChanged(propertyInfo);
            JalrovikMeetingActivity.this.setVideoSwitchEnable();
            boolean forbidScreenshot;
            if (propertyInfo.forbidScreenshotAndRecording == null) {
                forbidScreenshot = JalrovikMeetingActivity.this.forbidScreenShot();
            } else {
                forbidScreenshot = propertyInfo.forbidScreenshotAndRecording;
            }
            JalrovikMeetingActivity.this.logger.info("setForbidScreenshot: " + forbidScreenshot);
            JalrovikMeetingActivity.this.callMeetingViewModel.setForbidScreenshot(forbidScreenshot);
        }

        @Override
        public void onReceiveRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork) {
            super.onReceiveRemoteNetwork(receiveRemoteNetwork);

            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onReceiveRemoteNetwork(receiveRemoteNetwork);
        }

        @Override
        public void onReportMergeCaps(int[] caps) {
            super.onReportMergeCaps(caps);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onReportMergeCaps: " + Arrays.toString(caps));
        }

        @Override
        public void onLiveVideoLayoutChange(LiveVideoLayoutInfo liveVideoLayoutInfo) {
            super.onLiveVideoLayoutChange(liveVideoLayoutInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (Objects.equals(liveVideoLayoutInfo, JalrovikMeetingActivity.this.callMeetingViewModel.getLiveVideoLayoutInfo())) {
                return;
            }
            if (liveVideoLayoutInfo.layoutType == 2) {
                return;
            }
            JalrovikMeetingActivity.this.callMeetingViewModel.setLiveVideoLayoutInfo(liveVideoLayoutInfo);
        }

        @Override
        public void onMeetingUserConfigChanged(String userConfig) {
            super.onMeetingUserConfigChanged(userConfig);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (XYRTCEngineEx.getInstance().isRecNewMsgContent()) {
                JalrovikMeetingActivity.this.mApiRepository.configCombinedApi(JalrovikMeetingActivity.this.userInfo.userId, obj -> {
                    if (obj instanceof ConfigCombined) {
                        ConfigCombined configCombined = (ConfigCombined) obj;
                        if (configCombined.getCommonMapConfig() != null && !TextUtils.isEmpty((CharSequence) configCombined.getCommonMapConfig().get("enableFaceRecognize"))) {
                            boolean enbleFaceRecognize = Boolean.parseBoolean((String) configCombined.getCommonMapConfig().get("enableFaceRecognize"));
                            JalrovikMeetingActivity.this.handleUpdateAiConfig(enbleFaceRecognize);
                        }
                    }
                    return null;
                });
            } else {
                try {
                    UserConfigChange userConfigChange = JsonUtil.toObject(userConfig, UserConfigChange.class);
                    if (userConfigChange != null && !TextUtils.isEmpty(userConfigChange.getEnableFaceRecognize())) {
                        JalrovikMeetingActivity.this.handleUpdateAiConfig(Boolean.parseBoolean(userConfigChange.getEnableFaceRecognize()));
                    }
                } catch (Exception e) {
                    JalrovikMeetingActivity.this.logger.info("UserConfigChange json exception: " + e.getMessage());
                }
            }
        }

        @Override
        public void onRefreshTokenFail(String code, String reason) {
            super.onRefreshTokenFail(code, reason);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback().logOut(JalrovikMeetingActivity.this, true);
        }

        @Override
        public void onTokenExpired() {
            super.onTokenExpired();
            JalrovikMeetingActivity.this.logger.info("onTokenExpired.");
        }

        @Override
        public void onRefreshTokenSuccess(TokenInfo tokenInfo) {
            super.onRefreshTokenSuccess(tokenInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.callMeetingViewModel.setRefreshTokenSuccess(tokenInfo);
            JalrovikMeetingActivity.this.melneTroModule.setRefreshTokenSuccess(tokenInfo);
            JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback().onRefreshTokenSuccess(tokenInfo);
        }

        @Override
        public void onUnauthorized(String httpCode) {
            super.onUnauthorized(httpCode);
            JalrovikMeetingActivity.this.logger.info("onUnauthorized.");
            boolean inCall = XYRTCEngine.getInstance().isInCall();
            JalrovikMeetingActivity.this.logger.info("onKickOut leave meeting. isInCall: " + inCall);
            if (inCall) {
                XYRTCEngine.getInstance().leaveMeeting();
            }
        }

        @Override
        public void onWhiteboardEnable(boolean enable) {
            super.onWhiteboardEnable(enable);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onWhiteboardEnable: " + enable);
            JalrovikMeetingActivity.this.callMeetingViewModel.setOnWhiteboardEnable(enable);
        }

        @Override
        public void onH5PageDownloadFinish(H5PageInfo info) {
            super.onH5PageDownloadFinish(info);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                if (info == null || !XYRTCEngine.getInstance().isInCall()) {
                    JalrovikMeetingActivity.this.logger.info("H5PageInfo is null  || not inCall");
                    return;
                }
                JalrovikMeetingActivity.this.logger.info("onH5PageDownloadFinish, info = " + info
                        + ",isCallHostPreview = " + JalrovikMeetingActivity.this.callMeetingViewModel.isCallHostPreview());
                if (JalrovikMeetingActivity.this.isFirstOpenCallHost) {
                    JalrovikMeetingActivity.this.isFirstOpenCallHost = false;
                    JalrovikMeetingActivity.this.currentH5PageInfo = info;
                    JalrovikMeetingActivity.this.parseH5PageInfoExtracted(info, true);
                    return;
                }
                if (JalrovikMeetingActivity.this.currentH5PageInfo != null
                        && (!JalrovikMeetingActivity.this.currentH5PageInfo.getFilePath().equals(info.getFilePath())
                        && info.isForceUpdate()
                        || !TextUtils.isEmpty(JalrovikMeetingActivity.this.callMeetingViewModel.getHostMeetingControlEntryKey())
                        || JalrovikMeetingActivity.this.hostPageType.equals("WaiteRoom ")
                        || JalrovikMeetingActivity.this.hostPageType.equals("MeetingControlInvieMember"))) {
                    // While the host preview is open the page is only refreshed; the stored page
                    // info is kept and not parsed again.
                    if (JalrovikMeetingActivity.this.callMeetingViewModel.isCallHostPreview()) {
                        JalrovikMeetingActivity.this.meetingRepository.refreshHostMeeting(info,
                                JalrovikMeetingActivity.this.hostPageType);
                        return;
                    }
                    JalrovikMeetingActivity.this.meetingRepository.refreshHostMeeting(info,
                            JalrovikMeetingActivity.this.hostPageType);
                    JalrovikMeetingActivity.this.currentH5PageInfo = info;
                    JalrovikMeetingActivity.this.parseH5PageInfoExtracted(info, false);
                    return;
                }
                // Otherwise a pending host-invite refresh reloads the page once and then clears
                // its flag.
                if (JalrovikMeetingActivity.this.callMeetingViewModel.isRefreshHostInvite()) {
                    JalrovikMeetingActivity.this.meetingRepository.refreshHostMeeting(info,
                            JalrovikMeetingActivity.this.hostPageType);
                    JalrovikMeetingActivity.this.callMeetingViewModel.setrefreshHostInvite(false);
                }
            }
        }

        @Override
        public void onBulkRosterChangedEx(BulkRosterInfo info) {
            super.onBulkRosterChangedEx(info);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.mBulkRosterUtils.updateBulkRosterList(info);
            JalrovikMeetingActivity.this.meetingRepository.updateVideoInfoBgAvatarByRoster(JalrovikMeetingActivity.this.mBulkRosterUtils.getCurrentRosterInfoList());
        }

        @Override
        public void onMediaSyncStatus(MediaSyncStatus status) {
            super.onMediaSyncStatus(status);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()
                    && status.syncAudioMute != JalrovikMeetingActivity.this.menuBarViewModel.getMuteAudioState()) {
                JalrovikMeetingActivity.this.meetingRepository.operateAudioMute(status.syncAudioMute, "MuteByMediaSync");
            }
        }

        @Override
        public void onMeetingNoteChanged(String noteType, String reason, String callUri) {
            super.onMeetingNoteChanged(noteType, reason, callUri);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                if ("transcription".equals(noteType)) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setTranscriptionReason(reason);
                    return;
                }
                if ("meetingNote".equals(noteType)) {
                    if (!TextUtils.isEmpty(callUri) && !callUri.endsWith("CONFNO")) {
                        if (callUri.equals(JalrovikMeetingActivity.this.callMeetingViewModel.getLocalCallUri())) {
                            JalrovikMeetingActivity activity = JalrovikMeetingActivity.this;
                            XYToast.showToast(activity,
                                    activity.meetingEngine.getMeetingCallback()
                                    .getErrorCodeByLanguage(JalrovikMeetingActivity.this, reason));
                        }
                    } else if (JalrovikMeetingActivity.this.callMeetingViewModel.isHoster()) {
                        JalrovikMeetingActivity activity = JalrovikMeetingActivity.this;
                        XYToast.showToast(activity,
                                activity.meetingEngine.getMeetingCallback()
                                .getErrorCodeByLanguage(JalrovikMeetingActivity.this, reason));
                    }
                }
            }
        }

        @Override
        public void onImageSegProbe(boolean enable) {
            super.onImageSegProbe(enable);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.meetingPreference.saveImageSegProbe(enable);
                if (!enable) {
                    XYRTCEngineEx.getInstance().setVirtualBgMode(0, null, 0, 0);
                }
            }
        }

        @Override
        public void onAudioPseEmbeddingReady(String msg) {
            super.onAudioPseEmbeddingReady(msg);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onAudioPseEmbeddingReady(msg);
        }

        @Override
        public void onConfCtrlSubtitleChangeInfo(ConfCtrlSubtitleInfo info) {
            super.onConfCtrlSubtitleChangeInfo(info);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onConfCtrlSubtitleChangeInfo(info);
        }

        // Holding notifications are ignored; nothing happens here and super is not called.
        @Override
        public void onMeetingHolding(boolean isHolding) {}
    };

    /*
     * Hosts a meeting screen: onActivityCreate inflates the layout, looks up the container views,
     * builds the REST helper, handler, call state manager and view models, then runs initModule,
     * initData, liveDataObserve and handleListenerEvent in that order. initModule places each UI
     * module into its container view, so the views and view models must exist first. Proximity sensor
     * readings acquire or release a wake lock while speaker mode is off. Device angles are mapped to
     * requested screen orientations, gated by view model flags and the system auto-rotate setting. A
     * permission chain asks for audio, then camera, and always ends with a Bluetooth connect
     * permission check.
     */

    public CallMeetingRepository getMeetingRepository() {
        return meetingRepository;
    }

    public ContentLayerModule getContentLayerModule() {
        return contentLayerModule;
    }

    public AnnotationModule getAnnotationModule() {
        return annotationModule;
    }

    public ShareContentModule getShareContentModule() {
        return shareContentModule;
    }

    /**
     * Receives the call duration as a Long, formats it with BaseUtils.formatDuration and pushes
     * the text to the repository's floating call time.
     */
    final Observer<Long> callTimeObserver = s -> meetingRepository.updateFloatCallTime(BaseUtils.formatDuration(s));

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Proximity is handled only when the view model exists and speaker mode is off; in speaker
        // mode, readings leave the wake lock as it is.
        if (callMeetingViewModel != null && !callMeetingViewModel.isSpeakerMode()) {
            logger.info("onSensorChanged, isSpeakerMode : " + callMeetingViewModel.isSpeakerMode() + ", event : " + event.values[0]);
            if (event.values[0] == 0.0) {// 贴近手机
                // Both branches check isHeld first, so repeated readings of the same distance
                // never acquire twice or release a lock that is not held.
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();// 申请设备电源锁
                }
            } else {// 远离手机
                if (wakeLock.isHeld()) {
                    wakeLock.release();  // 释放设备电源锁
                }
            }
        }
    }

    public void enableOrientation() {
        screenOrientationListener.enable();
    }

    public void setMessageInfo(MessageInfo info) {
        // Keeps the message for setChatMessageContent and shows the notice layer bubble only when
        // the chat module has not closed it.
        tempMessageInfo = info;
        noticeLayerModule.setMessageBubbleVisible(!chatModule.getCloseMessageBubble());
        setChatMessageContent();
    }

    public void setIMButtonEnableState(boolean isEnable) {
        menuBarViewModel.setChatButtonEnabled(isEnable);
    }

    /**
     * Returns true when the system auto-rotation setting is off.
     */
    private boolean isRotateOff() {
        // Starts as off, and the rotation value defaults to 1, so a missing setting counts as
        // auto-rotate on and the method returns false.
        boolean orientationOf = true;
        int rotate = 1;
        try {
            rotate = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // When auto-rotate is on, tips are pointless, so the tip flag is cleared as a side effect
        // of every call.
        if (0 != rotate) {
            needShowOrientationTips = false;
        }
        if (0 != rotate) {
            orientationOf = false;
        }
        return orientationOf;
    }

    /**
     * disable screen rotate
     */
    public void disableOrientation() {
        // The condition reduces to "not sharing a whiteboard, or the QR share is showing"; while a
        // whiteboard is shared without the QR view, the current orientation is kept.
        if (!whiteboardViewModel.isShareWhiteBoard() || whiteboardViewModel.isShareWhiteBoard() && callMeetingViewModel.isShowQrShareConf()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (meetingKitHandler != null) {
            // Drops pending handler messages with what 60001 before the listener is disabled, so
            // none is delivered after rotation is turned off.
            meetingKitHandler.removeMessages(MSG_ORIENTATION_CHANGED);
        }
        screenOrientationListener.disable();
    }

    private void handleOrientationChanged(int orientation, boolean isSensorChanged) {
        int activityDirection = getRequestedOrientation();
        // Angle zones: 0 to 44 and above 315 are portrait, 226 to 314 landscape, 46 to 134 reverse
        // landscape, 136 to 224 reverse portrait. Exactly 45, 135, 225 or 315, and any negative
        // value, match no branch and change nothing.
        if ((orientation >= 0 && orientation < 45) || orientation > 315) {
            // If an orientation change is pending but its target differs from the zone now
            // reached, the flag is cleared so this reading can still apply.
            if (callMeetingViewModel.isChangeOrientation() && beforeScreenDirectionSet != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                callMeetingViewModel.setChangeOrientation(false);
            }
            // A new orientation is requested only when no change is pending, the screen is not
            // locked and the activity is not already in that orientation.
            if (!callMeetingViewModel.isChangeOrientation() && !callMeetingViewModel.isLockScreen() && activityDirection != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                logger.info("设置竖屏");
                // The request goes through when auto-rotate is on, or when the call did not come
                // from the sensor; sensor readings with auto-rotate off are ignored here.
                if (!isRotateOff() || !isSensorChanged) {
                    // 共享白板时只有驾驶模式允许竖屏
                    if (!whiteboardViewModel.isShareWhiteBoard() || callMeetingViewModel.isDriveMode()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        reqLayoutOrientationChange();
                        annotationModule.orientationChanged(false);
                    }

                }
            }
        } else if (orientation > 225 && orientation < 315) {
            if (callMeetingViewModel.isChangeOrientation() && beforeScreenDirectionSet != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                callMeetingViewModel.setChangeOrientation(false);
            }
            if (!callMeetingViewModel.isChangeOrientation() && !callMeetingViewModel.isLockScreen() && activityDirection != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                logger.info("设置横屏");
                if (!isRotateOff() || !isSensorChanged) {
                    // Unlike the portrait branch, the layout change request comes before
                    // setRequestedOrientation here, and the annotation module is told the screen
                    // is now landscape.
                    reqLayoutOrientationChange();
                    if (callMeetingViewModel != null) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    annotationModule.orientationChanged(true);
                } else if (orientationTipCount < 2 && needShowOrientationTips && fakeOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    fakeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    XYToast.showBottomToast(this.getApplication(), getString(R.string.xy_str_call_orientation_tips),
                            0);
                    orientationTipCount++;
                }
            }
        } else if (orientation > 45 && orientation < 135) {
            if (callMeetingViewModel.isChangeOrientation() && beforeScreenDirectionSet != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                callMeetingViewModel.setChangeOrientation(false);
            }
            if (!callMeetingViewModel.isChangeOrientation() && !callMeetingViewModel.isLockScreen() && activityDirection != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                logger.info("反向横屏");
                if (!isRotateOff() || !isSensorChanged) {
                    reqLayoutOrientationChange();
                    if (callMeetingViewModel != null) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                    annotationModule.orientationChanged(true);
                } else if (orientationTipCount < 2 && needShowOrientationTips && fakeOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    fakeOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    XYToast.showBottomToast(this.getApplication(), getString(R.string.xy_str_call_orientation_tips),
                            0);
                    orientationTipCount++;
                }
            }

        } else if (orientation > 135 && orientation < 225) {
            if (callMeetingViewModel.isChangeOrientation() && beforeScreenDirectionSet != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                callMeetingViewModel.setChangeOrientation(false);
            }
            // Reverse portrait is only logged; the requested orientation is never changed to it.
            if (!callMeetingViewModel.isChangeOrientation() && !callMeetingViewModel.isLockScreen() && activityDirection != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                logger.info("反向竖屏");
            }
        }
    }

    @Override
    protected void onAbnormalProcessHandled() {
        // Creates the preference with an empty name if none exists yet, so the flag below can
        // always be written.
        if (meetingPreference == null) {
            meetingPreference = new MeetingPreference(this, "");
        }
        // The flag is set before the dialog appears, so it stays true if the activity finishes by
        // any route other than the cancel button.
        meetingPreference.setAbnormalProcess(true);
        if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
            DoubleButtonDialog.showDialog(getSupportFragmentManager(), false,
                    getString(R.string.xy_str_abnormal_process_meeting), getString(R.string.xy_str_resume_meeting),
                    getString(R.string.xy_string_dialog_cancel), new DoubleButtonDialog.OnDialogCallback() {
                        @Override
                        public void onPrimaryButtonClicked(Button button) {
                            // The primary button keeps the abnormal-process flag set, broadcasts
                            // the go-main action and finishes.
                            sendBroadcast(new Intent("com.valvirex.dragoon.ACTION_GO_MAIN_ACTIVVITY"));
                            finish();
                        }

                        @Override
                        public void onSecondButtonClicked(Button button) {
                            // The second button clears the flag first, then broadcasts the same
                            // action and finishes.
                            meetingPreference.setAbnormalProcess(false);
                            sendBroadcast(new Intent("com.valvirex.dragoon.ACTION_GO_MAIN_ACTIVVITY"));
                            finish();
                        }
                    }, "abnormalProcessMeeting", forbidScreenShot());
        } else {
            // Outside the Jalrovik app, no dialog is shown; the activity finishes right away and the
            // flag stays true.
            finish();
        }
    }

    @Override
    public boolean forbidScreenShot() {
        // The view model value is a boxed Boolean; null means it has not been decided, so the base
        // class decides instead, and unboxing happens only after the null check.
        if (callMeetingViewModel != null && callMeetingViewModel.isForbidScreenshot() != null) {
            return callMeetingViewModel.isForbidScreenshot();
        }
        return super.forbidScreenShot();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        logger.info("onCreate savedInstanceState: " + savedInstanceState);
        // A normal creation clears any abnormal-process flag left by onAbnormalProcessHandled.
        meetingPreference.setAbnormalProcess(false);
        // Keeps the display on for the whole meeting and turns the screen on when the activity is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.xy_activity_jalrovik_meeting);
        rootView = findViewById(R.id.rootView);
        rootView.setBackgroundColor(getResources().getColor(android.R.color.white));
        fragmentContainer = findViewById(R.id.fragment_container);
        flMeetingLayout = findViewById(R.id.fl_meeting_layout);
        callToolbar = findViewById(R.id.call_toolbar);
        flContentLayer = findViewById(R.id.fl_content_layer);
        flNoticeLayer = findViewById(R.id.fl_notice_layer);
        flLabelLayer = findViewById(R.id.fl_label_layer);
        fullLayer = findViewById(R.id.full_layer);
        floatMicView = findViewById(R.id.float_mic_view);
        noticePermission = findViewById(R.id.notice_permission);
        callCenterWebview = findViewById(R.id.callCenterWebview);
        layoutCall = findViewById(R.id.layout_call);
        confInviteOther = findViewById(R.id.conf_invite_other);
        mBulkRosterUtils = new BulkRosterUtils();
        mApiRepository = new MeetingKitRest();
        // The callback is registered on the REST helper before any module that uses mApiRepository
        // is created in initModule.
        mApiRepository.addApiCallback();

        meetingKitHandler = new MeetingKitHandler(this);
        callStateManager = new CallStateManager(this, fragmentContainer, getSupportFragmentManager());
        // These view models come from the cached provider in getViewModelProvider, so all of them
        // live in this activity's store and are shared with anything using the same owner.
        callMeetingViewModel = getViewModelProvider().get(CallMeetingViewModel.class);
        shareContentViewModel = getViewModelProvider().get(ShareContentViewModel.class);
        whiteboardViewModel = getViewModelProvider().get(WhiteboardViewModel.class);
        menuBarViewModel = getViewModelProvider().get(MenuBarViewModel.class);

        // Uses a separate provider with the application factory, but it is still keyed on this
        // activity, so the instance lives in the same store as the others.
        inviteConfViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(InviteConfViewModel.class);
        // If the audio permission was already granted before the meeting, the view model records
        // that once so later checks see it.
        if (PermissionUtils.isAudioPermission(this) && !callMeetingViewModel.isAudioStartGranted()) {
            callMeetingViewModel.audioStartGranted(true);
        }

        // Order matters: the modules need the views and view models set up above, and the data and
        // observer steps run on modules that already exist.
        initModule();
        initData();
        liveDataObserve();
        handleListenerEvent();
    }

    private void initModule() {
        meetingLayoutModule = new MeetingLayoutModule(this);
        // The meeting layout module is attached first; each later layer module receives its own
        // container found in onActivityCreate and is made visible immediately.
        meetingLayoutModule.addMeetingLayoutGroup(this, flMeetingLayout);
        whiteboardModule = new WhiteboardModule(this);
        shareContentModule = new ShareContentModule(this);
        annotationModule = new AnnotationModule(this);
        faceModule = new FaceModule(this);
        languageModule = new LanguageModule(this);
        liveModule = new LiveModule(this);
        chatModule = new ChatModule(this);
        menuModuleModule = new MenuModule(this, this);
        menuModuleModule.addMenuBarView(this, callToolbar, View.VISIBLE);
        contentLayerModule = new ContentLayerModule(this, this);
        contentLayerModule.addContentLayer(this, flContentLayer, View.VISIBLE);
        noticeLayerModule = new NoticeLayerModule(this, this);
        noticeLayerModule.addNoticeLayer(this, flNoticeLayer, View.VISIBLE);
        melneTroModule = new MelneTroModule(this);
        labelLayerModule = new LabelLayerModule(this, this);
        labelLayerModule.addLabelLayer(this, flLabelLayer, View.VISIBLE);
        fullLayerModule = new FullLayerModule(this, this);
        fullLayerModule.addFullLayer(this, fullLayer, View.VISIBLE);
    }

    /**
     * request audio and camera permission
     */
    private void requestCameraAudioPermission() {
        // With no call parameters, or meeting mode 6, audio and camera are never requested and
        // only the Bluetooth check runs.
        if (callMeetingViewModel.getCallMeetingParam() == null || callMeetingViewModel.getCallMeetingParam().getMeetingMode() == 6) {
            meetingRepository.checkBlueToothConnectPermission();
            return;
        }
        // Audio is requested only if the call does not start muted and the permission is missing;
        // the audio notice flag stays true until the user answers.
        if (!callMeetingViewModel.getCallMeetingParam().isAudioMute() && !PermissionUtils.isAudioPermission(this)) {
            callMeetingViewModel.setAudioNotice(true);
            PermissionUtils.requestAudio(this, isGranted -> {
                if (isGranted) {
                    // On grant, a raised-hand state (anything other than meeting_none) sends
                    // action 33; otherwise action 232 carries the meeting-control mute state under
                    // key_audio_state.
                    if (!"meeting_none".equals(menuBarViewModel.getHandUpState())) {
                        onUserAction(USER_ACTION_HANDUP, null);
                    } else {
                        boolean isCtrlMute = callMeetingViewModel.meetingCtrlAudioMuteState();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_audio_state", isCtrlMute);
                        onUserAction(AUDIO_COMMON_OPERATE, bundle);
                    }
                    callMeetingViewModel.audioStartGranted(true);
                } else {
                    // A denied audio request mutes the microphone with reason MuteByUser instead
                    // of leaving it open.
                    meetingRepository.operateAudioMute(true, "MuteByUser");
                }
                callMeetingViewModel.setAudioNotice(false);
                // The camera step runs only after the audio answer, so the two system prompts
                // never overlap; it is skipped when the call starts video-muted or the permission
                // is already held.
                if (!callMeetingViewModel.getCallMeetingParam().isVideoMute() && !PermissionUtils.isCameraPermission(this)) {
                    callMeetingViewModel.setVideoNotice(true);
                    PermissionUtils.requestCamera(this, isGranted1 -> {
                        if (isGranted1) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("key_video_state", callMeetingViewModel.getCallMeetingParam().isVideoMute());
                            bundle.putBoolean("key_need_preview_before_open_camera", false);
                            // Action 9 reports the configured video state and asks that the camera
                            // open without a preview.
                            onUserAction(USER_ACTION_MUTE_VIDEO, bundle);
                        } else {
                            meetingRepository.operateVideoMute(true);
                        }
                        callMeetingViewModel.setVideoNotice(false);
                        // Every path through the chain calls checkBlueToothConnectPermission
                        // exactly once, as its last step.
                        meetingRepository.checkBlueToothConnectPermission();
                    }, forbidScreenShot());
                } else {
                    meetingRepository.checkBlueToothConnectPermission();
                }
            }, forbidScreenShot());
        } else {
            // Audio needed no prompt, so the same camera step runs directly.
            if (!callMeetingViewModel.getCallMeetingParam().isVideoMute() && !PermissionUtils.isCameraPermission(this)) {
                callMeetingViewModel.setVideoNotice(true);
                PermissionUtils.requestCamera(this, isGranted -> {
                    if (isGranted) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_video_state", callMeetingViewModel.getCallMeetingParam().isVideoMute());
                        bundle.putBoolean("key_need_preview_before_open_camera", false);
                        onUserAction(USER_ACTION_MUTE_VIDEO, bundle);
                    } else {
                        meetingRepository.operateVideoMute(true);
                    }
                    callMeetingViewModel.setVideoNotice(false);
                    meetingRepository.checkBlueToothConnectPermission();
                }, forbidScreenShot());
            } else {
                meetingRepository.checkBlueToothConnectPermission();
            }
        }

    }

    public ViewModelProvider getViewModelProvider() {
        // Creates the provider on first use and reuses it, so every get call on it works against
        // the same activity-scoped store.
        if (null == viewModelProvider) {
            viewModelProvider = new ViewModelProvider(this);
        }
        return viewModelProvider;
    }

    /*
     * Binds the meeting screen's state to its UI by subscribing to LiveData from the call,
     * share-content, whiteboard, menu-bar and invite view models, and reacting through the layer
     * modules, the repository, the call-state manager and the window. Most streams are observed with
     * this activity as lifecycle owner, so they deliver only while it is started; six notice and
     * conference-property streams use observeForever and keep their observers in fields. Several
     * reactions share snapshot flags (beforeDriveMode, videoMuteState, waiteRoomToDrive,
     * beforeAudioOnlySetVideo) so that a camera state muted on entering drive, waiting-room,
     * audio-only or device-only modes can be put back on leaving them. All modules, view models and
     * views must be assigned before liveDataObserve runs.
     */
    /**
     * Registers every observer; since lifecycle-bound observers fire on the next start and
     * observeForever fires at once if a value exists, every field the lambdas touch, including
     * noticePermission, must be set before this is called.
     */
    private void liveDataObserve() {
        callMeetingViewModel.watchLiveLiveData().observe(this, aBoolean -> {
            if (aBoolean) {
                // Only a switch to live that began inside a call changes the call-state view; if
                // the callback already reports watching live, the old state is destroyed first so
                // showLive starts from a clean view.
                if (callMeetingViewModel.watchLiveFromInCall()) {
                    if (meetingEngine.getMeetingCallback().isInWatchLive()) {
                        callStateManager.destroy();
                    }
                    callStateManager.showLive();
                }
                // Watching live always leaves full screen, uses a white status bar and locks
                // orientation, then marks the callback as in watch-live so a later emission takes
                // the destroy path above.
                StatusBarUtils.cancelFullScreen(this);
                StatusBarUtils.fitWhite(this);
                disableOrientation();
                meetingEngine.getMeetingCallback().setInWatchLive(true);

            } else {
                // Leaving live restores the normal meeting status bar; the orientation lock set
                // above is not undone here.
                updateMeetingStatusBar();
            }
        });

        callMeetingViewModel.onlyIPCDeviceLiveData().observe(this, aBoolean -> {
            if (aBoolean) {
                // With exactly two displayable endpoints or in drive mode, any whiteboard share is
                // ended and its dialog dismissed before the layout returns to page 1.
                if (callMeetingViewModel.getDisplayableEpCount() == 2 || callMeetingViewModel.isDriveMode()) {
                    if (whiteboardViewModel.isShareWhiteBoard()) {
                        onUserAction(USER_ACTION_STOP_WHITEBOARD, null);
                        meetingRepository.dismissWhiteboardDialog();
                    }
                    meetingLayoutModule.setCurrentLayoutPage(1);
                }
                //在线人数为主会和设备 隐藏菜单栏和左右滑动条
                noticeLayerModule.setSlideLayerVisible(false);
                menuBarViewModel.setMenuBarVisible(false);
                floatMicView.setFloatMicIsVisible(false, true);

                // Each mute call is made only when that stream is not already muted, so a user who
                // already muted gets no repeated repository request; audio is tagged "MuteByUser".
                if (!menuBarViewModel.getMuteVideoState()) {
                    meetingRepository.operateVideoMute(true);
                }

                if (!menuBarViewModel.getMuteAudioState()) {
                    meetingRepository.operateAudioMute(true, "MuteByUser");
                }

                // The device-only mode cannot coexist with audio-only mode, content sharing,
                // whiteboard sharing, the host preview or the lock screen, so each active one is
                // switched off in turn.
                if (callMeetingViewModel.isAudioOnlyMode()) {
                    logger.info("enter onlyIPCDevice mode, exit audio only mode");
                    updateVoiceMode(false);
                }

                if (shareContentViewModel.isSharingContent()) {
                    logger.info("enter onlyIPCDevice mode, exit share content mode");
                    onUserAction(USER_ACTION_STOP_CONTENT_IMAGE, null);
                }

                if (menuBarViewModel.isWhiteBoardSharing()) {
                    logger.info("enter onlyIPCDevice mode, exit whiteboard mode");
                    onUserAction(USER_ACTION_STOP_WHITEBOARD, null);
                }

                if (callMeetingViewModel.isCallHostPreview()) {
                    logger.info("enter onlyIPCDevice mode, hide holdMeeting Container");
                    callMeetingViewModel.setCallHostPreview(false);
                }

                if (callMeetingViewModel.isLockScreen()) {
                    callMeetingViewModel.setLockScreen(false);
                    noticeLayerModule.setLockScreenVisible(false);
                }


            } else {

                // Leaving the device-only mode restores the user's own mute choices; for example
                // if the user had audio on (false) and the mode muted it (true), the values differ
                // and operateAudioMute(false) runs.
                logger.info("exit onlyIPCDevice mode, set audio mute: " + callMeetingViewModel.getUserMuteAudio());
                if (callMeetingViewModel.getUserMuteAudio() != menuBarViewModel.getMuteAudioState()) {
                    meetingRepository.operateAudioMute(callMeetingViewModel.getUserMuteAudio(), "MuteByUser");
                }

                logger.info("exit onlyIPCDevice mode, set video mute: " + callMeetingViewModel.getUserMuteVideo());
                // The video switch enablement is refreshed only when the camera state was actually
                // changed here.
                if (callMeetingViewModel.getUserMuteVideo() != menuBarViewModel.getMuteVideoState()) {
                    meetingRepository.operateVideoMute(callMeetingViewModel.getUserMuteVideo());
                    setVideoSwitchEnable();
                }
            }
            // The pager indicator is recomputed after both entering and leaving, since the mode
            // changes what showIndicator reports.
            meetingLayoutModule.setPagerIndicatorVisible(showIndicator());

        });

        //录屏状态变化
        callMeetingViewModel.recordingStateLiveData().observe(this, recordState -> {
            // A paused state leaves the recording flag unchanged; otherwise only ACTING or
            // STARTING count as recording, so for example IDLE sets it false.
            if (!Objects.equals("RECORDING_STATE_PAUSED", recordState)) {
                menuBarViewModel.setRecording("RECORDING_STATE_ACTING".equals(recordState) || "RECORDING_STATE_STARTING".equals(recordState));
            }

            // The record button's enablement is recomputed from the repository on every state
            // change, not taken from the state value.
            boolean recordButtonEnable = meetingRepository.canRecordButtonEnable();
            menuBarViewModel.setRecordButtonEnabled(recordButtonEnable);

            //Idle 录屏关闭
            if ("RECORDING_STATE_IDLE".equals(recordState)) {
                callMeetingViewModel.setUserSelfRecording(false);
                meetingRepository.dismissStopRecordDialog();
            }

            //ACTING 录屏开始/和恢复
            if ("RECORDING_STATE_ACTING".equals(recordState)) {
                // The start tip is shown when there is no record info, its recordMode is 0, or the
                // local user did not start the recording; it is skipped only when the user's own
                // recording has a non-zero mode.
                RecordInfo recordInfo = callMeetingViewModel.getRecordInfo();

                if (recordInfo == null
                        || (recordInfo.recordMode == 0) ||
                        !callMeetingViewModel.userSelfRecording()
                )
                    XYToast.showToast(getApplication(), R.string.xy_str_record_start_tip);

            }

        });
        //录屏能力变化
        callMeetingViewModel.recordingEnableLiveData().observe(this,
                (enable) -> menuBarViewModel.setRecordButtonEnabled(enable));
        callMeetingViewModel.callUIConfigLiveData().observe(this, config -> {
            // A UI config change rechecks the toolbar and record button before the enableRecord
            // check below, so the button is already disabled when the user's own recording is
            // stopped.
            meetingRepository.checkToobarStatus();
            boolean recordButtonEnable = meetingRepository.canRecordButtonEnable();
            menuBarViewModel.setRecordButtonEnabled(recordButtonEnable);

            //自己正在录屏且录屏权限被关闭时，停止录屏并弹 toast 提示
            if (callMeetingViewModel.userSelfRecording()) {
                // Stopping happens only when the local user is the recorder, the menu still shows
                // recording, and the new config disables recording.
                if (menuBarViewModel.isRecording() && !meetingKitUiConfig.enableRecord) {
                    meetingRepository.stopRecording(false);
                    XYToast.showToast(getApplication(), R.string.xy_string_tip_record_stop, Toast.LENGTH_SHORT);
                }
            }
        });

        callMeetingViewModel.showQrShareConferenceLiveData().observe(this, show -> {
            if (show) {
                // Phones lock orientation while the QR share view is open; tablets keep rotating.
                if (!DeviceUtis.isTabletDevice(this)) {
                    disableOrientation();
                }
            } else {
                // On close, a whiteboard share must stay landscape, so a portrait,
                // reverse-portrait or user orientation requested while the QR view was open is
                // replaced with landscape.
                if (whiteboardViewModel.isShareWhiteBoard()) {
                    //共享白板时 竖屏返回时 锁定后强制横屏
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                            || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }

                // The orientation sensor listener is re-enabled only outside the waiting room.
                if (!callMeetingViewModel.isWaitingRoom()) {
                    screenOrientationListener.enable();
                }
            }
        });

        // Any change to the settings preview refreshes the floating mic using the menu bar's
        // current visibility, not the emitted value.
        callMeetingViewModel.callSettingPreviewLiveData()
                .observe(this, aBoolean -> updateFlotMic(menuBarViewModel.isMenuBarVisible())
                );


        shareContentViewModel.isSharingImagesLiveData().observe(this, isSharedImages -> {
            if (isSharedImages) {
                // The toolbar auto-hide timer is stopped while images are shared and the
                // annotation button is shown only when annotationConfMgmt is false; ending the
                // share restarts the timer and clears image sharing, annotation and the button.
                stopToolbarVisibleTimer();
                menuBarViewModel.setAnnotationButtonVisible(!callMeetingViewModel.annotationConfMgmt());
            } else {
                startToolbarVisibleTimer();
                menuBarViewModel.setImageSharing(false);
                if (menuBarViewModel.isAnnotation()) {
                    menuBarViewModel.setAnnotation(false);
                }

                menuBarViewModel.setAnnotationButtonVisible(false);
            }
            updateFlotMic(menuBarViewModel.isMenuBarVisible());
        });

        callMeetingViewModel.callHostPreviewLiveData()
                .observe(this, aBoolean -> updateFlotMic(menuBarViewModel.isMenuBarVisible()));

        // Screen sharing hides the FECC button and stops the auto-hide timer; in both branches the
        // annotation button is hidden and the menu's screen-sharing flag follows the value.
        shareContentViewModel.isSharingScreenLiveData().observe(this, isSharingScreen -> {
            if (isSharingScreen) {
                menuBarViewModel.setFeccButtonVisible(false);
                stopToolbarVisibleTimer();
            } else
                startToolbarVisibleTimer();
            menuBarViewModel.setAnnotationButtonVisible(false);
            menuBarViewModel.setScreenSharing(isSharingScreen);

            updateFlotMic(menuBarViewModel.isMenuBarVisible());
        });

        callMeetingViewModel.whiteboardEnableLiveData().observe(this, enable -> {
            if (enable) {
                // Only an enabled whiteboard hides the progress dialog; a disabled one leaves it
                // as it is.
                hideProgressDialog();
            }
        });
        whiteboardViewModel.shareWhiteBoardLiveData().observe(this, shareWhiteBoard -> {
            if (shareWhiteBoard) {
                // In drive mode or device-only mode the observer returns at once, which also skips
                // the orientation, lock view, bubble and menu updates at the end of the lambda.
                if (callMeetingViewModel.isDriveMode()) {
                    XYToast.showToast(getApplication(), R.string.xy_str_toast_share_whiteboard);
                    return;
                }

                if (callMeetingViewModel.isOnlyIPCDevice())
                    return;
                // Whiteboard sharing is shown in landscape, so a portrait, reverse-portrait or
                // user orientation request is replaced with landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                // When the layout is not on page 1 the opening is deferred through a handler
                // message sent 100 ms later; on page 1 the whiteboard opens at once.
                if (meetingLayoutModule.getCurrentLayoutPage() != 1) {
                    meetingKitHandler.sendEmptyMessageDelayed(MSG_WHITEBOARD, 100);
                } else {
                    setWhiteboardOpen();
                }

                labelLayerModule.hideDanmakuLabelAndSaveState();
            } else {
                // Ending the share hides progress, stops the whiteboard in the layout, clears the
                // menu flag and restores the subtitle state saved when the share began.
                hideProgressDialog();

                meetingLayoutModule.stopWhiteboard();
                menuBarViewModel.setWhiteBoardSharing(false);

                labelLayerModule.backSubtitleVisibleState();
                //关闭白板后回到锁屏前的方向
                if (callMeetingViewModel.isLockScreen() && getRequestedOrientation() != callMeetingViewModel.currentOrientation()) {
                    setRequestedOrientation(callMeetingViewModel.currentOrientation());
                    meetingLayoutModule.setLandscape(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                labelLayerModule.showDanmakuLabelAndRestoreState();
                checkLockScreen();
            }
            // New meetings are always put back to portrait; otherwise the orientation is
            // recomputed from the last screen rotation.
            if (callMeetingViewModel.isNewMeeting()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                meetingLayoutModule.setLandscape(false);
            } else {
                handleOrientationChanged(screenRotation, false);
            }
            // After either branch, the locked participant view, waiting-room, message and
            // content-on-hold bubbles and more-menu are refreshed for the new layout.
            updateLockView(meetingLayoutModule.getLockedPid());
            noticeLayerModule.updateWaiteRoomBubbleLayout();
            noticeLayerModule.updateMessageBubbleLayout();
            noticeLayerModule.updateContentOnHoldBubbleLayout();
            updatToobarMoreMenuState();
        });

        callMeetingViewModel.getDanmuCommandLiveData().observe(this, danmakuCommand -> {
            // Danmaku commands are ignored in the waiting room and when the command is null.
            if (callMeetingViewModel.isWaitingRoom() || danmakuCommand == null)
                return;

            // Only a "push" action (any letter case) with both content and action present updates
            // the label; any other command hides and clears it.
            if (danmakuCommand.content != null && danmakuCommand.action != null && danmakuCommand.action.equalsIgnoreCase("push")) {
                labelLayerModule.updateDanmakuCommand(danmakuCommand);

                // The label is not shown in drive mode, but the command is still stored.
                if (!callMeetingViewModel.isDriveMode()) {
                    labelLayerModule.showDanmakuLabel();
                }

                // Because && binds tighter, the label is hidden when the host preview is open on a
                // visible host page, or whenever a whiteboard is shared.
                if (callMeetingViewModel.isCallHostPreview() && callMeetingViewModel.visibleCallHostPage() || whiteboardViewModel.isShareWhiteBoard()) {
                    labelLayerModule.hideDanmakuLabelAndSaveState();
                }

            } else {
                labelLayerModule.hideDanmakuLabel();
                labelLayerModule.clearDanmakuLabel();
            }
        });

        callMeetingViewModel.getMeetingLockedLiveData().observe(this, locked -> {
            menuBarViewModel.setMeetingLocked(locked);
            inviteConfViewModel.setMeetingLocked(locked);
        });

        // Entering a group meeting closes the effect preview and the share safety dialog and hides
        // danmaku and subtitles; leaving restores danmaku outside drive mode and the saved
        // subtitle state.
        callMeetingViewModel.inGroupMeetingLiveData().observe(this, visible -> {
            if (visible) {
                callMeetingViewModel.setVirtualAndBeautyEffectPreview(false);
                labelLayerModule.hideDanmakuLabelAndSaveState();
                shareContentModule.dismissShareSafeDialog();
                labelLayerModule.setSubtitleLabelVisible(false);
            } else {
                if (!callMeetingViewModel.isDriveMode()) {
                    labelLayerModule.showDanmakuLabelAndRestoreState();
                }
                labelLayerModule.backSubtitleVisibleState();
            }
        });

        callMeetingViewModel.groupLeaderLiveData().observe(this, visible -> {
            // A group leader change recomputes host ownership and toolbar status, resets the group
            // hold count to 0, and refreshes the waiting-room bubble and invite button.
            menuBarViewModel.setMeetingHostOwner(meetingRepository.isMeetingHostOwner());
            meetingRepository.checkToobarStatus();
            callMeetingViewModel.setGroupHoldCount(0);
            updateWaitingRoomBubble();
            menuBarViewModel.setInviteCallButtonVisible(meetingRepository.showInviteCallBtn());
        });


        menuBarViewModel.inviteCallButtonVisibleLiveData().observe(this, invisible -> {
            // Only an emitted false acts: the add-more panel is destroyed if shown and the
            // conference detail dialog is dismissed.
            if (!invisible) {
                if (fullLayerModule.isAddMoreVisible()) {
                    fullLayerModule.addMoreDestroy();
                }

                meetingRepository.dismissConferenceDetailDialog();
            }
        });

        callMeetingViewModel.waitingRoomLiveData().observe(this, isWaitingRoom -> {
            // Entering the waiting room hides meeting labels, withdraws any speak request, closes
            // every preview flag in the view model and dismisses open dialogs, so nothing from the
            // meeting remains over the waiting-room view.
            if (isWaitingRoom) {
                labelLayerModule.hideDanmakuLabelAndSaveState();
                labelLayerModule.setRecordingLabelVisible(false);
                labelLayerModule.setChairmanModeLabelVisible(false);
                labelLayerModule.setRequestSpeakerLabelVisible(false);
                meetingRepository.requestSpeak(false);
                labelLayerModule.setMuteSpeakerLabelVisible(false);

                noticeLayerModule.setMessageBubbleVisible(false);
                menuBarViewModel.setChatMessageCount(callMeetingViewModel.chatMsgCount());

                contentLayerModule.setDtmfVisible(false);

                languageModule.handleMeetingLanguage(null);

                callMeetingViewModel.setCallHostPreview(false);
                callMeetingViewModel.setCallSettingPreview(false);
                callMeetingViewModel.setCallRequestSpeakPreview(false);
                callMeetingViewModel.setCallInvitationPreview(false);
                callMeetingViewModel.setVirtualAndBeautyEffectPreview(false);
                callMeetingViewModel.setDarkSceneEffectPreview(false);
                callMeetingViewModel.setVideoPreviewDialog(false);
                callMeetingViewModel.setVideoNoiseReduction(false);
                callMeetingViewModel.setCallAnswerPreview(false);
                meetingRepository.dismissConferenceDetailDialog();


                labelLayerModule.setLockPeopleLabelVisible(false);

                if (fullLayerModule.isAddMoreVisible()) {
                    fullLayerModule.addMoreDestroy();
                }

                if (noticeLayerModule.isLockScreenVisible())
                    noticeLayerModule.setLockScreenVisible(false);

                melneTroModule.setMelneTroBarVisible(false);

                // The floating mic is hidden while passing the current audio mute state.
                floatMicView.setFloatMicIsVisible(false, menuBarViewModel.getMuteAudioState());
                faceModule.resetFaceSettingDialog();

                meetingRepository.dismissRenameDialog();
                meetingRepository.dismissUnMuteQueryDialog();
                meetingRepository.dismissUnMuteVideoQueryDialog(null);
                meetingRepository.dismissScreenShotDialog();
                melneTroModule.closeDialog();

                // Phones lock orientation in the waiting room; tablets keep rotating.
                if (!DeviceUtis.isTabletDevice(this)) {
                    disableOrientation();
                }

                labelLayerModule.setMuteSpeakerLabelVisible(false);
                callStateManager.showWaitingRoom();

                callMeetingViewModel.showQrShareConference(false);
                shareContentModule.dismissShareSafeDialog();
                meetingRepository.dismissHowlDialog();
                // Snapshots the drive mode and camera state and clears waiteRoomToDrive so the
                // drive-mode observer can restore video once the meeting resumes.
                beforeDriveMode = callMeetingViewModel.isDriveMode();
                waiteRoomToDrive = false;
                videoMuteState = menuBarViewModel.getMuteVideoState();

                dismissMeetingMoreMenu();
                meetingRepository.dismissSetSubtitleDialog();
            } else {
                // Leaving the waiting room closes any video preview, stores the IPC way value and
                // restores the listen, recording, chairman, danmaku and request-speak labels from
                // current state.
                if (callMeetingViewModel.isVideoPreview()) {
                    callMeetingViewModel.setVideopreview(false);
                }
                meetingPreference.saveIPCWay("fromMeeting");
                labelLayerModule.setMuteSpeakerLabelVisible(callMeetingViewModel.isForbidListen());
                labelLayerModule.setRecordingLabelVisible(callMeetingViewModel.someoneIsRecording() || callMeetingViewModel.userSelfRecording());
                labelLayerModule.setChairmanModeLabelVisible(showCharirModeLabel() || showSuperChairModeLabel());

                if (!callMeetingViewModel.isDriveMode()) {
                    labelLayerModule.showDanmakuLabelAndRestoreState();
                }
                if (labelLayerModule.getRequestSpeakList() != null && labelLayerModule.getRequestSpeakList().size() > 0) {
                    labelLayerModule.setRequestSpeakerLabelVisible(true);
                }

                updateSlideLeft();
                meetingRepository.firstEnterMeetingToast(callMeetingViewModel.getConferenceInfo());
                screenOrientationListener.enable();

                if (callMeetingViewModel.isForbidListen()) {
                    labelLayerModule.setMuteSpeakerLabelVisible(true);
                }

                //延迟100ms再更新CallStateManager
                meetingKitHandler.postDelayed(() -> {
                    callStateManager.showCallOngoing();
                }, 100);

                meetingRepository.resumeHowlDetect();
                // Reports the meeting connection to the callback with the join type and the user's
                // own audio and video mute choices.
                meetingEngine.getMeetingCallback().onBuriedMeetingConnect(callMeetingViewModel.getCallMeetingParam().getCallJoinType(),
                        callMeetingViewModel.getUserMuteAudio(), callMeetingViewModel.getUserMuteVideo());
                // Rejoining in drive mode with the camera on mutes it and sets waiteRoomToDrive,
                // so leaving drive mode later turns the camera back on.
                if (callMeetingViewModel.isDriveMode() && !menuBarViewModel.getMuteVideoState()) {
                    meetingRepository.operateVideoMute(true);
                    waiteRoomToDrive = true;
                }
            }
            // Both branches tell the chat module the waiting-room state and clear
            // beforeAudioOnlySetVideo, so an audio-only exit after this never unmutes the camera.
            chatModule.setWaitingRoom(isWaitingRoom);
            beforeAudioOnlySetVideo = false;
        });
        callMeetingViewModel.confPropOwnerLiveData().observe(this, aBoolean -> {
            menuBarViewModel.setMeetingHostOwner(meetingRepository.isMeetingHostOwner());
        });

        // Host status changes recompute host ownership, toolbar state, the waiting-room bubble and
        // invite button visibility together.
        callMeetingViewModel.isMeetingHostLiveData().observe(this, aBoolean -> {
            menuBarViewModel.setMeetingHostOwner(meetingRepository.isMeetingHostOwner());
            meetingRepository.checkToobarStatus();
            updateWaitingRoomBubble();
            menuBarViewModel.setInviteCallButtonVisible(meetingRepository.showInviteCallBtn());
        });

        callMeetingViewModel.chairHostLiveData().observe(this, aBoolean -> {
            // The repository's chair-host change runs only when co-chair host information exists;
            // the menu refresh below runs either way.
            if (callMeetingViewModel.getConfCtrlCoChairHost() != null) {
                meetingRepository.changeChairHost(aBoolean);
            }

            menuBarViewModel.setMeetingHostOwner(meetingRepository.isMeetingHostOwner());
            meetingRepository.checkToobarStatus();
            updateWaitingRoomBubble();
            menuBarViewModel.setInviteCallButtonVisible(meetingRepository.showInviteCallBtn());
        });

        callMeetingViewModel.p2pLiveData().observe(this, aBoolean ->
                menuBarViewModel.setMeetingHostOwner(meetingRepository.isMeetingHostOwner()));

        callMeetingViewModel.addOtherToMeetingLiveData().observe(this, inviteVideoInfos -> {
            // An empty invite list is ignored; otherwise the list is stored, danmaku hidden, the
            // invitation preview opened and the label shows the count, which is always above 0
            // here.
            if (!inviteVideoInfos.isEmpty()) {
                callMeetingViewModel.setInviteVideoInfos(inviteVideoInfos);
                labelLayerModule.hideDanmakuLabelAndSaveState();
                callMeetingViewModel.setCallInvitationPreview(true);

                int size = inviteVideoInfos.size();
                labelLayerModule.setInviteCallNum(size);

                if (size > 0) {
                    labelLayerModule.setInviteCallLabelVisible(true);
                }
            }
        });
        callMeetingViewModel.cancleInviteToMeetingLiveData().observe(this, videoInfo -> {
            // After removing one call the remaining count is read back from the view model;
            // reaching 0 hides the invite label.
            meetingRepository.removeOneCall(videoInfo);

            int size = callMeetingViewModel.getInviteVideoInfos().size();
            labelLayerModule.setInviteCallNum(size);
            if (size == 0) {
                labelLayerModule.setInviteCallLabelVisible(false);
            }
        });
        callMeetingViewModel.enableRenameLiveData().observe(this, aBoolean -> {
            menuBarViewModel.setReNameBtVisible(aBoolean);
            meetingRepository.setEnableRename();
        });
        menuBarViewModel.menuBarVisibleLiveData().observe(this, aBoolean -> {
            updateFlotMic(aBoolean);
            // The layout reserves the toolbar height only while the menu bar is visible, and 0
            // otherwise.
            meetingLayoutModule.setToolbarHeight(aBoolean ? menuBarViewModel.getToolbarHeight() : 0);
            // For quick meetings the invite member notice is shown only when the menu bar is
            // visible and inviteMemberVisible is true.
            if (callMeetingViewModel.getCallMeetingParam() != null &&
                    "QuickMeeting".equals(callMeetingViewModel.getCallMeetingParam().getIntentFrom())) {
                noticeLayerModule.setInviteMemberVisible(aBoolean && inviteMemberVisible);
            }
        });

        callMeetingViewModel.forceHanddownLiveData().observe(this, aBoolean -> {
            // The emitted value is ignored; the hand state becomes "meeting_hand_up" when
            // meetingCtrlDisableMute is true and "meeting_none" otherwise.
            if (callMeetingViewModel.meetingCtrlDisableMute()) {
                menuBarViewModel.setHandUpState("meeting_hand_up");
            } else {
                menuBarViewModel.setHandUpState("meeting_none");
            }
        });

        callMeetingViewModel.sortLayoutLiveData().observe(this, layoutInfo -> {
            // A null layout leaves the sort layout flag and layout unchanged.
            if (layoutInfo != null) {
                callMeetingViewModel.setConfSortLayout(true);
                meetingLayoutModule.setSortLayoutInfo(layoutInfo);
            }
        });

        callMeetingViewModel.noEnterMeetingVideoMuteLiveData().observe(this, mute -> {
            // Only a true value acts, hiding the menu bar and switching to the video preview;
            // false does nothing.
            if (mute) {
                menuBarViewModel.setMenuBarVisible(false);
                callStateManager.showVideoPreview();
            }

        });

        callMeetingViewModel.videoPreViewLiveData().observe(this, isPreview -> {
            // The floating mic is refreshed only when the preview closes; the layout's preview
            // flag follows the value either way.
            if (!isPreview) {
                updateFlotMic(menuBarViewModel.isMenuBarVisible());
            }
            meetingLayoutModule.setVideoPreView(isPreview);
        });

        callMeetingViewModel.audioOnlyLiveData().observe(this, aBoolean -> {
            meetingPreference.setShowIndexTip(false);
            // The layout returns to page 1 on audio-only changes unless in drive mode, in the
            // waiting room, or already there.
            if (!callMeetingViewModel.isDriveMode() && !callMeetingViewModel.isWaitingRoom() && meetingLayoutModule.getCurrentLayoutPage() != 1) {
                meetingLayoutModule.setCurrentLayoutPage(1);
            }
            meetingLayoutModule.setAudioOnlyMode(aBoolean);
            meetingRepository.onConfInfoChanged(callMeetingViewModel.getConferenceInfo());
            checkLockScreen();
            updatToobarMoreMenuState();
            // Entering audio-only with the camera on sets the flag and mutes the camera; leaving
            // unmutes it only if this observer did the muting.
            if (aBoolean && !menuBarViewModel.getMuteVideoState()) {
                beforeAudioOnlySetVideo = true;
                meetingRepository.operateVideoMute(true);
            } else if (beforeAudioOnlySetVideo) {

                // Without camera permission, the camera is unmuted only if the request is granted;
                // on denial the flag stays true so a later exit tries again.
                boolean cameraPermission = PermissionUtils.isCameraPermission(this);
                if (!cameraPermission) {
                    PermissionUtils.requestCamera(this, p -> {
                        if (p) {
                            meetingRepository.operateVideoMute(false);
                            beforeAudioOnlySetVideo = false;
                        }
                    }, forbidScreenShot());
                } else {
                    meetingRepository.operateVideoMute(false);
                    beforeAudioOnlySetVideo = false;
                }
            }
            setSwitchCallState(aBoolean);

            // Entering audio-only dismisses the unmute video query tagged "voice.mode"; leaving
            // snapshots the current camera state into videoMuteState.
            if (aBoolean)
                meetingRepository.dismissUnMuteVideoQueryDialog("voice.mode");
            else
                videoMuteState = menuBarViewModel.getMuteVideoState();

            // In audio-only mode a visible chairman label is hidden unless showCharirModeLabel is
            // true; otherwise its visibility is recomputed from both chairman checks.
            if (aBoolean && !showCharirModeLabel() && labelLayerModule.chairmanModeLabelVisible()) {
                labelLayerModule.setChairmanModeLabelVisible(false);
            } else {
                labelLayerModule.setChairmanModeLabelVisible(showCharirModeLabel() || showSuperChairModeLabel());
            }

            // In super chair mode an active annotation is toggled off, since setAnnotation
            // receives the negation of true.
            if (callMeetingViewModel.isSuperChairMode() && menuBarViewModel.isAnnotation()) {
                menuBarViewModel.setAnnotation(!menuBarViewModel.isAnnotation());
            }

            meetingRepository.setUpdateFeccdisable();
            meetingLayoutModule.setPagerIndicatorVisible(showIndicator());
        });


        callMeetingViewModel.bandwidthLimitedLiveData().observe(this, bandwidthLimited -> {
            // A bandwidth limit dismisses the unmute video query tagged "device.bt.limit"; a
            // camera that is on is turned off with a toast, and if video is forced on the video
            // button is re-enabled.
            if (bandwidthLimited) {
                meetingRepository.dismissUnMuteVideoQueryDialog("device.bt.limit");
                if (!menuBarViewModel.getMuteVideoState()) {
                    XYToast.showToast(getApplication(), R.string.xy_str_bandwidth_limit_close_camera);
                    meetingRepository.operateVideoMute(true, false);
                    if (callMeetingViewModel.isForceVideoOn()) {
                        menuBarViewModel.setVideoButtonEnabled(true);
                    }
                }
            }
        });

        callMeetingViewModel.videoPreviewDialogLiveData().observe(this, aBoolean -> {
            // The dialog flag also sets the preview flag and hides the menu bar while the preview
            // is shown.
            callMeetingViewModel.setVideopreview(aBoolean);
            menuBarViewModel.setMenuBarVisible(!aBoolean);

            if (aBoolean) {
                // The fragment and its screenshot setting are made only once; later shows reuse
                // the same instance and setting.
                if (cameraPreviewFragment == null) {
                    cameraPreviewFragment = new CameraPreviewFragment();
                    cameraPreviewFragment.setForbidScreenShot(forbidScreenShot());
                }
            }

            // Shows or hides the preview fragment in the full layer container under the tag
            // "VideoPreviewDialog"; on hide it is not recreated.
            ActivityUtils.showOrHideFragment(getSupportFragmentManager(), cameraPreviewFragment, R.id.full_layer, aBoolean, "VideoPreviewDialog");
        });
        // Every emission opens the chat page, whatever the value.
        callMeetingViewModel.enterChatPageLiveData().observe(this, aBoolean -> {
            goToChat();
        });

        menuBarViewModel.muteAudioStateLiveData().observe(this, isMute -> {
            noticeLayerModule.updateLockScreenAudioMuteState(isMute);
        });
        // Each lock-screen change is reported with clickSqeId and forwarded to the whiteboard
        // module.
        callMeetingViewModel.isLockScreenLiveData().observe(this, lockScreen -> {
            meetingEngine.getMeetingCallback().onBuriedMeetingLockScreen(clickSqeId, lockScreen);
            whiteboardModule.setLockScreen(lockScreen);
        });

        //回呼中心会议  会议控制栏更多更新
        callMeetingViewModel.callCenterCCCLiveData().observe(this, aBoolean -> {
            menuBarViewModel.setCallCenterCCC(aBoolean);
            if (aBoolean) {
                // In a call-center meeting the share menu is visible only when CCC share power is
                // "ON", the hall is not shown, and the UI config allows the share menu; a false
                // value leaves the share menu as it was.
                boolean forbidShare = "ON".equals(meetingPreference.getCCCSharePower()) && !menuBarViewModel.cccShowHall();
                forbidShare = forbidShare && meetingKitUiConfig.showMenuShare;
                menuBarViewModel.setShareMenuVisible(forbidShare);
            }
        });

        callMeetingViewModel.requestPermissionLiveData().observe(this, aBoolean ->
                requestCameraAudioPermission()
        );

        videoNoticeObserver = aBoolean -> {
            if (aBoolean) {
                // When the custom permission dialog returns false, a banner explains the camera
                // permission, using the configured description or the default string when it is
                // null or empty; a false value hides the banner.
                boolean permission = PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.CAMERA);
                if (!permission) {
                    String sysVideoPermissionDesc = meetingKitUiConfig.sysVideoPermissionDesc;
                    if (TextUtils.isEmpty(sysVideoPermissionDesc)) {
                        sysVideoPermissionDesc = getString(R.string.xy_str_video_info_describe);
                    }
                    noticePermission.setContentTitle(getString(R.string.xy_str_camera_permission_tip), sysVideoPermissionDesc);
                    noticePermission.setNoticePermissionVisible(true, Manifest.permission.CAMERA);
                }
            } else {
                noticePermission.setNoticePermissionVisible(false, Manifest.permission.CAMERA);
            }
        };
        callMeetingViewModel.videoNoticeLiveData().observeForever(videoNoticeObserver);

        audioNoticeObserver = aBoolean -> {
            if (aBoolean) {
                // Same flow as the camera notice for the microphone permission, with its own
                // configured description and default string.
                boolean permission = PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.RECORD_AUDIO);
                if (!permission) {
                    String sysAudioPermissionDesc = meetingKitUiConfig.sysAudioPermissionDesc;
                    if (TextUtils.isEmpty(sysAudioPermissionDesc)) {
                        sysAudioPermissionDesc = getString(R.string.xy_str_audio_info_describe);
                    }
                    noticePermission.setContentTitle(getString(R.string.xy_str_audio_permission_tip), sysAudioPermissionDesc);
                    noticePermission.setNoticePermissionVisible(true, Manifest.permission.RECORD_AUDIO);
                }
            } else {
                noticePermission.setNoticePermissionVisible(false, Manifest.permission.RECORD_AUDIO);
            }
        };
        callMeetingViewModel.audioNoticeLiveData().observeForever(audioNoticeObserver);

        //白板 共享内容 图片 权限监听android.permission.READ_EXTERNAL_STORAGE,android.permission.WRITE_EXTERNAL_STORAGE
        storageNoticeObserver = aBoolean -> {
            // The same two storage permissions are passed to show and hide, so the banner is
            // hidden with the set it was shown with.
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            if (aBoolean) {
                boolean permission = PermissionUtils.showCustomPermissionDialog(this, permissions);
                if (!permission) {
                    String sysAlbumPermissionDesc = meetingKitUiConfig.sysAlbumPermissionDesc;
                    if (TextUtils.isEmpty(sysAlbumPermissionDesc)) {
                        sysAlbumPermissionDesc = getString(R.string.xy_str_picture_info_describe);
                    }
                    noticePermission.setContentTitle(getString(R.string.xy_str_picture_info), sysAlbumPermissionDesc);
                    noticePermission.setNoticePermissionVisible(true, permissions);
                }
            } else {

                noticePermission.setNoticePermissionVisible(false, permissions);
            }
        };
        callMeetingViewModel.storageNoticeLiveData().observeForever(storageNoticeObserver);


        //蓝牙权限
        blueToothNoticeObserver = aBoolean -> {
            // Bluetooth connect permission notice, using the configured Bluetooth description or
            // its default string.
            String[] permissions = {"android.permission.BLUETOOTH_CONNECT"};

            if (aBoolean) {
                boolean permission = PermissionUtils.showCustomPermissionDialog(this, permissions);
                if (!permission) {
                    String sysBlueToothPermissionDesc = meetingKitUiConfig.sysBlueToothPermissionDesc;
                    if (TextUtils.isEmpty(sysBlueToothPermissionDesc)) {
                        sysBlueToothPermissionDesc = getString(R.string.xy_str_bluetooth_info_describe);
                    }
                    noticePermission.setContentTitle(getString(R.string.xy_str_bluetooth_info), sysBlueToothPermissionDesc);
                    noticePermission.setNoticePermissionVisible(true, permissions);
                }
            } else {
                noticePermission.setNoticePermissionVisible(false, permissions);
            }
        };
        callMeetingViewModel.blueToothConnectNoticeLiveData().observeForever(blueToothNoticeObserver);

        //电话权限
        readPhoneNoticeObserver = aBoolean -> {
            // Phone state permission notice, using the configured description or its default
            // string.
            String[] permissions = {"android.permission.READ_PHONE_STATE"};
            if (aBoolean) {
                boolean permission = PermissionUtils.showCustomPermissionDialog(this, permissions);
                if (!permission) {
                    String sysReadPhonePermissionDesc = meetingKitUiConfig.sysReadPhonePermissionDesc;
                    if (TextUtils.isEmpty(sysReadPhonePermissionDesc)) {
                        sysReadPhonePermissionDesc = getString(R.string.xy_str_read_phone_info_describe);
                    }
                    noticePermission.setContentTitle(getString(R.string.xy_str_read_phone_info), sysReadPhonePermissionDesc);
                    noticePermission.setNoticePermissionVisible(true, permissions);
                }
            } else {
                noticePermission.setNoticePermissionVisible(false, permissions);
            }
        };
        callMeetingViewModel.readPhoneNoticeLiveData().observeForever(readPhoneNoticeObserver);

        callMeetingViewModel.audioStartLiveData().observe(this, hasAudio -> {
            // Only a true value enables the local microphone through the engine; false leaves it
            // unchanged.
            if (hasAudio) {
                XYRTCEngineEx.getInstance().setLocalMicEnabled(true);
            }
        });

        confPropertyInfoObserver = refreshConfigPropertyInfo -> {
            // Page scrolling is allowed only when the property does not forbid turning pages and
            // no whiteboard, annotation or content-only mode is active; for example forbidTurnPage
            // false with a whiteboard shared still disables scrolling.
            boolean sharingContent = whiteboardViewModel.isShareWhiteBoard() || annotationModule.isAnnotationing() || callMeetingViewModel.isContentOnlyMode();
            meetingLayoutModule.setCallScrollLayoutPage(!refreshConfigPropertyInfo.forbidTurnPage && !sharingContent);
            menuBarViewModel.setInviteCallButtonVisible(meetingRepository.showInviteCallBtn());
            List<Long> confRoomOwnerList = refreshConfigPropertyInfo.confRoomOwnerList;
            // A null owner list leaves the owner flag unchanged; otherwise the flag becomes
            // whether the current user's id is in the list.
            if (confRoomOwnerList != null) {
                callMeetingViewModel.setMeetingConfPropOwner(confRoomOwnerList.contains(userInfo.userId));
            }
        };
        callMeetingViewModel.getConfPropertyInfoLiveData().observeForever(confPropertyInfoObserver);


        callMeetingViewModel.forceVideoOnLiveData().observe(this, aBoolean -> {
            // Forced video unmutes a muted camera, and the audio-only button is disabled exactly
            // while video is forced.
            if (aBoolean) {
                if (menuBarViewModel.getMuteVideoState()) {
                    meetingRepository.operateVideoMute(false);
                }
            }
            menuBarViewModel.setAudioOnlyButtonEnabled(!aBoolean);
        });

        callMeetingViewModel.pagePositionLiveData().observe(this, position -> {
            // Page position 0 turns drive mode on and any other position turns it off; an open
            // DTMF panel is closed and FECC state refreshed on every page change.
            callMeetingViewModel.setDriveMode(position == 0);
            if (contentLayerModule.dtmfVisible()) {
                contentLayerModule.setDtmfVisible(false);
            }
            meetingRepository.setUpdateFeccdisable();
        });
        callMeetingViewModel.driveModeLiveData().observe(this, driveMode -> {
            updateFlotMic(menuBarViewModel.isMenuBarVisible());
            menuBarViewModel.setDriveMode(driveMode);
            if (driveMode) {
                // The drive-mode toast is shown once; later entries skip it.
                if (firstDriveMode) {
                    firstDriveMode = false;
                    XYToast.showToast(getApplication(), R.string.xy_str_toast_drivemode);

                }
                startToolbarVisibleTimer();
                // Entering drive mode saves the camera state first; in audio-only mode the
                // observer returns here, so the camera is not touched and the pager indicator
                // update below is skipped.
                beforeDriveMode = true;
                videoMuteState = menuBarViewModel.getMuteVideoState();
                if (callMeetingViewModel.isAudioOnlyMode())
                    return;
                if (!videoMuteState) {
                    meetingRepository.operateVideoMute(true);
                }

                meetingRepository.dismissUnMuteVideoQueryDialog("driving.mode");
            } else {

                // Leaving drive mode re-sets the display name with its current value only when
                // drive mode had been entered.
                if (beforeDriveMode) {
                    callMeetingViewModel.setDisplayUserName(callMeetingViewModel.getDisplayUserName());
                }

                if (beforeDriveMode && !callMeetingViewModel.isAudioOnlyMode()) {
                    // Because && binds tighter, the camera is turned on when the waiting room
                    // muted it for driving and waiteRoomvideoMute is false, or when video is
                    // forced; otherwise the saved state is applied only if it differs from the
                    // current one.
                    if (waiteRoomToDrive && !waiteRoomvideoMute || callMeetingViewModel.isForceVideoOn()) {
                        meetingRepository.operateVideoMute(false);
                        waiteRoomToDrive = false;
                    } else if (videoMuteState != menuBarViewModel.getMuteVideoState()) {
                        meetingRepository.operateVideoMute(videoMuteState);
                    }
                    // The flag is cleared only on this non-audio-only path, so leaving drive mode
                    // in audio-only mode keeps it for a later exit.
                    beforeDriveMode = false;
                }
                languageModule.checkLanguageDialog();
                labelLayerModule.setChairmanModeLabelVisible(showCharirModeLabel() || showSuperChairModeLabel());
            }
            meetingLayoutModule.setPagerIndicatorVisible(showIndicator());
        });

        callMeetingViewModel.recvingVideoContentLiveData().observe(this, recvingVideoContent -> {
            // The screen share toast appears only when content starts arriving in drive mode
            // outside super chair mode.
            if (recvingVideoContent && callMeetingViewModel.isDriveMode() && !callMeetingViewModel.isSuperChairMode()) {
                XYToast.showToast(getApplication(), R.string.xy_str_toast_share_screen);
            }
        });

        callMeetingViewModel.newMeetingLiveData().observe(this, isNewMeeting -> {
            if (isNewMeeting) {
                // Becoming a new meeting returns the layout to page 1 if it is elsewhere; false
                // does nothing.
                if (meetingLayoutModule.getCurrentLayoutPage() != 1) {
                    meetingLayoutModule.setCurrentLayoutPage(1);
                }
            }
        });

        whiteboardViewModel.whiteVideoCellLiveData().observe(this, whiteCellSize -> whiteboardModule.setActiveSpeakerCellSize(whiteCellSize.getWidth(), whiteCellSize.getHeight()));

        callMeetingViewModel.mutilContentLayoutLiveData().observe(this, contentOnly -> {
            // Content-only layout turns annotation off unless content is locked or the user is
            // sharing content.
            if (contentOnly && menuBarViewModel.isAnnotation() && !shareContentViewModel.isLockContent() && !shareContentViewModel.isSharingContent()) {
                menuBarViewModel.setAnnotation(!menuBarViewModel.isAnnotation());
            }
            // Content-only layout together with content-only mode also hides the annotation
            // display.
            if (contentOnly && callMeetingViewModel.isContentOnlyMode()) {
                annotationModule.setShowingAnnotation(false);
            }
        });

        // Any change to the answer preview hides the conference answer view, whatever the value.
        callMeetingViewModel.callAnswerPreviewLiveData().observe(this, aBoolean -> melneTroModule.setConfAnswerViewVisible(false, false));

        callMeetingViewModel.updateDisplayNameLiveData().observe(this, displayName -> meetingLayoutModule.updateDisplayName(displayName));

        callMeetingViewModel.lockContentLostLiveData().observe(this, lockContentLost -> {
            // Losing locked content toggles an active annotation off.
            if (menuBarViewModel.isAnnotation()) {
                menuBarViewModel.setAnnotation(!menuBarViewModel.isAnnotation());
            }
        });
        callMeetingViewModel.meetingSupportVirtualBgLiveData().observe(this, supportVirtual -> fullLayerModule.resetSavedConfig());

        // The enablement value is ignored; any change to a share button dismisses the confirmation
        // dialog only when that button's share type is the pending one.
        menuBarViewModel.imageBtnEnabledLiveData().observe(this, imageBtnEnabled -> {
            if ("image".equals(shareType)) {
                meetingRepository.dismissShareContentConfirmDialog();
            }
        });
        menuBarViewModel.screenBtnEnabledLiveData().observe(this, screenBtnEnabled -> {
            if ("Content".equals(shareType)) {
                meetingRepository.dismissShareContentConfirmDialog();
            }
        });
        menuBarViewModel.whiteBoardBtnEnabledLiveData().observe(this, whiteBoardBtnEnabled -> {
            if ("Whiteboard ".equals(shareType)) {
                meetingRepository.dismissShareContentConfirmDialog();
            }
        });
        callMeetingViewModel.forbidScreenshotLiveData().observe(this, forbidWindow -> {
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays while
            // forbidden, and is cleared when allowed again.
            if (forbidWindow) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });

        callMeetingViewModel.conferenceNoLiveData().observe(this, conferenceNO -> meetingRepository.showInviteCallBtn());

        callMeetingViewModel.getConfAnswerShowingLiveData().observe(this, confAnswerShowing -> {
            // A showing conference answer closes the host preview, the add-more panel and the
            // request-speak preview, each only if open.
            if (confAnswerShowing) {
                if (callMeetingViewModel.isCallHostPreview()) callMeetingViewModel.setCallHostPreview(false);
                if (fullLayerModule.isAddMoreVisible()) fullLayerModule.addMoreDestroy();
                if (callMeetingViewModel.isCallRequestSpeakPreview())
                    callMeetingViewModel.setCallRequestSpeakPreview(false);
            }
        });
    }

    /*
     * Runs the in-meeting screen of an RTC call: it reads the launch parameters, picks outgoing,
     * incoming or live-watch mode, and connects phone-call, volume, screen-lock, microphone-energy and
     * orientation events to the meeting repository and view models. initData must run first, because
     * it creates the repositories, managers and listeners that handleListenerEvent and the other
     * helpers later dereference. UI state goes through the menu bar, content-share and call view
     * models and through the label, notice and layout modules. Engine calls go to the XYRTCEngineEx
     * singleton, and the chosen call parameters are saved as JSON in meetingPreference.
     */

    private void setWhiteboardOpen() {
        // The whiteboard is started from layout page 1. The page changes only when the layout is
        // not already there.
        if(meetingLayoutModule.getCurrentLayoutPage() != 1){
            meetingLayoutModule.setCurrentLayoutPage(1);
        }
        // The progress dialog appears only while the whiteboard is not yet enabled, and it cannot
        // be cancelled (false).
        if (!callMeetingViewModel.whiteboardEnable()) {
            showProgressDialog("", false);
        }
        // Subtitles, page scrolling, the pager indicator, host preview and the lock label are all
        // hidden so the whiteboard is drawn without overlays.
        labelLayerModule.setSubtitleLabelVisible(false);
        meetingLayoutModule.setCallScrollLayoutPage(false);
        meetingLayoutModule.setPagerIndicatorVisible(false);
        meetingLayoutModule.startWhiteboard();
        callMeetingViewModel.setCallHostPreview(false);
        labelLayerModule.setLockPeopleLabelVisible(false);
        menuBarViewModel.setWhiteBoardSharing(true);
        menuBarViewModel.setMenuBarVisible(false);
        // The auto-hide timer stops because the menu bar has just been hidden by hand and must not
        // be toggled back by the timer.
        stopToolbarVisibleTimer();
        checkLockScreen();
    }

    private void handleListenerEvent() {
        // init call Listener
        phoneStateManager.setPhoneStateCallback(new PhoneStateManager.PhoneStateCallback() {

            @Override
            public void onPhoneCallStart(int sopDuration) {
                meetingRepository.onPhoneCallStart(sopDuration);
                noticeLayerModule.setPhoneCallVisible(true);
            }

            @Override
            public void onPhoneCallStop() {
                // A call that ends while this client is neither in an RTC call nor watching live
                // changes nothing, so the phone-call notice is not hidden in that case.
                if (!(XYRTCEngineEx.getInstance().isInCall() || callMeetingViewModel.watchLive())) return;
                meetingRepository.onPhoneCallStop();
                noticeLayerModule.setPhoneCallVisible(false);
            }
        });
        // init Volume Listener
        volumeStateManager.setVolumeStateCallback((streamType, volume) -> {
            // Volume-key changes are ignored during a system phone call. At other times any change
            // unmutes the speaker and resumes howl detection.
            if (callMeetingViewModel.isInSystemCalling()) {
                return;
            }
            if (XYRTCEngineEx.getInstance().isSpeakerMuted()) {
                XYRTCEngineEx.getInstance().setSpeakerMute(false);
            }
            meetingRepository.resumeHowlDetect();
        });
        menuBarViewModel.meetingDurationLiveData().observeForever(callTimeObserver);

        XYRTCEngineEx.getInstance().setAudioMicChange(audioEnergy -> {
            // Maps engine energy to a display level. For example, energy 20 gives 3000 + 20 × 50 =
            // 4000, and energy 0 gives 3000.
            final int signalLevel = 3000 + audioEnergy * 50;
            // The engine may call back off the main thread, so the view update and repository
            // notification are posted to the main executor.
            AppExecutors.getInstance().mainThread().execute(() -> {
                boolean muteState = menuBarViewModel.getMuteAudioState();
                floatMicView.setAudioMicState(signalLevel, muteState);
                meetingRepository.onLocalMicEnergyChanged(signalLevel);
            });
        });

        //add contentAudioCapture error toast notify
        XYRTCEngineEx.getInstance().setContentCaptureEnable(new ContentCaptureCallback() {
            @Override
            public void onContentCaptureEnable(boolean enableAudioCapture) {
                // The toast shows once. The preference flag is cleared right after posting, so
                // later capture failures produce no toast until the flag is set again.
                if (meetingPreference.isContentAudioCaptureToast() && !enableAudioCapture) {
                    meetingKitHandler.postDelayed(contentAudioCaptureToastRunnable, 5 * 1000);
                    meetingPreference.saveContentAudioCaptureToast(false);
                }
            }

            @Override
            public void onAudioCaptureError(String error) {
                logger.info("ContentCapture error: " + error);
            }
        });

        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                // Screen off mutes video only when it is not already muted and the call is not
                // audio-only. isScreenLockMuteVideo records that this path did the mute.
                if (!(menuBarViewModel.getMuteVideoState() || callMeetingViewModel.isAudioOnlyMode())) {
                    isScreenLockMuteVideo = true;
                    meetingRepository.operateVideoMute(isScreenLockMuteVideo);
                }

            }

            @Override
            public void onUserPresent() {
                // Unmutes only if the screen-off handler muted the video, then clears the flag so
                // a second unlock does nothing.
                if(isScreenLockMuteVideo){
                    meetingRepository.operateVideoMute(false);
                    isScreenLockMuteVideo = false;
                }
            }

        });

        // Each finger-down on the call-center WebView toggles the menu bar. Returning false lets
        // the WebView still handle the touch.
        callCenterWebview.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                menuBarViewModel.setMenuBarVisible(!menuBarViewModel.isMenuBarVisible());
            }
            return false;
        });

    }

    /**
     * Order matters here. Orientation, power and sensor services come first, then the managers and
     * repositories, then the meeting service, then the camera orientation and intent data, and the
     * menu-bar visibility last.
     */
    private void initData() {
        screenOrientationListener = new ScreenOrientationListener(this);
        screenOrientationLiveData = new ScreenOrientationLiveData(this);
        screenOrientationLiveData.observeForever(screenOrientationObserver);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // This lock is only created here. The partial wake lock below is acquired at once and has
        // no timeout, so the CPU stays awake until it is released.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, JalrovikMeetingActivity.class.getSimpleName());
        batteryWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, JalrovikMeetingActivity.class.getSimpleName());
        batteryWakeLock.acquire();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        registerCallMeetingReceiver();
        screenListener = new ScreenListener(this);
        mColorFrontManner = new ColorFrontManner(this);
        needShowOrientationTips = isRotateOff();
        volumeStateManager = new VolumeStateManager();
        volumeStateManager.initVolumeListener(this);
        phoneStateManager = new PhoneStateManager();
        phoneStateManager.initSysCallListener(this);
        // The conference-control repository is attached to the meeting repository right after both
        // exist, before anything calls into meetingRepository.
        meetingRepository = new CallMeetingRepository(this);
        confCtrlRepository = new ConfCtrlRepository(this);
        meetingRepository.setConfCtrlRepository(confCtrlRepository);
        whiteboardRepository = new WhiteboardRepository(this);
        addOtherConference = new AddOtherConference(this);
        addOtherConference.setVisible(false);
        addOtherConference.setActionListener(this);
        floatMicView.setActivity(this);
        floatMicView.setActionListener(this);
        floatMicView.setUiCallback(this::forbidScreenShot);
        // On Android O and later, startForegroundService is required to start a service from this
        // context, and the service must then enter the foreground within the platform time limit.
        callService = new Intent(this, JalrovikMeetingService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(callService);
        } else {
            startService(callService);
        }
        bindService(callService, serviceConnection, Context.BIND_AUTO_CREATE);
        // A new random id is made each time initData runs.
        clickSqeId = UUIDUtil.randomUUID();
        // Runs before initIntentExtraData so the layout orientation is known before any call view
        // is shown.
        setInitCameraOrientation();
        // The engine callback is registered before initIntentExtraData starts the join, so a
        // meeting that connects at once still reaches this activity.
        XYRTCEngineEx.getInstance().addCallback(xyRTCEngineExCallback);
        initIntentExtraData();
        callMeetingViewModel.setUiSpeakersVisible(meetingPreference.enableUiSpeakers());
        // The orientation listener is enabled only on tablet devices. On other devices it is
        // created but stays idle.
        if (DeviceUtis.isTabletDevice(this)) {
            screenOrientationListener.enable();
        }
        menuBarViewModel.setChatButtonVisible(meetingKitUiConfig.showMenuChat);
        menuBarViewModel.setFeccVisible(meetingKitUiConfig.showMenuFecc);
        menuBarViewModel.setKeyBoardButtonVisible(meetingKitUiConfig.showMenuKeyboard);
        menuBarViewModel.setRecordButtonVisible(meetingKitUiConfig.showMenuRecord);
        menuBarViewModel.setIpcRecordButtonVisible(meetingKitUiConfig.showMenuIpcRecord);
        menuBarViewModel.setLiveRecordButtonVisible(meetingKitUiConfig.showMenuLiveRecord);
        // Unlike the other buttons, invite-call visibility comes from the meeting repository and
        // not from meetingKitUiConfig.
        menuBarViewModel.setInviteCallButtonVisible(meetingRepository.showInviteCallBtn());
        menuBarViewModel.setShareMenuVisible(meetingKitUiConfig.showMenuShare);
        menuBarViewModel.setShareScreenVisible(meetingKitUiConfig.showMenuScreen);
        menuBarViewModel.setShareImageButtonVisible(meetingKitUiConfig.showMenuImage);
        menuBarViewModel.setWhiteBoardVisible(meetingKitUiConfig.showMenuWhiteBoard);
        menuBarViewModel.setScreenShotVisible(meetingKitUiConfig.showMenuScreenShot);
        menuBarViewModel.setFaceInfoVisible(meetingKitUiConfig.showMenuFace);
        menuBarViewModel.setAudioOnlyVisible(meetingKitUiConfig.showMenuAudioOnly);
        menuBarViewModel.setSpecialEffectsBtVisible(meetingKitUiConfig.showMenuEffect);
        menuBarViewModel.setPipBtnVisible(meetingKitUiConfig.showMenuPip);
        menuBarViewModel.setLockScreenVisible(meetingKitUiConfig.showMenuLock);
        menuBarViewModel.setSettingVisible(meetingKitUiConfig.showMenuSetting);
        XYRTCEngineEx.getInstance().getH5PageFolder();
    }

    /**
     * Loads the launch CallMeetingParam into the view models and starts the flow its action names.
     */
    private void initIntentExtraData(){
        Bundle bundle = getIntent().getExtras();
        logger.info("initIntentExtraData bundle: "+ bundle +",getCallMeetingParam: " + callMeetingViewModel.getCallMeetingParam() );
        // With no extras and no parameter already held by the view model, there is nothing to
        // join, so the meeting callback returns to the main activity and this activity finishes.
        if(bundle == null && callMeetingViewModel.getCallMeetingParam() == null ){
            meetingEngine.getMeetingCallback().goMainActivity(this,null);
            finish();
            return;
        }
        // A bundle without a callMeetingParam entry leaves all state untouched.
        if(bundle != null) {
            CallMeetingParam callMeetingParam = bundle.getParcelable("callMeetingParam");
            if (callMeetingParam != null) {

                CameraPreviewManager.bindTo(this, meetingKitUiConfig.enableUvcCamera);

                callMeetingViewModel.setMyConference(callMeetingParam.isMyConference());
                callMeetingViewModel.setCallMeetingParam(callMeetingParam);
                callMeetingViewModel.setConferenceNo(callMeetingParam.getConferenceNo());
                callMeetingViewModel.setDisplayNum(callMeetingParam.getDisplayNum());
                callMeetingViewModel.setConferenceName(callMeetingParam.getConferenceName());

                String displayName = callMeetingParam.getLocalDisplayName();
                // An empty local display name falls back to the logged-in user's displayName.
                callMeetingViewModel.setDisplayUserName(TextUtils.isEmpty(displayName) ? userInfo.displayName : displayName);

                int mode = XYRTCEngineEx.getInstance().getMeetingInfo().callMode;
                // Preview is enabled only when the call is not video-muted and the engine's
                // callMode is 0. Both camera calls are skipped when no camera manager is bound.
                if (CameraPreviewManager.getCameraManager() != null)
                    CameraPreviewManager.getCameraManager().setPreviewEnabled(!callMeetingParam.isVideoMute() && mode == 0);
                if (CameraPreviewManager.getCameraManager() != null)
                    CameraPreviewManager.getCameraManager().setVideoMute(callMeetingParam.isVideoMute());
                // Only the outgoing action joins at once. Incoming shows the incoming view and
                // waits. Watch-live shows the live view and mutes the microphone with reason
                // "MuteByUser".
                if (IntentActions.Call.OUTGOING.equals(callMeetingParam.getAction())) {
                    callMeetingViewModel.setWatchLive(false);
                    callStateManager.showOutGoingView();
                    logger.info("websocket connect state: " + XYRTCEngineEx.getInstance().isWSConnected());
                    meetingRepository.joinMeeting();
                } else if (IntentActions.Call.INCOMING.equals(callMeetingParam.getAction())) {
                    callMeetingViewModel.setWatchLive(false);
                    callStateManager.showIncomingView();
                } else if (IntentActions.Call.WATCH_LIVE.equals(callMeetingParam.getAction())) {
                    callStateManager.showLive();
                    callMeetingViewModel.setWatchLive(true);
                    meetingRepository.operateAudioMute(true, "MuteByUser");
                }
                // Content-only mode is on exactly when meetingMode is 6, and in that mode the
                // lock-screen button is hidden even if the config allows it.
                callMeetingViewModel.setContentOnlyMode(callMeetingParam.getMeetingMode() == 6);
                menuBarViewModel.setLockScreenVisible(callMeetingParam.getMeetingMode() != 6 && meetingKitUiConfig.showMenuLock);
                menuBarViewModel.setContentOnlyMode(callMeetingParam.getMeetingMode() == 6);
                menuBarViewModel.setMeetingNumber(meetingRepository.getMeetingNumber());
                if(callMeetingParam.isAnonymousCall() )callMeetingViewModel.setRecordingEnable(false);
                callMeetingViewModel.setVideopreview(false);
                // Subtitles appear only when the meeting offers them and they are on by default.
                menuBarViewModel.setSubtitleVisible(callMeetingParam.isSubtitle() && callMeetingParam.isSubtitleDefault());
                callMeetingViewModel.setCallCenterCCC(callMeetingParam.isCallCenterType());
                // The user id is set before serialising, so the JSON saved to preferences carries
                // the caller's id.
                callMeetingParam.setCallUserId(userInfo.userId);
                meetingPreference.saveCallMeetingParam(JsonUtil.toJson(callMeetingParam));

            }
        }
    }

    /**
     * Maps display rotation to layout orientation and to the value sent to the engine. For
     * example, ROTATION_90 gives landscape with engine ROTATION_0, and ROTATION_0 or ROTATION_180
     * give portrait with engine ROTATION_270.
     */
    private void setInitCameraOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                meetingLayoutModule.setLandscape(false);
                XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(Surface.ROTATION_270);
                break;
            case Surface.ROTATION_90:
                meetingLayoutModule.setLandscape(true);
                XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(Surface.ROTATION_0);
                break;
            case Surface.ROTATION_270:
                meetingLayoutModule.setLandscape(true);
                XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(Surface.ROTATION_180);
                break;
        }
    }

    /**
     * Opens the host page with the current hostPageType and hides the waiting-room bubble.
     */
    private void parseH5PageInfoExtracted(H5PageInfo h5PageInfo, boolean isFirstOpenCallHost) {
        meetingRepository.showHostMeeting(h5PageInfo,hostPageType,isFirstOpenCallHost);
        noticeLayerModule.setWaitingRoomBubbleVisible(false);
    }

    /**
     * Reads a JSON string map and uses only the keys showRecording and showAttendee; other keys
     * are ignored. For example, {"showRecording":"TRUE","showAttendee":"no"} sets enableRecord to
     * true and showMenuAttendee to false, because parseBoolean accepts only a case-insensitive
     * "true".
     */
    private void meetingUiDisplayChanged(String message) {
        try {
            Map<String, String> map = (Map<String, String>) JsonUtil.toObject(message, new TypeToken<Map<String, String>>() {
            }.getType());
            for (String key : map.keySet()) {
                if ("showRecording".equals(key)) {
                    meetingKitUiConfig.enableRecord = Boolean.parseBoolean(map.get(key));
                }
                if ("showAttendee".equals(key)) {
                    meetingKitUiConfig.showMenuAttendee = Boolean.parseBoolean(map.get(key));
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged. The refresh below still runs, with the config left
            // as it was.
            logger.info("onMeetingUiDisplayChanged dispatch fail. " + e.getMessage());
        }
        callMeetingViewModel.updateCallUIConfig(true);
    }

    /**
     * The enterprise setting and the requested flag must both be true. A user with no enterpriseId
     * turns face recognition off without any network request.
     */
    private void handleUpdateAiConfig(boolean faceRecoginze) {
        if (TextUtils.isEmpty(userInfo.enterpriseId)) {
            updateFaceRecognize(false);
            return;
        }
        mApiRepository.getEnterpriseAiConfig(userInfo.enterpriseId, result -> {
            // Any non-Boolean result, such as an error object, disables face recognition.
            if (result instanceof Boolean) {
                updateFaceRecognize(((Boolean) result) && faceRecoginze);
            } else {
                updateFaceRecognize(false);
            }
            // The callback's function type expects a return value, so null is returned.
            return null;
        });
    }

    /**
     * Applies the face-recognition state everywhere at once: the host callback, the engine config
     * JSON, the menu button and the layout's face detection.
     */
    private void updateFaceRecognize(boolean faceRecoginze) {
        meetingEngine.getMeetingCallback().onFaceRecognizeEnable(faceRecoginze);
        Map<String, Object> configMap = new HashMap<>(1);
        configMap.put("enableFaceRecognize", faceRecoginze);
        // The electronic badge needs face recognition and the broadcastLocalFace preference to be
        // on together.
        configMap.put("electronicBadge", faceRecoginze && meetingPreference.broadcastLocalFace());
        XYRTCEngineEx.getInstance().setConfig(JsonUtil.toJson(configMap));
        menuBarViewModel.setFaceInfoVisible(faceRecoginze);
        if (faceRecoginze) {
            String currentDataSourceID = callMeetingViewModel.getFullVideoInfo() != null ? callMeetingViewModel.getFullVideoInfo().dataSourceID : "";
            // Detection starts only when the full-screen video is the local stream, and turning
            // the feature off always resets detection.
            if (XYRTCEngineEx.getInstance().getLocalVideoStreamId().equals(currentDataSourceID))
                meetingLayoutModule.checkStartFaceDetect();
        } else {
            meetingLayoutModule.resetStopFaceDetect();
        }
    }

    /**
     * Shown only when a chairman URI exists, the UI config allows the chairman label and drive
     * mode is off.
     */
    private boolean showCharirModeLabel(){
        return !TextUtils.isEmpty(callMeetingViewModel.getChairmanUri()) && meetingKitUiConfig.showCharimanMode && !callMeetingViewModel.isDriveMode();
    }

    /**
     * Shown only in super-chair mode, and never in content-only or drive mode.
     */
    private boolean showSuperChairModeLabel(){
        return callMeetingViewModel.isSuperChairMode() && !callMeetingViewModel.isContentOnlyMode() && !callMeetingViewModel.isDriveMode();
    }

    private void updateContentOnHold(ConferenceInfo info){
        // Nothing changes until conference property info has arrived.
        if(callMeetingViewModel.getConfPropertyInfo() == null)return;
        // The content label needs active sharing and content-live enabled, plus either the on-hold
        // option or a forced-content flag from the conference info.
        labelLayerModule.setContentLabelVisible(shareContentViewModel.isSharingContent() && callMeetingViewModel.getConfPropertyInfo().enableContentLive && (callMeetingViewModel.getConfPropertyInfo().enableContentLiveOnHold|| info.isForceContent() ));
        // Only the host sees the on-hold bubble, with the total content count from the conference
        // info.
        if(callMeetingViewModel.getConfPropertyInfo().enableContentLiveOnHold && callMeetingViewModel.isHoster()){
            noticeLayerModule.updateContentOnHoldBubble(info.getContentTotalNum());
        }
    }

    /*
     * Drives the in-meeting screen. Lifecycle callbacks set the view model's backstage flag, register
     * the proximity sensor and post foreground or background messages to meetingKitHandler. A private
     * broadcast receiver turns finish and hang-up broadcasts into repository or engine calls. Helper
     * methods set the visibility of the slide guide, the waiting-room bubble, the floating mic and the
     * call-center page from state read off the call, menu-bar and whiteboard view models. Delayed
     * Runnables posted on meetingKitHandler hide labels and hints later, and each is removed before it
     * is reposted so that only one copy is pending.
     */

    /**
     * Handles a launch delivered again to this activity. setIntent keeps getIntent() current for
     * initIntentExtraData. Extra data is read again only when the engine reports no active call
     * and the session is not a live watch, so the parameters of an ongoing meeting are not
     * overwritten. A schema launch with watchLive false is tagged with join type ahrefJoin before
     * the repository enters the meeting. With watchLive true the join type keeps its earlier
     * value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        logger.info("onNewIntent isInCall(): " + XYRTCEngineEx.getInstance().isInCall());
        if (!XYRTCEngineEx.getInstance().isInCall() && !callMeetingViewModel.watchLive()) {
            initIntentExtraData();
        }

        boolean isFromSchema = intent.getBooleanExtra("fromSchema", false);
        boolean watchLive = intent.getBooleanExtra("watchLive", false);
        logger.info("onNewIntent isFromSchema: " + isFromSchema + ",watchLive: " + watchLive);
        if (isFromSchema) {
            CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
            callMeetingParam.setWatchLive(watchLive);
            if (!watchLive) {
                callMeetingParam.setCallJoinType("ahrefJoin");
            }
            meetingRepository.enterMeetingFromSchema(intent);
        }

        // A content_share_cancell_flag of true clears the image-sharing flag in the menu-bar
        // state. A missing extra defaults to false and leaves that flag unchanged.
        boolean cancellShareContent = intent.getBooleanExtra("content_share_cancell_flag", false);
        if (cancellShareContent) {
            menuBarViewModel.setImageSharing(false);
        }
    }

    /**
     * Clears the backstage flag and starts proximity updates at the normal sensor delay when a
     * sensor exists.
     */
    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        logger.info("meeting onResume");
        callMeetingViewModel.setBackstage(false);
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // 60002: moved to background, 60003: back in foreground
        if (meetingKitHandler != null) {
            // Removing any pending background message first means that a stop followed by a resume
            // within 200 ms drops the background notice, so only the foreground one is delivered.
            meetingKitHandler.removeMessages(MSG_SHOW_FLOAT_WINDOW);
            meetingKitHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_WINDOW, 200);
        }

        // The mic-error eviction flag is used once. It is reset here and message 60005 goes out
        // after 300 ms, so a later resume does not send it again.
        if (callMeetingViewModel.isMicErrorEvicted()) {
            callMeetingViewModel.setMicErrorEvicted(false);
            meetingKitHandler.sendEmptyMessageDelayed(MSG_MIC_RESTART, 300);
        }
    }

    /**
     * Resumes the call state manager and turns camera preview back on when video should be live.
     * This method never turns the preview off.
     */
    @Override
    protected void onActivityStart() {
        super.onActivityStart();
        logger.info("meeting onStart");
        callStateManager.onResume();
        callMeetingViewModel.setBackstage(false);

        if (shareContentModule != null) {
            shareContentModule.activityOnStart();
        }
        CallMeetingParam param = callMeetingViewModel.getCallMeetingParam();
        boolean muteVideoState = menuBarViewModel.getMuteVideoState();
        boolean isAudioOnlyMode = callMeetingViewModel.isAudioOnlyMode();

        // open needs four conditions to hold: video not muted in the menu bar, not audio-only, a
        // parameter object present and its own video-mute flag clear. Example: menu mute false,
        // audio-only false, param present but isVideoMute true gives false, so the preview is left
        // as it is.
        boolean open = !muteVideoState && !isAudioOnlyMode && param != null && !param.isVideoMute();

        if (CameraPreviewManager.getCameraManager() != null && open) {
            CameraPreviewManager.getCameraManager().setPreviewEnabled(true);
        }
    }

    /**
     * Mirrors onActivityStart. It pauses the state manager, marks the meeting as backstage, and
     * hands an active screen share to the share module's background handling.
     */
    @Override
    protected void onActivityStop() {
        super.onActivityStop();
        logger.info("meeting onStop");
        callStateManager.onPause();
        callMeetingViewModel.setBackstage(true);
        if (shareContentModule != null && shareContentViewModel.isSharingScreen()) {
            shareContentModule.moveTobackSharingScreen();
        }
        // Cancelling 60003 and delaying 60002 by 200 ms lets a resume within that window cancel
        // this background message, so the two posts never both take effect.
        if (meetingKitHandler != null) {
            meetingKitHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
            meetingKitHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_WINDOW, 200);
        }
    }

    public void disconnectChat() {
        XYRTCEngineEx.getInstance().disconnectChat();
    }

    private void registerCallMeetingReceiver() {
        callReceiver = new MeetingCallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.finish.meeting");
        intentFilter.addAction("action.meeting.ui.config.hangup");
        // From API 33 the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other apps out of this
        // receiver. Older versions go through ContextCompat, which keeps the receiver private to
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(callReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, callReceiver, intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Shows the slide-left guide only when there are at least two displayable endpoints, the
     * preference says the guide has not been shown, the call is not anonymous and no chairman URI
     * is set. None of whiteboard share, audio-only, live watch, drive, chat or content-only may be
     * active either. This method never hides the layer, so a failed check leaves its visibility as
     * it is.
     */
    private void updateSlideLeft() {
        if (callMeetingViewModel.getDisplayableEpCount() >= 2 && !meetingPreference.isShowSlideLeftGuide() && !callMeetingViewModel.getCallMeetingParam().isAnonymousCall() && TextUtils.isEmpty(callMeetingViewModel.getChairmanUri()) && !whiteboardViewModel.isShareWhiteBoard() && !callMeetingViewModel.isAudioOnlyMode() && !callMeetingViewModel.watchLive() && !callMeetingViewModel.isDriveMode() && !callMeetingViewModel.isGoChat() && !callMeetingViewModel.isContentOnlyMode()) {
            noticeLayerModule.setSlideLayerVisible(true);
        }
    }

    /**
     * Compares the server's on-hold count with the last count stored in the view model, so the
     * bubble is refreshed only when more people wait than were last seen.
     */
    private void updateWaitingRoomBubble() {
        ConferenceInfo info = callMeetingViewModel.getConferenceInfo();
        if (info == null) {
            return;
        }

        if (callMeetingViewModel.isContentOnlyMode()) {
            noticeLayerModule.setWaitingRoomBubbleVisible(false);
            return;
        }

        logger.info("info.getOnHoldCount() = " + info.getOnHoldCount() + " , callMeetingViewModel.getHoldCount() = " + callMeetingViewModel.getHoldCount());
        boolean isMyConferenceNo = callMeetingViewModel.isMyConferenceNo();
        boolean isMeetingHost = callMeetingViewModel.isMeetingHost();
        boolean isChairHost = callMeetingViewModel.isChairHost();
        // Hosts (own conference number, meeting host or chair host) track holdCount, and group
        // leaders track groupHoldCount. For everyone else the bubble is always hidden.
        if (isMyConferenceNo || isMeetingHost || isChairHost) {
            // An empty queue hides the bubble only if it is showing, and it resets the stored
            // count to 0.
            if (info.getOnHoldCount() == 0 && noticeLayerModule.isWaitingRoomBubbleVisible()) {
                callMeetingViewModel.setOnHoldCount(0);
                logger.info("当等候室为空的时候，callMeetingViewModel.getHoldCount() = " + callMeetingViewModel.getHoldCount());
                noticeLayerModule.setWaitingRoomBubbleVisible(false);
            } else if (info.getOnHoldCount() > 0 && callMeetingViewModel.getHoldCount() < info.getOnHoldCount() && !callMeetingViewModel.visibleCallHostPage()) {
                noticeLayerModule.updateWaitingRoomBubbleDescribe(info.getOnHoldCount() + "");
                noticeLayerModule.updateWaiteRoomBubbleLayout();
                callMeetingViewModel.setOnHoldCount(info.getOnHoldCount());
            } else if (callMeetingViewModel.getHoldCount() > info.getOnHoldCount()) {
                callMeetingViewModel.setOnHoldCount(info.getOnHoldCount());
                logger.info("callMeetingViewModel.onHoldCount() = " + callMeetingViewModel.getHoldCount());
            }
        } else if (callMeetingViewModel.isGroupLeader()) {
            if (info.getOnHoldCount() == 0 && noticeLayerModule.isWaitingRoomBubbleVisible()) {
                noticeLayerModule.setWaitingRoomBubbleVisible(false);
            } else if (info.getOnHoldCount() > 0 && callMeetingViewModel.getGroupHoldCount() < info.getOnHoldCount() && !callMeetingViewModel.visibleCallHostPage()) {
                noticeLayerModule.updateWaitingRoomBubbleDescribe(info.getOnHoldCount() + "");
                noticeLayerModule.updateWaiteRoomBubbleLayout();
                callMeetingViewModel.setGroupHoldCount(info.getOnHoldCount());
            }
        } else {
            noticeLayerModule.setWaitingRoomBubbleVisible(false);
        }
    }

    /**
     * disable is read only after every blocking condition has passed, and any blocker hides the
     * mic whatever disable is. The current mute state is passed on every path, so the view gets it
     * even when hidden.
     */
    private void updateFlotMic(boolean disable) {
        boolean mute = menuBarViewModel.getMuteAudioState();
        if (meetingPreference.enableFloatMic()) {
            if (callMeetingViewModel.isWaitingRoom()) {
                floatMicView.setFloatMicIsVisible(false, mute);
                return;
            }
            if (callMeetingViewModel.isOnlyIPCDevice() || menuBarViewModel.isMoreDialogShowing() || menuBarViewModel.isShareDialogShowing() || fullLayerModule.isAddMoreVisible() || callMeetingViewModel.visibleCallHostPage() || menuBarViewModel.isAnnotation() || callMeetingViewModel.isWaitingRoom() || callMeetingViewModel.isVideoPreview() || !callMeetingViewModel.isMeetingConnect() || callMeetingViewModel.isLockScreen() || callMeetingViewModel.isContentOnlyMode() || callMeetingViewModel.watchLive() || callMeetingViewModel.isDriveMode()) {
                floatMicView.setFloatMicIsVisible(false, mute);
                return;
            }
            floatMicView.setFloatMicIsVisible(!disable, mute);
        } else {
            floatMicView.setFloatMicIsVisible(false, mute);
        }
    }

    /**
     * Shows the menu bar at once, and no delayed hide is scheduled here.
     */
    public void startToolbarVisibleTimer() {
        menuBarViewModel.setMenuBarVisible(true);
    }

    private void stopToolbarVisibleTimer() {
        menuBarViewModel.setMenuBarVisible(false);
    }

    /**
     * Debounces layout requests. Each call cancels a pending request and posts it again, so a
     * burst of orientation changes yields one layout 200 ms after the last. It is skipped while no
     * conference info exists.
     */
    private void reqLayoutOrientationChange() {
        if (meetingKitHandler != null && callMeetingViewModel.getConferenceInfo() != null) {
            meetingKitHandler.removeCallbacks(reqLayoutRunnable);
            meetingKitHandler.postDelayed(reqLayoutRunnable, 200);
        }
    }

    /**
     * Restarts the five-second countdown that hides the video status label, so calling it again
     * before the hide runs pushes the hide back.
     */
    private void startVideoStatusVisibleTimer() {
        if (meetingKitHandler != null) {
            meetingKitHandler.removeCallbacks(videoStatusRunnable);
            meetingKitHandler.postDelayed(videoStatusRunnable, 5 * 1000);
        }
    }

    private void stopVideoStatusVisibleTimer() {
        if (meetingKitHandler != null) {
            meetingKitHandler.removeCallbacks(videoStatusRunnable);
        }
    }

    /**
     * Uses the call-center layout only when the view model's callCenterCCC flag is set and the
     * parameter's center mode is exactly INTERACTION. Any other combination restores the normal
     * call layers.
     */
    private void callCenterCCC() {
        boolean callCenterCCC = this.callMeetingViewModel.callCenterCCC();
        boolean isInteractionMode = callCenterCCC && "INTERACTION".equals(callMeetingViewModel.getCallMeetingParam().getCallCenterMode());
        if (callCenterCCC && isInteractionMode) {
            menuBarViewModel.setMenuBarVisible(true);
            menuBarViewModel.setMeetingNumber(callMeetingViewModel.getCallMeetingParam().getConferenceNo());
            updateCallCenterState(true);
            WebSettings webSettings = callCenterWebview.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "JALROVIK");
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.callCenterWebview.addJavascriptInterface(new CallCenterJavaScriptInterface(), "webkit");
            // The URL carries the local call URI, the conference number, a fixed mobile button
            // type and the current time in milliseconds. The time value and LOAD_NO_CACHE make
            // every load a separate request.
            String callCenterUri = meetingKitUiConfig.callCenterServer + "?uri=" + callMeetingViewModel.getLocalCallUri() + "&customer_number=" + callMeetingViewModel.getCallMeetingParam().getConferenceNo() + "&buttonType=mobile" + "&t=" + System.currentTimeMillis();
            logger.info("callCenterUri: " + callCenterUri);
            this.callCenterWebview.loadUrl(callCenterUri);
            this.callCenterWebview.setBackgroundColor(Color.TRANSPARENT);
            // Page start shows a progress dialog, and page finish makes the WebView visible and
            // dismisses the dialog. Load and HTTP errors are only logged.
            this.callCenterWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    logger.info("ccc onPageStarted");
                    showProgressDialog("", true);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    logger.info("ccc onPageFinished");
                    view.setVisibility(View.VISIBLE);
                    hideProgressDialog();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    logger.info("ccc onReceivedError: " + error.toString() + ",request: " + request.toString());
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    logger.info("onReceivedHttpError: " + errorResponse.toString() + ",request: " + request.toString());
                }
            });
        } else {
            updateCallCenterState(false);
        }
    }

    /**
     * Switches between the two layouts. The call, notice, fragment and invite views hide while the
     * WebView shows, or the other way round, and the menu module is told which mode is active.
     */
    private void updateCallCenterState(boolean isCallCenter) {
        layoutCall.setVisibility(isCallCenter ? View.GONE : View.VISIBLE);
        flNoticeLayer.setVisibility(isCallCenter ? View.GONE : View.VISIBLE);
        fragmentContainer.setVisibility(isCallCenter ? View.GONE : View.VISIBLE);
        confInviteOther.setVisibility(isCallCenter ? View.GONE : View.VISIBLE);
        callCenterWebview.setVisibility(isCallCenter ? View.VISIBLE : View.GONE);
        menuModuleModule.setCallCenterCCC(this, isCallCenter);

        // The invite hint shows only in normal mode for a QuickMeeting launch, and only while
        // inviteMemberVisible is still true. The runnable posted below clears that flag, which
        // ends later showings.
        if (!isCallCenter && inviteMemberVisible && "QuickMeeting".equals(callMeetingViewModel.getCallMeetingParam().getIntentFrom())) {
            noticeLayerModule.setInviteMemberVisible(true);
            // hide the invite hint again after five seconds
            meetingKitHandler.postDelayed(inviteMemberRunnable, 5000L);
        }
    }

    /*
     * Hosts the meeting screen and turns numbered user actions from its UI into calls on the modules,
     * view models and repositories it holds. onUserAction switches on the action code, reads optional
     * values from the Bundle, checks the current state in CallMeetingViewModel, MenuBarViewModel and
     * WhiteboardViewModel, then calls repository or module methods, and usually reports the event
     * through meetingEngine's meeting callback. A few flags are kept on the activity between actions:
     * the invite-member hint, the FECC state, the host page type and the waiting-room video mute.
     * Accepting an invitation (202) resets much of this UI state and calls onUserAction again with
     * code 5 to stop recording.
     */

    /**
     * Codes with no case do nothing. Cases 9, 232, 231, 243 and 40 read args without a null check,
     * so callers must pass a Bundle for them. Cases 5 and 203 accept null. A Bundle key that is
     * missing gives the default value shown in each getBoolean or getString call.
     */
    @Override
    public void onUserAction(int nAction, Bundle args) {
        switch (nAction) {
            case USER_OPERATE_MORE:
                //更多
                meetingEngine.getMeetingCallback().onBuriedMore();
                // Only the first "more" tap while the hint shows does this work: it cancels the
                // pending runnable so it cannot fire later, then hides the hint at once.
                if (inviteMemberVisible) {
                    meetingKitHandler.removeCallbacks(inviteMemberRunnable);
                    noticeLayerModule.setInviteMemberVisible(false);
                    inviteMemberVisible = false;
                }
                break;
            // Ends the meeting through the repository, then reports it. Case 233 takes the group
            // path and reports nothing.
            case USER_ACTION_HANGUP:
                //结束会议
                meetingRepository.hangupEndMeeting();
                meetingEngine.getMeetingCallback().onBuriedHangupEndMeeting();
                break;
            case USER_ACTION_GROUP_HANGUP:
                meetingRepository.hangupEndGroupMeeting();
                break;
            case USER_ACTION_SINGLE_CLICK:
                callSingleClickEvent();
                break;
            // A missing key gives muteVideo false, which is treated as a request to open the
            // camera. needPreview defaults to true.
            case USER_ACTION_MUTE_VIDEO:
                //开关摄像头
                boolean muteVideo = args.getBoolean("key_video_state", false);
                boolean needPreviewBeforeOpenCamera = args.getBoolean("key_need_preview_before_open_camera", true);
                // Example: previewBeforeJoin() is true and the key is absent, so enablePreview is
                // true. With muteVideo false the preview dialog opens and the camera is not
                // switched here.
                boolean enablePreview = meetingPreference.previewBeforeJoin() && needPreviewBeforeOpenCamera;
                //带宽受限时只拦截打开摄像头，关闭摄像头不受影响
                if (!muteVideo && callMeetingViewModel.isBandwidthLimited()) {
                    XYToast.showToast(getApplication(), R.string.xy_str_bandwidth_limit_tip);
                    // Returning here, rather than breaking, also skips setVideoSwitchEnable and
                    // the video report.
                    return;
                }

                if (enablePreview && !muteVideo) {
                    //要使用预览弹窗且要打开摄像头，弹出弹窗开启功能,否则直接界面按钮逻辑
                    callMeetingViewModel.setVideoPreviewDialog(true);
                    return;
                }
                // Order matters: the mute is applied first, then the switch's enabled state is
                // updated to match, and only then is the event reported.
                meetingRepository.operateVideoMute(muteVideo);
                setVideoSwitchEnable();
                //buried
                meetingRepository.reportVideoEvent();

                break;
            case AUDIO_COMMON_OPERATE:
                //开关麦克风
                boolean muteAudio = args.getBoolean("key_audio_state", false);
                meetingRepository.operateAudioMute(muteAudio, "MuteByUser");
                //buried
                meetingRepository.reportAudioEvent(false);
                break;
            case USER_ACTION_SWITCH_CAMERA:
                // Switches the camera on the shared CameraPreviewManager instance, then reports
                // the switch.
                CameraPreviewManager.getCameraManager().switchCamera();
                meetingEngine.getMeetingCallback().onBuriedSwitchCamera();
                break;
            case USER_ACTION_RENAME:
                // SOFT_INPUT_ADJUST_PAN makes the window pan so the focused field stays visible,
                // instead of resizing, before the rename dialog opens.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                meetingRepository.showReNameDialog();
                meetingEngine.getMeetingCallback().onBuriedRename();
                break;
            case USER_ACTION_CAPTURE:
                //截图
                meetingRepository.userCapture();
                break;
            // Cases 51 and 52 mirror each other. Both send the request state to the repository,
            // store it in the menu bar model, show the bar and restart its auto-hide timer so the
            // change can be seen.
            case USER_ACTION_REQUEST_SPEAK:
                //请求发言
                meetingRepository.requestSpeak(true);
                menuBarViewModel.setRequestSpeaking(true);
                menuBarViewModel.setMenuBarVisible(true);
                startToolbarVisibleTimer();
                meetingEngine.getMeetingCallback().onBuriedRequestSpeak();
                break;
            case USER_ACTION_CANCEL_SPEAK:
                meetingRepository.requestSpeak(false);
                menuBarViewModel.setRequestSpeaking(false);
                menuBarViewModel.setMenuBarVisible(true);
                startToolbarVisibleTimer();
                meetingEngine.getMeetingCallback().onBuriedCancelRequestSpeak();
                break;
            // Each of the next few cases opens one preview or dialog and then reports the click
            // through the meeting callback.
            case USER_ACTION_PIP:
                meetingRepository.changePipMode();
                meetingEngine.getMeetingCallback().onBuriedSwitchPipMode();
                break;
            case USER_OPERATE_SEETING:
                callMeetingViewModel.setCallSettingPreview(true);
                meetingEngine.getMeetingCallback().onBuriedSetting();
                break;
            case USER_ACTION_SPECIAL_EFFECTS:
                callMeetingViewModel.setVirtualAndBeautyEffectPreview(true);
                meetingEngine.getMeetingCallback().onBuriedSpecialEffect();
                break;
            // Hides the message bubble before opening chat. Case 219 opens chat without hiding it
            // but reports the click.
            case USER_ACTION_CLICK_MESSAGE_BUBBLE:
                noticeLayerModule.setMessageBubbleVisible(false);
                goToChat();
                break;
            case USER_ACTION_SHOW_FACE_SETTING:
                faceModule.showFaceSettingDialog();
                meetingEngine.getMeetingCallback().onBuriedFaceSetting();
                break;
            case USER_ACTION_AUDIO_ONLY:
                // The layout goes back to page 1 before audio-only mode is toggled.
                if (meetingLayoutModule.getCurrentLayoutPage() != 1) {
                    meetingLayoutModule.setCurrentLayoutPage(1);
                }
                //当前的状态进行取反
                boolean mode = !menuBarViewModel.isAudioOnlyMode();
                updateVoiceMode(mode);
                menuBarViewModel.setAudioOnlyMode(mode);
                meetingEngine.getMeetingCallback().onBuriedAudioOnlyMode(mode);
                break;
            case USER_ACTION_CLICK_ADD_OTHER:
                // The danmaku label state is saved here and restored in case 200 once people are
                // picked, or in case 50.
                labelLayerModule.hideDanmakuLabelAndSaveState();
                fullLayerModule.showAddMore();
                break;
            case USER_ACTION_ADD_OTHER:
                labelLayerModule.showDanmakuLabelAndRestoreState();
                // The picked list comes back as an untyped ArrayList of parcelables and is passed
                // straight to addInvitePeople.
                ArrayList remoteList
                        = args.getParcelableArrayList("CALL_EVENT_ADDOTHER");
                meetingRepository.addInvitePeople(remoteList);
                break;
            case USER_ACTION_CANCEL_ADDOTHER:
                // A null Bundle skips the cancel entirely.
                if (null != args) {
                    ArrayList<String> inviteUserList
                            = args.getStringArrayList("JALROVIK_CALL_EVENT_CANCEL_ADDOTHER");
                    meetingRepository.cancleInvitePeople(inviteUserList);
                }
                break;
            case USER_ACTION_SHARE_IMAGE:
                // A conflict exists only when property info is present, content live is disabled,
                // and video content is being received or a whiteboard is shared. With null
                // property info the share goes ahead directly.
                ConfPropertyInfo propertyInfo = callMeetingViewModel.getConfPropertyInfo();
                if (propertyInfo != null && !propertyInfo.enableContentLive
                        && (callMeetingViewModel.isRecvingVideoContent() || whiteboardViewModel.isShareWhiteBoard())) {
                    shareType = "image";
                    // With enableConflictContent the user may confirm and replace the current
                    // content. Otherwise the conflict dialog opens and nothing is shared from this
                    // path.
                    if (meetingKitUiConfig.enableConflictContent) {
                        meetingRepository.showShareContentCofirmDialog(new XYCallback() {
                            @Override
                            public void onResult(Object result) {
                                // The interface's default onResult runs first. The share goes
                                // ahead only when the result equals "ok", and any other result,
                                // including null, does nothing.
                                XYCallback.super.onResult(result);
                                if ("ok".equals(result)) {
                                    menuBarViewModel.setFeccButtonVisible(false);
                                    // Type 3 is used for this share, while case 41 uses type 0. In
                                    // both paths the FECC button is hidden before the safety
                                    // check.
                                    shareContentModule.shareSafeCheck(ContentType.CONTENT_TYPE_PICTURE);
                                }
                            }
                        });
                    } else {
                        meetingRepository.showShareContentConflictDialog();
                    }

                } else {
                    menuBarViewModel.setFeccButtonVisible(false);
                    shareContentModule.shareSafeCheck(ContentType.CONTENT_TYPE_PICTURE);
                }
                break;
            case USER_ACTION_CLICK_SHOW_FLOAT:
                meetingRepository.showFloatWindow();
                meetingEngine.getMeetingCallback().onBuriedClickShowFloat();

                break;
            case DEBUG_MEDIA_INFO:
                noticeLayerModule.setMediaInfoVisible(true);
                meetingRepository.startRefreshStatisticsInfo();
                meetingEngine.getMeetingCallback().onBuriedDebugMediaInfo();
                break;
            case CONFERENCE_DETAIL_GUIDE:
                ConfPropertyInfo confPropertyInfo = callMeetingViewModel.getConfPropertyInfo();
                // Details open unless only the owner may invite and the user is not the host.
                // Example: onlyOwnerInvite true and isHoster() false gives nothing shown and
                // nothing reported. Null property info always opens the dialog.
                boolean enableRequestAdmin = confPropertyInfo != null && confPropertyInfo.onlyOwnerInvite;
                boolean isHost = callMeetingViewModel.isHoster();
                if (!enableRequestAdmin || isHost) {
                    meetingRepository.showConferenceDetailDialog();
                    meetingEngine.getMeetingCallback().onBuriedConferenceDetail();
                }
                break;

            case DEBUG_AUDIO_DUMP: {
                // Cases 226 and 105 call the same dump method and differ only in the label they
                // pass.
                meetingRepository.mediaDatadump("audio_dump");
                break;
            }
            case DEBUG_SAVE_DUMP: {
                meetingRepository.mediaDatadump("media_dump");
                break;
            }
            // Works like case 9 without the bandwidth check or the preview dialog, and also stores
            // the mute while in the waiting room.
            case VIDEO_COMMON_OPERATE:
                boolean videoMute = args.getBoolean("key_video_state", false);
                meetingRepository.operateVideoMute(videoMute);
                setVideoSwitchEnable();
                if (callMeetingViewModel.isWaitingRoom()) {
                    waiteRoomvideoMute = videoMute;
                }
                meetingRepository.reportVideoEvent();
                break;
            case USER_ACTION_CLOSE_MESSAGE_BUBBLE:
                //关闭消息气泡后仍显示未读消息数
                chatModule.saveCloseMessageBubble(true);
                // After the bubble is closed, the menu bar badge is set to the chat message count
                // kept by the view model.
                menuBarViewModel.setChatMessageCount(callMeetingViewModel.chatMsgCount());
                break;
            case CLOSE_QR_SHARE_FRAGMENT:
                callMeetingViewModel.showQrShareConference(false);
                // Hides the QR share and destroys the call state manager. Case 202 destroys it too
                // before accepting an invitation.
                callStateManager.destroy();
                break;
            case USER_ACTION_SHOW_LANGUAGE:
                languageModule.showLanguageSelectDialog();
                meetingEngine.getMeetingCallback().onBuriedTranslator();
                break;
            case USER_ACTION_EXCHANGE_ORIENTATION:
                startToolbarVisibleTimer();
                changeSetOrientation();
                break;
            case USER_ACTION_NET_TEST:
                callMeetingViewModel.setShowNetworkTest(true);
                break;
            case USER_ACTION_BACK_PRESS:
                onBackPressed();
                break;
            case USER_MENU_EXPAND_ANNOTATION:

                // The expand action goes to the whiteboard tools while a whiteboard is shared, and
                // otherwise to the annotation tools.
                if (whiteboardViewModel.isShareWhiteBoard()) {
                    whiteboardModule.setWhiteboardToolsExpand();
                } else {
                    annotationModule.setAnnotationToolsExpand();
                }
                break;
            case USER_ACTION_SWITCH_ANNOTATION:
                // Toggles annotation. The menu bar is hidden only when annotation is being turned
                // on, and it is not shown again when turning it off.
                boolean isAnnotation = menuBarViewModel.isAnnotation();
                boolean annotation = !isAnnotation;
                if (!isAnnotation) {
                    menuBarViewModel.setMenuBarVisible(false);
                }
                menuBarViewModel.setAnnotation(annotation);
                break;
            case USER_ACTION_START_SHARESCREEN:
                // Same conflict check as case 27, with share type 0 and no change to the FECC
                // button.
                ConfPropertyInfo propertyInfoShare = callMeetingViewModel.getConfPropertyInfo();
                if (propertyInfoShare != null && !propertyInfoShare.enableContentLive
                        && (callMeetingViewModel.isRecvingVideoContent() || whiteboardViewModel.isShareWhiteBoard())) {
                    shareType = "Content";
                    if (meetingKitUiConfig.enableConflictContent) {
                        meetingRepository.showShareContentCofirmDialog(new XYCallback() {
                            @Override
                            public void onResult(Object result) {
                                XYCallback.super.onResult(result);
                                if ("ok".equals(result)) {
                                    shareContentModule.shareSafeCheck(ContentType.CONTENT_TYPE_SCREEN);
                                }
                            }
                        });
                    } else {
                        meetingRepository.showShareContentConflictDialog();
                    }
                } else {
                    shareContentModule.shareSafeCheck(ContentType.CONTENT_TYPE_SCREEN);
                }
                break;
            case USER_ACTION_STOP_SHARESCREEN:
                shareContentModule.stopSharingScreen();
                break;
            case USER_ACTION_UNLOCK_PEOPLE:
                meetingLayoutModule.unlockLayout();
                // Reads the locked pid after unlocking, so the lock view shows whatever remains
                // locked.
                updateLockView(meetingLayoutModule.getLockedPid());

                break;
            case USER_ACTION_STOP_RECORDING:
                boolean isMuteMix
                        = args != null && args.getBoolean("key_disableRecord", false);
                meetingRepository.stopRecording(isMuteMix);
                break;
            case USER_ACTION_START_RECORDING:
                meetingRepository.checkRecordingStorage();
                break;
            case USER_CANCEL_FECC_OPERATE:
                startToolbarVisibleTimer();
                break;
            case USER_ACTION_STOP_CONTENT_IMAGE:
                // Stops the dual stream and clears the image-sharing flag on the menu bar.
                shareContentModule.stopDualStream();
                menuBarViewModel.setImageSharing(false);
                break;
            case USER_ACTION_START_WHITEBOARD:
                ConfPropertyInfo propertyInfoWhite = callMeetingViewModel.getConfPropertyInfo();
                // Same conflict check as case 27. On success the menu bar marks the user's own
                // whiteboard share before the repository starts the whiteboard.
                if (propertyInfoWhite != null && !propertyInfoWhite.enableContentLive
                        && (callMeetingViewModel.isRecvingVideoContent() || whiteboardViewModel.isShareWhiteBoard())) {
                    shareType = "Whiteboard ";
                    if (meetingKitUiConfig.enableConflictContent) {
                        meetingRepository.showShareContentCofirmDialog(new XYCallback() {
                            @Override
                            public void onResult(Object result) {
                                XYCallback.super.onResult(result);
                                if ("ok".equals(result)) {
                                    menuBarViewModel.setMineWhiteBoardSharing(true);
                                    whiteboardRepository.startWhiteboard();
                                }
                            }
                        });
                    } else {
                        meetingRepository.showShareContentConflictDialog();
                    }
                } else {
                    menuBarViewModel.setMineWhiteBoardSharing(true);
                    whiteboardRepository.startWhiteboard();
                }
                break;
            case USER_ACTION_STOP_WHITEBOARD:
                whiteboardRepository.stopWhiteboard();
                break;
            case USER_ACTION_HANDUP:
                meetingRepository.userHandup();
                break;
            case USER_ACTION_SHOW_DTMF:
                //显示拨号盘
                contentLayerModule.setDtmfVisible(true);
                menuBarViewModel.setMenuBarVisible(false);
                stopToolbarVisibleTimer();
                meetingEngine.getMeetingCallback().onBuriedDtmf();
                break;
            case USER_ACTION_INVITATION_DISMISS:
                labelLayerModule.showDanmakuLabelAndRestoreState();
                break;
            case USER_CALL_MENU_CANCEL:
                // The bar is shown only when the call is not with an IPC-only device. The toolbar
                // timer restarts and the video status timer stops.
                menuBarViewModel.setMenuBarVisible(!callMeetingViewModel.isOnlyIPCDevice());
                startToolbarVisibleTimer();
                stopVideoStatusVisibleTimer();
                break;
            case USER_CALL_LOCK_SCREEN:
                lockCurrentScreen();
                break;
            case USER_ACTION_LOCK_SCREEN:
                //解除锁屏，共享白板且可绘制时不显示工具栏
                callMeetingViewModel.setLockScreen(false);
                if (whiteboardViewModel.isShareWhiteBoard()) {
                    if (!whiteboardViewModel.isWhiteBoardEnableDraw()) {
                        menuBarViewModel.setMenuBarVisible(true);
                    }
                } else {
                    menuBarViewModel.setMenuBarVisible(true);
                }
                break;
            case DEBUG_MEDIA_VIDEO_DUMP:
                noticeLayerModule.setMediaDumpVisible(true);
                break;
            case USER_OPERATE_FECC_ENABLE_VISIBLE:
                // Gathers the checks that decide whether far-end camera control may be used on the
                // full-screen video.
                boolean isRemoteNotFeccDevice = false;
                VideoInfo mVideoInfo = callMeetingViewModel.getFullVideoInfo();
                boolean isAudioOnlyMode = callMeetingViewModel.isAudioOnlyMode();
                boolean isRemoteVideoMute = false;
                // The remote counts as FECC-capable only when its type is HARD, BRUCE, TVBOX or
                // H323. A null video info counts as not capable.
                if (mVideoInfo != null && (StringUtils.equals(mVideoInfo.remoteType, "HARD")
                        || StringUtils.equals(mVideoInfo.remoteType, "BRUCE")
                        || StringUtils.equals(mVideoInfo.remoteType, "TVBOX")
                        || StringUtils.equals(mVideoInfo.remoteType, "H323"))) {
                    isRemoteNotFeccDevice = false;
                } else {
                    isRemoteNotFeccDevice = true;
                }

                if (mVideoInfo == null || mVideoInfo.isVideoMute) {
                    isRemoteVideoMute = true;
                }
                boolean noDeviceTokenToGetFecc = false;
                // true unless the video info exists and its feccOri supports horizontal or
                // vertical control, according to the repository.
                if (!(mVideoInfo != null && (meetingRepository.isSupportHorizontalFECC(mVideoInfo.feccOri)
                        || meetingRepository.isSupportVerticalFECC(mVideoInfo.feccOri)))) {
                    noDeviceTokenToGetFecc = true;
                }
                // true only when the current page is not page 1 and no pid is locked.
                boolean isNotSpeakerPageAndLocked = (meetingLayoutModule.getCurrentLayoutPage() != 1 && TextUtils.isEmpty(meetingLayoutModule.getLockedPid()));
                logger.info("USER_OPERATE_FECC_ENABLE_VISIBLE isNotSpeakerPageAndLocked: " + isNotSpeakerPageAndLocked +
                        ", isAudioOnlyMode: " + isAudioOnlyMode +
                        ", isRemoteNotFeccDevice: " + isRemoteNotFeccDevice +
                        ", isRemoteVideoMute: " + isRemoteVideoMute +
                        ", isRemoteNotSupportFecc: " + noDeviceTokenToGetFecc +
                        ", enableVisibleFecc: " + feccIsOpen);
                // Example: remoteType "HARD", video not muted, horizontal FECC supported, page 1,
                // not audio-only, so all checks pass. A true feccIsOpen also passes, without the
                // checks, so an open FECC state is always handled here.
                if ((!isNotSpeakerPageAndLocked && !isAudioOnlyMode && !isRemoteVideoMute && !isRemoteNotFeccDevice && !noDeviceTokenToGetFecc) || feccIsOpen) {
                    // The new state is read from the menu bar model and written back to it,
                    // keeping the field and the model the same.
                    feccIsOpen = menuBarViewModel.feccIsOpen();
                    menuBarViewModel.setOpenFecc(feccIsOpen);
                    startToolbarVisibleTimer();
                    meetingEngine.getMeetingCallback().onBuriedFecc();
                } else {
                    // When refused, the tip is shown, FECC is forced closed and the menu bar is
                    // shown with its timer restarted.
                    XYToast.showToast(getApplication(), R.string.xy_string_fecc_tip);
                    menuBarViewModel.setOpenFecc(false);
                    //未开启fecc状态下打开时工具栏显示
                    menuBarViewModel.setMenuBarVisible(true);
                    startToolbarVisibleTimer();
                }
                break;
            case USER_ACTION_SHOW_MEETING_VIEW:
                hostPageType = args.getString("key_host_type", "");
                logger.info("hostPageType: " + hostPageType);
                // Runs before the URL refresh, which receives hostPageType and currentH5PageInfo.
                // Then the host preview opens and danmaku is hidden with its state saved.
                getJSPatchModuleInfoWithType();
                meetingRepository.refreshMeetingHostUrlIfNeed(hostPageType, currentH5PageInfo);
                callMeetingViewModel.setCallHostPreview(true);
                labelLayerModule.hideDanmakuLabelAndSaveState();

                break;
            case DEBUG_STATISTICS_SHOW:
                // Cases 101/102 and 103/104 are start and stop pairs for the statistics and roster
                // refreshes. Only the starts show their panels.
                noticeLayerModule.setCallStaticsVisible(true);
                meetingRepository.startRefreshMediaStatistics();
                break;
            case DEBUG_STATISTICS_HIDE:
                meetingRepository.stopRefreshMediaStatistics();
                break;
            case DEBUG_ROSTER_SHOW:
                noticeLayerModule.setCallRosterVisible(true);
                meetingRepository.startRefreshRoster();
                break;
            case DEBUG_ROSTER_HIDE:
                meetingRepository.stopRefreshRoster();
                break;
            case USER_ACTION_VIEW_INVITE:
                callMeetingViewModel.setCallInvitationPreview(true);
                labelLayerModule.hideDanmakuLabelAndSaveState();
                break;
            case USER_ACTION_VIEW_REQUEST_SPEAK:
                callMeetingViewModel.setCallRequestSpeakPreview(true);

                // The full layer receives the request-speak list currently held by the label
                // layer.
                fullLayerModule.setRequestSpeakList(labelLayerModule.getRequestSpeakList());
                break;
            case USER_ACTION_ADD_OTHER_ACCEPT:
                //接受邀请
                if (callMeetingViewModel.watchLive()) {
                    callMeetingViewModel.setWatchLive(false);
                    callMeetingViewModel.setWatchLiveFromInCall(false);
                }
                // The invitation is read before callStateManager is destroyed. Its remote number
                // becomes the conference number and the join type becomes "passiveJoin" before
                // acceptInvitation runs.
                InvitationInfo invitationInfo = callMeetingViewModel.getInvitationInfo();
                callStateManager.destroy();

                callMeetingViewModel.getCallMeetingParam()
                        .setCallJoinType("passiveJoin");
                callMeetingViewModel.getCallMeetingParam().setConferenceNo(invitationInfo.remoteNumber);

                menuBarViewModel.setSubtitleVisible(false);
                // Accepts with the stored preferences for closing the camera and muting the mic.
                // The reset steps below then clear the state of the previous meeting.
                XYRTCEngineEx.getInstance().acceptInvitation(invitationInfo.meetingMode,
                        meetingPreference.enableCloseCamera(),
                        meetingPreference.enableMuteMic());
                meetingRepository.setDebugConfig(false);
                //默认取消所有请求发言标识
                labelLayerModule.setRequestSpeakerLabelVisible(false);
                callMeetingViewModel.setCallRequestSpeakPreview(false);
                labelLayerModule.clearRequestSpeakerLabel();
                menuBarViewModel.setRequestSpeaking(false);
                meetingRepository.requestSpeak(false);
                //重置麦克标识
                labelLayerModule.setMuteSpeakerLabelVisible(false);
                //重置弹幕逻辑
                labelLayerModule.hideDanmakuLabel();
                labelLayerModule.clearDanmakuLabel();
                callMeetingViewModel.setMeetingLocked(false);
                //重置人脸识别状态
                faceModule.resetScanDefaultState();
                // The invitation is saved to the meeting record with the flag false. Case 201 does
                // the same after rejecting.
                meetingEngine.getMeetingCallback().saveMeetingRecord(this, callMeetingViewModel.getInvitationInfo(), false);
                // Each open preview or dialog and any sync call URL is cleared only if it is
                // currently set.
                if (callMeetingViewModel.isVirtualAndBeautyEffectPreview()) {
                    callMeetingViewModel.setVirtualAndBeautyEffectPreview(false);
                }
                if (callMeetingViewModel.isDarkSceneEffectPreview()) {
                    callMeetingViewModel.setDarkSceneEffectPreview(false);
                }
                if (callMeetingViewModel.isVideoPreviewDialog()) {
                    callMeetingViewModel.setVideoPreviewDialog(false);
                }
                if (callMeetingViewModel.isVideoNoiseReduction()) {
                    callMeetingViewModel.setVideoNoiseReduction(false);
                }
                if (callMeetingViewModel.isCallHostPreview()) {
                    callMeetingViewModel.setCallHostPreview(false);
                }
                if (!TextUtils.isEmpty(callMeetingViewModel.getSyncCallUrl())) {
                    callMeetingViewModel.setSyncCallUrl(null);
                }
                meetingRepository.resetCallState();
                // Call-center mode is cleared in the UI, in the call parameters and in the view
                // model.
                if (callMeetingViewModel.callCenterCCC()) {
                    updateCallCenterState(false);
                    callMeetingViewModel.getCallMeetingParam().setCallCenterType(false);
                    callMeetingViewModel.setCallCenterCCC(false);
                }
                boolean recording = callMeetingViewModel.someoneIsRecording();
                if (recording || callMeetingViewModel.userSelfRecording()) {
                    // Re-enters this method with code 5 and a null Bundle, so stopRecording(false)
                    // runs before the live and recording labels and flags are cleared.
                    onUserAction(USER_ACTION_STOP_RECORDING, null);
                    if (callMeetingViewModel.living()) {
                        callMeetingViewModel.setLiving(false);
                        labelLayerModule.setLiveLabelVisible(false);
                    }
                    labelLayerModule.setRecordingLabelState("RECORDING_STATE_IDLE", "STATE:200", null);
                    labelLayerModule.setRecordingLabelVisible(false);
                    callMeetingViewModel.setSomeoneIsRecording(false);
                    callMeetingViewModel.setUserSelfRecording(false);
                    menuBarViewModel.setRecording(false);
                }
                firstDriveMode = true;
                callMeetingViewModel.setrefreshHostInvite(true);
                // Applies the invitation's meeting mode to the engine as the last step of the
                // switch.
                XYRTCEngineEx.getInstance().setMeetingMode(invitationInfo.meetingMode);
                break;
            case USER_ACTION_ADD_OTHER_REJECT:
                //拒绝邀请
                XYRTCEngineEx.getInstance().rejectInvitation();
                meetingEngine.getMeetingCallback().saveMeetingRecord(this, callMeetingViewModel.getInvitationInfo(), false);
                break;
            case USER_ACTION_VOICE_PRINT:
                // A missing key gives false, which is passed straight to setAudioPsePause.
                boolean voice = args.getBoolean("key_voice_print", false);
                XYRTCEngineEx.getInstance().setAudioPsePause(voice);
                break;
            case USER_ACTION_SUBTITLE:
                String errorcode = callMeetingViewModel.getTranscriptionReason();
                // 有错误原因时提示，否则切换字幕
                if (!TextUtils.isEmpty(errorcode) && !"MC:600".equalsIgnoreCase(errorcode)) {
                    XYToast.showToast(this, meetingEngine.getMeetingCallback().getErrorCodeByLanguage(this, errorcode));
                } else {
                    meetingRepository.actionSetSubtitleFunction();
                }

                break;
            case USER_ACTION_IM_CHAT:
                goToChat();
                meetingEngine.getMeetingCallback().onBuriedChat();
                break;
        }
    }

    /*
     * Runs the in-meeting screen. It ties the call, menu-bar and whiteboard view models, the layer
     * modules and the XYRTCEngineEx singleton to orientation switching, the lock-screen overlay,
     * audio-only mode, back navigation and teardown. Taps and key presses enter through
     * callSingleClickEvent, onKeyDown and onBackPressed, which mostly flip flags on
     * CallMeetingViewModel and MenuBarViewModel for the modules to react to. The shared
     * meetingKitHandler schedules the overlay auto-hide and is nulled by releaseHandler, so the timer
     * must only be started before teardown. onActivityDestroy undoes the setup, then reports the
     * finished meeting and clears the session.
     */

    /**
     * Toggles between portrait and landscape using the requested orientation saved before the
     * switch. Both branches can run in one call. With the configuration in landscape and the saved
     * request PORTRAIT, the first block requests portrait and the second still matches the saved
     * PORTRAIT and requests landscape. In that case landscape wins and setCurrentOrientation ends
     * at 0.
     */
    private void changeSetOrientation() {
        beforeScreenDirectionSet = getRequestedOrientation();
        boolean isPort = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        logger.info("beforeScreenDirectionSet: " + beforeScreenDirectionSet + ",isPort: " + isPort);
        // 由横屏转为竖屏
        if (!isPort || beforeScreenDirectionSet == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || beforeScreenDirectionSet == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            reqLayoutOrientationChange();
            // While a whiteboard is shared the orientation is left as is, though the view model is
            // still given 3.
            if (!whiteboardViewModel.isShareWhiteBoard()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            callMeetingViewModel.setCurrentOrientation(3);
        }
        // 由竖屏转为横屏
        if (beforeScreenDirectionSet == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || beforeScreenDirectionSet == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            reqLayoutOrientationChange();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            callMeetingViewModel.setCurrentOrientation(0);
        }
        callMeetingViewModel.setChangeOrientation(true);
        // Reports the final requested orientation after both branches have had their say.
        meetingEngine.getMeetingCallback().onBuriedOrientation(getRequestedOrientation());
    }

    /**
     * Marks the call as locked and shows the overlay. Video counts as muted in audio-only mode
     * even if the camera toggle is on. The menu bar is hidden and the overlay is scheduled to
     * disappear after 5 s. Unlike changeSetOrientation, it stores the raw requested orientation.
     */
    private void lockCurrentScreen() {
        callMeetingViewModel.setLockScreen(true);
        noticeLayerModule.updateLockScreenMuteState(menuBarViewModel.getMuteAudioState(),
                menuBarViewModel.getMuteVideoState() || callMeetingViewModel.isAudioOnlyMode());
        noticeLayerModule.setLockScreenVisible(true);
        menuBarViewModel.setMenuBarVisible(false);
        startDissMissLockScreenTimer();
        callMeetingViewModel.setCurrentOrientation(getRequestedOrientation());
        XYToast.showToast(getApplication(), R.string.xy_str_lock_toolbar);
    }

    /**
     * Writes 1 for audio-only and 0 otherwise to both the engine and the stored call param so the
     * two agree.
     */
    private void updateVoiceMode(boolean isAudioOnly) {
        XYRTCEngineEx.getInstance().setMeetingMode((isAudioOnly ? 1 : 0));
        callMeetingViewModel.getCallMeetingParam().setMeetingMode(isAudioOnly ? 1 : 0);
    }

    /**
     * Clears the unread counts in both view models before the chat container is made visible.
     */
    private void goToChat() {
        callMeetingViewModel.setGoChat(true);
        callMeetingViewModel.setChatMsgCount(0);
        menuBarViewModel.setChatMessageCount(0);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        callStateManager.showIMChat();
    }

    /**
     * Changes nothing unless video is forced on. The second check runs after the first, so it
     * overrides it. With forced video, video muted, a saved video state and audio-only off, the
     * first block disables the button and the second enables it again.
     */
    private void setVideoSwitchEnable() {
        if ((callMeetingViewModel.isForceVideoOn() && !menuBarViewModel.getMuteVideoState())
                || (callMeetingViewModel.isForceVideoOn() && menuBarViewModel.getMuteVideoState() && meetingRepository.isSaveVideoState())) {
            menuBarViewModel.setVideoButtonEnabled(false);
        }
        if (callMeetingViewModel.isForceVideoOn() && menuBarViewModel.getMuteVideoState() && !menuBarViewModel.isAudioOnlyMode()) {
            menuBarViewModel.setVideoButtonEnabled(true);
        }
    }

    /**
     * The toast appears only when entering audio-only, not when leaving it.
     */
    private void setSwitchCallState(boolean isAudioOnly) {
        if (isAudioOnly) {
            XYToast.showToast(getApplication(), R.string.xy_button_enter_audio_only_mode);
        }
        meetingRepository.updateFeccBtn();
        menuBarViewModel.setAudioOnlyMode(isAudioOnly);
        menuBarViewModel.setShortCapButtonEnabled(meetingRepository.canShortCapButtonEnabled());
        menuBarViewModel.setSwitchCameraButtonEnable(!isAudioOnly);
        // Must precede setVideoSwitchEnable, which may override this value when video is forced
        // on.
        menuBarViewModel.setVideoButtonEnabled(!isAudioOnly);
        meetingLayoutModule.setAudioOnlyMode(isAudioOnly);
        // The audio-only label is shown only when the audio-only button itself is not enabled.
        if (menuBarViewModel.audioOnlyBtnEnabled()) {
            labelLayerModule.setAudioOnlyLabelVisible(false);
        } else {
            labelLayerModule.setAudioOnlyLabelVisible(isAudioOnly);
        }
        setVideoSwitchEnable();
        meetingPreference.setOnlyAudio(isAudioOnly);
        // The keyboard button is enabled only in audio-only mode on layout page 1.
        menuBarViewModel.setKeyBoardButtonEnabled(isAudioOnly && meetingLayoutModule.getCurrentLayoutPage() == 1);
    }

    /**
     * The preview is off in content-only or audio-only mode; otherwise it needs unmuted video or
     * beforeAudioOnlySetVideo.
     */
    private boolean cameraLocalEnablePreview() {
        return !callMeetingViewModel.isContentOnlyMode()
                && !callMeetingViewModel.isAudioOnlyMode()
                && (beforeAudioOnlySetVideo || !menuBarViewModel.getMuteVideoState());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed and the key is not passed to super, so the default back
        // handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 劫持返回事件
            onBackPressed();
            return false;
        }

        // Volume keys fire a volume-change notification and then still reach super, so the system
        // keeps adjusting the volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeStateManager != null) {
                // 按音量键时主动通知音量变化
                volumeStateManager.onMockVolumeChanged();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each press closes only the first open panel in this priority order. If both the invitation
     * preview and feedback are open, the first press closes the invitation and the second closes
     * feedback. super is never called, so back alone does not finish the activity unless the call
     * is a live watch.
     */
    @Override
    public void onBackPressed() {
        updateFlotMic(menuBarViewModel.isMenuBarVisible());
        if (callMeetingViewModel.isCallInvitationPreview()) {
            callMeetingViewModel.setCallInvitationPreview(false);
            labelLayerModule.showDanmakuLabelAndRestoreState();
        } else if (callMeetingViewModel.isCallAnswerPreview()) {
            // Closing the answer preview turns the orientation listener back on.
            screenOrientationListener.enable();
            melneTroModule.setCloseVoteView();
            callMeetingViewModel.setCallAnswerPreview(false);
        } else if (callMeetingViewModel.isCallRequestSpeakPreview()) {
            callMeetingViewModel.setCallRequestSpeakPreview(false);
        } else if (callMeetingViewModel.isDarkSceneEffectPreview()) {
            callMeetingViewModel.setDarkSceneEffectPreview(false);
        } else if (callMeetingViewModel.isVideoNoiseReduction()) {
            callMeetingViewModel.setVideoNoiseReduction(false);
        } else if (fullLayerModule.isAddMoreVisible()) {
            // The add-more panel gets first chance to consume the press; it is torn down only if
            // it does not.
            if (!fullLayerModule.dispatchBackPress()) {
                fullLayerModule.addMoreDestroy();
                labelLayerModule.showDanmakuLabelAndRestoreState();
            }
        } else if (callMeetingViewModel.isShowFeedback()) {
            callMeetingViewModel.setShowFeedback(false);
        } else if (callMeetingViewModel.isShowReport()) {
            callMeetingViewModel.setShowReport(false);
        } else if (callMeetingViewModel.isShowNetworkTest()) {
            callMeetingViewModel.setShowNetworkTest(false);
        } else if (callMeetingViewModel.isCallSettingPreview()) {
            callMeetingViewModel.setCallSettingPreview(false);
        } else if (callMeetingViewModel.isVirtualAndBeautyEffectPreview()) {
            callMeetingViewModel.setVirtualAndBeautyEffectPreview(false);
        } else if (callMeetingViewModel.isShowQrShareConf()) {
            callMeetingViewModel.showQrShareConference(false);
            // Closing the QR share also destroys the call state manager's current view.
            callStateManager.destroy();
        } else if (callMeetingViewModel.isShareContentImageChoose()) {
            callMeetingViewModel.setShareContentImageChoose(false);
        } else if (callMeetingViewModel.isShareContentImagePreview()) {
            callMeetingViewModel.setShareContentImagePreview(false);
        } else if (callMeetingViewModel.isCallHostPreview()) {
            callMeetingViewModel.setCallHostPreview(false);
            labelLayerModule.showDanmakuLabelAndRestoreState();
        } else {
            // finish does not return early, so the chat check below still runs for a live watch.
            if (callMeetingViewModel.watchLive()) {
                // 观看直播时直接退出
                finish();
            }
            if (callMeetingViewModel.isGoChat() && chatModule.onBackPressed(this)) {
                callMeetingViewModel.setGoChat(false);
            }
        }
    }

    /**
     * Removes the chat fragment from the container only while chat is open, so a second call is a
     * no-op.
     */
    public void finishChatPage() {
        if (callMeetingViewModel.isGoChat()) {
            chatModule.showOrRemoveChat(this, fragmentContainer, false);
            callMeetingViewModel.setGoChat(false);
        }
    }

    @Override
    protected void onActivityDestroy() {
        super.onActivityDestroy();
        XYRTCEngineEx.getInstance().removeCallback(xyRTCEngineExCallback);

        // A kick-out keeps the saved call param; every other exit clears it.
        if (!callMeetingViewModel.isKickOutLeaveMeeting()) {
            meetingPreference.saveCallMeetingParam(null);
        }

        boolean isFromSchema = getIntent() != null && getIntent().getBooleanExtra("fromSchema", false);
        logger.info("onDestroy isFromSchema: " + isFromSchema + ",isInCall: " + XYRTCEngineEx.getInstance().isInCall());

        boolean isInTranscriptionMeeting = XYRTCEngineEx.getInstance().isInTranscriptionMeeting();
        // The meeting is left only if still in call, not launched with the fromSchema extra, and
        // not a transcription meeting.
        if ((XYRTCEngineEx.getInstance().isInCall()) && !isFromSchema && !isInTranscriptionMeeting) {
            XYRTCEngineEx.getInstance().leaveMeeting();
        }

        //消除观看直播标识
        meetingEngine.getMeetingCallback().setInWatchLive(false);
        //清空IPC设备列表
        meetingEngine.getMeetingCallback().clearIpcDevicesList();

        meetingLayoutModule.destroy();
        screenOrientationListener.disable();
        screenOrientationLiveData.removeObserver(screenOrientationObserver);

        unbindService(serviceConnection);

        stopService(callService);

        callStateManager.destroy();
        mApiRepository.removeApiCallback();
        XYRTCEngineEx.getInstance().setAudioMicChange(null);
        XYRTCEngineEx.getInstance().setContentCaptureEnable(null);
        meetingRepository.hideFloatWindow();
        shareContentModule.onDestroy();
        melneTroModule.closeDialog();
        labelLayerModule.inOutReminderLabelRelease();
        // isHeld guards each release, since releasing an unheld reference-counted wake lock
        // throws.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (batteryWakeLock.isHeld()) {
            batteryWakeLock.release();
        }
        sensorManager.unregisterListener(this);
        if (screenListener != null && screenListener.isRegisted()) {
            screenListener.unregisterListener();
        }
        menuBarViewModel.meetingDurationLiveData().removeObserver(callTimeObserver);
        callMeetingViewModel.getConfPropertyInfoLiveData().removeObserver(confPropertyInfoObserver);
        callMeetingViewModel.videoNoticeLiveData().removeObserver(videoNoticeObserver);
        callMeetingViewModel.audioNoticeLiveData().removeObserver(audioNoticeObserver);
        callMeetingViewModel.storageNoticeLiveData().removeObserver(storageNoticeObserver);
        callMeetingViewModel.blueToothConnectNoticeLiveData().removeObserver(blueToothNoticeObserver);
        callMeetingViewModel.readPhoneNoticeLiveData().removeObserver(readPhoneNoticeObserver);
        // Drops any pending lockScreenRunnable before the modules it touches are released.
        releaseHandler();
        meetingRepository.dismissConferenceDetailDialog();

        unregisterReceiver(callReceiver);

        phoneStateManager.unInitSysCallListener(this);
        volumeStateManager.unInitVolumeListener(this);
        meetingRepository.setFirtRequestCameraAudioPermission();
        chatModule.clearAll();
        meetingPreference.setInCall(false);
        meetingPreference.saveMeetingInviting(false);
        meetingPreference.saveIPCWay("fromAddress");
        meetingRepository.onRelease();

        // These values are read after all teardown, passed to onMeetingFinished, and only then is
        // the session cleared.
        String meetingNo = menuBarViewModel.getMeetingNumber();
        String reason = callMeetingViewModel.getMeetingDisconnectReason();
        long endTimestamp =  System.currentTimeMillis();
        long duration = menuBarViewModel.getMeetingDuration();
        meetingEngine.getMeetingCallback().onMeetingFinished(meetingNo, reason, endTimestamp, duration);
        meetingEngine.clearMeetingSession();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post. Nulling the field makes repeat
     * calls harmless, but later timer starts would fail.
     */
    private void releaseHandler() {
        if (meetingKitHandler != null) {
            meetingKitHandler.removeCallbacksAndMessages(null);
            meetingKitHandler = null;
        }
    }

    /**
     * Taps are ignored until the meeting is connected, outside the waiting room and while the QR
     * share is hidden. The menu bar opens only when the screen is not locked and the annotation
     * markbar is collapsed, or expanded for a user with annotation management.
     */
    public void callSingleClickEvent() {
        if ((!callMeetingViewModel.isMeetingConnect() || callMeetingViewModel.isWaitingRoom())
                || callMeetingViewModel.isShowQrShareConf()) return;
        contentLayerModule.setDtmfVisible(false);
        //菜单栏显示隐藏
        if (menuBarViewModel.isMenuBarVisible()) {
            menuBarViewModel.setMenuBarVisible(false);
        } else {
            if (!callMeetingViewModel.isLockScreen() && (!callMeetingViewModel.isAnnotationMarkbarExpand()
                    || (callMeetingViewModel.annotationConfMgmt() && callMeetingViewModel.isAnnotationMarkbarExpand()))) {
                menuBarViewModel.setMenuBarVisible(true);
            }
        }

        // 视频状态标签显示时停止其计时，否则重新显示当前视频状态
        if (labelLayerModule.isVideoStatusLabelVisible()) {
            stopVideoStatusVisibleTimer();
        } else {
            labelLayerModule.setVideoStatus(labelLayerModule.getCurrentVideoStatus());
        }

        if (callMeetingViewModel.isCallInvitationPreview()) {
            callMeetingViewModel.setCallInvitationPreview(false);
            labelLayerModule.showDanmakuLabelAndRestoreState();
        }
        if (callMeetingViewModel.isCallHostPreview()) {
            callMeetingViewModel.setCallHostPreview(false);
            labelLayerModule.showDanmakuLabelAndRestoreState();
        }
        // A tap anywhere closes the add-more panel outright, unlike back, which lets the panel
        // consume it first.
        if (fullLayerModule.isAddMoreVisible()) {
            fullLayerModule.addMoreDestroy();
            labelLayerModule.showDanmakuLabelAndRestoreState();
        }

        if (callMeetingViewModel.isCallRequestSpeakPreview()) {
            callMeetingViewModel.setCallRequestSpeakPreview(false);
        }

        //锁屏状态处理
        if (noticeLayerModule.isLockScreenVisible()) {
            noticeLayerModule.setLockScreenVisible(false);
            labelLayerModule.setNotificationLabelVisible(true);
        } else if (callMeetingViewModel.isLockScreen()) {
            noticeLayerModule.updateLockScreenMuteState(menuBarViewModel.getMuteAudioState(),
                    menuBarViewModel.getMuteVideoState() || callMeetingViewModel.isAudioOnlyMode());
            noticeLayerModule.setLockScreenVisible(true);
            labelLayerModule.setNotificationLabelVisible(false);
            startDissMissLockScreenTimer();
        }
    }

    public void callWhiteBoardConflictClickEvent() {
        if (callMeetingViewModel.isCallRequestSpeakPreview()) {
            callMeetingViewModel.setCallRequestSpeakPreview(false);
        }
    }

    /**
     * Removing before posting makes repeated taps restart the 5 s window instead of stacking
     * several hides.
     */
    private void startDissMissLockScreenTimer() {
        meetingKitHandler.removeCallbacks(lockScreenRunnable);
        meetingKitHandler.postDelayed(lockScreenRunnable, 5000);
    }

    /**
     * Chairman mode holds when a logged-in user's uri differs from the chairman uri, or when an
     * anonymous caller has no uri. In both cases the conference must report a chairman URL.
     * Example: audio-only with no content and 5 displayable endpoints gives lockScreenVoiceMode
     * true.
     */
    public void checkLockScreen() {
        String uri = userInfo.callUri;
        ConferenceInfo conferenceInfo = callMeetingViewModel.getConferenceInfo();
        String chairmanUri = callMeetingViewModel.getChairmanUri();
        boolean hasChairManMeeting = !TextUtils.isEmpty(uri )
                && !TextUtils.isEmpty(chairmanUri)
                && !uri.equals(chairmanUri)
                && conferenceInfo != null
                && !TextUtils.isEmpty(conferenceInfo.getChairManUrl());

        // 主席锁屏方式，登录态和匿名态需要区分对待
        boolean hasChairManMeetingAndNotLogin = !TextUtils.isEmpty(chairmanUri) && conferenceInfo != null
                && !TextUtils.isEmpty(conferenceInfo.getChairManUrl())
                && callMeetingViewModel.getCallMeetingParam().isAnonymousCall() && TextUtils.isEmpty(uri);
        callMeetingViewModel.setChairmanMode(hasChairManMeeting || hasChairManMeetingAndNotLogin);

        // 语音模式下未接收辅流且可显示终端不超过7个时锁屏
        boolean lockScreenVoiceMode = callMeetingViewModel.isAudioOnlyMode()
                && !callMeetingViewModel.isRecvingVideoContent()
                && conferenceInfo != null
                && conferenceInfo.getDisplayableEpCount() <= 7;

        boolean isWhiteBoard = whiteboardViewModel.isShareWhiteBoard();
        if (!annotationModule.isAnnotationing() && !isWhiteBoard
                && (hasChairManMeeting || hasChairManMeetingAndNotLogin || lockScreenVoiceMode
                || callMeetingViewModel.isSuperChairMode())) {
            // Any page other than 0 or 1 is reset to 1, so from page 2 the layout returns to page
            // 1 before scrolling is set.
            if (meetingLayoutModule.getCurrentLayoutPage() != 1
                    && meetingLayoutModule.getCurrentLayoutPage() != 0) {
                meetingLayoutModule.setCurrentLayoutPage(1);
            }
            meetingLayoutModule.setScrollLayoutPage(true, true, showIndicator());
        } else if (whiteboardViewModel.isShareWhiteBoard() || annotationModule.isAnnotationing()
                || callMeetingViewModel.isContentOnlyMode()) {
            // 白板、批注或仅辅流模式下固定布局页且不可滑动
            if (meetingLayoutModule.getCurrentLayoutPage() != 1
                    && meetingLayoutModule.getCurrentLayoutPage() != 0) {
                meetingLayoutModule.setCurrentLayoutPage(1);
            }
            // Scrolling and the indicator are both turned off here, unlike the locked branch
            // above.
            meetingLayoutModule.setScrollLayoutPage(false, false, false);
        } else {
            // 不锁屏，按内容缩放状态决定是否可滑动
            logger.info("doesLockScreen setScanScroll");
            // Paging is allowed only while shared content is not scaled.
            meetingLayoutModule.setScrollLayoutPage(!meetingLayoutModule.isContentScale(), false, showIndicator());
        }
    }

    /*
     * Runs the in-meeting screen. It passes meeting callbacks, configuration changes and screenshots
     * to view models and UI modules, and keeps the toolbar's picture-in-picture and annotation buttons
     * in step with the layout page, orientation and content sharing. A Handler holding the activity
     * weakly runs delayed work on the main thread, keyed by message codes; an orientation listener
     * that coalesces rotation bursts feeds it. A broadcast receiver disconnects or leaves the meeting
     * on two actions, and a JavaScript bridge lets a call-center WebView show toasts, loading dialogs
     * and itself, always switching to the main thread. Roster data goes to the web page as a JSON
     * array with the local user appended last.
     */

    /**
     * Audio-only mode needs at least 7 displayable endpoints, other modes at least 2, and neither
     * may be IPC-only or content-only; audioModeContent alone also makes it true. For example,
     * audio-only with 5 endpoints gives false unless audioModeContent holds.
     */
    private boolean showIndicator() {
        return (callMeetingViewModel.getDisplayableEpCount() >= (callMeetingViewModel.isAudioOnlyMode() ? 7 : 2)
            && !callMeetingViewModel.isOnlyIPCDevice() && !callMeetingViewModel.isContentOnlyMode()) || callMeetingViewModel.audioModeContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share-content module sees every result first, whatever the request code, before the
        // chat-specific branch below.
        shareContentModule.onActivityResult(requestCode, resultCode, data);
        // result of taking a picture with the camera for the chat
        if (requestCode == TakeConstant.REQUEST_IMAGE_CAPTURE) {
            chatModule.getImageByCamera(this, requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logger.info("onConfigurationChanged, orientation : " + newConfig.orientation);
        // The order below matters: floating views are laid out for the new orientation first, then
        // toolbar state, status bar, dialog layout and camera orientation are refreshed from it.
        updateViewOrientation();
        updatToobarMoreMenuState();
        updateMeetingStatusBar();
        meetingRepository.layoutConfDetailDialogOrientation();
        setInitCameraOrientation();
    }

    private void updateMeetingStatusBar(){
        // Tablets keep their status bar whatever the orientation; only phones switch.
        if (DeviceUtis.isTabletDevice(this)) {
            return;
        }

        int orientation = getResources().getConfiguration().orientation;
        // Portrait leaves full screen and any other orientation enters it, so a phone in landscape
        // always hides the status bar.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // portrait
            StatusBarUtils.cancelFullScreen(this);
        } else
        {
            //landscape
            StatusBarUtils.setFullScreen(this);
        }
    }

    private void updateViewOrientation() {
        // floatMicView is used without a null check, so it must be set before any configuration
        // change arrives; addOtherConference may still be absent.
        if (floatMicView.isVisible()) {
            floatMicView.layoutByOrientation();
        }
        if (this.addOtherConference != null && this.addOtherConference.getVisible()) {
            addOtherConference.layoutByOrientation();
        }
    }

    public void updatToobarMoreMenuState() {
        //pip
        if (meetingLayoutModule.getCurrentLayoutPage() == 1 &&
                meetingLayoutModule.isLandscape()) {
            // Multi-content layout, active content sharing, or a null or empty video list each
            // disable PiP outright.
            if (callMeetingViewModel.isMutilContentLayout()) {
                menuBarViewModel.setPipButtonEnabled(false);
                menuBarViewModel.setPipOpening(false);
            } else if (shareContentViewModel.isSharingContent()) {
                menuBarViewModel.setPipButtonEnabled(false);
                menuBarViewModel.setPipOpening(false);
            } else if (callMeetingViewModel.getVideoInfos() == null || callMeetingViewModel.getVideoInfos().size() <= 0) {
                menuBarViewModel.setPipButtonEnabled(false);
                menuBarViewModel.setPipOpening(false);
            } else {
                // The button is enabled unless the call is audio-only with no received video
                // content and no whiteboard; the opening flag mirrors that only while PiP is
                // already showing, otherwise it stays false.
                if (meetingLayoutModule.isShowingPip()) {
                    menuBarViewModel.setPipButtonEnabled(!callMeetingViewModel.isAudioOnlyMode() || callMeetingViewModel.isRecvingVideoContent() || whiteboardViewModel.isShareWhiteBoard());
                    menuBarViewModel.setPipOpening(!callMeetingViewModel.isAudioOnlyMode() || callMeetingViewModel.isRecvingVideoContent() || whiteboardViewModel.isShareWhiteBoard());
                } else {
                    menuBarViewModel.setPipButtonEnabled(!callMeetingViewModel.isAudioOnlyMode() || callMeetingViewModel.isRecvingVideoContent() || whiteboardViewModel.isShareWhiteBoard());
                    menuBarViewModel.setPipOpening(false);
                }
            }
        } else {
            menuBarViewModel.setPipButtonEnabled(false);
            menuBarViewModel.setPipOpening(false);
        }

        //Annotation
        if (meetingLayoutModule.getCurrentLayoutPage() != 1) {
            menuBarViewModel.setAnnotationButtonVisible(shareContentViewModel.isSharingImages() && !callMeetingViewModel.annotationConfMgmt());
        } else {
            // On page 1 with a content pid, a multi-content layout with unlocked content falls
            // back to the image-sharing rule; locked content or a single-content layout shows the
            // button and enables it when sharing content or when annotation is allowed.
            if (!TextUtils.isEmpty(meetingLayoutModule.getContentPid())) {
                if (callMeetingViewModel.isMutilContentLayout()) {
                    if(shareContentViewModel.isLockContent()){
                        menuBarViewModel.setAnnotationButtonVisible(!callMeetingViewModel.annotationConfMgmt());
                        menuBarViewModel.setAnnotationButtonEnabled(shareContentViewModel.isSharingContent() || callMeetingViewModel.isAnnotationEnable());
                    }else {
                        menuBarViewModel.setAnnotationButtonVisible(shareContentViewModel.isSharingImages() && !callMeetingViewModel.annotationConfMgmt());
                    }
                } else {
                    menuBarViewModel.setAnnotationButtonVisible(!callMeetingViewModel.annotationConfMgmt());
                    menuBarViewModel.setAnnotationButtonEnabled(shareContentViewModel.isSharingContent() || callMeetingViewModel.isAnnotationEnable());
                }
            } else {
                // Without a content pid, only image sharing shows the button, and then it is
                // always enabled.
                if (shareContentViewModel.isSharingImages()) {
                    menuBarViewModel.setAnnotationButtonVisible(!callMeetingViewModel.annotationConfMgmt());
                    menuBarViewModel.setAnnotationButtonEnabled(true);
                } else {
                    menuBarViewModel.setAnnotationButtonVisible(false);
                }
            }
        }

        //fecc
        meetingRepository.updateFeccBtn();

    }


    public void updateLockView(String contentPid) {
        // Returns before the views exist, so calls made before the layout is built are ignored.
        if(rootView==null){
            return;
        }
        if (!TextUtils.isEmpty(contentPid)) {
            labelLayerModule.setLockPeopleLabelVisible(!whiteboardViewModel.isShareWhiteBoard());
            // Lock-people mode holds only outside multi-content layouts, and then when content is
            // not locked or the page is not 1.
            labelLayerModule.setLockPeopleMode(!callMeetingViewModel.isMutilContentLayout() && (!shareContentViewModel.isLockContent() || meetingLayoutModule.getCurrentLayoutPage() != 1));
        } else {
            labelLayerModule.setLockPeopleLabelVisible(false);

            // With no content pid, an active annotation on page position 1 of an unlocked
            // multi-content layout is switched off; since isAnnotation is true here, the toggle
            // always sets it to false.
            if (callMeetingViewModel.isMutilContentLayout() && menuBarViewModel.isAnnotation()
                    && !shareContentViewModel.isLockContent() &&
                    callMeetingViewModel.getPagePosition() == 1) {
                menuBarViewModel.setAnnotation(!menuBarViewModel.isAnnotation());

            }

            // Content-only multi-content layouts also hide any annotation overlay once the content
            // pid is gone.
            if (callMeetingViewModel.isMutilContentLayout() && callMeetingViewModel.isContentOnlyMode()) {
                annotationModule.setShowingAnnotation(false);
            }

        }
        meetingRepository.setUpdateFeccdisable();
    }


    public CallStateManager getCallStateManager() {
        return callStateManager;
    }

    public void setMeetingResetState() {
        menuModuleModule.setMeetingResetState(this);
    }

    public void dismissMeetingMoreMenu() {
        menuModuleModule.dismissMeetingMoreMenu(this);
    }

    //会议相关回调

    public void onMediaStatisticsUpdate(Map<String, Object> stringObjectMap) {
        // Each meeting callback below only forwards its payload to the notice layer, which owns
        // the display.
        noticeLayerModule.updateCallStatistics(stringObjectMap);
    }


    public void onRosterUpdate(Map<String, Object> rosterMap ) {
        noticeLayerModule.updateCallRosterInfo(rosterMap);
    }

    public void onStatisticsUpdate(Statistics s) {
        noticeLayerModule.updateMediaStatistics(s);
    }

    @Override
    protected void onScreenShot(String fileName) {
        logger.info("screenShortManager onShot: " + fileName);
        // Base screenshot handling is skipped while sharing content, sharing the whiteboard or
        // waiting in the waiting room.
        if (!shareContentViewModel.isSharingContent() && !whiteboardViewModel.isShareWhiteBoard() && !callMeetingViewModel.isWaitingRoom()) {
            super.onScreenShot(fileName);
        }
        // Independently, receiving video content on page 1 with watermark value 1 or 3 opens the
        // screenshot dialog without the extra option.
        if (callMeetingViewModel.isRecvingVideoContent() && meetingLayoutModule.getCurrentLayoutPage() == 1
                && (callMeetingViewModel.getWatermark() == 1 || callMeetingViewModel.getWatermark() == 3)) {
            meetingRepository.showScreenShotDialog(false);
        }
    }

    @Override
    protected void onStartFeedback(String feedbackScreenShotImgPath) {
        super.onStartFeedback(feedbackScreenShotImgPath);
        fullLayerModule.setFeedbackScreenShotImgPath(feedbackScreenShotImgPath);
        // The path is stored on the full layer before the flag is raised, so the feedback view
        // already has its image when it shows.
        callMeetingViewModel.setShowFeedback(true);
    }

    private void setChatMessageContent() {
        // Returns early when the activity can no longer be used, so neither the count nor the
        // bubble timer changes.
        if (isActivityUnusable()) {
            return;
        }
        int chatMsgCount = callMeetingViewModel.chatMsgCount();
        if (tempMessageInfo != null) {
            // A message with sendOrAccept 4 decrements the unread count and any other increments
            // it; the count is clamped at 0, so 0 with a type-4 message stays 0 instead of
            // becoming -1.
            if (tempMessageInfo.getSendOrAccept() == 4) {
                chatMsgCount--;
            } else {
                chatMsgCount++;
            }
            if (chatMsgCount <= 0) {
                chatMsgCount = 0;
            }
            callMeetingViewModel.setChatMsgCount(chatMsgCount);
            menuBarViewModel.setChatMessageCount(chatMsgCount);

            noticeLayerModule.updateMessageBubbleLayout();
            noticeLayerModule.updateMessageBubbleAvator(tempMessageInfo.getUserProfilePicture());
            String name = null;
            if (!TextUtils.isEmpty(tempMessageInfo.getUserName())) {
                // Names longer than 13 characters are cut to their first 12 plus an ellipsis: a
                // 14-character name becomes 13 visible characters, while a 13-character name is
                // kept whole.
                if (tempMessageInfo.getUserName().length() > 13) {
                    name = tempMessageInfo.getUserName().substring(0, 12) + "…";
                } else {
                    name = tempMessageInfo.getUserName();
                }
            }
            int chatTarget = tempMessageInfo.getChatTarget();
            SpannableString spannableString = chatModule.getTitleByChatType(chatTarget, name);
            if (!TextUtils.isEmpty(name)) {
                // The highlight span covers only the name at the start of the title, so
                // getTitleByChatType must place the name first for this to line up.
                spannableString.setSpan(mColorFrontManner.getBulueColorSpan(), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            noticeLayerModule.updateMessageBubbleTitle(spannableString);
            String textMessage = tempMessageInfo.getMsgCategory();
            String describeByCategory = chatModule.getDescribeByCategory(textMessage);
            // When the chat module returns the category unchanged, no description exists for it
            // and the raw text message is shown instead.
            if (Objects.equals(textMessage, describeByCategory)) {
                noticeLayerModule.updateMessageBubbleDescribe(tempMessageInfo.getTextMessage());
            } else {
                noticeLayerModule.updateMessageBubbleDescribe(describeByCategory);
            }
            tempMessageInfo = null;
        }
        // The hide is always rescheduled, even without a pending message, so each call restarts
        // the five-second window from now.
        if (meetingKitHandler != null) {
            meetingKitHandler.removeCallbacks(cancelBubbleRunnable);
            meetingKitHandler.postDelayed(cancelBubbleRunnable, 5000);
        }
    }

    private void getJSPatchModuleInfoWithType(){
        XYRTCEngineEx.getInstance().getJSPatchModuleInfoWithType(9);
    }

    public String getRosterListDataForWeb(int pageSize){

        List<BulkRosterInfo.MiniRosterInfo> miniRosterInfoList = mBulkRosterUtils.getCurrentRosterInfoList();
        // The roster is cut to pageSize entries, but the local user is appended afterwards, so a
        // roster of 30 with pageSize 20 yields 21 JSON items.
        if (miniRosterInfoList.size() > pageSize) {
            miniRosterInfoList = miniRosterInfoList.subList(0, pageSize);
        }

        return getJsRosterData(miniRosterInfoList);

    }

    private String getJsRosterData(List<BulkRosterInfo.MiniRosterInfo> infoList) {
        JSONArray arr = new JSONArray();
        // An entry whose put throws is skipped silently, so the array can be shorter than the
        // list.
        for (BulkRosterInfo.MiniRosterInfo mini : infoList) {
            JSONObject item = new JSONObject();
            try {
                item.put("isAudioMute", mini.isAudioMute());
                item.put("isVideoMute", mini.isVideoMute());
                item.put("isContent", mini.isContent());
                item.put("deviceType", mini.getDeviceType());
                item.put("displayName", mini.getDeviceName());
                item.put("endpointId", mini.getDeviceId());
                item.put("onHold", mini.isOnHold());
                arr.put(item);
            } catch (JSONException e) {
                //ignore
            }
        }

        // The local user is always last, reported as a soft device that never shares content and
        // is never on hold, using the view model's mute states.
        JSONObject selfItem = new JSONObject();
        try {
            selfItem.put("isAudioMute", callMeetingViewModel.getUserMuteAudio());
            selfItem.put("isVideoMute", callMeetingViewModel.getUserMuteVideo());
            selfItem.put("isContent", false);
            selfItem.put("deviceType", "SOFT");
            selfItem.put("displayName", userInfo.displayName);
            selfItem.put("endpointId", userInfo.callUri);
            selfItem.put("onHold", false);
            arr.put(selfItem);

        } catch (JSONException e) {
            // ignore
        }

        return arr.toString();

    }


    public UserActionListener getUserActionListener() {
        return this;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    protected void onUiModeChanged(int currentModeType, int currentModeNight){}
    /**
     * Static and holding the activity only weakly, so queued delayed messages do not keep a
     * finished activity alive; once it is collected, messages are dropped.
     */
    public static class MeetingKitHandler extends Handler {
        WeakReference<JalrovikMeetingActivity> activityWeakReference;

        MeetingKitHandler(JalrovikMeetingActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityWeakReference.get() == null)
                return;

            switch (msg.what) {
                case MSG_ORIENTATION_CHANGED: {
                    // arg1 carries the rotation posted by ScreenOrientationListener, handed on
                    // with true as the second argument.
                    activityWeakReference.get().handleOrientationChanged(msg.arg1, true);
                    break;
                }
                case MSG_SHOW_FLOAT_WINDOW: {
                    activityWeakReference.get().meetingRepository.showFloatWindow();

                    break;
                }
                case MSG_HIDE_FLOAT_WINDOW: {
                    activityWeakReference.get().meetingRepository.hideFloatWindow();
                    // The camera orientation is reapplied right after the float window is hidden.
                    activityWeakReference.get().setInitCameraOrientation();

                    break;
                }
                case MSG_WHITEBOARD: {
                    activityWeakReference.get().setWhiteboardOpen();

                    break;
                }
                case MSG_MIC_RESTART: {
                    //恢复音频通话操作
                    XYRTCEngineEx.getInstance().setLocalMicEnabled(true);
                    break;
                }

            }
        }
    }

    /**
     * WebView calls these methods off the UI thread, so each one posts its UI work to the
     * main-thread executor rather than touching views directly.
     */
    class CallCenterJavaScriptInterface {
        @JavascriptInterface
        public void showToast(String toast) {

            AppExecutors.getInstance().mainThread().execute(()->{
                XYToast.showToast(getApplication(), toast);
            });
        }

        @JavascriptInterface
        public void showLoading() {

            AppExecutors.getInstance().mainThread().execute(()->{
                showProgressDialog("", true);
            });

        }

        @JavascriptInterface
        public void hideLoading() {

            AppExecutors.getInstance().mainThread().execute(()->{
                hideProgressDialog();
            });

        }

        @JavascriptInterface
        public void showWebview() {
            logger.info("callCenter showWebview");
            AppExecutors.getInstance().mainThread().execute(()->{
                updateCallCenterState(true);
                // Showing the call-center page stops any whiteboard sharing, both in the
                // repository and in the view model flag.
                if(whiteboardViewModel.isShareWhiteBoard()){
                    whiteboardRepository.stopWhiteboard();
                    whiteboardViewModel.shareWhiteBoard(false);
                }
            });

        }

        @JavascriptInterface
        public void hideWebview() {
            logger.info("callCenter hideWebview");
            AppExecutors.getInstance().mainThread().execute(()->{
                updateCallCenterState(false);
            });
        }


        @JavascriptInterface
        public void destory() {
            logger.info("callCenter destory");

            AppExecutors.getInstance().mainThread().execute(()->{
                // Destruction also runs on the main thread, since WebView methods must be called
                // there.
                callCenterWebview.destroy();
            });
        }
    }
}
