/*
 * Holds the title and icon views of one item in a RecyclerView list, found by id once in the
 * constructor so binding code reuses them without repeated lookups.
 */
package com.jalrovik.common.meetingmenu.menu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.meetingkit.distribution.R;

public class CallShareViewHolder extends RecyclerView.ViewHolder {

    public TextView mItemTitle;
    public ImageView mItemIcon;

    public CallShareViewHolder(View itemView) {
        super(itemView);
        mItemTitle = itemView.findViewById(R.id.tv_item_title);
        mItemIcon = itemView.findViewById(R.id.iv_item_icon);
    }

}
