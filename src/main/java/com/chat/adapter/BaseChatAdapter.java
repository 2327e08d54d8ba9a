/*
 * Generic RecyclerView adapter that holds rows in a mutable list and gives every holder the same
 * three shared listener lists at bind time. Subclasses supply view holders, optional view types
 * and extra binding in onBindRecycleViewHolder. The adapter registers itself with the owner's
 * lifecycle in the constructor and empties the listener lists on destroy.
 */
package com.chat.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.holder.BaseChatViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseChatAdapter<T> extends RecyclerView.Adapter<BaseChatViewHolder<T>> implements LifecycleObserver {

    /**
     * Kept by reference: the list passed to the constructor is used directly and getList returns
     * it, so outside edits change what the adapter shows.
     */
    protected List<T> mObjects;

    protected final Context mContext;

    public abstract void onBindRecycleViewHolder(BaseChatViewHolder<T> holder, int position);

    private final List<BaseChatViewHolder.OnItemClickListener> onItemContentClickListeners;
    private final List<BaseChatViewHolder.OnItemLongClickListener> onItemContentLongClickListeners;
    private final List<BaseChatViewHolder.OnTouchListener> onTouchListeners;

    public BaseChatAdapter(Context context, LifecycleOwner lifecycleOwner) {
        this(context, new ArrayList<T>(), lifecycleOwner);
    }

    public BaseChatAdapter(Context context, List<T> objects, LifecycleOwner lifecycleOwner) {
        mContext = context;
        mObjects = objects;
        onItemContentClickListeners = new ArrayList<>();
        onItemContentLongClickListeners = new ArrayList<>();
        onTouchListeners = new ArrayList<>();
        // Registering here makes onCleared run automatically when the owner reaches ON_DESTROY.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public int getListSize() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Clears first, so a null argument leaves the adapter empty. Passing the adapter's own list
     * empties it before addAll runs. Like the other mutators it sends no change notification;
     * callers must notify.
     */
    public void setList(final @Nullable List<T> list) {
        mObjects.clear();
        if (list == null) {
            return;
        }

        mObjects.addAll(list);
    }

    public void clear() {
        mObjects.clear();
    }

    public void remove(T o) {
        mObjects.remove(o);
    }

    public List<T> getList() {
        return mObjects;
    }

    public void addAll(Collection<? extends T> list) {
        mObjects.addAll(list);
    }

    /**
     * Default of 0 gives every row the same view type; subclasses override it to add more.
     */
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getRecycleViewItemType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChatViewHolder<T> holder, int position) {
        try {
            holder.itemView.setVisibility(View.VISIBLE);
            // All holders share the same listener list objects, so a listener added after binding
            // still reaches rows already on screen.
            holder.setData(getItem(position));
            holder.setOnItemContentClickListeners(onItemContentClickListeners, position);
            holder.setOnItemContentLongClickListeners(onItemContentLongClickListeners, position);
            holder.setOnTouchListeners(onTouchListeners, position);
            onBindRecycleViewHolder(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed bind hides the row, so it shows no data or listeners left from another row.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    public void addOnItemContentClickListener(BaseChatViewHolder.OnItemClickListener itemClickListener) {
        onItemContentClickListeners.add(itemClickListener);
    }

    public void addOnItemContentLongClickListener(BaseChatViewHolder.OnItemLongClickListener itemLongClickListener) {
        onItemContentLongClickListeners.add(itemLongClickListener);
    }

    public void addOnTouchListener(BaseChatViewHolder.OnTouchListener touchListener) {
        onTouchListeners.add(touchListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onCleared() {
        onItemContentLongClickListeners.clear();
        onItemContentClickListeners.clear();
        onTouchListeners.clear();
    }
}
