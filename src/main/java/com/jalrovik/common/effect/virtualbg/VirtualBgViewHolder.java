/*
 * Caches the child views of one virtual background list item so an adapter can bind it without
 * repeated lookups. The item layout must contain all five ids, and the border gets its stroke
 * drawable once, here, rather than on every bind.
 */
package com.jalrovik.common.effect.virtualbg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class VirtualBgViewHolder extends RecyclerView.ViewHolder {

    public final ConstraintLayout cvVirtualItem;
    public final ImageView ivVirtualBg;
    public final View vBorder;
    public final ImageView ivVirtualDelete;
    public final TextView tvVirtualBlur;

    public VirtualBgViewHolder(Context context, View itemView) {
        super(itemView);
        cvVirtualItem = itemView.findViewById(R.id.cv_virtual_item);
        ivVirtualBg = itemView.findViewById(R.id.iv_virtual_bg);
        vBorder = itemView.findViewById(R.id.v_border);
        // The stroke drawable is built from 8 dp and 2 dp converted to pixels, so each holder gets
        // its own drawable instance.
        vBorder.setBackground(XYDrawable.getBlueStrokeDrawable(context,
                SizeConvert.dp2px(8.0F),
                SizeConvert.dp2px(2.0F)));
        ivVirtualDelete = itemView.findViewById(R.id.iv_virtual_delete);
        tvVirtualBlur = itemView.findViewById(R.id.tv_virtual_blur);
    }
}
