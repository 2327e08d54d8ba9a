/*
 * Contract for one drawable bullet-comment entry: draw, report size and off-screen state, and
 * rebuild from new info or size.
 */
package com.jalrovik.common.labellayer.widget.danmaku;

import android.graphics.Canvas;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;

public interface IDanmakuItem {

    void doDraw(Canvas canvas);

    float getWidth();

    float getHeight();

    boolean isOut();

    void updateDanmaku(DanMuKuInfo info);

    void sizeChanged(int w, int h);

    void release();
}
