/*
 * Generic RecyclerView holder that keeps the bound item, caches child-view lookups, and attaches
 * lists of click, long-click and touch listeners to views that subclasses choose. Subclasses
 * override setData to render, and getItemContentTarget or getOnTouchTarget to name the view that
 * receives events. While these return null, the listener setters do nothing. The setters capture
 * the position passed in, so they must be called again on each bind.
 */
package com.chat.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseChatViewHolder<T> extends RecyclerView.ViewHolder {

    private View convertView;
    /**
     * Cache for $, filled on the first lookup of each id.
     */
    private SparseArray<View> views;
    private T t;

    public BaseChatViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        this.convertView = itemView;
    }

    public BaseChatViewHolder(ViewGroup parent, @LayoutRes int res) {
        this(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /**
     * 用于在onBindViewHolder()时绑定数据
     */
    public void setData(T t) {
        this.t = t;
    }

    public T getData() {
        return t;
    }

    /**
     * Returns the cached view for viewId, or finds and stores it. A missing id stores null, so the
     * search repeats on every call. The unchecked cast fails only when the caller assigns the
     * result to a view type it is not.
     */
    protected <M extends View> M $(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (M) view;
    }

    /**
     * Unlike $, this lookup is not cached.
     */
    public <V extends View> V findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    public void setOnItemContentClickListeners(final List<OnItemClickListener> listeners, final int position) {
        View target = getItemContentTarget();
        if (target == null) {
            return;
        }

        // A null or empty listener list clears the old click listener, so a recycled holder does
        // not keep one from its previous item.
        if (listeners == null || listeners.isEmpty()) {
            target.setOnClickListener(null);
            return;
        }

        target.setOnClickListener(v -> {
            for (OnItemClickListener listener : listeners) {
                listener.onItemClick(v, position);
            }
        });
    }

    public void setOnItemContentLongClickListeners(final List<OnItemLongClickListener> listeners, final int position) {
        View target = getItemContentTarget();
        if (target == null) {
            return;
        }

        if (listeners == null || listeners.isEmpty()) {
            target.setOnLongClickListener(null);
            return;
        }

        // Every listener is called even after one returns true, and the event counts as handled if
        // any of them returned true.
        target.setOnLongClickListener(v -> {
            boolean result = false;
            for (OnItemLongClickListener listener : listeners) {
                if (listener.onItemLongClick(v, position) || result) {
                    result = true;
                }
            }
            return result;
        });
    }

    public void setOnTouchListeners(final List<OnTouchListener> listeners, final int position) {
        View target = getOnTouchTarget();
        if (target == null) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            target.setOnTouchListener(null);
            return;
        }
        target.setOnTouchListener((v, event) -> {
            for (OnTouchListener listener : listeners) {
                listener.onItemTouch(v, position);
            }

            // Returning false leaves the touch unconsumed, so the view's own click and long-click
            // handling still runs.
            return false;
        });
    }

    /**
     * 返回用来接收条目内容点击事件的view
     */
    public View getItemContentTarget() {
        return null;
    }

    /**
     * 返回用来接收touch事件的view
     */
    public View getOnTouchTarget() {
        return null;
    }


    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View itemView, int position);
    }

    public interface OnTouchListener {
        void onItemTouch(View itemView, int position);
    }
}
