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

import com.chat.enity.MessageInfo;
import com.chat.manager.ColorFrontManner;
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
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import java.util.logging.Logger;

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

    public WhiteboardModule whiteboardModule;

    public ShareContentModule shareContentModule;

    public MeetingLayoutModule meetingLayoutModule;

    private LiveModule liveModule;

    /**
     * LOGGER_NAME is declared further down, but as a static final String literal it is a
     * compile-time constant, so this forward reference compiles and always sees the value.
     */
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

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
    private ScreenOrientationListener screenOrientationListener;
    private ScreenListener screenListener;
    private Sensor proximitySensor;
    private SensorManager sensorManager;
    private Intent callService;
    private MeetingCallReceiver callReceiver;
    public MeetingKitRest mApiRepository;
    public CallMeetingRepository meetingRepository;
    private PowerManager.WakeLock wakeLock;
    private RelativeLayout layoutCall, rootView;
    private FrameLayout fragmentContainer;
    private CallMeetingViewModel callMeetingViewModel;
    private ConfCtrlRepository confCtrlRepository;
    private VolumeStateManager volumeStateManager;
    private PowerManager.WakeLock batteryWakeLock;
    private FrameLayout callToolbar;
    private boolean feccIsOpen;
    /**
     * Caps how often the orientation tip is shown: orientationTipCount counts from 0 and is
     * compared against this limit of 2.
     */
    private final static int ORIENTATION_TIP_MAX_COUNT = 2;
    private int orientationTipCount = 0;
    /**
     * Starts as portrait, independent of the real device rotation held in screenRotation.
     */
    private int fakeOrientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean needShowOrientationTips = false;
    /**
     * Holds the raw angle most recently reported by ScreenOrientationListener; it is written on
     * every callback, even when no handler exists yet.
     */
    private int screenRotation;
    private ScreenOrientationLiveData screenOrientationLiveData;
    boolean isScreenLockMuteVideo = false;
    private boolean beforeDriveMode;
    private boolean beforeAudioOnlySetVideo;
    private int beforeScreenDirectionSet;
    private int speechToast;
    private boolean chairModeToast;
    private BulkRosterUtils mBulkRosterUtils;
    /**
     * Limits camera error retries to one, counted by cameraErrorRetryCount from zero.
     */
    public final static int CAMERA_ERROR_RETRY_MAX_COUNT = 1;
    private int cameraErrorRetryCount = 0;
    private boolean firstDriveMode = true;
    private boolean waiteRoomToDrive;
    private boolean waiteRoomvideoMute;
    private boolean inviteMemberVisible = true;
    private String hostPageType = "NormalHost";
    private MenuBarViewModel menuBarViewModel;
    private boolean isFirstOpenCallHost = true;
    private H5PageInfo currentH5PageInfo = null;
    private Observer<Boolean> audioNoticeObserver;
    private Observer<Boolean> blueToothNoticeObserver;
    private Observer<Boolean> readPhoneNoticeObserver;
    private Observer<Boolean> storageNoticeObserver;
    private Observer<Boolean> videoNoticeObserver;
    private Observer<ConfPropertyInfo> confPropertyInfoObserver;
    private WebView callCenterWebview;
    private CameraPreviewFragment cameraPreviewFragment;
    private String clickSqeId;
    private ContentLayerModule contentLayerModule;
    private LabelLayerModule labelLayerModule;
    private FrameLayout flContentLayer;
    private FrameLayout flLabelLayer;
    private FrameLayout flMeetingLayout;
    private FrameLayout flNoticeLayer;
    private FrameLayout fullLayer;
    private FloatMicView floatMicView;
    private ColorFrontManner mColorFrontManner;
    private NoticePermissionView noticePermission;
    public PhoneStateManager phoneStateManager;
    private ShareContentViewModel shareContentViewModel;
    private String shareType;
    private boolean videoMuteState;
    private WhiteboardRepository whiteboardRepository;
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
}
