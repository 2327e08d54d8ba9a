/*
 * A do-nothing implementation of FullLayerCallback. Every void method ignores its arguments.
 * Boolean queries return false, except enablePreloadMMsWebView, which returns true. String queries
 * return null, except getApiGatewayParams, which returns an empty string. Because the setters
 * store nothing, no sequence of calls changes what a getter reports. The class is package-private,
 * and its one shared object is created lazily by getInstance.
 */
package com.jalrovik.common.fulllayer.api;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;

import java.util.ArrayList;
import java.util.Map;

class EmptyFullLayerCallback implements FullLayerCallback {

    /**
     * Stays null until the first getInstance call, then holds the object that every later call
     * returns.
     */
    private static EmptyFullLayerCallback mInstance;

    /**
     * The check and the assignment are not synchronized, so this creates at most one object only
     * when calls come from a single thread.
     */
    public static EmptyFullLayerCallback getInstance() {
        if (mInstance == null) {
            mInstance = new EmptyFullLayerCallback();
        }
        return mInstance;
    }

    /**
     * Private, so outside code can get an object only through getInstance.
     */
    private EmptyFullLayerCallback() {
    }

    @Override
    public void onRequestStoragePermission(PermissionRequestCallback permissionRequestCallback) {

    }

    @Override
    public void makeSystemPhoneCall(FragmentActivity targetActivity, String confNumber) {

    }

    @Override
    public void makeMeetingCall(FragmentActivity activity, String confNumber, boolean isVideoCall, boolean allowFreeTalk) {

    }

    @Override
    public boolean deviceNotSupportEffect() {
        // Returning false means a caller treats effects as supported on every device.
        return false;
    }

    /**
     * 预览功能
     *
     * @return 开关
     */
    @Override
    public boolean previewBeforeJoin() {
        // Always off, whatever setPreviewBeforeJoin was given.
        return false;
    }

    /**
     * 预览功能 缓存
     */
    @Override
    public void setPreviewBeforeJoin(boolean checked) {

    }

    /**
     * 全双工功能
     */
    @Override
    public boolean enableFloatMic() {
        // Always false: after setEnableFloatMic(true), this still returns false, because the
        // setter below keeps nothing.
        return false;
    }

    /**
     * 全双工功能 缓存
     */
    @Override
    public void setEnableFloatMic(boolean enable) {

    }

    /**
     * 免提功能
     */
    @Override
    public boolean enableUiSpeakers() {
        // Fixed at false, independent of setEnableUiSpeakers.
        return false;
    }

    /**
     * 免提功能 缓存
     */
    @Override
    public void setEnableUiSpeakers(boolean useSpeaker) {

    }

    @Override
    public void onSaveLocalVideoFlip(boolean isFlip) {

    }

    @Override
    public boolean getSavedLocalVideoFlip() {
        // Always false, even right after onSaveLocalVideoFlip(true).
        return false;
    }


    @Override
    public void onClickFeedBack() {

    }

    @Override
    public void onClickNetTest() {

    }

    /**
     * js调用原生方法获取json数据
     *
     * @param type 类型,每个页面都不一样
     * @return json数据
     */
    @Override
    public String getRosterListData(int type) {
        // Returns null for every type, so callers building JSON from it must handle a null result.
        return null;
    }

    /**
     * js获取降噪，美化等状态
     *
     * @return 降噪，美化等状态
     */
    @Override
    public String getDarkModeText() {
        // Null, like the other text getters here, rather than an empty string.
        return null;
    }

    @Override
    public String getNoiseModeText() {
        return null;
    }

    /**
     * js获取暗度模式值的开关
     */
    @Override
    public void onClickDarkScene() {

    }

    @Override
    public void onClickNoise() {

    }

    @Override
    public String getHostMeetingUrl() {
        // No URL is available, so callers get null.
        return null;
    }

    @Override
    public boolean isSelectRoad() {
        return false;
    }

    @Override
    public boolean isWhiteBoarding() {
        return false;
    }

    @Override
    public void shareImageToWx(FragmentActivity activity, Bitmap imgBitmap, boolean isScanQrCodeFrgmentPage) {
    }

    /**
     * 会中问答
     */
    @Override
    public void addConfAnswerView(FragmentActivity fragmentActivity, ViewGroup rootView) {

    }

    @Override
    public String getApiGatewayParams(boolean tempMeetingHeaders) {
        // Unlike the other string getters, this returns an empty string, so callers can
        // concatenate it without a null check.
        return "";
    }

    @Override
    public void onCloseCallHost() {

    }

    @Override
    public void onCloseCallFeedback() {

    }

    @Override
    public void onCloseCallSetting() {

    }

    @Override
    public void onCloseCallInvitation() {

    }


    @Override
    public boolean isCameraPermission(FragmentActivity mainContext) {
        // Reports no camera permission for any activity passed in.
        return false;
    }

    @Override
    public boolean isForbidScreenshotRecording() {
        // False, so screenshots and recording are not reported as forbidden.
        return false;
    }

    @Override
    public void loadBrowserWebPage(FragmentActivity context, String url) {

    }

    @Override
    public void onStartImagePreview(ArrayList<ContentImageParams> imageParamsList) {

    }

    @Override
    public String getCopyInviteUrl() {
        // Null because there is no invite link to copy.
        return null;
    }

    @Override
    public void setWebCacheData(String key, String value) {
    }

    @Override
    public String getWebCacheData(String key) {
        // setWebCacheData stores nothing, so every key reads back as null, even one that was just
        // set.
        return null;
    }

    @Override
    public void onCancelAddOther(String type) {
    }

    @Override
    public boolean enablePreloadMMsWebView() {
        // The only boolean query here that answers true.
        return true;
    }

    @Override
    public void initWebAdditionalParameters(Map<String, Object> queryPObma) {

    }

    @Override
    public void onSubmitFeedback(String contactInfo, String issueDescription) {
    }

    @Override
    public boolean showFeedback() {
        // Together with showReport and showNetworkTest below, this reports every such entry as
        // hidden.
        return false;
    }

    @Override
    public boolean showReport() {
        return false;
    }

    @Override
    public void onClickReport() {
    }

    @Override
    public boolean showNetworkTest() {
        return false;
    }

    @Override
    public void loadInternalWebPage(FragmentActivity context, String url) {
    }

    @Override
    public void onMultipleImageChoose(ArrayList<ImageParams> imageParamsList) {
    }

    @Override
    public void onCloseMultipleImageChoose() {
    }

    @Override
    public void onCloseMultipleImagePreview() {
    }

    @Override
    public boolean getEnableMeetingQRResource() {
        // False, so QR resource use is reported as disabled.
        return false;
    }

    @Override
    public String getAppFeedbackUrl() {
        return null;
    }

    /**
     * The QR icon, logo and prompt getters all return null.
     */
    @Override
    public String getShareQRExtIcon(){ return null;}

    @Override
    public String getShareQRLogo(){ return null;}

    @Override
    public String getShareQRScanPrompt(){ return null;}

    /**
     * The album and WeChat share flags for the QR page are both false.
     */
    @Override
    public boolean getShowQRAlbum(){ return false;}

    @Override
    public boolean getShowQRWxShare(){ return false;}

    /**
     * The tracking hooks for the QR page do nothing.
     */
    @Override
    public void onBuriedQrPageSaveAlbum(){}

    @Override
    public void onBuriedQrPageShareWx(){}
}
