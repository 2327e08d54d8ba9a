/*
 * The round check box of pickers and previews: an XYCheckBox.
 */
package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

public class XYRoundCheckBox extends XYCheckBox {

    public XYRoundCheckBox(Context context) {
        super(context);
    }

    public XYRoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XYRoundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
