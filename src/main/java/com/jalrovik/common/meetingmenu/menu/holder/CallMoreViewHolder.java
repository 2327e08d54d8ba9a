/*
 * Holds the views of one item in a RecyclerView menu list: a title, an icon, a red tip image and a
 * message count text. They are looked up once by id when the holder is built, so binding code can
 * reuse them.
 */
package com.jalrovik.common.meetingmenu.menu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.meetingkit.distribution.R;

public class CallMoreViewHolder extends RecyclerView.ViewHolder {

    public TextView mItemTitle;
    public ImageView mItemIcon;
    public ImageView ivItemRedTip;
    public TextView tvItemMessageCount;

    public CallMoreViewHolder(View itemView) {
        super(itemView);
        mItemTitle = itemView.findViewById(R.id.tv_item_title);
        mItemIcon = itemView.findViewById(R.id.iv_item_icon);

        ivItemRedTip = itemView.findViewById(R.id.iv_item_red_tip);
        tvItemMessageCount = itemView.findViewById(R.id.tv_item_message_count);
    }

}
