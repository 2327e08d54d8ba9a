/*
 * Shows a horizontally scrolling row of tabs that stays in step with a ViewPager. setViewPager
 * registers this view as the pager's page-change listener, and notifyDataSetChanged builds one
 * TabView per adapter page from the page titles. Tapping a tab moves the pager. Pager callbacks
 * then update the selection, which recolours the tabs and posts a centring scroll, and pager
 * scroll callbacks follow the pager's drag offset through scrollToChild. Each pager event is
 * passed on to the optional listener given to setOnPageChangeListener. A pager must be bound
 * before setCurrentItem or notifyDataSetChanged is called, because both read mViewPager.
 */
package com.jalrovik.common.addmore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.view.BadgeView;
import com.jalrovik.base.xyapp.view.PageIndicator;
import com.jalrovik.meetingkit.distribution.R;

public class AddMoreTabPageIndicator extends HorizontalScrollView implements PageIndicator{

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int tabCount;
    /**
     * Kept in raw pixels, because the constructor does not multiply it by density. scrollToChild
     * subtracts it from every scroll target except the first tab at zero offset.
     */
    private int scrollOffset = 52;// 标签滚动偏移量
    /**
     * The constructor converts this to pixels. For example, at density 3 it becomes 6 px, and the
     * int cast drops any fraction.
     */
    private int indicatorHeight = 2;// text下方的短横线高度

    //下划线高度
    private int underlineHeight = 1;

    //指示器颜色
    private int indicatorColor = 0xFFFF8466;
    //底部下划线颜色
    private int underlineColor = 0x23000000;

    /**
     * Passed to setOffscreenPageLimit, so the pager keeps up to three pages on each side of the
     * current page alive.
     */
    private static final int LIMIT_PAGES = 3;

    private Paint rectPaint;
    private float density;
    private int currentPosition = 0;//当前位置
    private float currentPositionOffset = 0f;// 当前位置偏移量

    /**
     * The last target handed to smoothScrollTo by scrollToChild. A repeated identical target skips
     * the call.
     */
    private int lastScrollX = 0;

    /**
     * The pending centring scroll. It is kept so that detaching can cancel it and reattaching can
     * post it again, and it sets itself to null once it has run.
     */
    private Runnable mTabSelector;
    private final LinearLayout mTabLayout;
    /**
     * The index last passed to setCurrentItem. notifyDataSetChanged and onMeasure reapply it.
     */
    private int mSelectedTabIndex;

    private OnTabReselectedListener mTabReselectedListener;

    public AddMoreTabPageIndicator(Context context) {
        this(context, null);
    }

    public AddMoreTabPageIndicator(Context context, AttributeSet attr) {
        super(context, attr);
        // 隐藏水平滚动条
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(getContext());
        // The strip is the scroll view's only child. WRAP_CONTENT width lets the tabs grow wider
        // than the viewport so the row can scroll, and MATCH_PARENT height fills the bar.
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //上下文获取系统分辨率数据
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.density = dm.density;//作为分辨率系数
        // 需要计算的数值统统乘以系数
        this.indicatorHeight = (int) (indicatorHeight * density);
        this.underlineHeight = (int) (underlineHeight * density);

        // 画笔初始化
        rectPaint = new Paint();
        // 抗锯齿
        rectPaint.setAntiAlias(true);
        // 样式填充
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * This listener is attached only to TabViews in addTab, which is why the cast holds.
     * setCurrentItem on the pager leads to onPageSelected when the page actually changes. The
     * reselect callback fires only when the tapped tab is already the pager's current item.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            final int oldSelected = mViewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(newSelected);
            }
        }
    };


    @Override
    protected void onDraw(Canvas canvas) {


        super.onDraw(canvas);
        // Returns early in the layout editor, where no pager or display data is present.
        if (isInEditMode()) {
            return;
        }

    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY width means the parent fixes the bar's width. fillViewport then stretches the
        // strip to that width, so the weight-1, width-0 tabs share it equally.
        final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // When a fixed width changes, setCurrentItem runs again so the selected tab is re-centred
        // for the new width.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled) position.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removed the runnable but kept the reference, so a centring scroll
        // that had not run yet still happens after reattaching.
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private static final CharSequence EMPTY_TITLE = "";

    /**
     * An iconId of 0 or less means no icon, and notifyDataSetChanged always passes 0. A width of 0
     * with weight 1 gives each tab an equal share when the strip fills the viewport.
     */
    private void addTab(CharSequence text, int index, int iconId) {
        final TabView tabView = new TabView(getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);
        if(iconId > 0) {
            tabView.setIcon(iconId);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 0,ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mTabLayout.addView(tabView, lp);
    }

    /*** * 当滑动状态改变时调用 */
    @Override
    public void onPageScrollStateChanged(int state) {
        // When a drag or settle ends, the scroll snaps to the current page's tab with no offset.
        if(state == ViewPager.SCROLL_STATE_IDLE){
            scrollToChild(mViewPager.getCurrentItem(),0);
        }
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * 当前页面滚动时调用
     * @param position             第几个tab页
     * @param positionOffset       移动偏移量（0~1）
     * @param positionOffsetPixels 移动偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        // Converts the page fraction into pixels of the tab at this position. For example, an
        // offset of 0.5 over a 200 px tab scrolls 100 px beyond that tab's left edge.
        scrollToChild(position, (int) (positionOffset * mTabLayout.getChildAt(position).getWidth()));
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The target is the tab's left edge plus the offset, minus scrollOffset. For example, left 400
     * with offset 100 gives 500 − 52 = 448. For the first tab with zero offset nothing is
     * subtracted, so the row rests at 0.
     */
    private void scrollToChild(int position, int offset) {
        // With no tabs there is no child to read a left edge from.
        if (tabCount == 0) {
            return;
        }
        // 当前位置+偏移量
        int newScrollX = mTabLayout.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            // 减去滚动条偏移量
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
    }

    /*** * 页面被选择时调用 */
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing. A previous pager has its listener cleared so it
        // stops calling this view.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        // An adapter is required because notifyDataSetChanged reads the page count and titles from
        // it straight away.
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = view;
        view.setOffscreenPageLimit(LIMIT_PAGES);
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Tabs are always rebuilt from scratch, and a null title becomes an empty string.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(title, i, 0);
        }
        // The index is clamped when it is not below the count. For example, with
        // 3 tabs an index of 3 or 5 becomes 2.
        if (mSelectedTabIndex >= tabCount) {
            mSelectedTabIndex = Math.max(tabCount - 1, 0);
        }
        // This pushes the index to the pager and marks the matching tab. requestLayout then
        // measures the new children.
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Applied after binding, so it replaces the index that notifyDataSetChanged restored.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The pager is moved here as well. When the page changes, onPageSelected calls back into
        // this method with the same index.
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);

        // The loop counts the children actually present rather than using the tabCount field. An
        // item out of range selects no tab and starts no scroll.
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    private void animateToTab(final int position) {
        // Any earlier pending scroll is cancelled first. Posting the runnable delays it until
        // layout has given the tabs their positions and widths.
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // This centres the tab in the viewport. For example, left 600, tab width 200 and
                // viewport 1000 give 600 − 400 = 200. A negative result for an early tab is
                // limited by the scroll range of HorizontalScrollView.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The listener receives each pager event after this view has handled it.
        this.mListener = listener;
    }


    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * Inflates the tab layout into itself and keeps the title, the divider bar under it and the
     * badge_field view.
     */
    private class TabView extends RelativeLayout {
        private static final int NORMAL_TEXT_COLOR = 0x99393946;
        /**
         * Resolved once per tab, when it is constructed, from the B1 colour key.
         */
        private final int SELECTED_TEXT_COLOR = XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1);
        private Context mContext;

        private TextView textView;
        private ImageView dividerView;
        private ImageView redTipView;
        private BadgeView badgeView = null;
        private int mIndex;
        public TabView(Context context) {
            super(context);
            mContext = context;
            View.inflate(context, R.layout.xy_tab_bar_item_for_call_addmore, this);
            textView = (TextView) this.findViewById(R.id.tab_bar_text_field);
            dividerView = (ImageView) this.findViewById(R.id.divider);
            redTipView = this.findViewById(R.id.badge_field);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            textView.setTextColor(selected ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR);
            // The divider is 100 px wider than the measured title. Before the first layout the
            // title width is 0, so the divider width is 0 too.
            dividerView.getLayoutParams().width = textView.getWidth() > 0 ? textView.getWidth()+100 : 0;
            dividerView.setBackgroundColor(selected ? SELECTED_TEXT_COLOR : 0x00F8F8F8);
            // Clears the compound drawables on every selection change, which also removes any icon
            // set by setIcon.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        /**
         * badge count number
         */
        public void setBadgeNumber(final Context context, long number) {
            // The count is clamped to 0–99. For example, 150 shows "99" and −3 becomes 0, which
            // hides the badge.
            if (number <= 0) {
                number = 0;
            } else {
                number = Math.max(0, Math.min(number, 99));
            }
            // The badge is created on first use and anchored to the title; later calls only update
            // its text.
            if (badgeView == null) {
                badgeView = new BadgeView(context, textView,false);
                badgeView.setBadgeMargin(0, 0);
                badgeView.setBadgePosition(2);
            }
            badgeView.setText(String.valueOf(number));
            if (number > 0) {
                badgeView.show();
            } else {
                badgeView.hide();
            }
        }

        public TextView getTextView() {
            return textView;
        }

        public ImageView getRedTipView() {
            return redTipView;
        }

        public void setText(CharSequence charSequence) {
            textView.setText(charSequence);
        }

        public void setIcon(int iconId){
            if(iconId > 0){
                Drawable drawable = this.getResources().getDrawable(iconId);
                // The icon is drawn above the title text.
                textView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
            }
        }

        /**
         * @return the index
         */
        public int getIndex() {
            return mIndex;
        }

    }
}
