/*
 * Connects a screen-sharing engine to the meeting activity and the RTC engine. The constructor
 * gets the engine from ShareContentFactory and registers an XyShareContentCallback. Through that
 * callback, the engine asks about call state, starts and stops content sharing, sends captured
 * frames and audio, and drives the annotation float window. The public methods carry lifecycle
 * events, activity results and sharing commands the other way. Callback methods read the
 * activity's annotation module, layout module, preferences and API repository at the moment of
 * each call, so they see the state those have then.
 */
package com.jalrovik.meetingkit;

import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.norrezo.api.ShareContentCallback;
import com.norrezo.api.ShareContentEngine;
import com.norrezo.api.ShareContentFactory;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.logging.Logger;

public class ShareContentModule {

    private JalrovikMeetingActivity activity;
    private ShareContentEngine shareContentEngine;
    private static final String LOGGER_NAME = "ShareContentModule";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private MeetingKitEngine meetingKitEngine;

    private CallMeetingViewModel callMeetingViewModel;

    public ShareContentModule(FragmentActivity activity) {
        // The cast throws ClassCastException for any other FragmentActivity, so only the meeting
        // activity can build this module.
        this.activity = (JalrovikMeetingActivity) activity;
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);

        this.meetingKitEngine = new MeetingFactory().get(activity);

        this.shareContentEngine = new ShareContentFactory().get(activity);

        // Registration is tied to this activity. The callback below reads this module's fields, so
        // it always works against the same activity and meeting engine.
        this.shareContentEngine.registerShareContentCallback(activity, new XyShareContentCallback());

    }

    /**
     * A non-static inner class, so each callback uses the enclosing module's activity,
     * meetingKitEngine and logger.
     */
    class XyShareContentCallback implements ShareContentCallback {

        @Override
        public void backToMeetingActivity(Service service) {
            // The service argument is not used; returning to the meeting always goes through the
            // float-window manager with this module's activity.
            FloatWindowExManager.getInstance().backToMeeting(activity);
        }

        @Override
        public boolean isInCall() {
            return XYRTCEngineEx.getInstance().isInCall();

        }

        /**
         * 是否检查敏感词
         */
        @Override
        public boolean isCheckSensitiveWord() {
            return XYRTCEngineEx.getInstance().isCheckSensitiveWord();
        }

        @Override
        public void startCaptureContentAudio(MediaProjection mediaProjection) {
            XYRTCEngineEx.getInstance().startCaptureContentAudio(mediaProjection);
        }

        @Override
        public void stopCaptureContentAudio() {
            XYRTCEngineEx.getInstance().stopCaptureContentAudio();
        }

        /**
         * 浮窗展示接口
         */
        @Override
        public void createShareScreenFloatWindow() {
            // The annotation module is fetched on every call rather than cached. When it is null,
            // the call only logs and returns, so sharing goes on without a float window.
            if (activity.getAnnotationModule() == null) {
                logger.info("annotationModule is null");
                return;
            }
            activity.getAnnotationModule().createShareScreenFloatWindow(activity);
        }

        /**
         * 关闭浮窗
         */
        @Override
        public void closeShareScreenFloatWindow() {
            // Same guard as above: closing when there is no annotation module is a logged no-op.
            if (activity.getAnnotationModule() == null) {
                logger.info("annotationModule is null");
                return;
            }
            activity.getAnnotationModule().closeShareScreenFloatWindow();
        }

        /**
         * 获取错误码对应的文案
         */
        @Override
        public String getErrorCodeMessage(String errorCode) {
            // The meeting callback picks the text for the activity's language; the error code
            // string is passed exactly as received.
            return meetingKitEngine.getMeetingCallback().getErrorCodeByLanguage(activity, errorCode);
        }


        /**
         * 是否禁用截屏录屏
         */
        @Override
        public boolean isForbidScreenshotRecording() {
            return activity.forbidScreenShot();
        }

        @Override
        public void saveTipPermissionDialog(boolean isShow) {
            // Stored in the activity's meeting preference, so the value written here is the one
            // needShowTipPermissionDialog reads back.
            activity.getMeetingPreference().saveTipPermissionDialog(isShow);
        }

        @Override
        public boolean needShowTipPermissionDialog() {
            return activity.getMeetingPreference().isTipPermissionDialog();
        }

        @Override
        public VideoInfo getLocalVideoInfo() {
            // Local video info comes from the activity's layout module at the time of the call.
            return activity.meetingLayoutModule.getLocalVideoInfo();
        }

        @Override
        public boolean isFloatCellShow() {
            // Reports the same float-window state that the float-window manager uses when
            // returning to the meeting.
            return FloatWindowExManager.getInstance().isFloatWindowShowing();
        }

        /**
         * 结束共享
         */
        @Override
        public void handleStopShareScreen() {
            if (activity.getAnnotationModule() == null) {
                logger.info("annotationModule is null");
                return;
            }
            // Stopping is done by the annotation module; with none present, the call is logged and
            // nothing stops here.
            activity.getAnnotationModule().stopShareScreen();
        }

        @Override
        public void stopAnnotation() {
            XYRTCEngineEx.getInstance().stopAnnotation();
        }

        /**
         * 刷新会议布局
         */
        @Override
        public void requestLayout() {
            // The layout request is dropped silently while the activity has no layout module.
            if (activity.meetingLayoutModule == null){
                return;
            }
            activity.meetingLayoutModule.unityRequestLayout();
        }
        @Override
        public void illegalKeywordsApi(ApiCallback apiCallback) {
            // The repository's callback must return a value, hence the return null. Every result
            // it delivers is forwarded to onSuccess unchanged.
            activity.mApiRepository.illegalKeywords(ret -> {
                apiCallback.onSuccess(ret);
                return null;
            });
        }

        /**
         * 发起停用双流请求
         */
        @Override
        public void stopContentSharing() {
            XYRTCEngineEx.getInstance().stopContentSharing();
        }

        /**
         * 发送共享内容的图像数据
         */
        @Override
        public void shareContent(byte[] buffer, int contentSize, int width, int height, int pixelStride, int rowStride) {
            // All six frame arguments go to the RTC engine unchanged, so the share engine alone
            // decides the buffer's format and sizes.
            XYRTCEngineEx.getInstance().shareContent(buffer, contentSize, width, height, pixelStride, rowStride);
        }

        /**
         * 发送启动双流请求
         */
        @Override
        public void startContentSharing(int mode, int streamType) {
            // The mode and stream type are forwarded as given; this method only issues the request
            // to the RTC engine.
            XYRTCEngineEx.getInstance().startContentSharing(mode, streamType);
        }

        /**
         * 埋点回调
         */
        @Override
        public void onBuriedStartDualStream(int type) {
            // The type is passed through to the meeting callback without change.
            meetingKitEngine.getMeetingCallback().onBuriedStartDualStream(type);
        }
    }

    /**
     * 取消分享弹窗
     */
    public void dismissShareSafeDialog(){
        shareContentEngine.dismissShareSafeDialog();
    }

    /***
     * 浮窗回到APP
     */
    public void floatWindowToBackApp(){
        shareContentEngine.floatWindowToBackApp();
    }

    /**
     * 启用或关闭共享屏幕音频采集
     */
    public void enableShareScreenAudioCapture(boolean mEnable){
        shareContentEngine.enableShareScreenAudioCapture(mEnable);
    }

    /**
     * 双流状态变化
     */
    public void onContentShareStateChanged(int state, int mode, int type, String reason){
        // Forwards the meeting's content-share state change, including its reason text, to the
        // share engine.
        shareContentEngine.onContentShareStateChanged(state, mode, type, reason);
    }

    public void activityOnStart(){
        // The activity calls this from its start step; the engine does its own handling.
        shareContentEngine.activityOnStart();
    }

    public void moveTobackSharingScreen(){
        shareContentEngine.moveTobackSharingScreen();
    }

    /***
     * 分享数据检查
     */
    public void shareSafeCheck(int contentType){
        shareContentEngine.shareSafeCheck(contentType);
    }

    /**
     * 停用双流
     */
    public void stopDualStream(){
        shareContentEngine.stopDualStream();
    }

    /***
     * 浮窗点击停止共享
     */
    public void floatWindowToStopShareScreen(){
        shareContentEngine.floatWindowToStopShareScreen();
    }

    /**
     * 停止共享
     */
    public void stopSharingScreen(){
        shareContentEngine.stopSharingScreen();
    }

    public void onDestroy(){
        // Hands teardown to the share engine; the module keeps its references afterwards.
        shareContentEngine.onDestroy();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Passes the activity result through unchanged for the share engine to handle.
        shareContentEngine.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发起启动双流请求
     */
    public void startDualStream(int shareMode, int contentType){
        // The engine-side entry point for starting sharing; the RTC request itself comes back
        // through startContentSharing in the callback.
        shareContentEngine.startDualStream(shareMode, contentType);
    }
}
