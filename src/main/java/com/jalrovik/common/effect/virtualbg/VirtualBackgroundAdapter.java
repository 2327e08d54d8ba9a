/*
 * Binds background entries to list cells and reports taps back through an OnVirtualBgItemEvent.
 * Each bind picks the thumbnail by the item's type, sets the selection border, blur label and
 * delete icon from its flags, and stores the position as a tag on the cell and on the delete icon.
 * One shared click listener reads that tag and the clicked view's id to choose between select and
 * delete. The list is held by reference, so the owner's changes appear after it calls
 * notifyDataSetChanged.
 */
package com.jalrovik.common.effect.virtualbg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class VirtualBackgroundAdapter extends RecyclerView.Adapter<VirtualBgViewHolder> {
    private final Context mContext;
    private final List<VirtualBgEffectItem> virtualBgItems;
    private final ItemClickListener itemClickListener;
    private final OnVirtualBgItemEvent selectListener;
    /**
     * Shared by every image load: center-cropped and sized to 150 by 150.
     */
    private final RequestOptions requestOptions;

    public VirtualBackgroundAdapter(Context mContext, List<VirtualBgEffectItem> virtualBgItems,
        OnVirtualBgItemEvent selectListener) {
        this.mContext = mContext;
        this.virtualBgItems = virtualBgItems;
        itemClickListener = new ItemClickListener();
        this.selectListener = selectListener;
        requestOptions = new RequestOptions().centerCrop().override(150, 150);
    }

    @Override public VirtualBgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
            .inflate(R.layout.xy_effect_item_virtual_background, parent, false);
        return new VirtualBgViewHolder(mContext, view);
    }

    @Override public int getItemCount() {
        // A null list counts as empty rather than failing.
        return virtualBgItems == null ? 0 : virtualBgItems.size();
    }

    @Override public void onBindViewHolder(@NonNull VirtualBgViewHolder holder, int position) {
        VirtualBgEffectItem bgItem = virtualBgItems.get(position);

        // The none entry swaps between two icons depending on whether it is selected.
        if (bgItem.bgType == VirtualBgEffectItem.BgType.NONE) {//None
            Drawable drawable;
            if (bgItem.curSelected) {
                drawable = XYVectorDrawableCompat.create(mContext.getResources(),
                    R.drawable.xy_effect_ic_none_focus, mContext.getTheme());
            } else {
                drawable = ResourcesCompat.getDrawable(mContext.getResources(),
                    R.drawable.xy_effect_ic_none_un_focus, mContext.getTheme());
            }
            holder.ivVirtualBg.setImageDrawable(drawable);
        } else if (bgItem.bgType == VirtualBgEffectItem.BgType.BLUR) {//Blur
            holder.ivVirtualBg.setImageResource(R.drawable.xy_effect_ic_virtual_bg_blur);
        } else if (bgItem.bgType == VirtualBgEffectItem.BgType.CONFIG
            || bgItem.bgType == VirtualBgEffectItem.BgType.CONFIG_V2
            || bgItem.bgType == VirtualBgEffectItem.BgType.USER
            || bgItem.bgType == VirtualBgEffectItem.BgType.DEFINE) {
            // Image-backed types load imgPath through Glide, skipping the disk cache.
            Glide.with(mContext)
                .load(bgItem.imgPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(requestOptions)
                .into(holder.ivVirtualBg);
        } else if (bgItem.bgType == VirtualBgEffectItem.BgType.ADD) {
            // The add entry shows a greyed icon when disabled, which the owning fragment does once
            // the user-image limit is reached.
            holder.ivVirtualBg.setImageResource(
                bgItem.enabled ? R.drawable.xy_effect_ic_virtual_bg_add
                    : R.drawable.xy_effect_ic_virtual_bg_add_dis_enable);
        }

        holder.tvVirtualBlur.setVisibility(
            bgItem.bgType == VirtualBgEffectItem.BgType.BLUR ? View.VISIBLE : View.GONE);
        holder.vBorder.setVisibility(bgItem.curSelected ? View.VISIBLE : View.GONE);
        // The delete icon appears only on a selected user image, so other backgrounds cannot be
        // removed from here.
        holder.ivVirtualDelete.setVisibility(
            bgItem.curSelected && bgItem.bgType == VirtualBgEffectItem.BgType.USER ? View.VISIBLE
                : View.GONE);

        // Positions are tagged on every bind because recycled holders move between positions; the
        // click listener depends on these tags being current.
        holder.cvVirtualItem.setTag(position);
        holder.ivVirtualDelete.setTag(position);

        holder.cvVirtualItem.setOnClickListener(itemClickListener);
        holder.ivVirtualDelete.setOnClickListener(itemClickListener);

        // Disabling the cell stops clicks on it, which is how the add entry is blocked at the
        // limit.
        holder.cvVirtualItem.setEnabled(bgItem.enabled);
    }

    @Override public void onViewRecycled(@NonNull VirtualBgViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending image load so a recycled cell does not later receive an image meant
        // for an earlier position.
        Glide.with(mContext).clear(holder.ivVirtualBg);
    }

    class ItemClickListener implements View.OnClickListener {

        @Override public void onClick(View v) {
            Object tag = v.getTag();
            // Views without an Integer tag are ignored.
            if (!(tag instanceof Integer)) {
                return;
            }
            int position = (int) tag;

            VirtualBgEffectItem bgItem = virtualBgItems.get(position);
            // The view id separates a tap on the cell from a tap on its delete icon; other ids are
            // ignored.
            if (v.getId() == R.id.cv_virtual_item) {
                selectListener.onItemSelect(position, bgItem);
            } else if (v.getId() == R.id.iv_virtual_delete){
                selectListener.onItemDelete(position, bgItem);
            }
        }
    }
}
