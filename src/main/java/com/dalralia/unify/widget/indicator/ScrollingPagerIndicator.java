/*
 * Dot indicator under the meeting's paged stage (page 0 drive mode, page 1 speaker, pages from 2
 * on gallery). It follows a ViewPager2 through a pager attacher: one dot per page, at most the
 * visible dot count at a time (a window that moves with the current page), the current one
 * highlighted. It also runs the "back to speaker" index icon, shown on every page but the speaker
 * page, and the index tip beside it, shown with the icon until the user has used it (a meeting
 * preference).
 */
package com.dalralia.unify.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.preference.MeetingPreference;

public class ScrollingPagerIndicator extends View {
    /**
     * The index icon is hidden on page 1, the speaker page.
     */
    private static final int SPEAKER_PAGE = 1;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize;
    private final int dotSpacing;
    private final int dotColor = Color.parseColor("#66FFFFFF");
    private final int selectedDotColor = Color.WHITE;

    /**
     * At most 9 dots show at a time by default. Pages beyond that are reached by moving the window
     * in onDraw.
     */
    private int visibleDotCount = 9;
    private int dotCount;
    /**
     * The page is -1 until a pager reports one, which keeps the index icon hidden.
     */
    private int currentPage = -1;
    /**
     * This flag also gates the index icon and tip, not only the dots.
     */
    private boolean visible = true;
    private PagerAttacher<?> attacher;
    private View iconIndex;
    private View indexTip;
    private MeetingPreference meetingPreference;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = SizeConvert.dp2px(context, 6);
        dotSpacing = SizeConvert.dp2px(context, 6);
    }

    /**
     * Joins an indicator to a pager of some kind.
     */
    public interface PagerAttacher<T> {
        void attachToPager(ScrollingPagerIndicator indicator, T pager);

        void detachFromPager();
    }

    public void attachToPager(ViewPager2 pager) {
        if (attacher != null) {
            // The previous attacher is detached first, so an old pager's callbacks stop updating
            // this indicator.
            attacher.detachFromPager();
        }
        ViewPager2Attacher pager2Attacher = new ViewPager2Attacher();
        pager2Attacher.attachToPager(this, pager);
        attacher = pager2Attacher;
    }

    public void attachToIconIndex(View iconIndex) {
        this.iconIndex = iconIndex;
        updateIndexViews();
    }

    public void attachToIndexTip(View indexTip) {
        this.indexTip = indexTip;
        updateIndexViews();
    }

    public void setMeetingPreference(MeetingPreference meetingPreference) {
        this.meetingPreference = meetingPreference;
        updateIndexViews();
    }

    public void setVisibleDotCount(int visibleDotCount) {
        this.visibleDotCount = visibleDotCount;
        requestLayout();
        invalidate();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        setVisibility(visible ? VISIBLE : GONE);
        updateIndexViews();
    }

    /**
     * Package-private; the attacher calls it whenever the adapter's item count changes.
     */
    void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        requestLayout();
        invalidate();
    }

    public void onPageScrolled(int position, float offset) {
        // A page counts as current once more than half of it is on screen. For example, position 2
        // with an offset of 0.6 gives page 3, while an offset of exactly 0.5 stays on page 2.
        int page = offset > 0.5f ? position + 1 : position;
        // Scrolling fires many events, so views are updated and redrawn only when the page
        // actually changes.
        if (page != currentPage) {
            currentPage = page;
            updateIndexViews();
            invalidate();
        }
    }

    private void updateIndexViews() {
        // The icon shows only while the indicator is visible, a page is known, and that page is
        // not the speaker page. For example, pages 0 and 4 show it and page 1 does not.
        boolean showIcon = visible && currentPage >= 0 && currentPage != SPEAKER_PAGE;
        if (iconIndex != null) {
            iconIndex.setVisibility(showIcon ? VISIBLE : GONE);
        }
        if (indexTip != null) {
            // The tip needs the icon shown and a preference saying the tip should still appear.
            // With no preference set, the tip stays hidden.
            boolean showTip = showIcon && meetingPreference != null && meetingPreference.isShowIndexTip();
            indexTip.setVisibility(showTip ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.min(dotCount, visibleDotCount);
        // For example, 4 dots at 6dp each with 6dp spacing measure 4×6 + 3×6 = 42dp.
        int width = count > 0 ? count * dotSize + (count - 1) * dotSpacing : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.min(dotCount, visibleDotCount);
        // With one page or none, nothing is drawn, though the measured height still reserves one
        // dot.
        if (count <= 1) {
            return;
        }
        int first = 0;
        // The window moves only when there are more pages than visible dots. Page 0 leaves the
        // window at its start.
        if (dotCount > visibleDotCount && currentPage > 0) {
            // The current page is kept near the middle of the window, capped so the window never
            // runs past the last page. With 15 pages and 9 dots, page 10 gives min(10−4, 15−9) =
            // 6, showing pages 6 to 14. Page 3 gives max(0, −1) = 0.
            first = Math.min(Math.max(0, currentPage - visibleDotCount / 2), dotCount - visibleDotCount);
        }
        int totalWidth = count * dotSize + (count - 1) * dotSpacing;
        // The dot row is centred in the view, and startX is the centre of its first dot.
        float startX = (getWidth() - totalWidth) / 2f + dotSize / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The dot at index i stands for page first + i, so only the dot of the current page is
            // highlighted.
            dotPaint.setColor(first + i == currentPage ? selectedDotColor : dotColor);
            canvas.drawCircle(startX + i * (dotSize + dotSpacing), cy, dotSize / 2f, dotPaint);
        }
    }

    /**
     * Follows a ViewPager2: its page count through the adapter, its scrolling through a page
     * change callback.
     */
    private static final class ViewPager2Attacher extends AbstractViewPagerAttacher<ViewPager2> {
        private ViewPager2 pager;
        private RecyclerView.Adapter<?> adapter;
        private ViewPager2.OnPageChangeCallback pageChangeCallback;
        private RecyclerView.AdapterDataObserver dataObserver;

        @Override
        public void attachToPager(ScrollingPagerIndicator indicator, ViewPager2 pager) {
            this.pager = pager;
            adapter = pager.getAdapter();
            if (adapter != null) {
                // Changes, inserts and removals all recount from the adapter. Only the total count
                // matters here.
                dataObserver = new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        indicator.setDotCount(adapter.getItemCount());
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        onChanged();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        onChanged();
                    }
                };
                adapter.registerAdapterDataObserver(dataObserver);
                // The dot count is set once at attach time, because the observer reports only
                // later changes.
                indicator.setDotCount(adapter.getItemCount());
            }
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    updateIndicatorOnPagerScrolled(indicator, position, positionOffset);
                }
            };
            pager.registerOnPageChangeCallback(pageChangeCallback);
            // The indicator is synced with the current page at offset 0, so the dots and index
            // icon match before any scroll happens.
            indicator.onPageScrolled(pager.getCurrentItem(), 0);
        }

        @Override
        public void detachFromPager() {
            // Each unregister is guarded, because the adapter may have been null when the attacher
            // was attached.
            if (adapter != null && dataObserver != null) {
                adapter.unregisterAdapterDataObserver(dataObserver);
            }
            if (pager != null && pageChangeCallback != null) {
                pager.unregisterOnPageChangeCallback(pageChangeCallback);
            }
        }
    }
}
