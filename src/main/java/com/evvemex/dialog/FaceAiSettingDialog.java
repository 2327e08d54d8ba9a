/*
 * Shows the face recognition settings sheet: a switch to broadcast the local nameplate, a switch
 * to show remote faces, and a radio group choosing the remote display type. Each change is written
 * to the activity-scoped FaceViewModel and passed to the optional OnFaceDetectListener, and the
 * broadcast switch also updates the engine's FaceCallback. Size and window placement are applied
 * again in onStart and on every configuration change: landscape gives a 375dp centered card,
 * portrait a full-width sheet at the bottom. Resetting works through the view model:
 * resetScanDefaultState raises a flag, and the flag's observer restores the views and then clears
 * it.
 */
package com.evvemex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.evvemex.api.FaceEngine;
import com.evvemex.api.FaceFactory;
import com.evvemex.viewmodel.FaceViewModel;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.XYRadioButton;
import com.jalrovik.base.uikit.view.XYSwitch;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

public class FaceAiSettingDialog extends DialogFragment {

    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private static final String LOGGER_NAME = "FaceAiSettingDialog";

    private AppCompatActivity activity;
    private FaceViewModel faceViewModel;
    private View view;
    private XYRadioButton rbNameplate;
    private ImageView imageFaceType;
    private RadioGroup faceTypeGroup;
    private XYSwitch switchShowRemote, switchBroadcastLocal;
    private RelativeLayout layoutRemoteFace;
    private View viewBottom, viewSpace;
    private FaceEngine faceEngine;
    private OnFaceDetectListener listener;

    /**
     * Receives a key naming the setting, either "localNameplate" or "remoteFace", along with its
     * new checked state.
     */
    public interface OnFaceDetectListener {

        public void onFaceDetectChanged(String type, boolean check);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after onViewCreated, so view and getDialog() are both set by this point.
        dealLayoutBaseOnOrientation();
        dealWindowBaseOnOrientation();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws. Both onAttach overloads
        // store the same activity.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping the view model to the activity shares its state with every other user of
        // FaceViewModel in that activity, and lets the state outlive this dialog.
        faceViewModel = new ViewModelProvider(activity).get(FaceViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.xy_face_dialog_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.view = view;

        imageFaceType = view.findViewById(R.id.image_face_type);
        switchBroadcastLocal = view.findViewById(R.id.switch_broadcast_local);
        switchShowRemote = view.findViewById(R.id.switch_show_remote);
        layoutRemoteFace = view.findViewById(R.id.layout_remote_face);
        faceTypeGroup = view.findViewById(R.id.face_type_group);
        viewBottom = view.findViewById(R.id.view_bottom);
        viewSpace = view.findViewById(R.id.view_space);
        rbNameplate = view.findViewById(R.id.rb_nameplate);

        XYVectorDrawableCompat vectorDrawableCompat =
                XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_face_setting_name, getActivity().getTheme());

        imageFaceType.setImageDrawable(vectorDrawableCompat);
        imageFaceType.setBackgroundResource(R.drawable.xy_face_setting_demo_name);

        // handleListenerEvent needs faceEngine to have a registered FaceCallback, because it reads
        // broadcastLocalFace from it right away.
        faceEngine = new FaceFactory().get(activity);

        handleListenerEvent();

        handleLiveDataObserve();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.XYFaceSettingDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xy_face_dialog_setting);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void handleLiveDataObserve() {

        faceViewModel.resetUiStateLiveData().observe(getViewLifecycleOwner(), isReset -> {
            if (isReset) dealResetUiState();
        });
    }

    private void handleListenerEvent() {

        // The starting state is set before the listener is attached, so this first sync does not
        // echo back into the callback or the listener.
        switchBroadcastLocal.setChecked(faceEngine.getFaceCallback().broadcastLocalFace());
        switchShowRemote.setChecked(faceViewModel.isRemoteFaceDetect());
        layoutRemoteFace.setVisibility(faceViewModel.isRemoteFaceDetect() ? View.VISIBLE : View.GONE);

        switchBroadcastLocal.setOnCheckedChangeListener((compoundButton, isBroadcast) -> {
            faceEngine.getFaceCallback().setBroadcastLocalFace(isBroadcast);
            // The broadcast flag goes to two places, the engine callback and the view model, and
            // both must stay in step.
            faceViewModel.setBroadcastLocalNameplate(isBroadcast);
            if (listener != null) listener.onFaceDetectChanged("localNameplate", isBroadcast);
        });

        switchShowRemote.setOnCheckedChangeListener((compoundButton, isShowRemote) -> {
            faceViewModel.setRemoteFaceDetect(isShowRemote);
            layoutRemoteFace.setVisibility(isShowRemote ? View.VISIBLE : View.GONE);
            // Turning remote detection on or off changes the bottom spacing in landscape, so the
            // spacer visibility is worked out again here.
            dealRemoteTypeViewVisibility();
            if (listener != null) listener.onFaceDetectChanged("remoteFace", isShowRemote);
        });

        faceTypeGroup.setOnCheckedChangeListener((radioGroup, id) -> {

            if (id == R.id.rb_nameplate) {
                imageFaceType.setImageDrawable(XYVectorDrawableCompat.create(getResources(),
                        R.drawable.xy_ic_face_setting_name, getActivity().getTheme()));
                imageFaceType.setBackgroundResource(R.drawable.xy_face_setting_demo_name);
                // Nameplate maps to remote face type 0 and scan maps to type 1. Reset depends on 0
                // being the default.
                faceViewModel.setRemoteFaceType(0);
            }

            if (id == R.id.rb_scan) {
                imageFaceType.setImageDrawable(XYVectorDrawableCompat.create(getResources(),
                        R.drawable.xy_ic_face_setting_scan, getActivity().getTheme()));
                imageFaceType.setBackgroundResource(R.drawable.xy_face_setting_demo_scan);
                faceViewModel.setRemoteFaceType(1);
            }
        });
        // The stored type is checked through the listener above, so the picture follows it.
        faceTypeGroup.check(faceViewModel.getRemoteFaceType() == 1 ? R.id.rb_scan : R.id.rb_nameplate);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        dealLayoutBaseOnOrientation();
        dealWindowBaseOnOrientation();
    }

    private void dealLayoutBaseOnOrientation() {
        // The content view's params are cast to FrameLayout.LayoutParams. Null params mean the
        // view is not attached yet, and the method then leaves the layout as it is.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) return;

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The landscape card width is fixed at 375dp. SizeConvert turns it into pixels for the
            // current density.
            lp.width = SizeConvert.dp2px(activity, 375f);
            view.setBackgroundResource(R.drawable.xy_face_dialog_bg_full_corners_style);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setBackgroundResource(R.drawable.xy_face_dialog_bg_style);
        }
        view.setLayoutParams(lp);

        dealRemoteTypeViewVisibility();
    }

    /**
     * In landscape, the bottom bar (17dp) and the spacer show only while remote face detection is
     * on. In portrait, both always show and the bar is 32dp. For example, landscape with detection
     * off hides both, then rotating to portrait shows them again at 32dp.
     */
    private void dealRemoteTypeViewVisibility() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewBottom.getLayoutParams();
        if (params == null) return;

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (faceViewModel.isRemoteFaceDetect()) {
                params.height = SizeConvert.dp2px(activity, 17f);
                viewBottom.setLayoutParams(params);

                viewBottom.setVisibility(View.VISIBLE);
                viewSpace.setVisibility(View.VISIBLE);
            } else {

                viewBottom.setVisibility(View.GONE);
                viewSpace.setVisibility(View.GONE);
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.height = SizeConvert.dp2px(activity, 32f);
            viewBottom.setLayoutParams(params);

            viewBottom.setVisibility(View.VISIBLE);
            viewSpace.setVisibility(View.VISIBLE);
        }
    }

    private void dealWindowBaseOnOrientation() {

        // getDialog() is non-null when called from onStart or onConfigurationChanged during the
        // dialog's life. A null window skips resizing.
        Window window = getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape wraps the window around the 375dp content and centers it. Portrait
            // stretches it full width and pins it to the bottom.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
        }

        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Needs onCreate to have run, because faceViewModel is used directly. The UI itself changes
     * only through the observer registered in handleLiveDataObserve.
     */
    public void resetScanDefaultState() {
        faceViewModel.setResetUiState(true);
        faceViewModel.setRemoteFaceDetect(false);
        faceViewModel.setRemoteFaceType(0);
    }

    /**
     * Setting the switch and radio button here fires their listeners when the state actually
     * changes, so the view model and OnFaceDetectListener get the reset values through the normal
     * paths.
     */
    private void dealResetUiState() {

        if (view != null) {
            switchShowRemote.setChecked(false);
            layoutRemoteFace.setVisibility(View.GONE);
            rbNameplate.setChecked(true);
            imageFaceType.setImageDrawable(XYVectorDrawableCompat.create(getResources(),
                    R.drawable.xy_ic_face_setting_name, getActivity().getTheme()));
            imageFaceType.setBackgroundResource(R.drawable.xy_face_setting_demo_name);
            // The flag is cleared only after the views are restored. Without a view, it stays
            // true.
            faceViewModel.setResetUiState(false);
        }
    }

    /**
     * Only one listener is kept. A new call replaces the previous one, and passing null turns off
     * notifications.
     */
    public void setFaceDetectListener(OnFaceDetectListener listener){
        this.listener = listener;
    }
}
