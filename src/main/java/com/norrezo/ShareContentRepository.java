/*
 * Drives content sharing in a meeting for one FragmentActivity. A share request first passes a
 * safety check on participant names. It then goes either to gallery image selection or to screen
 * capture through a bound XYRecordService. Screen sharing runs as a chain: overlay permission,
 * service binding, the capture consent result in onActivityResult, frames pushed from the
 * ImageReaderCallBack into the share callback, and finally startDualStream. The engine's share
 * callback and the two view models hold the shared state, such as sharing flags, cached illegal
 * keys and the audio capture choice. onContentShareStateChanged reacts to engine reports by
 * toggling those flags, dialogs, the float window and content audio, and the host activity must
 * forward onActivityResult, activityOnStart and onDestroy here.
 */
package com.norrezo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norrezo.api.ShareContentEngine;
import com.norrezo.api.ShareContentFactory;
import com.norrezo.dialog.ShareDialogUtil;
import com.norrezo.service.ImageReaderCallBack;
import com.norrezo.service.XYRecordService;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.define.ContentType;
import io.jalrovik.rtc.model.http.IllegalKeyResponse;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ShareContentRepository {
    private final String LOGGER_NAME = "ShareContentRepository";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    /**
     * Cleared in onDestroy, so the repository cannot be used after that call.
     */
    private FragmentActivity activity;
    private ShareContentViewModel shareContentViewModel;
    private CallMeetingViewModel callMeetingViewModel;
    private Observer<Boolean> screenAudioCaptureObserver;
    private ShareContentEngine shareContentEngine;
    private Intent serviceIntent;
    private boolean isBind;
    /**
     * Rebuilt on every showShareSafeDialog call and nulled on dismiss, so a non-null value means
     * the dialog is currently owned by this class.
     */
    private SingleButtonDialog shareSafeDialog;
    /**
     * Participant list used only by the safety check, with the local user merged in by
     * checkLocalVideoInfo.
     */
    private List<VideoInfo> videoInfos;
    private VideoInfo localVideoInfo;
    private CountDownTimer countDownTimer;
    private SingleButtonDialog contentOnHoldDialog;
    /**
     * Set only when the service connection delivers its binder, and nulled in onDestroy. Most
     * screen paths check it for null and then do nothing or only log.
     */
    private XYRecordService recordService;
    /**
     * Counts frames handed to the share callback and is used only to log every tenth one. It is
     * only ever incremented, so the count carries over between shares.
     */
    private long frameCount;
    //是否开启音频捕获
    private boolean isContentCaptureing;

    /**
     * Created lazily once and then reused, so a later connection hands the service the same frame
     * sink.
     */
    private ImageReaderCallBack imageReaderCallBack;
    /**
     * On connect, this stores the service, attaches the frame callback and then asks for capture
     * consent. The order matters because startScreenRecord needs recordService already set.
     * Disconnect does nothing, so recordService keeps its old reference.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            XYRecordService.XYRecordBinder recordBinder = (XYRecordService.XYRecordBinder) service;
            recordService = recordBinder.getXYRecordService();

            initImageReaderCallBack();
            startScreenRecord();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public ShareContentRepository(FragmentActivity activity) {
        this.activity = activity;
        // Both view models come from the activity's ViewModelProvider, so every caller using the
        // same activity shares their state.
        shareContentViewModel = new ViewModelProvider(activity).get(ShareContentViewModel.class);
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);

        shareContentEngine = new ShareContentFactory().get(activity);
        if (recordService != null && recordService.isRunning()) {
            shareContentEngine.getShareContentCallback().closeShareScreenFloatWindow();
            activity.moveTaskToBack(false);
        }

        // The audio observer is registered last, once the engine and both view models exist.
        handleLiveDataObserve();
    }

    private void handleLiveDataObserve() {
        // While capture runs, the value only mutes or unmutes it. Otherwise only true starts
        // capture, and false is ignored.
        screenAudioCaptureObserver = enabled -> {
            if (isContentCaptureing) {
                openCloseContentAudio(enabled);
            } else {
                if (enabled) {
                    startContentAudioRecording();
                }
            }
        };

        // observeForever ignores the activity lifecycle, so this observer also fires while the
        // activity is stopped.
        shareContentViewModel.shareScreenAudioCaptureLiveData().observeForever(screenAudioCaptureObserver);
    }


    /**
     * Builds the callback that forwards raw frames to the share callback. It is installed only
     * when the service has none, so an existing callback is never replaced here.
     */
    private void initImageReaderCallBack() {

        if (recordService != null) {
            if (imageReaderCallBack == null) {
                imageReaderCallBack = (img, width, height, pixelStride, rowStride) -> {
                    try {
                        // A null recordService means sharing was torn down, so late frames are
                        // dropped. Exceptions are logged here instead of propagating to the
                        // service that delivered the frame.
                        if (recordService != null) {
                            shareContentEngine.getShareContentCallback().shareContent(img, img.length, width, height, pixelStride, rowStride);

                            // Checked before the increment, so frames 0, 10, 20 and so on are
                            // logged.
                            if (frameCount % 10 == 0) {
                                logger.info("putContentData2, frameCount: " + frameCount + ",width: " + width + ",height: " + height + ",pixelStride: " + pixelStride + ",rowStride: " + rowStride);
                            }

                            frameCount++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.info("initImageReaderCallBack exception: " + e.getMessage());
                    }
                };

            }
            if (recordService.getReaderCallBack() == null) {
                recordService.setReaderCallBack(imageReaderCallBack);
            }
        }
    }

    /******************************** 共享内容操作  ********************************/
    public void startDualStream(int reference, int type) {
        // The engine starts sharing first, then the flag is set and the layout refreshed.
        // Reference and type pass through unchanged; the consent path, for example, passes (3, 0)
        // or (2, 0) depending on SDK level.
        shareContentEngine.getShareContentCallback().startContentSharing(reference, type);
        shareContentViewModel.setSharingContent(true);
        requestLayout();

        shareContentEngine.getShareContentCallback().onBuriedStartDualStream(type);
    }

    /**
     * Mirror of startDualStream. Screen-specific cleanup happens later, when
     * onContentShareStateChanged reports state 0 for type 0.
     */
    public void stopDualStream() {
        shareContentEngine.getShareContentCallback().stopContentSharing();
        shareContentViewModel.setSharingContent(false);
        requestLayout();
    }

    private void requestLayout() {
        shareContentEngine.getShareContentCallback().requestLayout();
    }

    /**
     * Any message other than the success marker is mapped to a user message, which is toasted only
     * if non-empty. Type 3 then toggles the image and content flags, and type 0 the screen flags
     * together with recording, float window and audio. State 2 turns sharing on and state 0 turns
     * it off. Other states only refresh the layout, and other types do nothing more.
     */
    public void onContentShareStateChanged(int state, int contentReference, int contentType, String msg) {
        logger.info("onContentShareStateChanged state: " + state + ",mode: " + contentReference + ",type: " + contentType + ",reason: " + msg);

        if (!"STATE:200".equals(msg)) {
            String errorCodeMessage = shareContentEngine.getShareContentCallback().getErrorCodeMessage(msg);
            if (!TextUtils.isEmpty(errorCodeMessage)) {
                XYToast.showToast(activity, errorCodeMessage);
            }
        }

        if (ContentType.CONTENT_TYPE_PICTURE == contentType) {
            if (state == 2) {
                shareContentViewModel.setSharingImages(true);
                shareContentViewModel.setSharingContent(true);

                showContentOnHoldDilog();
            } else if (state == 0) {
                shareContentViewModel.setSharingContent(false);
                shareContentViewModel.setSharingImages(false);
                dismissContentOnHoldDialog();
            }
            requestLayout();
        } else if (contentType == ContentType.CONTENT_TYPE_SCREEN) {
            if (state == 2) {
                shareContentViewModel.setIsSharingScreen(true);
                shareContentViewModel.setSharingContent(true);
                //分享屏幕共享
                moveTobackSharingScreen();

                // Content audio needs Android 10 (Q) or later, and starts here only if the user
                // chose to share screen audio.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (shareContentViewModel.isShareScreenAudio()) {
                        startContentAudioRecording();
                    }
                }

                showContentOnHoldDilog();
            } else if (state == 0) {

                // Recording stops and the service is unbound before the return to the app is
                // decided.
                stopRecordShareScreen();

                // handleStopShareScreen runs only when no float cell is showing.
                if (!shareContentEngine.getShareContentCallback().isFloatCellShow()) {
                    logger.info("stopScreenAndBackApp");
                    shareContentEngine.getShareContentCallback().handleStopShareScreen();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    stopContentAudioRecording();
                }

                dismissContentOnHoldDialog();
            }
            requestLayout();
        }
    }

    /**
     * 显示内容上墙的弹窗
     */
    private void showContentOnHoldDilog() {
        // Shown only when the conference property enables live on hold, with different text for
        // the host. The dialog cannot be cancelled, so the user must press its button. It is kept
        // so that dismissContentOnHoldDialog can close it when sharing ends.
        if (callMeetingViewModel.getConfPropertyInfo() != null && callMeetingViewModel.getConfPropertyInfo().enableContentLiveOnHold) {
            SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder();
            builder.setTitleVisible(false);
            builder.setContent(callMeetingViewModel.isHoster() ? activity.getString(R.string.xy_share_content_onhold_host) : activity.getString(R.string.xy_share_content_onhold));
            builder.setButtonText(activity.getString(R.string.xy_share_str_me_known));
            builder.setCloseVisible(false);
            builder.setForbidScreenShot(shareContentEngine.getShareContentCallback().isForbidScreenshotRecording());
            contentOnHoldDialog = builder.build();

            contentOnHoldDialog.setCancelable(false);
            contentOnHoldDialog.show(activity.getSupportFragmentManager(), "contentOnHold");
        }
    }

    private void dismissContentOnHoldDialog() {
        if (contentOnHoldDialog != null) {
            // dismissAllowingStateLoss lets the close work even after the activity has saved its
            // state, for example when the report arrives while the app is in the background.
            contentOnHoldDialog.dismissAllowingStateLoss();
            contentOnHoldDialog = null;
        }
    }

    public void shareSafeCheck(int contentType) {
        // Once the view model records that the safety dialog was shown, the whole check is skipped
        // and sharing proceeds by content type.
        if (shareContentViewModel.isShowSafeDialog()) {
            if (ContentType.CONTENT_TYPE_PICTURE == contentType) {
                fromGallery();
            } else if (contentType == ContentType.CONTENT_TYPE_SCREEN) {
                realShareScreen();
            }
            return;
        }

        // A null list becomes empty, so the local user can always be added.
        videoInfos = callMeetingViewModel.getVideoInfos();
        if (videoInfos == null) {
            videoInfos = new ArrayList<VideoInfo>();
        }
        checkLocalVideoInfo();
        // A missing or empty key list counts as not yet fetched. Keys are then fetched only if the
        // callback asks for the sensitive word check.
        if (shareContentViewModel.getIllegalKeys() == null || shareContentViewModel.getIllegalKeys().getKeys() == null || shareContentViewModel.getIllegalKeys().getKeys().size() <= 0) {
            if (shareContentEngine.getShareContentCallback().isCheckSensitiveWord()) {
                shareContentEngine.getShareContentCallback().illegalKeywordsApi(new ApiCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        // A result of another type skips the check and shares directly.
                        if (t instanceof IllegalKeyResponse) {
                            IllegalKeyResponse response = (IllegalKeyResponse) t;
                            // The keys are cached, so later requests skip the network call.
                            shareContentViewModel.setIllegalKeys(response);
                            checkShowSafeDialog(response, contentType);
                            return;
                        }
                        if (ContentType.CONTENT_TYPE_PICTURE == contentType) {
                            fromGallery();
                        } else if (contentType == ContentType.CONTENT_TYPE_SCREEN) {
                            realShareScreen();
                        }
                    }

                    @Override
                    public void onFail(Object t) {
                        // A failed request shares without the check, as a result without keys does.
                        if (ContentType.CONTENT_TYPE_PICTURE == contentType) {
                            fromGallery();
                        } else if (contentType == ContentType.CONTENT_TYPE_SCREEN) {
                            realShareScreen();
                        }
                    }
                });
            } else {
                // With the sensitive word check off, sharing starts without any name check.
                if (ContentType.CONTENT_TYPE_PICTURE == contentType) {
                    fromGallery();
                } else if (contentType == ContentType.CONTENT_TYPE_SCREEN) {
                    realShareScreen();
                }
            }
        } else {
            checkShowSafeDialog(shareContentViewModel.getIllegalKeys(), contentType);
        }
    }

    private void fromGallery() {
        // On Android 11 (R) and later, image selection is signalled only when the app has
        // all-files access. Otherwise the settings screen for that permission opens with no result
        // awaited, so the user must request sharing again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                callMeetingViewModel.setShareContentImageChoose(true);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                activity.startActivity(intent);
            }
        } else {
            callMeetingViewModel.setShareContentImageChoose(true);
        }
    }

    /**
     * 将本地用户拼接到videoInfos中
     */
    private void checkLocalVideoInfo() {
        // Removes one entry with the local user's remoteUri and then appends fresh local info, so
        // a stale copy is replaced and the local user ends up last. Breaking right after the
        // removal avoids a ConcurrentModificationException from the for-each iterator.
        localVideoInfo = shareContentEngine.getShareContentCallback().getLocalVideoInfo();
        if (videoInfos != null && videoInfos.size() > 0) {
            for (VideoInfo videoInfo : videoInfos) {
                if (videoInfo.remoteUri.equals(localVideoInfo.remoteUri)) {
                    videoInfos.remove(videoInfo);
                    break;
                }
            }
        }
        videoInfos.add(localVideoInfo);
    }

    /**
     * The first participant whose name, or the conference name, matches a key shows the dialog.
     * With no match, sharing goes ahead; content types other than 3 and 0 do nothing.
     */
    private void checkShowSafeDialog(IllegalKeyResponse illegalKeys, int contentType) {
        if (videoInfos != null && videoInfos.size() > 0) {
            for (VideoInfo videoInfo : videoInfos) {
                if (checkIllegalKeywords(videoInfo.remoteName, illegalKeys.getKeys())) {
                    showShareSafeDialog(contentType);
                    return;
                }
            }
        }

        if (ContentType.CONTENT_TYPE_PICTURE == contentType) {
            fromGallery();
        } else if (contentType == ContentType.CONTENT_TYPE_SCREEN) {
            realShareScreen();
        }
    }

    /**
     * 检查昵称、会议主题是否存在敏感词
     *
     * @param remoteName
     * @param keys
     * @return true: 存在敏感词
     */
    private boolean checkIllegalKeywords(String remoteName, List<String> keys) {
        // Plain case-sensitive substring match: with key "ab", name "xaby" matches but "AB" does
        // not. A conference name hit already returns true for the first participant checked.
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                if (remoteName.contains(key) || (callMeetingViewModel.getConferenceName() != null && callMeetingViewModel.getConferenceName().contains(key))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showShareSafeDialog(int contentType) {
        // Dismissing first also nulls shareSafeDialog and cancels the old timer, so a new dialog
        // is always built below.
        dismissShareSafeDialog();
        // Colours the match text red inside the safety message.
        SpannableString safeSpannableString = StringUtils.matcherSearchTitle(activity.getResources().getColor(R.color.xy_share_red_color), activity.getString(R.string.xy_share_str_safe_content), activity.getString(R.string.xy_share_str_safe_content_match));
        if (shareSafeDialog == null) {
            // The button starts disabled, and only the countdown enables it.
            shareSafeDialog = new SingleButtonDialog.Builder()
                    .setTitle(activity.getString(R.string.xy_share_str_safe_tip))
                    .setContentSpanned(safeSpannableString)
                    .setButtonText(activity.getString(R.string.xy_share_str_know_time))
                    .setButtonEnable(false)
                    .setForbidScreenShot(shareContentEngine.getShareContentCallback().isForbidScreenshotRecording())
                    .build();
        }
        shareSafeDialog.setCancelable(false);
        // The callback captures contentType, so pressing the button resumes the same share request
        // this dialog paused.
        shareSafeDialog.setCallback(new SingleButtonDialog.OnDialogCallback() {
            @Override
            public void onButtonClicked(Button button) {

                dismissShareSafeDialog();
                if (ContentType.CONTENT_TYPE_PICTURE == contentType) {
                    fromGallery();
                } else if (contentType == ContentType.CONTENT_TYPE_SCREEN) {
                    realShareScreen();
                }
            }

            @Override
            public void onCloseClicked(ImageView imageView) {
                dismissShareSafeDialog();
            }
        });
        // commitAllowingStateLoss avoids a throw after the activity has saved its state. The guard
        // keeps the same fragment from being added twice.
        if (!shareSafeDialog.isVisible() && !shareSafeDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(shareSafeDialog, "showShareSafeDialog").commitAllowingStateLoss();
        }

        //开启定时器
        shareSafeDialogDownTimer();

        // The next shareSafeCheck sees this flag and skips the check entirely.
        shareContentViewModel.setShowSafeDialog(true);
    }


    private void shareSafeDialogDownTimer() {
        // A six-second countdown that ticks every second; the seconds shown use integer division,
        // so 4300 ms left shows "4s". A tick reading 0, or onFinish, restores the plain label and
        // enables the button. onFinish repeats this because the last tick may not report 0.
        countDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (shareSafeDialog != null && shareSafeDialog.getPrimaryBtn() != null) {
                    long second = millisUntilFinished / 1000;
                    if (second != 0) {
                        shareSafeDialog.getPrimaryBtn().setText(activity.getString(R.string.xy_share_str_know_time, second + "s"));
                    } else {
                        shareSafeDialog.getPrimaryBtn().setText(activity.getString(R.string.xy_share_str_me_known));
                        shareSafeDialog.getPrimaryBtn().setEnabled(true);
                    }
                }
            }

            @Override
            public void onFinish() {
                shareSafeDialog.getPrimaryBtn().setText(activity.getString(R.string.xy_share_str_me_known));
                shareSafeDialog.getPrimaryBtn().setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Also cancels the countdown, so it stops updating a dismissed dialog's button.
     */
    public void dismissShareSafeDialog() {
        if (shareSafeDialog != null) {
            shareSafeDialog.dismissAllowingStateLoss();
            shareSafeDialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void realShareScreen() {
        startShareScreen();
    }

    /******************************** 桌面共享相关操作  ********************************/

    public void startShareScreen() {
        // Sharing continues here only if permission is already granted. Otherwise it resumes from
        // the vivo dialog or from onActivityResult with code 1120.
        boolean hasFloatPermission = requestFloatPermission();
        logger.info("has float screen permission:" + hasFloatPermission);
        if (hasFloatPermission) {
            sharingScreen();
        }
    }

    /**
     * Returns whether sharing may proceed now. On vivo devices the overlay state is only logged;
     * while the callback says a tip is needed, a dialog shows where choice 1 resumes sharing and
     * any other choice opens app settings. On other devices, a missing overlay permission opens
     * the system overlay settings and returns false, but returns true if no activity handles that
     * intent.
     */
    private boolean requestFloatPermission() {
        if (DeviceUtis.isVivo()) {//针对Vivo手机
            logger.info("current is vivo phone:" + Settings.canDrawOverlays(activity));
            boolean needShowTip = shareContentEngine.getShareContentCallback().needShowTipPermissionDialog();
            if (needShowTip) {
                ShareDialogUtil.showSettingPermissionDialog(activity, new ShareDialogUtil.ClickCallBack() {
                    @Override
                    public void onClickBack(int choice) {
                        if (choice == 1) {
                            sharingScreen();
                        } else {
                            ActivityUtils.goSettingPermission(activity);
                        }
                    }

                    @Override
                    public void setTipPermissionDialog(boolean needShow) {
                        // Stores the user's choice about showing the tip again.
                        shareContentEngine.getShareContentCallback().saveTipPermissionDialog(needShow);
                    }
                });
            }
            return !needShowTip;
        } else if (!Settings.canDrawOverlays(activity)) {//没有window 层级权限
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 1120);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return true;
            }
            return false;
        } else {
            return true;
        }
    }


    private void sharingScreen() {
        startXYRecordService();
    }

    /**
     * Runs right after the service connects. If the service is already recording, it detaches the
     * frame callback, stops recording and returns without asking for consent. Otherwise the
     * consent screen opens, and the answer arrives in onActivityResult with code 101.
     */
    private void startScreenRecord() {
        if (recordService != null) {

            if (recordService.isRunning()) {
                logger.info("recordService is isRunning");

                recordService.setReaderCallBack(null);
                recordService.stopRecord();
                return;
            }

            //请求用户同意开启录屏
            activity.startActivityForResult(recordService.captureIntent(), XYRecordService.RECORD_REQUEST_CODE);
        } else {
            logger.info("recordService is null");
        }
    }


    /**
     * The host must forward results here. Code 1120 resumes sharing only if overlay permission is
     * now granted. Code 101 passes consent to the service with a callback that starts the dual
     * stream with reference 3 on Android 10+ or 2 below, and type 0. A refusal, or a missing
     * service, tears the screen share down.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1120) {
            if (Settings.canDrawOverlays(activity)) {
                sharingScreen();
            }
        } else if (requestCode == XYRecordService.RECORD_REQUEST_CODE) {
            if (recordService != null && resultCode == Activity.RESULT_OK) {
                recordService.onActivityResult(resultCode, data, true, new RecordCallBack() {
                    @Override
                    public void onStartShare() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            startDualStream(3, ContentType.CONTENT_TYPE_SCREEN);
                        } else {
                            startDualStream(2, ContentType.CONTENT_TYPE_SCREEN);
                        }
                    }
                });
            } else {
                stopRecordShareScreen();
            }
        }
    }

    private void startXYRecordService() {
        // Binding happens once, and recording then starts from onServiceConnected, so a repeated
        // call while bound only logs. isBind stores bindService's result, so a failed bind is
        // tried again next time.
        if (!isBind) {
            serviceIntent = new Intent(activity, XYRecordService.class);
            isBind = activity.bindService(serviceIntent, connection, activity.BIND_AUTO_CREATE);
        }
        logger.info("startXYRecordService isBind: " + isBind);
    }

    private void stopXYRecordService() {
        // Uses the same intent that bound the service; when not bound, the call does nothing.
        if (isBind) {
            activity.unbindService(connection);
            activity.stopService(serviceIntent);
            isBind = false;
        }
    }

    private void startContentAudioRecording() {
        logger.info("startContentAudioRecording");
        // Audio capture reuses the service's MediaProjection, so it cannot start before the
        // service connects. The local flag is set before the view model update, so the observer
        // firing for that update takes the mute/unmute branch instead of starting again.
        if (recordService != null) {
            shareContentEngine.getShareContentCallback().startCaptureContentAudio(recordService.getMediaProjection());
            isContentCaptureing = true;
            shareContentViewModel.setShareScreenAudioCapture(true);
        } else {
            logger.info("startContentAudioRecord recordService is null");
        }
    }

    private void stopContentAudioRecording() {
        logger.info("stopContentAudioRecording");
        // Clears only the local flag. The view model's audio choice stays, so the next screen
        // share restarts audio in onContentShareStateChanged.
        shareContentEngine.getShareContentCallback().stopCaptureContentAudio();
        isContentCaptureing = false;
    }

    //启用或者禁用音频捕获
    private void openCloseContentAudio(boolean open) {
        logger.info("openCloseContentAudio isOpen: " + open);
        // Mutes or unmutes content audio in the RTC engine without stopping the capture.
        XYRTCEngineEx.getInstance().setOpenOrCloseContentAudio(open);
    }

    public void moveTobackSharingScreen() {
        logger.info("moveTobackSharingScreen isSharingScreen: " + shareContentViewModel.isSharingScreen() + ",isAppForeground: " + DeviceUtis.isAppForeground(activity));
        // Needs both the service and an active screen share. The float window is created if the
        // task moved back or if the app is no longer in the foreground. If the move failed while
        // the app was still in front, nothing is shown.
        if (recordService != null && shareContentViewModel.isSharingScreen()) {
            if (moveTaskToBack()) {
                shareContentEngine.getShareContentCallback().createShareScreenFloatWindow();
            } else if (DeviceUtis.isAppForeground(activity)) {
                logger.info("moveTaskToBack : false ,app failed move to back");
            } else {
                shareContentEngine.getShareContentCallback().createShareScreenFloatWindow();
            }
        }
    }

    public void floatWindowToStopShareScreen() {
        logger.info("floatWindowToStopShareScreen");
        // Returns to the meeting first. stopSharingScreen then exits early unless a screen share
        // is running.
        moveTaskToFront();
        stopSharingScreen();
    }

    public void floatWindowToBackApp() {
        logger.info("floatWindowToBackApp");
        moveTaskToFront();
    }

    public void enableShareScreenAudioCapture(boolean isChecked) {

        // Same rule as the audio observer, applied to a direct toggle from the caller.
        if (isContentCaptureing) {
            openCloseContentAudio(isChecked);
        } else {
            if (isChecked) {
                startContentAudioRecording();
            }
        }
    }

    public boolean moveTaskToBack() {
        logger.info("moveTaskToBack");
        if (activity != null) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);

            // Passing true moves the whole task back even when this activity is not the task root.
            return activity.moveTaskToBack(true);
        }
        return false;
    }

    public void stopSharingScreen() {
        logger.info("stopShareScreen isSharingScreen: " + shareContentViewModel.isSharingScreen());
        if (!shareContentViewModel.isSharingScreen()) {
            return;
        }
        stopDualStream();
    }

    /**
     * Teardown order: detach the frame callback, stop recording, end annotation if connected,
     * close the float window, clear both flags, then unbind and stop the service. The
     * recordService reference itself is kept.
     */
    private void stopRecordShareScreen() {
        if (recordService != null) {
            recordService.setReaderCallBack(null);
            recordService.stopRecord();
        }

        if (callMeetingViewModel.isAnnotationConnected()) {
            shareContentEngine.getShareContentCallback().stopAnnotation();
        }

        shareContentEngine.getShareContentCallback().closeShareScreenFloatWindow();

        shareContentViewModel.setIsSharingScreen(false);
        shareContentViewModel.setSharingContent(false);

        stopXYRecordService();
    }

    public void moveTaskToFront() {
        // Returns to the meeting only while a call is active; with no service nothing happens.
        if (recordService != null) {
            logger.info("moveTaskToFront : ");
            if (!shareContentEngine.getShareContentCallback().isInCall()) {
                logger.info("moveTaskToFront isInCall : " + shareContentEngine.getShareContentCallback().isInCall());
                return;
            }

            shareContentEngine.getShareContentCallback().backToMeetingActivity(recordService);
        }
    }

    public void activityOnStart() {
        // While the service records, the float window closes and the activity is sent back behind
        // other tasks again.
        if (recordService != null && recordService.isRunning()) {
            shareContentEngine.getShareContentCallback().closeShareScreenFloatWindow();
            activity.moveTaskToBack(false);
        }
    }

    public void onDestroy() {
        // Unbinds and stops the service and drops every reference. With activity null,
        // no other method of this repository can be called afterwards.
        shareContentViewModel.shareScreenAudioCaptureLiveData().removeObserver(screenAudioCaptureObserver);
        stopXYRecordService();
        activity = null;
        imageReaderCallBack = null;

        if (recordService != null) {
            recordService = null;
        }
    }
}
