/*
 * Binds a list of ColorItem entries to a RecyclerView of ColorView swatches and keeps exactly one
 * colour selected. A tap first reports the position and item to the registered listener. It then
 * marks every item whose colour string equals the tapped one as selected and clears all the
 * others. Finally it rebinds the whole list, so each ColorView redraws with its new selection
 * ring.
 */
package com.jalrovik.whiteboard.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
    private Context mContext;
    private List<ColorItem> colorItemList;

    private int operateType;
    private onItemClickListener listener;

    public interface onItemClickListener {
        void onItemClick(int position, ColorItem colorItem);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public ColorAdapter(Context context, List<ColorItem> colorItemList) {
        this.mContext = context;
        this.colorItemList = colorItemList;

    }


    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.xy_whiteboard_item_color, parent,false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        ColorItem colorItem = colorItemList.get(position);
        holder.colorView.setColor(colorItem);
        holder.itemView.setOnClickListener((view) -> {
            if (listener != null) {
                // position is captured when the row is bound. Because every tap calls
                // notifyDataSetChanged, all rows are rebound and the captured positions stay
                // current.
                listener.onItemClick(position, colorItem);
            }
            checkSelectState(colorItem);
            notifyDataSetChanged();
        });
    }

    private void checkSelectState(ColorItem colorItem) {
        if (null != colorItemList && colorItemList.size() > 0) {
            for (ColorItem item : colorItemList) {
                // Matching is by colour string, not by identity. If two items share a colour, both
                // end up selected.
                if (item.getColorType().equals(colorItem.getColorType())) {
                    item.setSelect(true);
                } else {
                    item.setSelect(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return null != colorItemList ? colorItemList.size() : 0;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }
}
