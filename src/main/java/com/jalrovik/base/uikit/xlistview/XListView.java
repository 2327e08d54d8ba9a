/*
 * A ListView that asks its listener for more rows when scrolled to its end (load more), and for
 * fresh rows when pulled down at its top (refresh). Each request is made once until the caller
 * ends it with stopLoadMore or stopRefresh.
 */
package com.jalrovik.base.uikit.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

/**
 * Makes the list its own scroll listener. Reaching the last row or tapping the footer asks the
 * listener to load more, and a downward drag of over 80dp released while the first row shows asks
 * it to refresh. The loading and refreshing flags block repeat requests until the stop methods
 * clear them. A scroll listener set by the caller is kept aside and fed every event after the
 * list's own check.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private IXListViewListener listener;
    private OnScrollListener userScrollListener;
    /**
     * One footer per list, added and removed as a unit; its text switches between the more and
     * loading strings.
     */
    private final TextView footerView;
    private boolean pullLoadEnable;
    /**
     * Refresh starts enabled but load more disabled, so no footer shows until
     * setPullLoadEnable(true).
     */
    private boolean pullRefreshEnable = true;
    private boolean loading;
    private boolean refreshing;
    private float downY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight(SizeConvert.dp2px(context, 44));
        footerView.setText(R.string.xy_xlistview_footer_more);
        footerView.setOnClickListener(v -> startLoadMore());
        // super is needed because the override below only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Counting footers keeps this one from being added twice; a footer added by other code
        // also counts.
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        } else if (!enable && getFooterViewsCount() > 0) {
            removeFooterView(footerView);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** Asks the listener for fresh rows as a pull would. */
    public void autoRefresh() {
        // Unlike a pull, this ignores pullRefreshEnable and the scroll position; it still does
        // nothing while refreshing or without a listener.
        startRefresh();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loading;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText(R.string.xy_xlistview_footer_more);
    }

    private void startRefresh() {
        if (refreshing || listener == null) {
            return;
        }
        // The flag is set before the listener runs, so a synchronous repeat call is ignored and a
        // synchronous stopRefresh leaves it cleared.
        refreshing = true;
        listener.onRefresh();
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || listener == null) {
            return;
        }
        loading = true;
        footerView.setText(R.string.xy_xlistview_footer_loading);
        listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A pull of more than 80dp starting at the first row asks for a refresh.
                if (pullRefreshEnable && downY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getY() - downY > SizeConvert.dp2px(getContext(), 80)) {
                    startRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last position is on screen, children are laid out and there are rows
        // beyond headers and footers; e.g. 12 rows plus the footer give total 13, and first 8 with
        // 5 visible reaches it.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && getChildCount() > 0 && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
