/*
 * Color picker panel that inflates four color icons into itself and shares one single-click
 * listener among them. A click is mapped by view id to a color name, which goes to the registered
 * ColorSelectListener, and then the panel hides itself. release drops the listener so later clicks
 * report nothing.
 */
package com.annotation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.annotation.listener.ColorSelectListener;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.meetingkit.distribution.R;

public class ColorSelectView extends LinearLayout {

    /**
     * Optional; every callback is null-checked, so clicks with no listener only hide the panel.
     */
    private ColorSelectListener colorListener;

    public ColorSelectView(Context context) {
        super(context);
        initView(context);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ColorSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Attaches the inflated layout to this view, so the four ids below must exist in that
        // layout or findViewById returns null and the setOnClickListener calls fail.
        LayoutInflater.from(context).inflate(R.layout.xy_annotation_layout_share_mark_toolbar_color_selector, this);
        OnSingleClickListener colorClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onColorClick(v);
            }
        };
        findViewById(R.id.mark_color_select_black_iv).setOnClickListener(colorClickListener);
        findViewById(R.id.mark_color_select_blue_iv).setOnClickListener(colorClickListener);
        findViewById(R.id.mark_color_select_yellow_iv).setOnClickListener(colorClickListener);
        findViewById(R.id.mark_color_select_red_iv).setOnClickListener(colorClickListener);
    }

    private void onColorClick(View v) {
        // The id checks are separate ifs, not else-ifs, but only one id can match a single view,
        // so each click sends at most one name.
        if (v.getId() == R.id.mark_color_select_blue_iv) {
            if(colorListener != null)colorListener.cololorSelect("blue");
        }
        if(v.getId() == R.id.mark_color_select_yellow_iv) {
            if(colorListener != null)colorListener.cololorSelect("yellow");
        }
        if(v.getId() == R.id.mark_color_select_black_iv) {
            if(colorListener != null)colorListener.cololorSelect("black");
        }
        if(v.getId() == R.id.mark_color_select_red_iv) {
            if(colorListener != null)colorListener.cololorSelect("red");
        }
        // Runs after every click, even one from an unknown id or with no listener, so choosing a
        // color always closes the panel.
        setVisibility(View.GONE);
    }

    public void setColorListener(ColorSelectListener listener) {
        colorListener = listener;
    }

    /**
     * Clears only the listener; the panel and its click handlers stay in place.
     */
    public void release() {
        colorListener = null;
    }
}
