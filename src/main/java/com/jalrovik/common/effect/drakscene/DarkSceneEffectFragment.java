/*
 * Shows the dark scene panel, which has an on/off switch, an automatic or manual choice and a
 * centered slider for the manual level. The effect engine is created in onCreate, the saved
 * DarkSceneConfig is loaded in onViewCreated, and onViewStateRestored then pushes that config into
 * the widgets before their listeners are attached. Every user change edits the one shared config
 * object, persists it with saveDarkSceneConfig and applies it with setDarkSceneConfig, and onStop
 * persists it once more. A close callback must be registered before the view is created for it to
 * reach the close icon.
 */
package com.jalrovik.common.effect.drakscene;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.base.uikit.seekbar.DoubleSideSeekBar;
import com.jalrovik.base.xyapp.fragment.XYVideoRenderFragment;
import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectFactory;
import com.jalrovik.meetingkit.distribution.R;

public class DarkSceneEffectFragment extends XYVideoRenderFragment {

    public static final String TAG = "DarkSceneEffectFragment";
    /**
     * Host cast to AppCompatActivity in onAttach, so a host of another type throws
     * ClassCastException there; onCreate needs this set before it can build the engine.
     */
    private AppCompatActivity activity;
    /**
     * Stored close callback, handed to the close icon only in onViewCreated, so setting it after
     * that does not reach the icon.
     */
    private View.OnClickListener clickListener;
    private Switch swDarkScene;

    private LinearLayout llDarkScene;

    private DoubleSideSeekBar doubleSideSeekBar;

    private EffectEngine effectEngine;

    /**
     * Loaded in onViewCreated and then edited in place by every listener, so each save and apply
     * sends this object's current state.
     */
    private DarkSceneConfig mDarkSceneConfig;

    private RadioGroup rgDarkSceneSwitch;

    private RadioButton rbDarkSceneManual;

    private RadioButton rbDarkSceneAuto;

    private ConstraintLayout cslDarkSceneMode;

    private ImageView ivClose;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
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
        // Relies on onAttach having set activity; every save, apply and progress callback in this
        // fragment goes through this engine.
        effectEngine = new EffectFactory().get(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return getLayoutInflater().inflate(R.layout.xy_effect_fragment_dark_scene, container, false);
    }

    public void addCloseClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //拦截触摸事件，避免传递到下层
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ivClose = view.findViewById(R.id.iv_close);
        swDarkScene = view.findViewById(R.id.sw_dark_scene);
        rgDarkSceneSwitch = view.findViewById(R.id.rgDarkSceneSwitch);
        rbDarkSceneManual = view.findViewById(R.id.rb_dark_scene_manual);
        rbDarkSceneAuto = view.findViewById(R.id.rb_dark_scene_auto);
        doubleSideSeekBar = view.findViewById(R.id.double_side_seekBar);
        llDarkScene = view.findViewById(R.id.ll_dark_scene);
        cslDarkSceneMode = view.findViewById(R.id.csl_dark_scene_mode);

        // Takes whatever listener addCloseClickListener stored before this point; if none was
        // stored, the icon gets a null listener and has no close action.
        ivClose.setOnClickListener(clickListener);

        // Read here, after onCreate has built the engine, and first used in onViewStateRestored,
        // which runs after onViewCreated.
        mDarkSceneConfig = EffectUtils.getSavedDarkSceneConfig(effectEngine);

    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Widgets are set from the config before their listeners are attached, so this initial
        // state triggers no save, no engine update and no progress callback.
        swDarkScene.setChecked(mDarkSceneConfig.enable);
        initDarkModeView();
        // Toggling reruns initDarkModeView to show or hide the mode section; if its radio check
        // changes the checked button, the group listener below fires and saves and applies again.
        swDarkScene.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mDarkSceneConfig.enable = isChecked;

            initDarkModeView();

            EffectUtils.saveDarkSceneConfig(effectEngine, mDarkSceneConfig);
            EffectUtils.setDarkSceneConfig(effectEngine, mDarkSceneConfig);
        });

        rgDarkSceneSwitch.setOnCheckedChangeListener((group, checkedId) -> {
            // Automatic mode reports 1 to the progress callback, while manual mode reports the
            // stored level; for example, level -20 puts the slider at 30 and reports -20.
            int progress = 1;
            if (checkedId == rbDarkSceneManual.getId()) {
                // This programmatic setProgress reaches the slider listener with fromUser false,
                // so it does not write the level back.
                doubleSideSeekBar.setProgress(50 + mDarkSceneConfig.level);
                progress = mDarkSceneConfig.level;
                llDarkScene.setVisibility(View.VISIBLE);

                mDarkSceneConfig.mode = DarkSceneConfig.MANUAL_MODE;
            } else {
                llDarkScene.setVisibility(View.GONE);
                mDarkSceneConfig.mode = DarkSceneConfig.AUTO_MODE;
            }
            effectEngine.getEffectCallback().onDarkSceneProgressChanged(progress);
            // Persists first and then applies to the engine, the same pair that follows every
            // change in this fragment.
            EffectUtils.saveDarkSceneConfig(effectEngine, mDarkSceneConfig);
            EffectUtils.setDarkSceneConfig(effectEngine, mDarkSceneConfig);
        });

        doubleSideSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //level = progress - 50
                if (fromUser) {
                    mDarkSceneConfig.level = (progress - 50);
                    EffectUtils.saveDarkSceneConfig(effectEngine, mDarkSceneConfig);
                    EffectUtils.setDarkSceneConfig(effectEngine, mDarkSceneConfig);
                    effectEngine.getEffectCallback().onDarkSceneProgressChanged(mDarkSceneConfig.level);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Syncs the mode widgets to the config. When disabled, it hides the whole mode section and
     * leaves the radio and slider as they were. When enabled, it checks the matching radio button
     * and shows the slider row only for manual mode, placed at 50 + level.
     */
    private void initDarkModeView() {
        boolean enable = mDarkSceneConfig.enable;
        cslDarkSceneMode.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            if (mDarkSceneConfig.mode == DarkSceneConfig.AUTO_MODE) {
                rgDarkSceneSwitch.check(rbDarkSceneAuto.getId());

                llDarkScene.setVisibility(View.GONE);
            } else {
                rgDarkSceneSwitch.check(rbDarkSceneManual.getId());
                doubleSideSeekBar.setProgress(50 + mDarkSceneConfig.level);
                llDarkScene.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the shared config once more when the fragment stops; nothing here applies it to
        // the engine.
        EffectUtils.saveDarkSceneConfig(effectEngine, mDarkSceneConfig);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
