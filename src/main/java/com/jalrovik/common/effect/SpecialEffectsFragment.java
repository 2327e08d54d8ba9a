/*
 * Hosts the effects menu: a ViewPager2 of effect pages with a matching tab strip, a
 * press-to-compare button, a filter strength seek bar and a front-camera mirror switch. The pages
 * are virtual background (only when image segmentation is supported), then beauty, then filter.
 * onCreate builds the engine, the activity-scoped EffectViewModel and the MeetingPreference, and
 * relies on onAttach having already stored the host activity. onViewCreated wires the views. The
 * view model carries the tab index and filter progress between the seek bar and its observers,
 * while the mirror switch calls the engine callback directly.
 */
package com.jalrovik.common.effect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalrovik.base.uikit.seekbar.CustomTextSeekBar;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.tablyout.XYTabLayoutMediator;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.fragment.XYVideoRenderFragment;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectFactory;
import com.jalrovik.common.effect.beauty.BeautyEffectFragment;
import com.jalrovik.common.effect.filter.FilterEffectFragment;
import com.jalrovik.common.effect.virtualbg.VirtualBgEffectFragment;
import com.jalrovik.common.effect.virtualbg.VirtualBgEffectUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 特效菜单
 */
public class SpecialEffectsFragment extends XYVideoRenderFragment {

    public static final String TAG = "SpecialEffectsFragment";

    private MeetingPreference meetingPreference;
    private View.OnClickListener clickListener;
    private EffectViewModel effectViewModel;
    private AppCompatActivity activity;
    private EffectEngine effectEngine;

    private ViewPager2 vpEffects;
    private TabLayout tlEffects;
    private ImageView ivClose;
    private ImageButton ivEffectsCompare;
    private ConstraintLayout llAdjust;
    private CustomTextSeekBar seekbarView;
    private LinearLayout llFlipLayout;
    private Switch swVideoFlip;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context fails this cast.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity rather than the fragment, so the last tab index and filter state
        // outlive this fragment instance and are shared with anything else using the activity's
        // provider.
        effectViewModel = new ViewModelProvider(activity).get(EffectViewModel.class);

        effectEngine = new EffectFactory().get(activity);

        // The preference is keyed by the identify value from VirtualBgEffectUtils. It decides
        // below whether the virtual background tab and page exist.
        meetingPreference = new MeetingPreference(activity, VirtualBgEffectUtils.getInstance().getIdentify());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.xy_effect_fragment_special, container, false);
    }

    /**
     * Must be called before onViewCreated, which hands the stored listener to the close button. A
     * later call does not reach the button.
     */
    public void addCloseClickListener(View.OnClickListener closeClickListener) {
        this.clickListener = closeClickListener;
    }

    /**
     * super is not called, so no state is written and the sub-pages are rebuilt fresh after
     * recreation. This pairs with setSaveEnabled(false) on the pager.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 拦截触摸事件, 避免点击穿透
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        vpEffects = view.findViewById(R.id.vp_effects);
        tlEffects = view.findViewById(R.id.tl_effects);
        tlEffects.setSelectedTabIndicatorColor(
            XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        tlEffects.setSelectedTabIndicator(XYDrawable
            .getBlueRoundDrawable(getContext(), SizeConvert.dp2px(2.0f)));

        ivClose = view.findViewById(R.id.iv_close);
        ivEffectsCompare = view.findViewById(R.id.iv_effects_compare);
        llAdjust = view.findViewById(R.id.ll_adjust);
        seekbarView = view.findViewById(R.id.seekbar_view);

        llFlipLayout = view.findViewById(R.id.ll_video_flipping);
        swVideoFlip = view.findViewById(R.id.sw_video_flipping);



        // tabList and effectFragments are built with the same condition and order, so tab N labels
        // page N. Changing one list without the other mislabels the tabs.
        List<String> tabList = new ArrayList<>();
        // 增加虚拟分割的tab
        if (meetingPreference.isSupportImageSegProbe()) {
            tabList.add(0, getString(R.string.xy_effect_str_virtual_bg));
        }
        tabList.add(getString(R.string.xy_effect_str_beauty));
        tabList.add(getString(R.string.xy_effect_str_filter));

        List<Fragment> effectFragments = new ArrayList<>(3);
        if (meetingPreference.isSupportImageSegProbe()) {
            effectFragments.add(new VirtualBgEffectFragment());
        }
        effectFragments.add(new BeautyEffectFragment());
        effectFragments.add(new FilterEffectFragment());

        // add all effect sub fragment.
        vpEffects.setUserInputEnabled(false);
        vpEffects.setSaveEnabled(false);
        // The adapter returns the pre-built instances by position instead of creating new ones.
        vpEffects.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return effectFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return effectFragments.size();
            }
        });
        final int lastTabIndex = effectViewModel.getEffectTabIndex();
        // The saved index is clamped to the page count. For example, index 2 from a three-page
        // menu becomes 0 when segmentation is unsupported and only two pages exist. Passing false
        // jumps to the page without animation.
        vpEffects.setCurrentItem(lastTabIndex >= effectFragments.size() ? 0 : lastTabIndex, false);

        XYTabLayoutMediator mediator = new XYTabLayoutMediator(tlEffects, vpEffects, false,
            (tab, position) -> tab.setText(tabList.get(position)));
        mediator.attach();

        vpEffects.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Writing the index back lets the next menu instance reopen on the same tab.
                effectViewModel.setEffectTabIndex(position);
            }
        });

        ivClose.setOnClickListener(clickListener);

        // Holding the button sets hideEffect to true on ACTION_DOWN and back to false on
        // ACTION_UP or ACTION_CANCEL. Returning true consumes the gesture, so these events arrive
        // here.
        ivEffectsCompare.setOnTouchListener((view1, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                effectViewModel.setHideEffect(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                effectViewModel.setHideEffect(false);
            }
            return true;
        });
        // 滤镜调节显示
        effectViewModel.getShowFilterSeekBarLiveData().observe(getViewLifecycleOwner(),
            showSeekBar -> llAdjust.setVisibility(showSeekBar ? View.VISIBLE : View.INVISIBLE));
        // 滤镜调节进度
        effectViewModel.getFilterProgressLiveData().observe(getViewLifecycleOwner(), progress -> {
            // Values come from the seek bar callback below through setFilterProgress. Dragging and
            // direct setFilterProgress calls both end up here, which keeps the seek bar and the
            // compare button in step.
            seekbarView.setProgress(progress);
            // 进度为0时禁用对比按钮
            ivEffectsCompare.setEnabled(progress != 0);
        });

        seekbarView.setCallback(progress -> {
            effectViewModel.setFilterProgress(progress);
        });

        // 前置摄像头才进行翻转功能
        llFlipLayout.setVisibility(!effectEngine.getEffectCallback().isFrontCamera()? View.GONE : View.VISIBLE);
        // The switch state is set before its listener is attached, so the initial value triggers
        // neither a flip nor a save.
        swVideoFlip.setChecked(effectEngine.getEffectCallback().isLocalVideoFlipping());
        swVideoFlip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 本地videoView水平镜像，立即生效设置
                effectEngine.getEffectCallback().onSetLocalVideoFlip(isChecked);
                // 设置会议保存逻辑
                effectEngine.getEffectCallback().onSaveLocalVideoFlip(isChecked);
            }
        });
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
