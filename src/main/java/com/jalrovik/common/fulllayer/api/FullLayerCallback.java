/*
 * The contract through which the full-layer code asks its host for services and reports events
 * back. The services include placing phone or meeting calls, reading and storing toggles as
 * getter/setter pairs, and a key-value web cache. It also supplies text and JSON strings for
 * pages, opens web pages and image previews, receives close and selection notices, and reads QR
 * sharing settings. Implementations decide how values are kept, and the no-op one in this package
 * keeps none.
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

public interface FullLayerCallback {
    /**
     * 打开系统拨打电话功能
     */
    void makeSystemPhoneCall(FragmentActivity context, String phoneNumber);

    /**
     * 打开拨打会议功能
     */
    void makeMeetingCall(FragmentActivity context, String phoneNumber, boolean auto, boolean micOpen);


    /**
     * 检测该设备是否支持效果能力
     */
    boolean deviceNotSupportEffect();

    /**
     * 四级界面预览功能
     *
     * @return 开关
     */
    boolean previewBeforeJoin();

    /**
     * Setter for the value previewBeforeJoin reports; the no-op implementation ignores it.
     */
    void setPreviewBeforeJoin(boolean value);

    /**
     * 全双工
     *
     * @return 全双工开关
     */
    boolean enableFloatMic();

    /**
     * 全双工
     */
    void setEnableFloatMic(boolean enable);

    /**
     * 免提
     *
     * @return 免提开关
     */
    boolean enableUiSpeakers();

    /**
     * 免提
     */
    void setEnableUiSpeakers(boolean useSpeaker);

    /**
     * Stores the local video flip state that getSavedLocalVideoFlip returns.
     */
    void onSaveLocalVideoFlip(boolean isFlip);

    boolean getSavedLocalVideoFlip();

    /**
     * 请求存储权限
     */
    void onRequestStoragePermission(PermissionRequestCallback permissionRequestCallback);

    /**
     * Key-value pair with getWebCacheData; a missing key yields null in the no-op implementation.
     */
    void setWebCacheData(String key, String value);

    String getWebCacheData(String key);


    /**
     * 反馈点击触发的类型
     */
    void onClickFeedBack();

    /**
     * Notifies the host that the network test entry was tapped; it carries no arguments.
     */
    void onClickNetTest();



    /**
     * js调用原生方法获取json数据
     *
     * @param type 类型,每个页面都不一样
     * @return json数据
     */
    String getRosterListData(int type);

    /**
     * js获取降噪，美化等状态
     *
     * @return 降噪，美化等状态
     */
    String getDarkModeText();
    /**
     * Text for the noise reduction state, the counterpart of getDarkModeText.
     */
    String getNoiseModeText();

    /**
     * js获取暗度模式值的开关
     */
    void onClickDarkScene();


    /**
     * Tap notice for the noise control, paired with onClickDarkScene.
     */
    void onClickNoise();


    String getHostMeetingUrl();

    boolean isSelectRoad();

    boolean isWhiteBoarding();

    /**
     * The implementation in this package names the boolean isScanQrCodeFrgmentPage, so its meaning
     * is set by the implementer.
     */
    void shareImageToWx(FragmentActivity context, Bitmap imgBitmap, boolean isOnlyShareImage);

    /**
     * 会中问答
     */
    void addConfAnswerView(FragmentActivity fragmentActivity, ViewGroup rootView);

    /**
     * The flag picks the temporary-meeting header set; implementations must return a string, which
     * may be empty.
     */
    String getApiGatewayParams(boolean tempMeetingHeaders);

    /**
     * One close notice per page: host, feedback, settings and invitation.
     */
    void onCloseCallHost();

    void onCloseCallFeedback();

    void onCloseCallSetting();

    void onCloseCallInvitation();

    boolean isCameraPermission(FragmentActivity mainContext);

    boolean isForbidScreenshotRecording();

    void loadBrowserWebPage(FragmentActivity context, String url);
    /**
     * Same arguments as loadBrowserWebPage; the two differ only in where the implementation opens
     * the URL.
     */
    void loadInternalWebPage(FragmentActivity context, String url);

    void onStartImagePreview(ArrayList<ContentImageParams> imageParamsList);

    void onCancelAddOther(String type);

    String getCopyInviteUrl();

    boolean enablePreloadMMsWebView();

    /**
     * The implementer may add entries to the map passed in for web pages.
     */
    void initWebAdditionalParameters(Map<String, Object> webParamsMap);

    void onSubmitFeedback(String contactInfo, String issueDescription);

    boolean showFeedback();

    boolean showReport();

    void onClickReport();

    boolean showNetworkTest();

    void onMultipleImageChoose(ArrayList<ImageParams> imageParamsList);

    void onCloseMultipleImageChoose();

    void onCloseMultipleImagePreview();

    /**
     * The QR getters below configure the sharing page, and the two Buried hooks report its save
     * and share actions.
     */
    boolean getEnableMeetingQRResource();

    String getAppFeedbackUrl();

    String getShareQRExtIcon();

    String getShareQRLogo();

    String getShareQRScanPrompt();

    boolean getShowQRAlbum();

    boolean getShowQRWxShare();

    void onBuriedQrPageSaveAlbum();

    void onBuriedQrPageShareWx();
}
