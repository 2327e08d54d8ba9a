/*
 * Provides a RecyclerView adapter base that binds item views, forwards clicks and triggers
 * load-more as binding nears the end of the list. Binding a position within loadThreshold of the
 * end sets the status to loading, records the list size and calls the listener. The caller later
 * reports success, failure or no more data. On success or none, newly added rows are announced as
 * inserted at once if the list is idle, otherwise when the scroll listener sees it stop.
 */
package com.jalrovik.base.xyapp.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecycleAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * Load states; mCurLoadStatus starts at -1, which matches none of them, so the first load is
     * allowed.
     */
    private static final int LOAD_LOADING = 8;
    private static final int LOAD_FAIL = 16;
    private static final int LOAD_SUCCESS = 32;
    private static final int LOAD_NONE = 64;

    protected OnLoadMoreListener loadMoreListener;

    protected OnItemClickListener itemClickListener;

    protected OnItemLongClickListener itemLongClickListener;

    /**
     * Number of items from the end at which a load is triggered.
     */
    private int loadThreshold = 10;

    protected int mCurLoadStatus = -1;
    protected Context mContext;
    protected List<T> dataList;

    private RecyclerView mDependRecycleView;

    /**
     * Size recorded when a load starts: where the rows the load appends begin. It goes back to -1
     * once they are announced.
     */
    private volatile int cachedDataSize = -1;

    /**
     * Latest scroll state from DependScrollListener; refreshes wait until it is idle.
     */
    private volatile int scrollState = 0;

    public interface OnLoadMoreListener {
        void onLoadMoreListener();
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, Object model, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClickListener(View view, Object model, int position);
    }


    protected BaseRecycleAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.dataList = data;
    }

    /**
     * @param threshold    触底触发数据加载的阈值，越小越接近底部才加载数据
     * @param loadListener 加载数据回调
     */
    public void setLoadMoreListener(int threshold, OnLoadMoreListener loadListener) {
        this.loadThreshold = threshold;
        this.loadMoreListener = loadListener;

        // Covers the case where the adapter was attached before the listener was set;
        // onAttachedToRecyclerView covers the opposite order.
        if (mDependRecycleView != null) {
            mDependRecycleView.addOnScrollListener(new DependScrollListener());
        }
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        return createHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        holder.itemView.setOnClickListener(view -> {
            // The listener is read at click time, so one set after binding still works. The row is
            // read at click time too, as rows put in or taken out above move it without a rebind;
            // a row already taken out (no position) reports nothing.
            int adapterPosition = holder.getAdapterPosition();
            if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClickListener(holder.itemView, dataList.get(adapterPosition), adapterPosition);
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            int adapterPosition = holder.getAdapterPosition();
            if (itemLongClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                return itemLongClickListener.onItemLongClickListener(holder.itemView, dataList.get(adapterPosition), adapterPosition);
            }
            // Returning false leaves the long click unconsumed when no listener is set or the row is gone.
            return false;
        });
        bind(holder, dataList.get(position), position);

        // No new load starts while one is in progress.
        if (loadMoreListener != null && mCurLoadStatus != LOAD_LOADING) {
            checkLoadMore(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mDependRecycleView = recyclerView;
        if (loadMoreListener != null) {
            recyclerView.addOnScrollListener(new DependScrollListener());
        }
    }

    private void checkLoadMore(int position) {
        // After none or fail, loading stays blocked until setLoadMoreSuccess changes the status.
        if (mCurLoadStatus == LOAD_NONE) {
            return;
        }

        if (mCurLoadStatus == LOAD_FAIL) {
            return;
        }

        // 还没滑到底部 不加载 数据
        if (position < dataList.size() - loadThreshold) {
            // With 50 items and threshold 10, positions 0 to 39 return here and binding position
            // 40 starts a load.
            return;
        }
        BaseRecycleAdapter.this.mCurLoadStatus = LOAD_LOADING;
        // With 50 items, size 50 is cached, and the rows appended from index 50 on are announced
        // once the load is reported.
        BaseRecycleAdapter.this.cachedDataSize = dataList.size();
        loadMoreListener.onLoadMoreListener();
    }

    private void attemptToUpdate() {
        // The rows a load appended are announced as inserted after the cachedDataSize rows there
        // were when it started; with no load started (-1) nothing is announced.
        if (cachedDataSize >= 0 && cachedDataSize != dataList.size()) {
            int insertedFrom = cachedDataSize;
            int insertedCount = dataList.size() - cachedDataSize;
            // RecyclerView throws if notified while computing a layout, so the refresh is posted
            // 200 ms later in that case.
            if (mDependRecycleView.isComputingLayout()) {
                mDependRecycleView.postDelayed(() -> notifyItemRangeInserted(insertedFrom, insertedCount), 200L);
            } else {
                // If the list grew from 50 to 70, this inserts 20 rows starting at index 50.
                notifyItemRangeInserted(insertedFrom, insertedCount);
            }
            // Updating the size keeps a later idle event from announcing the same rows again.
            cachedDataSize = dataList.size();
        }
        // Once the load is reported nothing of it is left to announce, so rows that come later
        // by other ways are not announced as its rows.
        if (mCurLoadStatus != LOAD_LOADING) {
            cachedDataSize = -1;
        }
    }

    public void setLoadMoreSuccess() {
        mCurLoadStatus = LOAD_SUCCESS;
        // While scrolling, the refresh is left to DependScrollListener.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            attemptToUpdate();
        }
    }

    public void setLoadMoreFail() {
        mCurLoadStatus = LOAD_FAIL;
    }

    public void setLoadMoreNone() {
        mCurLoadStatus = LOAD_NONE;
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            attemptToUpdate();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    protected abstract void bind(V holder, T model, int position);

    protected abstract V createHolder(View itemView);

    @LayoutRes
    protected abstract int getItemLayoutId();


    class DependScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            // Applies any refresh that was deferred during scrolling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                attemptToUpdate();
            }
        }
    }
}
