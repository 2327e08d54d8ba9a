package com.jalrovik.base.xyapp.view;

import androidx.viewpager.widget.ViewPager;

/**
 * PageIndicator 是显示当前页数和总页数的组件
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * ViewPager 页面变化后，调用此方法刷新 Indicator
     */
    void notifyDataSetChanged();

    /**
     * 设置 Indicator 中的突出部分位于哪一个位置
     * @param item 对应页面的下标
     */

    void setCurrentItem(int item);

    /**
     * 设置页面变化时的监听器
     * @param listener 监听器
     */

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     *设置所绑定的 ViewPager
     *@param viewPager ViewPager 组件
     */

    void setViewPager(ViewPager viewPager);

    /**
     *设置所绑定的 ViewPager
     *@param viewPager ViewPager 组件
     *@param initialPosition 当前页面下标
     */

    void setViewPager(ViewPager viewPager, int initialPosition);
}
