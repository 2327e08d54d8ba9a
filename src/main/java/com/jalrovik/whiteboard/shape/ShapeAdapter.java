/*
 * Binds the shape names to a RecyclerView grid, one cell a shape, each cell a word naming the
 * shape; the tapped cell is marked as selected and reported to the listener.
 */
package com.jalrovik.whiteboard.shape;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.utils.SizeConvert;

import java.util.List;

/**
 * Unlike the line width list, the selection is kept here as a position, not on the items.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
    private final Context mContext;
    private final List<ShapeItem> shapeItemList;
    private onItemClickListener listener;
    /**
     * -1 means nothing is selected, so every cell is grey until the first tap.
     */
    private int selectPosition = -1;

    public interface onItemClickListener {
        void onItemClick(int position, ShapeItem shapeItem);
    }

    public ShapeAdapter(Context context, List<ShapeItem> shapeItemList) {
        this.mContext = context;
        this.shapeItemList = shapeItemList;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        // The one-argument setTextSize uses sp.
        view.setTextSize(9f);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeConvert.dp2px(mContext, 36f)));
        return new ShapeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShapeViewHolder holder, int position) {
        ShapeItem item = shapeItemList.get(position);
        // Shown label: a name such as ABC_DEF appears as "abc def".
        holder.textView.setText(item.getShapeType().toLowerCase().replace('_', ' '));
        holder.textView.setTextColor(position == selectPosition ? Color.parseColor("#1C98F1") : Color.parseColor("#666666"));
        holder.itemView.setOnClickListener(v -> {
            // The position is recorded before the listener is told; the full rebind then recolours
            // the previously selected cell.
            selectPosition = position;
            if (listener != null) {
                listener.onItemClick(position, item);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return null != shapeItemList ? shapeItemList.size() : 0;
    }

    static class ShapeViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ShapeViewHolder(TextView root) {
            super(root);
            textView = root;
        }
    }
}
