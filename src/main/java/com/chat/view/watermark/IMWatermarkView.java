/*
 * Chat screen watermark: a transparent view that draws the watermark text through an
 * IMWaterMarkDrawable set as its background. setWatemark replaces the text and redraws.
 */
package com.chat.view.watermark;

import android.content.Context;
import android.widget.FrameLayout;

public class IMWatermarkView extends FrameLayout {
    private final IMWaterMarkDrawable waterMarkDrawable;

    public IMWatermarkView(Context context) {
        super(context);
        waterMarkDrawable = new IMWaterMarkDrawable(context);
        setBackground(waterMarkDrawable);
    }

    public void setWatemark(String content) {
        waterMarkDrawable.setWatemark(content);
        waterMarkDrawable.updateDrawable();
        invalidate();
    }
}
