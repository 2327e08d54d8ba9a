/*
 * Row holder for the contact selection list, looking up the avatar and user name views once so
 * each bind can fill them directly.
 */
package com.jalrovik.common.addmore.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.meetingkit.distribution.R;

public class ContactSelectionViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView tvHead;
    public TextView tvUserName;

    public ContactSelectionViewHolder(View itemView) {
        super(itemView);
        tvHead = (RoundedImageView) itemView.findViewById(R.id.head_img);
        tvUserName = itemView.findViewById(R.id.tv_user_name);
    }
}
