/*
 * The round (indeterminate) loading indicator: an XYProgressBar.
 */
package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing of its own: each of the three constructors passes its arguments straight to
 * XYProgressBar, so look and behaviour come from that class and any applied style.
 */
public class XYRoundProgressBar extends XYProgressBar {

    public XYRoundProgressBar(Context context) {
        super(context);
    }

    public XYRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XYRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
