/*
 * Settings panel whose values and row visibility all come from the FullLayerCallback reached
 * through the engine fetched in onCreate; every switch change and row click goes back to that
 * callback. initView finds the views, sets visibility and click handlers, and starts an
 * asynchronous route lookup on XYRTCEngine. The lookup's result is written into tvSitePathSelect
 * by InitSitePathApiCallback. onViewStateRestored then loads the switch states. updateConfigView
 * lets the owner refresh the effect texts and the route label after they change elsewhere.
 */
package com.jalrovik.common.fulllayer.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.jalrovik.base.xyapp.view.TipViewPopWindow;
import com.jalrovik.common.fulllayer.api.FullLayerEngine;
import com.jalrovik.common.fulllayer.api.FullLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.http.SitePathInfo;

import java.util.List;

public class CallSettingFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "CallSettingFragment";
    private TextView tvSitePathSelect;

    private Switch mSwitherFloatMic;
    private Switch mSwitherSpeakers;
    private TextView videoNoiseText;
    private Switch switchOpenPreview;
    private Switch swVideoFlip;
    private ConstraintLayout cslEffectDarkScene;
    private TextView tvEffectDarkSceneMode;

    private FullLayerEngine fullLayerEngine;
    /**
     * Created in initView and reused by updateConfigView for later route requests; onDestroyView
     * clears it.
     */
    private InitSitePathApiCallback initSitePathApiCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine comes from the host activity, so requireActivity needs the fragment to be
        // attached; every other method reads the callback through this field.
        fullLayerEngine = new FullLayerFactory().get(requireActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.xy_fragment_call_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch on the root, so touches never reach views beneath
        // the settings panel.
        view.setOnTouchListener((v, event) -> true);

        initView(view);
    }

    private void initView(View view) {
        ConstraintLayout constraintLayoutNetTest = view.findViewById(R.id.layout_net_test);
        ConstraintLayout constraintLayoutreport = view.findViewById(R.id.layout_report);
        RelativeLayout relativeLayoutFeedBack = view.findViewById(R.id.layout_feedback);

        // 浮动麦克风 / 外放音频
        mSwitherFloatMic = view.findViewById(R.id.switch_float_mic);
        mSwitherSpeakers = view.findViewById(R.id.switch_speakers);
        // 加入会议前是否开启视频预览
        switchOpenPreview = view.findViewById(R.id.video_preview_open_switch);
        // 视频翻转
        swVideoFlip = view.findViewById(R.id.sw_video_flip);
        // 暗场景特效模式
        cslEffectDarkScene = view.findViewById(R.id.rl_special_effects_dark_scene);
        tvEffectDarkSceneMode = view.findViewById(R.id.tv_effect_dark_scene_mode);

        Toolbar callSettingBar = view.findViewById(R.id.call_setting_toolbar);
        tvSitePathSelect = view.findViewById(R.id.tv_site_path_select);
        // 设备支持特效情况下，显示视频降噪功能
        ConstraintLayout rlAppNoiseSetting = view.findViewById(R.id.rl_app_noise_setting);
        // Both this noise row and the dark scene row in initDarkSceneModeView are hidden when the
        // device cannot run effects.
        boolean deviceNotSupportEffect = fullLayerEngine.getFullLayerCallback().deviceNotSupportEffect();
        rlAppNoiseSetting.setVisibility(deviceNotSupportEffect?View.GONE:View.VISIBLE);
        videoNoiseText = view.findViewById(R.id.tv_app_noise);
        View ivExplainDarkScene = view.findViewById(R.id.image_explain_dark_scene);
        View ivExplainNoise = view.findViewById(R.id.image_explain_noise);

        rlAppNoiseSetting.setOnClickListener(this);
        relativeLayoutFeedBack.setOnClickListener(this);
        constraintLayoutNetTest.setOnClickListener(this);
        constraintLayoutreport.setOnClickListener(this);
        ivExplainDarkScene.setOnClickListener(this);
        ivExplainNoise.setOnClickListener(this);
        callSettingBar.setNavigationOnClickListener(v -> {
            // The back arrow only asks the callback to close the screen; the fragment does not
            // remove itself.
            fullLayerEngine.getFullLayerCallback().onCloseCallSetting();
        });
        cslEffectDarkScene.setOnClickListener(this);
        
        initDarkSceneModeView();
        initVideoNoiseModeView();


        // The request is asynchronous. Until a result arrives the route row keeps its layout text,
        // and both success and failure end in initSitePathView.
        initSitePathApiCallback = new InitSitePathApiCallback();
        XYRTCEngine.getInstance().getSitePaths(initSitePathApiCallback);

        // Each optional row is shown only when the matching callback flag is true.
        relativeLayoutFeedBack.setVisibility(fullLayerEngine.getFullLayerCallback().showFeedback()? View.VISIBLE: View.GONE);//意见反馈
        constraintLayoutNetTest.setVisibility(fullLayerEngine.getFullLayerCallback().showNetworkTest()?View.VISIBLE: View.GONE);//网络诊断
        constraintLayoutreport.setVisibility(fullLayerEngine.getFullLayerCallback().showReport()? View.VISIBLE: View.GONE);//举报及帮助中心
        tvSitePathSelect.setVisibility(fullLayerEngine.getFullLayerCallback().isSelectRoad()? View.VISIBLE: View.GONE);//线路选择
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Runs after the framework restores saved view state, so the callback's stored values
        // override any restored switch states. Each switch is set before its listener is attached,
        // so the initial value is not sent back as a change.
        super.onViewStateRestored(savedInstanceState);
        // 浮动麦克风
        mSwitherFloatMic.setChecked(fullLayerEngine.getFullLayerCallback().enableFloatMic());
        mSwitherFloatMic.setOnCheckedChangeListener((buttonView, isChecked) -> fullLayerEngine.getFullLayerCallback().setEnableFloatMic(isChecked));

        // 外放音频
        mSwitherSpeakers.setChecked(fullLayerEngine.getFullLayerCallback().enableUiSpeakers());
        mSwitherSpeakers.setOnCheckedChangeListener((buttonView, isChecked) -> fullLayerEngine.getFullLayerCallback().setEnableUiSpeakers(isChecked));

        // 加入会议前是否开启视频预览
        switchOpenPreview.setChecked(fullLayerEngine.getFullLayerCallback().previewBeforeJoin());
        switchOpenPreview.setOnCheckedChangeListener((buttonView, isChecked) -> {
            fullLayerEngine.getFullLayerCallback().setPreviewBeforeJoin(isChecked);
        });

        // 视频翻转
        swVideoFlip.setChecked(fullLayerEngine.getFullLayerCallback().getSavedLocalVideoFlip());
        swVideoFlip.setOnCheckedChangeListener((buttonView, isChecked) -> fullLayerEngine.getFullLayerCallback().onSaveLocalVideoFlip(isChecked));
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: rows forward to the callback, and the two info icons open a tip
        // anchored at the tapped icon.
        int viewId = view.getId();
        if (viewId == R.id.layout_feedback) {
            fullLayerEngine.getFullLayerCallback().onClickFeedBack();
        } else if (viewId == R.id.layout_net_test) {
            fullLayerEngine.getFullLayerCallback().onClickNetTest();
        } else if (viewId == R.id.rl_special_effects_dark_scene) {                  //暗场景特效
            fullLayerEngine.getFullLayerCallback().onClickDarkScene();
        } else if(viewId == R.id.rl_app_noise_setting){                              //视频降噪
            fullLayerEngine.getFullLayerCallback().onClickNoise();
        } else if (viewId == R.id.layout_report) {
            fullLayerEngine.getFullLayerCallback().onClickReport();
        } else if (viewId == R.id.image_explain_dark_scene) {
            showExplainPopWindow(view, R.string.xy_str_effect_dark_scene_desc);
        } else if (viewId == R.id.image_explain_noise) {
            showExplainPopWindow(view, R.string.xy_str_video_noise_desc);
        }
    }

    private void initDarkSceneModeView() {
        boolean deviceNotSupportEffect = fullLayerEngine.getFullLayerCallback().deviceNotSupportEffect();
        String darkModeText = fullLayerEngine.getFullLayerCallback().getDarkModeText();
        tvEffectDarkSceneMode.setText(darkModeText);

        // Shown only when the device supports effects, matching the noise row in initView.
        cslEffectDarkScene.setVisibility(!deviceNotSupportEffect ? View.VISIBLE : View.GONE);
    }

    private void initVideoNoiseModeView() {
        videoNoiseText.setText(fullLayerEngine.getFullLayerCallback().getNoiseModeText());
    }

    /**
     * Both outcomes go through initSitePathView, so a failed request still leaves a readable
     * default label.
     */
    class InitSitePathApiCallback implements ApiResultCallback<SitePathInfo> {

        @Override
        public void onApiSuccess(SitePathInfo data) {
            initSitePathView(data);
        }

        @Override
        public void onApiFail(String errCode, String errMsg) {
            initSitePathView(null);
        }
    }

    /**
     * Falls back to the default text when the result or the current id is missing. When no listed
     * route matches the current id, the text is left unchanged.
     */
    private void initSitePathView(SitePathInfo sitePathInfo) {
        if (!isAdded() || getView() == null) {
            return;
        }
        if (sitePathInfo == null) {
            tvSitePathSelect.setText(R.string.xy_str_settings_site_path_default);
            return;
        }

        String currentSitePathId = sitePathInfo.currentSitePathId;
        if (TextUtils.isEmpty(currentSitePathId)) {
            tvSitePathSelect.setText(R.string.xy_str_settings_site_path_default);
            return;
        }

        List<SitePath> sitePathList = sitePathInfo.sitePathList;
        for (int i = 0; i < sitePathList.size(); i++) {
            SitePath sitePath = sitePathList.get(i);
            if (currentSitePathId.equals(sitePath.getSitePathId())) {
                // Route type 0 reads as public and any other value as private; network type 1
                // reads as outer and any other value as inner.
                String type = sitePath.getSitePathType() == 0 ? getString(R.string.xy_str_settings_site_path_public) : getString(R.string.xy_str_settings_site_path_private);
                String networkType = sitePath.getNetworkType() == 1 ? getString(R.string.xy_str_settings_site_path_outer) : getString(R.string.xy_str_settings_site_path_inner);

                // The number is the route's 1-based position in the list: a public, outer route at
                // index 1 named N gives the public string, then "2:  N", a space and the outer
                // string.
                String sitePathText = type + (i + 1) + ":  " + sitePath.getDisplayName() + " " + networkType;

                tvSitePathSelect.setText(sitePathText);
                return;
            }
        }
    }

    public void updateConfigView() {
        // Skipped when the fragment is not attached, because getString and the views need a live
        // fragment; it also requests the route again.
        if (isAdded()) {
            initDarkSceneModeView();
            initVideoNoiseModeView();
            XYRTCEngine.getInstance().getSitePaths(initSitePathApiCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment's reference when its views go away; updateConfigView passes whatever
        // this field holds.
        initSitePathApiCallback = null;
    }

    private void showExplainPopWindow(View anchorView, int textResId) {
        // Creates a new tip window on every tap, anchored to the tapped icon.
        TipViewPopWindow tipViewPopWindow = new TipViewPopWindow(getContext());
        tipViewPopWindow.setContent(getString(textResId));
        tipViewPopWindow.showAtAnchorView(anchorView);
    }
}
