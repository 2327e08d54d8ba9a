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
package com.jalrovik.meetingkit.call.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.chat.enity.MessageInfo;
import com.chat.manager.ColorFrontManner;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.view.StatusBarUtils;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.AnnotationModule;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.FullLayerModule;
import com.jalrovik.meetingkit.LabelLayerModule;
import com.jalrovik.meetingkit.MenuModule;
import com.jalrovik.meetingkit.NoticeLayerModule;
import com.jalrovik.meetingkit.ShareContentModule;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.manager.CallStateManager;
import com.jalrovik.meetingkit.call.meetinglayout.MeetingLayoutModule;
import com.jalrovik.meetingkit.call.repository.CallMeetingRepository;
import com.jalrovik.meetingkit.call.repository.WhiteboardRepository;
import com.jalrovik.meetingkit.call.utils.BulkRosterUtils;
import com.jalrovik.meetingkit.call.widget.call.AddOtherConference;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.Statistics;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JalrovikMeetingActivity extends BaseMeetingActivity implements UserActionListener, SensorEventListener {

    private final Logger logger = Logger.getLogger("JalrovikMeetingActivity");

    private AddOtherConference addOtherConference;
    public CallMeetingRepository meetingRepository;
    private FloatMicView floatMicView;
    private WebView callCenterWebview;
    private RelativeLayout rootView;
    public MeetingKitHandler meetingKitHandler;
    private WhiteboardRepository whiteboardRepository;
    private ColorFrontManner mColorFrontManner;
    private BulkRosterUtils mBulkRosterUtils;
    private LabelLayerModule labelLayerModule;
    private ShareContentViewModel shareContentViewModel;
    private CallMeetingViewModel callMeetingViewModel;
    private MenuBarViewModel menuBarViewModel;
    private WhiteboardViewModel whiteboardViewModel;

    public MenuModule menuModuleModule;
    public ShareContentModule shareContentModule;
    public AnnotationModule annotationModule;
    public ChatModule chatModule;
    public NoticeLayerModule noticeLayerModule;

    public MeetingLayoutModule meetingLayoutModule;
    public FullLayerModule fullLayerModule;

    /**
     * Last raw angle delivered by ScreenOrientationListener, stored before the debounced message
     * is posted.
     */
    private int screenRotation;
    private CallStateManager callStateManager;

    /**
     * Posted by setChatMessageContent with a five-second delay to hide the chat bubble; the same
     * instance is needed so removeCallbacks can cancel an earlier pending hide.
     */
    private final Runnable cancelBubbleRunnable = () -> noticeLayerModule.setMessageBubbleVisible(false);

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
        if (requestCode == 4097) {
            chatModule.getImageByCamera(this, requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pending chat message for the bubble; setChatMessageContent reads it once and then clears it
     * to null, so each message is counted once.
     */
    private MessageInfo tempMessageInfo = null;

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
    protected void onUiModeChanged(int currentModeType, int currentModeNight){};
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
                case 60001: {
                    // arg1 carries the rotation posted by ScreenOrientationListener, handed on
                    // with true as the second argument.
                    activityWeakReference.get().handleOrientationChanged(msg.arg1, true);
                    break;
                }
                case 60002: {
                    activityWeakReference.get().meetingRepository.showFloatWindow();

                    break;
                }
                case 60003: {
                    activityWeakReference.get().meetingRepository.hideFloatWindow();
                    // The camera orientation is reapplied right after the float window is hidden.
                    activityWeakReference.get().setInitCameraOrientation();

                    break;
                }
                case 60004: {
                    activityWeakReference.get().setWhiteboardOpen();

                    break;
                }
                case 60005: {
                    //恢复音频通话操作
                    XYRTCEngineEx.getInstance().setLocalMicEnabled(true);
                    break;
                }

            }
        }
    }

    /**
     * Each event cancels the pending 60001 message and posts a new one 50 ms later, so within a
     * burst of rotation events only the last angle reaches handleOrientationChanged.
     */
    class ScreenOrientationListener extends OrientationEventListener {

        public ScreenOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            screenRotation = rotation;
            if (meetingKitHandler != null) {
                meetingKitHandler.removeMessages(60001);

                Message message = meetingKitHandler.obtainMessage(60001, rotation, 0);
                meetingKitHandler.sendMessageDelayed(message, 50);
            }
        }
    }

    private class MeetingCallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Finish actions must carry a serializable "meetingStateInfo" extra, which is handed
            // to the repository to disconnect; the hangup action leaves the meeting through the
            // engine directly.
            if ("action.finish.meeting".equals(action)) {
                MeetingStateInfo meetingStateInfo = (MeetingStateInfo) intent.getExtras().getSerializable("meetingStateInfo");
                meetingRepository.meetingDisconnect(meetingStateInfo);
            } else if ("action.meeting.ui.config.hangup".equals(action)) {
                XYRTCEngineEx.getInstance().leaveMeeting();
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
