/*
 * Shows a local camera preview before the user turns video on, with buttons to close it, open the
 * camera or open the effects panel, and a checkbox for previewing before joining. It depends on
 * the host activity captured in onAttach, which onCreate uses for shared view models, the engine
 * and a per-user MeetingPreference. The preview is created in showLocalPreview on resume or unhide
 * and torn down in hideLocalPreview on stop or hide. A screen listener pauses camera preview while
 * the screen is off.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.XYRoundCheckBox;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.utils.ScreenListener;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.LocalVideoManger;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

public class CameraPreviewFragment extends Fragment {
    public static final String TAG = "VideoPreviewDialog";

    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Carries the arguments sent with the open-video user action; recreated in initData.
     */
    private Bundle bundle;
    private UserActionListener actionListener;
    /**
     * Set only when the host is an JalrovikMeetingActivity; onCreate and initData use it without a
     * null check, so the host must be that activity.
     */
    private JalrovikMeetingActivity activity;
    /**
     * Non-null only between showLocalPreview and hideLocalPreview, and owns the running preview.
     */
    private LocalVideoManger localVideoManger;
    private ScreenListener screenListener;
    private boolean forbidScreenShot;

    private CallMeetingViewModel callMeetingViewModel;
    private WhiteboardViewModel whiteboardViewModel;
    private MenuBarViewModel menuBarViewModel;
    private MeetingKitUiConfig meetingKitUiConfig;
    private MeetingPreference meetingPreference;
    private MeetingKitEngine meetingEngine;

    private ImageView imageClose;
    private Button btOpen;
    private ImageView ivEffectsConfig;
    private FrameLayout layoutPreview;
    private RelativeLayout layoutVideoPreview;
    private XYRoundCheckBox checkPreview;


    public void setForbidScreenShot(boolean forbidScreenShot) {
        this.forbidScreenShot = forbidScreenShot;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so activity is set; view models are scoped to the activity and
        // therefore shared with its other screens.
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        whiteboardViewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
        menuBarViewModel = new ViewModelProvider(activity).get(MenuBarViewModel.class);

        meetingEngine = new MeetingFactory().get(activity);
        meetingKitUiConfig = meetingEngine.getMeetingCallback().getMeetingKitUiConfig();
        // Preferences are keyed by the current user's id, so the preview-before-join choice is
        // stored per user.
        meetingPreference = new MeetingPreference(activity, String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId));
    }

    @Override
    public void onStart() {
        super.onStart();
        dealLayoutBaseOnOrientation();
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof JalrovikMeetingActivity) {
            this.activity = (JalrovikMeetingActivity) activity;
            actionListener = this.activity.getUserActionListener();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_dialog_video_preview,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化控件
        imageClose = view.findViewById(R.id.image_close);
        btOpen = view.findViewById(R.id.bt_open);
        ivEffectsConfig = view.findViewById(R.id.iv_effects_config);
        checkPreview = view.findViewById(R.id.check_preview);
        layoutVideoPreview = view.findViewById(R.id.layout_video_preview);
        layoutPreview = view.findViewById(R.id.layout_preview);
        // Consumes every touch on the root so taps do not fall through to views underneath the
        // preview.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initData();
    }

    private void initData(){
        bundle = new Bundle();
        screenListener = new ScreenListener(getContext());
        observeScreenListener(true);
        //标记用户正在预览
        callMeetingViewModel.setVideopreview(true);
        // Close turns off camera preview and hides the dialog without sending any user action.
        imageClose.setOnClickListener(view ->{
            CameraPreviewManager.getCameraManager().setPreviewEnabled(false);
            //隐藏预览框
            callMeetingViewModel.setVideoPreviewDialog(false);
        });

        // Open puts false under key_video_state and forwards user action 231 only once camera
        // permission is fully granted; the hide call follows the request whether or not it was
        // granted.
        btOpen.setOnClickListener(view->{
            //打开视频
            bundle.putBoolean("key_video_state",false);
            PermissionUtils.requestCamera(activity, isAllGranted -> {
                if (isAllGranted){
                    actionListener.onUserAction(UserActionListener.VIDEO_COMMON_OPERATE,bundle);
                }
            }, forbidScreenShot);
            //隐藏预览框
            callMeetingViewModel.setVideoPreviewDialog(false);
        });

        // The effects button shows only when the UI config enables the effects menu and the device
        // supports effects.
        if (meetingKitUiConfig.showMenuEffect && !activity.fullLayerModule.deviceNotSupportEffect()) {
            ivEffectsConfig.setVisibility(View.VISIBLE);
        } else {
            ivEffectsConfig.setVisibility(View.GONE);
        }

        ivEffectsConfig.setOnClickListener(view ->{
            // 视频预览框点击virtualAndBeauty打开VirtualAndBeauty设置面板
            callMeetingViewModel.setVirtualAndBeautyEffectPreview(true);
        });

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dealLayoutBaseOnOrientation();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The checked state comes from the stored preference, and the listener is attached
        // afterwards so this initial set does not write back.
        boolean originCheckState = meetingPreference.previewBeforeJoin();
        checkPreview.setChecked(originCheckState);
        checkPreview.setOnCheckedChangeListener((buttonView, isChecked) ->{
            meetingPreference.setPreviewBeforeJoin(isChecked);
        });
    }

    /**
     * Skips super, so this fragment saves no view state; the checkbox is restored from the
     * preference instead.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不保存状态
    }

    /**
     * Sizes the outer card and inner video frame in dp converted by SizeConvert: landscape 345x320
     * and 313x146, portrait 288x514 and 256x331. Returns early when the card has no layout params,
     * and other orientations keep their sizes.
     */
    private void dealLayoutBaseOnOrientation(){
        ConstraintLayout.LayoutParams prams = (ConstraintLayout.LayoutParams) layoutVideoPreview.getLayoutParams();
        ConstraintLayout.LayoutParams prams2 = (ConstraintLayout.LayoutParams) layoutPreview.getLayoutParams();
        if (prams == null){
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            prams.width = SizeConvert.dp2px(activity,345);
            prams.height = SizeConvert.dp2px(activity,320);

            prams2.width = SizeConvert.dp2px(activity,313);
            prams2.height = SizeConvert.dp2px(activity,146);
        }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            prams.width = SizeConvert.dp2px(activity,288);
            prams.height = SizeConvert.dp2px(activity,514);

            prams2.width = SizeConvert.dp2px(activity,256);
            prams2.height = SizeConvert.dp2px(activity,331);
        }
        layoutPreview.setLayoutParams(prams2);
        layoutVideoPreview.setLayoutParams(prams);
    }



    /**
     * Starts a preview on every resume, matched by hideLocalPreview in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLocalPreview();
    }

    /**
     * Hiding or showing the fragment without stopping it releases or restarts the preview.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            hideLocalPreview();
        }else {
            showLocalPreview();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideLocalPreview();
    }

    /**
     * Builds a new LocalVideoManger each time and renders the current user's local video into
     * layoutPreview.
     */
    private void showLocalPreview() {
        if(activity == null){
            return;
        }
        hideLocalPreview();
        localVideoManger = new LocalVideoManger(activity);
        localVideoManger.startLocalVideo(layoutPreview,
                false,true,
                meetingEngine.getMeetingCallback().getUserInfo());
    }
    private void hideLocalPreview() {
        if (localVideoManger == null) {
            return;
        }
        // Views are removed before stopping and releasing, and the field is cleared so a repeat
        // call does nothing.
        layoutPreview.removeAllViews();
        localVideoManger.stopLocalVideo();
        localVideoManger.release();
        localVideoManger = null;

    }

    /**
     * True registers screen-state callbacks; false unregisters only when registered and then drops
     * the listener.
     */
    private void observeScreenListener(boolean isObserveScreen) {
        if (isObserveScreen) {
            screenListener.begin(new ScreenListener.ScreenStateListener() {
                @Override
                public void onScreenOn() {

                }

                /**
                 * 屏幕息屏 关闭本地视频预览
                 * */
                @Override
                public void onScreenOff() {
                    // Screen off disables camera preview, skipping when no camera manager exists.
                    if(com.jalrovik.base.xyapp.camera.CameraPreviewManager.getCameraManager() != null)
                        com.jalrovik.base.xyapp.camera.CameraPreviewManager.getCameraManager().setPreviewEnabled(false);
                }

                /**
                 * 屏幕亮屏
                 * */
                @Override
                public void onUserPresent() {
                    // Unlocking re-enables preview; onScreenOn does nothing, so preview returns
                    // only after the user unlocks.
                    if(com.jalrovik.base.xyapp.camera.CameraPreviewManager.getCameraManager() != null)
                        com.jalrovik.base.xyapp.camera.CameraPreviewManager.getCameraManager().setPreviewEnabled(true);

                }
            });
        } else {
            if (screenListener != null) {
                if (screenListener.isRegisted()) {
                    screenListener.unregisterListener();
                    screenListener = null;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters alongside the view, since initData registers a fresh listener on each view
        // creation.
        super.onDestroyView();
        observeScreenListener(false);
    }
}
