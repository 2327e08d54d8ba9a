/*
 * Connects the meeting activity to a live-streaming engine from LiveFactory, which shows or hides
 * the live view in a given container. The constructor registers an inner callback against the
 * activity's lifecycle. Through it the engine asks for storage and camera permissions, starts and
 * stops watching a live stream on the XYRTCEngineEx singleton, and reads gateway parameters and
 * the live page URL. It can also share a live stream with a downloaded thumbnail and trigger debug
 * actions on the activity. Permission requests raise notice flags on the shared
 * CallMeetingViewModel while a prompt is pending.
 */
package com.jalrovik.meetingkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.live.api.LiveCallback;
import com.live.api.LiveEngine;
import com.live.api.LiveFactory;
import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.UserActionListener;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.logging.Logger;

public class LiveModule {

    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private static final String LOGGER_NAME = "LiveModule";
    private JalrovikMeetingActivity activity;
    private CallMeetingViewModel callMeetingViewModel;
    /**
     * Final and created once; showOrHideLive and every callback below depend on this single
     * engine.
     */
    private final LiveEngine liveEngine;
    private MeetingKitEngine meetingKitEngine;

    public LiveModule(LifecycleOwner lifecycleOwner) {
        // The lifecycle owner must be an JalrovikMeetingActivity, since it is cast to that type here
        // and to Context below.
        activity = (JalrovikMeetingActivity) lifecycleOwner;
        callMeetingViewModel = activity.getViewModelProvider().get(CallMeetingViewModel.class);
        meetingKitEngine = new MeetingFactory().get((Context) lifecycleOwner);

        liveEngine = new LiveFactory().get((Context) lifecycleOwner);
        registerLiveCallback(lifecycleOwner, new XyLiveCallback());
    }

    private void registerLiveCallback(LifecycleOwner lifecycleOwner, LiveCallback xyLiveCallback) {
        liveEngine.registerLiveCallback(lifecycleOwner,xyLiveCallback);
    }

    /**
     * The activity parameter shadows the field of the same name, so the caller's activity, not the
     * cast field, is what reaches the engine.
     */
    public void showOrHideLive(FragmentActivity activity, ViewGroup container, boolean showLive) {
        liveEngine.showOrHideLive(activity, container,showLive);
    }

    class XyLiveCallback implements LiveCallback{
        /**
         * When storage access is already granted, the callback gets true at once and the notice
         * flag is never touched. Otherwise the flag is raised before the prompt and cleared only
         * after the result is delivered, so callback.onResult runs while the notice is still set.
         */
        @Override
        public void requestStoragePermission(PermissionRequestCallback callback) {
            if (PermissionUtils.isStoragePermission(activity)) {
                callback.onResult(true);
            } else {
                callMeetingViewModel.setStorageNotice(true);
                PermissionUtils.requestStorage(activity, granted -> {
                    callback.onResult(granted);
                    callMeetingViewModel.setStorageNotice(false);
                }, activity.forbidScreenShot());
            }
        }

        /**
         * Same pattern as the storage request, but with the video notice flag in place of the
         * storage one.
         */
        @Override
        public void requestCameraPermission(PermissionRequestCallback callback) {
            if (PermissionUtils.isCameraPermission(activity)) {
                callback.onResult(true);
            } else {
                callMeetingViewModel.setVideoNotice(true);
                // The screenshot setting is passed into the permission request so any prompt shown
                // there follows the activity's rule.
                PermissionUtils.requestCamera(activity, granted -> {
                    callback.onResult(granted);
                    callMeetingViewModel.setVideoNotice(false);
                }, activity.forbidScreenShot());
            }
        }

        @Override
        public String getApiGatewayParams() {
            return XYRTCEngineEx.getInstance().getApiGatewayParams();
        }

        @Override
        public String getApiGatewayParamsV2() {
            return XYRTCEngineEx.getInstance().getApiGatewayParamsV2();
        }

        @Override
        public void startWatchLive(String liveId, String conferenceNo) {
            XYRTCEngineEx.getInstance().startWatchLive(liveId, conferenceNo);
        }

        @Override
        public void stopWatchLive() {
            XYRTCEngineEx.getInstance().stopWatchLive();
        }

        /**
         * Loads the thumbnail first and shares in either outcome, always sending the app icon
         * along. On success the loaded bitmap is passed; on failure null is passed in its place.
         * Returning false from both listener methods lets Glide carry on with its normal handling
         * of the result.
         */
        @Override
        public void watchLiveShare(String thumbnail, String url, String title, String description, boolean isCircleShare) {
            ImageLoader.getInstance().load(thumbnail, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Checks the exception for null so the log line cannot itself throw when Glide
                    // reports a failure without one.
                    logger.info("load image file failure:" + (e != null ? e.getMessage() : null));
                    meetingKitEngine.getMeetingCallback().shareToWeixin(activity,
                            DeviceUtis.getAppIcon(activity),
                            null, isCircleShare, url, title, description);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    logger.info("load image file success !!!");
                    meetingKitEngine.getMeetingCallback().shareToWeixin(activity,
                            DeviceUtis.getAppIcon(activity),
                            resource, isCircleShare, url, title, description);
                    return false;
                }
            });
        }

        /**
         * Taken from the host's meeting callback on every call, never cached, so a changed URL is
         * picked up at once.
         */
        @Override
        public String getLivePageUrl() {
            return meetingKitEngine.getMeetingCallback().getNativeLivePageUrl();
        }

        /**
         * Each debug hook sends a fixed action code to the activity (101, 103, 105, 226, 238) with
         * a null payload, leaving the handling to onUserAction.
         */
        @Override
        public void debugStatisticsShow() {
            activity.onUserAction(UserActionListener.DEBUG_STATISTICS_SHOW,null);
        }

        @Override
        public void debugRosterShow() {
            activity.onUserAction(UserActionListener.DEBUG_ROSTER_SHOW,null);
        }

        @Override
        public void debugSaveDump() {
            activity.onUserAction(UserActionListener.DEBUG_SAVE_DUMP,null);
        }

        @Override
        public void debugAudioDump() {
            activity.onUserAction(UserActionListener.DEBUG_AUDIO_DUMP,null);
        }

        @Override
        public void debugMediaVideoDump() {
            activity.onUserAction(UserActionListener.DEBUG_MEDIA_VIDEO_DUMP,null);
        }

        /**
         * Lets the live engine's screens follow the same screenshot setting as the activity.
         */
        @Override
        public boolean isForbidScreenShot() {
            return activity.forbidScreenShot();
        }

    }

}
