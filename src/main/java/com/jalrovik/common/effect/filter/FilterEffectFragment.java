/*
 * Shows a horizontal strip of filter presets, keeps exactly one selected, and gives each preset
 * its own strength level. onCreate builds the fixed preset list and restores the selection and
 * per-filter levels from the saved FilterEffectSaveModel. onViewCreated wires the adapter and two
 * observers on an activity-scoped EffectViewModel, which carries the slider progress and a hide
 * flag between this fragment and other views. Only those observers apply a filter to the engine.
 * The selection and levels live in filterSaveModel, which is written to storage only in onDestroy.
 */
package com.jalrovik.common.effect.filter;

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

public class FilterEffectFragment extends Fragment {
    private static final String TAG = "FilterEffectFragment";

    private final Logger logger = Logger.getLogger(TAG);
    private AppCompatActivity hostActivity;
    private RecyclerView rvEffect;
    /**
     * Presets in display order, held as the same list by the adapter, so item changes show after a
     * notify. Index 0 must be the none entry, because the adapter and the slider visibility both
     * treat position 0 specially.
     */
    private final List<FilterEffectItem> itemList = new ArrayList<>();
    /**
     * The one item whose selected flag is true; after onCreate it is never null.
     */
    private FilterEffectItem lastSelectItem;
    private EffectViewModel effectViewModel;
    private EffectEngine effectEngine;
    /**
     * Persisted state: the current type and level plus a map from filter type to level, updated on
     * each click and each accepted progress change.
     */
    private FilterEffectSaveModel filterSaveModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = (AppCompatActivity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        hostActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs hostActivity from onAttach; the saved model is also read from and written through
        // this engine.
        effectEngine = new EffectFactory().get(hostActivity);

        // The none entry starts at level 0 and Retro at 100, and every other preset takes the
        // default of 60 from FilterEffectItem.
        itemList.add(new FilterEffectItem("FilterNone", R.string.xy_effect_str_beauty_none,
            R.drawable.xy_effect_ic_none_un_focus, 0));
        itemList.add(new FilterEffectItem("Concise", R.string.xy_effect_str_filter_laconic,
            R.drawable.xy_effect_ic_laconic));
        itemList.add(new FilterEffectItem("Natural", R.string.xy_effect_str_filter_natural,
            R.drawable.xy_effect_ic_natural));
        itemList.add(new FilterEffectItem("Exquisite", R.string.xy_effect_str_filter_exquisite,
            R.drawable.xy_effect_ic_exquisite));
        itemList.add(new FilterEffectItem("Peaceful", R.string.xy_effect_str_filter_peaceful,
            R.drawable.xy_effect_ic_peaceful));
        itemList.add(new FilterEffectItem("Soft", R.string.xy_effect_str_filter_soft,
            R.drawable.xy_effect_ic_soft));
        itemList.add(new FilterEffectItem("LightLuxury", R.string.xy_effect_str_filter_light_luxury,
            R.drawable.xy_effect_ic_light_luxury));
        itemList.add(new FilterEffectItem("Youth", R.string.xy_effect_str_filter_youth,
            R.drawable.xy_effect_ic_youth));
        itemList.add(new FilterEffectItem("Rain", R.string.xy_effect_str_filter_after_rain,
            R.drawable.xy_effect_ic_after_rain));
        itemList.add(new FilterEffectItem("Campus", R.string.xy_effect_str_filter_campus,
            R.drawable.xy_effect_ic_campus));
        itemList.add(new FilterEffectItem("Warmth", R.string.xy_effect_str_filter_enthusiasm,
            R.drawable.xy_effect_ic_enthusiasm));
        itemList.add(new FilterEffectItem("Refreshing", R.string.xy_effect_str_filter_fresh,
            R.drawable.xy_effect_ic_fresh));
        itemList.add(new FilterEffectItem("Galaxy", R.string.xy_effect_str_filter_galaxy,
            R.drawable.xy_effect_ic_galaxy));
        itemList.add(new FilterEffectItem("Pure", R.string.xy_effect_str_filter_clear,
            R.drawable.xy_effect_ic_clear));
        itemList.add(new FilterEffectItem("Dawn", R.string.xy_effect_str_filter_morning,
            R.drawable.xy_effect_ic_morning));
        itemList.add(new FilterEffectItem("Dream", R.string.xy_effect_str_filter_dream,
            R.drawable.xy_effect_ic_dream));
        itemList.add(new FilterEffectItem("Highlight", R.string.xy_effect_str_filter_highlight,
            R.drawable.xy_effect_ic_highlight));
        itemList.add(new FilterEffectItem("Elegant", R.string.xy_effect_str_filter_elegant,
            R.drawable.xy_effect_ic_elegant));
        itemList.add(new FilterEffectItem("Nostalgia", R.string.xy_effect_str_filter_replacement,
            R.drawable.xy_effect_ic_replacement));
        itemList.add(new FilterEffectItem("Dark", R.string.xy_effect_str_filter_dark_tone,
            R.drawable.xy_effect_ic_dark_tone));
        itemList.add(new FilterEffectItem("Retro", R.string.xy_effect_str_filter_old_film,
            R.drawable.xy_effect_ic_old_film, 100));

        //recover
        filterSaveModel = EffectUtils.getSavedFilterSaveModel(effectEngine);
        // Restores state: the item whose type equals the saved effectType becomes the selection,
        // and a saved map entry replaces that item's default level. For example, an entry Rain→35
        // sets Rain to 35 even when another filter is the one selected.
        if (filterSaveModel != null) {
            for (FilterEffectItem item : itemList) {
                if (item.filterType.equals(filterSaveModel.effectType)) {
                    lastSelectItem = item;
                }
                Integer level = filterSaveModel.effectLevelMap.get(item.filterType);
                if (level != null) {
                    item.filterLevel = level;
                }
            }
        } else {
            logger.info("getSavedFilterSaveModel == null");
            // With nothing saved, a fresh model is created so the handlers below always have a
            // model to write into.
            filterSaveModel = new FilterEffectSaveModel();
        }

        // Falls back to the none entry when nothing was saved or the saved type matches no preset,
        // and rewrites the model's type and level to match that entry.
        if (lastSelectItem == null) {
            lastSelectItem = itemList.get(0);
            filterSaveModel.effectType = lastSelectItem.filterType;
            filterSaveModel.effectLevel = lastSelectItem.filterLevel;
        }

        // Sets up the single-selection rule that the click handler keeps by clearing the old flag
        // before setting the new one.
        lastSelectItem.selected = true;

        logger.info("init, effectType: " + lastSelectItem.filterType
            + ", filterLevel: " + lastSelectItem.filterLevel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_effect_fragment_effect, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the current state to the shared view model on every resume: the slider shows for
        // any filter except the none entry, at the selected item's level. Depends on onViewCreated
        // having set effectViewModel and rvEffect first.
        effectViewModel.setShowFilterSeekbar(itemList.indexOf(lastSelectItem) != 0);
        effectViewModel.setFilterProgress(lastSelectItem.filterLevel);
        rvEffect.scrollToPosition(itemList.indexOf(lastSelectItem));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consumes every touch on the root view so it does not reach the views underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rvEffect = view.findViewById(R.id.rv_effect);
        rvEffect.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
        FilterEffectAdapter adapter = new FilterEffectAdapter(hostActivity, itemList);
        rvEffect.setAdapter(adapter);
        // Scoped to the activity, so this EffectViewModel instance is shared with other fragments
        // and views of the same activity.
        effectViewModel = new ViewModelProvider(hostActivity).get(EffectViewModel.class);
        adapter.addOnItemClickListener((position, item1) -> {
            // Clicking the current selection changes nothing.
            if (item1 == lastSelectItem) {
                return;
            }

            lastSelectItem.selected = false;
            item1.selected = true;
            // Rebinds every row so both the old and the new item redraw their border, title state
            // and none-icon variant.
            adapter.notifyDataSetChanged();
            lastSelectItem = item1;

            logger.info("select filter item, filterType: " + lastSelectItem.filterType
                + ", filterLevel: " + lastSelectItem.filterLevel);

            // The model takes the new type and that item's own stored level, while the engine
            // itself is only updated by the two observers below.
            filterSaveModel.effectType = lastSelectItem.filterType;
            filterSaveModel.effectLevel = lastSelectItem.filterLevel;
            filterSaveModel.effectLevelMap.put(lastSelectItem.filterType, lastSelectItem.filterLevel);

            // Position 0 is the none entry, which hides the slider.
            effectViewModel.setShowFilterSeekbar(position != 0);
            effectViewModel.setFilterProgress(lastSelectItem.filterLevel);

        });

        effectViewModel.getFilterProgressLiveData().observe(getViewLifecycleOwner(), level -> {
            // Ignores values while the fragment is not resumed. LiveData replays its latest value
            // when the view lifecycle starts, which comes before RESUMED, so a stale progress is
            // not reapplied then.
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                return;
            }

            // A progress change goes to the selected item only: its level, the model's current
            // level and its map entry, then to the engine and the effect callback.
            lastSelectItem.filterLevel = level;

            filterSaveModel.effectLevel = lastSelectItem.filterLevel;
            filterSaveModel.effectLevelMap.put(lastSelectItem.filterType, level);

            EffectUtils.setFilterEffectConfig(effectEngine, lastSelectItem.filterType, lastSelectItem.filterLevel);

            logger.info("update effect level, type: " + lastSelectItem.filterType + ". progress: " + level);
            effectEngine.getEffectCallback().onEffectFilterProgressChanged(lastSelectItem.filterType, lastSelectItem.filterLevel);
        });

        effectViewModel.getHideEffectLiveData().observe(getViewLifecycleOwner(), hideEffect -> {
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                return;
            }
            // true applies the none filter at level 0 without touching the selection or the model,
            // and false reapplies the selected filter at its own level.
            if (hideEffect) {
                EffectUtils.setFilterEffectConfig(effectEngine, "FilterNone", 0);
            } else {
                EffectUtils.setFilterEffectConfig(effectEngine, lastSelectItem.filterType, lastSelectItem.filterLevel);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logger.info("onDestroy save filter model");
        // The only point where this fragment persists the model; until then, selections and levels
        // exist only in memory.
        EffectUtils.saveFilterSaveModel(effectEngine, filterSaveModel);
    }

    /**
     * One preset: filterType is the key sent to the engine and used in the saved map, filterName
     * is a string resource and mItemIcon a drawable resource, and filterLevel defaults to 60.
     */
    public static class FilterEffectItem {
        public String filterType;
        public int filterName;
        public int mItemIcon;
        public boolean selected;
        public int filterLevel = 60;

        public FilterEffectItem(String type, int filterName, int icon) {
            this.filterType = type;
            this.filterName = filterName;
            mItemIcon = icon;

        }

        /**
         * Used for presets that need a starting level other than 60.
         */
        public FilterEffectItem(String type, int filterName, int icon, int defaultLevel) {
            this.filterType = type;
            this.filterName = filterName;
            mItemIcon = icon;
            this.filterLevel = defaultLevel;
        }
    }

    /**
     * Binds the shared preset list to rows; one ItemClickListener instance serves all rows and
     * finds each item through the position stored as the view tag.
     */
    static class FilterEffectAdapter extends RecyclerView.Adapter<FilterViewHolder> {
        private final List<FilterEffectItem> filterEffectItems;
        private final ItemClickListener clickListener;
        private OnItemClickListener itemClickListener;
        private final Context mContext;

        public FilterEffectAdapter(Context context, List<FilterEffectItem> effectItems) {
            mContext = context;
            filterEffectItems = effectItems;
            clickListener = new ItemClickListener();
        }

        public void addOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.xy_effect_item_filter, parent, false);
            return new FilterViewHolder(mContext, view);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when the list is null.
            return filterEffectItems == null ? 0 : filterEffectItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder,
                                     int position) {
            FilterEffectItem item = filterEffectItems.get(position);
            holder.vBorder.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            holder.tvFilterTitle.setText(item.filterName);
            // Row 0 never uses its mItemIcon; it switches between the focused and unfocused none
            // drawables according to its selected flag.
            if (position == 0) {
                Drawable noneDrawable;
                if (item.selected) {
                    noneDrawable = XYVectorDrawableCompat
                        .create(mContext.getResources(), R.drawable.xy_effect_ic_none_focus,
                            mContext.getTheme());
                } else {
                    noneDrawable = ResourcesCompat
                        .getDrawable(mContext.getResources(), R.drawable.xy_effect_ic_none_un_focus,
                            mContext.getTheme());
                }
                holder.ivFilter.setImageDrawable(noneDrawable);
            } else {
                holder.ivFilter.setImageResource(item.mItemIcon);
            }
            holder.tvFilterTitle.setSelected(item.selected);
            // The tag is refreshed on every bind, so after notifyDataSetChanged a recycled view
            // points to its current position.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListener);
        }


        interface OnItemClickListener {
            void onItemClick(int position, FilterEffectItem item);
        }

        class ItemClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Clicks are dropped until addOnItemClickListener has been called, and also when
                // the tag is not a position.
                if (tag instanceof Integer && itemClickListener != null) {
                    int position = (Integer) tag;
                    FilterEffectItem item = filterEffectItems.get(position);
                    itemClickListener.onItemClick(position, item);
                }
            }
        }
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivFilter;
        public final View vBorder;
        public final TextView tvFilterTitle;

        public FilterViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            ivFilter = itemView.findViewById(R.id.iv_filter);
            vBorder = itemView.findViewById(R.id.v_border);
            // The border drawable and title colors are set once per holder at creation, so binding
            // only toggles visibility and selected state.
            vBorder.setBackground(XYDrawable
                .getBlueStrokeDrawable(context, SizeConvert.dp2px(8), SizeConvert.dp2px(2)));
            tvFilterTitle = itemView.findViewById(R.id.tv_filter_title);
            tvFilterTitle.setTextColor(XYColor.getEffectTextStateColor(context));
        }
    }
}
