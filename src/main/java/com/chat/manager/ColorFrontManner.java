/*
 * Builds, once per Context, the text styling spans used for chat text: two grey-tone colours from
 * resources, a themed colour from XYColorManager's B1 key, and a size span. Callers fetch them
 * through getters and may swap any of them through setters.
 */
package com.chat.manager;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.meetingkit.distribution.R;

/**
 * 聊天字体颜色和大小
 */

public class ColorFrontManner {

    private ForegroundColorSpan firstColorSpan;
    private ForegroundColorSpan secondColorSpan;
    private ForegroundColorSpan bulueColorSpan;
    private RelativeSizeSpan relativeSizeSpan;

    public ColorFrontManner(Context context) {
        // The colours are resolved here a single time, so later resource or theme changes do not
        // reach an existing instance.
        firstColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.xy_color_99393946));
        secondColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.xy_color_e6393946));
        bulueColorSpan = new ForegroundColorSpan(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1));
        // A factor of 1f keeps text at its normal size until a caller replaces this span.
        relativeSizeSpan = new RelativeSizeSpan(1f);
    }

    /**
     * Each getter returns the same span object every time. Spannable.setSpan moves an object that
     * is already attached instead of adding it again, so styling two ranges of one text needs a
     * second span.
     */
    public ForegroundColorSpan getFirstColorSpan() {
        return firstColorSpan;
    }

    public void setFirstColorSpan(ForegroundColorSpan firstColorSpan) {
        this.firstColorSpan = firstColorSpan;
    }

    public ForegroundColorSpan getSecondColorSpan() {
        return secondColorSpan;
    }

    public void setSecondColorSpan(ForegroundColorSpan secondColorSpan) {
        this.secondColorSpan = secondColorSpan;
    }

    public RelativeSizeSpan getRelativeSizeSpan() {
        return relativeSizeSpan;
    }

    public void setRelativeSizeSpan(RelativeSizeSpan relativeSizeSpan) {
        this.relativeSizeSpan = relativeSizeSpan;
    }

    public ForegroundColorSpan getBulueColorSpan() {
        return bulueColorSpan;
    }

    public void setBulueColorSpan(ForegroundColorSpan bulueColorSpan) {
        this.bulueColorSpan = bulueColorSpan;
    }
}
