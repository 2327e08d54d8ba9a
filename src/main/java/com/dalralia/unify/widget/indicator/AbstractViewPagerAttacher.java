/*
 * Clamps the scroll offset to the range 0 to 1 before passing the position and offset to the
 * indicator.
 */
package com.dalralia.unify.widget.indicator;

public abstract class AbstractViewPagerAttacher<T> implements ScrollingPagerIndicator.PagerAttacher<T> {

  public void updateIndicatorOnPagerScrolled(ScrollingPagerIndicator pagerIndicator, int position, float offset) {
    if (offset < 0) {
      offset = 0;
    } else if (offset > 1) {
      offset = 1;
    }
    pagerIndicator.onPageScrolled(position, offset);
  }
}
