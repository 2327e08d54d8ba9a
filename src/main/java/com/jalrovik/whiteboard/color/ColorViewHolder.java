/*
 * Caches the ColorView found under the id item_color in each inflated row, so binding does not
 * repeat findViewById.
 */
package com.jalrovik.whiteboard.color;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.meetingkit.distribution.R;

public class ColorViewHolder extends RecyclerView.ViewHolder {

    public ColorView colorView;

    public ColorViewHolder(View root) {
        super(root);
        colorView = root.findViewById(R.id.item_color);


    }
}
