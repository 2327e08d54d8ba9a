/*
 * Shows a horizontal strip of beauty options (none, smooth, whiten, blush) and tracks the chosen
 * option and each option's strength in a BeautyEffectSaveModel. onCreate builds the items,
 * restores the saved selection and levels through EffectUtils, and falls back to the first item.
 * onViewCreated wires up the adapter and an EffectViewModel scoped to the host activity. An item
 * click pushes that item's level and the seekbar visibility into the view model, and progress
 * values coming back from it are applied to the engine and recorded in the save model. A hide flag
 * from the view model sets the current effect to zero or restores its level, and onDestroy stores
 * the save model.
 */
package com.jalrovik.common.effect.beauty;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.sink.XYColor;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.EffectViewModel;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class BeautyEffectFragment extends Fragment {

    private static final String TAG = "BeautyEffectFragment";
    private final Logger logger = Logger.getLogger(TAG);
    private RecyclerView rvEffect;
    private final List<BeautyEffectItem> itemList = new ArrayList<>();
    /**
     * Set in onAttach; onCreate and the view model lookup depend on it, and the cast throws
     * ClassCastException if the host is not an AppCompatActivity.
     */
    private AppCompatActivity hostActivity;
    /**
     * After onCreate this always refers to an item in itemList, namely the one whose selected flag
     * is true.
     */
    private BeautyEffectItem lastSelectItem = null;
    private EffectViewModel effectViewModel;
    private BeautyEffectAdapter beautyEffectAdapter;
    private EffectEngine effectEngine;
    /**
     * Restored or created fresh in onCreate and changed by clicks and progress updates; it is
     * written back only in onDestroy.
     */
    private BeautyEffectSaveModel beautySaveModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = (AppCompatActivity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The older Activity overload repeats the same assignment.
        hostActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gets the shared effect engine through the factory, using the host activity as context.
        effectEngine = new EffectFactory().get(hostActivity);
        // Order matters: index 0 must stay the none item, because the click handler and onResume
        // hide the seekbar at position 0.
        itemList.add(
                new BeautyEffectItem("BeautyNone", R.string.xy_effect_str_beauty_none, 0));
        // Smooth starts at level 25 and the others at 0, unless saved levels replace them below.
        itemList.add(
                new BeautyEffectItem("Smooth", R.string.xy_effect_str_beauty_dermabrasion, 25));
        itemList.add(
                new BeautyEffectItem("Whiten", R.string.xy_effect_str_beauty_whitening, 0));
        itemList.add(
                new BeautyEffectItem("Blush", R.string.xy_effect_str_beauty_ruddy, 0));

        beautySaveModel = EffectUtils.getSavedBeautySaveModel(effectEngine);
        if (beautySaveModel != null) {
            for (BeautyEffectItem item : itemList) {
                // Matches by type string; a saved type that is not in the list leaves
                // lastSelectItem null and triggers the first-open fallback.
                if (item.beautyType.equals(beautySaveModel.effectType))
                    lastSelectItem = item;
                // Levels are restored for every item, not just the selected one. For example, a
                // saved map of Smooth 40 with effectType Whiten selects Whiten at 0 and sets
                // Smooth to 40.
                Integer level = beautySaveModel.effectLevelMap.get(item.beautyType);
                if (level != null) {
                    item.beautyLevel = level;
                }
            }
        } else {
            logger.info("getSavedBeautySaveModel == null");
            beautySaveModel = new BeautyEffectSaveModel();
        }

        if (lastSelectItem == null) {
            // first open
            lastSelectItem = itemList.get(0);
            // Records the none type in the model so that a later save reflects the default choice.
            beautySaveModel.effectType = lastSelectItem.beautyType;
        }
        lastSelectItem.selected = true;
        logger.info("init, effectType: " + lastSelectItem.beautyType + ", filterLevel: " + lastSelectItem.beautyLevel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_effect_fragment_effect, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Consumes every touch on the panel root so that taps do not reach views underneath it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        rvEffect = view.findViewById(R.id.rv_effect);
        rvEffect.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));

        beautyEffectAdapter = new BeautyEffectAdapter(hostActivity, itemList);
        rvEffect.setAdapter(beautyEffectAdapter);
        // Scoped to the host activity, so this fragment shares state with anything else that uses
        // that activity's EffectViewModel.
        effectViewModel = new ViewModelProvider(hostActivity).get(EffectViewModel.class);

        beautyEffectAdapter.addOnItemClickListener((position, item) -> {
            // Tapping the current item again is ignored, and the state and model stay unchanged.
            if (item == lastSelectItem) {
                return;
            }
            lastSelectItem.selected = false;
            item.selected = true;
            // Redraws every row because both the old and the new item change their border and
            // icon.
            beautyEffectAdapter.notifyDataSetChanged();
            lastSelectItem = item;
            logger.info("select filter item, filterType: " + lastSelectItem.beautyType + ", filterLevel: " + lastSelectItem.beautyLevel);

            // Position 0 is the none item, so the seekbar is hidden for it.
            effectViewModel.setShowFilterSeekbar(position != 0);
            // Hands the item's stored level to the view model so the seekbar can show it.
            effectViewModel.setFilterProgress(item.beautyLevel);

            //save model
            beautySaveModel.effectType = item.beautyType;
            // Choosing none clears the set of active types but keeps their levels in the map. For
            // example, picking Smooth then Whiten gives the set {Smooth, Whiten}, and picking none
            // then empties the set while both levels remain.
            if (item.beautyType.equals("BeautyNone")) {
                beautySaveModel.effectiveEffectTypes.clear();
            } else {
                beautySaveModel.effectiveEffectTypes.add(lastSelectItem.beautyType);
                beautySaveModel.effectLevelMap.put(lastSelectItem.beautyType, lastSelectItem.beautyLevel);
            }
        });

        effectViewModel.getFilterProgressLiveData().observe(getViewLifecycleOwner(), progress -> {
            // LiveData redelivers its latest value once the view reaches STARTED, before RESUMED;
            // this check drops that value instead of applying it to the current item.
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) return;

            // Progress always applies to the currently selected item, and its level is stored both
            // on the item and in the model.
            lastSelectItem.beautyLevel = progress;
            beautySaveModel.effectLevelMap.put(lastSelectItem.beautyType, progress);

            // Applies the current type and level to the engine through EffectUtils.
            EffectUtils.setBeautyEffectConfig(effectEngine, lastSelectItem.beautyType,
                    lastSelectItem.beautyLevel);

            logger.info("update effect level, type: " + lastSelectItem.beautyType + ". progress: " + progress);
            // Reports the new level to the host callback.
            effectEngine.getEffectCallback().onEffectBeautyProgressChanged(lastSelectItem.beautyType, lastSelectItem.beautyLevel);
        });

        effectViewModel.getHideEffectLiveData().observe(getViewLifecycleOwner(), hideEffect -> {
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) return;

            // True sets the current type's strength to 0 without touching its stored level, so
            // false can restore that level.
            if (hideEffect) {
                EffectUtils.setBeautyEffectConfig(effectEngine, lastSelectItem.beautyType,0);
            } else {
                EffectUtils.setBeautyEffectConfig(effectEngine, lastSelectItem.beautyType,lastSelectItem.beautyLevel);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the seekbar visibility, the progress and the list position are re-synced
        // from the current item, since the view model is activity-scoped and its values may not
        // match this item.
        effectViewModel.setShowFilterSeekbar(itemList.indexOf(lastSelectItem) != 0);
        effectViewModel.setFilterProgress(lastSelectItem.beautyLevel);
        rvEffect.scrollToPosition(itemList.indexOf(lastSelectItem));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("onDestroy save beauty model");
        // The save model is written only here; clicks and progress updates change it in memory
        // only.
        EffectUtils.saveBeautySaveModel(effectEngine, beautySaveModel);

    }

    /**
     * Binds items to rows and shares the fragment's list, so flag changes made by the fragment
     * appear after notifyDataSetChanged.
     */
    static class BeautyEffectAdapter extends RecyclerView.Adapter<BeautyViewHolder> {
        private final Context mContext;
        private final List<BeautyEffectItem> beautyEffectItems;
        private final ItemClickListener clickListener;
        /**
         * Holds a single listener; a later add replaces the earlier one.
         */
        private OnItemClickListener itemClickListener;

        public BeautyEffectAdapter(Context context, List<BeautyEffectItem> itemList) {
            this.mContext = context;
            this.beautyEffectItems = itemList;
            // One click listener serves every row; each row's position travels in its view tag.
            clickListener = new ItemClickListener();
        }

        public void addOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public BeautyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.xy_effect_item_beauty, parent, false);
            return new BeautyViewHolder(mContext, view);
        }

        @Override
        public int getItemCount() {
            if(beautyEffectItems == null) {
                return 0;
            }

            return beautyEffectItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull BeautyViewHolder holder, int position) {
            BeautyEffectItem item = beautyEffectItems.get(position);
            holder.vBorder.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            holder.tvBeautyTitle.setText(item.beautyName);
            // Icons are picked by type string; a type outside the four leaves whatever image the
            // recycled holder already had.
            if ("BeautyNone".equals(item.beautyType)) {
                // Selected icons are created as vector drawables through XYVectorDrawableCompat;
                // unselected ones are loaded from resources.
                Drawable drawable = item.selected ?
                        XYVectorDrawableCompat.create(mContext.getResources(), R.drawable.xy_effect_ic_none_focus,mContext.getTheme())
                        : ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.xy_effect_ic_none_un_focus,mContext.getTheme());
                holder.ivBeauty.setImageDrawable(drawable);
            } else if ("Smooth".equals(item.beautyType)) {
                if (item.selected) {
                    XYVectorDrawableCompat drawable = XYVectorDrawableCompat.create(mContext.getResources(), R.drawable.xy_effect_ic_dermabrasion_focus, mContext.getTheme());
                    holder.ivBeauty.setImageDrawable(drawable);
                } else {
                    holder.ivBeauty.setImageResource(R.drawable.xy_effect_ic_dermabrasion_un_focus);
                }
            } else if ("Whiten".equals(item.beautyType)) {
                if (item.selected) {
                    XYVectorDrawableCompat drawable = XYVectorDrawableCompat.create(mContext.getResources(), R.drawable.xy_effect_ic_whitening_focus, mContext.getTheme());
                    holder.ivBeauty.setImageDrawable(drawable);
                } else {
                    holder.ivBeauty.setImageResource(R.drawable.xy_effect_ic_whitening_un_focus);
                }
            } else if ("Blush".equals(item.beautyType)) {
                if (item.selected) {
                    XYVectorDrawableCompat drawable = XYVectorDrawableCompat.create(mContext.getResources(), R.drawable.xy_effect_ic_ruddy_focus, mContext.getTheme());
                    holder.ivBeauty.setImageDrawable(drawable);
                } else {
                    holder.ivBeauty.setImageResource(R.drawable.xy_effect_ic_ruddy_un_focus);
                }
            }

            // Marks the title as selected so that a state-dependent text color can respond.
            holder.tvBeautyTitle.setSelected(item.selected);

            // ItemClickListener reads back the position stored here, and each rebind refreshes it.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListener);
        }

        class ItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // Clicks on views without an Integer tag, or made while no listener is set, are
                // ignored.
                if (tag instanceof Integer && itemClickListener != null) {
                    int position = (int) tag;
                    BeautyEffectItem item = beautyEffectItems.get(position);
                    itemClickListener.onItemClick(position, item);
                }
            }
        }

        interface OnItemClickListener {
            void onItemClick(int position, BeautyEffectItem item);
        }
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivBeauty;
        public final View vBorder;
        public final TextView tvBeautyTitle;

        public BeautyViewHolder(Context context, View itemView) {
            super(itemView);
            ivBeauty = itemView.findViewById(R.id.iv_beauty);
            vBorder = itemView.findViewById(R.id.v_border);
            // The stroke border, built from 8 and 2 dp values, is created once per holder and then
            // shown or hidden on each bind.
            vBorder.setBackground(XYDrawable.getBlueStrokeDrawable(context, SizeConvert.dp2px(8.0F), SizeConvert.dp2px(2.0F)));

            tvBeautyTitle = itemView.findViewById(R.id.tv_beauty_title);
            tvBeautyTitle.setTextColor(XYColor.getEffectTextStateColor(context));
        }
    }

    /**
     * One option in the strip: its type string serves as the save-model key, plus a label string
     * resource, a level and a selected flag.
     */
    public static class BeautyEffectItem {
        public String beautyType;
        public int beautyName;
        /**
         * The value 25 applies only through the four-argument constructor; the three-argument
         * constructor sets the level itself.
         */
        public int beautyLevel = 25; // 美颜档次
        public boolean selected;
        public int mItemIcon;
        public int mItemSelectIcon;

        public BeautyEffectItem(String type, int beautyName, int mItemIcon, int mItemSelectIcon) {
            this.beautyType = type;
            this.beautyName = beautyName;
            this.mItemIcon = mItemIcon;
            this.mItemSelectIcon = mItemSelectIcon;
        }

        public BeautyEffectItem(String type, int beautyName, int beautyLevel) {
            this.beautyType = type;
            this.beautyName = beautyName;
            this.beautyLevel = beautyLevel;
        }
    }
}
