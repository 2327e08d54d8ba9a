/*
 * Binds the line widths to a RecyclerView of dots whose size grows with the width, and keeps
 * exactly one width selected: a tap reports the item, marks it selected, clears the others and
 * rebinds the list.
 */
package com.jalrovik.whiteboard.linewidth;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.utils.SizeConvert;

import java.util.List;

/**
 * The selection lives on the LineWidthItem objects themselves, not in the adapter.
 */
public class LineWidthAdapter extends RecyclerView.Adapter<LineWidthAdapter.LineWidthViewHolder> {
    private final Context mContext;
    private final List<LineWidthItem> lineWidthItemList;
    private onItemClickListener listener;

    public interface onItemClickListener {
        void onItemClick(int position, LineWidthItem lineWidthItem);
    }

    public LineWidthAdapter(Context context, List<LineWidthItem> lineWidthItemList) {
        this.mContext = context;
        this.lineWidthItemList = lineWidthItemList;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LineWidthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout item = new FrameLayout(mContext);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeConvert.dp2px(mContext, 36f)));
        View dot = new View(mContext);
        // The dot starts at 0×0 and gets its real size when bound.
        item.addView(dot, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
        return new LineWidthViewHolder(item, dot);
    }

    @Override
    public void onBindViewHolder(LineWidthViewHolder holder, int position) {
        LineWidthItem item = lineWidthItemList.get(position);
        // The diameter in dp grows linearly with the width: "1" gives 7 dp and "5" gives 19 dp.
        // Each width string must parse as a float.
        int size = SizeConvert.dp2px(mContext, 4f + 3f * Float.parseFloat(item.getLineWidth()));
        ViewGroup.LayoutParams params = holder.dot.getLayoutParams();
        params.width = size;
        params.height = size;
        holder.dot.setLayoutParams(params);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(item.isSelect() ? Color.parseColor("#1C98F1") : Color.parseColor("#8A8A8A"));
        holder.dot.setBackground(drawable);
        // setSelected lets state-dependent backgrounds on the row follow the item.
        holder.itemView.setSelected(item.isSelect());
        // The listener runs before the flags change, so it still sees the previous selection. The
        // position is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, item);
            }
            // Only the tapped item, compared by identity, stays selected.
            for (LineWidthItem widthItem : lineWidthItemList) {
                widthItem.setSelect(widthItem == item);
            }
            // A full rebind recolours and resizes every dot.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return null != lineWidthItemList ? lineWidthItemList.size() : 0;
    }

    static class LineWidthViewHolder extends RecyclerView.ViewHolder {
        final View dot;

        LineWidthViewHolder(View root, View dot) {
            super(root);
            this.dot = dot;
        }
    }
}
