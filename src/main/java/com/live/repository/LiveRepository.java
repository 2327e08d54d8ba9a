/*
 * Connects the live H5 page to the native side of the app. Calls from JavaScript arrive through
 * LiveJavaScriptInterface, move to the main thread and are written into LiveViewModel, and replies
 * go back to the page as a script string through setRunJavascript. File upload runs
 * setFilePathCallback, showCameraGalleryDialog, a permission request, an intent published to
 * LiveViewModel, then uploadDataCallBack; every cancel path completes the stored callback with
 * null.
 */
package com.live.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.live.api.LiveCallback;
import com.live.api.LiveEngine;
import com.live.api.LiveFactory;
import com.live.bean.LiveInfo;
import com.live.bean.LiveShareResponse;
import com.live.viewmodel.LiveViewModel;
import com.jalrovik.base.uikit.dialog.ProgressDialog;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class LiveRepository {

    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private LiveViewModel liveViewModel;

    private CallMeetingViewModel meetingViewModel;

    private static final String LOGGER_NAME = "LiveRepository";

    private static final String PHOTO_FILE_NAME = "web_photo.jpg";

    private Context mContext;

    private LiveEngine liveEngine;

    private ProgressDialog mProgressDialog;

    private String mProgressHintText;

    private BottomSheetDialog shareBottomSheetDialog;

    private LiveShareResponse liveShareResponse;

    /**
     * Captured once in the constructor, so a callback registered later is not seen here;
     * showProgressDialog reads this copy while the other methods ask liveEngine each time.
     */
    private LiveCallback liveCallback;

    /**
     * The context is cast to ViewModelStoreOwner, so it must be one. The engine is fetched before
     * its callback is read, and the dialogs are built last.
     */
    public LiveRepository(Context context) {
        this.mContext = context;
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) context;
        liveViewModel = new ViewModelProvider(viewModelStoreOwner).get(LiveViewModel.class);
        meetingViewModel = new ViewModelProvider(viewModelStoreOwner).get(CallMeetingViewModel.class);
        liveEngine = new LiveFactory().get(context);
        liveCallback = liveEngine.getLiveCallback();
        initShareBottomSheetDialog();
        initCameraGalleryDialog();
    }

    /**
     * Parses share data sent by the page and shows the share sheet; an empty string, the literal
     * text null, or data that does not parse is ignored.
     */
    public void shareWatchLive(String info) {
        if (TextUtils.isEmpty(info) || info.equalsIgnoreCase("null")) {
            logger.info("live share info is empty!");
            return;
        }

        // Strips every backslash and unwraps quoted objects, e.g. {"a":"{\"b\":1}"} loses its
        // backslashes to {"a":"{"b":1}"} and then becomes {"a":{"b":1}}.
        String infoTrim = info.replaceAll("\\\\", "").replace("\"{", "{").replace("}\"", "}");

        liveShareResponse = JsonUtil.toObject(infoTrim, LiveShareResponse.class);
        if (liveShareResponse == null) {
            logger.info("live share info is empty!");
            return;
        }

        if (shareBottomSheetDialog != null) {

            shareBottomSheetDialog.show();
        }
    }

    /**
     * The sheet is built once and reused; both share entries forward the parsed data to the host
     * callback and then close the sheet.
     */
    private void initShareBottomSheetDialog() {
        shareBottomSheetDialog = new BottomSheetDialog(this.mContext, R.style.XYLiveBottomSheetTransparentDialog);
        shareBottomSheetDialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(this.mContext, R.layout.xy_live_pop_video_share, null);
        shareBottomSheetDialog.setContentView(view);
        view.findViewById(R.id.ll_share_wechat).setOnClickListener(v -> {
            watchLiveShare(false);
            shareBottomSheetDialog.dismiss();
        });
        view.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(v -> {
            watchLiveShare(true);
            shareBottomSheetDialog.dismiss();
        });
        view.findViewById(R.id.btn_share_cancel).setOnClickListener(v -> shareBottomSheetDialog.dismiss());
    }

    private void watchLiveShare(boolean toTimeline) {
        if (liveShareResponse == null) {
            return;
        }

        liveEngine.getLiveCallback().watchLiveShare(liveShareResponse.getShareThumbnail(), liveShareResponse.getShareUrl(), liveShareResponse.getShareTitle(), liveShareResponse.getShareDescription(), toTimeline);
    }

    public LiveJavaScriptInterface getLiveJavaScriptInterface() {
        return new LiveJavaScriptInterface(this.mContext);
    }

    public class LiveJavaScriptInterface {
        private Context context;

        public LiveJavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getApiGatewayParams() {
            return liveEngine.getLiveCallback().getApiGatewayParams();
        }

        /**
         * The page's callback function name is stored first because
         * native_callbackApiGatewayParams reads it back from the view model to build the reply.
         */
        @JavascriptInterface
        public void getApiGatewayParamsV2(String callback) {
            AppExecutors.getInstance().mainThread().execute(() -> {
                liveViewModel.setJsApiGateWayCallback(callback);
                native_callbackApiGatewayParams();
            });
        }

        @JavascriptInterface
        public void setLiveInfo(String info) {
            AppExecutors.getInstance().mainThread().execute(() -> {
                LiveInfo liveInfo = JsonUtil.toObject(info, LiveInfo.class);
                liveViewModel.setLiveInfo(liveInfo);
            });
        }

        @JavascriptInterface
        public void onLiveException(String data) {
            AppExecutors.getInstance().mainThread().execute(() -> {
                logger.info("onLiveException: " + data);
                liveViewModel.onLiveException(data);
            });
        }

        @JavascriptInterface
        public void setTitle(String title) {
            setTitle(title, "");
        }

        @JavascriptInterface
        public void setTitle(String title, String subTitle) {
            logger.info("set title: " + title);
            AppExecutors.getInstance().mainThread().execute(() -> liveViewModel.updateTitle(title));
        }
    }

    /**
     * 将api gateway参数回调给h5
     */
    public void native_callbackApiGatewayParams() {
        // Parameters come from the RTC engine, not from LiveCallback; nothing is sent unless both
        // they and a stored callback name are non-empty.
        String ret = XYRTCEngineEx.getInstance().getApiGatewayParamsV2();
        if (!TextUtils.isEmpty(ret) && !TextUtils.isEmpty(liveViewModel.getJsApiGateWayCallback())) {
            messageToH5(liveViewModel.getJsApiGateWayCallback(), ret);
        }
    }

    /**
     * Builds a call to the named page function and hands the script to the view model. With
     * callback cb: empty arg gives cb(), JSON {"k":1} gives cb({"k":1}), and plain text abc gives
     * cb('abc').
     */
    private void messageToH5(String callback, String arg) {
        String script;
        if (TextUtils.isEmpty(arg)) {
            script = callback + "()";
        } else {
            if (BaseUtils.isJson(arg)) {
                script = callback + "(" + arg + ")";
            } else {
                script = callback + "(" + "'" + arg + "')";
            }
        }

        liveViewModel.setRunJavascript(script);
    }

    public void clearCookies(Context context, WebView webview) {
        ActivityUtils.clearWebViewCache(context, webview);
    }

    /**
     * The watch flag makes repeated starts no-ops until stopWatchLive clears it; both arguments go
     * to the host callback in order.
     */
    public void startWatchLive(String liveUrl, String liveId) {
        if (liveViewModel.isWatchLive()) {
            return;
        }

        liveEngine.getLiveCallback().startWatchLive(liveUrl, liveId);

        liveViewModel.setWatchLive(true);
    }

    public void stopWatchLive() {
        // Only an active watch is stopped; the flag and start time are reset before the host is
        // told, so a second call does nothing.
        if (liveViewModel.isWatchLive()) {
            liveViewModel.setWatchLive(false);
            liveViewModel.setLiveStartTime(0);
            liveEngine.getLiveCallback().stopWatchLive();
        }
    }

    /** webview中上传文件的callback
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Stores the WebView's file chooser callback, to be completed later by uploadDataCallBack or
     * cancelFilePathCallback.
     */
    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.mUploadCallbackAboveL = filePathCallback;
    }

    public ValueCallback<Uri[]> getUploadCallbackAboveL() {
        return mUploadCallbackAboveL;
    }

    private BottomSheetDialog cameraGalleryDialog;

    /**
     * Camera and gallery entries request their permission and dismiss the sheet without waiting
     * for the answer. dismiss() does not fire the cancel listener, so the upload callback stays
     * alive for the permission result; only a real cancel, such as a swipe down, reaches the
     * listener below.
     */
    private void initCameraGalleryDialog() {
        cameraGalleryDialog = new BottomSheetDialog(mContext, R.style.XYLiveBottomSheetTransparentDialog);
        cameraGalleryDialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(mContext, R.layout.xy_live_dialog_select_user_head_item, null);
        cameraGalleryDialog.setContentView(view);
        view.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            liveEngine.getLiveCallback().requestCameraPermission(success -> {
                if (success) {
                    fromCamera();
                } else {
                    //权限不足,直接关闭文件上传callback,不然处于上传状态无法回退了
                    cancelFilePathCallback();
                }
            });
            if (cameraGalleryDialog != null && cameraGalleryDialog.isShowing()) {

                cameraGalleryDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_gallery).setOnClickListener(v -> {
            liveEngine.getLiveCallback().requestStoragePermission(success -> {
                if (success) {
                    fromGallery();
                } else {
                    //权限不足,直接关闭文件上传callback,不然处于上传状态无法回退了
                    cancelFilePathCallback();
                }
            });
            if (cameraGalleryDialog != null && cameraGalleryDialog.isShowing()) {
                cameraGalleryDialog.dismiss();
            }

        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (cameraGalleryDialog != null && cameraGalleryDialog.isShowing()) {
                cameraGalleryDialog.dismiss();
            }
            cancelFilePathCallback();
        });
        cameraGalleryDialog.setOnCancelListener(dialog -> {//采用向上滑动将对话框dismiss时   cancel文件上传callback
            cancelFilePathCallback();
        });
    }

    private File tempFile;

    /**
     * Prepares a photo capture and publishes the intent through the view model instead of
     * launching it here.
     */
    private void fromCamera() {
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        captureIntent.putExtra("autofocus", true);
        captureIntent.putExtra("fullScreen", false);
        captureIntent.putExtra("showActionIcons", false);

        // The file name never changes, so a leftover photo is removed and an empty file created
        // for the camera to write into; a creation failure is only printed.
        tempFile = new File(mContext.getExternalFilesDir("image"), PHOTO_FILE_NAME);
        // 删除已存在的临时文件
        if (tempFile.exists()) {
            L.i("delete temp file");
            tempFile.delete();
        }

        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With EXTRA_OUTPUT the camera writes the picture to this URI, so it ends up in tempFile,
        // which getTempFile exposes.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(mContext, tempFile));
        liveViewModel.setCameraIntent(captureIntent);
    }

    private void fromGallery() {
        Intent openAblumIntent = new Intent(Intent.ACTION_PICK);
        openAblumIntent.setType("image/*");
        liveViewModel.setGalleryIntent(openAblumIntent);
    }

    public File getTempFile() {
        return tempFile;
    }

    public void cancelFilePathCallback() {
        // Answering null tells the WebView the choice ended with no file; clearing the field makes
        // later calls no-ops.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    public void showCameraGalleryDialog() {
        if (cameraGalleryDialog != null) {
            cameraGalleryDialog.show();
        }
    }

    /**
     * Expects a callback stored by setFilePathCallback. RESULT_OK with a data URI delivers a
     * one-element array; data without a URI or any other result code delivers null. The field is
     * then cleared.
     */
    public void uploadDataCallBack(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    public void showProgressDialog(AppCompatActivity appCompatActivity, String msg) {

        logger.info("showProgressDialog, msg : " + msg);
        try {
            // A dialog is rebuilt only when none exists or the hint text changed; the same text
            // reuses the existing instance.
            if (mProgressDialog == null || !TextUtils.equals(mProgressHintText, msg)) {
                mProgressDialog = new ProgressDialog.Builder().setForbidScreenShot(liveCallback.isForbidScreenShot()).setHintText(msg).build();
                mProgressHintText = msg;
            }

            // A fixed tag built from the class name lets an earlier dialog be found and removed,
            // with pending transactions run so the removal finishes before the new add.
            String tag = getClass().getSimpleName() + "_XYBA";

            FragmentTransaction ft = appCompatActivity.getSupportFragmentManager().beginTransaction();
            if (appCompatActivity.getSupportFragmentManager().findFragmentByTag(tag) != null) {
                ft.remove(appCompatActivity.getSupportFragmentManager().findFragmentByTag(tag)).commitAllowingStateLoss();
                appCompatActivity.getSupportFragmentManager().executePendingTransactions();
            }
            // State-loss commits keep this from throwing after the activity saved its state; other
            // failures are caught and logged.
            appCompatActivity.getSupportFragmentManager().beginTransaction().add(mProgressDialog, tag).commitAllowingStateLoss();
            appCompatActivity.getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            L.e("showProgressDialog has Error Msg : " + e.getMessage());
        }
    }

    public void hideProgressDialog(AppCompatActivity appCompatActivity) {
        // Only a visible dialog is dismissed, and executePendingTransactions applies the dismissal
        // at once.
        if (mProgressDialog != null && mProgressDialog.isVisible()) {
            try {
                mProgressDialog.dismissAllowingStateLoss();
                appCompatActivity.getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
                L.e("hideProgressDialog has Error Msg : " + e.getMessage());
            }
        }
    }


}
