/*
 * Bullet-comment label of the meeting: a full-size overlay that draws one DanmakuItem (a banner
 * strip with still or scrolling text, placed by the command's location) and redraws itself while
 * shown so that scrolling text moves. updateDanmaku takes a new command; show and hide switch the
 * view; hideAndSaveState remembers whether it was showing so that showAndRestoreState can bring it
 * back; clear drops the banner and the remembered state.
 */
package com.jalrovik.common.labellayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovik.common.labellayer.widget.danmaku.DanmakuItem;
import com.jalrovik.common.labellayer.widget.danmaku.IDanmakuItem;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;

public class DanmakuView extends View {
    private final IDanmakuItem danmakuItem;
    private boolean hasDanmaku;
    private boolean savedShowing;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        danmakuItem = new DanmakuItem(context);
    }

    public void updateDanmaku(DanMuKuInfo info) {
        if (info == null) {
            return;
        }
        danmakuItem.updateDanmaku(info);
        hasDanmaku = true;
        invalidate();
    }

    public void show() {
        savedShowing = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void hideAndSaveState() {
        savedShowing = getVisibility() == VISIBLE;
        setVisibility(GONE);
    }

    public void showAndRestoreState() {
        if (savedShowing) {
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    public void clear() {
        hasDanmaku = false;
        savedShowing = false;
        danmakuItem.release();
        invalidate();
    }

    public float getDanmakuItemHeight() {
        return hasDanmaku ? danmakuItem.getHeight() : 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        danmakuItem.sizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasDanmaku) {
            danmakuItem.doDraw(canvas);
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        }
    }
}
