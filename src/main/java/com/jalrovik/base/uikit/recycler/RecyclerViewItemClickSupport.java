/*
 * Item clicks for a RecyclerView: attached to the list, it sets a click listener on each row as the
 * row is attached and reports the row's adapter position.
 */
package com.jalrovik.base.uikit.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemClickSupport {

    /**
     * The list this instance is bound to; rows are looked up in it on each click.
     */
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    /**
     * One listener is shared by every row. The clicked view is mapped back to its row at click
     * time, so a recycled view reports its current position.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getChildViewHolder expects a direct child of the list. The rows get this
                // listener from attachListener, which is handed those child views.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row no longer has a settled adapter position, for example
                // while its item is being removed; such clicks are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClicked(recyclerView, position, v);
                }
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // The listener is set on each attach, so rows created or recycled later get it
                    // too. It replaces any click listener already on the row view.
                    view.setOnClickListener(clickListener);
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                }
            };

    private RecyclerViewItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag marks the list as supported, so addTo hands back this instance instead of adding
        // a second attach listener.
        recyclerView.setTag(RecyclerViewItemClickSupport.class.hashCode(), this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static RecyclerViewItemClickSupport addTo(RecyclerView view) {
        Object existing = view.getTag(RecyclerViewItemClickSupport.class.hashCode());
        if (existing instanceof RecyclerViewItemClickSupport) {
            return (RecyclerViewItemClickSupport) existing;
        }
        return new RecyclerViewItemClickSupport(view);
    }

    /**
     * Detaches the support and returns it, or returns null when the list had none. Only rows
     * attached at this moment have their click listener cleared.
     */
    public static RecyclerViewItemClickSupport removeFrom(RecyclerView view) {
        Object existing = view.getTag(RecyclerViewItemClickSupport.class.hashCode());
        if (existing instanceof RecyclerViewItemClickSupport) {
            RecyclerViewItemClickSupport support = (RecyclerViewItemClickSupport) existing;
            view.removeOnChildAttachStateChangeListener(support.attachListener);
            for (int i = 0; i < view.getChildCount(); i++) {
                view.getChildAt(i).setOnClickListener(null);
            }
            view.setTag(RecyclerViewItemClickSupport.class.hashCode(), null);
            return support;
        }
        return null;
    }

    /**
     * Returns this for chaining. A null listener silences clicks while the rows keep the shared
     * click listener.
     */
    public RecyclerViewItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
