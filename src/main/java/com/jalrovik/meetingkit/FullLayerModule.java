/*
 * Connects the meeting activity to the full-layer and add-more engines. It implements
 * FullLayerEngine and AddMoreEngine by delegating to an engine from FullLayerFactory and to an
 * AddMoreModule, and implements FullLayerCallback so that UI events from that engine come back
 * here. Most callbacks only set LiveData flags on CallMeetingViewModel; addFullLayer observes
 * those flags and shows or hides the effect, noise, dark-scene and network-test fragments, and
 * switches the camera preview. Switches are stored in a MeetingPreference keyed by user id,
 * display options are read from MeetingKitUiConfig, and host-app actions go to the meeting
 * callback. Build the module on the activity, then call addFullLayer so the flag observers exist
 * before the flags are set.
 */
package com.jalrovik.meetingkit;

import android.graphics.Bitmap;
import android.log.LogFormData;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.manager.XYUploadLogManager;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.common.addmore.api.AddMoreCallback;
import com.jalrovik.common.addmore.api.AddMoreEngine;
import com.jalrovik.common.fulllayer.api.FullLayerCallback;
import com.jalrovik.common.fulllayer.api.FullLayerEngine;
import com.jalrovik.common.fulllayer.api.FullLayerFactory;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.define.ContentType;
import io.jalrovik.rtc.model.meeting.Information;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the engine seen by callers and the callback of the wrapped engine, so engine events
 * and caller requests meet in one object.
 */
public class FullLayerModule implements FullLayerEngine, FullLayerCallback, AddMoreEngine {

    /**
     * Engine that owns the full-layer UI; most rendering calls are forwarded to it unchanged.
     */
    private final FullLayerEngine fullLayerEngine;
    private final UserActionListener actionListener;
    private final NetTestModule netTestModule;
    private final EffectModule effectManager;
    private final JalrovikMeetingActivity jalrovikMeetingActivity;
    private final MeetingKitEngine meetingEngine;
    private final MeetingKitUiConfig meetingKitUiConfig;
    private final MeetingPreference meetingPreference;
    private final CallMeetingViewModel callMeetingViewModel;
    private final WhiteboardViewModel whiteboardViewModel;
    private final MenuBarViewModel menuBarViewModel;
    private final ShareContentViewModel shareContentViewModel;
    /**
     * Handles the add-more UI; every AddMoreEngine method that does work forwards here.
     */
    private final AddMoreModule addMoreModule;

    /**
     * Order matters: meetingEngine must exist before the UI config and the preference are read
     * from its callback, and fullLayerEngine must exist before setAptPrivate5Dot2, which forwards
     * to it.
     */
    public FullLayerModule(JalrovikMeetingActivity context, UserActionListener actionListener) {
        this.jalrovikMeetingActivity = context;
        this.actionListener = actionListener;
        this.meetingEngine = new MeetingFactory().get(context);
        this.meetingKitUiConfig = meetingEngine.getMeetingCallback().getMeetingKitUiConfig();
        // Keys the preference store by the user id as a string, so each user keeps separate stored
        // switches and web cache entries.
        meetingPreference = new MeetingPreference(context,
                String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId));
        // Providers built on the activity return the activity-scoped instances, so these view
        // models are the same objects other parts of the activity observe and set.
        callMeetingViewModel = new ViewModelProvider(context).get(CallMeetingViewModel.class);
        whiteboardViewModel = new ViewModelProvider(context).get(WhiteboardViewModel.class);
        menuBarViewModel = new ViewModelProvider(context).get(MenuBarViewModel.class);
        shareContentViewModel = new ViewModelProvider(context).get(ShareContentViewModel.class);
        fullLayerEngine = new FullLayerFactory().get(context);
        // Registers this module as the engine's callback; setFullLayerCallback can later replace
        // it.
        fullLayerEngine.setFullLayerCallback(this);
        // Passes true only when the server is neither public nor private V6; for example, a public
        // server gives false.
        setAptPrivate5Dot2(
                !XYRTCEngineEx.getInstance().isPublicServer() && !XYRTCEngineEx.getInstance()
                        .isPrivateServerV6());
        netTestModule = new NetTestModule(context, context);
        effectManager = new EffectModule(context);
        effectManager.init(context,
                String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId));
        // The effect module gets the activity's screenshot policy once, at construction.
        effectManager.setForbidScreenShot(context.forbidScreenShot());
        addMoreModule = new AddMoreModule(context, context);
    }

    @Override
    public void addFullLayer(final FragmentActivity activity, final ViewGroup mContainer,
            int position) {
        // The add-more view is attached at position 0 of the same container before the full layer
        // is added at the requested position.
        addAddMore(activity, mContainer, 0);
        fullLayerEngine.addFullLayer(activity, mContainer, position);
        // Each observer is tied to the activity's lifecycle, and each call registers new lambdas,
        // so calling addFullLayer twice registers every observer twice.
        callMeetingViewModel.videoNoiseReductionLiveData().observe(activity, b -> {
            callMeetingViewModel.setVideopreview(b);
            // The camera preview follows the flag only when getMuteVideoState is true; otherwise
            // only the view model's preview state changes.
            if (menuBarViewModel.getMuteVideoState()) {
                CameraPreviewManager.getCameraManager().setPreviewEnabled(b);
            }
            if (b) {
                // The close click sets the flag to false, which runs this observer again and takes
                // the else branch, so closing always goes through the same hide path.
                effectManager.previewOrHideNoiseReductionFragment(activity, mContainer.getId(), true,
                        new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                callMeetingViewModel.setVideoNoiseReduction(false);
                            }
                        });
            } else {
                effectManager.previewOrHideNoiseReductionFragment(activity, mContainer.getId(), false, null);
                // After the fragment is hidden, the settings page is refreshed so it shows the
                // newly chosen noise mode.
                updateSettingPage();
            }
        });
        callMeetingViewModel.virtualAndBeautyEffectPreviewLiveData().observe(activity, b -> {
            if (b) {
                // Unlike the noise and dark-scene observers, this turns the camera preview on
                // whatever the mute state is.
                CameraPreviewManager.getCameraManager().setPreviewEnabled(true);
                effectManager.previewOrHideEffectFragment(activity, mContainer.getId(), true,
                        new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                callMeetingViewModel.setVirtualAndBeautyEffectPreview(false);
                            }
                        });
            } else {
                effectManager.previewOrHideEffectFragment(activity, mContainer.getId(), false, null);
            }
            // The preview is turned off only when this effect preview closes, and only under the
            // conditions below.
            if (!b) {
                boolean isAudioOnlyMode = callMeetingViewModel.isAudioOnlyMode();
                // Release the preview when local video is muted but enabled and no other preview is showing
                boolean needRelease =
                        !(!menuBarViewModel.getMuteVideoState() || !XYRTCEngineEx.getInstance().isLocalVideoEnabled()
                                || callMeetingViewModel.isVideoPreview());
                // Audio-only mode always releases the camera, whatever needRelease is.
                if (isAudioOnlyMode || needRelease) {
                    CameraPreviewManager.getCameraManager().setPreviewEnabled(false);
                }
            }
        });
        // Same pattern as the noise observer: the preview state is stored, the camera follows it
        // only when getMuteVideoState is true, and closing refreshes the settings page.
        callMeetingViewModel.darkSceneEffectPreviewLiveData().observe(activity, b -> {
            callMeetingViewModel.setVideopreview(b);
            if (menuBarViewModel.getMuteVideoState()) {
                CameraPreviewManager.getCameraManager().setPreviewEnabled(b);
            }
            if (b) {
                effectManager.previewOrHideDarkSceneFragment(activity, mContainer.getId(), true,
                        new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                callMeetingViewModel.setDarkSceneEffectPreview(false);
                            }
                        });
            } else {
                effectManager.previewOrHideDarkSceneFragment(activity, mContainer.getId(), false, null);
                updateSettingPage();
            }
        });
        // Shows the network test in the container, or removes it and refreshes settings when the
        // flag turns false.
        callMeetingViewModel.showNetworkTestLiveData().observe(activity, b -> {
            if (b) {
                netTestModule.showNetTest(activity, mContainer.getId());
            } else {
                netTestModule.removeNetTest(activity);
                updateSettingPage();
            }
        });
    }

    @Override
    public boolean enableFloatMic() {
        return meetingPreference.enableFloatMic();
    }

    @Override
    public void setEnableFloatMic(boolean enableFloatMic) {
        meetingPreference.setEnableFloatMic(enableFloatMic);
    }

    @Override
    public boolean enableUiSpeakers() {
        return meetingPreference.enableUiSpeakers();
    }

    @Override
    public void setEnableUiSpeakers(boolean enableUiSpeakers) {
        // The view model is updated as well, so the speaker UI changes right away and not only
        // after the preference is read again.
        meetingPreference.setEnableUiSpeakers(enableUiSpeakers);
        callMeetingViewModel.setUiSpeakersVisible(enableUiSpeakers);
    }

    @Override
    public boolean previewBeforeJoin() {
        return meetingPreference.previewBeforeJoin();
    }

    @Override
    public void setPreviewBeforeJoin(boolean previewBeforeJoin) {
        // The preference is saved first, then the change is reported to the meeting callback.
        meetingPreference.setPreviewBeforeJoin(previewBeforeJoin);
        // 埋点
        meetingEngine.getMeetingCallback().onBuriedSwitchPreview(previewBeforeJoin);
    }

    @Override
    public boolean showFeedback() {
        return meetingKitUiConfig.showFeedback;
    }

    @Override
    public boolean showReport() {
        return meetingKitUiConfig.showReport;
    }

    @Override
    public boolean isSelectRoad() {
        return XYRTCEngineEx.getInstance().isSelectRoad();
    }

    @Override
    public String getCopyInviteUrl() {
        return meetingKitUiConfig.copyInviteUrl;
    }

    @Override
    public boolean showNetworkTest() {
        return meetingKitUiConfig.showNetworkTest;
    }

    @Override
    public boolean isCameraPermission(FragmentActivity activity) {
        return PermissionUtils.isCameraPermission(activity);
    }

    @Override
    public void onClickFeedBack() {
        meetingEngine.getMeetingCallback().onBuriedFeedBack();
        callMeetingViewModel.setShowFeedback(true);
    }

    @Override
    public void onCloseCallSetting() {
        callMeetingViewModel.setCallSettingPreview(false);
    }

    @Override
    public void onClickNetTest() {
        callMeetingViewModel.setShowNetworkTest(true);
        meetingEngine.getMeetingCallback().onBuriedNetWorkTest();
    }

    /**
     * With camera permission the dark-scene preview opens at once. Otherwise a video notice is
     * shown while permission is requested, the preview opens only if permission is granted, and
     * the notice is cleared on either result. The click is reported every time, granted or not.
     */
    @Override
    public void onClickDarkScene() {
        if (PermissionUtils.isCameraPermission(jalrovikMeetingActivity)) {
            callMeetingViewModel.setDarkSceneEffectPreview(true);
        } else {
            callMeetingViewModel.setVideoNotice(true);
            PermissionUtils.requestCamera(jalrovikMeetingActivity, result -> {
                if (result) {
                    callMeetingViewModel.setDarkSceneEffectPreview(true);
                }
                callMeetingViewModel.setVideoNotice(false);
            }, jalrovikMeetingActivity.forbidScreenShot());

        }
        meetingEngine.getMeetingCallback().onBuriedDarkScene();
    }

    /**
     * Mirrors onClickDarkScene but opens the noise-reduction preview, so a grant leads into the
     * noise observer in addFullLayer.
     */
    @Override
    public void onClickNoise() {
        if (PermissionUtils.isCameraPermission(jalrovikMeetingActivity)) {
            callMeetingViewModel.setVideoNoiseReduction(true);
        } else {
            callMeetingViewModel.setVideoNotice(true);
            PermissionUtils.requestCamera(jalrovikMeetingActivity, result -> {
                if (result) {
                    callMeetingViewModel.setVideoNoiseReduction(true);
                }
                callMeetingViewModel.setVideoNotice(false);
            }, jalrovikMeetingActivity.forbidScreenShot());

        }
        meetingEngine.getMeetingCallback().onBuriedNoiseSetting();
    }

    @Override
    public boolean deviceNotSupportEffect() {
        return effectManager.deviceNotSupportEffect();
    }

    @Override
    public String getDarkModeText() {
        return effectManager.getDarkModeText();
    }

    @Override
    public String getNoiseModeText() {
        return effectManager.getNoiseModeText();
    }

    /**
     * The host is read from the web server URL. A malformed URL is rethrown unchecked before any
     * entry is written, so params then gets none of the three keys.
     */
    @Override
    public void initWebAdditionalParameters(Map<String, Object> params) {
        String host = "";
        try {
            URL url = new URL(XYRTCEngineEx.getInstance().getServerConfig().getWebServerUrl());
            host = url.getHost();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        // Adds the user's security key, the parsed host and the customized key under fixed key
        // names.
        params.put("securityKey", meetingEngine.getMeetingCallback().getUserInfo().securityKey);
        params.put("host", host);
        params.put("customizedkey", XYRTCEngineEx.getInstance().getCustomizedKey());
    }

    @Override
    public boolean isForbidScreenshotRecording() {
        return jalrovikMeetingActivity.forbidScreenShot();
    }

    @Override
    public void makeSystemPhoneCall(FragmentActivity activity, String number) {
        // The activity's screenshot policy goes along with the call so the callback can apply it
        // to what it opens.
        meetingEngine.getMeetingCallback().makeSystemPhoneCall(activity, number, jalrovikMeetingActivity.forbidScreenShot());
    }

    @Override
    public void makeMeetingCall(FragmentActivity activity, String number, boolean audioOnly, boolean internalCall) {
        meetingEngine.getMeetingCallback()
                .makeMeetingCall(activity, number, audioOnly, internalCall, jalrovikMeetingActivity.forbidScreenShot());
    }

    @Override
    public void loadInternalWebPage(FragmentActivity activity, String url) {
        meetingEngine.getMeetingCallback().loadInternalWebPage(activity, url);
    }

    @Override
    public void loadBrowserWebPage(FragmentActivity activity, String url) {
        meetingEngine.getMeetingCallback().loadBrowserWebPage(activity, url);
    }

    @Override
    public String getWebCacheData(String confId) {
        return meetingPreference.getWebCacheData(confId);
    }

    @Override
    public void setWebCacheData(String confId, String data) {
        meetingPreference.setWebCacheData(confId, data);
    }

    @Override
    public void onCloseCallHost() {
        // Sends user action 218 with no bundle, the same code onCloseCallInvitation sends, and
        // also clears the call-host preview flag.
        actionListener.onUserAction(UserActionListener.USER_ACTION_BACK_PRESS, null);
        callMeetingViewModel.setCallHostPreview(false);
    }

    @Override
    public String getHostMeetingUrl() {
        return callMeetingViewModel.getHostMeetingUrl();
    }

    @Override
    public boolean isWhiteBoarding() {
        return whiteboardViewModel.isShareWhiteBoard();
    }

    @Override
    public void setRequestSpeakList(List<Information> attendeeList) {
        fullLayerEngine.setRequestSpeakList(attendeeList);
    }

    @Override
    public void setSharePreviewImages(ArrayList<ContentImageParams> params) {
        fullLayerEngine.setSharePreviewImages(params);
    }

    @Override
    public void onCloseCallInvitation() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_BACK_PRESS, null);
    }

    /**
     * Wraps the single removed URI in a one-element list under a fixed key and sends it as user
     * action 203.
     */
    @Override
    public void onCancelAddOther(String removeUriString) {
        Bundle bundle = new Bundle();
        ArrayList<String> attendeeList = new ArrayList<>();
        attendeeList.add(removeUriString);
        bundle.putStringArrayList("JALROVIK_CALL_EVENT_CANCEL_ADDOTHER", attendeeList);
        actionListener.onUserAction(UserActionListener.USER_ACTION_CANCEL_ADDOTHER, bundle);
    }

    @Override
    public void onCloseCallFeedback() {
        callMeetingViewModel.setShowFeedback(false);
        // The report flag is cleared only when it is currently set.
        if (callMeetingViewModel.isShowReport()) {
            callMeetingViewModel.setShowReport(false);
        }
    }

    @Override
    public void setFeedbackScreenShotImgPath(String path) {
        fullLayerEngine.setFeedbackScreenShotImgPath(path);
    }

    @Override
    public void updateSettingPage() {
        fullLayerEngine.updateSettingPage();
    }

    /**
     * Builds a log upload form from the current user info: spaces are removed from both display
     * names, the SDK level is passed as a string, the time is taken now, and the device model and
     * source are passed through.
     */
    @Override
    public void onSubmitFeedback(String feedBackContent, String source) {
        String model = Build.MODEL;
        XYUserInfo userInfo = meetingEngine.getMeetingCallback().getUserInfo();
        LogFormData formData = new LogFormData(feedBackContent, userInfo.deviceSn, String.valueOf(userInfo.userId),
                String.valueOf(userInfo.deviceId), userInfo.displayName.replace(" ", ""),
                userInfo.deviceDisplayName.replace(" ", ""), "userSubmit", userInfo.account, userInfo.cellPhone,
                XYRTCEngineEx.getInstance().getXYAppVersionName(), "" + Build.VERSION.SDK_INT,
                System.currentTimeMillis(), source, model);
        // The device type is set on the form after it is built, then the form is uploaded with the
        // activity as context.
        formData.setDeviceType("AndroidApp");
        XYUploadLogManager.uploadXyLog(jalrovikMeetingActivity, formData);
    }

    @Override
    public void onRequestStoragePermission(PermissionRequestCallback callback) {
        // A storage notice is shown while the gallery permission is requested. The caller's
        // callback gets the result first, then the notice is cleared whether or not permission was
        // granted.
        callMeetingViewModel.setStorageNotice(true);
        PermissionUtils.requestGallery(jalrovikMeetingActivity, new PermissionRequestCallback() {
            @Override
            public void onResult(boolean result) {
                callback.onResult(result);
                callMeetingViewModel.setStorageNotice(false);
            }
        }, jalrovikMeetingActivity.forbidScreenShot());
    }

    @Override
    public void onCloseMultipleImageChoose() {
        callMeetingViewModel.setShareContentImageChoose(false);
    }

    @Override
    public void onCloseMultipleImagePreview() {
        callMeetingViewModel.setShareContentImagePreview(false);
    }

    @Override
    public boolean getEnableMeetingQRResource() {
        return meetingKitUiConfig.enableMeetingQRResource;
    }

    @Override
    public String getShareQRLogo() {
        return meetingKitUiConfig.shareQRLogo;
    }

    @Override
    public String getShareQRScanPrompt() {
        return meetingKitUiConfig.shareQRScanPrompt;
    }

    @Override
    public String getShareQRExtIcon() {
        return meetingKitUiConfig.shareQRExtIcon;
    }

    @Override
    public boolean getShowQRWxShare() {
        return meetingKitUiConfig.showWxShare;
    }

    @Override
    public boolean getShowQRAlbum() {
        return meetingKitUiConfig.showQrAlbum;
    }

    @Override
    public void onBuriedQrPageSaveAlbum() {
        //埋点给开发者
        meetingEngine.getMeetingCallback().onBuriedQrPageSaveAlbum();
    }

    @Override
    public void shareImageToWx(FragmentActivity activity, Bitmap bitmap, boolean isCircleShare) {
        meetingEngine.getMeetingCallback().shareImageToWx(activity, bitmap, isCircleShare);
    }

    @Override
    public void onBuriedQrPageShareWx() {
        meetingEngine.getMeetingCallback().onBuriedQrPageShareWx();
    }

    @Override
    public boolean getSavedLocalVideoFlip() {
        return meetingPreference.isLocalVideoFlip();
    }

    @Override
    public void onSaveLocalVideoFlip(boolean isLocalMirror) {
        // The flip is both saved for later sessions and applied to the running engine at once.
        meetingPreference.saveLocalVideoFlip(isLocalMirror);
        XYRTCEngineEx.getInstance().setLocalVideoFlip(isLocalMirror);
    }

    @Override
    public void addConfAnswerView(FragmentActivity activity, ViewGroup fullLayerContainer) {
        jalrovikMeetingActivity.melneTroModule.addConfAnswerView(activity, fullLayerContainer);
    }

    @Override
    public String getApiGatewayParams(boolean isPortChange) {
        // isPortChange picks the V2 gateway parameters; otherwise the original ones are returned.
        if (isPortChange) {
            return XYRTCEngineEx.getInstance().getApiGatewayParamsV2();
        } else {
            return XYRTCEngineEx.getInstance().getApiGatewayParams();
        }
    }

    @Override
    public String getRosterListData(int confRate) {
        return jalrovikMeetingActivity.getRosterListDataForWeb(confRate);
    }

    @Override
    public void onClickReport() {
        callMeetingViewModel.setShowReport(true);
    }

    @Override
    public void onStartImagePreview(ArrayList<ContentImageParams> data) {
        // The images are handed to the full-layer engine before the preview flag is raised, so the
        // preview has its data when it opens.
        setSharePreviewImages(data);
        callMeetingViewModel.setShareContentImagePreview(true);
    }

    /**
     * Closes the chooser and the preview, then empties the previous selection in place.
     */
    @Override
    public void onMultipleImageChoose(ArrayList<ImageParams> data) {
        callMeetingViewModel.setShareContentImageChoose(false);
        callMeetingViewModel.setShareContentImagePreview(false);
        if (shareContentViewModel.getSelectedContentImages() != null) {
            shareContentViewModel.getSelectedContentImages().clear();
        }
        // A non-empty selection starts image sharing: the menu bar is hidden, annotation is turned
        // off and dual streaming is started. A null or empty selection only turns sharing off.
        if (data != null && data.size() > 0) {
            menuBarViewModel.setImageSharing(true);
            menuBarViewModel.setAnnotation(false);
            menuBarViewModel.setMenuBarVisible(false);
            jalrovikMeetingActivity.getShareContentModule().startDualStream(2, ContentType.CONTENT_TYPE_PICTURE);
        } else {
            menuBarViewModel.setImageSharing(false);
        }
        // The selection is replaced with data in every case, including null.
        shareContentViewModel.setSelectedContentImages(data);
    }

    @Override
    public String getAppFeedbackUrl() {
        return XYRTCEngineEx.getInstance().getServerConfig().getAppFeedbackUrl();
    }

    @Override
    public void setFullLayerCallback(FullLayerCallback callback) {
        // Replaces the callback on the wrapped engine; after that, events no longer reach this
        // module, because the constructor had set this module as the callback.
        fullLayerEngine.setFullLayerCallback(callback);
    }

    @Override
    public void addAddMore(FragmentActivity activity, ViewGroup addMoreContainer, int position) {
        // Forwards to AddMoreModule; addFullLayer also calls this, with position 0.
        addMoreModule.addAddMore(activity, addMoreContainer, position);
    }

    @Override
    public boolean isAddMoreVisible() {
        return addMoreModule.isAddMoreVisible();
    }

    @Override
    public FullLayerCallback getFullLayerCallback() {
        return null;
    }

    @Override
    public void addMoreDestroy() {
        addMoreModule.addMoreDestroy();
    }

    @Override
    public void showAddMore() {
        addMoreModule.showAddMore();
    }

    @Override
    public boolean dispatchBackPress() {
        // Returns AddMoreModule's result, so back presses go to the add-more view first.
        return addMoreModule.dispatchBackPress();
    }

    @Override
    public void setAddMoreCallback(AddMoreCallback moreCallback) {
    }

    @Override
    public AddMoreCallback getAddMoreCallback() {
        return null;
    }

    @Override
    public void onCallHostPreview(FragmentManager fragmentManager, int containerId, boolean preview) {
        fullLayerEngine.onCallHostPreview(fragmentManager, containerId, preview);
    }

    @Override
    public void setAptPrivate5Dot2(boolean isAptPrivate52) {
        // Forwards the flag to the wrapped engine; the constructor calls this with the server-type
        // check.
        fullLayerEngine.setAptPrivate5Dot2(isAptPrivate52);
    }

    @Override
    public boolean enablePreloadMMsWebView() {
        return meetingKitUiConfig.enablePreloadMMsWebView;
    }

    /**
     * Not part of any implemented interface; resets only the effect module's saved configuration.
     */
    public void resetSavedConfig() {
        effectManager.resetSavedConfig();
    }

}
