/*
 * Hosts a noise-reduction panel with an on/off switch and a level slider, and keeps the effect
 * engine's Denoise setting in step with them. The stored config is read from the engine when the
 * view is created, pushed to the widgets and the engine when view state is restored, and written
 * back on every toggle, every slider release and again in onStop. The engine gets the slider level
 * while enabled and 0 while disabled, and the level section is hidden while disabled.
 */
package com.jalrovik.common.effect.noise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.base.xyapp.fragment.XYVideoRenderFragment;
import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.io.Serializable;

public class NoiseReductionFragment extends XYVideoRenderFragment {

    public static final String TAG = "NoiseReductionFragment";

    private SeekBar noiseSeekBar;
    private Switch swNoiseSet;
    private ImageView ivClose;
    private NoiseReductionConfig noiseConfig;
    private ConstraintLayout noiseMode;

    private AppCompatActivity activity;
    private View.OnClickListener clickListener;
    private EffectEngine effectEngine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on onAttach having run first, since activity is only assigned there; the engine
        // obtained here serves every later read and write of the config.
        effectEngine = new EffectFactory().get(activity);
    }

    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;

    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity)activity;
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.xy_effect_fragment_noise_reduction, container,false);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Returning true consumes every touch that reaches the panel's root, so taps on empty
        // areas do not fall through to views underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        noiseConfig = EffectUtils.getNoiseConfig(effectEngine);
        swNoiseSet = view.findViewById(R.id.sw_noise_set);
        noiseSeekBar =  view.findViewById(R.id.noise_seekBar);
        noiseMode =  view.findViewById(R.id.noise_mode);
        ivClose = view.findViewById(R.id.iv_close);
    }

    @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        swNoiseSet.setChecked(noiseConfig.enable);
        noiseSeekBar.setProgress(noiseConfig.level);
        // Applies the restored state to the engine: level 60 while enabled sends 60, while
        // disabled sends 0. The level is read back from the seek bar after setProgress, so the
        // value sent is whatever the bar accepted within its range.
        EffectUtils.setNoiseConfig(effectEngine, NoiseType.Denoise,
            noiseConfig.enable ? noiseSeekBar.getProgress() : 0);

        noiseMode.setVisibility(noiseConfig.enable ? View.VISIBLE : View.GONE);
        swNoiseSet.setOnCheckedChangeListener((buttonView, enable) -> {
            noiseMode.setVisibility(enable ? View.VISIBLE : View.GONE);
            noiseConfig.enable = enable;
            EffectUtils.saveNoiseConfig(effectEngine, noiseConfig);

            EffectUtils.setNoiseConfig(effectEngine, NoiseType.Denoise, enable ? noiseSeekBar.getProgress() : 0);
        });

        noiseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Left empty so dragging only moves the thumb; the level is stored and applied once,
            // on release.
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                // snap to the nearest multiple of 20
                int progress = (int) (Math.round((double) seekBar.getProgress()/20) * 20);
                seekBar.setProgress(progress);

                noiseConfig.level = progress;
                EffectUtils.saveNoiseConfig(effectEngine, noiseConfig);

                EffectUtils.setNoiseConfig(effectEngine, NoiseType.Denoise, progress);

            }
        });

        // The listener is read only at this point, so addCloseClickListener must be called before
        // view state is restored for the close button to respond.
        ivClose.setOnClickListener(clickListener);
    }

    public void addCloseClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }


    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onStop() {
        super.onStop();
        // Saves once more so the latest config is stored even when the panel stops without a
        // further change.
        EffectUtils.saveNoiseConfig(effectEngine, noiseConfig);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Persisted form of the panel state; it starts disabled with a level of 60.
     */
    public static class NoiseReductionConfig implements Serializable {
        public boolean enable;
        public int level = 60;
    }

    /**
     * Used only as a holder for the string constant naming the effect type passed to the engine.
     */
    public @interface NoiseType {
        String Denoise = "Denoise";
    }

}
