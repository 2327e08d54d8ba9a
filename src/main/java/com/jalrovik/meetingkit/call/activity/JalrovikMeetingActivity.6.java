/*
 * Drives the in-meeting screen. Lifecycle callbacks set the view model's backstage flag, register
 * the proximity sensor and post foreground or background messages to meetingKitHandler. A private
 * broadcast receiver turns finish and hang-up broadcasts into repository or engine calls. Helper
 * methods set the visibility of the slide guide, the waiting-room bubble, the floating mic and the
 * call-center page from state read off the call, menu-bar and whiteboard view models. Delayed
 * Runnables posted on meetingKitHandler hide labels and hints later, and each is removed before it
 * is reposted so that only one copy is pending.
 */
package com.jalrovik.meetingkit.call.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.FullLayerModule;
import com.jalrovik.meetingkit.MenuModule;
import com.jalrovik.meetingkit.NoticeLayerModule;
import com.jalrovik.meetingkit.ShareContentModule;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.manager.CallStateManager;
import com.jalrovik.meetingkit.call.repository.CallMeetingRepository;
import com.jalrovik.meetingkit.call.widget.call.AddOtherConference;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import java.util.logging.Logger;

/**
 * Implements SensorEventListener so that onActivityResume can register this activity itself as the
 * proximity sensor listener.
 */
public class JalrovikMeetingActivity extends BaseMeetingActivity implements UserActionListener, SensorEventListener {

    private WebView callCenterWebview;
    private final Logger logger = Logger.getLogger(JalrovikMeetingActivity.class.getSimpleName());
    private FrameLayout fragmentContainer;
    private RelativeLayout layoutCall;
    private FloatMicView floatMicView;
    private FrameLayout flNoticeLayer;
    /**
     * Holds the receiver built by registerCallMeetingReceiver, and each call to that method
     * replaces it with a new instance.
     */
    private MeetingCallReceiver callReceiver;
    private SensorManager sensorManager;
    /**
     * May be null, and onActivityResume registers for sensor updates only when it is not.
     */
    private Sensor proximitySensor;
    private CallStateManager callStateManager;
    private MenuBarViewModel menuBarViewModel;
    private CallMeetingViewModel callMeetingViewModel;
    private WhiteboardViewModel whiteboardViewModel;
    private ShareContentViewModel shareContentViewModel;
    private AddOtherConference confInviteOther;

    public CallMeetingRepository meetingRepository;

    public ShareContentModule shareContentModule;
    public NoticeLayerModule noticeLayerModule;
    public MenuModule menuModuleModule;
    public FullLayerModule fullLayerModule;
    public MeetingKitHandler meetingKitHandler;

    /**
     * Hides the video status label. startVideoStatusVisibleTimer posts it after five seconds, and
     * stopVideoStatusVisibleTimer cancels it.
     */
    private final Runnable videoStatusRunnable = () -> labelLayerModule.setVideoStatusLabelVisible(false);
    /**
     * Asks the layout module to lay out again, and reqLayoutOrientationChange debounces it by 200
     * ms.
     */
    protected Runnable reqLayoutRunnable = () -> meetingLayoutModule.unityRequestLayout();

    /**
     * Starts true and becomes false only when inviteMemberRunnable runs, so after that first
     * timeout updateCallCenterState no longer shows the quick-meeting invite hint.
     */
    private boolean inviteMemberVisible = true;

    private final Runnable inviteMemberRunnable = () -> {
        noticeLayerModule.setInviteMemberVisible(false);
        inviteMemberVisible = false;
    };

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
            meetingKitHandler.removeMessages(60002);
            meetingKitHandler.sendEmptyMessageDelayed(60003, 200);
        }

        // The mic-error eviction flag is used once. It is reset here and message 60005 goes out
        // after 300 ms, so a later resume does not send it again.
        if (callMeetingViewModel.isMicErrorEvicted()) {
            callMeetingViewModel.setMicErrorEvicted(false);
            meetingKitHandler.sendEmptyMessageDelayed(60005, 300);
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
            meetingKitHandler.removeMessages(60003);
            meetingKitHandler.sendEmptyMessageDelayed(60002, 200);
        }
    }

    public void disconnectChat() {
        XYRTCEngineEx.getInstance().disconnectChat();
    }

    /**
     * Receives only the two actions added in registerCallMeetingReceiver. A finish broadcast
     * carries a serialized MeetingStateInfo under the meetingStateInfo key, which is passed to the
     * repository. A hang-up broadcast leaves the meeting directly through the engine.
     */
    private class MeetingCallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.finish.meeting".equals(action)) {

                Bundle extras = intent.getExtras();
                MeetingStateInfo meetingStateInfo = (MeetingStateInfo) extras.getSerializable("meetingStateInfo");

                meetingRepository.meetingDisconnect(meetingStateInfo);
            } else if ("action.meeting.ui.config.hangup".equals(action)) {
                XYRTCEngineEx.getInstance().leaveMeeting();
            }
        }
    }

    private void registerCallMeetingReceiver() {
        callReceiver = new MeetingCallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.finish.meeting");
        intentFilter.addAction("action.meeting.ui.config.hangup");
        // From API 33 the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other apps out of this
        // receiver. Older versions use the two-argument overload, which has no such flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(callReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callReceiver, intentFilter);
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
}
